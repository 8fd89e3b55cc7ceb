package com.huawei.hms.mlsdk.dynamic.policy;

import android.content.Context;

/**
 * Chooses where a dynamic ML module is loaded from (the app itself or HMS Core).
 */
public interface IContextPolicy {
    Context getDynamicContext(Context applicationContext, String moduleName);
}
