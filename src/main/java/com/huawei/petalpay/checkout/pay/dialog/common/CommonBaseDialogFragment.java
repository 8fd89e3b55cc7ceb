/*
 * Shows a configurable alert dialog whose title, message, button labels, callback id and cancel
 * flags come from a ProgressState in the fragment arguments. onCreate copies that state into
 * fields and reports an open event. onCreateDialog then builds a CustomAlertDialog through
 * initDialog, which wires each non-zero button to the host's DialogClickListener and to
 * reportClick. The listener lives from attach to detach, and the dialog references live from
 * onCreateDialog to onDestroyView. Every button click, and a back press while a listener is
 * attached, feeds two analytics reports built from the shared dialogParams map.
 */
package com.huawei.petalpay.checkout.pay.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.petalpay.CustomAlertDialog;
import com.huawei.petalpay.BaseDialogFragment2;
import com.huawei.petalpay.DialogClickListener;
import com.huawei.petalpay.DialogFactory;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ProgressState;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.LinkedHashMap;

/**
 * CommonBaseDialogFragment 通用dialog
 */
public class CommonBaseDialogFragment extends BaseDialogFragment2 implements DialogInterface.OnKeyListener {
    private static final String TAG = "CommonBaseDialogFragment";
    /**
     * Page name copied from the report entity in specifyReportEntity; until that runs it is null,
     * and reportClick passes it on as is.
     */
    public String reportName;

    /**
     * Same object as hwDialog, held as a plain Dialog for the framework and the lifecycle
     * observer; both are cleared in onDestroyView.
     */
    public Dialog dialog;
    public CustomAlertDialog hwDialog;
    public DialogClickListener listener;

    /**
     * Passed unchanged to every DialogClickListener callback.
     */
    public int callbackId;
    /**
     * A zero resource id means the item is unset; a non-zero title or message id takes precedence
     * over the matching string.
     */
    public int titleRes = 0;
    public int messageRes;

