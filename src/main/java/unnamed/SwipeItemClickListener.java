package unnamed;

import android.app.Activity;
import android.view.View;
import com.huawei.wallet.pass.ticket.controller.TicketPassDetailDataViewController;

/**
 * Opens swipe-card for a ticket's card; set by TicketPassDetailDataViewController.setSwipeItemClickListener.
 */
public class SwipeItemClickListener implements View.OnClickListener {
    private final Activity activity;

    private final String passId;

    public SwipeItemClickListener(Activity activity, String passId) {
        this.activity = activity;
        this.passId = passId;
    }

    @Override
    public void onClick(View view) {
        TicketPassDetailDataViewController.startSwipeCardDetailPublic(activity, passId, view);
    }
}
