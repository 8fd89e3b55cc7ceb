/*
 * Builds a confirmation dialog that offers to open the system face enrollment screen in the
 * settings app, or to close. The constructor builds the whole dialog at once, so showTipDialog
 * only displays it. The enroll path launches an action-based intent limited to the settings
 * package and logs which exception, if any, stopped the launch.
 */
package com.huawei.petalpay.usercommon.function.security.ui.dialog;

import android.content.Context;
import android.content.Intent;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.util.ResourceUtil;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;

public class FaceRecordTipDialog {
    private static final String TAG = "FaceRecordTipDialog";

    private HwDialogInterface alertDialog;

    public FaceRecordTipDialog(Context context) {
        initDialog(context);
    }

    private void initDialog(final Context context) {
        // Title and buttons are set from resource ids looked up by name, while the message is set
        // from the already resolved string.
        alertDialog = WidgetBuilder.createDialog(context, TAG);
        alertDialog.setTitle(ResourceUtil.getStringId(context, "hwwallet_face_record_title"));
        alertDialog.setMessage(ResourceUtil.getString("hwwallet_face_record_tip"));
        alertDialog.setPositiveButton(ResourceUtil.getStringId(context, "hwwallet_face_record_positive"),
            (dialog, which) -> {
                jumpToRecordSysFace(context);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            });
        alertDialog.setNegativeButton(ResourceUtil.getStringId(context, "hwwallet_face_record_negative"),
            (dialog, which) -> {
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            });
        // Taps outside the dialog do not close it, so a stray touch cannot skip the choice.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    private void jumpToRecordSysFace(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.android.settings.facechecker.ENROLL_FACIAL_DATA");
        intent.addCategory("android.intent.category.DEFAULT");
        // Preset to the IllegalArgumentException message so that catch needs no assignment; a
        // SecurityException overwrites it, and a successful start returns before anything is
        // logged.
        String error = "jump to system settings error: IllegalArgumentException";
        try {
            intent.setPackage("com.android.settings");
            // The new-task flag lets the start work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context, intent);
            return;
        } catch (SecurityException secE) {
            error = "jump to system settings error: SecurityException";
        } catch (IllegalArgumentException e) {
            // to do nothing.
        }
        LogPetalPay.error(TAG, error, false);
    }

    public void showTipDialog() {
        alertDialog.show();
    }
}
