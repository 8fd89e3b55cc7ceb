package unnamed;

import com.huawei.wallet.accesscard.ui.AccessUserInteractiveSharingActivity;

/**
 * Shows the server error view of AccessUserInteractiveSharingActivity on the UI thread when the
 * server is overloaded.
 */
public class ServerErrorRunnable2 implements Runnable {
    private final AccessUserInteractiveSharingActivity activity;

    public ServerErrorRunnable2(AccessUserInteractiveSharingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AccessUserInteractiveSharingActivity.showServerResponseErrViewFor(activity);
    }
}
