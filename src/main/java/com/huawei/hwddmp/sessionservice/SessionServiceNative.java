/*
 * Static JNI facade over a native session library. Each public method checks its arguments in
 * Java, forwards them to a matching private native method, and turns a failed check or a missing
 * native library into a return value instead of an exception. The return is -1 for most methods,
 * null for the session openers and 0 for the error-code getters. The Ex variants flatten a
 * SessionAttribute into an int array before the call. Sessions handed out by openSession and
 * openSessionEx are SessionNative objects that closeSession later takes back.
 */
package com.huawei.hwddmp.sessionservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hwddmp.servicebus.SessionAttribute;

public final class SessionServiceNative {
    public static final String TAG = "SessionServiceNative";

    static {
        // The library is loaded once, when the class initializes. A load failure is only logged,
        // so the class stays usable; each native call then throws UnsatisfiedLinkError, which
        // every wrapper below catches.
        try {
            System.loadLibrary("softbus_jni.huawei");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "loadLibrary:" + e.getMessage());
        }
    }

    /**
     * mySessionName, peerSessionName and peerDeviceId must be non-empty, but groupId only has to
     * be non-null, so an empty group id is passed through. The native result is returned
     * unchanged.
     */
    public static int cancelSession(String mySessionName, String peerSessionName, String peerDeviceId, String groupId, int reason) {
        if (TextUtils.isEmpty(mySessionName)
                || TextUtils.isEmpty(peerSessionName)
                || TextUtils.isEmpty(peerDeviceId)
                || groupId == null) {
            Log.e(TAG, "cancelSession: invalid param");
            return -1;
        }
        try {
            return cancelSessionNative(mySessionName, peerSessionName, peerDeviceId, groupId, reason);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "cancelSession:" + e.getMessage());
            return -1;
        }
    }

    /**
     * Besides the string checks, the attribute must be non-null and its toIntArray result must be
     * non-null. That array is what reaches the native side, not the SessionAttribute object.
     */
    public static int cancelSessionEx(String mySessionName, String peerSessionName, String peerDeviceId, String groupId,
                                      SessionAttribute sessionAttr) {
        if (TextUtils.isEmpty(mySessionName)
                || TextUtils.isEmpty(peerSessionName)
                || TextUtils.isEmpty(peerDeviceId)
                || groupId == null
                || sessionAttr == null) {
            Log.e(TAG, "cancelSessionEx: invalid param");
            return -1;
        }
        int[] attrArray = sessionAttr.toIntArray();
        if (attrArray == null) {
            Log.e(TAG, "cancelSessionEx: getAttrArray return null");
            return -1;
        }
        try {
            return cancelSessionExNative(mySessionName, peerSessionName, peerDeviceId, groupId, attrArray);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "cancelSessionEx:" + e.getMessage());
            return -1;
        }
    }

    /**
     * No argument check; res starts at -1, so a missing library yields -1.
     */
    public static int checkService(int serv) {
        int res = -1;
        try {
            res = checkServiceNative(serv);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "checkService:" + e.getMessage());
        }
        return res;
    }

    /**
     * Only SessionNative instances are accepted; null fails instanceof and returns -1.
     */
    public static int closeSession(Session session) {
        if (!(session instanceof SessionNative)) {
            Log.e(TAG, "closeSession: invalid param");
            return -1;
        }
        SessionNative sessionNative = (SessionNative) session;
        // The timeout is passed as the native method's second argument, whose parameter is named
        // handle. A negative value is reported as already closed and counts as success, returning
        // 0.
        long timeout = sessionNative.getTimeout();
        if (timeout < 0) {
            Log.i(TAG, "closeSession: already closed");
            return 0;
        }

        int res = -1;
        try {
            res = closeSessionNative(sessionNative, timeout);
            // Runs once the native call has returned, whatever its result. It is skipped if the
            // library is missing.
            sessionNative.clearHandle();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "closeSession:" + e.getMessage());
        }
        return res;
    }

    /**
     * Same argument rules as cancelSession: groupId may be empty but not null.
     */
    public static int closeSessionV2(String mySessionName, String peerSessionName,
                                     String peerDeviceId, String groupId, int reason) {
        if (TextUtils.isEmpty(mySessionName)
                || TextUtils.isEmpty(peerSessionName)
                || TextUtils.isEmpty(peerDeviceId)
                || groupId == null) {
            Log.e(TAG,"closeSessionV2: invalid param");
            return -1;
        }

        int res;
        try {
            res = closeSessionV2Native(mySessionName, peerSessionName, peerDeviceId, groupId, reason);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG,"closeSessionV2:" + e.getMessage());
            res = -1;
        }
        return res;
    }

    /**
     * Same rules as cancelSessionEx. Its log messages use the closeSessionV2 prefix.
     */
    public static int closeSessionV2Ex(String mySessionName, String peerSessionName,
                                       String peerDeviceId, String groupId, SessionAttribute sessionAttr) {
        if (TextUtils.isEmpty(mySessionName)
                || TextUtils.isEmpty(peerSessionName)
                || TextUtils.isEmpty(peerDeviceId)
                || groupId == null
                || sessionAttr == null) {
            Log.e(TAG,"closeSessionV2: invalid param");
            return -1;
        }
        int[] attrArray = sessionAttr.toIntArray();
        if (attrArray == null) {
            Log.e(TAG, "closeSessionV2: getAttrArray return null");
            return -1;
        }

        int res;
        try {
            res = closeSessionV2ExNative(mySessionName, peerSessionName, peerDeviceId, groupId, attrArray);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG,"closeSessionV2:" + e.getMessage());
            res = -1;
        }
        return res;
    }

    /**
     * Both names must be non-empty and the listener non-null.
     */
    public static int createSessionServer(String pkgName, String sessionName, ISessionListener listener) {
        if (TextUtils.isEmpty(pkgName)
                || TextUtils.isEmpty(sessionName)
                || listener == null) {
            Log.e(TAG,"createSessionServer: invalid param");
            return -1;
        }

        // Without a current application, the EventListener gets a null context and appLifecycle
        // stays an empty string rather than null.
        Context appContext = null;
        String appLifecycle = "";
        Context app = ApplicationHelper.getCurrentApplication();
        if (app != null) {
            appContext = app.getApplicationContext();
            String appLifecycleTemp = app.getPackageName();
            if (appLifecycleTemp != null) {
                appLifecycle = appLifecycleTemp;
            }
        }
        // The caller's listener is wrapped in an EventListener together with the application
        // context, and the wrapper is what the native side receives.
        EventListener el = new EventListener(appContext, listener);
        int ret;
        try {
            ret = createSessionServerNative(pkgName, sessionName, el, appLifecycle);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG,"createSessionServer:" + e.getMessage());
            ret = -1;
        }
        // Lifecycle callbacks are registered only after the native call returns 0, so failed or
        // invalid requests register nothing.
        if (ret == 0) {
            ApplicationHelper.registerLifecycleCallbacks();
        }
        return ret;
    }

    /**
     * Unlike most wrappers, a missing library yields 0 here, not -1.
     */
    public static int getErrorCode() {
        int res = 0;
        try {
            res = getErrorCodeNative();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "getErrorCode:" + e.getMessage());
        }
        return res;
    }

    public static int getErrorCodeEx() {
        int res = 0;
        try {
            res = getErrorCodeExNative();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "getErrorCodeEx:" + e.getMessage());
        }
        return res;
    }

    /**
     * Returns null for invalid arguments or a missing library. Otherwise it returns whatever
     * SessionNative the native call produces, which may itself be null.
     */
    public static Session openSession(String mySessionName, String peerSessionName, String peerDeviceId, String groupId, int flags) {
        if (TextUtils.isEmpty(mySessionName)
                || TextUtils.isEmpty(peerSessionName)
                || TextUtils.isEmpty(peerDeviceId)
                || groupId == null) {
            Log.e(TAG,"openSession: invalid param");
            return null;
        }

        Session session = null;
        try {
            session = openSessionNative(mySessionName, peerSessionName, peerDeviceId, groupId, flags);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG,"openSession:" + e.getMessage());
        }
        return session;
    }

    public static Session openSessionEx(String mySessionName, String peerSessionName, String peerDeviceId, String groupId,
                                        SessionAttribute sessionAttr) {
        if (TextUtils.isEmpty(mySessionName)
                || TextUtils.isEmpty(peerSessionName)
                || TextUtils.isEmpty(peerDeviceId)
                || groupId == null
                || sessionAttr == null) {
            Log.e(TAG,"openSessionEx: invalid param");
            return null;
        }

        int[] attrArray = sessionAttr.toIntArray();
        if (attrArray == null) {
            Log.e(TAG, "openSessionEx: getAttrArray return null");
            return null;
        }

        // The presence of fast transfer data selects the call. Null goes to openSessionExNative;
        // any array goes to openFastSessionNative together with the attribute array.
        byte[] fastTransData = sessionAttr.getFastTransData();
        Session session = null;
        try {
            if (fastTransData == null) {
                session = openSessionExNative(mySessionName, peerSessionName, peerDeviceId, groupId, attrArray);
            } else {
                session = openFastSessionNative(mySessionName, peerSessionName, peerDeviceId, groupId, attrArray, fastTransData);
            }
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG,"openSessionEx:" + e.getMessage());
        }
        return session;
    }

    /**
     * No groupId is involved, and connectType is passed on unchecked.
     */
    public static int preConnectDevice(String mySessionName, String peerSessionName, String peerDeviceId, int connectType) {
        if (TextUtils.isEmpty(mySessionName)
                || TextUtils.isEmpty(peerSessionName)
                || TextUtils.isEmpty(peerDeviceId)) {
            Log.e(TAG,"preConnectDevice: invalid param");
            return -1;
        }
        int res;
        try {
            res = preConnectDeviceNative(mySessionName, peerSessionName, peerDeviceId, connectType);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG,"preConnectDevice:" + e.getMessage());
            res = -1;
        }
        return res;
    }

    /**
     * Only fd (must be at least 0) and buffer (non-null) are checked. offset, count and timeout go
     * to the native side as given, and its long result is returned, or -1 on failure here.
     */
    public static long recvData(int fd, byte[] buffer, long offset, long count, int timeout) {
        if (fd < 0 || buffer == null) {
            Log.e(TAG,"recvData: invalid param");
            return -1;
        }
        long res = -1;
        try {
            res = recvDataNative(fd, buffer, offset, count, timeout);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG,"recvData:" + e.getMessage());
        }
        return res;
    }

    /**
     * Both names must be non-empty.
     */
    public static int removeSessionServer(String pkgName, String sessionName) {
        if (TextUtils.isEmpty(pkgName)
                || TextUtils.isEmpty(sessionName)) {
            Log.e(TAG,"removeSessionServer: invalid param");
            return -1;
        }
        int ret;
        try {
            ret = removeSessionServerNative(pkgName, sessionName);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG,"removeSessionServer:" + e.getMessage());
            ret = -1;
        }
        return ret;
    }

    /**
     * Same checks as recvData: a negative fd or null buffer returns -1, and offset, count and
     * timeout are left to the native code.
     */
    public static long sendData(int fd, byte[] buffer, long offset, long count, int timeout) {
        if (fd < 0 || buffer == null) {
            Log.e(TAG,"sendData: invalid param");
            return -1;
        }
        long res = -1;
        try {
            res = sendDataNative(fd, buffer, offset, count, timeout);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG,"sendData:" + e.getMessage());
        }
        return res;
    }

    /**
     * Only pkgName is checked; trafficClass is passed through as is.
     */
    public static int setTrafficClass(String pkgName, int trafficClass) {
        if (TextUtils.isEmpty(pkgName)) {
            Log.e(TAG,"setTrafficClass: invalid param");
            return -1;
        }
        int res;
        try {
            res = setTrafficClassNative(pkgName, trafficClass);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG,"setTrafficClass:" + e.getMessage());
            res = -1;
        }
        return res;
    }

    /**
     * These natives are implemented by the library loaded in the static initializer. Each is
     * private and reached only through the public wrappers above.
     */
    private static native int cancelSessionNative(String mySessionName, String peerSessionName, String peerDeviceId, String groupId, int flags);

    private static native int cancelSessionExNative(String mySessionName, String peerSessionName, String peerDeviceId, String groupId, int[] attrArray);

    private static native int checkServiceNative(int serv);

    private static native int closeSessionNative(SessionNative sessionNative, long handle);

    private static native int closeSessionV2Native(String mySessionName, String peerSessionName, String peerDeviceId, String groupId, int reason);

    private static native int closeSessionV2ExNative(String mySessionName, String peerSessionName,
                                                     String peerDeviceId, String groupId, int[] attrArray);

    private static native int createSessionServerNative(String pkgName, String sessionName, EventListener el, String appLifecycle);

    private static native int getErrorCodeNative();

    private static native int getErrorCodeExNative();

    private static native SessionNative openSessionNative(String mySessionName, String peerSessionName,
                                                          String peerDeviceId, String groupId, int flags);

    private static native SessionNative openSessionExNative(String mySessionName, String peerSessionName, String peerDeviceId,
                                                            String groupId, int[] attrArray);

    private static native SessionNative openFastSessionNative(String mySessionName, String peerSessionName, String peerDeviceId,
                                                              String groupId, int[] attrArray, byte[] fastTransData);

    private static native int preConnectDeviceNative(String mySessionName, String peerSessionName, String peerDeviceId, int connectType);

    private static native long recvDataNative(int fd, byte[] buffer, long offset, long count, int timeout);

    private static native int removeSessionServerNative(String pkgName, String sessionName);

    private static native long sendDataNative(int fd, byte[] buffer, long offset, long count, int timeout);

    private static native int setTrafficClassNative(String pkgName, int trafficClass);

}
