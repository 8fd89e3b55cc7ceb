package unnamed;

import com.huawei.dcep.function.account.bankcard.setting.model.BankCardAddSendRequest;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBankCardAddPresenter;

/**
 * DcepBankCardAddPresenter: sends the add-card request off the caller's thread.
 */
public class BankCardAddSendTask implements Runnable {
    private final DcepBankCardAddPresenter host;
    private final BankCardAddSendRequest request;
    private final String cardBankName;

    public BankCardAddSendTask(DcepBankCardAddPresenter host, BankCardAddSendRequest request, String cardBankName) {
        this.host = host;
        this.request = request;
        this.cardBankName = cardBankName;
    }

    @Override
    public void run() {
        DcepBankCardAddPresenter.runBankCardAddSend(host, request, cardBankName);
    }
}
