package unnamed;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayCodeActivity;

/**
 * Sets up the pay code fragment once the delay has passed.
 */
public class DelayedActivityTask implements Runnable {
    private final PrivaTraPayCodeActivity activity;

    public DelayedActivityTask(PrivaTraPayCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PrivaTraPayCodeActivity.invokeSetupPayCodeFragment(activity);
    }
}
