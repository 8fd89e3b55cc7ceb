package unnamed;

import com.huawei.wallet.bankcard.privatra.view.impl.BlueAccountVerifyActivity;

/**
 * Closes the progress on the UI thread.
 */
public class DismissLoadingTask implements Runnable {
    private final BlueAccountVerifyActivity activity;

    public DismissLoadingTask(BlueAccountVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cancelProgress();
    }
}
