/*
 * Stand-in for the location library's holder of the application context: the process's
 * current Application, read from the framework's ActivityThread.
 */
package com.huawei.location.lite.common.android.context;

import android.content.Context;

public final class ContextUtil {
    private ContextUtil() {
    }

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
