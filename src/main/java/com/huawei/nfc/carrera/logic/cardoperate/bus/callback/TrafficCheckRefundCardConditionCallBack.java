/*
 * Reacts to the server's answer on whether a traffic card may be refunded or removed.
 * onRefundConditionChecked closes the progress dialog and, by result code, starts the removal
 * screen, shows a removal guide, opens a web page or shows a message dialog. Every dialog shares
 * one dismiss listener that finishes the hosting Activity when finishWhenDone is set.
 * setFinishWhenDone, setKnowCallBack and setDelConditionCallBack should therefore be called before
 * the response arrives.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardConfirmActivity;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CardManageErrorCodeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.CheckRefundCardConditionResponse;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

public class TrafficCheckRefundCardConditionCallBack implements CheckRefundCardConditionCallBack {

    public static final String logTag = "TrafficCheckRefundCardConditionCallBack";
    public Context context;
    public BusCardCheckDelConditionSuccessCallBack delConditionCallBack;
    public boolean deleteRequested = false;
    /**
     * Off by default, so no path finishes the Activity unless setFinishWhenDone(true) was called.
     */
    public boolean finishWhenDone = false;
    /**
     * Built once in the constructor and attached to every dialog this class shows, so closing any
     * of them runs finishActivityIfNeeded.
     */
    public DialogInterface.OnDismissListener dismissListener;
    public BusCardClickKnowCallBack knowCallBack;
    public HwProgressDialogInterface progressDialog;

    @Override
    public void onRefundConditionChecked(CheckRefundCardConditionResponse verifyCardRefundConditionResponse) {
        // Guarded so a missing or already closed progress dialog is skipped; this runs on every
        // response, including null.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // A null response ends the flow with no dialog, only finishing the Activity if requested.
        if (verifyCardRefundConditionResponse == null) {
            LogC.info(logTag, "checkRefundCardConditionCallBack response is null.");
            finishActivityIfNeeded();
            return;
        }
        int resultCode = verifyCardRefundConditionResponse.getResultCode();
        String resultDesc = verifyCardRefundConditionResponse.getResultDesc();
        String tag = logTag;
        LogTransUtil.reportInfo(tag, "checkRefundCardConditionCallBack resultCode = " + resultCode);
        // Codes 0, 100 and 110 all go to handleDeleteCondition, which later splits them into the
        // removal screen (0, 100) and the guide (110).
        if (resultCode == 100 || resultCode == 110 || resultCode == 0) {
            // For this issuer with a non-empty description the user confirms first, and the
            // Activity then finishes from the dialog's dismiss listener rather than here. Example:
            // resultCode 100 with an empty description skips the dialog and goes straight to
            // handleDeleteCondition.
            if ("t_hg_beijing_mot".equals(verifyCardRefundConditionResponse.getIssuerId()) && !TextUtils.isEmpty(resultDesc)) {
                showConfirmDialog(verifyCardRefundConditionResponse);
            } else {
                handleDeleteCondition(verifyCardRefundConditionResponse);
                // Runs after handleDeleteCondition so the removal screen or guide is launched
                // before the host may finish.
                finishActivityIfNeeded();
            }
        } else if (resultCode == 120) {
            openWebPage(verifyCardRefundConditionResponse);
        } else if (resultCode != 26213022 || !"t_yct_yct".equals(verifyCardRefundConditionResponse.getIssuerId())) {
            showDialog(null, resultDesc);
        } else {
            showDialog(null, CardManageErrorCodeUtil.getCardErrorMessage(this.context, 110));
        }
    }

    /**
     * Does nothing unless finishWhenDone is set and the context is an Activity, so every path may
     * call it.
     */
    public final void finishActivityIfNeeded() {
        Context current = this.context;
        if (this.finishWhenDone && (current instanceof Activity)) {
            ((Activity) current).finish();
        }
    }

    /**
     * The dismiss listener captures this instance, so it reads finishWhenDone when a dialog
     * closes, not at construction.
     */
    public TrafficCheckRefundCardConditionCallBack(Context context, HwProgressDialogInterface hwProgressDialog) {
        this.context = context;
        this.progressDialog = hwProgressDialog;
        this.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                TrafficCheckRefundCardConditionCallBack.this.finishActivityIfNeeded();
            }
        };
    }

    /**
     * Launches RemoveBusCardConfirmActivity for a result with request code 102, passing balance,
     * issuer, CPLC and the refundable flag; with a non-Activity context nothing is launched and
     * only a log line is written.
     */
    public final void startRemoveCardActivity(CheckRefundCardConditionResponse verifyCardRefundConditionResponse) {
        Intent intent = new Intent(this.context, RemoveBusCardConfirmActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra("balance", verifyCardRefundConditionResponse.getBalance());
        safeIntent.putExtra("issuerId", verifyCardRefundConditionResponse.getIssuerId());
        safeIntent.putExtra("cplc", verifyCardRefundConditionResponse.getCplc());
        safeIntent.putExtra("isCloudDelete", verifyCardRefundConditionResponse.isRefundable());
        // Example: isRefundable true sends getMerchantOrderNo as cardNo, while false sends
        // getSignNo.
        safeIntent.putExtra("cardNo", verifyCardRefundConditionResponse.isRefundable() ? verifyCardRefundConditionResponse.getMerchantOrderNo() : verifyCardRefundConditionResponse.getSignNo());
        if (this.context instanceof Activity) {
            SafeStartTransActivityUtil.safeStartActivityForResult((Activity) this.context, safeIntent, 102);
        } else {
            LogC.info(logTag, "checkRefundCardConditionCallBack context is not activity.");
        }
    }

    /**
     * Notifies delConditionCallBack before branching, so it fires for any code passed in,
     * including one that is only logged.
     */
    public final void handleDeleteCondition(CheckRefundCardConditionResponse verifyCardRefundConditionResponse) {
        int resultCode = verifyCardRefundConditionResponse.getResultCode();
        if (this.delConditionCallBack != null) {
            this.delConditionCallBack.onCheckDelConditionSuccess();
        }
        if (resultCode == 0 || resultCode == 100) {
            startRemoveCardActivity(verifyCardRefundConditionResponse);
        } else if (resultCode != 110) {
            LogC.info(logTag, "checkRefundCardConditionCallBack resultCode is " + resultCode);
        } else {
            // Code 110 shows the removal guide built from the response's app info, refund reason,
            // issuer and balance instead of the confirm screen.
            BusCardCommonUtil.showRemoveCardGuide(this.context, verifyCardRefundConditionResponse.getAppInfo(), verifyCardRefundConditionResponse.getRefundReason(), verifyCardRefundConditionResponse.getIssuerId(), verifyCardRefundConditionResponse.getBalance());
        }
    }

    public final void openWebPage(CheckRefundCardConditionResponse verifyCardRefundConditionResponse) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(verifyCardRefundConditionResponse.getUrl());
        WalletWebViewActivity.launchWalletWebView(this.context, walletWebViewIntentData);
    }

    public void setDeleteRequested(boolean deleteRequested) {
        this.deleteRequested = deleteRequested;
    }

    public void setFinishWhenDone(boolean finishWhenDone) {
        this.finishWhenDone = finishWhenDone;
    }

    /** The check is for a card moved over from another device (cross-device transfer). */
    public boolean fromCrossDevice = false;

    public void setFromCrossDevice(boolean fromCrossDevice) {
        this.fromCrossDevice = fromCrossDevice;
    }

    public void setDelConditionCallBack(BusCardCheckDelConditionSuccessCallBack busCardCheckDelConditionSuccessCallBack) {
        this.delConditionCallBack = busCardCheckDelConditionSuccessCallBack;
    }

    public void setKnowCallBack(BusCardClickKnowCallBack busCardClickKnowCallBack) {
        this.knowCallBack = busCardClickKnowCallBack;
    }

    /**
     * Static, so it holds no reference to the outer callback; it keeps the dialog and the
     * knowCallBack captured when showDialog built it.
     */
    public static final class DialogOnClickListener implements DialogInterface.OnClickListener {
        public HwDialogInterface dialog;
        public BusCardClickKnowCallBack knowCallBack;

        @Override // android.content.DialogInterface.OnClickListener
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            // Dismisses the dialog before notifying knowCallBack; either may be null.
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            if (this.knowCallBack != null) {
                this.knowCallBack.onCardClickKnow();
            }
            LogC.info(TrafficCheckRefundCardConditionCallBack.getTag(), "DialogOnClickListener");
            // Reports the click to the analytics instrumentation after the app's own handling.
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }

        private DialogOnClickListener(HwDialogInterface hwDialogInterface, BusCardClickKnowCallBack busCardClickKnowCallBack) {
            this.dialog = hwDialogInterface;
            this.knowCallBack = busCardClickKnowCallBack;
        }
    }

    public static String getTag() {
        return logTag;
    }

    /**
     * Non-static so its click can call the outer handleDeleteCondition with the response it was
     * built for.
     */
    public class BjDeleteCardTimesPositiveClick implements DialogInterface.OnClickListener {
        public CheckRefundCardConditionResponse response;

        @Override // android.content.DialogInterface.OnClickListener
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            // Handles the delete before dismissing, so the removal screen or guide starts before
            // the dismiss listener may finish the Activity.
            TrafficCheckRefundCardConditionCallBack.this.handleDeleteCondition(this.response);
            dialogInterface.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }

        public BjDeleteCardTimesPositiveClick(CheckRefundCardConditionResponse verifyCardRefundConditionResponse) {
            this.response = verifyCardRefundConditionResponse;
        }
    }

    /**
     * Called only from onRefundConditionChecked, for issuer t_hg_beijing_mot with a description;
     * delete runs handleDeleteCondition, cancel adds no action, and outside touches don't close
     * it.
     */
    public final void showConfirmDialog(CheckRefundCardConditionResponse verifyCardRefundConditionResponse) {
        String resultDesc = verifyCardRefundConditionResponse.getResultDesc();
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.context);
        dialog.setMessage(AlignedTextUtils.createAllTelLinks(this.context, resultDesc));
        dialog.setPositiveButton(R.string.transportation_delete, new BjDeleteCardTimesPositiveClick(verifyCardRefundConditionResponse));
        dialog.setNegativeButton(R.string.nfc_cancel, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this.dismissListener);
        dialog.show();
    }

    public void showDialog(String title, String message) {
        String text = message;
        // An empty or null message falls back to the withdraw_traffic_card_fail string, so the
        // dialog always has text.
        if (TextUtils.isEmpty(text)) {
            LogC.info(logTag, "TrafficCheckRefundCardConditionCallBack, showDialog message is null");
            text = this.context.getResources().getString(R.string.withdraw_traffic_card_fail);
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.context);
        dialog.setCanceledOnTouchOutside(false);
        // Callers in this class pass a null title, so only the message shows.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(AlignedTextUtils.createAllTelLinks(this.context, text));
        // Back press can close it, though touching outside cannot.
        dialog.setCancelable(true);
        dialog.setOnDismissListener(this.dismissListener);
        // knowCallBack is read now, so setting it after the dialog is shown does not affect this
        // dialog.
        dialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, new DialogOnClickListener(dialog, this.knowCallBack));
        dialog.show();
    }
}
