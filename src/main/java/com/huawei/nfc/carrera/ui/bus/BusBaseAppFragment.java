/*
 * Base dialog fragment for bus pages that manages one progress dialog and reports page pause and
 * resume with its reportData map. A progress dialog can be shown at once, or later through a
 * main-looper handler message. The handler keeps only a weak reference to the fragment, and
 * cancelProgress and onDestroy both remove the pending message and dismiss the current dialog, so
 * a delayed show cannot fire after either of them.
 */
package com.huawei.nfc.carrera.ui.bus;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BusBaseAppFragment extends DialogFragment {
    /**
     * The delayed show message uses this value, and both removal calls target it with the literal
     * 1.
     */
    public static final int MSG_SHOW_PROGRESS = 1;
    /**
     * The context is kept from onAttach because onPause and onResume pass it to the analytics
     * reports.
     */
    public Context context;
    public final BaseHandler handler = new BaseHandler(this);
    public HwProgressDialogInterface progressDialog;
    /**
     * Synchronized so that subclasses can fill it from other threads while the lifecycle methods
     * read it.
     */
    public Map<String, String> reportData = Collections.synchronizedMap(new HashMap<>());

    public static class BaseHandler extends Handler {
        /**
         * A weak reference lets a pending delayed message outlive the fragment without holding it
         * in memory. If the fragment has been collected, the message is dropped with a warning.
         */
        public final WeakReference<BusBaseAppFragment> fragmentRef;

        public BaseHandler(BusBaseAppFragment fragment) {
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BusBaseAppFragment ifFragment = this.fragmentRef.get();
            if (ifFragment == null) {
                LogC.warn(getClass().getSimpleName(), "activity is null", false);
                return;
            }
            BusBaseAppFragment.dispatchMessage(ifFragment, msg);
        }
    }

    @Override
    public void onAttach(@NonNull Context context2) {
        super.onAttach(context2);
        this.context = context2;
    }

    public void showProgress(String msg) {
        showProgressWithCancel(msg, false, null);
    }

    /**
     * The message text travels in msg.obj and is shown by showProgress when the message fires. A
     * cancelProgress call before then removes it.
     */
    public void showProgressDelayed(String msg, long delayMillis) {
        LogC.trace(getClassName(), "showProgress delay " + delayMillis, false);
        Message msgShowProgress = Message.obtain();
        msgShowProgress.what = 1;
        msgShowProgress.obj = msg;
        this.handler.sendMessageDelayed(msgShowProgress, delayMillis);
    }

    public void showProgressWithCancel(String msg, boolean cancelAble, DialogInterface.OnCancelListener cancelListener) {
        showProgressInternal(msg, cancelAble, cancelListener, false);
    }

    public void showProgressInternal(String msg, boolean cancelAble, DialogInterface.OnCancelListener cancelListener, boolean cancelNav) {
        if (!isDetached() && getContext() != null) {
            // If no dialog exists or it is not showing, a new one is created and shown. If a
            // dialog is already visible, it is reused and only its text and cancel settings
            // change. A null listener leaves any earlier listener in place.
            if (this.progressDialog == null || !isProgressShowing()) {
                this.progressDialog = WidgetBuilder.createProgressDialog(getContext());
                this.progressDialog.setMessage(msg);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setCancelable(cancelAble);
                if (cancelListener != null) {
                    this.progressDialog.setOnCancelListener(cancelListener);
                }
                // When cancelNav is set, showHideNav is used instead of show.
                if (cancelNav) {
                    this.progressDialog.showHideNav();
                } else {
                    this.progressDialog.show();
                }
            } else {
                this.progressDialog.setMessage(msg);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setCancelable(cancelAble);
                if (cancelListener != null) {
                    this.progressDialog.setOnCancelListener(cancelListener);
                }
            }
        }
    }

    public boolean isProgressShowing() {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        return hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending delayed show is removed before dismissal, so the handler cannot reopen a
        // dialog for a destroyed fragment.
        this.handler.removeMessages(1);
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    private String getClassName() {
        return getClass().getSimpleName();
    }

    public static void dispatchMessage(BusBaseAppFragment fragment, Message msg) {
        fragment.handleShowProgress(msg);
    }

    private void handleShowProgress(Message msg) {
        if (msg.what == 1) {
            showProgress((String) msg.obj);
        }
    }

    public void cancelProgress() {
        LogC.trace(getClassName(), "cancelProgress", false);
        this.handler.removeMessages(1);
        // When the fragment is detached, the pending message is still removed, but the dialog is
        // left as it is.
        if (!isDetached() && this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.info(getClassName(), " onPause, Enter " + getClassName());
        NfcHianalyticsUtil.reportPagePause(this.context, getClassName(), this.reportData);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(getClassName(), " onResume, Enter " + getClassName());
        NfcHianalyticsUtil.reportPageResume(this.context, getClassName(), this.reportData);
    }
}
