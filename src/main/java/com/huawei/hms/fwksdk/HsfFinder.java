/*
 * Fetches an API bundle from the framework's APIDispatcher through a reflective static call,
 * passing the API id, level and data together with the core base context.
 */
package com.huawei.hms.fwksdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwksdk.reflect.ReflectionHelper2;

import java.lang.reflect.InvocationTargetException;

public class HsfFinder {
    /**
     * @param apiId api name
     * @param apiLevel api level string
     * @param apiData Bundle of the api data
     * @return Bundle
     */
    public static Bundle getAPIBundle(String apiId, String apiLevel, Bundle apiData) {
        // An empty or null apiId returns null, while every failure after this point returns a
        // bundle, so callers must handle both outcomes.
        if (TextUtils.isEmpty(apiId)) {
            Logger.i("sdk_hfd", "getAPIBundle method is empty");
            return null;
        }
        try {
            ClassLoader frameworkMgrClassLoder = FrameworkManager.getInstance().getFrameworkClassLoader();
            if (frameworkMgrClassLoder == null) {
                // Thrown so that the shared catch below turns a missing loader into the same error
                // bundle as a reflection failure.
                throw new ClassNotFoundException("framework class loader is null");
            }
            Class<?> apiDispatcherClazz = frameworkMgrClassLoder.loadClass("com.huawei.hms.fwkit.kims.apidispatcher.APIDispatcher");
            Object object = ReflectionHelper2.invokeStatic(apiDispatcherClazz, "getAPIBundle",
                new Class[]{String.class, String.class, Bundle.class, Context.class},
                apiId, apiLevel, apiData, CoreApplication.getCoreBaseContext());
            if (object instanceof Bundle) {
                return (Bundle) object;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
            Logger.e("sdk_hfd", "getAPIBundle error: ", ex);
        }
        // Reached on exceptions and on non-Bundle results. The key is "errcode" with value 4, not
        // the "error_code" key that DispatcherProxy uses.
        Bundle data = new Bundle();
        data.putInt("errcode", 4);
        return data;
    }
}
