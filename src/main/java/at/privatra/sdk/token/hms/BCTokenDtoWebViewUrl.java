package at.privatra.sdk.token.hms;

import org.json.JSONException;
import org.json.JSONObject;

/** A web view address the server hands out ("url"; null when absent). Read through Companion.fromJson like the other DTOs. */
public final class BCTokenDtoWebViewUrl {
    public static final Companion Companion = new Companion();

    private final String url;

    public BCTokenDtoWebViewUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public static final class Companion {
        private Companion() {
        }

        /** Null for a null body. */
        public BCTokenDtoWebViewUrl fromJson(String json) throws JSONException {
            if (json == null) {
                return null;
            }
            JSONObject jsonDto = new JSONObject(json);
            return new BCTokenDtoWebViewUrl(jsonDto.isNull("url") ? null : jsonDto.getString("url"));
        }
    }
}
