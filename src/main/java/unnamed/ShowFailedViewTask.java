package unnamed;

import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeRePayResultActivity;

/**
 * RideCodeRePayResultActivity: on the UI thread, shows the repay failure details.
 */
public class ShowFailedViewTask implements Runnable {
    private final RideCodeRePayResultActivity activity;

    public ShowFailedViewTask(RideCodeRePayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RideCodeRePayResultActivity.doShowFailedDetails(activity);
    }
}
