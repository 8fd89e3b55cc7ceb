package scanall.kit.core.ui;

import android.widget.RelativeLayout;

import com.huawei.scanall.activity.ScanallActivity;

/**
 * Keeps the placeholder layout clear of the navigation bar while the bar shows.
 */
public class FakeLayoutCallback implements scanall.kit.core.util.LayoutHelper.LayoutCallback {
    private final ScanallActivity activity;

    public FakeLayoutCallback(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNavigationBarChanged(boolean shown) {
        RelativeLayout fake = ScanallActivity.getFakeLayout(activity);
        if (fake != null) {
            int bottom = shown ? ScanallActivity.getNavigationBarHeight(activity) : 0;
            fake.setPadding(fake.getPaddingLeft(), fake.getPaddingTop(), fake.getPaddingRight(), bottom);
        }
    }
}
