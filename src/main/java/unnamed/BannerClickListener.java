package unnamed;

import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeRePayResultActivity;

/**
 * RideCodeRePayResultActivity: opens the service card behind the clicked banner. The banner
 * passes the card's redirect url and name; the card carries no quick-app target here.
 */
public class BannerClickListener implements CardBanner.ClickCallBack {
    private final RideCodeRePayResultActivity activity;

    public BannerClickListener(RideCodeRePayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(String redirectUrl, String redirectName, String serviceCardId) {
        RideCodeRePayResultActivity.doJumpServiceCard(activity, redirectUrl, redirectName, null, null, null);
    }
}
