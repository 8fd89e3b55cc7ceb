/*
 * Extracts claim_token from a REST response body. The token stays null when the response, its body
 * or the key is missing, or when the key holds JSON null. A body that is not a JSON object throws
 * JSONException.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BCTokenDtoLoyaltyClaimToken {

    protected String mLoyaltyClaimToken;

    public BCTokenDtoLoyaltyClaimToken(BCRestResponse restResponse) throws JSONException {
        if (restResponse != null && restResponse.getResponseBody() != null) {
            JSONObject jsonResponse = new JSONObject(restResponse.getResponseBody());
            if (!jsonResponse.isNull("claim_token")) {
                mLoyaltyClaimToken = jsonResponse.getString("claim_token");
            }
        }
    }

    public String getLoyaltyClaimToken() {
        return mLoyaltyClaimToken;
    }
}
