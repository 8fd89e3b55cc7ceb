/*
 * Base class for handlers whose methods are invoked reflectively with a decoded argument and a
 * JsCallback. execute places the argument first and the callback last, when the method declares a
 * callback as its last parameter. It reports success itself only for methods without a callback,
 * and reports failure on reflective errors.
 */
package com.huawei.wallet.jssdk.core;

import android.util.Log;

import com.huawei.wallet.jssdk.support.enables.INoProguard;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class JSRequest implements INoProguard {
    public final void execute(Method method, Object object, JsCallback callback) {
        Class<?>[] types = method.getParameterTypes();
        int length = types.length;
        Object[] args = null;
        boolean callbackRequired = false;
        if (length > 0) {
            args = new Object[length];
            args[0] = object;
            int last = length - 1;
            // With a single JsCallback parameter, last is 0, so the callback overwrites the
            // argument just placed in slot 0. Any parameters between the first and the last are
            // passed as null.
            if (types[last] == JsCallback.class) {
                args[last] = callback;
                callbackRequired = true;
            }
        }
        try {
            method.invoke(this, args);
            // A method that takes a callback owns the outcome and must report it itself. Any other
            // method counts as successful once invoke returns without throwing.
            if (!callbackRequired) {
                callback.success();
            }
        } catch (IllegalAccessException e) {
            Log.e("JSRequest", "IllegalAccessException");
            callback.failure();
        } catch (InvocationTargetException e) {
            Log.e("JSRequest", "IllegalAccessException");
            callback.failure();
        }
    }
}
