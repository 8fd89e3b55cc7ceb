package scanall.kit.core.ui;

import android.app.Dialog;
import android.view.View;

import com.huawei.scanall.activity.ScanallActivity;

/**
 * The choose-app dialog's cancel: closes the dialog and scans again.
 */
public class CancelClickListener implements View.OnClickListener {
    private final ScanallActivity activity;
    private final Dialog dialog;

    public CancelClickListener(ScanallActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ScanallActivity.callResetScanState(activity);
    }
}
