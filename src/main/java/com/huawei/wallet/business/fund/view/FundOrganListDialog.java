/*
 * Shows a list of fund organizations in a dialog tied to an activity that is held only weakly. The
 * constructor builds the dialog at once: initDialog inflates the list layout, gives the entities
 * to an adapter whose row callback is onItemSelected, and then wires up the back key and the
 * cancel button. Picking a row passes the organization's id in a Bundle to the listener set with
 * setJumpWebViewListener. Backing out or cancelling dismisses the dialog, finishes the activity
 * and reports the cancel. Callers call show after construction.
 */
package com.huawei.wallet.business.fund.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.R;
import com.huawei.wallet.business.fund.adapter.FundOrganDialogAdapter;
import com.huawei.wallet.business.fund.bi.BusinessBiUtil;
import com.huawei.wallet.business.fund.bi.FundOperationReportUtil;
import com.huawei.wallet.business.fund.entity.FundOrganEntity;
import com.huawei.wallet.business.fund.listener.FundJumpWebViewListener;
import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;
import java.util.List;

public class FundOrganListDialog {
    public static final String TAG = "FundOrganListDialog";

    /**
     * Held weakly so the dialog does not keep the activity alive; if the activity has already been
     * collected, initDialog creates nothing.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Null until initDialog creates it and again after cancelDialog, and while it is null show and
     * dismiss do nothing.
     */
    public HwDialogInterface dialog;
    public final List<FundOrganEntity> organEntityList;
    /**
     * Read at click time, so it may be set after construction; while it is null, row taps are
     * ignored.
     */
    public FundJumpWebViewListener jumpWebViewListener;

    public FundOrganListDialog(Activity activity, List<FundOrganEntity> organEntityList) {
        activityRef = new WeakReference<>(activity);
        this.organEntityList = organEntityList;
        initDialog();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            LogFund.debug(TAG, "fundOrganListDialog dismiss", false);
        }
    }

    /**
     * Shared end path of the back key and the cancel button. It clears the field so a later show
     * does nothing, finishes the hosting activity, then sends the operation report and the
     * popup-cancel BI event.
     */
    public final void cancelDialog(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        dialog = null;
        activityRef.get().finish();
        FundOperationReportUtil.reportFund001005();
        BusinessBiUtil.reportBusinessBi(BaseCommonContext.getInstance().getContext(), TAG, "fund_popup_cancel", null);
    }

    public final void setupDialogListeners() {
        if (dialog == null) {
            return;
        }

        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) ->
                onKeyIntercept(dialogInterface, keyCode, keyEvent));
        dialog.setNegativeButton(BaseCommonContext.getAppContext().getResources().getString(R.string.cancel),
                (dialogInterface, which) ->
                        onCancelClicked(dialogInterface, which));
        // Outside taps do not close the dialog, so the only exits are a row tap, back or cancel.
        dialog.setCanceledOnTouchOutside(false);
    }

    public final void initDialog() {
        Activity activity = activityRef.get();
        if (activity == null) {
            LogFund.debug(TAG, "activity or config is null", false);
            return;
        }
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(activity);
        }

        // With a null list the dialog still exists but gets no content view and none of the
        // listeners from setupDialogListeners.
        if (organEntityList == null) {
            LogFund.info(TAG, "organEntityList is null", false);
            return;
        }
        View view = LayoutInflater.from(activity)
                .inflate(com.huawei.wallet.business.fund.R.layout.fund_sp_list_dialog, null);
        dialog.setCustomContentView(view);
        // Row taps come back through onItemSelected with the adapter's list and the tapped
        // position.
        FundOrganDialogAdapter dialogAdapter = new FundOrganDialogAdapter(activity, this.organEntityList,
                (view2, position, data) -> onItemSelected(view2, position, data));
        ListView listView = (ListView) view.findViewById(com.huawei.wallet.business.fund.R.id.fund_sp_list);
        listView.setAdapter(dialogAdapter);
        setupDialogListeners();
    }

    public final boolean onKeyIntercept(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        LogFund.debug(TAG, "DialogKeyIntercept key event", false);
        // Key code 4 is Android's back key, which cancels both the dialog and the activity;
        // returning false leaves every key event unconsumed.
        if (i == 4) {
            LogFund.debug(TAG, "DialogKeyIntercept key back", false);
            cancelDialog(dialogInterface);
        }
        return false;
    }

    @HAInstrumented
    public final void onCancelClicked(DialogInterface dialogInterface, int i) {
        LogFund.debug(TAG, "user click cancel", false);
        cancelDialog(dialogInterface);
        // The analytics click hook runs after the cancel path has finished.
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    public final void onItemSelected(View view, int position, List data) {
        // The position indexes the list the adapter hands back; this method does not dismiss the
        // dialog.
        FundOrganEntity organEntity = (FundOrganEntity) data.get(position);
        if (jumpWebViewListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("organId", organEntity.getOrganId());
            jumpWebViewListener.onOrganSelected(bundle, organEntity);
        }
    }

    public void setJumpWebViewListener(FundJumpWebViewListener fundJumpWebViewListener) {
        this.jumpWebViewListener = fundJumpWebViewListener;
    }

    /**
     * Shows only if initDialog created the dialog and no cancel has cleared it since.
     */
    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
            LogFund.debug(TAG, "fundOrganListDialog show", false);
        }
    }
}
