package unnamed;

import com.huawei.wallet.bankcard.privatra.view.impl.BlueAccountVerifyActivity;

/**
 * Shows a progress message on the UI thread.
 */
public class ShowLoadingTask implements Runnable {
    private final BlueAccountVerifyActivity activity;
    private final String message;

    public ShowLoadingTask(BlueAccountVerifyActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        BlueAccountVerifyActivity.callShowProgressMessage(activity, message);
    }
}
