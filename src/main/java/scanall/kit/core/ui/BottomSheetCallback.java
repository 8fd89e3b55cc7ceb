package scanall.kit.core.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.huawei.scanall.activity.ScanallActivity;
import com.huawei.scanall.view.CustomBottomSheetBehavior;

/**
 * When the result sheet is closed, the label fades out and scanning starts again at its end.
 */
public class BottomSheetCallback implements CustomBottomSheetBehavior.StateCallback {
    private final ScanallActivity activity;

    public BottomSheetCallback(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        ScanallActivity.setViewState(activity, newState);
        if (newState == BottomSheetBehavior.STATE_HIDDEN && ScanallActivity.isResultShowing()) {
            ScanallActivity.callShowLabelAnimation(activity);
        }
    }
}
