/*
 * A Gson exclusion strategy used by JsArguments.encode. It keeps every field but skips any value
 * whose class name equals PendingIntent's, so such values are left out of the JSON.
 */
package com.huawei.wallet.jssdk.core;

import android.app.PendingIntent;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

class ClassExclusion implements ExclusionStrategy {
    public ClassExclusion() {
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return PendingIntent.class.getName().equals(clazz.getName());
    }
}
