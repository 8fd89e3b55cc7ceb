/*
 * Handles the payment-verification message (what 7) from a UnionPay TSM caller. It switches NFC on
 * if needed and checks the default pay service, account status and available cards. It then opens
 * CUPCheckPassActivity and blocks the handling thread until the verification finishes. A per-call
 * transaction key links the pieces: it goes into the bundle as callingPid, into the app-lock
 * cancel receiver, and indexes a CUPVerifyResult in the static resultMap. The waiter sleeps on
 * that object's monitor until getVerified() is true, so whatever finishes verification must update
 * that same object and notify on it.
 */
package com.huawei.nfc.carrera.lifecycle.aidlservice.handler;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;

import com.huawei.nfc.carrera.lifecycle.aidlservice.AppLockCancelReceiver;
import com.huawei.nfc.carrera.lifecycle.aidlservice.CUPAidlService;
import com.huawei.nfc.carrera.lifecycle.aidlservice.CupUtil;
import com.huawei.nfc.carrera.logic.model.CUPVerifyResult;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.verifypassword.CUPCheckPassActivity;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.unionpay.tsm.vendorservice.IVendorTsmCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证支付密码
 */
public class VerifyPaymentMessageHandler extends BaseMessageHandler {

    public static final String TAG = "CUPAidlService" + "_" + VerifyPaymentMessageHandler.class.getSimpleName();

    /**
     * 存储支付验证结果的Map
     */
    public static final Map<String, CUPVerifyResult> resultMap = new HashMap<>();

    /**
     * 取消授权监听
     */
    public AppLockCancelReceiver cancelReceiver = null;

    @Override
    public boolean handMessage(CUPAidlService service, Message msg) {
        // Only what 7 is consumed; any other message returns false so that another handler can
        // take it.
        super.handMessage(service, msg);
        boolean isUse = true;
        switch (msg.what) {
            // 支付验证命令
            case 7:
                handleVerifyMessage(msg);
                break;
            default:
                isUse = false;
        }
        return isUse;
    }

    public static void putVerifyResult(String key, CUPVerifyResult val) {
        resultMap.put(key, val);
    }

    /**
     * 获取验证结果
     *
     * @param key 取验证结构的key
     * @return 取回的结果
     */
    public static CUPVerifyResult getVerifyResult(String key) {
        return resultMap.get(key);
    }

    /**
     * 删除验证结果
     *
     * @param key 要删除的结果key
     */
    public static void removeVerifyResult(String key) {
        resultMap.remove(key);
    }

    private void handleVerifyMessage(Message msg) {
        // The start time is set here, so the reported duration covers the NFC checks, the password
        // screen and the wait.
        HianalyticsSceneInfo hianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_150_03", null, 20);
        BankHianalyticsUtil.setStartTime(hianalyticsSceneInfo);
        IVendorTsmCallback callBack = (IVendorTsmCallback) msg.obj;
        Bundle bundle = msg.getData();
        hianalyticsSceneInfo.setCallerType("UP_APK");
        if (bundle != null) {
            hianalyticsSceneInfo.setScene(bundle.getString("scene"));
            hianalyticsSceneInfo.setRequestId(bundle.getString("orderNumber"));
        }
        // When setWalletNfcEnabled returns false, NFC is switched on through CupUtil before the
        // checks continue.
        if (!NfcUtil.setWalletNfcEnabled(this.context, false)) {
            LogC.info(TAG, "Start to open NFC.", false);
            CupUtil.enableNfc(this.context);
        }
        // The default pay service is required only when the platform needs the check and the ROM
        // is not below API 17. Failing it opens NFC settings and replies 0005 without starting
        // verification.
        if (CommonUtil.needCheckDefaultPayService() && !RomVersionUtil.isRomBelowApi17() && !NfcUtil.checkNfcPermission(this.context, true, true)) {
            CupUtil.startNfcSetting(this.context);
            reportErrorCallback(callBack, "0005", "Wallet is not default payService.", hianalyticsSceneInfo);
            return;
        }
        CupUtil.firstCheck();
        CupUtil.submitUpdateSign(this.activityRef.getCallerPackageName(), this.activityRef.getCallerSign(), this.activityRef.getCallerList());
        checkAndVerify(callBack, bundle, hianalyticsSceneInfo);
    }

