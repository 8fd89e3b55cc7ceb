package scanall.kit.core.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.huawei.scanall.R;
import com.huawei.scanall.activity.ScanallActivity;
import com.huawei.scanall.view.CustomBottomSheetBehavior;

/**
 * The scan screen's buttons: close the result card, open it again from the label, switch the
 * flash, pick a picture.
 */
public class ViewClickListener implements View.OnClickListener {
    private final ScanallActivity activity;

    public ViewClickListener(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        CustomBottomSheetBehavior sheet = ScanallActivity.getBottomSheet(activity);
        if (id == R.id.card_close) {
            sheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else if (id == R.id.label_view) {
            if (sheet.getState() == BottomSheetBehavior.STATE_HIDDEN && !activity.infoGroups.isEmpty()) {
                sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if (id == R.id.flash_light) {
            ScanallActivity.callSwitchFlash(activity);
        } else if (id == R.id.iv_picture && !activity.isFastClick()) {
            ScanallActivity.callRequestStoragePermission(activity);
        }
    }
}
