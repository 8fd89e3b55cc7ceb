/*
 * Parses a JSON event string into an action and hands it to the listener's form listener, dropping
 * repeat submits that come too close together. Actions of the delay type go through
 * executeOnloadAction with a 400 ms delay, and all others go through onEvent.
 */
package com.alipay.android.app.flybird.ui;

import android.text.TextUtils;

import com.alipay.android.app.flybird.ui.event.FlybirdActionType;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.util.LogUtils;

class FlybirdEventListenerDelayTask implements Runnable {
    final FlybirdEventListener listener;
    final String                       params;

    FlybirdEventListenerDelayTask(FlybirdEventListener listener,
                                  String params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        FlybirdActionType action = new FlybirdActionType();

        try {
            JSONObject json = new JSONObject(params);
            String actioneString = "";
            // With a top-level "action" key the whole object is the action; otherwise a "param"
            // string is parsed as the action, e.g. {"param":"{\"action\":…}"} uses the inner
            // object; otherwise the whole object is used again.
            if (json.has("action")) {
                actioneString = json.toString();
            } else if (json.has("param")) {
                actioneString = json.optString("param");
            }

            if (TextUtils.isEmpty(actioneString)) {
                actioneString = json.toString();
            }

            action.parseAction(new JSONObject(actioneString));

            if (action.ismNeedForbidDuplicateState()) {
                // The timestamp lives on the shared listener, so two forbid-duplicate actions
                // within 600 ms drop the second one; the time is only updated when an action gets
                // through.
                if ((System.currentTimeMillis() - listener.mLastSumbitTime) < 600) {
                    return;
                }

                listener.mLastSumbitTime = System.currentTimeMillis();
            }

            if (action.isDelayEventType()) {
                action.setDelayTime(400);
                listener.mFormListener.executeOnloadAction(action);
            } else {
                listener.mFormListener.onEvent(action);
            }

        } catch (Exception e) {
            // Bad JSON, including a "param" value that is not valid JSON, is reported and
            // swallowed, and nothing is dispatched.
            StatisticManager.addError("ex", e.getClass().getName(), e);
            LogUtils.printException(e);
        }
    }
}
