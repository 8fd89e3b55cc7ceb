package com.unionpay.huaweipayintl.utils;

import android.content.Context;

/**
 * Request engine of the UnionPay payment plug-in (its native part talks to the UnionPay server).
 * The server is not reachable from here: every request answers the listener with a failed HTTP
 * code.
 */
public class UPPayEngine {
    /** HTTP code reported when the server cannot be reached. */
    public static final int CODE_NOT_AVAILABLE = 503;

    public interface ResponseListener {
        void onResponse(int code, String body);
    }

    private final Context context;
    private ResultInfo2 config;
    private ResponseListener listener;
    private long nativeHandle;
    private String sessionId;
    private String secret;

    public UPPayEngine(Context context) {
        this.context = context;
    }

    public void setConfig(ResultInfo2 config) {
        this.config = config;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void prepare() {
        sessionId = null;
        secret = null;
    }

    /** No native environment is available, so no handle is made. */
    public long initJNIEnv(Context context, int type, int mode, boolean debug, String version, int state,
        String tn) {
        return 0L;
    }

    public void setNativeHandle(long handle) {
        this.nativeHandle = handle;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void requestInit(String tn, String signature, String signCertId, String version) {
        sendRequest("init", null, 0);
    }

    public void sendRequest(String cmd, String params, int delayMillis) {
        if (listener != null) {
            listener.onResponse(CODE_NOT_AVAILABLE, null);
        }
    }

    public void destroy() {
        listener = null;
        nativeHandle = 0L;
    }
}
