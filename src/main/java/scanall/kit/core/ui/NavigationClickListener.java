package scanall.kit.core.ui;

import android.view.View;

import com.huawei.scanall.activity.ScanallActivity;

/**
 * The toolbar's back arrow closes the scan screen.
 */
public class NavigationClickListener implements View.OnClickListener {
    private final ScanallActivity activity;

    public NavigationClickListener(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
