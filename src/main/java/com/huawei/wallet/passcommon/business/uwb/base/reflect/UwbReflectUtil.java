/*
 * Reaches the android.uwb API only through reflection, so none of its classes are referenced at
 * compile time. Each accessor looks up a public method by name on the runtime class of the object
 * passed in and invokes it. Every Exception is caught, including the NullPointerException from a
 * null manager or session; only the exception's class name is logged and a fallback is returned:
 * "" for strings, -1 for ints, false for booleans, null for objects, or nothing for void calls.
 * Callbacks are bridged with java.lang.reflect.Proxy: a proxy implementing the platform callback
 * interface forwards each call to a dispatch method, which maps it by method name onto this
 * package's callback types.
 */
package com.huawei.wallet.passcommon.business.uwb.base.reflect;

import android.os.CancellationSignal;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;

public class UwbReflectUtil {
    public static final String TAG = UwbReflectUtil.class.getSimpleName();

    @Nullable
    public static Object getUwbManager() {
        LogC.info(TAG, "getUwbManager");
        try {
            // Looked up by name and passed to Context.getSystemService(Class); if the class is not
            // present, forName throws and the result is null.
            Class mUwbManagerCls = Class.forName("android.uwb.UwbManager");
            return BaseCommonContext.getContext().getSystemService(mUwbManagerCls);
        } catch (Exception e) {
            LogC.error(TAG, "getUwbManager"
                + ", Exception: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * getChipId
     *
     * @param uwbManager uwbManager
     * @return String chipId
     */
    @Nullable
    public static String getChipId(@Nullable Object uwbManager) {
        LogC.info(TAG, "getChipId");
        try {
            // The cast expects a String result. A null manager, missing method or other result
            // type all end in the catch and give "" rather than null.
            Method method = uwbManager.getClass().getMethod("getChipId");
            String chipId = (String) method.invoke(uwbManager);
            LogC.info(TAG, "getChipId end");
            return chipId;
        } catch (Exception e) {
            LogC.error(TAG, "getChipId"
                + ", Exception: " + e.getClass().getSimpleName());
            return "";
        }
    }

    /**
     * getChipType
     *
     * @param uwbManager uwbManager
     * @return String chipType
     */
    @Nullable
    public static String getChipType(@Nullable Object uwbManager) {
        LogC.info(TAG, "getChipType");
        try {
            // Same pattern as getChipId, except that the type is written to the log in full.
            Method method = uwbManager.getClass().getMethod("getChipType");
            String chipType = (String) method.invoke(uwbManager);
            LogC.info(TAG, "getChipType"
                + ", chipType: " + chipType);
            return chipType;
        } catch (Exception e) {
            LogC.error(TAG, "getChipType"
                + ", Exception: " + e.getClass().getSimpleName());
            return "";
        }
    }

    /**
     * getDumpInfoForUwb
     *
     * @param uwbManager uwbManager
     * @return String getDumpInfoForUwb
     */
    @Nullable
    public static String getDumpInfoForUwb(@Nullable Object uwbManager) {
        LogC.info(TAG, "getDumpInfoForUwb");
        try {
            Method method = uwbManager.getClass().getMethod("getDumpInfoForUwb");
            String chipType = (String) method.invoke(uwbManager);
            LogC.info(TAG, "getDumpInfoForUwb end");
            return chipType;
        } catch (Exception e) {
            LogC.error(TAG, "getDumpInfoForUwb"
                + ", Exception: " + e.getClass().getSimpleName());
            return "";
        }
    }

    /**
     * getSessionState
     *
     * @param uwbManager uwbManager
     * @return int getSessionState
     */
    public static int getSessionState(@Nullable Object uwbManager) {
        LogC.info(TAG, "getSessionState");
        try {
            // A null result passes the cast but fails on unboxing to int, so it also ends in the
            // catch and yields -1.
            Method method = uwbManager.getClass().getMethod("getSessionState");
            Object state = method.invoke(uwbManager);
            LogC.info(TAG, "getSessionState"
                + ": " + state);
            return (Integer) state;
        } catch (Exception e) {
            LogC.error(TAG, "getSessionState"
                + ", Exception: " + e.getClass().getSimpleName());
            return -1;
        }
    }

    /**
     * getSpecificationInfo
     *
     * @param uwbManager uwbManager
     * @return PersistableBundle
     */
    @Nullable
    public static PersistableBundle getSpecificationInfo(@Nullable Object uwbManager) {
        LogC.info(TAG, "getSpecificationInfo");
        try {
            Method method = uwbManager.getClass().getMethod("getSpecificationInfo");
            // Unlike the string accessors, failure here gives null, not an empty value.
            PersistableBundle chipType = (PersistableBundle) method.invoke(uwbManager);
            LogC.info(TAG, "getSpecificationInfo end");
            return chipType;
        } catch (Exception e) {
            LogC.error(TAG, "getSpecificationInfo"
                + ", Exception: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * registerAdapterStateCallback
     *
     * @param uwbManager uwbManager
     * @param executor   executor
     * @param callback   callback
     */
    public static void registerAdapterStateCallback(@Nullable Object uwbManager,
        @Nullable Executor executor, @Nullable AdapterStateCallback callback) {
        LogC.info(TAG, "registerAdapterStateCallback");
        try {
            // The nested platform interface is needed both to select the two-argument overload and
            // as the interface the proxy implements.
            Class mAdapterStateCallbackCls = Class.forName(
                "android.uwb.UwbManager$AdapterStateCallback");
            Method method = uwbManager.getClass().getMethod("registerAdapterStateCallback",
                Executor.class, mAdapterStateCallbackCls);
            // The handler captures the caller's callback and sends every invocation on the proxy
            // to dispatchAdapterStateCallback.
            Object instance = Proxy.newProxyInstance(mAdapterStateCallbackCls.getClassLoader(),
                    new Class[] { mAdapterStateCallbackCls },
                    (proxy, method1, args) -> dispatchAdapterStateCallback(
                        callback, proxy, method1, args));
            // Failures are only logged, so the caller cannot tell whether registration took
            // effect.
            method.invoke(uwbManager, executor, instance);
            LogC.info(TAG, "registerAdapterStateCallback end");
        } catch (Exception e) {
            LogC.error(TAG, "registerAdapterStateCallback"
                + ", Exception: " + e.getClass().getSimpleName());
        }
    }

    /**
     * Invoked for every method called on the proxy. onStateChanged unboxes its two Integer
     * arguments and forwards them, and hashCode returns the wrapped callback's hash. Every other
     * call, including equals and toString, returns null.
     */
    @Nullable
    public static Object dispatchAdapterStateCallback(AdapterStateCallback hookCallback,
        @Nullable Object proxy, Method method, @Nullable Object[] args) throws Throwable {
        LogC.info(TAG, "registerAdapterStateCallback, callback method: " + method.getName());
        if ("onStateChanged".equals(method.getName())) {
            hookCallback.onStateChanged((int) args[0], (int) args[1]);
        } else if ("hashCode".equals(method.getName())) {
            return hookCallback.hashCode();
        }

        return null;
    }

    /**
     * getAdapterState
     *
     * @param uwbManager uwbManager
     * @return int getAdapterState
     */
    public static int getAdapterState(@Nullable Object uwbManager) {
        LogC.info(TAG, "getAdapterState");
        try {
            // On failure -1 is returned, below STATE_DISABLED (0), STATE_ENABLED (1) and
            // STATE_ERROR (2), so it cannot be mistaken for any of those states.
            Method method = uwbManager.getClass().getMethod("getAdapterState");
            Object state = method.invoke(uwbManager);
            LogC.info(TAG, "getAdapterState, state: " + state);
            return (Integer) state;
        } catch (Exception e) {
            LogC.error(TAG, "getAdapterState"
                + ", Exception: " + e.getClass().getSimpleName());
            return -1;
        }
    }

    /**
     * isUwbEnabled
     *
     * @param uwbManager uwbManager
     * @return boolean isUwbEnabled
     */
    public static boolean isUwbEnabled(@Nullable Object uwbManager) {
        LogC.info(TAG, "isUwbEnabled");
        try {
            // Any failure gives false, so a missing manager reads as disabled.
            // UwbOperator.syncSetUwbEnabled(false) then returns true without switching anything.
            Method method = uwbManager.getClass().getMethod("isUwbEnabled");
            Object state = method.invoke(uwbManager);
            LogC.info(TAG, "isUwbEnabled"
                + ": " + state);
            return (Boolean) state;
        } catch (Exception e) {
            LogC.error(TAG, "isUwbEnabled"
                + ", Exception: " + e.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * setUwbEnabled
     *
     * @param uwbManager uwbManager
     * @param enabled    enabled
     */
    public static void setUwbEnabled(@Nullable Object uwbManager, boolean enabled) {
        LogC.info(TAG, "setUwbEnabled, enabled: " + enabled);
        try {
            // The parameter type must be the primitive boolean.class to match
            // setUwbEnabled(boolean). Nothing here waits for the change; UwbOperator waits on the
            // adapter state callback instead.
            Method method = uwbManager.getClass().getMethod("setUwbEnabled", boolean.class);
            method.invoke(uwbManager, enabled);
            LogC.info(TAG, "setUwbEnabled end");
        } catch (Exception e) {
            LogC.error(TAG, "setUwbEnabled"
                + ", Exception: " + e.getClass().getSimpleName());
        }
    }

    /**
     * Calls openRangingSession(PersistableBundle, Executor, RangingSession.Callback) on the object
     * passed in, with a proxy that forwards callback calls to dispatchRangingCallback. The
     * returned CancellationSignal is handed back, or null on any failure including a null target.
     */
    @Nullable
    public static CancellationSignal openRangingSession(@Nullable Object rangingSessionInstance,
        @Nullable PersistableBundle parameters, @Nullable Executor executor,
        RangingSessionCallback callback) {
        LogC.info(TAG, "openRangingSession");
        try {
            // Resolved by name for the same two reasons as the adapter callback interface:
            // choosing the overload and typing the proxy.
            Class mCallbackCls = Class.forName("android.uwb.RangingSession$Callback");
            Method method = rangingSessionInstance.getClass().getMethod("openRangingSession",
                    PersistableBundle.class, Executor.class, mCallbackCls);
            Object instance = Proxy.newProxyInstance(mCallbackCls.getClassLoader(),
                    new Class[] { mCallbackCls },
                    (proxy, method1, args) -> dispatchRangingCallback(
                        callback, proxy, method1, args));
            Object object = method.invoke(
                rangingSessionInstance, parameters, executor, instance);
            LogC.info(TAG, "openRangingSession end");
            return (CancellationSignal) object;
        } catch (Exception e) {
            LogC.error(TAG, "openRangingSession"
                + ", Exception: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * Maps each platform ranging callback by name onto RangingSessionCallback, unboxing int reason
     * codes and casting bundles. onOpened and onReportReceived pass their argument through as a
     * raw Object. Unmatched names, including hashCode, equals and toString, return null.
     */
    @Nullable
    public static Object dispatchRangingCallback(RangingSessionCallback hookCallback,
        @Nullable Object proxy, Method method, @Nullable Object[] args) throws Throwable {
        LogC.info(TAG, "openRangingSession"
            + ", callback method: " + method.getName());
        if ("onOpened".equals(method.getName())) {
            hookCallback.onOpened(args[0]);
        } else if ("onOpenFailed".equals(method.getName())) {
            hookCallback.onOpenFailed((int) args[0], (PersistableBundle) args[1]);
        } else if ("onStarted".equals(method.getName())) {
            hookCallback.onStarted((PersistableBundle) args[0]);
        } else if ("onStartFailed".equals(method.getName())) {
            hookCallback.onStartFailed((int) args[0], (PersistableBundle) args[1]);
        } else if ("onReconfigured".equals(method.getName())) {
            hookCallback.onReconfigured((PersistableBundle) args[0]);
        } else if ("onReconfigureFailed".equals(method.getName())) {
            hookCallback.onReconfigureFailed((int) args[0], (PersistableBundle) args[1]);
        } else if ("onStopped".equals(method.getName())) {
            hookCallback.onStopped((int) args[0], (PersistableBundle) args[1]);
        } else if ("onStopFailed".equals(method.getName())) {
            hookCallback.onStopFailed((int) args[0], (PersistableBundle) args[1]);
        } else if ("onClosed".equals(method.getName())) {
            hookCallback.onClosed((int) args[0], (PersistableBundle) args[1]);
        } else if ("onReportReceived".equals(method.getName())) {
            hookCallback.onReportReceived(args[0]);
        }

        return null;
    }

    /**
     * start
     *
     * @param rangingSessionInstance rangingSessionInstance
     * @param parameters             parameters
     */
    public static void start(@Nullable Object rangingSessionInstance,
        @Nullable PersistableBundle parameters) {
        LogC.info(TAG, "start");
        try {
            // Parameters may be null and are passed on unchanged; as with stop and close, a
            // failure is only logged.
            Method method = rangingSessionInstance.getClass().getMethod("start", PersistableBundle.class);
            method.invoke(rangingSessionInstance, parameters);
            LogC.info(TAG, "start end");
        } catch (Exception e) {
            LogC.error(TAG, "start"
                + ", Exception: " + e.getClass().getSimpleName());
        }
    }

    /**
     * stop
     *
     * @param rangingSessionInstance rangingSessionInstance
     */
    public static void stop(@Nullable Object rangingSessionInstance) {
        LogC.info(TAG, "stop");
        try {
            Method method = rangingSessionInstance.getClass().getMethod("stop");
            method.invoke(rangingSessionInstance);
            LogC.info(TAG, "stop end");
        } catch (Exception e) {
            LogC.error(TAG, "stop"
                + ", Exception: " + e.getClass().getSimpleName());
        }
    }

    /**
     * close
     *
     * @param rangingSessionInstance rangingSessionInstance
     */
    public static void close(@Nullable Object rangingSessionInstance) {
        LogC.info(TAG, "close");
        try {
            Method method = rangingSessionInstance.getClass().getMethod("close");
            method.invoke(rangingSessionInstance);
            LogC.info(TAG, "close end");
        } catch (Exception e) {
            LogC.error(TAG, "close"
                + ", Exception: " + e.getClass().getSimpleName());
        }
    }
}
