package unnamed;

import com.huawei.dcep.base.aidl.IDcepWalletService;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBankCardUnbindPresenter;

/**
 * DcepBankCardUnbindPresenter: the wallet service's answer to unbinding.
 */
public class BankCardUnbindCallback implements IDcepWalletService.Callback {
    private final DcepBankCardUnbindPresenter host;

    public BankCardUnbindCallback(DcepBankCardUnbindPresenter host) {
        this.host = host;
    }

    @Override
    public void onResult(String s) {
        DcepBankCardUnbindPresenter.onUnbindCardResponse(host, s);
    }
}
