/*
 * Pulls a JWT out of a REST response so that callers can read it through getJwt.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.network.BCRestResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class JwtResponse {
    public String jwt;

    /** Reads the JWT from the response header, falling back to the response body. */
    public JwtResponse(BCRestResponse bCRestResponse) throws JSONException {
        // The first X-JWT header value wins, and the body is parsed only when that header is
        // absent.
        List responseHeaderEntry = bCRestResponse.getResponseHeaderEntry("X-JWT");
        if (responseHeaderEntry != null) {
            this.jwt = (String) responseHeaderEntry.get(0);
        } else if (bCRestResponse.getResponseBody() != null) {
            JSONObject jSONObject = new JSONObject(bCRestResponse.getResponseBody());
            // A body without a jwt key, or with null there, leaves jwt null. Invalid body JSON
            // throws JSONException.
            if (!jSONObject.isNull("jwt")) {
                this.jwt = jSONObject.getString("jwt");
            }
        }
    }

    public final String getJwt() {
        return this.jwt;
    }
}