    public final void checkAndVerify(IVendorTsmCallback callBack, Bundle bundle, HianalyticsSceneInfo hianalyticsSceneInfo) {
        String extraSceneInfo = "";
        // Status -1 and -4 reply 0003, while -2, -3 and -5 reply 0002, and having no card info
        // also replies 0002. extraSceneInfo from the bundle, empty when absent, is appended to
        // each status description but not to the no-card one.
        int status = CupUtil.getStatusWithReport();
        if (bundle != null) {
            extraSceneInfo = bundle.getString("extraSceneInfo", "");
        }
        if (status == -1) {
            reportErrorCallback(callBack, "0003",
                    "DEVICES_NOT_SUPPORT" + extraSceneInfo, hianalyticsSceneInfo);
        } else if (status == -2) {
            reportErrorCallback(callBack, "0002",
                    "ACCOUNT_NOT_LOGIN" + extraSceneInfo, hianalyticsSceneInfo);
        } else if (status == -3) {
            reportErrorCallback(callBack, "0002",
                    "ACCOUNT_NOT_MATCH" + extraSceneInfo, hianalyticsSceneInfo);
        } else if (status == -4) {
            reportErrorCallback(callBack, "0003",
                    "ACCOUNT'S SERVICE IS NOT IN CHINA" + extraSceneInfo, hianalyticsSceneInfo);
        } else if (status == -5) {
            reportErrorCallback(callBack, "0002",
                    "WITHOUT_PAY_PASSWORD" + extraSceneInfo, hianalyticsSceneInfo);
        } else if (HwBankOpenServiceUtils.getCardInfoCount(this.context) == 0) {
            LogC.error(TAG, "checkFpwIsExsit CMD_PAYMENT_VERIFY but no AvailableBankCard ", false);
            reportErrorCallback(callBack, "0002",
                    "has no availableCard ", hianalyticsSceneInfo);
        } else {
            startVerifyAndWait(callBack, bundle, hianalyticsSceneInfo);
        }
    }

