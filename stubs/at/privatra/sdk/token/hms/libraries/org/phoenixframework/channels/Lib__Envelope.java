// Stand-in for at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Envelope (the
// token SDK's copy of a Phoenix channels client): one channel message.
package at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels;

import org.json.JSONObject;

public class Lib__Envelope {
    private final JSONObject payload;

    public Lib__Envelope(JSONObject payload) {
        this.payload = payload;
    }

    public JSONObject getPayload() {
        return payload;
    }
}
