package scanall.kit.core.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.scanall.activity.ScanallActivity;

/**
 * Over the lock screen, turning the screen off closes the scan screen.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    private final ScanallActivity activity;

    public ScreenStateReceiver(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && ScanallActivity.isSupportScreen(activity)) {
            activity.finish();
        }
    }
}
