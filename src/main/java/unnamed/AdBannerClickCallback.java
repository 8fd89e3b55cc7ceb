package unnamed;

import android.app.Activity;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.pass.ticket.controller.TicketPassDetailDataViewController;

/**
 * Ad banner click on the ticket detail page; set by TicketPassDetailDataViewController.showAdBanner.
 */
public class AdBannerClickCallback implements CardBanner.ClickCallBack {
    private final Activity activity;

    public AdBannerClickCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(String businessId, String miniappId, String param) {
        TicketPassDetailDataViewController.handleAdBannerClickPublic(activity, param, miniappId, businessId);
    }
}
