// Stand-in for at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Channel (the
// token SDK's copy of a Phoenix channels client): one topic on a socket. The partner's server is
// not rebuilt: the socket never connects, so joining and sending answer "error".
package at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Lib__Channel {
    private final Lib__Socket socket;
    private final Map<String, Lib__IMessageCallback> handlers = new HashMap<>();

    Lib__Channel(Lib__Socket socket) {
        this.socket = socket;
    }

    public Lib__Channel on(String event, Lib__IMessageCallback callback) {
        handlers.put(event, callback);
        return this;
    }

    private static Lib__Push notConnected() {
        Lib__Push push = new Lib__Push();
        JSONObject payload = new JSONObject();
        try {
            payload.put("reason", "not connected");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        push.reply("error", new Lib__Envelope(payload));
        return push;
    }

    public Lib__Push join() {
        return notConnected();
    }

    public Lib__Push leave() {
        return notConnected();
    }

    public Lib__Push push(String event, JSONObject payload) throws IOException {
        if (!socket.isConnected()) {
            throw new IOException("socket not connected");
        }
        return notConnected();
    }
}