    public int positiveRes;
    public int negativeRes;
    public int neutralRes;
    public String title;
    public String message;
    public boolean canceledOnTouchOutside;
    public boolean cancelable;
    /**
     * Analytics parameters shared by the open report, the report entity and every click report;
     * reportClick adds buttonMsg to it, so later reports carry the last clicked label.
     */
    public LinkedHashMap<String, String> dialogParams = new LinkedHashMap<>();

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a host that implements DialogClickListener receives callbacks; otherwise clicks are
        // just logged and reported.
        if (context instanceof DialogClickListener) {
            listener = (DialogClickListener) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults and no open event is reported.
        if (bundle != null) {

            // The fields map by position: code to callbackId, count to titleRes, index to
            // messageRes, total, status and mode to the three button labels, enabled to cancelable
            // and selected to canceledOnTouchOutside.
            ProgressState mProgressState = (ProgressState) (new SafeBundle(
                    bundle).T("commonDialogParam"));
            this.callbackId = mProgressState.code;
            this.titleRes = mProgressState.count;
            this.messageRes = mProgressState.index;
            this.positiveRes = mProgressState.total;
            this.negativeRes = mProgressState.status;
            this.neutralRes = mProgressState.mode;
            this.cancelable = mProgressState.enabled;
            this.canceledOnTouchOutside = mProgressState.selected;
            this.title = mProgressState.title;
            this.message = mProgressState.message;
            // Records title and message joined by a pipe, e.g. Pay failed|Try again; when the
            // title is empty the entry is overwritten with the message alone.
            dialogParams.put("dialogMsg", this.getTitle() + "|" + this.getMessage());
            if (TextUtils.isEmpty(this.getTitle())) {
                dialogParams.put("dialogMsg", this.getMessage());
            }
            // Falls back to page_common_dialog when the fragment has no activity.
            dialogParams.put("activity_name",
                    getActivity() == null ? "page_common_dialog" : getActivity().getClass().getSimpleName());
            Class<? extends FragmentActivity> clss = getActivity() != null ? getActivity().getClass() : null;
            ReportUtil2.reportClick((clss == null) ? "page_common_dialog"
                    : clss.getSimpleName(), "event_common_dialog", dialogParams);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.dialog = null;
        this.hwDialog = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * Prefers the string resource when a context is available; without a context it returns the
     * raw message even if messageRes is set.
     */
    public final String getMessage() {
        Context context = getContext();
        if (context == null) {
            return this.message;
        }
        if (this.messageRes != 0) {
            return context.getString(this.messageRes);
        }
        return this.message;
    }

    /**
     * Same rule as getMessage: the resource wins only while a context exists.
     */
    public final String getTitle() {
        Context context = getContext();
        if (context == null) {
            return this.title;
        }
        if (this.titleRes != 0) {
            return context.getString(this.titleRes);
        }
        return this.title;
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog with the theme from DialogFactory's config and fills it in initDialog
        // before handing it to the framework.
        this.hwDialog = new CustomAlertDialog(getActivity(), DialogFactory.getDialogConfig().getDialogTheme());
        this.dialog = this.hwDialog;
        initDialog();
        LinkedHashMap<String, String> extraInfo = new LinkedHashMap<>();
        extraInfo.put("title", getTitle());
        extraInfo.put("contentText", getMessage());
        // Registers the dialog with the lifecycle observer, tagged with the resolved title and
        // message.
        CustomReport.observeLifeCycle(dialog, "CommonBaseDialogFragment", extraInfo);
        return this.dialog;
    }

    /**
     * Needs a negative button plus a positive or neutral one: positive with negative gives true,
     * positive with neutral alone gives false.
     */
    public final boolean hasMultipleButtons() {
        return (this.negativeRes != 0 && this.neutralRes != 0) || (this.negativeRes != 0 && this.positiveRes != 0);
    }

    /**
     * Runs from onCreateDialog and again after a UI mode reset, so each run reapplies the texts
     * and rebinds the button handlers.
     */
    public final void initDialog() {
        if (this.hwDialog == null) {
             LogUtil3.logError(TAG, "initDialog but hwDialog is null", false);
            return;
        }
        // An empty title string leaves the title untouched; the message follows the same rule
        // below.
        if (this.titleRes != 0) {
            this.hwDialog.setTitle(this.titleRes);
        } else if (!TextUtils.isEmpty(this.title)) {
            this.hwDialog.setTitle(this.title);
        }
        if (this.messageRes != 0) {
            this.hwDialog.setMessage(this.messageRes);
        } else if (!TextUtils.isEmpty(this.message)) {
            this.hwDialog.setMessage(this.message);
        }
        if (this.positiveRes != 0) {
            this.hwDialog.setPositiveButton(this.positiveRes);
            // -1, -2 and -3 are the values of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
            // BUTTON_NEUTRAL; each handler forwards callbackId to the listener, if any, then
            // reports the click.
            this.hwDialog.findButton(-1).setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                public void onClick(View v) {

                    PetalPayLogger.logWithTag(TAG, "click positive button", false);
                    if (listener != null) {
                        listener.onPositiveClick(callbackId);
                    }
                    reportClick("positive");
                }
            });
        }
        if (this.negativeRes != 0) {
            this.hwDialog.setNegativeButton(this.negativeRes);
            this.hwDialog.findButton(-2).setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                public void onClick(View v) {
                    PetalPayLogger.logWithTag(TAG, "click negative button", false);
                    if (listener != null) {
                        listener.onNegativeClick(callbackId);
                    }
                    reportClick("negative");
                }
            });
        }
        if (this.neutralRes != 0) {
            this.hwDialog.setNeutralButton(this.neutralRes);
            this.hwDialog.findButton(-3).setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                public void onClick(View v) {
                    PetalPayLogger.logWithTag(TAG, "click neutral button", false);
                    if (listener != null) {
                        listener.onNeutralClick(callbackId);
                    }
                    reportClick("neutral");
                }
            });
        }
        // The button layout is adjusted only when hasMultipleButtons holds.
        if (hasMultipleButtons()) {
            this.hwDialog.adjustButtonLayout();
        }
        this.hwDialog.setCancelable(this.cancelable);
        this.hwDialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        // The key listener is attached after show, so back presses go through onKey.
        this.hwDialog.show();
        this.hwDialog.setOnKeyListener(this);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil3.logError(TAG, "onConfigurationChanged", false);
        // Re-lays out the buttons only while the dialog still exists and has several buttons.
        if (getActivity() != null && hasMultipleButtons() && this.hwDialog != null) {
            this.hwDialog.adjustButtonLayout();
        }
    }

    @Override
    public final void resetContentViewOnUiModeChange() {
        // After the content view is reset the texts and buttons must be applied again, which
        // initDialog does.
        if (hwDialog != null) {
            hwDialog.resetContentView();
            initDialog();
        }
    }

    @Override
    public final void specifyReportEntity(LifeCycleReporter.ReportEntity2 reportEntity) {
        super.specifyReportEntity(reportEntity);
        // The combined title and message becomes the entity's extra tag, and the whole shared map
        // its extras.
        reportEntity.extraTag = dialogParams.get("dialogMsg");
        reportEntity.extras = dialogParams;
        reportEntity.pageId = "page_common_dialog";
        reportEntity.eventName = "event_common_dialog";
        this.reportName = reportEntity.pageName;
    }

    /**
     * Puts the clicked button's label into dialogParams, then sends one click event under
     * page_common_dialog and a second under reportName; for back or an unknown type no label is
     * added, and both reports are sent even when the type is empty or there is no context.
     */
    public final void reportClick(String clickType) {
        if (TextUtils.isEmpty(clickType)) {
            LogUtil3.logError(TAG, "initButtonReportMsg, but clickType is null.", false);
        } else {
            Context context = getContext();
            if (context == null) {
                LogUtil3.logError(TAG, "initButtonMsg, but context is null.", false);
            } else {
                String ButtonMsg = "";
                if (clickType.equals("positive")) {
                    ButtonMsg = getContext().getString(positiveRes);
                } else if (clickType.equals("negative")) {
                    ButtonMsg = getContext().getString(negativeRes);
                } else if (clickType.equals("neutral")) {
                    ButtonMsg = getContext().getString(neutralRes);
                }
                if (!TextUtils.isEmpty(ButtonMsg)) {
                    dialogParams.put("buttonMsg", ButtonMsg);
                }
            }
        }
        ReportUtil2.reportClick("page_common_dialog", "event_common_dialog_click_" + (clickType), dialogParams);
        ReportUtil2.reportEventWithParams(reportName, "click", clickType, null);
    }

    /**
     * Consumes only the key-down of the back key and only when a listener is attached; otherwise
     * it returns false and the dialog handles the key itself, which may cancel it when cancelable.
     */
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.listener != null) {
                this.listener.onBack(this.callbackId);
                this.reportClick("back");
                result = true;
            }
        }

        return result;
    }
}
