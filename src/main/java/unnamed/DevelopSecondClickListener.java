package unnamed;

import android.app.Activity;
import android.view.View;
import com.huawei.wallet.pass.ticket.controller.TicketPassDetailDataViewController;

/**
 * Opens the second diversion H5 page of a developer ticket; set by TicketPassDetailDataViewController.createDevelopItemViewSecond.
 */
public class DevelopSecondClickListener implements View.OnClickListener {
    private final Activity activity;

    private final String url;

    private final String title;

    public DevelopSecondClickListener(Activity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        TicketPassDetailDataViewController.openDevelopSecondH5(activity, url, title, view);
    }
}
