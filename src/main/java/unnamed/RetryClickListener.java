package unnamed;

import android.view.View;

import com.huawei.scanall.activity.ScanallActivity;

/**
 * ScanallActivity.showNoNet: the dialog's retry button closes it and scans again.
 */
public class RetryClickListener implements View.OnClickListener {
    private final ScanallActivity activity;

    public RetryClickListener(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ScanallActivity.callDismissNoNetDialog(activity, v);
    }
}
