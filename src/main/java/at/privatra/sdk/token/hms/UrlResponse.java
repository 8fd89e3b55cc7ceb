/*
 * Reads an optional url field from a REST response body as a JwtResponse subclass; url stays null
 * when the body is null or the key is missing or JSON null, and a body that is not JSON makes the
 * constructor throw.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class UrlResponse extends JwtResponse {

    private String url;

    UrlResponse(BCRestResponse response) throws JSONException {
        super(response);

        if (response.getResponseBody() != null) {
            JSONObject jBody = new JSONObject(response.getResponseBody());
            if (!jBody.isNull("url")) {
                url = jBody.getString("url");
            }
            if (!jBody.isNull("target")) {
                jBody.getString("target");
            }
        }
    }

    public final String getUrl() {
        return url;
    }

}
