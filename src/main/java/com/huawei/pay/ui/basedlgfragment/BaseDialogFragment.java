/*
 * Shows at most one tracked progress dialog over the host activity, plus toasts, on top of the
 * lifecycle-reporting dialog fragment base. showProgressDialog builds and shows a new dialog, or
 * updates the stored one in place while it is still showing. dismissProgressDialog closes the
 * dialog and clears the field, so the next show builds a fresh one. Every call first checks the
 * activity, so nothing is shown or dismissed once it is gone or finishing.
 */
package com.huawei.pay.ui.basedlgfragment;

import android.content.DialogInterface;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;

public class BaseDialogFragment extends BaseLifeCycleReportDialogFragment {
    public static final String TAG = "BaseDialogFragment";
    public HwProgressDialogInterface progressDialog;

    /**
     * Shorthand for a non-cancelable dialog with no cancel listener.
     */
    public void showProgressDialog(String message) {
        showProgressDialog(message, false, null);
    }

    public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.warn(TAG, "getActivity is null or finish", false);
            return;
        }
        // A new dialog is built only when none is stored or the stored one is no longer showing;
        // otherwise the visible one is reused, so two dialogs never stack.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = WidgetBuilder.createProgressDialog(getActivity());
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(cancelable);
            // A null listener leaves any listener set earlier on a reused dialog in place.
            if (listener != null) {
                progressDialog.setOnCancelListener(listener);
            }
            progressDialog.show();
        } else {
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(cancelable);
            if (listener != null) {
                progressDialog.setOnCancelListener(listener);
            }
        }
    }

    public void dismissProgressDialog() {
        // When the activity is null or finishing, the field is left set.
        if (!(getActivity() == null || getActivity().isFinishing())) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    public void showToast(String content) {
        if (getActivity() != null) {
            ToastManager.show(getActivity(), content);
        }
    }
}
