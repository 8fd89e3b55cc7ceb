/*
 * Server response carrying a barcode and a code. The JwtResponse constructor runs first on the
 * same response, and then the body is parsed again here for the two string fields.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class BarcodeResponse extends JwtResponse {
    public String barcode, code;

    public BarcodeResponse(BCRestResponse response) throws JSONException {
        super(response);
        // With no body both fields stay null; a body that is not a JSON object makes the
        // JSONObject constructor throw JSONException.
        if (response.getResponseBody() != null) {
            JSONObject jsonObject = new JSONObject(response.getResponseBody());
            if (!jsonObject.isNull("barcode")) {
                this.barcode = jsonObject.getString("barcode");
            }
            if (!jsonObject.isNull("code")) {
                this.code = jsonObject.getString("code");
            }
        }
    }

    public String getBarcode() {
        return this.barcode;
    }

    public String getCode() {
        return this.code;
    }
}
