/*
 * Shows a dialog asking the user to trust this device for a UnionPay authorization, then reports
 * the choice through a callback and analytics events. showAuthDialog records the start time,
 * callback and auth info, then posts refreshDialog to the UI thread. refreshDialog closes any open
 * dialog and builds a new one whose buttons lead to confirmAuth (result 0) or cancelAuth (result
 * 1). Closing through dismissDialog reports how long the dialog was open. authInfo must be set
 * before any button, cancel or dismiss path runs, because each of those paths reads it.
 */
package com.huawei.wallet.nfc.bankcard.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.LinkedHashMap;

public class UnionPayAuthTrustDeviceDialog {
    /**
     * Event ids are built from the simple class name, for example
     * "UnionPayAuthTrustDeviceDialog_click_pos_button".
     */
    public static final String logTag = UnionPayAuthTrustDeviceDialog.class.getSimpleName();
    public static final String posClickEventId = UnionPayAuthTrustDeviceDialog.class.getSimpleName() + "_click_pos_button";
    public static final String negClickEventId = UnionPayAuthTrustDeviceDialog.class.getSimpleName() + "_click_neg_button";
    public HwDialogInterface dialog;
    /**
     * Wall-clock time in milliseconds, set by showAuthDialog; reportDuration measures from it.
     */
    public long startTime;
    public CommOneCallback<Integer> callback;
    public UnionPayAuthInfo authInfo;
    /**
     * Reused across reportDuration calls: the same keys are overwritten each time, and other keys
     * already present are sent again.
     */
    public LinkedHashMap<String, String> reportExtras = new LinkedHashMap<>();

    @HAInstrumented
    public final void onPosButtonClick(Context context, View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.errorWithFlag(logTag, "initPosButton double click.", false);
            // Each exit path still calls clickOnView, so analytics records the click even when it
            // is ignored.
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // With no network, nothing happens: no callback fires and the dialog stays open, so the
        // user can retry.
        if (!UnionAccountInfoUtil.checkNetworkAvailable(context)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        confirmAuth();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onNegButtonClick(View view) {
        cancelAuth();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void onDialogCancel(DialogInterface dialog) {
        cancelAuth();
    }

    /**
     * Clearing the field makes a second call do nothing, so the duration is reported once for each
     * shown dialog.
     */
    public final void dismissDialog() {
        if (dialog != null) {
            LogC.info(logTag, "dismissDialog");
            dialog.dismiss();
            dialog = null;
            reportDuration();
        }
    }

    /**
     * Any previous dialog is closed first, so the field holds only one live dialog.
     */
    public final void refreshDialog(Activity context) {
        dismissDialog();
        showDialog(context);
    }

    public final void showDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.unionpay_auth_trust_device_dialog, null, false);
        // In elder mode the elder layout replaces the first inflated view, and both layouts must
        // have the ok and cancel buttons.
        if (ElderModeUtil.isElderModeActive()) {
            view = LayoutInflater.from(context).inflate(R.layout.unionpay_auth_trust_device_dialog_elder, null, false);
        }
        dialog = WidgetBuilder.createDialog(context);
        dialog.setListContentView(view);
        dialog.setTitle("");
        // Touching outside does not close the dialog, but the back key can still cancel it through
        // the cancel listener.
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        ((HwButton) view.findViewById(R.id.ok)).setOnClickListener(view1 -> UnionPayAuthTrustDeviceDialog.this.onPosButtonClick(context, view1));
        ((HwButton) view.findViewById(R.id.cancel)).setOnClickListener(view1 -> UnionPayAuthTrustDeviceDialog.this.onNegButtonClick(view1));
        // The lambda parameter hides the field of the same name, so the dialog that was cancelled
        // is the one passed on.
        dialog.setOnCancelListener(dialog -> UnionPayAuthTrustDeviceDialog.this.onDialogCancel(dialog));
    }

    public final void cancelAuth() {
        // The callback is optional; without it, the choice is still reported to analytics.
        if (callback != null) {
            // 1: the user declined to trust this device
            callback.callback(1);
        }
        dismissDialog();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Reads authInfo, so showAuthDialog must have set it first.
        ConvergenceBindCardReportUtils.fillReportParams(map, authInfo.getCardBiInfo());
        UpAccountReportEvent.reportEvent(negClickEventId, logTag, map, authInfo.getFromType());
    }

    public final void confirmAuth() {
        if (callback != null) {
            // 0: the user confirmed to trust this device
            callback.callback(0);
        }
        dismissDialog();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        ConvergenceBindCardReportUtils.fillReportParams(map, authInfo.getCardBiInfo());
        UpAccountReportEvent.reportEvent(posClickEventId, logTag, map, authInfo.getFromType());
    }

    public final void reportDuration() {
        Long duration;
        // subtractExact throws ArithmeticException on overflow instead of wrapping. For example, a
        // start of 1000 and a current time of 4500 give "3500".
        duration = Math.subtractExact(System.currentTimeMillis(), startTime);
        reportExtras.put("duration", "" + duration);
        reportExtras.put("isRealNameFlag", "true");
        ConvergenceBindCardReportUtils.fillReportParams(reportExtras, authInfo.getCardBiInfo());
        UpAccountReportEvent.reportEvent(UpAccountReportEvent.DURATION_EVENT_ID, logTag, reportExtras, authInfo.getFromType());
    }

    public void showAuthDialog(Activity activity, UnionPayAuthInfo authInfo, CommOneCallback<Integer> callback) {
        startTime = System.currentTimeMillis();
        this.callback = callback;
        this.authInfo = authInfo;
        // Posted to the UI thread because the dialog is created and shown there, so callers may
        // call this from any thread.
        UIUtil.runOnUiThread(() -> UnionPayAuthTrustDeviceDialog.this.refreshDialog(activity));
    }
}
