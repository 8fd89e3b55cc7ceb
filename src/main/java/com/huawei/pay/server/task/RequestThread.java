package com.huawei.pay.server.task;

import android.os.Handler;

import com.huawei.pay.server.payapi.impl.JsonPostBiz;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.server.request.feedback.FeedbackRequest;

/**
 * Sends one feedback request off the main thread to the pay server's feedback path; the reply
 * reaches the handler as MSG_REQUEST_SUCCESS (obj: the reply, whose "resultcode" the screen
 * reads), or MSG_REQUEST_FAILED ("-1") when none came.
 */
public class RequestThread extends Thread {
    public static final int MSG_REQUEST_SUCCESS = 1;

    public static final int MSG_REQUEST_FAILED = 2;

    private static final String FEEDBACK_PATH = "/client/feedback.action";

    private final Handler handler;

    private final FeedbackRequest request;

    public RequestThread(Handler handler, FeedbackRequest request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void run() {
        String reply = new JsonPostBiz(PayCommonContext.getInstance().getContext(), FEEDBACK_PATH,
                request.getBody()).post();
        if (handler != null) {
            handler.sendMessage(reply == null ? handler.obtainMessage(MSG_REQUEST_FAILED, "-1")
                    : handler.obtainMessage(MSG_REQUEST_SUCCESS, reply));
        }
    }
}
