/*
 * Polls the scan-result endpoint for one pass on each timer run and acts on the reply for the
 * current payment code. A reply is accepted only with return code 0, a scan result, append info
 * and notify type "1" or "2". Replies whose QR code differs from the manager's current code are
 * ignored. Type "1" starts payment of the order through the pay manager. Type "2" hands payment
 * info with a non-empty status to the pay manager, together with the owning manager.
 */
package com.huawei.wallet.member.silvermerchant;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.pay.MemberPayManager;
import com.huawei.wallet.member.util.MemberLog;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.OrderInfo;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.PaymentInfo;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.ScanResult;
import com.huawei.wallet.passcommon.business.whitecard.server.request.RequestScanResultRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.RequestScanResultResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.task.RequestScanResultTask;
import com.huawei.wallet.utils.StringUtil;

import java.util.TimerTask;

class SilverMerchantPaymentCodeNotifyTimer extends TimerTask {
    public static final String LOG_TAG = SilverMerchantPaymentCodeNotifyTimer.class.getSimpleName();
    public static final String NOTIFY_TYPE_ORDER = "1";
    public static final String NOTIFY_TYPE_PAYMENT = "2";
    public SilverMerchantPaymentCodeManager paymentCodeManager;
    /**
     * Pass identifiers sent with every request; run does nothing when either is empty.
     */
    public String passTypeIdentifier;
    public String serialNumber;

    public SilverMerchantPaymentCodeNotifyTimer(SilverMerchantPaymentCodeManager manager, String passTypeIdentifier, String serialNumber) {
        this.paymentCodeManager = manager;
        this.passTypeIdentifier = passTypeIdentifier;
        this.serialNumber = serialNumber;
    }

    /**
     * The QR code check skips replies about an older code, or replies that arrive before the
     * manager stored any code. The next timer run simply queries again.
     */
    public final void handleNotifyResponse(@Nullable RequestScanResultResponse response) {
        if (checkNotifyResponse(response)) {
            ScanResult scanResult = response.getScanResult();
            if (!TextUtils.equals(scanResult.getAppendInfo().getQrCode(), this.paymentCodeManager.getPaymentCode())) {
                LogC.info(LOG_TAG, "waiting for order response for this qr code...");
                return;
            }
            String notifyType = scanResult.getNotifyType();
            LogC.info(LOG_TAG, "handleNotifyResponse, notifyType " + notifyType);
            // Order notifications end here. checkNotifyResponse allows only "1" and "2", so
            // everything past this branch is type "2".
            if (TextUtils.equals(notifyType, NOTIFY_TYPE_ORDER)) {
                OrderInfo orderInfo = scanResult.getOrderInfo();
                if (orderInfo == null) {
                    MemberLog.logWarning(LOG_TAG, "event_02", "handleNotifyResponse, orderInfo is null");
                    return;
                } else {
                    MemberPayManager.getInstance().doStartPay(orderInfo);
                    return;
                }
            }
            PaymentInfo paymentInfo = scanResult.getPaymentInfo();
            if (paymentInfo == null) {
                MemberLog.logWarning(LOG_TAG, "event_02", "handleNotifyResponse, paymentInfo is null");
                return;
            }
            String payStatus = paymentInfo.getPaymentStatus();
            MemberLog.logInfo(LOG_TAG, "event_02", "handleNotifyResponse, paymentInfo payStatus " + payStatus);
            // Payment info with an empty status is ignored, and the next poll queries again.
            if (!StringUtil.isEmpty(payStatus, true)) {
                MemberPayManager.getInstance().dealWithPaymentResult(this.paymentCodeManager, paymentInfo);
            }
        }
    }

    /**
     * The checks run in order, so each later getScanResult access relies on the earlier null
     * checks. For example, return code 0 with notify type "3" passes every step but the last and
     * logs the illegal type.
     */
    public final boolean checkNotifyResponse(RequestScanResultResponse response) {
        if (response == null || response.getReturnCode() != 0) {
            LogC.errorDefault(LOG_TAG, "handleNotifyResponse, response or return code is null");
            return false;
        } else if (response.getScanResult() == null) {
            MemberLog.logWarning(LOG_TAG, "event_02", "handleNotifyResponse, scanResult is null");
            return false;
        } else if (response.getScanResult().getAppendInfo() == null) {
            MemberLog.logWarning(LOG_TAG, "event_02", "handleNotifyResponse, append info is null");
            return false;
        } else if (TextUtils.equals(response.getScanResult().getNotifyType(), NOTIFY_TYPE_ORDER) || TextUtils.equals(response.getScanResult().getNotifyType(), NOTIFY_TYPE_PAYMENT)) {
            return true;
        } else {
            MemberLog.logWarning(LOG_TAG, "event_02", "handleNotifyResponse, illegal notify type:" + response.getScanResult().getNotifyType());
            return false;
        }
    }

    /**
     * Runs on the Timer's own thread, and processTask returns the response directly, so the
     * request waits there rather than on the UI thread. Each run builds a fresh task and request
     * for the queryScanResult path.
     */
    @Override
    public void run() {
        LogC.info(LOG_TAG, "SilverMerchantPaymentCodeNotifyTimer run");
        if (TextUtils.isEmpty(this.passTypeIdentifier) || TextUtils.isEmpty(this.serialNumber)) {
            MemberLog.logWarning(LOG_TAG, "event_02", "invalid param");
            return;
        }
        HttpConnTask<RequestScanResultResponse, RequestScanResultRequest> task = new RequestScanResultTask(BaseCommonContext.getInstance(), CmdServer.buildServerUrl(BaseCommonContext.getInstance(), "/api/v1/client/queryScanResult", "WALLETPASSTRUST", "/app/gateway", true));
        RequestScanResultRequest request = new RequestScanResultRequest();
        request.setPassTypeIdentifier(this.passTypeIdentifier);
        request.setSerialNumber(this.serialNumber);
        handleNotifyResponse(task.processTask(request));
    }
}
