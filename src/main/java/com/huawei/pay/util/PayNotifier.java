package com.huawei.pay.util;

import com.huawei.pay.framework.PayDataStore;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.model.PaySession;

/**
 * Hands a pay screen's result to the caller that waits on its session (once: the waiting
 * callback is removed). The key is the session's pid, else the response's request id.
 */
public final class PayNotifier {
    private PayNotifier() {
    }

    public static boolean notifyResult(PaySession session, PayResponse response) {
        String key = session != null ? session.pid : response != null ? response.requestId : null;
        PayDataStore.Callback callback = key == null ? null : AppEnvironment.dataStore.callbacks.remove(key);
        if (callback == null) {
            PayLog.warn("no caller waits for this pay result", false);
            return false;
        }
        callback.onPayResult(session, response);
        return true;
    }

    public static boolean notifyPayResult(PaySession session, PayResponse response) {
        return notifyResult(session, response);
    }

    public static boolean send(PaySession session, PayResponse response) {
        return notifyResult(session, response);
    }
}
