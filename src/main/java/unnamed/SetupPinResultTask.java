package unnamed;

import com.huawei.wallet.bankcard.privatra.view.impl.BlueAccountVerifyActivity;

/**
 * Hands the PIN setup result to the activity on the UI thread.
 */
public class SetupPinResultTask implements Runnable {
    private final BlueAccountVerifyActivity activity;
    private final boolean success;

    public SetupPinResultTask(BlueAccountVerifyActivity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    @Override
    public void run() {
        BlueAccountVerifyActivity.callOnSetupPinResult(activity, success);
    }
}
