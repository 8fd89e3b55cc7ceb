package com.huawei.securitymgr;

/**
 * Stand-in for the vendor's fingerprint authentication manager (a device service). This host has
 * no fingerprint sensor: no type is supported or enabled, no finger is enrolled, and an identify
 * that was started waits until it is aborted or released.
 */
public class AuthenticationManager {
    private final int type;

    private IdentifyCallback identifyCallback;

    private CaptureCallback captureCallback;

    private AuthenticationManager(int type) {
        this.type = type;
    }

    public static AuthenticationManager open(int type) {
        return new AuthenticationManager(type);
    }

    public static int[] getSupportedTypes() {
        return new int[0];
    }

    public static boolean getEnabled(int type) {
        for (int supported : getSupportedTypes()) {
            if (supported == type) {
                return true;
            }
        }
        return false;
    }

    public int[] getIds() {
        return new int[0];
    }

    public void setCaptureCallback(CaptureCallback callback) {
        captureCallback = callback;
    }

    public void startIdentify(IdentifyCallback callback, int[] ids, byte[] challenge) {
        if (callback == null || ids == null) {
            throw new NullPointerException("identify callback or ids is null");
        }
        identifyCallback = getEnabled(type) ? callback : null;
    }

    public void abort() {
        identifyCallback = null;
    }

    public void release() {
        abort();
        captureCallback = null;
    }

    public interface IdentifyCallback {
        void onIdentified(int id, byte[] result, boolean isCompleted);

        void onNoMatch(int reason);
    }

    public interface CaptureCallback {
        void onInput();

        void onWaitingForInput();

        void onCaptureCompleted();
    }
}
