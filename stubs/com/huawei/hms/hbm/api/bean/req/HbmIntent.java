/*
 * Stand-in for the service message kit's page request: an action and its extras.
 */
package com.huawei.hms.hbm.api.bean.req;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HbmIntent {
    private final String packageName;
    private final String action;
    private final Map<String, String> extras = new HashMap<>();

    private HbmIntent(Context context, String action) {
        this.packageName = context.getPackageName();
        this.action = action;
    }

    public static HbmIntent create(Context context, String action) {
        return new HbmIntent(context, action);
    }

    public HbmIntent putExtra(String key, String value) {
        extras.put(key, value);
        return this;
    }

    public String getAction() {
        return action;
    }
}
