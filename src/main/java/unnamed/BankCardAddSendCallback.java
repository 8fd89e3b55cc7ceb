package unnamed;

import com.huawei.dcep.base.aidl.IDcepWalletService;
import com.huawei.dcep.function.account.bankcard.setting.model.BankCardAddSendRequest;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBankCardAddPresenter;

/**
 * DcepBankCardAddPresenter: the wallet service's answer to adding a card.
 */
public class BankCardAddSendCallback implements IDcepWalletService.Callback {
    private final DcepBankCardAddPresenter host;
    private final BankCardAddSendRequest request;
    private final String cardBankName;

    public BankCardAddSendCallback(DcepBankCardAddPresenter host, BankCardAddSendRequest request, String cardBankName) {
        this.host = host;
        this.request = request;
        this.cardBankName = cardBankName;
    }

    @Override
    public void onResult(String s) {
        DcepBankCardAddPresenter.onAddCardSendResponse(host, request, cardBankName, s);
    }
}
