package com.huawei.oto.common.net.request;

/**
 * A request to the shop server: what it is (name), its body, and who hears the answer (callback)
 * and that it has ended (listener).
 */
public class NetRequest {
    /** The answer's code when the server could not be asked. */
    public static final int CODE_NOT_AVAILABLE = -1;

    public final String name;

    public Object requestBody;

    public Callback callback;

    public Listener listener;

    public NetRequest(String name) {
        this.name = name;
    }

    /** Hears the server's answer: its code and body (null without an answer). */
    public interface Callback {
        void onResponse(NetRequest request, int code, String body);
    }

    /** Hears that the request has ended, whatever the answer. */
    public interface Listener {
        void onFinished(NetRequest request);
    }
}
