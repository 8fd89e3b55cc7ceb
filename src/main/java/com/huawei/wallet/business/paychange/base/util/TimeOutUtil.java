/*
 * Polls the transaction query service until a transaction reaches a final status, then reports the
 * outcome to a callback and to BI scene tracking. A start method stores the transaction, context
 * and callback, resets the counter and posts MSG_QUERY with a two-second delay to a private
 * handler thread. handleMessage counts the attempt and hands queryTransactionStatus to a thread
 * pool. That query either ends the cycle through notifyResult or posts another delayed MSG_QUERY,
 * so the loop alternates between the handler thread and pool threads, which share queryCount,
 * command and keepPolling.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.request.QueryTransactionRequest;
import com.huawei.wallet.business.paychange.base.response.QueryTransactionResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

/**
 * util ,query transaction result when transaction timeout
 */
public class TimeOutUtil {

    public static final String TAG = "TimeOutUtil";

    /**
     * Retry limit without keepPolling. The check queryCount < MAX_QUERY_COUNT runs after
     * handleMessage has incremented the count, so with 10 the tenth attempt that is still pending
     * ends in a PROCESS timeout.
     */
    public static final int MAX_QUERY_COUNT = 10;

    /**
     * Delay before every attempt, including the first, so ten attempts span at least about 20
     * seconds plus request time.
     */
    public static final int QUERY_DELAY_MS = 2000;

    public static final String HANDLER_THREAD_NAME = "timeOutHandlerThread";

    public static final int MSG_QUERY = 10000;

    /**
     * If both callbacks are set, notifyResult calls only timeOutCallBack.
     */
    public TimeOutCallBack timeOutCallBack;
    public TimeNewOutCallBack newTimeOutCallBack;

    /**
     * Counts MSG_QUERY messages handled since a start method reset it to 0. It is incremented on
     * the handler thread and read by the query running on a pool thread.
     */
    public int queryCount;

    /**
     * Command from the latest query response, or an empty string when the response or its command
     * is null. reportBi picks the BI scene from it and skips reporting when it is empty.
     */
    public String command;

    public String sceneId;

    public String transactionId;

    public Context context;

    /**
     * When true, the retry limit is ignored, so polling goes on until a final status or a
     * non-retry return code. Only the KeepPolling start methods assign it, so the other start
     * methods keep whatever value an earlier call left.
     */
    public boolean keepPolling = false;

    public final LocalHandler handler;

    /**
     * Construction method
     */
    public TimeOutUtil() {
        // Each instance starts its own looper thread, and the thread must be running before
        // getLooper can hand back its looper.
        HandlerThread handlerThread = new HandlerThread(HANDLER_THREAD_NAME);
        handlerThread.start();
        handler = new LocalHandler(handlerThread.getLooper());
    }

    /**
     * Only schedules work: the blocking query is submitted to a thread pool so this looper stays
     * free for the next delayed post.
     */
    public class LocalHandler extends Handler {
        public LocalHandler(Looper looper) {
            super(looper);
        }

