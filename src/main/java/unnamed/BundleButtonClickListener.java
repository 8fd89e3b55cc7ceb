package unnamed;

import android.view.View;

import com.huawei.dcep.function.trade.synchronize.view.DcepSyncActivity;

/**
 * DcepSyncActivity: starts the sync.
 */
public class BundleButtonClickListener implements View.OnClickListener {
    private final DcepSyncActivity host;

    public BundleButtonClickListener(DcepSyncActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DcepSyncActivity.onBundleButtonClick(host, v);
    }
}
