package unnamed;

import com.huawei.wallet.business.paychange.function.account.create.ui.InputBankActivity$13;

/**
 * Hides the bank-input progress once the delay has passed.
 */
public class CancelProgressRunnable implements Runnable {
    private final InputBankActivity$13 task;

    public CancelProgressRunnable(InputBankActivity$13 task) {
        this.task = task;
    }

    @Override
    public void run() {
        InputBankActivity$13.hideProgressFor(task);
    }
}
