/*
 * Runs one step of a chain of UnionPay QuickPass auth steps, and subclasses supply the step
 * itself. A subclass calls startProcess first, which stores the UnionPayAuthInfo shared along the
 * chain and registers it with UnionPayQuickPassAuthUtil. It then calls processOrFail to advance:
 * if the activity is still alive, the overridden processNext builds the next processor and starts
 * it. Otherwise, or at any terminal outcome, finishWithResult ends the chain. That call delivers
 * the result to the callback on a pool thread and reports it for analytics.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.uprealname.ui.activity.UPRealNameEditActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.UpAccountReportEvent;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * Union Pay auth base processor
 *
 */
public abstract class UnionPayAuthBaseProcessor {
    /**
     * Shared tag for every processor's log lines and analytics log reports; the concrete class
     * name is added per message.
     */
    public static final String TAG = "BankCard_UnionPay_Auth_Processor";

    /**
     * Auth or input information when process union pay.
     */
    public UnionPayAuthInfo authInfo;

    /**
     * The instance of next processor, implement auth process in processor by order.
     */
    public UnionPayAuthBaseProcessor nextProcessor;

    /**
     * Whether the processor is processing.
     */
    public boolean processing;

    /**
     * A weak reference used to receive activity.
     */
    public WeakReference<Activity> activityRef;

    /**
     * finishWithResult result notify. 0-success 1-process faild 2-process break by user.
     */
    public final CommonCallBack<UnionPayAuthInfo, ErrorInfo> callback;

    /**
     * Simple name of the concrete subclass, prefixed as "name|" to each message so steps of one
     * chain can be told apart in logs.
     */
    public final String className;

    /**
     * The activity is held weakly, so activityRef.get() may return null later; callers check
     * isActivityAlive or must tolerate null.
     */
    public UnionPayAuthBaseProcessor(Activity activity,
        CommonCallBack<UnionPayAuthInfo, ErrorInfo> callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        className = this.getClass().getSimpleName();
    }

    /**
     * Returns false when the reference or its activity is gone, or when the activity is finishing
     * or destroyed, and logs which case applied.
     */
    public final boolean isActivityAlive() {
        if (null == activityRef || null == activityRef.get()) {
            logInfo("activity is released");
            return false;
        } else if (activityRef.get().isFinishing() || activityRef.get().isDestroyed()) {
            logInfo("activity is finishing");
            return false;
        } else {
            return true;
        }
    }

    /**
     * return up auth process result.
     *
     * @param result process result. 0-success 1-process fail 2-process break by user.
     * @param errorInfo error info.
     */
    public void finishWithResult(final int result, final ErrorInfo errorInfo) {
        // The callback runs on a pool thread, while reportAuthResult runs on the caller's thread
        // right away rather than after the callback.
        ThreadPoolFactory.execute(10010, className, "queryAuthInfo",
            new WalletRunnable() {
                @Override
                public void run() {
                    notifyCallback(result, errorInfo);
                }
            });
        reportAuthResult(result, errorInfo);
    }

    /**
     * Precondition: startProcess has set authInfo, since it is dereferenced without a null check.
     * On success without keep-progress, the loading view is dismissed and the real-name edit
     * screen is closed. The result is delivered only if the activity is alive or the card BI info
     * marks a third-party invoke; otherwise it is dropped.
     */
    public final void notifyCallback(int result, ErrorInfo errorInfo) {
        UnionPayQuickPassAuthUtil.setCurrentAuth(null);
        if (result == 0 && !authInfo.isNeedKeepProgress()) {
            ConvergenceUtil.dismissLoading(activityRef.get());
            WalletActivityManager.finishActivity(UPRealNameEditActivity.class.getName());
        }
        if (null != callback) {
            if (isActivityAlive() || BankCardCommonUtil.isThirdPartyInvoke(authInfo.getCardBiInfo())) {
                callback.onResult3(result, authInfo, errorInfo);
            }
        }
    }

    /**
     * Writes the message to the local log and also sends it to the analytics log.
     */
    public final void logAndReport(String logMsg) {
        logInfo(logMsg);
        BaseHianalyticsUtil.reportLog(TAG, className + "|" + logMsg);
    }

    public final void logInfo(String logMsg) {
        LogC.info(TAG, className + "|" + logMsg, false);
    }

    /**
     * Guard before advancing: a dead activity ends the chain with result 1 instead of starting the
     * next processor on a null activity.
     */
    public final void processOrFail() {
        if (!isActivityAlive()) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorMessage("activity is released or finishing.");
            finishWithResult(1, errorInfo);
        } else {
            processNext();
        }
    }

    /**
     * Subclasses call this first so authInfo is set before they read it.
     */
    public void startProcess(UnionPayAuthInfo authInfo) {
        logAndReport("start to process");
        this.authInfo = authInfo;
        UnionPayQuickPassAuthUtil.setCurrentAuth(authInfo);
    }

    /**
     * The base version only logs and clears processing; subclasses override it to create and start
     * the next processor.
     */
    public void processNext() {
        logAndReport("start to process next");
        processing = false;
    }

    /**
     * Example: result 1, fromType F, petal scene P and error message x give "UnionPay QuickPass
     * auth failed, fromType = F, authWithPetal = P, msg = x". A result outside 0 to 2 adds no
     * leading phrase. The analytics event is sent only when authInfo is an auth process, with
     * successFlag set to the result as a string.
     */
    public void reportAuthResult(int result, ErrorInfo errorInfo) {
        final String successFlag = "successFlag";
        final String fromType = "fromType";

        StringBuilder logMsg = new StringBuilder();
        switch (result) {
            case 0:
                logMsg.append("UnionPay QuickPass auth success");
                break;
            case 1:
                logMsg.append("UnionPay QuickPass auth failed");
                break;
            case 2:
                logMsg.append("UnionPay QuickPass auth cancel");
                break;
            default:
                break;
        }
        if (null != authInfo) {
            logMsg.append(", fromType = ").append(authInfo.getFromType())
                    .append(", authWithPetal = ").append(authInfo.getPetalAuthScene());
            if (authInfo.isAuthProcess()) {
                LinkedHashMap<String, String> extraLogMap =
                        BankCardPackageReportUtil.buildBaseReportMap(BaseCommonContext.getAppContext());
                extraLogMap.put(successFlag, String.valueOf(result));
                extraLogMap.put(fromType, authInfo.getFromType());
                ConvergenceBindCardReportUtils
                        .appendCardBiInfo(extraLogMap, authInfo.getCardBiInfo());
                WalletHiAnalytics.reportEvent(0, UpAccountReportEvent.EVENT_AUTH_RESULT, extraLogMap);
            }
        }
        if (null != errorInfo) {
            logMsg.append(", msg = ").append(errorInfo.getErrorMessage());
        }
        logAndReport(logMsg.toString());
    }
}
