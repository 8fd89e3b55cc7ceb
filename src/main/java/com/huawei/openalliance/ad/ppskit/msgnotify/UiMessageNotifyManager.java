/*
 * Builds small JSON requests that name a message and an action, and hands them to
 * AsyncRemoteCaller under "message_notify_handler" for registering and unregistering, or
 * "message_notify_send" for sending. Only registration passes a callback: it turns each code-200
 * response back into an Intent through MessageIntents and gives it to the MessageListener. A
 * JSONException is logged and swallowed, so callers get no failure signal.
 */
package com.huawei.openalliance.ad.ppskit.msgnotify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.ApiResponse;
import com.huawei.openalliance.ad.ppskit.AsyncRemoteCaller;
import com.huawei.openalliance.ad.ppskit.EventListener;
import com.huawei.openalliance.ad.ppskit.AdLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that register, unregister and send named messages through AsyncRemoteCaller; every
 * request is a JSON string.
 */
public abstract class UiMessageNotifyManager {

    private static final String TAG = "UiMessageNotifyManager";

    /**
     * Sends a "msg_unregister" request with no listener, so no confirmation comes back. putOpt
     * skips a null msgName, so the key is then left out of the request.
     */
    public static void unregisterNotify(final Context context,
            String msgName) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("msg_name", msgName);
            params.putOpt("msg_action", "msg_unregister");
            AsyncRemoteCaller.getInstance(context).call("message_notify_handler",
                    params.toString(), null, null);
        } catch (JSONException e) {
            AdLogger.w(TAG, "unregisterAllNotify " + e.getClass().getSimpleName());
        }
    }

    /**
     * A null listener still sends the register request, but every response is then dropped by the
     * check in the callback.
     */
    public static void registerNotify(final Context context, final String msgName,
                                      final MessageListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("msg_name", msgName);
            params.putOpt("msg_action", "msg_register");
            AsyncRemoteCaller.getInstance(context).call("message_notify_handler",
                    params.toString(), new EventListener<String>() {
                        @Override
                        public void onResult(final String key, final ApiResponse<String> response) {
                            // Only a successful response carries a message to deliver
                            if (listener != null
                                    && response != null && response.getCode() == 200) {
                                // Data that MessageIntents cannot convert yields a null intent,
                                // and that response is ignored.
                                Intent intent = MessageIntents.toIntent(response.getData());
                                if (intent != null) {
                                    // The name passed on comes from the intent's extra, not from
                                    // msgName, so it may differ from it or be null.
                                    String msgN = intent
                                            .getStringExtra("msg_name");
                                    listener.onMessage(msgN, intent);
                                }
                            }
                        }
                    }, String.class);
        } catch (JSONException e) {
            AdLogger.w(TAG, "registerNotify " + e.getClass().getSimpleName());
        }
    }

    public static void sendNotify(
            Context context, String msgName, String msgAction, Intent intent) {
        String msg = MessageIntents.toJson(msgName, msgAction, intent);
        // A null or empty JSON result from MessageIntents means nothing is sent.
        if (!TextUtils.isEmpty(msg)) {
            AsyncRemoteCaller.getInstance(context).call(
                    "message_notify_send", msg, null, null);
        }
    }
}
