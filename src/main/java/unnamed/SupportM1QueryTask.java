package unnamed;

import android.app.Activity;
import android.os.Handler;
import com.huawei.wallet.pass.ticket.controller.TicketPassDetailDataViewController;

/**
 * Queries M1 support off the UI thread and posts the result to the handler; started by TicketPassDetailDataViewController.querySupportM1Async.
 */
public class SupportM1QueryTask implements Runnable {
    private final Activity activity;

    private final Handler handler;

    public SupportM1QueryTask(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        TicketPassDetailDataViewController.getSupportM1InfoPublic(activity, handler);
    }
}
