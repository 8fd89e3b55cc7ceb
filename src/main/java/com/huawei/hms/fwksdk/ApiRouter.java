/*
 * Asks the framework's ApiRuleEngine which API name a request should be routed to and wraps the
 * answer in a RouterMessage. The engine is loaded through the framework class loader and called by
 * reflection. The four-argument form forwards with a null sub-API name. The message is filled with
 * the caller's apiName before anything else, so every early return or failure hands back the
 * original name unchanged.
 */
package com.huawei.hms.fwksdk;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwksdk.reflect.ReflectionHelper2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ApiRouter implements RouteResolver {
    @Override
    public final RouterMessage getDestApiName(String sdkName, String apiName, String apiLevel, String packageName) {
        return getDestApiName(sdkName, apiName, apiLevel, packageName, null);
    }

    @Override
    public final RouterMessage getDestApiName(String sdkName, String apiName, String apiLevel,
        String packageName, String subApiName) {
        Logger.d("sdk_apiRouter", "getDestApiName start ..");
        RouterMessage routerMessage = new RouterMessage();
        routerMessage.setApiName(apiName);
        // Only sdkName, apiName and apiLevel are required; packageName and subApiName may be null
        // and are passed to the engine as they are.
        if (sdkName == null || apiName == null || apiLevel == null) {
            Logger.w("sdk_apiRouter", "getDestApiName input is null");
            return routerMessage;
        }

        try {
            // A null loader means FrameworkManager has no context or no usable apk yet, so routing
            // is skipped and the original name is kept.
            ClassLoader localFwkClassLoader = FrameworkManager.getInstance().getFrameworkClassLoader();
            if (localFwkClassLoader == null) {
                Logger.w("sdk_apiRouter", "classloader is null");
                return routerMessage;
            }
            Object apiRuleEngine = ReflectionHelper2.invokeStatic(
                localFwkClassLoader
                    .loadClass("com.huawei.hms.fwkit.kims.apiruleengine.ApiRuleEngine"),
                "getInstance", new Class[0]);
            if (packageName != null) {
                Logger.d("sdk_apiRouter", "getDestApiName call packageName is " + packageName);
            }
            if (apiRuleEngine != null) {
                Class<?>[] paramTypes = {String.class, String.class, String.class, String.class, String.class};
                Object[] args = {sdkName, apiName, apiLevel, packageName, subApiName};
                // Class.forName with initialize set to false resolves the same class through the
                // same loader without running its static initialiser. getMethod needs a public
                // method with exactly five String parameters.
                Class<?> engineClass = Class.forName("com.huawei.hms.fwkit.kims.apiruleengine.ApiRuleEngine", false,
                    localFwkClassLoader);
                Method method;
                Object result;
                if (engineClass != null && (method = engineClass.getMethod("getDestApiName", paramTypes)) != null) {
                    method.setAccessible(true);
                    result = method.invoke(apiRuleEngine, args);
                } else {
                    result = null;
                }
                // Any non-String answer, including null, keeps the original name. For example, if
                // the engine routes "a" to "b", the message ends up holding "b".
                if (result instanceof String) {
                    Logger.i("sdk_apiRouter", "newApiName is " + result);
                    routerMessage.setApiName((String) result);
                } else {
                    Logger.w("sdk_apiRouter", "result is not string");
                }
            } else {
                Logger.w("sdk_apiRouter", "ApiRuleEngine getInstance is null!");
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
                | ClassNotFoundException ex) {
            // Only these four reflection exceptions are caught, and the message is still returned
            // with whatever name it holds; unchecked exceptions are not caught here.
            Logger.e("sdk_apiRouter", "getDestApiName error: ", ex);
        }
        return routerMessage;
    }
}
