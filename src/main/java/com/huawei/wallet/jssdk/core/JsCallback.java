package com.huawei.wallet.jssdk.core;

/**
 * Result channel of one JS call; the bridge hands each result to the page under the call's id.
 */
public class JsCallback {
    public interface Sink {
        void onResult(String callbackId, int code, String data);
    }

    private final Sink sink;
    private final String callbackId;

    public JsCallback(Sink sink, String callbackId) {
        this.sink = sink;
        this.callbackId = callbackId;
    }

    public void success() {
        success(null);
    }

    public void success(Object result) {
        sink.onResult(callbackId, 0, result == null ? null : new JsArguments().encode(result));
    }

    public void failure() {
        failure(9999);
    }

    public void failure(int code) {
        sink.onResult(callbackId, code, null);
    }
}
