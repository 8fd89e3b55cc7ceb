package unnamed;

import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeRePayResultActivity;

/**
 * RideCodeRePayResultActivity: on the UI thread, fills and shows the banner.
 */
public class ShowBannerViewTask implements Runnable {
    private final RideCodeRePayResultActivity activity;

    public ShowBannerViewTask(RideCodeRePayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RideCodeRePayResultActivity.doInitBannerView(activity);
    }
}
