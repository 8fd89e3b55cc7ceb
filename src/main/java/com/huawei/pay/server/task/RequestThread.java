package com.huawei.pay.server.task;

// Stand-in for the wallet server's feedback request: no such server is reachable here, so every
// request answers "not available" (MSG_REQUEST_FAILED with "-1").

import android.os.Handler;

import com.huawei.pay.util.PayLog;
import com.huawei.wallet.server.request.feedback.FeedbackRequest;

/**
 * Sends one feedback request off the main thread; the answer reaches the handler as
 * MSG_REQUEST_SUCCESS or MSG_REQUEST_FAILED (with the return code).
 */
public class RequestThread extends Thread {
    public static final int MSG_REQUEST_SUCCESS = 1;

    public static final int MSG_REQUEST_FAILED = 2;

    private final Handler handler;

    private final FeedbackRequest request;

    public RequestThread(Handler handler, FeedbackRequest request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void run() {
        PayLog.info("feedback request not available, " + (request == null ? 0 : request.getBody().length())
                + " characters", false);
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_REQUEST_FAILED, "-1"));
        }
    }
}
