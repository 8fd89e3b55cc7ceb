package com.huawei.wallet.ui.idencard.camera.bcrplugin;

/**
 * Holds the running bank card capture: its settings and the result code handed to the caller's
 * callback when the capture ends.
 */
public class MLBcrCapture {
    private static final MLBcrCapture INSTANCE = new MLBcrCapture();

    private MLBcrCaptureConfig config = new MLBcrCaptureConfig(null, null, null);

    private int resultCode;

    private Callback callback;

    private MLBcrCapture() {
    }

    public static MLBcrCapture getInstance() {
        return INSTANCE;
    }

    public synchronized MLBcrCaptureConfig getConfig() {
        return config;
    }

    /**
     * Starts a capture session: the settings and the callback replace those of an earlier one.
     */
    public synchronized void setCapture(MLBcrCaptureConfig captureConfig, Callback resultCallback) {
        this.config = captureConfig == null ? new MLBcrCaptureConfig(null, null, null) : captureConfig;
        this.callback = resultCallback;
        this.resultCode = 0;
    }

    public synchronized void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Hands the result code to the callback once; later calls find no callback.
     */
    public void notifyResult() {
        Callback target;
        int code;
        synchronized (this) {
            target = callback;
            code = resultCode;
            callback = null;
        }
        if (target != null) {
            target.onResult(code);
        }
    }

    /**
     * Receives the capture's result code.
     */
    public interface Callback {
        void onResult(int resultCode);
    }
}
