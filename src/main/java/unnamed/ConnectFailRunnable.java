package unnamed;

import com.huawei.wallet.transportationcard.function.opencard.overseas.view.OverSeaOpenCardActivity;

/**
 * OverSeaOpenCardActivity: on the UI thread, tells the user the connection failed.
 */
public class ConnectFailRunnable implements Runnable {
    private final OverSeaOpenCardActivity activity;

    public ConnectFailRunnable(OverSeaOpenCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OverSeaOpenCardActivity.accessShowConnectFailToast(activity);
    }
}
