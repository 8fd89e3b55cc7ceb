/*
 * Server response for client creation and certificate retrieval. After JwtResponse processes the
 * response, the body is read for the certificate text and its UUID, each left null when absent.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class CertResponse extends JwtResponse {
    public String cert;
    public String certUuid;

    public CertResponse(BCRestResponse response) throws JSONException {
        super(response);
        // A null body leaves both fields null; callers such as RegistrationTask check getCert for
        // null.
        if (response.getResponseBody() != null) {
            JSONObject jsonObject = new JSONObject(response.getResponseBody());
            if (!jsonObject.isNull("cert_uuid")) {
                this.certUuid = jsonObject.getString("cert_uuid");
            }
            if (!jsonObject.isNull("sdk_host_verification")) {
                jsonObject.getString("sdk_host_verification");
            }
            if (!jsonObject.isNull("cert")) {
                this.cert = jsonObject.getString("cert");
            }
        }
    }

    public String getCert() {
        return this.cert;
    }

    public String getCertUuid() {
        return this.certUuid;
    }
}
