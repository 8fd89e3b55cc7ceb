/*
 * Converts a value by calling getSimState on the vendor TelephonyManagerEx class through
 * reflection. convert first obtains the default instance with getDefault. getSimState then invokes
 * the instance's getSimState with the incoming value as its single int argument. Reflection
 * failures are logged, and the conversion falls back to 0, so a device without that class gets 0
 * instead of an exception.
 */
package com.huawei.petalpay;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MultiCardMtkImpl implements CodeConverter {
    /**
     * Holds the shared instance, created when InstanceHolder is first accessed.
     */
    public static final class InstanceHolder {
        public static final MultiCardMtkImpl INSTANCE = new MultiCardMtkImpl();
    }

    public static int getSimState(int errorState, Class<?>[] paramTypes, Object[] params,
                                  Object telephonyManagerEx) {
        // A missing target returns errorState without logging.
        if (telephonyManagerEx == null) {
            return errorState;
        }
        // The message starts as the InvocationTargetException text because that catch block leaves
        // it unchanged before the shared log call.
        String msg = "getSimState InvocationTargetException";
        try {
            Method getSimState = telephonyManagerEx.getClass().getDeclaredMethod(
                    "getSimState", paramTypes);
            Object result = getSimState.invoke(telephonyManagerEx, params);
            Integer state = Integer.class.isInstance(result) ? Integer.class.cast(result) : null;
            return state;
        } catch (NoSuchMethodException exception) {
            msg = "getSimState NoSuchMethodException";
        } catch (IllegalAccessException exception) {
            msg = "getSimState IllegalAccessException";
        } catch (IllegalArgumentException exception) {
            msg = "getSimState IllegalArgumentException";
        } catch (InvocationTargetException exception) {
            // 忽略
        }
        LogUtil3.logError("MultiCardMTKImpl", msg, false);
        return errorState;
    }

    @Override
    public final int convert(int simState) {
        Class<?>[] paramTypes = {Integer.TYPE};
        Object[] params = {Integer.valueOf(simState)};
        Object telephonyManagerEx = null;

        String msg = "getDefaultTelephonyManagerEx InvocationTargetException";
        try {
            Class<?> telephonyManagerExClass = Class.forName(
                    "com.mediatek.telephony.TelephonyManagerEx");
            Method getDefaultTelephonyManagerEx = telephonyManagerExClass.getDeclaredMethod(
                    "getDefault");
            // getDefault is static, so invoke ignores the class object passed as the receiver.
            telephonyManagerEx = getDefaultTelephonyManagerEx.invoke(telephonyManagerExClass);
            // The error state passed here is 0, so a failing getSimState lookup also yields 0.
            return getSimState(0, paramTypes, params, telephonyManagerEx);
        } catch (ClassNotFoundException exception) {
            msg = "getDefaultTelephonyManagerEx ClassNotFoundException";
        } catch (NoSuchMethodException exception) {
            msg = "getDefaultTelephonyManagerEx NoSuchMethodException";
        } catch (IllegalAccessException exception) {
            msg = "getDefaultTelephonyManagerEx IllegalAccessException";
        } catch (IllegalArgumentException exception) {
            msg = "getDefaultTelephonyManagerEx IllegalArgumentException";
        } catch (InvocationTargetException exception) {
            // 忽略
        }
        LogUtil3.logError("MultiCardMTKImpl", msg, false);
        // After a failure the target is cleared, so the final getSimState call returns 0 at once.
        telephonyManagerEx = null;

        return getSimState(0, paramTypes, params, telephonyManagerEx);
    }
}
