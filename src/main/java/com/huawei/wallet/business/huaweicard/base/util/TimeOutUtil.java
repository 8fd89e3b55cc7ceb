/*
 * Polls a transaction-query service in a loop on a background HandlerThread until a final status
 * arrives or a count limit is hit, reporting through a TimeOutCallBack. A start method stores the
 * callback and transaction id, sets count to -1 and posts MSG_QUERY. LocalHandler then raises
 * count and calls startQuery, which runs the request on a pool thread and updates command. After
 * that it either notifies a result and stops, or calls scheduleNextQuery to post the next
 * MSG_QUERY. Responses whose command is in specialCommands switch to the 5000 ms delay and a
 * higher limit, and forceQuery lifts the limits altogether.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.huawei.wallet.business.huaweicard.base.request.QueryTransactionRequest;
import com.huawei.wallet.business.huaweicard.base.response.QueryTransactionResponse;
import com.huawei.wallet.business.huaweicard.base.service.CommonServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Deprecated
public class TimeOutUtil {
    public static final String TAG = TimeOutUtil.class.getSimpleName();

    public static final String handlerThreadName = "timeOutHandlerThread";

    /**
     * Delay in milliseconds between queries while useLongDelay is false; longDelay, also in
     * milliseconds, takes over once it is set.
     */
    public static final int shortDelay = 2000;

    public static final int longDelay = 5000;

    public static final int initialCount = 0;

    /**
     * Limit for ordinary commands, checked after each response. The first query runs with count 0,
     * so counts 0 to 9 schedule another query and the 11th query, at count 10, ends with PROCESS.
     */
    public static final int normalMaxCount = 10;

    /**
     * Limit for commands in specialCommands; counted the same way, it allows up to 15 queries.
     */
    public static final int extendedMaxCount = 14;

    /**
     * The only what value LocalHandler acts on; each delivery runs one query.
     */
    public static final int MSG_QUERY = 10000;

    /**
     * Commands that switch polling to longDelay and extendedMaxCount; List.contains makes the
     * match exact and case-sensitive.
     */
    public static final List<String> specialCommands = Collections.unmodifiableList(Arrays
        .asList("hcard.apply.step3", "hcard.supplement.create", "hcard.paychannel.bind", "hcard.lite.account.create",
            "card.account.submit.notify"));

    public LocalHandler handler;

    public HandlerThread handlerThread;

    /**
     * Set to true by the first response carrying a special command; no start method clears it, so
     * it stays true for later runs on this instance.
     */
    public Boolean useLongDelay = false;

    /**
     * Command from the latest response, or empty when the response or its command is null;
     * handleTransStatus reads it to decide on SUCCESS and OPENING_OFFLINE.
     */
    public String command;

    public Context context;

    /**
     * Number of the current query in a run: start methods set it to -1 and each MSG_QUERY raises
     * it before querying, so the first query sees 0. It is written on the handler thread and read
     * on the pool thread.
     */
    public int count;

    /**
     * When true the count limits are ignored; only startForced sets it and no start method clears
     * it.
     */
    public boolean forceQuery = false;

    public TimeOutCallBack callback;

    public String requestId;

    public String transactionId;

    /**
     * The handler is bound to a dedicated HandlerThread so that delayed MSG_QUERY messages are
     * handled off the caller's thread; it must exist before any start method posts to it.
     */
    public TimeOutUtil(Context context, String requestId) {
        handlerThread = new HandlerThread(handlerThreadName);
        handlerThread.start();
        this.context = context;
        handler = new LocalHandler(handlerThread.getLooper());
        this.requestId = requestId;
    }

    /**
     * Without a callback the result is dropped and nothing is logged.
     */
    public final void notifyResult(String transStatus, String errorCode, String data) {
        if (callback != null) {
            LogHuaweiCard.info(TAG, "resultCallBack status:" + transStatus, false);
            callback.onResult(transStatus, errorCode, data);
        }
    }

    /**
     * Acts only when transStatus is empty and then returns true so startQuery stops; with a status
     * present it returns false and leaves the FAIL check to the caller. Codes -1, -11 and -2 end
     * with PROCESS, code 2 retries, and any other code ends with FAIL and the localized
     * system-error text.
     */
    public final boolean handleReturnCodeError(String transStatus, QueryTransactionResponse queryTransactionResponse) {
        boolean isT = false;
        if (StringUtil.isEmpty(transStatus, true)) {
            LogHuaweiCard.info(TAG, "the TransStatus is empty, the returncode is " + queryTransactionResponse.getReturnCode(), false);
            isT = true;
            if (-1 == queryTransactionResponse.getReturnCode()) {
                notifyResult("PROCESS", queryTransactionResponse.getErrorCode(), "");
            } else if (-11 == queryTransactionResponse.getReturnCode()) {
                notifyResult("PROCESS", queryTransactionResponse.getErrorCode(), "");
            } else if (-2 == queryTransactionResponse.getReturnCode()) {
                notifyResult("PROCESS", queryTransactionResponse.getErrorCode(), "");
            } else if (2 == queryTransactionResponse.getReturnCode()) {
                // Uses the normal limit even for special commands and skips onRetry. Past the
                // limit without forceQuery, it stops polling and ends with PROCESS.
                if (this.count < normalMaxCount || forceQuery) {
                    if (this.useLongDelay) {
                        handler.sendEmptyMessageDelayed(MSG_QUERY, longDelay);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_QUERY, shortDelay);
                    }
                } else {
                    notifyResult("PROCESS", queryTransactionResponse.getErrorCode(), "");
                }
            } else {
                notifyResult("FAIL", queryTransactionResponse.getErrorCode(), context
                    .getString(ResourceUtil.getStringId(context, "paychange_error_system_error")));
            }
        }
        return isT;
    }

    /**
     * Returns true when the response ends polling: an empty status (FAIL), SUCCESS for any command
     * except hcard.otp.verify, or PROCESS with needAuth (AUTHORITY). For hcard.otp.verify a
     * SUCCESS keeps polling.
     */
    public final boolean handleTransStatus(String transStatus, QueryTransactionResponse queryTransactionResponse) {
        boolean isT = false;
        if (StringUtil.isEmpty(transStatus, true)) {
            LogHuaweiCard.info(TAG, "the TransStatus is empty", false);
            isT = true;
            notifyResult("FAIL", queryTransactionResponse.getErrorCode(), context
                .getString(ResourceUtil.getStringId(context, "paychange_error_system_error")));
        } else if ("SUCCESS".equalsIgnoreCase(transStatus)) {
            String data = queryTransactionResponse.getExtend();
            if (!"hcard.otp.verify".equals(this.command)) {
                isT = true;
                notifyResult("SUCCESS", "", data);
            }
        }
        // Runs apart from the branch above, but the statuses it tests are never empty or SUCCESS,
        // so one response notifies at most once.
        if ("PROCESS".equalsIgnoreCase(transStatus) && queryTransactionResponse.getNeedAuth()) {
            isT = true;
            // The whole response is serialized as the data, so the callback receives every field
            // of it.
            notifyResult("AUTHORITY", "", new Gson().toJson(queryTransactionResponse));
        } else if ("OPENING_OFFLINE".equalsIgnoreCase(transStatus)) {
            String data = queryTransactionResponse.getExtend();
            if ("hcard.apply.step3".equalsIgnoreCase(command) || "hcard.user.query".equalsIgnoreCase(command)) {
                notifyResult("OPENING_OFFLINE", "", data);
            } else {
                LogHuaweiCard.info(TAG, "cmd is not match", false);
            }
        }
        return isT;
    }

    /**
     * Posts the next MSG_QUERY first, then reports the count of the query just finished through
     * onQueryCount.
     */
    public final void scheduleNextQuery() {
        if (useLongDelay) {
            handler.sendEmptyMessageDelayed(MSG_QUERY, longDelay);
        } else {
            handler.sendEmptyMessageDelayed(MSG_QUERY, shortDelay);
        }
        TimeOutCallBack timeOutCallBack = callback;
        if (timeOutCallBack != null) {
            timeOutCallBack.onQueryCount(count);
        }
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * queryTransaction hands back its response directly, so the call runs on a pool thread rather
     * than the handler thread. Each path either notifies and returns, ending polling, or falls
     * through to schedule one more query.
     */
    public final void startQuery() {
        Runnable runnable = new Runnable() {
            public void run() {
                // requestId and transactionId are read when the runnable runs, so a setRequestId
                // made before then applies to this query.
                QueryTransactionRequest request = new QueryTransactionRequest(TimeOutUtil.this.requestId);
                request.setTransactionId(TimeOutUtil.this.transactionId);
                CommonServiceImpl commonService = new CommonServiceImpl(TimeOutUtil.this.context);
                QueryTransactionResponse response = commonService.queryTransaction(request);
                if (response == null || response.getCommand() == null) {
                    TimeOutUtil.this.command = "";
                } else {
                    TimeOutUtil.this.command = response.getCommand();
                }
                // A null response skips every check below and is held only to the normal limit
                // before another query is scheduled.
                if (response != null) {
                    // A status that handleTransStatus does not treat as final falls through to the
                    // limit checks below.
                    if (response.getReturnCode() == 0) {
                        String transStatus = response.getTransStatus();
                        if (TimeOutUtil.this.handleTransStatus(transStatus, response)) {
                            LogHuaweiCard.info(TimeOutUtil.TAG, "query transaction success, break the loop...", false);
                            return;
                        }
                        LogHuaweiCard.warn(TimeOutUtil.TAG, "return success but still need to query transaction...", false);
                    } else {
                        String transStatus = response.getTransStatus();
                        if (TimeOutUtil.this.handleReturnCodeError(transStatus, response)) {
                            return;
                        }
                        // A non-zero code with a FAIL status ends polling with the response's own
                        // message.
                        if ("FAIL".equalsIgnoreCase(transStatus)) {
                            LogHuaweiCard.info(TimeOutUtil.TAG, "the TransStatus is fail", false);
                            TimeOutUtil.this.notifyResult("FAIL", response.getErrorCode(), response.getErrorCodeMsg(""));
                            return;
                        }
                    }
                    // The count compared is that of the query just done, and the special-command
                    // test uses the command from this response.
                    if (TimeOutUtil.specialCommands.contains(TimeOutUtil.this.command)) {
                        TimeOutUtil.this.useLongDelay = Boolean.TRUE;
                        if (TimeOutUtil.this.count >= extendedMaxCount && !forceQuery) {
                            TimeOutUtil.this.notifyResult("PROCESS", response.getErrorCode(), "");
                            return;
                        }
                    } else if (TimeOutUtil.this.count >= normalMaxCount && !forceQuery) {
                        TimeOutUtil.this.notifyResult("PROCESS", response.getErrorCode(), "");
                        return;
                    }
                } else if (TimeOutUtil.this.count >= normalMaxCount && !forceQuery) {
                    TimeOutUtil.this.notifyResult("PROCESS", "", "");
                    return;
                }
                TimeOutUtil.this.scheduleNextQuery();
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "startQueryResult", runnable);
    }

    /**
     * Starts at once, because startWithDelay clamps the -1 delay to 0; start and the two-argument
     * startQuery delegate here.
     */
    public void start3(String transactionId, TimeOutCallBack callback) {
        startWithDelay(transactionId, callback, -1L);
    }

    public void start(String transactionId, TimeOutCallBack callback) {
        start3(transactionId, callback);
    }

    public void startQuery(String transactionId, TimeOutCallBack callback) {
        start3(transactionId, callback);
    }

    /**
     * Resets count to -1 so the first MSG_QUERY queries with count 0, and a non-positive delay
     * becomes 0. forceQuery and useLongDelay keep their values from earlier runs.
     */
    public void startWithDelay(String transactionId, TimeOutCallBack callback, long initialDelay) {
        this.callback = callback;
        this.transactionId = transactionId;
        this.count = -1;
        long delay = initialDelay;
        if (initialDelay <= 0L)
            delay = 0L;
        handler.sendEmptyMessageDelayed(MSG_QUERY, delay);
    }

    /**
     * Like startWithDelay with no delay, but it also replaces the context used for the request and
     * the error text, and sets forceQuery; true lifts the count limits.
     */
    public void startForced(boolean forced, Context mContext, String transactionId, TimeOutCallBack callback) {
        this.callback = callback;
        this.transactionId = transactionId;
        this.context = mContext;
        this.count = -1;
        this.forceQuery = forced;
        handler.sendEmptyMessageDelayed(MSG_QUERY, 0L);
    }

    public class LocalHandler extends Handler {
        public LocalHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on handlerThread, so count increments happen there in message order; any other what
         * value is only logged.
         */
        public void handleMessage(Message msg) {
            if (msg == null)
                return;
            switch (msg.what) {
                case MSG_QUERY:
                    TimeOutUtil.this.count++;
                    LogHuaweiCard.info(TimeOutUtil.TAG, "handleMessage MESSAGE_QUERY|count:" + TimeOutUtil.this.count, false);
                    TimeOutUtil.this.startQuery();
                    return;
            }
            LogHuaweiCard.info(TimeOutUtil.TAG, "default handleMessage", false);
        }
    }
}
