/*
 * Reads retailer branding from a REST response body as a JwtResponse subclass: background colour,
 * logo URL and display name. Each key that is missing or JSON null leaves its field null, and a
 * null body leaves all three null; a body that is not JSON makes the constructor throw.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class RetailerResponse extends JwtResponse {

    private String backgroundColor;
    private String logoUrl;
    private String displayName;

    RetailerResponse(BCRestResponse response) throws JSONException {
        super(response);

        if (response.getResponseBody() != null) {
            JSONObject jBody = new JSONObject(response.getResponseBody());

            if (!jBody.isNull("background_color")) {
                backgroundColor = jBody.getString("background_color");
            }
            if (!jBody.isNull("logo_url")) {
                logoUrl = jBody.getString("logo_url");
            }
            if (!jBody.isNull("display_name")) {
                displayName = jBody.getString("display_name");
            }
        }
    }

    /**
     * A new BCRetailer is built on each call from the parsed values.
     */
    public final BCRetailer getRetailer() {
        return new BCRetailer(backgroundColor, logoUrl, displayName);
    }

}
