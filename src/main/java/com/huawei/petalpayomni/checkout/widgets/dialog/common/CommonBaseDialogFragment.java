/*
 * Shows a configurable alert dialog and forwards its button presses and back key to the hosting
 * activity, tagged with a dialog id. onCreate copies a CommonDialogParam from the fragment
 * arguments into fields, and onCreateDialog builds a CustomAlertDialog from those fields, showing
 * only the text and buttons that were supplied. The host receives callbacks only if it implements
 * DialogClickListener, which onAttach checks. reportExtras and reportTag are shared between the
 * lifecycle report and every click report, so the click events carry the same dialog message and
 * tag.
 */
package com.huawei.petalpayomni.checkout.widgets.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.petalomnicheckout.R;
import com.huawei.petalpayomni.BaseReportDialogFragment;
import com.huawei.petalpay.CustomAlertDialog;
import com.huawei.petalpay.DefaultDialogConfig;
import com.huawei.petalpay.DialogClickListener;
import com.huawei.petalpay.DialogFactory;
import com.huawei.petalpay.PayDialog;
import com.huawei.petalpay.SingleClickWrapper2;
import com.huawei.petalpayomni.AnalyticsHelper;
import com.huawei.petalpayomni.CommonDialogParam;
import com.huawei.petalpayomni.Logger2;
import com.huawei.petalpayomni.NegativeClickListener;
import com.huawei.petalpayomni.NeutralClickListener;
import com.huawei.petalpayomni.PositiveClickListener;
import com.huawei.petalpayomni.checkout.bi.LifeCycleReporter;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.LinkedHashMap;

public class CommonBaseDialogFragment extends BaseReportDialogFragment implements DialogInterface.OnKeyListener {
    public String reportTag;
    /**
     * A value of 0 means no title resource; onCreateDialog then falls back to the title string.
     * The other resource id fields use 0 the same way.
     */
    public int titleResId = 0;
    public int dialogId;
    public int messageResId;
    public int positiveTextResId;
    public int negativeTextResId;
    public int neutralTextResId;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public String title;
    public String message;
    public Dialog dialog;
    public DialogClickListener listener;
    public PayDialog dialogView;
    /**
     * Filled once in onCreate and passed by reference to both the lifecycle reporter and each
     * click report.
     */
    public LinkedHashMap<String, String> reportExtras = new LinkedHashMap<>();

