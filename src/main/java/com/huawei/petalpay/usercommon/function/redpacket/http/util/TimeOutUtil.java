/*
 * Polls a transaction's status by ID in the background until it reaches an outcome or the poll
 * limit, then reports it through a TimeNewOutCallBack. timeOutOperate stores the ID and callback,
 * resets the counter and posts a delayed query message to a handler on its own HandlerThread. Each
 * such message bumps mCount and hands the network query to a thread pool. From there the code
 * either reports SUCCESS, FAIL or PROCESS, or posts the next delayed message, so the chain ends
 * only when a callback fires. mCount, mTransId and the callback are shared between the handler
 * thread and the pool threads.
 */
package com.huawei.petalpay.usercommon.function.redpacket.http.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.paychange.PayChangeRequestWrapper;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.redpacket.http.response.QueryTransactionResponse;
import com.huawei.petalpay.usercommon.function.redpacket.http.service.ActivityServiceImpl;

public class TimeOutUtil {
    private static final String TAG = "TimeOutUtil";

    private static final String HANDLER_NAME = "timeOutHandlerThread";

    private static final int MESSAGE_QUERY = 10000;

    /**
     * Delay in milliseconds before each query, including the first one.
     */
    private static final int MESSAGE_QUERY_DELAY = 2 * 1000;

    /**
     * With the count incremented before each query, the tenth query is the last one, so polling
     * gives up after about 20 seconds of delays.
     */
    private static final int QUERY_COUNT_MAX = 10;

    /**
     * Error code reported together with a PROCESS result.
     */
    public static final String ACCOUNT_OPEN_TIMEOUT = "1016110";

    /**
     * Error code reported together with a FAIL result.
     */
    public static final String INTERACTION_FAILED = "1016102";

    /**
     * Set only when the constructor gets a non-null context; it is used for resource strings and
     * to build the query service.
     */
    private Context mContext;

    private String mTransId;

    private LocalHandler mHandler;

    private HandlerThread handlerThread;

    /**
     * Number of queries started for the current transaction: reset in timeOutOperate, incremented
     * on the handler thread and read on pool threads.
     */
    private int mCount;

    private boolean mIsProcess = false;

    public TimeOutUtil(Context context) {
        if (context == null) {
            LogPetalPay.error(TAG, "context is null");
            return;
        }
        mContext = context;
        handlerThread = new HandlerThread(HANDLER_NAME);
        handlerThread.start();
        mHandler = new LocalHandler(handlerThread.getLooper());
    }

