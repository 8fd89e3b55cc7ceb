package com.huawei.pay.framework;

import com.huawei.pay.model.PayResult;
import com.huawei.pay.model.PaySession;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The callers waiting for a pay result, keyed by the request (or session) they started.
 */
public class PayDataStore {
    public interface Callback {
        void onPayResult(PaySession session, PayResult result);
    }

    /** A request started without an id waits (and is dropped) under the null key. */
    public final Map<String, Callback> callbacks = Collections.synchronizedMap(new HashMap<>());

    /** The same waiting callers, under the name the pay screens use for their requests. */
    public final Map<String, Callback> pendingRequests = callbacks;

    /** Hands a finished request's result to its caller; the entry stays until the caller drops it. */
    public void notifyResult(PayResult result) {
        Callback callback = result == null || result.requestId == null ? null : callbacks.get(result.requestId);
        if (callback != null) {
            callback.onPayResult(null, result);
        }
    }
}
