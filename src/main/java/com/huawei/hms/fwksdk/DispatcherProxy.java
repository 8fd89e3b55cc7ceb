/*
 * Bridges kit-message lookups to the framework's APIDispatcher class by calling its static methods
 * through reflection and the framework class loader. The class is resolved once and cached in a
 * static field. Each public method turns a missing input, a reflection failure or a result of the
 * wrong type into a fallback instead of an exception. The fallback is either a bundle keyed
 * "error_code" or, for AIDL requests, null.
 */
package com.huawei.hms.fwksdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.core.common.message.AIDLRequest;
import com.huawei.hms.core.common.message.AIDLResponse;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwksdk.reflect.ReflectionHelper2;
import com.huawei.hms.support.api.transport.IMessageEntity;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.lang.reflect.InvocationTargetException;

public final class DispatcherProxy {
    private static final DispatcherProxy INSTANCE = new DispatcherProxy();

    /**
     * Stays null until a lookup succeeds, so a failed lookup is retried on the next call.
     */
    private static Class<?> dispatcherClass;


    public static DispatcherProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the dispatcher's Bundle as it is. Otherwise error_code is set to 1210 for a null
     * intent and to 1240 when the call fails or returns something other than a Bundle.
     */
    public static Bundle queryKitActivityInfo(Intent intent) {
        Bundle bundle = new Bundle();
        int errCode;
        if (intent != null) {
            try {
                Object result = ReflectionHelper2.invokeStatic(loadDispatcherClass(), "getKitActivityInfo",
                    new Class[] {Context.class, Intent.class},
                    CoreApplication.getCoreBaseContext(), intent);
                if (result instanceof Bundle) {
                    return (Bundle) result;
                }
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                Logger.e("sdk_fd", "getKitActivityInfo error: ", ex);
            }
            errCode = 1240;
        } else {
            Logger.e("sdk_fd", "intent is empty!");
            errCode = 1210;
        }

        bundle.putInt("error_code", errCode);
        return bundle;
    }

    /**
     * Follows the same pattern as queryKitActivityInfo, but a failure yields error_code 1230 and
     * the dispatcher receives only the intent, without a context.
     */
    public static Bundle queryIntent(Intent intent) {
        Bundle bundle = new Bundle();
        int errCode;
        if (intent == null) {
            Logger.e("sdk_fd", "getIntent intent is null");
            errCode = 1210;
        } else {
            try {
                Object result = ReflectionHelper2.invokeStatic(
                    loadDispatcherClass(),
                    "getIntent",
                    new Class[] {Intent.class},
                    intent);
                if (result instanceof Bundle) {
                    return (Bundle) result;
                }
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                Logger.e("sdk_fd", "getIntent error: ", ex);
            }
            errCode = 1230;
        }

        bundle.putInt("error_code", errCode);
        return bundle;
    }

    /**
     * The whole data bundle is passed to the dispatcher. Null is returned on any failure or on a
     * result that is not an AIDLRequest, so callers must check for it.
     */
    public static AIDLRequest<IMessageEntity> createAidlRequest(AIDLResponse response, Bundle data) {
        SafeBundle bundle = new SafeBundle(data);
        String uri = bundle.i0("uri");
        Logger.i("sdk_fd", "createRequestFromMessageCenter uri: " + uri);
        try {
            Object result = ReflectionHelper2.invokeStatic(
                loadDispatcherClass(),
                "getAIDLRequest",
                new Class[] {Context.class, AIDLResponse.class, Bundle.class},
                CoreApplication.getCoreBaseContext(), response, data);
            if (result instanceof AIDLRequest) {
                // Only the raw AIDLRequest type was tested, so the element type is not checked at
                // runtime.
                return (AIDLRequest<IMessageEntity>) result;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
            Logger.e("sdk_fd", "createRequestFromMessageCenter error: ", ex);
        }
        Logger.i("sdk_fd", "something wrong, return null");
        return null;
    }

    private static Class<?> loadDispatcherClass()
        throws ClassNotFoundException {
        if (dispatcherClass == null) {
            ClassLoader frameworkMgrClassLoder = FrameworkManager.getInstance().getFrameworkClassLoader();
            if (frameworkMgrClassLoder == null) {
                // Thrown rather than returned so that each caller's ClassNotFoundException handler
                // covers this case and nothing is cached.
                throw new ClassNotFoundException("framework class loader is null");
            }
            dispatcherClass = frameworkMgrClassLoder
                .loadClass("com.huawei.hms.fwkit.kims.apidispatcher.APIDispatcher");
        }

        return dispatcherClass;
    }
}
