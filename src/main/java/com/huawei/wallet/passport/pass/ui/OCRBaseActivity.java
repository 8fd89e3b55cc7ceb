/*
 * Adds shared dialog and toast handling on top of CtidBaseActivity for the screens that extend it.
 * A single HwDialogInterface in the dialog field is created the first time it is needed and reused
 * by the same-license, camera-problem and confirm dialogs. Each of those calls overwrites the
 * message and positive button before showing the dialog. The same-license and confirm dialogs
 * finish the activity when their button is pressed, while the camera-problem dialog only
 * dismisses. onDestroy dismisses the shared dialog and the inherited toast dialog before handing
 * over to the superclass.
 */
package com.huawei.wallet.passport.pass.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.commonview.ToastStyleDialog;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;

public class OCRBaseActivity extends CtidBaseActivity {

    public static final String TAG = "IDCard:OCRBaseActivity";

    public static final int CODE_ONE = 1;

    public static final int CODE_TWO = 2;

    public static final int CODE_THREE = 3;

    public static final int CODE_FOUR = 4;

    public static final int CODE_1001 = 1001;

    public static final int CODE_1002 = 1002;

    public static final int CODE_1004 = 1004;

    public static final int CODE_1005 = 1005;

    public static final int CODE_1006 = 1006;

    public static final int CODE_1008 = 1008;

    public static final int CODE_1010 = 1010;

    public static final int CODE_1011 = 1011;

    public static final int CODE_1108 = 1108;

    public static final int CODE_6868 = 6868;

    public static final int CODE_16 = 16;

    public Context context;
    /**
     * Preview state
     */
    public enum State {
        PREVIEW, SUCCESS, DONE
    }



    public boolean flag = false;

    public State currentState;

    /**
     * Positive-button handler for the camera-problem dialog. It dismisses the dialog without
     * finishing the activity, and it reports the click to ViewClickInstrumentation even when
     * dialog is null.
     */
    @HAInstrumented
    public static void dismissDialog(DialogInterface dialog, int which) {
        LogC.m(TAG, "showCameraProblemDialog dialog dismiss", false);
        if (dialog != null) {
            dialog.dismiss();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Shared by the same-license and confirm dialogs. The activity is finished only when a
     * non-null dialog is passed in.
     */
    public DialogInterface.OnClickListener repeatDialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            LogC.m(TAG, "showRepeatedlyListener dialog dismiss", false);
            if (dialog != null) {
                dialog.dismiss();
                OCRBaseActivity.this.finish();
            }
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    };

    @Override
    public void showSameLicenseTip() {
        LogC.m(TAG, "showSameLicenseDialog same license added", true);
        showSameLicenseDialog(getString(R.string.id_passport_add_tip));
    }

    @Override
    public void showSameLicenseDialog(String dialogMessage) {
        LogC.m(TAG, "showSameLicenseDialog same license added", true);
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(this);
        }
        dialog.setMessage(dialogMessage);
        // With back-cancel and outside-touch cancel both off, pressing the button is the way to
        // close the dialog, which routes the user through repeatDialogClickListener.
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.eid_know), repeatDialogClickListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public HwDialogInterface dialog = null;

    public void showToast(@StringRes final int messageId) {
        // Posts to progressHandler so the toast is built on that handler's thread rather than on
        // the caller's.
        progressHandler.post(() -> showToastDialog(messageId));
    }

    public final void showToastDialog(int messageId) {
        // Cancels any progress indicator first, then replaces the previous toastDialog reference
        // with a new ToastStyleDialog that shows the message for 3000 ms.
        cancelProgress();
        toastDialog = new ToastStyleDialog(OCRBaseActivity.this);
        toastDialog.showMessage(getString(messageId), 3000L);
    }


    public void showCameraProblemDialog() {
        LogC.m(TAG, "showCameraProblemDialog camera problem", true);
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(this);
        }
        dialog.setMessage(getString(R.string.id_idcard_license_camera_problem_occur_global));
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.eid_know),
                (DialogInterface.OnClickListener) OCRBaseActivity::dismissDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showConfirmDialog(String dialogMessage) {
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(this);
        }
        dialog.setMessage(dialogMessage);
        // Unlike the other two dialogs, this one does not set cancelability, so the shared dialog
        // keeps whatever an earlier call configured.
        dialog.setPositiveButton(getString(R.string.wallet_camera_confirm), repeatDialogClickListener);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Dismissing both before super.onDestroy means neither is left showing once the activity
        // is destroyed.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
        super.onDestroy();
    }
}
