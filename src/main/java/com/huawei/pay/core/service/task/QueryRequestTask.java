package com.huawei.pay.core.service.task;

import android.os.Handler;

/**
 * Stand-in for the checkout server's pay-channel query (bound cards for a recharge): no such
 * server is reachable here, so the query always answers "not available" (MSG_QUERY_FAILED).
 */
public class QueryRequestTask {
    public static final int MSG_QUERY_SUCCESS = 5001;

    public static final int MSG_QUERY_FAILED = 5002;

    public void startQuery(Handler handler) {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_QUERY_FAILED);
        }
    }

    /** The same query asked again (retryCount is the caller's count of tries so far). */
    public void startQueryRetry(Handler handler, int retryCount) {
        startQuery(handler);
    }
}
