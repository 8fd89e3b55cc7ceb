package com.huawei.pay.net.task;

import android.os.Handler;

import com.huawei.pay.model.DiscountAdapter;
import com.huawei.pay.server.payapi.impl.JsonPostBiz;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.PayLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one Petal API call off the main thread: the call (its method, name, token, user and
 * amount) goes to the pay server's Petal path; its answer reaches the handler as successWhat (the
 * reply) or failWhat (the reply's returnCode, "-1" when no reply came), and the callback.
 */
public class AuthResultListener extends Thread {
    /** Hears a Petal API call's answer. */
    public interface Callback {
        void onResult(boolean success, String response);
    }

    private static final String PETAL_PATH = "/client/auth/petal.action";

    private final DiscountAdapter request;

    private final Handler handler;

    private final int successWhat;

    private final int failWhat;

    private final Callback callback;

    public AuthResultListener(DiscountAdapter request, Handler handler, int successWhat, int failWhat,
            Callback callback) {
        this.request = request;
        this.handler = handler;
        this.successWhat = successWhat;
        this.failWhat = failWhat;
        this.callback = callback;
    }

    @Override
    public void run() {
        String reply = null;
        String returnCode = "-1";
        try {
            JSONObject body = new JSONObject();
            body.put("apiMethod", request.apiMethod);
            body.put("apiName", request.apiName);
            body.put("serviceToken", request.serviceToken);
            body.putOpt("userID", request.userId);
            body.putOpt("amount", request.amount);
            body.put("time", System.currentTimeMillis());
            reply = new JsonPostBiz(PayCommonContext.getInstance().getContext(), PETAL_PATH, body.toString()).post();
            if (reply != null) {
                returnCode = new JSONObject(reply).optString("returnCode", "-1");
            }
        } catch (JSONException e) {
            PayLog.info("Petal API reply unreadable: " + request.apiMethod, false);
        }
        boolean success = "0".equals(returnCode);
        if (handler != null) {
            handler.sendMessage(success ? handler.obtainMessage(successWhat, reply)
                    : handler.obtainMessage(failWhat, returnCode));
        }
        if (callback != null) {
            callback.onResult(success, reply);
        }
    }
}
