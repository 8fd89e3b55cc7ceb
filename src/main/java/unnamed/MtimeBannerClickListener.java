package unnamed;

import android.app.Activity;
import com.huawei.wallet.customview.viewpager.BannerPicClickListener;
import com.huawei.wallet.pass.ticket.controller.TicketPassDetailDataViewController;

/**
 * Banner click on the movie ticket detail bottom view; set by TicketPassDetailDataViewController.setMtimeBottomView.
 */
public class MtimeBannerClickListener implements BannerPicClickListener {
    private final Activity activity;

    private final String movieName;

    public MtimeBannerClickListener(Activity activity, String movieName) {
        this.activity = activity;
        this.movieName = movieName;
    }

    @Override
    public void onPicClick(int position, String url) {
        TicketPassDetailDataViewController.onMtimeBannerClickPublic(activity, movieName, position, url);
    }
}
