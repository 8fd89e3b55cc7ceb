package unnamed;

import com.huawei.dcep.function.account.bankcard.setting.model.BankCardUnbindSendRequest;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBankCardUnbindPresenter;

/**
 * DcepBankCardUnbindPresenter: sends the unbind request off the caller's thread.
 */
public class BankCardUnbindSendTask implements Runnable {
    private final DcepBankCardUnbindPresenter host;
    private final BankCardUnbindSendRequest request;

    public BankCardUnbindSendTask(DcepBankCardUnbindPresenter host, BankCardUnbindSendRequest request) {
        this.host = host;
        this.request = request;
    }

    @Override
    public void run() {
        DcepBankCardUnbindPresenter.runBankCardUnbindSend(host, request);
    }
}
