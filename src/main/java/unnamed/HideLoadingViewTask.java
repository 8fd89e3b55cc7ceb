package unnamed;

import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeRePayResultActivity;

/**
 * RideCodeRePayResultActivity: on the UI thread, dismisses the loading progress.
 */
public class HideLoadingViewTask implements Runnable {
    private final RideCodeRePayResultActivity activity;

    public HideLoadingViewTask(RideCodeRePayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RideCodeRePayResultActivity.doDismissLoading(activity);
    }
}