    @Override
    public void fillLifeCycleEvent(LifeCycleReporter.ReportConfig reportConfig) {
        // Holds the "title|message" text built in onCreate, or null when the fragment had no
        // arguments.
        reportConfig.value = this.reportExtras.get("dialogMsg");
        reportConfig.extras = this.reportExtras;
        reportConfig.category = "page_common_dialog";
        reportConfig.eventName = "event_common_dialog";
        // Keeps the reporter's tag for reportButtonClick; until this method runs, clicks are
        // reported with a null tag.
        this.reportTag = reportConfig.tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The dialog is configured only from this argument; without arguments every field
            // keeps its default, so the dialog shows no text and no buttons.
            CommonDialogParam dialogParam = (CommonDialogParam)new SafeBundle(bundle).T("commonDialogParam");
            this.dialogId = dialogParam.dialogId;
            this.titleResId = dialogParam.titleResId;
            this.messageResId = dialogParam.messageResId;
            this.positiveTextResId = dialogParam.positiveTextResId;
            this.negativeTextResId = dialogParam.negativeTextResId;
            this.neutralTextResId = dialogParam.neutralTextResId;
            this.cancelable = dialogParam.cancelable;
            this.canceledOnTouchOutside = dialogParam.canceledOnTouchOutside;
            this.title = dialogParam.title;
            this.message = dialogParam.message;
            // String concatenation turns a missing part into "null": a title of "Error" with no
            // message gives "Error|null".
            this.reportExtras.put("dialogMsg", this.title + "|" + this.message);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Dialog payDialog;
        CustomAlertDialog commonDialog;
        // Supplies a default configuration to the shared factory the first time any dialog is
        // built without one.
        if (DialogFactory.config == null) {
            DialogFactory.config = new DefaultDialogConfig();
        }
        // The same object is stored as both dialog and dialogView, so the two fields always refer
        // to one instance.
        commonDialog = new CustomAlertDialog(activity, R.style.PetalPay_CustomDialogTheme);
        payDialog = commonDialog;
        this.dialogView = commonDialog;
        this.dialog = payDialog;
        // A title resource wins over the title string; the string is used only when no resource is
        // given and it is non-empty.
        if (this.titleResId != 0) {
            commonDialog.setTitle(this.titleResId);
        } else if (!TextUtils.isEmpty(this.title)) {
            // The title view may be absent from the dialog's layout, in which case the string
            // title is silently dropped.
            TextView titleView = commonDialog.titleView;
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                commonDialog.titleView.setText(this.title);
            }
        }
        // The message follows the same rule as the title: the resource first, then the non-empty
        // string.
        if (this.messageResId != 0) {
            String messageText = commonDialog.getContext().getResources().getString(this.messageResId);
            TextView messageView = commonDialog.messageView;
            if (messageView != null) {
                messageView.setVisibility(View.VISIBLE);
                commonDialog.messageView.setText(messageText);
            }
        } else if (!TextUtils.isEmpty(this.message)) {
            TextView messageView = commonDialog.messageView;
            if (messageView != null) {
                messageView.setVisibility(View.VISIBLE);
                commonDialog.messageView.setText(this.message);
            }
        }
        // Each button is shown only when its text resource is non-zero. These blocks run in a
        // fixed order, so the last one sets the divider: positive alone hides it, while adding
        // negative or neutral makes it visible again.
        if (this.positiveTextResId != 0) {
            String positiveText = commonDialog.getContext().getResources().getString(this.positiveTextResId);
            // Once any button is shown, the content padding is removed. The button row then sits
            // directly under the content.
            commonDialog.contentLayout.setPadding(0, 0, 0, 0);
            commonDialog.positiveButton.setText(positiveText == null ? "" : positiveText);
            commonDialog.buttonLayout.setVisibility(View.VISIBLE);
            commonDialog.positiveButton.setVisibility(View.VISIBLE);
            commonDialog.buttonDivider.setVisibility(View.GONE);
            commonDialog.positiveButton.setOnClickListener(new PositiveClickListener(commonDialog, null));
            ((CustomAlertDialog)this.dialogView).findButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SingleClickWrapper2(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    Logger2.info("CommonBaseDialogFragment", "click positive button", false);
                    DialogClickListener dialogListener = CommonBaseDialogFragment.this.listener;
                    if (dialogListener != null) {
                        // The dialog id lets one host tell apart several dialogs that share its
                        // callbacks.
                        dialogListener.onPositiveClick(CommonBaseDialogFragment.this.dialogId);
                    }

                    // The click is reported even when no host listener is attached.
                    CommonBaseDialogFragment.this.reportButtonClick("positive");
                    ViewClickInstrumentation.clickOnView(view);
                }
            }));
        }

        if (this.negativeTextResId != 0) {
            String negativeText = commonDialog.getContext().getResources().getString(this.negativeTextResId);
            commonDialog.contentLayout.setPadding(0, 0, 0, 0);
            commonDialog.negativeButton.setText(negativeText == null ? "" : negativeText);
            commonDialog.buttonLayout.setVisibility(View.VISIBLE);
            commonDialog.negativeButton.setVisibility(View.VISIBLE);
            commonDialog.buttonDivider.setVisibility(View.VISIBLE);
            commonDialog.negativeButton.setOnClickListener(new NegativeClickListener(commonDialog, null));
            ((CustomAlertDialog)this.dialogView).findButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new SingleClickWrapper2(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    Logger2.info("CommonBaseDialogFragment", "click negative button", false);
                    DialogClickListener dialogListener = CommonBaseDialogFragment.this.listener;
                    if (dialogListener != null) {
                        dialogListener.onNegativeClick(CommonBaseDialogFragment.this.dialogId);
                    }

                    CommonBaseDialogFragment.this.reportButtonClick("negative");
                    ViewClickInstrumentation.clickOnView(view);
                }
            }));
        }

        if (this.neutralTextResId != 0) {
            String neutralText = commonDialog.getContext().getResources().getString(this.neutralTextResId);
            commonDialog.contentLayout.setPadding(0, 0, 0, 0);
            commonDialog.neutralButton.setText(neutralText == null ? "" : neutralText);
            commonDialog.buttonLayout.setVisibility(View.VISIBLE);
            commonDialog.neutralButton.setVisibility(View.VISIBLE);
            commonDialog.buttonDivider.setVisibility(View.VISIBLE);
            commonDialog.neutralButton.setOnClickListener(new NeutralClickListener(commonDialog, null));
            ((CustomAlertDialog)this.dialogView).findButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new SingleClickWrapper2(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    Logger2.info("CommonBaseDialogFragment", "click neutral button", false);
                    DialogClickListener dialogListener = CommonBaseDialogFragment.this.listener;
                    if (dialogListener != null) {
                        dialogListener.onNeutralClick(CommonBaseDialogFragment.this.dialogId);
                    }

                    CommonBaseDialogFragment.this.reportButtonClick("neutral");
                    ViewClickInstrumentation.clickOnView(view);
                }
            }));
        }

        if (this.hasMultipleButtons()) {
            ((CustomAlertDialog)this.dialogView).adjustButtonLayout();
        }

        ((CustomAlertDialog)this.dialogView).setCancelable(this.cancelable);
        ((CustomAlertDialog)this.dialogView).setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        ((CustomAlertDialog)this.dialogView).show();
        ((CustomAlertDialog)this.dialogView).setOnKeyListener(this);
        return this.dialog;
    }

    public final void reportButtonClick(@NonNull String buttonType) {
        // The event name ends with the button type, for example
        // "event_common_dialog_click_negative".
        AnalyticsHelper.reportPageEvent("page_common_dialog", "event_common_dialog_click_" + buttonType, "", this.reportExtras);
        AnalyticsHelper.reportValue(this.reportTag, "click", buttonType);
    }

    // True when the negative button is shown together with another button
    public final boolean hasMultipleButtons() {
        // Positive with neutral but no negative gives false, so adjustButtonLayout is not called
        // for that pair.
        return this.negativeTextResId != 0 && this.neutralTextResId != 0 || this.negativeTextResId != 0 && this.positiveTextResId != 0;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements DialogClickListener. Otherwise
        // presses are reported but not forwarded.
        if (context instanceof DialogClickListener) {
            // The listener is cleared again in onDetach, so it is held only while the fragment is
            // attached.
            this.listener = (DialogClickListener)context;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AnalyticsHelper.log("CommonBaseDialogFragment", "onConfigurationChanged", false);
        // The button row is re-laid out after rotation or resizing. dialogView is null once the
        // view is destroyed, hence the check.
        if (this.getActivity() != null && this.hasMultipleButtons() && this.dialogView != null) {
            ((CustomAlertDialog)this.dialogView).adjustButtonLayout();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These references are rebuilt by the next onCreateDialog; methods that run after this
        // point must expect them to be null.
        this.dialog = null;
        this.dialogView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down of back is handled, so one press gives one onBack call. Returning true
        // consumes the key; with no host listener the key falls through to the dialog's normal
        // handling, which may cancel the dialog if it is cancelable.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && this.listener != null) {
            this.listener.onBack(this.dialogId);
            this.reportButtonClick("back");
            return true;
        } else {
            return false;
        }
    }
}
