package unnamed;

import com.huawei.wallet.bankcard.privatra.view.impl.BlueAccountVerifyActivity;

/**
 * Sets up the PIN off the UI thread.
 */
public class SetupPinTask implements Runnable {
    private final BlueAccountVerifyActivity activity;

    public SetupPinTask(BlueAccountVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BlueAccountVerifyActivity.callRunSetupPin(activity);
    }
}
