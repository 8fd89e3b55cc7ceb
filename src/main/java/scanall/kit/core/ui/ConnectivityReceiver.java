package scanall.kit.core.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.scanall.activity.ScanallActivity;

import scanall.kit.core.util.NoNetDialog;

/**
 * When the network comes back, the no-network dialog closes and scanning goes on.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final ScanallActivity activity;

    public ConnectivityReceiver(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        NoNetDialog dialog = ScanallActivity.getNoNetDialog(activity);
        if (info != null && info.isConnected() && dialog != null && dialog.isShowing()
                && ScanallActivity.getCameraScanner(activity) != null) {
            ScanallActivity.callDismissNoNetDialog(activity, null);
        }
    }
}
