/*
 * Base activity for transparent screens that gives subclasses a progress dialog, toasts and a
 * two-button alert dialog, and starts and stops app-usage analytics on resume and pause. Alert
 * button and dismiss callbacks are routed to the abstract onAlertDialog* methods, carrying the
 * requestId given to showDialogTip so one subclass can tell its dialogs apart. A delayed progress
 * dialog is posted through ActivityHandler, and cancelProgress removes that pending message before
 * dismissing, so a cancel always beats a delayed show. Every activity result is also forwarded to
 * JsClientApi.
 */
package com.huawei.wallet.business.financialcommon.api.base.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.jssdk.JsClientApi;
import com.huawei.wallet.logic.bi.AppStartHianalytics;

import java.lang.ref.WeakReference;

/**
 * Subclasses must implement the three alert callbacks and onError; the base class never shows UI
 * for a failure itself.
 */
public abstract class BaseTransparentActivity extends FragmentActivity {
    public static final String TAG = "BaseTransparentActivity";
    public Context appContext;

    public abstract void onAlertDialogKeyBack(int i);

    public abstract void onAlertDialogNegativeClick(int i);

    public abstract void onAlertDialogPositiveClick(int i);

    /**
     * Called only when showDialogFragment catches an IllegalStateException, so the subclass
     * decides how to recover from a dialog that could not be added.
     */
    public abstract void onError();

    public static final int MSG_SHOW_PROGRESS = 1;
    /**
     * When false, onResume and onPause only log and skip the analytics calls; subclasses can turn
     * reporting off before those lifecycle steps run.
     */
    public boolean biReportEnabled = true;
    public CommonBaseDialogFragment alertDialogFragment;
    /**
     * Created with the activity and holding it only through a WeakReference, so a delayed message
     * that fires after the activity is gone is dropped in handleMessage.
     */
    public final ActivityHandler handler = new ActivityHandler(this);
    public HwProgressDialogInterface progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = getApplicationContext();
    }

    public void showDialogFragment(DialogFragment dialogFragment) {
        showDialogFragment(dialogFragment, "alertdialog");
    }

    public void showProgress(String message) {
        showProgress(message, false, null);
    }

    /**
     * Any fragment already under the same tag is removed in the same transaction as the add, so at
     * most one dialog per tag is attached. commitAllowingStateLoss lets this run after state is
     * saved; nothing is done while the activity is finishing.
     */
    public void showDialogFragment(DialogFragment dialogFragment, String tag) {
        try {
            if (!isFinishing()) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment prev = fragmentManager.findFragmentByTag(tag);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }
                fragmentTransaction.add(dialogFragment, tag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            LogC.m(TAG, "IllegalStateException", false);
            onError();
        }
    }

    /**
     * If no dialog exists or the current one is not showing, a new one is built and shown;
     * otherwise the visible dialog is updated in place, so repeated calls never stack dialogs. A
     * null cancelListener keeps whatever listener the reused dialog already had.
     */
    public void showProgress(String message, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        if (!isFinishing()) {
            if (this.progressDialog == null || !isShowingProgress()) {
                this.progressDialog = WidgetBuilder.createProgressDialog(this);
                this.progressDialog.setMessage(message);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setCancelable(isCancelable);
                if (cancelListener != null) {
                    this.progressDialog.setOnCancelListener(cancelListener);
                }
                this.progressDialog.show();
                return;
            }
            this.progressDialog.setMessage(message);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(isCancelable);
            if (cancelListener != null) {
                this.progressDialog.setOnCancelListener(cancelListener);
            }
        }
    }

    /**
     * The dialog appears only after deleyTime milliseconds; for example showProgress("Loading",
     * 500) followed by cancelProgress 200 ms later removes the message and nothing is ever shown.
     */
    public void showProgress(String message, long deleyTime) {
        LogC.m(TAG, "showProgress delay " + deleyTime, false);
        Message msg = Message.obtain();
        // The value 1 equals MSG_SHOW_PROGRESS and is the same code handleMsg checks and
        // cancelProgress removes.
        msg.what = 1;
        msg.obj = message;
        this.handler.sendMessageDelayed(msg, deleyTime);
    }

    public void cancelProgress() {
        LogC.m(TAG, "cancelProgress", false);
        // Removing pending show messages first stops a delayed showProgress from reopening the
        // dialog after this cancel.
        this.handler.removeMessages(1);
        // While finishing, the dialog is left as is and the field is not cleared; onDestroy
        // dismisses it later.
        if (!isFinishing() && this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    public boolean isShowingProgress() {
        return this.progressDialog != null && this.progressDialog.isShowing();
    }

    public void showToast(String text) {
        ToastManager.showToastText(this, text);
    }

    public void showToast(int resId) {
        ToastManager.showToast(this, resId);
    }

    /**
     * The progress dialog is cancelled first so it does not stay on top of the error dialog.
     */
    public void showErrorMessage(int requestId, String title, String content, String leftBtn, String rightBtn, boolean isCancelable) {
        cancelProgress();
        showDialogTip(requestId, title, content, leftBtn, rightBtn, isCancelable);
    }

    public void showDialogTip(int requestId, String title, String content, String leftBtn, String rightBtn, boolean isCancelable) {
        // Each callback dismisses the dialog before notifying the subclass and passes the same
        // requestId. Shown under the default tag, a new tip replaces any earlier one still
        // attached.
        this.alertDialogFragment = new CommonBaseDialogFragment(title, content, leftBtn, dialogFragment -> {
            dialogFragment.dismissAllowingStateLoss();
            onAlertDialogPositiveClick(requestId);
        }, rightBtn, dialogFragment -> {
            dialogFragment.dismissAllowingStateLoss();
            onAlertDialogNegativeClick(requestId);
        }, dialogFragment -> {
            dialogFragment.dismissAllowingStateLoss();
            onAlertDialogKeyBack(requestId);
        }, isCancelable);
        showDialogFragment(this.alertDialogFragment);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: both use biReportEnabled, so reporting is either on for both or
        // off for both.
        if (this.biReportEnabled) {
            AppStartHianalytics.d();
        } else {
            LogC.c(TAG, " need not report BI", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.biReportEnabled) {
            AppStartHianalytics.f(this);
        } else {
            LogC.c(TAG, " need not report BI", false);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed even when the activity is finishing, which covers the case
        // cancelProgress skips.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.m(TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode, false);
        // Runs after super and for every request code, so JsClientApi sees results started by any
        // caller.
        JsClientApi.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the one-argument showProgress, so a delayed dialog is never cancelable and has no
     * cancel listener.
     */
    private void handleMsg(Message msg) {
        if (msg.what == 1) {
            showProgress((String) msg.obj);
        }
    }

    public static class ActivityHandler extends Handler {
        public final WeakReference<BaseTransparentActivity> activityRef;

        public ActivityHandler(BaseTransparentActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null reference means the activity has been collected; the message is logged and
            // ignored.
            BaseTransparentActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.j(BaseTransparentActivity.TAG, "activity is null", false);
                return;
            }
            activity.handleMsg(msg);
        }
    }
}