        @Override

        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_QUERY) {
                queryCount++;
                LogPayChange.logWarn(TAG, "handleMessage MESSAGE_QUERY|count:" + queryCount, false);
                submitQueryTask();
            } else {
                LogPayChange.logWarn(TAG, "default handleMessage", false);
            }
        }
    }

    /**
     * Reports to BI before invoking the callback. The fourth argument reaches only the new
     * callback; callers in this class pass the response's cause code message there, or an empty
     * string on success.
     */
    public final void notifyResult(final String status, final String errorCode, final String errorMsg, final String operationType) {
        reportBi(status, errorCode, errorMsg);
        if (timeOutCallBack != null || newTimeOutCallBack != null) {
            LogPayChange.logWarn(TAG, "resultCallBack status:" + status, false);
            if (timeOutCallBack != null) {
                timeOutCallBack.onTimeout(status, errorCode, errorMsg);
            } else {
                newTimeOutCallBack.resultCallBack(status, errorCode, errorMsg, operationType);
            }
        }
    }

    /**
     * Handles the result of query the return code
     *
     * @param queryTransactionResponse response
     */
    public final void handleQueryReturnCode(final QueryTransactionResponse queryTransactionResponse) {
        // Reached only for a nonzero return code other than -4 with an empty transaction status.
        // Codes -1, -11 and -2 end with PROCESS and 1016110, differing only in message; code 2
        // retries. Any other code reports FAIL with 1016102, but only when context is set;
        // otherwise neither a callback nor a retry follows.
        if (-1 == queryTransactionResponse.getReturnCode()) {
            notifyResult("PROCESS", "1016110",
                     BaseCommonContext.getContext().getString(R.string.card_network_fail),
                    queryTransactionResponse.getCauseCodeMsg(null));
        } else if (-11 == queryTransactionResponse.getReturnCode()) {
            notifyResult("PROCESS", "1016110",
                    "connection time out", queryTransactionResponse.getCauseCodeMsg(null));
        } else if (-2 == queryTransactionResponse.getReturnCode()) {
            notifyResult("PROCESS", "1016110",
                    "connection fail", queryTransactionResponse.getCauseCodeMsg(null));
        } else if (2 == queryTransactionResponse.getReturnCode()) {
            // Return code 2 schedules another query. Once the limit is reached without
            // keepPolling, it ends with a "PROCESS" timeout.
            if (queryCount < MAX_QUERY_COUNT || keepPolling) {
                handler.sendEmptyMessageDelayed(MSG_QUERY, QUERY_DELAY_MS);
            } else {
                notifyResult("PROCESS", "1016110",
                        BaseCommonContext.getContext().getString(R.string.hwpay_request_timeout),
                        queryTransactionResponse.getCauseCodeMsg(null));
            }
        } else {
            if (context != null) {
                notifyResult("FAIL", "1016102",
                        context.getString(PayChangeConstant.SERVER_ERROR_RES_ID),
                        queryTransactionResponse.getCauseCodeMsg(null));
            }
        }
    }

    /**
     * Query transaction status
     */
    public final void queryTransactionStatus() {
        // Runs on a pool thread and blocks on the service call, building a fresh request and
        // service for each attempt.
        final QueryTransactionRequest request = new QueryTransactionRequest();
        request.setTransactionId(transactionId);
        final CommonServiceImp mCommonServiceImp = new CommonServiceImp(context);
        final QueryTransactionResponse response = mCommonServiceImp.queryTransaction(request);
        // Refreshed on every attempt, so the BI report uses the command from the last response.
        if (response != null && response.getCommand() != null) {
            command = response.getCommand();
        } else {
            command = "";
        }
        if (response != null) {
            // Return code 0 ends only on an empty status (FAIL) or SUCCESS, compared ignoring
            // case; any other status falls through to the retry step below.
            if (response.getReturnCode() == 0) {
                final String transStatus = response.getTransStatus();
                if (StringUtil.isEmpty(transStatus, true)) {
                    LogPayChange.logWarn(TAG, "the TransStatus is empty", false);
                    notifyResult("FAIL", "1016102",
                            BaseCommonContext.getContext().getString(PayChangeConstant.SERVER_ERROR_RES_ID),
                            response.getCauseCodeMsg(null));
                    return;
                }
                if ("SUCCESS".equalsIgnoreCase(transStatus)) {
                    notifyResult("SUCCESS", "", response.getExtend(), "");
                    return;
                }
            } else {
                final String transStatus = response.getTransStatus();
                // Return code -4 ends at once with FAIL and the code itself as the error code,
                // before the status is examined.
                if (-4 == response.getReturnCode()) {
                    String errorMsg = BaseCommonContext.getContext().getString(R.string.wb_request_control_global);
                    notifyResult("FAIL", String.valueOf(response.getReturnCode()),
                            errorMsg, response.getCauseCodeMsg(null));
                    return;
                }
                // With a nonzero code, an empty status defers to handleQueryReturnCode, FAIL ends
                // with the server's error code and message, and any other status retries below.
                if (StringUtil.isEmpty(transStatus, true)) {
                    LogPayChange.logWarn(TAG, "the TransStatus is empty, the returncode is " + response.getReturnCode(), false);
                    handleQueryReturnCode(response);
                    return;
                } else if ("FAIL".equalsIgnoreCase(transStatus)) {
                    LogPayChange.logWarn(TAG, "the TransStatus is fail", false);
                    notifyResult("FAIL", response.getErrorCode(),
                            response.getErrorCodeMsg(""), response.getCauseCodeMsg(null));
                    return;
                }
            }
        }
        // Shared retry step, also reached when response is null. Without keepPolling: on the tenth
        // handled message queryCount is 10, the check fails, and a PROCESS timeout is reported
        // instead of another post.
        if (queryCount < MAX_QUERY_COUNT || keepPolling) {
            handler.sendEmptyMessageDelayed(MSG_QUERY, QUERY_DELAY_MS);
        } else {
            notifyResult("PROCESS", "1016110",
                    BaseCommonContext.getContext().getString(R.string.hwpay_request_timeout),
                    response != null ? response.getCauseCodeMsg(null) : "");
        }
    }

    /**
     * Known commands map to a fixed scene pair. An unknown command leaves sceneInfo null, and that
     * null is still passed to updateSceneInfo.
     */
    public final void reportBi(String status, String errorCode, String errorMsg) {
        if (StringUtil.isEmpty(command, true)) {
            LogPayChange.logWarn(TAG, "cmd is null, report null", false);
            return;
        }
        LogPayChange.logWarn(TAG, "cmd is " + command, false);
        PayChangeSceneInfo sceneInfo = null;
        if ("coin.finance.mfund.trade.unsubscribe".equals(command)) {
            sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_015",
                    "Wallet_paychange_015004");
        } else if ("coin.account.cancel.check".equals(command)) {
            sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_005",
                    "Wallet_paychange_005001");
        } else if ("coin.account.cancel".equals(command)) {
            sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_005",
                    "Wallet_paychange_005003");
        } else if ("coin.finance.mfund.trade.subscribe".equals(command)) {
            sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_016",
                    "Wallet_paychange_016001");
        } else if ("coin.otp.verify".equals(command)) {
            sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_007",
                    "Wallet_paychange_007003");
        } else if ("coin.loan.confirm".equals(command)) {
            sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_019",
                    "Wallet_paychange_019007");
        } else if ("coin.creditcard.repayment".equals(command)) {
            sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_020",
                    "Wallet_paychange_020006");
        } else {
            LogPayChange.logWarn(TAG, "do nothing", false);
        }
        if (sceneInfo != null) {
            sceneInfo.setBankId(sceneId);
        }
        // SUCCESS is sent as result "0" with flag "0"; any other status is sent as its own text
        // with flag "-1", e.g. FAIL gives "FAIL" and "-1".
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo,
                status.equals("SUCCESS") ? "0" : status, errorMsg, errorCode,
                "SUCCESS".equals(status) ? "0" : "-1");
    }

    /**
     * Settings SceneId
     *
     * @param sceneId scene id
     */
    public void setSceneId(final String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * The next MSG_QUERY is posted only after this query finishes, so attempts never overlap.
     */
    public final void submitQueryTask() {
        ThreadPoolFactory.executeByType(10010, TAG, "startQueryResult", this::queryTransactionStatus);
    }

    /**
     * start with new callback
     *
     * @param context       context
     * @param transactionId transactionID
     * @param callBack      callback
     */
    public void startWithNewCallBack(final Context context,
                                     final String transactionId,
                                     final TimeNewOutCallBack callBack) {
        // Resets the counter but not keepPolling or the legacy callback, so values left by an
        // earlier start on the same instance still apply.
        newTimeOutCallBack = callBack;
        this.transactionId = transactionId;
        this.context = context;
        queryCount = 0;
        handler.sendEmptyMessageDelayed(MSG_QUERY, QUERY_DELAY_MS);
    }

    /**
     * start with old callback
     *
     * @param context       context
     * @param transactionId transactionID
     * @param callBack      callback
     */
    @Deprecated
    public void startWithCallBack(final Context context,
                                  final String transactionId,
                                  final TimeOutCallBack callBack) {
        timeOutCallBack = callBack;
        this.transactionId = transactionId;
        this.context = context;
        queryCount = 0;
        handler.sendEmptyMessageDelayed(MSG_QUERY, QUERY_DELAY_MS);
    }

    /**
     * start with new callback ,continue to ask whether the success
     *
     * @param keepPolling   isKeepPolling
     * @param context       context
     * @param transactionId transactionID
     * @param callback      callback
     */
    public void startWithNewCallBackKeepPolling(final boolean keepPolling,
                                                final Context context,
                                                final String transactionId,
                                                final TimeNewOutCallBack callback) {
        newTimeOutCallBack = callback;
        this.transactionId = transactionId;
        this.context = context;
        queryCount = 0;
        this.keepPolling = keepPolling;
        handler.sendEmptyMessageDelayed(MSG_QUERY, QUERY_DELAY_MS);
    }

    /**
     * start with old callback ,continue to ask whether the success
     *
     * @param keepPolling   isKeepPolling
     * @param context       context
     * @param transactionId transactionID
     * @param callback      callback
     */
    @Deprecated
    public void startWithCallBackKeepPolling(final boolean keepPolling,
                                             final Context context,
                                             final String transactionId,
                                             final TimeOutCallBack callback) {
        timeOutCallBack = callback;
        this.transactionId = transactionId;
        this.context = context;
        queryCount = 0;
        this.keepPolling = keepPolling;
        handler.sendEmptyMessageDelayed(MSG_QUERY, QUERY_DELAY_MS);
    }
}
