package com.huawei.wallet.commonbase.router;

import java.util.Collections;
import java.util.Map;

/**
 * The values that a routed action put in its WalletActionResult, read back by key. A route that
 * found no provider or action answers with no values, so every key reads null.
 */
public class RouterResponse {
    private final Map<String, Object> values;

    RouterResponse(Map<String, Object> values) {
        this.values = values == null ? Collections.<String, Object>emptyMap() : values;
    }

    public Object getObject(String key) {
        return values.get(key);
    }

    public Object getResultParam(String key) { return getObject(key); }
    public Object getService(String key) { return getObject(key); }
    public Object getData(String key) { return getObject(key); }
}
