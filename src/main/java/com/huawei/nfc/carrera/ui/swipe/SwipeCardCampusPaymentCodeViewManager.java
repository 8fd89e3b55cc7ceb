/*
 * Drives the campus card payment code shown on the swipe screen. getCampusCardPaymentView binds a
 * card and starts the first code fetch, and the view reports request results to
 * requestCodeListener. A success code while the view is open starts two timers: one fetches a
 * fresh code every minute, and the other polls every two seconds for a scan result. A scan result
 * for a matching code opens PaymentCodeScanResultActivity and finishes the activity.
 * isCodeTaskStopped, set by stopCampusCodeTask, keeps late success results from restarting the
 * timers, so onFinish and closing the view both go through that method.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.ui.swipe.listener.OnRequestCampusCodeListener;
import com.huawei.nfc.carrera.ui.swipe.view.CampusCardPayCodeView;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCardPaymentCodeView;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.AppendInformation;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.ScanResult;
import com.huawei.wallet.passcommon.business.whitecard.ui.PaymentCodeScanResultActivity;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SwipeCardCampusPaymentCodeViewManager {
    /**
     * Same value that onRequestCode compares against.
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * The notify type handleScanResult requires before it will jump.
     */
    public static final String NOTIFY_TYPE_SUCCESS = "2";
    public static final String TAG = "SwipeCardCampusPaymentCodeViewManager";
    public Activity activity;
    public CardListItem cardListItem;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor hands it to the view.
     */
    public OnRequestCampusCodeListener requestCodeListener = resultCode -> onRequestCode(resultCode);
    public CampusCardPayCodeView payCodeView;
    /**
     * Each of the two timer fields holds at most one live timer, because the init methods cancel
     * the previous one before creating a new one.
     */
    public Timer updateQrTimer;
    public Timer notifyQrTimer;
    /**
     * Marked volatile so a write from one thread is seen by onRequestCode on whichever thread
     * delivers the request result.
     */
    private volatile boolean isCodeTaskStopped;

    public SwipeCardCampusPaymentCodeViewManager(Activity activity) {
        this.activity = activity;
        this.payCodeView = new CampusCardPayCodeView(this.activity);
        this.payCodeView.setOnRequestCampusCodeListener(this.requestCodeListener);
    }

    public SwipeCardPaymentCodeView getCampusCardPaymentView(CardListItem mCardListItem) {
        this.cardListItem = mCardListItem;
        // Clearing the flag here is what lets the first successful fetch start the timers.
        this.isCodeTaskStopped = false;
        requestOrRetryPayment();
        this.payCodeView.setFailedLayoutClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // With a network, the click retries the fetch. Without one, the spinner is hidden
                // (8 is View.GONE), and the failure image and retry text are shown.
                if (Util.isNetworkAvailable(SwipeCardCampusPaymentCodeViewManager.this.activity)) {
                    SwipeCardCampusPaymentCodeViewManager.this.requestOrRetryPayment();
                } else {
                    SwipeCardCampusPaymentCodeViewManager.this.payCodeView.setLoadingVisible(8);
                    SwipeCardCampusPaymentCodeViewManager.this.payCodeView.setFailedInfoImg();
                    LogC.error(SwipeCardCampusPaymentCodeViewManager.TAG, "getCampusCardPaymentView onClick no network");
                    SwipeCardCampusPaymentCodeViewManager.this.payCodeView.setFailedInfoText(SwipeCardCampusPaymentCodeViewManager.this.activity.getString(R.string.payment_code_get_failed_please_retry));
                    SwipeCardCampusPaymentCodeViewManager.this.payCodeView.setTopTvBottomIvVisible(false);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        return this.payCodeView;
    }

    public final void initUpdateQrTimer() {
        LogC.info(TAG, "getCampusPaymentView initUpdateQRTimer");
        reCurUpdateQRTimer();
        this.updateQrTimer = new Timer();
        // Refreshes the payment code every minute
        this.updateQrTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogC.info(SwipeCardCampusPaymentCodeViewManager.TAG, "getCampusPaymentView initUpdateQRTimer Timer Task run requestPaymentCodeTaSign ");
                // The task cancels its own timer, so it fires once. The next refresh is scheduled
                // only when a fetch reports success and onRequestCode builds new timers.
                SwipeCardCampusPaymentCodeViewManager.this.reCurUpdateQRTimer();
                // 0 is View.VISIBLE, so the spinner shows while the new code loads.
                SwipeCardCampusPaymentCodeViewManager.this.payCodeView.setLoadingVisible(0);
                SwipeCardCampusPaymentCodeViewManager.this.requestOrRetryPayment();
            }
        }, 60000, 60000);
    }

    public final void initNotifyQrTimer() {
        LogC.info(TAG, "getCampusPaymentView initUpdateQRTimer");
        reCurNotifyQRTimer();
        // Unlike the update task, this one never cancels itself, so it keeps polling until
        // stopCampusCodeTask or a restart cancels it.
        this.notifyQrTimer = new Timer();
        // Polls for the scan result every two seconds
        this.notifyQrTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogC.info(SwipeCardCampusPaymentCodeViewManager.TAG, "getCampusPaymentView initUpdateQRTimer Timer Task run requestPaymentCodeTaSign ");
                SwipeCardCampusPaymentCodeViewManager.this.requestPaymentCode();
            }
        }, 2000, 2000);
    }

    public void requestPaymentCode() {
        // Uses the callback form of the fetch so the scan result can be inspected;
        // handleScanResult ignores the result code.
        this.payCodeView.fetchPayCodeWithCallback(this.cardListItem, (resultCode, mScanResult) -> handleScanResult(resultCode, mScanResult));
    }

    public final void handleScanResult(int resultCode, ScanResult scanResult) {
        // isNeedJump is evaluated last, so it removes the code only once the notify type already
        // matches. A null result or any other type does nothing, and polling continues.
        if (scanResult != null && TextUtils.equals("2", scanResult.getNotifyType()) && isNeedJump(scanResult)) {
            LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
            paramsMap.put("notifyType", scanResult.getNotifyType());
            paramsMap.put("passTypeIdentifier", scanResult.getPassTypeIdentifier());
            paramsMap.put("timestamp", scanResult.getTimestamp());
            paramsMap.put("transId", scanResult.getTransId());
            WalletReportUtil.reportBIEvent("campus_card_code_scan_success", paramsMap);
            WalletReportUtil.reportOperationEventForChart("campus_card_code_scan_success", paramsMap);
            Gson gson = new Gson();
            Intent intent = new Intent(this.activity, PaymentCodeScanResultActivity.class);
            SafeIntent safeIntent = new SafeIntent(intent);
            safeIntent.putExtra("scanResult", gson.toJson(scanResult));
            safeIntent.putExtra("cardListItem", gson.toJson(this.cardListItem));
            // The card and the scan result travel as Gson JSON strings, so both types must stay
            // serializable by Gson.
            SafeStartActivityUtil.startActivityPlain(this.activity, safeIntent);
            this.activity.finish();
        }
    }

    public final void onRequestCode(int resultCode) {
        // Only CODE_SUCCESS while the view is open starts the timers. Other codes leave them as they are.
        if (resultCode == 0 && !this.isCodeTaskStopped) {
            startCampusCodeTask();
        }
    }

    public void onFinish() {
        LogC.info(TAG, "onFinish");
        stopCampusCodeTask();
        // The timers are stopped before the view is released, so no new timer task is scheduled
        // against it.
        this.payCodeView.release();
    }

    public final boolean isNeedJump(ScanResult scanResult) {
        AppendInformation appendInformation = scanResult.getAppendInfo();
        // Missing append info, or a QR code not in the view's local list, means the scan was for
        // some other code.
        if (appendInformation == null || !this.payCodeView.getLocalCodeList().contains(appendInformation.getQrCode())) {
            LogC.info(TAG, "cardStrIsNeedJump is false");
            return false;
        }
        LogC.info(TAG, "cardStrIsNeedJump is true");
        // Removing the matched code means a later poll returning the same scan result no longer
        // jumps.
        this.payCodeView.getLocalCodeList().remove(appendInformation.getQrCode());
        return true;
    }

    /**
     * Cancels the same notifyQrTimer as reCurNotifyQRTimer; purge drops the cancelled tasks from
     * the timer's queue.
     */
    public final void reCurRefreshPassTimer() {
        LogC.info(TAG, "reCurRefreshPassTimer");
        if (this.notifyQrTimer != null) {
            this.notifyQrTimer.cancel();
            this.notifyQrTimer.purge();
        }
    }

    public final void reCurNotifyQRTimer() {
        LogC.info(TAG, "reCurNotifyQRTimer");
        if (this.notifyQrTimer != null) {
            this.notifyQrTimer.cancel();
            this.notifyQrTimer.purge();
        }
    }

    public final void reCurUpdateQRTimer() {
        LogC.info(TAG, "reCurUpdateQRTimer");
        if (this.updateQrTimer != null) {
            this.updateQrTimer.cancel();
            this.updateQrTimer.purge();
        }
    }

    public final void startCampusCodeTask() {
        LogC.info(TAG, "getCampusCardPaymentView startCampusCodeTask");
        // Both timers are replaced, so calling this again restarts the one-minute and two-second
        // cycles from zero.
        initUpdateQrTimer();
        initNotifyQrTimer();
    }

    public final void stopCampusCodeTask() {
        LogC.info(TAG, "getCampusCardPaymentView stopCampusCodeTask");
        // The flag is set before the timers are cancelled, so a success result arriving afterwards
        // does not restart them.
        this.isCodeTaskStopped = true;
        reCurUpdateQRTimer();
        reCurRefreshPassTimer();
    }

    public void clickIconOpenPaymentView() {
        LogC.info(TAG, "clickIconOpenPamentView requestPaymentCodeTaSign");
        // Reopening clears the stop flag and shows the spinner; a success from this fetch restarts
        // both timers through onRequestCode.
        this.isCodeTaskStopped = false;
        this.payCodeView.setLoadingVisible(0);
        this.payCodeView.fetchPayCode(this.cardListItem);
    }

    public void clickIconClosePaymentView() {
        LogC.infoWithFlag(TAG, "clickIconClosePamentView", false);
        stopCampusCodeTask();
    }

    public final void requestOrRetryPayment() {
        LogC.info(TAG, "requestCampusPayment requestOrRetryPayment");
        this.payCodeView.fetchPayCode(this.cardListItem);
    }
}
