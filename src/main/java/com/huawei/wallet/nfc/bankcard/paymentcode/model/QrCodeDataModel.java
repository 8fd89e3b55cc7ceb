/*
 * Entry point for opening or applying payment QR codes. Each apply variant builds a
 * QrcodeOpenDataTaskBean and funnels into startOpenTask, which submits a QrcodeOpenDataTask
 * through ThreadPoolFactory. When the task reports a usable response, the QR token id and
 * transaction identifier are saved in static fields shared by all callers. The caller's
 * ApplyUnionPayCodeCallBack is then posted to the UI thread. A task error or unusable result posts
 * onFailure instead, and clearState resets the shared fields.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.qrcode.model.QrcodeOpenDataTaskBean;
import com.huawei.wallet.nfc.bankcard.qrcode.reponse.QrcodeOpenResponse;
import com.huawei.wallet.nfc.bankcard.qrcode.task.QrcodeOpenDataTask;
import com.huawei.wallet.nfc.bankcard.qrcode.task.callback.QrCodeApplyCallBack;
import com.huawei.wallet.utils.UIUtil;

public final class QrCodeDataModel {
    public static final String TAG = "QrCodeDataModel";
    /**
     * Process-wide state shared by every caller. It is written only by a successful task result or
     * a setter, and reset by clearState.
     */
    public static String qrTokenId = null;
    public static String transactionIdentifier = null;

    public static void setTransactionIdentifier(String str) {
        transactionIdentifier = str;
    }

    /**
     * Both the context and the task's callback are fixed when the task is built. Results reach the
     * caller only through notifySuccess or notifyFailure, which post to the UI thread.
     */
    public static void startOpenTask(BaseCardInfo baseCardInfo, QrcodeOpenDataTaskBean qrcodeOpenDataTaskBean, ApplyUnionPayCodeCallBack applyUnionPayCodeCallBack) {
        // A null card or bean returns silently: no task is started and the callback is never
        // invoked.
        if (baseCardInfo != null && qrcodeOpenDataTaskBean != null) {
            // Without a callback nobody waits for the result, so the task runs as a background request
            ThreadPoolFactory.executeByType(10010, TAG, "openOrApplyUnionPayQrCode", new QrcodeOpenDataTask(getContext(), qrcodeOpenDataTaskBean, applyUnionPayCodeCallBack == null ? "background" : "user", new QrCodeApplyCallBack() {
                // Any error reported by the task ends in notifyFailure, whatever its code. The
                // stored token and identifier are left as they were.
                @Override
                public void onError(int i, String str, String str2) {
                    LogC.infoWithFlag(QrCodeDataModel.TAG, "UnionPaycodeFragment qrCodeApplyFailed returnCode:" + i + " value:" + str + " failAid:" + str2, false);
                    QrCodeDataModel.notifyFailure(baseCardInfo, applyUnionPayCodeCallBack);
                }

                @Override
                public void onResult(int i, QrcodeOpenResponse qrcodeOpenResponse) {
                    LogC.infoWithFlag(QrCodeDataModel.TAG, "UnionPaycodeFragment QrCodeApplySuccess", false);
                    // Only code 0 with a non-null response counts as success. For example,
                    // onResult(0, null) and onResult(1, response) both reach notifyFailure.
                    if (i != 0 || qrcodeOpenResponse == null) {
                        QrCodeDataModel.notifyFailure(baseCardInfo, applyUnionPayCodeCallBack);
                        return;
                    }
                    // The values are stored before notifySuccess posts the callback, so an
                    // onSuccess listener calling getQrTokenId or getTransactionIdentifier sees the
                    // new values.
                    QrCodeDataModel.setQrTokenId(qrcodeOpenResponse.getQrTokenId());
                    QrCodeDataModel.setTransactionIdentifier(qrcodeOpenResponse.getTransactionIdentifier());
                    QrCodeDataModel.notifySuccess(qrcodeOpenResponse, baseCardInfo, applyUnionPayCodeCallBack);
                }
            }));
        }
    }

    /**
     * Convenience form that leaves the EMV code and card brand null.
     */
    public static void applyWithType(BaseCardInfo baseCardInfo, String str, String str2, ApplyUnionPayCodeCallBack applyUnionPayCodeCallBack) {
        applyWithExtras(baseCardInfo, str, str2, null, null, applyUnionPayCodeCallBack);
    }

    public static void applyWithExtras(BaseCardInfo baseCardInfo, String str, String str2, String str3, String str4, ApplyUnionPayCodeCallBack applyUnionPayCodeCallBack) {
        applyWithOptions(baseCardInfo, str, str2, str3, str4, applyUnionPayCodeCallBack, false);
    }

    /**
     * The two leading strings become taskId and authCode, str3 becomes the EMV code, str4 the card
     * brand, and z the query flag. A null card returns before any bean is built.
     */
    public static void applyWithOptions(BaseCardInfo baseCardInfo, String str, String str2, String str3, String str4, ApplyUnionPayCodeCallBack applyUnionPayCodeCallBack, boolean z) {
        if (baseCardInfo == null) {
            return;
        }
        QrcodeOpenDataTaskBean qrcodeOpenDataTaskBean = new QrcodeOpenDataTaskBean();
        qrcodeOpenDataTaskBean.setCardInfo(baseCardInfo);
        qrcodeOpenDataTaskBean.setTaskId(str);
        qrcodeOpenDataTaskBean.setAuthCode(str2);
        // Requests one code per task.
        qrcodeOpenDataTaskBean.setCodeNumber(1);
        qrcodeOpenDataTaskBean.setCardBrand(str4);
        qrcodeOpenDataTaskBean.setEmvCode(str3);
        qrcodeOpenDataTaskBean.setQueryFlag(z);
        startOpenTask(baseCardInfo, qrcodeOpenDataTaskBean, applyUnionPayCodeCallBack);
    }

    public static void applyPaymentCode(BaseCardInfo baseCardInfo, String str, ApplyUnionPayCodeCallBack applyUnionPayCodeCallBack) {
        // Applies with task id "2". applyPaymentCodeType1 differs only in passing "1".
        applyWithType(baseCardInfo, "2", str, applyUnionPayCodeCallBack);
    }

    /**
     * Same as applyPaymentCode, but the boolean is forwarded as the bean's query flag instead of
     * false.
     */
    public static void applyPaymentCodeSilently(BaseCardInfo baseCardInfo, String str, ApplyUnionPayCodeCallBack applyUnionPayCodeCallBack, boolean z) {
        applyWithOptions(baseCardInfo, "2", str, null, null, applyUnionPayCodeCallBack, z);
    }

    public static void applyPaymentCodeWithExtras(BaseCardInfo baseCardInfo, String str, String str2, String str3, ApplyUnionPayCodeCallBack applyUnionPayCodeCallBack) {
        applyWithExtras(baseCardInfo, "2", str, str2, str3, applyUnionPayCodeCallBack);
    }

    public static void applyPaymentCodeType1(BaseCardInfo baseCardInfo, String str, ApplyUnionPayCodeCallBack applyUnionPayCodeCallBack) {
        applyWithType(baseCardInfo, "1", str, applyUnionPayCodeCallBack);
    }

    /**
     * With a null callback nothing is posted. The card is handed back so the listener knows which
     * card failed.
     */
    public static void notifyFailure(final BaseCardInfo baseCardInfo, final ApplyUnionPayCodeCallBack applyUnionPayCodeCallBack) {
        if (applyUnionPayCodeCallBack != null) {
            UIUtil.runOnUiThread(new Runnable() {
                public void run() {
                    applyUnionPayCodeCallBack.onFailure(baseCardInfo);
                }
            });
        }
    }

    public static void notifySuccess(final QrcodeOpenResponse qrcodeOpenResponse, final BaseCardInfo baseCardInfo, final ApplyUnionPayCodeCallBack applyUnionPayCodeCallBack) {
        if (applyUnionPayCodeCallBack != null) {
            UIUtil.runOnUiThread(new Runnable() {
                public void run() {
                    applyUnionPayCodeCallBack.onSuccess(qrcodeOpenResponse, baseCardInfo);
                }
            });
        }
    }

    /**
     * Every task gets its context from the BaseCommonContext singleton, not from the caller.
     */
    public static Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * Resets both shared fields to null, so getQrTokenId and getTransactionIdentifier return null
     * until the next successful task.
     */
    public static void clearState() {
        transactionIdentifier = null;
        qrTokenId = null;
    }

    /**
     * Alias for clearState.
     */
    public static void clear() {
        clearState();
    }

    /**
     * Runs a bean the caller built itself. The null checks in startOpenTask still apply.
     */
    public static void openPayCode(BaseCardInfo baseCardInfo, QrcodeOpenDataTaskBean qrcodeOpenDataTaskBean,
        ApplyUnionPayCodeCallBack applyUnionPayCodeCallBack) {
        startOpenTask(baseCardInfo, qrcodeOpenDataTaskBean, applyUnionPayCodeCallBack);
    }

    /**
     * Applies one code for a terminal session without channel code or refresh; applyType is sent
     * as the apply and code type ("2" for an apply).
     */
    public static void applyPayCode(BaseCardInfo cardInfo, String applyType, String sessionId, String terminalId,
        ApplyUnionPayCodeCallBack callBack) {
        // No null check here: a null cardInfo reaches startOpenTask, which drops the request
        // without calling back.
        QrcodeOpenDataTaskBean bean = new QrcodeOpenDataTaskBean();
        bean.setCardInfo(cardInfo);
        bean.setApplyType(applyType);
        bean.setCodeType(applyType);
        bean.setCodeNum(1);
        bean.setSessionId(sessionId);
        bean.setTerminalId(terminalId);
        bean.setNeedRefresh(false);
        startOpenTask(cardInfo, bean, callBack);
    }

    public static void setQrTokenId(String str) {
        qrTokenId = str;
    }

    public static String getQrTokenId() {
        return qrTokenId;
    }

    public static String getTransactionIdentifier() {
        return transactionIdentifier;
    }

    public interface ApplyUnionPayCodeCallBack {
        void onFailure(BaseCardInfo baseCardInfo);

        void onSuccess(QrcodeOpenResponse qrcodeOpenResponse, BaseCardInfo baseCardInfo);
    }
}
