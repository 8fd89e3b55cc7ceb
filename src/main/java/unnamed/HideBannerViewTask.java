package unnamed;

import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeRePayResultActivity;

/**
 * RideCodeRePayResultActivity: on the UI thread, hides the banner.
 */
public class HideBannerViewTask implements Runnable {
    private final RideCodeRePayResultActivity activity;

    public HideBannerViewTask(RideCodeRePayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RideCodeRePayResultActivity.doHideBannerContainer(activity);
    }
}
