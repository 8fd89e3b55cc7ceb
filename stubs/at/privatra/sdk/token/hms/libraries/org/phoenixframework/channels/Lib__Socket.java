// Stand-in for at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Socket (the
// token SDK's copy of a Phoenix channels client): the web socket to the partner's token server.
// That server is not rebuilt: connecting fails through the error callbacks.
package at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Lib__Socket {
    private final List<Lib__IErrorCallback> errorCallbacks = new ArrayList<>();
    private final List<Lib__Channel> channels = new ArrayList<>();

    public Lib__Socket(String url, Object clientCertificate) {
    }

    public void reconectOnFailure(boolean reconnect) {
    }

    public Lib__Socket onError(Lib__IErrorCallback callback) {
        errorCallbacks.add(callback);
        return this;
    }

    public Lib__Socket onOpen(Lib__ISocketOpenCallback callback) {
        return this;
    }

    public void connect() throws IOException {
        for (Lib__IErrorCallback c : errorCallbacks) {
            c.onError("token server not available");
        }
    }

    public boolean isConnected() {
        return false;
    }

    public Lib__Channel chan(String topic, JSONObject params) {
        Lib__Channel channel = new Lib__Channel(this);
        channels.add(channel);
        return channel;
    }

    public void removeAllChannels() {
        channels.clear();
    }

    public void disconnect() throws IOException {
    }
}
