package unnamed;

import com.huawei.wallet.pass.oversea.view.detail.OverseaPassDetailBaseActivity;

/**
 * Posted by OverseaPassDetailBaseActivity.dismissProgressOnUiThread: hides the progress dialog.
 */
public class DismissProgressTask implements Runnable {
    private final OverseaPassDetailBaseActivity activity;

    public DismissProgressTask(OverseaPassDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cancelProgress();
    }
}
