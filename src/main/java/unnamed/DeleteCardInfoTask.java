package unnamed;

import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBankCardUnbindPresenter;

/**
 * DcepBankCardUnbindPresenter: deletes the card record off the caller's thread.
 */
public class DeleteCardInfoTask implements Runnable {
    private final DcepBankCardUnbindPresenter host;

    public DeleteCardInfoTask(DcepBankCardUnbindPresenter host) {
        this.host = host;
    }

    @Override
    public void run() {
        DcepBankCardUnbindPresenter.runDeleteCardInfo(host);
    }
}
