package unnamed;

import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeRePayResultActivity;

/**
 * RideCodeRePayResultActivity: on the UI thread, shows the repay success details.
 */
public class ShowSuccessViewTask implements Runnable {
    private final RideCodeRePayResultActivity activity;

    public ShowSuccessViewTask(RideCodeRePayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RideCodeRePayResultActivity.doShowSuccessDetails(activity);
    }
}
