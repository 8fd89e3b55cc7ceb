/*
 * Extracts card_request_token from a REST response body. The token stays null when the response,
 * its body or the key is missing, or when the key holds JSON null. A body that is not a JSON
 * object throws JSONException.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BCTokenDtoCardRequestToken {

    protected String mCardRequestToken;

    public BCTokenDtoCardRequestToken(BCRestResponse restResponse) throws JSONException {
        if (restResponse != null && restResponse.getResponseBody() != null) {
            JSONObject jsonResponse = new JSONObject(restResponse.getResponseBody());
            if (!jsonResponse.isNull("card_request_token")) {
                mCardRequestToken = jsonResponse.getString("card_request_token");
            }
        }
    }

    public String getCardRequestToken() {
        return mCardRequestToken;
    }
}
