package at.privatra.sdk.token.hms;

import org.json.JSONException;
import org.json.JSONObject;

/** The server's settings for the SDK's web UI, kept as the JSON object it sent. */
public class BCUiSdkConfig {
    public static final Companion Companion = new Companion();

    private final JSONObject json;

    private BCUiSdkConfig(JSONObject json) {
        this.json = json;
    }

    public String toJson() {
        return json.toString();
    }

    public static final class Companion {
        private Companion() {
        }

        public BCUiSdkConfig fromJson(String text) throws JSONException {
            return new BCUiSdkConfig(new JSONObject(text));
        }
    }
}
