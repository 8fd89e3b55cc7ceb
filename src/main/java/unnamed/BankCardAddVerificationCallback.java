package unnamed;

import com.huawei.dcep.base.aidl.IDcepWalletService;
import com.huawei.dcep.function.account.bankcard.setting.model.BankCardAddSendVerificationRequest;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBankCardAddPresenter;

/**
 * DcepBankCardAddPresenter: the wallet service's answer to the SMS code request.
 */
public class BankCardAddVerificationCallback implements IDcepWalletService.Callback {
    private final DcepBankCardAddPresenter host;
    private final BankCardAddSendVerificationRequest request;

    public BankCardAddVerificationCallback(DcepBankCardAddPresenter host, BankCardAddSendVerificationRequest request) {
        this.host = host;
        this.request = request;
    }

    @Override
    public void onResult(String s) {
        DcepBankCardAddPresenter.onAddCardVerificationResponse(host, request, s);
    }
}
