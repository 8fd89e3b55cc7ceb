/*
 * Parses a JSON event string into an action and passes it straight to the listener's form listener
 * through onEvent. Unlike the delay task, it gives delay-type actions no special handling.
 */
package com.alipay.android.app.flybird.ui;

import android.text.TextUtils;

import com.alipay.android.app.flybird.ui.event.FlybirdActionType;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.util.LogUtils;

class FlybirdEventListenerEventTask implements Runnable {
    final FlybirdEventListener listener;
    final String                       params;

    FlybirdEventListenerEventTask(FlybirdEventListener listener,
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
            // The action source is picked in the same order as the delay task: the whole object if
            // it has "action", else the "param" string, else the whole object.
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
                // Shares mLastSumbitTime with the delay task through the listener, so repeats
                // within 600 ms are dropped no matter which task sends them.
                if ((System.currentTimeMillis() - listener.mLastSumbitTime) < 600) {
                    return;
                }

                listener.mLastSumbitTime = System.currentTimeMillis();
            }

            listener.mFormListener.onEvent(action);

        } catch (Exception e) {
            // Parse or dispatch failures are recorded as errors and logged; the event is lost.
            StatisticManager.addError("ex", e.getClass().getName(), e);
            LogUtils.printException(e);
        }
    }
}
