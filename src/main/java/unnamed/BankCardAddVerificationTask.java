package unnamed;

import com.huawei.dcep.function.account.bankcard.setting.model.BankCardAddSendVerificationRequest;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBankCardAddPresenter;

/**
 * DcepBankCardAddPresenter: asks for the add-card SMS code off the caller's thread.
 */
public class BankCardAddVerificationTask implements Runnable {
    private final DcepBankCardAddPresenter host;
    private final BankCardAddSendVerificationRequest request;

    public BankCardAddVerificationTask(DcepBankCardAddPresenter host, BankCardAddSendVerificationRequest request) {
        this.host = host;
        this.request = request;
    }

    @Override
    public void run() {
        DcepBankCardAddPresenter.runBankCardAddVerification(host, request);
    }
}
