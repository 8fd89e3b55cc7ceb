/*
 * Tracks the state of each payment request in static maps keyed by the calling app's pid string,
 * and hands results back to a client waiting on a lock object. addRequestInfo stores a request
 * and, for a positive payMode, schedules a timer task on a shared Timer. When that task fires, it
 * clears the request's enableLog flag, so isRequestInvalid then reports the request as invalid.
 * exitPay records a JSON result or a fallback error result, wakes any ClientObject registered for
 * the pid with notifyAll, and then calls removeRequest, which drops the pid's request, report, pay
 * type and channel entries and cancels its timer.
 */
package com.huawei.android.hwpay.service;

import android.text.TextUtils;

import com.huawei.pay.R;
import com.huawei.pay.logic.bi.PayAnalytics;
import com.huawei.pay.model.MyPayType;
import com.huawei.pay.model.PayResult;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.model.RequestInfo;
import com.huawei.pay.model.ShiftCaChannelReport;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    public static final long MIN_TIMEOUT_SECONDS = 60;
    public static final String TAG = "ServiceManager";
    public static Timer requestTimer;
    /**
     * Lock objects keyed by pid; exitPay flags and notifies the one for the finished request.
     */
    public static final Map<String, ClientObject> clientObjects = new HashMap();
    /**
     * Result JSON keyed by pid; removeRequest leaves this map alone, so a result stored by exitPay
     * outlives the other per-pid entries.
     */
    public static final Map<String, String> payResults = new HashMap();
    public static final Map<String, MyPayType> payTypes = new ConcurrentHashMap();
    public static final Map<String, ReportEntity> reportEntities = new ConcurrentHashMap();
    public static final Map<String, RequestInfo> requestInfos = new ConcurrentHashMap();
    /**
     * Pending timeout task per pid, kept so that a newer request or removeRequest can cancel the
     * earlier task.
     */
    public static final Map<String, MyTimerTask> timerTasks = new HashMap();
    public static final Map<String, ShiftCaChannelReport> shiftCaChannelReports = new ConcurrentHashMap();

    public static class ClientObject {
        /**
         * Set by exitPay, under this object's monitor, just before notifyAll.
         */
        public boolean finished = false;

        public ClientObject() {
        }

        public boolean isFinished() {
            return this.finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }
    }

    public static class MyTimerTask extends TimerTask {
        public String pid;

        public MyTimerTask(String pid) {
            this.pid = pid;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(this.pid)) {
                LogC.e(ServiceManager.getLogTag(), "MyTimerTask pid is null", false);
                return;
            }
            // The task may fire after the entry was dropped; a missing request is logged and
            // ignored.
            RequestInfo requestInfo = (RequestInfo) ServiceManager.getRequestInfos().get(this.pid);
            if (requestInfo == null) {
                LogC.e(ServiceManager.getLogTag(), "MyTimerTask requestInfo is null", false);
                return;
            }
            LogC.i(ServiceManager.getLogTag(), "MyTimerTask: payment request is out of time and invalid.", false);
            // Clearing enableLog is what marks the request as timed out for isRequestInvalid.
            requestInfo.setEnableLog(false);
            ServiceManager.getRequestInfos().put(this.pid, requestInfo);
        }
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Map getRequestInfos() {
        return requestInfos;
    }

    /**
     * Empty pids are ignored. The result and client lock maps are not touched here, so exitPay can
     * call this after storing a result.
     */
    public static void removeRequest(String callingPid) {
        if (!TextUtils.isEmpty(callingPid)) {
            PayAnalytics.removePaymentStart(callingPid);
            removeSignKey(callingPid);
            requestInfos.remove(callingPid);
            reportEntities.remove(callingPid);
            payTypes.remove(callingPid);
            shiftCaChannelReports.remove(callingPid);
            // Cancelling keeps a finished request's timeout from later flagging a new request
            // stored under the same pid.
            TimerTask requestTimerTask = timerTasks.remove(callingPid);
            if (requestTimerTask != null) {
                requestTimerTask.cancel();
            }
        }
    }

    public static void exitPay(PayResult payResult, String callingPid, String transId, boolean hasPaid) {
        // The completion report is sent before the pid check, so it goes out even when the pid is
        // empty.
        if (hasPaid) {
            PayAnalytics.reportPaymentComplete(PayCommonContext.getInstance().getContext(), callingPid, transId, payResult);
        }
        if (TextUtils.isEmpty(callingPid)) {
            LogC.e(TAG, "callingPid is null or empty.", 907118001, LogErrorConstant.buildErrorParams("ServiceManager.exitPay", "pid"), false);
            return;
        }
        if (payResult != null) {
            payResults.put(callingPid, payResult.toJsonString());
        } else {
            // With no result given, a fallback is built only if nothing was stored earlier for
            // this pid and the request is still known; an earlier stored result is kept as it is.
            Object ret = payResults.get(callingPid);
            RequestInfo requestInfo = requestInfos.get(callingPid);
            if (ret == null && requestInfo != null) {
                LogC.i(TAG, "null result", false);
                // The fallback copies the request's user name, request id and amount, passes the
                // current time in milliseconds as a string, and gets a fixed error code and a
                // message from resources.
                PayResult payResultErr = new PayResult(callingPid, requestInfo.getUserName(), requestInfo.getRequestId(), requestInfo.getAmount(), String.valueOf(System.currentTimeMillis()));
                payResultErr.setReturnCode("30099");
                payResultErr.setErrMsg(PayCommonContext.getInstance().getContext().getResources().getString(R.string.returnCode30099des));
                payResults.put(callingPid, payResultErr.toJsonString());
            }
        }
        // wake up the client waiting for this payment result
        if (clientObjects.get(callingPid) != null) {
            // The finished flag is set and notifyAll is called while holding that object's
            // monitor, as Object.notifyAll requires; without the lock it would throw
            // IllegalMonitorStateException.
            synchronized (clientObjects.get(callingPid)) {
                clientObjects.get(callingPid).setFinished(true);
                clientObjects.get(callingPid).notifyAll();
            }
        } else {
            // With no client waiting for this pid, the stored result is discarded.
            try {
                payResults.remove(callingPid);
            } catch (UnsupportedOperationException e) {
                LogC.i(TAG, "remove payInfo exception", false);
            }
        }
        // Runs on every path past the pid check, so the request's state and timer are cleared
        // whether or not a client was woken.
        removeRequest(callingPid);
    }

    public static MyPayType getMyPayType(String appPid) {
        if (!TextUtils.isEmpty(appPid)) {
            return payTypes.get(appPid);
        }
        LogC.e(TAG, "getMyPayType appPid is null .", false);
        return null;
    }

    public static ReportEntity getReportEntity(String appPid) {
        if (!TextUtils.isEmpty(appPid)) {
            return reportEntities.get(appPid);
        }
        LogC.e(TAG, "getReportInfo appPid is null .", false);
        return null;
    }

    public static RequestInfo getRequestInfo(String callingPid) {
        if (TextUtils.isEmpty(callingPid)) {
            return null;
        }
        return requestInfos.get(callingPid);
    }

    public static ShiftCaChannelReport getShiftCaChannelInfo(String appPid) {
        if (!TextUtils.isEmpty(appPid)) {
            return shiftCaChannelReports.get(appPid);
        }
        LogC.e(TAG, "getShiftCaChannelInfo appPid is null .", false);
        return null;
    }

    /**
     * An empty pid and an unknown pid both count as invalid. Otherwise the inverse of the stored
     * request's enableLog flag is returned; the timeout task sets that flag to false.
     */
    public static boolean isRequestInvalid(String callingPid) {
        if (TextUtils.isEmpty(callingPid)) {
            return true;
        }
        RequestInfo info = requestInfos.get(callingPid);
        if (info != null) {
            return !info.isEnableLog();
        }
        return true;
    }

    public static void putMyPayType(String appPid, MyPayType myPayType) {
        if (TextUtils.isEmpty(appPid) || myPayType == null) {
            LogC.e(TAG, "putMyPayType appPid is null or myPayType is null.", false);
        } else {
            payTypes.put(appPid, myPayType);
        }
    }

    public static void addReportEntity(String appPid, ReportEntity reportEntity) {
        if (TextUtils.isEmpty(appPid) || reportEntity == null) {
            LogC.e(TAG, "addReportEntity appPid is null or reportEntity is null.", false);
        } else {
            reportEntities.put(appPid, reportEntity);
        }
    }

    public static void addRequestInfo(String appPid, RequestInfo requestInfo) {
        if (TextUtils.isEmpty(appPid) || requestInfo == null) {
            LogC.e(TAG, "addRequestInfo appPid is null or requestInfo is null.", false);
            return;
        }
        // payMode serves as the timeout in seconds; a value of zero or less schedules no timer, so
        // the request stays valid until it is removed.
        startRequestTimer(appPid, requestInfo.getPayMode());
        requestInfos.put(appPid, requestInfo);
    }

    public static void putShiftCaChannelInfo(String appPid, ShiftCaChannelReport shiftCaChannelReport) {
        if (TextUtils.isEmpty(appPid) || shiftCaChannelReport == null) {
            LogC.e(TAG, "putShiftCaChannelInfo appPid is null or reportEntity is null.", false);
        } else {
            shiftCaChannelReports.put(appPid, shiftCaChannelReport);
        }
    }

    public static void removeSignKey(String callingPid) {
        // Needs a non-null pid, which removeRequest checks before calling. Keys are removed
        // through SignUtil for every pid except one fixed value.
        if (!callingPid.equals("com.huawei.wallet")) {
            SignUtil.removeKey(callingPid);
        }
    }

    /**
     * Synchronized on the class so that the lazy Timer creation and the replace-and-cancel of a
     * pid's task do not interleave between callers.
     */
    public static synchronized void startRequestTimer(String callingPid, long payMode) {
        if (requestTimer == null) {
            // One named Timer, created on first use, runs every timeout task on its single
            // background thread.
            requestTimer = new Timer("PayRequestTimer");
        }
        if (payMode > 0 && !TextUtils.isEmpty(callingPid)) {
            // timeout in seconds, never shorter than MIN_TIMEOUT_SECONDS
            if (payMode < 60) {
                // Example: payMode 30 is raised to 60 and scheduled for 60000 ms, while payMode
                // 120 is kept and fires after 120000 ms.
                payMode = MIN_TIMEOUT_SECONDS;
            }
            MyTimerTask myTimerTask = new MyTimerTask(callingPid);
            requestTimer.schedule(myTimerTask, payMode * 1000);
            // Replacing a pid's task cancels the previous one, so only the latest request for a
            // pid can time out.
            MyTimerTask oldTask = timerTasks.put(callingPid, myTimerTask);
            if (oldTask != null) {
                oldTask.cancel();
            }
            LogC.i(TAG, "payment request start timertask and schedule " + payMode * 1000, false);
        }
    }
}
