/*
 * Shows a confirm/cancel dialog that asks the user to open the extend service. Cancel or back
 * finishes the host activity. Confirm goes straight to an ExtendServiceManager progress dialog
 * when the full agreement was already accepted. Otherwise it first shows the agreement dialog,
 * whose agree starts the same progress and whose cancel finishes the activity. show ignores calls
 * that come within 500 ms of the previous one.
 */
package com.huawei.wallet.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.KeyEvent;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.FullServiceDialog;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.LicenseCommonUtil;

public class ExtendServiceOpenDialog {
    /**
     * Values of StopServiceDialogOnClickListener.buttonType: 0 for cancel, 1 for confirm.
     */
    public static final int ACTION_CANCEL = 0;

    public static final int ACTION_CONFIRM = 1;

    public static final String TAG = "ExtendServiceOpenDialog";

    public Activity activity;

    public HwDialogInterface dialog;

    /**
     * Starts at 0, so the first show is never treated as a double click.
     */
    public long lastClickTime = 0L;

    /**
     * Lets the inner listeners reach finishActivity.
     */
    public static void finishActivityOf(ExtendServiceOpenDialog dialog, Activity activity) {
        dialog.finishActivity(activity);
    }

    public ExtendServiceOpenDialog(Activity activity) {
        this.activity = activity;
        Resources res = activity.getResources();
        this.dialog = WidgetBuilder.createDialog(this.activity);
        this.dialog.setCanceledOnTouchOutside(false);
        String dialogTitle = res.getString(R.string.wb_need_open_wallet_extend_service);
        this.dialog.setMessage(dialogTitle);
        // pos holds the cancel label and goes on the negative button. neg holds the confirm label
        // and goes on the positive button, whose listener gets type 1, ACTION_CONFIRM.
        String pos = res.getString(R.string.wb_cancel);
        String neg = res.getString(R.string.wb_confirm);
        this.dialog.setNegativeButton(pos, new StopServiceDialogOnClickListener(this.activity, ACTION_CANCEL));
        this.dialog.setPositiveButton(neg, new StopServiceDialogOnClickListener(this.activity, 1));
        this.dialog.setOnKeyListener(new DialogKeyListener(this.activity));
    }

    public void dismiss() {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * A null activity is ignored.
     */
    public final void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    public void show() {
        // The debounce check runs first and always records the time, even when the dialog is
        // already showing.
        if (!isNotDoubleClick()) {
            return;
        }
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    // returns false when called again within 500 ms
    public final boolean isNotDoubleClick() {
        long time = System.currentTimeMillis();
        // Calls at 1000 and 1300 ms give an interval of 300, which is below 500, so the second
        // call returns false. Math.abs also treats a clock that moved backward as a gap.
        long interval = Math.abs(time - this.lastClickTime);
        this.lastClickTime = time;
        if (interval < 500L) {
            LogC.debug(TAG, "onclick last = " + interval, false);
            return false;
        }
        return true;
    }

    /**
     * Inner class because it needs the outer instance. It returns false, so the dialog still
     * handles the back key itself after the activity is finished.
     */
    public class DialogKeyListener implements DialogInterface.OnKeyListener {
        public Activity activity;

        public DialogKeyListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // back key pressed: close the hosting activity
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                ExtendServiceOpenDialog.finishActivityOf(ExtendServiceOpenDialog.this, this.activity);
            }
            return false;
        }
    }

    public class StopServiceDialogOnClickListener implements DialogInterface.OnClickListener {
        public Activity activity;

        public int buttonType;

        public StopServiceDialogOnClickListener(Activity activity, int buttonType) {
            this.activity = activity;
            this.buttonType = buttonType;
        }

        /**
         * Records the agreement acceptance, then opens through a new manager.
         */
        public final void startOpenWithProgress(String title) {
            LicenseCommonUtil.saveAcceptAgreementFlag();
            ExtendServiceManager extendServiceManager = new ExtendServiceManager(this.activity);
            extendServiceManager.showProgressDialog(title, true);
        }

        public final void closeDialog() {
            ExtendServiceOpenDialog.finishActivityOf(ExtendServiceOpenDialog.this, this.activity);
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            // Only ACTION_CANCEL closes. Any other type is handled as confirm.
            if (this.buttonType == ExtendServiceOpenDialog.ACTION_CANCEL) {
                dialogInterface.dismiss();
                ExtendServiceOpenDialog.finishActivityOf(ExtendServiceOpenDialog.this, this.activity);
            } else {
                Resources resources = this.activity.getResources();
                String progressTitle = resources.getString(R.string.wb_extend_service_open_now);
                // On the agreement branch the confirm dialog is not dismissed here; the activity
                // is finished only on cancel.
                if (LicenseCommonUtil.isAcceptFullAgreement()) {
                    dialogInterface.dismiss();
                    ExtendServiceManager extendServiceManager = new ExtendServiceManager(this.activity);
                    extendServiceManager.showProgressDialog(progressTitle, true);
                } else {
                    FullServiceDialog dialog = new FullServiceDialog(this.activity);
                    dialog.show();
                    dialog.setAgreeClickListener(() -> {
                                this.startOpenWithProgress(progressTitle);
                            });
                    dialog.setCancelClickListener(() -> {
                                this.closeDialog();
                            });
                }
            }
            // Click tracking runs after either button is handled.
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    }
}
