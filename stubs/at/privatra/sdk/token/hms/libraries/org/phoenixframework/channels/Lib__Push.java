// Stand-in for at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Push (the
// token SDK's copy of a Phoenix channels client): a sent message, whose reply goes to the callback
// registered for its status ("ok" or "error").
package at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels;

import java.util.HashMap;
import java.util.Map;

public class Lib__Push {
    private final Map<String, Lib__IMessageCallback> receivers = new HashMap<>();
    private Lib__Envelope reply;
    private String replyStatus;

    public synchronized Lib__Push receive(String status, Lib__IMessageCallback callback) {
        receivers.put(status, callback);
        if (status.equals(replyStatus)) {
            callback.onMessage(reply);
        }
        return this;
    }

    synchronized void reply(String status, Lib__Envelope envelope) {
        replyStatus = status;
        reply = envelope;
        Lib__IMessageCallback callback = receivers.get(status);
        if (callback != null) {
            callback.onMessage(envelope);
        }
    }
}