    /**
     * Blocks the calling thread until the stored result is marked verified or the thread is
     * interrupted. The bundle must be non-null, because the key is put into it.
     */
    public final void startVerifyAndWait(IVendorTsmCallback callBack, Bundle bundle, HianalyticsSceneInfo hianalyticsSceneInfo) {
        // 生成当前调用的标识
        String key = CupUtil.generateTransactionId();
        // The key travels to the password activity inside cupBundleData as callingPid, which ties
        // that activity's result to this waiter.
        bundle.putString("callingPid", key);
        // 注册授权取消的广播接收器
        IntentFilter filter = new IntentFilter("huawei.intent.action.APPLOCK_AUTH_CANCELL");
        // The cancel receiver is built with the same key and only takes broadcasts from senders
        // that hold the APPLOCK permission.
        cancelReceiver = new AppLockCancelReceiver(key);
        this.activityRef.registerReceiver(
                cancelReceiver,
                filter,
                "com.huawei.wallet.permission.APPLOCK_AUTH_CANCELL",
                null);

        SafeIntent intent = new SafeIntent(new Intent(context, CUPCheckPassActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("cupBundleData", bundle);
        SafeStartActivityUtil.startContextActivity(context, intent);

        // A fresh, unverified result is stored under the key. The loop re-checks getVerified after
        // every wake-up, so a wake-up without verification simply waits again.
        putVerifyResult(key, new CUPVerifyResult());
        try {
            if (getVerifyResult(key) != null) {
                synchronized (getVerifyResult(key)) {
                    while (!getVerifyResult(key).getVerified()) {
                        LogC.info(TAG, "CUPCHECK get" + " callingPid:" + key
                                + ", now waiting..." + "Threadid:"
                                + Thread.currentThread().getId(), true);
                        getVerifyResult(key).wait();
                    }
                    LogC.info(TAG, "CUPCHECK get" + " callingPid:" + key
                            + ", now wakeup..." + "Threadid:"
                            + Thread.currentThread().getId(), true);
                    // The reply is built and sent while this thread still holds the result
                    // object's lock.
                    finishVerify(callBack, key, hianalyticsSceneInfo);
                }
            }
        } catch (InterruptedException e) {
            // An interrupt abandons the wait and replies 0007 instead of a verification result.
            LogC.error(TAG, "Interrupted Exception when onlinePaymentVerify", false);
            reportErrorCallback(callBack, "0007",
                    "InterruptedExcpetion" + " occur", hianalyticsSceneInfo);
        } finally {
            try {
                // Runs on every exit path. The exceptions are caught because releaseResources may
                // already have unregistered the receiver and cleared the field.
                this.activityRef.unregisterReceiver(cancelReceiver);
            } catch (IllegalArgumentException | NullPointerException e) {
                LogC.e(TAG, "startVerifyAndWait unregisterReceiver exception");
            }
            cancelReceiver = null;
        }
    }

    /**
     * Success requires resultCode to be exactly 0000. The reply then carries the order number,
     * AID, scene, the trans code as cardNumber, verify method, secure key and signed data. Any
     * other code is passed back with the result's own description, and the entry is removed after
     * replying.
     */
    public final void finishVerify(IVendorTsmCallback callBack, String key, HianalyticsSceneInfo hianalyticsSceneInfo) {
        CUPVerifyResult result = getVerifyResult(key);
        String returnCode = result.getResultCode();
        Bundle bundle = new Bundle();
        if (returnCode != null && "0000".equals(returnCode)) {
            bundle.putString("resultCode", returnCode);
            bundle.putString("orderNumber", result.getOrderNumber());
            bundle.putString("appAid", result.getAid());
            bundle.putString("scene", result.getScene());
            bundle.putString("cardNumber", result.getTransCode());
            bundle.putInt("verifyMethod", result.getVerifyMethod());
            bundle.putString("secretKey", result.getSecureKey());
            bundle.putString("signedData", result.getSignedData());
            reportSuccessCallback(callBack, bundle, result.getReturnDesc(), hianalyticsSceneInfo);
        } else {
            reportErrorCallback(callBack, result.getResultCode(), result.getReturnDesc(), hianalyticsSceneInfo);
        }
        LogC.info(TAG, "CUPCHECK paymentVerify return returnCode:" + returnCode
                + ", returnDesc:" + result.getReturnDesc(), true);
        removeVerifyResult(key);
    }

    private void reportErrorCallback(IVendorTsmCallback callback, String errorCode, String errorDesc, HianalyticsSceneInfo hianalyticsSceneInfo) {
        String logPrefix;
        // The callback is passed on to reportError even when null; only the log prefix records
        // which case applied.
        if (callback == null) {
            logPrefix = "callback is  null. errorCode is :" + errorCode;
            LogC.info(TAG, logPrefix, false);
        } else {
            logPrefix = "callBackResult  error. errorCode is :" + errorCode;
            LogC.info(TAG, logPrefix, false);
        }
        reportError(callback, errorCode, logPrefix + ";" + errorDesc, hianalyticsSceneInfo, this.activityRef.getCreateTime());
    }

    private void reportSuccessCallback(IVendorTsmCallback callBack, Bundle callBackInfo, String returnDesc, HianalyticsSceneInfo hianalyticsSceneInfo) {
        String logPrefix;
        if (callBack == null) {
            logPrefix = "callBackResult  but callback is null ";
            LogC.info(TAG, logPrefix, false);
        } else {
            logPrefix = "callBackResult  successfully. ";
            LogC.info(TAG, logPrefix, false);
        }
        reportSuccess(callBack, callBackInfo, "Wallet_150_03" + "," + "CUPAidlService CMD_PAYMENT_VERIFY, " + logPrefix + " returnDesc: " + returnDesc, hianalyticsSceneInfo, this.activityRef.getCreateTime());
    }

    @Override
    public void releaseResources() {
        // Unregisters a receiver that is still held, for example when resources are released while
        // a verification waits, then lets the base class release its own resources.
        if (this.cancelReceiver != null && this.activityRef != null) {
            try {
                LogC.print(TAG, "releaseResources unregisterReceiver");
                this.activityRef.unregisterReceiver(this.cancelReceiver);
            } catch (IllegalArgumentException | NullPointerException e) {
                LogC.e(TAG, "releaseResources IllegalArgumentException");
            }
            this.cancelReceiver = null;
        }
        super.releaseResources();
    }
}
