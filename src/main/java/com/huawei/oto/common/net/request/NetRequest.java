package com.huawei.oto.common.net.request;

/**
 * A request to the shop server: what it is (name, the service path NetClient sends it to), its
 * body (a JSON object, or an object whose toString is one), and who hears the answer (callback)
 * and that it has ended (listener).
 */
public class NetRequest {
    /** The answer's code when no answer came (no connection, no address, an unreadable reply). */
    public static final int CODE_NO_ANSWER = -1;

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
