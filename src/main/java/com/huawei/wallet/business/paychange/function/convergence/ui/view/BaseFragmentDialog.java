/*
 * Shows a non-cancelable retention dialog whose text states a 35-day period, and reports which
 * button was pressed to a registered BaseFragmentDialogOnClickListener. show() creates the
 * platform dialog on first use and fills it with a newly inflated view from createView(). It also
 * turns off cancelling, so only the two buttons or dismissDialog() close the dialog. onClick
 * dismisses the dialog first, then calls the listener, choosing the callback by view id.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.widget.AutoResizeTextView;

/**
 * Base retention dialog
 */
public class BaseFragmentDialog implements View.OnClickListener {

    public static final String TAG = BaseFragmentDialog.class.getSimpleName();

    /**
     * Formatted into the description string by createView().
     */
    public static final int RETENTION_DAYS = 35;

    public Activity activity;

    public HwDialogInterface dialog;

    public BaseFragmentDialogOnClickListener clickListener;

    /**
     * These flags are static and mutable, so every instance shares their values; while the two are
     * equal, show() treats a visible dialog as already shown and returns.
     */
    public static int SHOWING_FLAG = 1;
    public static int SHOWN_FLAG = 1;

    /**
     * Base retention dialog
     *
     * @param activity Activity
     */
    public BaseFragmentDialog(Activity activity) {
        this.activity = activity;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The variable names do not follow the ids: btnConfirm holds the negative-id button and
     * btnCancel holds the positive-id one. onClick dispatches on the id, so the positive id
     * triggers clickOkButton no matter which variable bound it.
     */
    public final View createView() {
        View baseRetentionView =
                View.inflate(activity, R.layout.base_retention_dialog, null);
        TextView contentView = (TextView) baseRetentionView
                .findViewById(R.id.base_retention_dialog_description);
        String content = activity.getString(R.string.paychange_convergence_retention_desrciption, RETENTION_DAYS);
        contentView.setText(content);
        AutoResizeTextView btnConfirm = (AutoResizeTextView) baseRetentionView
                .findViewById(R.id.convergence_dialog_negative);
        AutoResizeTextView btnCancel = (AutoResizeTextView) baseRetentionView
                .findViewById(R.id.convergence_dialog_positive);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        return baseRetentionView;
    }

    /**
     * dialog is show
     *
     * @return true is show
     */
    public boolean isDialogShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    public void show() {
        LogPayChange.logWarn(TAG, "show BaseFragmentDialog",false);
        // Returns early only when the dialog exists, is visible and the two static flags are
        // equal; in every other case the existing dialog gets a new content view.
        if (dialog != null && dialog.isShowing()&&SHOWN_FLAG==SHOWING_FLAG) {
            LogPayChange.logWarn(TAG, "BaseFragmentDialog is Show",false);
            return;
        }

        if (dialog == null) {
            LogPayChange.logWarn(TAG, "BaseFragmentDialog is null",false);
            dialog = WidgetBuilder.createDialog(activity);
        }
        dialog.setCustomContentView(createView());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(activity.getString(R.string.paychange_convergence_retention_title));
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {

        // The local copy shadows the field, so both branches use the listener present at click
        // time.
        BaseFragmentDialogOnClickListener clickListener = this.clickListener;
        int viewId = view.getId();
        if (R.id.convergence_dialog_positive == viewId) {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.clickOkButton();
            }
        } else if (R.id.convergence_dialog_negative == viewId) {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.clickCancelButton();
            }
        }
        // Reached for every click, including ids that match neither button.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Stores the listener that onClick notifies; a null listener means clicks only dismiss the
     * dialog.
     */
    public void setAgreementDialogOnClickListener(BaseFragmentDialogOnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * BaseFragmentDialogOnClickListener
     */
    public interface BaseFragmentDialogOnClickListener {
        /**
         * clickOkButton
         */
        void clickOkButton();

        /**
         * clickCancelButton
         */
        void clickCancelButton();
    }



}