    public class LocalHandler extends Handler {
        public LocalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            // The count is incremented before querying, so the first query sees mCount equal to 1.
            if (msg.what == MESSAGE_QUERY) {
                mCount = mCount + 1;
                LogPetalPay.info(TAG, "handleMessage MESSAGE_QUERY|count:" + mCount, false);
                startQueryResult();
            } else {
                LogPetalPay.info(TAG, "default handleMessage", false);
            }
        }
    }

    private TimeNewOutCallBack timeNewOutCallBack;

    private void callBackForResult(String resultCode, String errorCode, String errorMessage, String causeCode) {
        // Results are dropped silently when no callback has been registered.
        if (null != timeNewOutCallBack) {
            LogPetalPay.info(TAG, "resultCallBack status:" + resultCode, false);
            timeNewOutCallBack.resultCallBack(resultCode, errorCode, errorMessage, causeCode);
        }
    }

    private void startQueryResult() {
        // The blocking network query runs on the pool, so the handler thread only counts and
        // schedules.
        ThreadPoolManagerUtils.execute(() -> {
            PayChangeRequestWrapper payChangeRequestWrapper = new PayChangeRequestWrapper();
            payChangeRequestWrapper.setTransactionId(mTransId);
            QueryTransactionResponse queryTransactionResponse =
                    new ActivityServiceImpl(mContext).queryTransaction(payChangeRequestWrapper);

            // A null response becomes a synthetic one with code -99, which dealFailResponse
            // reports as FAIL with INTERACTION_FAILED, because -99 is none of -1, -11, -2 or 2.
            if (queryTransactionResponse == null) {
                QueryTransactionResponse queryResponseEmptyResult = new QueryTransactionResponse();
                queryResponseEmptyResult.setResultCode(-99);
                queryResponseEmptyResult.setResultDesc(mContext.getResources().getString(R.string.petalpay_common_system_error));
                dealFailResponse(queryResponseEmptyResult);
                return;
            } else if (queryTransactionResponse.getReturnCode() == 0) {
                // Return code 0 with status SUCCESS succeeds, passing the extend field as the
                // message; an empty status fails, and any other status falls through to the
                // retry-or-timeout step.
                String transStatus = queryTransactionResponse.getTransStatus();
                if (StringUtil.isEmpty(transStatus, true)) {
                    LogPetalPay.info(TAG, "the TransStatus is empty", false);
                    callBackForResult("FAIL", INTERACTION_FAILED,
                            mContext.getResources().getString(R.string.petalpay_error_system_error),
                            queryTransactionResponse.getCauseCodeMsg(null));
                    return;
                }
                if ("SUCCESS".equalsIgnoreCase(transStatus)) {
                    callBackForResult("SUCCESS", "", queryTransactionResponse.getExtend(), "");
                    return;
                }
            } else {
                // Despite its name, this holds the transaction status, not the numeric return
                // code.
                String returnCode = queryTransactionResponse.getTransStatus();
                // A return code of -4 fails at once and passes the number itself as the error
                // code, for example "-4".
                if (-4 == queryTransactionResponse.getReturnCode()) {
                    callBackForResult("FAIL", queryTransactionResponse.getReturnCode() + "",
                            mContext.getResources().getString(R.string.petalpay_redpacket_server_overload_error),
                            queryTransactionResponse.getCauseCodeMsg(null));
                    return;
                }
                // With no status, the numeric return code decides the outcome in dealFailResponse.
                if (StringUtil.isEmpty(returnCode, true)) {
                    LogPetalPay.info(TAG, "the TransStatus is empty, the returncode is " +
                            queryTransactionResponse.getReturnCode(), false);
                    dealFailResponse(queryTransactionResponse);
                    return;
                }
                // Only an explicit FAIL status ends polling here; any other status retries.
                if ("FAIL".equalsIgnoreCase(returnCode)) {
                    LogPetalPay.info(TAG, "the TransStatus is fail", false);
                    callBackForResult("FAIL", queryTransactionResponse.getErrorCode(),
                            queryTransactionResponse.getErrorCodeMsg(""), queryTransactionResponse.getCauseCodeMsg(null));
                    return;
                }
            }
            // Example: at the tenth query, with the status still pending, mCount is 10, so PROCESS
            // with ACCOUNT_OPEN_TIMEOUT is reported instead of scheduling an eleventh query.
            if (mCount >= QUERY_COUNT_MAX && !mIsProcess) {
                callBackForResult("PROCESS", ACCOUNT_OPEN_TIMEOUT, "time out",
                        queryTransactionResponse.getCauseCodeMsg(null));
            } else {
                mHandler.sendEmptyMessageDelayed(MESSAGE_QUERY, MESSAGE_QUERY_DELAY);
            }
        });
    }

    /**
     * Return codes -1, -11 and -2 are reported as "PROCESS" because the outcome is unknown. Return
     * code 2 keeps polling, and at the limit it ends with "PROCESS" too. Every other code is
     * reported as "FAIL".
     */
    private void dealFailResponse(QueryTransactionResponse queryTransactionResponse) {
        String retCode = "";
        String errorCode = "";
        // retCode ends up as the callback's message and errorCode as its cause code, not as its
        // result and error codes.
        if (-1 == queryTransactionResponse.getReturnCode()) {
            retCode = mContext.getResources().getString(R.string.petalpay_network_fail);
            errorCode = queryTransactionResponse.getCauseCodeMsg(null);
        } else if (-11 == queryTransactionResponse.getReturnCode()) {
            retCode = "connection time out";
            errorCode = queryTransactionResponse.getCauseCodeMsg(null);
        } else if (-2 == queryTransactionResponse.getReturnCode()) {
            retCode = "connection fail";
            errorCode = queryTransactionResponse.getCauseCodeMsg(null);
        } else {
            if (2 == queryTransactionResponse.getReturnCode()) {
                // Uses the same limit rule as startQueryResult, so a code-2 reply either retries
                // after the delay or times out as PROCESS.
                if (mCount >= QUERY_COUNT_MAX && !mIsProcess) {
                    callBackForResult("PROCESS", ACCOUNT_OPEN_TIMEOUT, "time out",
                            queryTransactionResponse.getCauseCodeMsg(null));
                    return;
                }
                mHandler.sendEmptyMessageDelayed(MESSAGE_QUERY, MESSAGE_QUERY_DELAY);
                return;
            }
            errorCode = INTERACTION_FAILED;
            // When no context is available, no message can be loaded and no callback is made.
            if (null != mContext) {
                retCode = mContext.getResources().getString(R.string.petalpay_redpacket_server_overload_error);
                callBackForResult("FAIL", errorCode, retCode, queryTransactionResponse.getCauseCodeMsg(null));
            }
            return;
        }
        callBackForResult("PROCESS", ACCOUNT_OPEN_TIMEOUT, retCode, errorCode);
    }

    /**
     * Processes the timeout.
     *
     * @param transId transaction ID.
     */
    public void timeOutOperate(String transId, TimeNewOutCallBack callBack) {
        // Pending messages from an earlier call are not removed, so a call made while polling adds
        // a second query chain that shares mCount and the new callback.
        timeNewOutCallBack = callBack;
        mTransId = transId;
        mCount = 0;

        // The first query runs only after the delay, not immediately.
        mHandler.sendEmptyMessageDelayed(MESSAGE_QUERY, MESSAGE_QUERY_DELAY);
    }

}
