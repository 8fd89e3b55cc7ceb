package unnamed;

import com.huawei.wallet.bankcard.privatra.preseneter.impl.PrivaTraCardDetailPresenter;

/**
 * Hands the delete result to the presenter on the UI thread.
 */
public class DeleteCardResultTask implements Runnable {
    private final PrivaTraCardDetailPresenter presenter;
    private final boolean operateSuccess;

    public DeleteCardResultTask(PrivaTraCardDetailPresenter presenter, boolean operateSuccess) {
        this.presenter = presenter;
        this.operateSuccess = operateSuccess;
    }

    @Override
    public void run() {
        PrivaTraCardDetailPresenter.dispatchDeleteResult(presenter, operateSuccess);
    }
}
