package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** Answer to a scanned QR code: the page ("webview_url") that carries on with the payment; null when absent. */
public class BCTokenQRCodeResponse {
    private String webViewUrl;

    BCTokenQRCodeResponse(BCRestResponse response) throws JSONException {
        if (response.getResponseBody() != null) {
            JSONObject body = new JSONObject(response.getResponseBody());
            if (!body.isNull("webview_url")) {
                webViewUrl = body.getString("webview_url");
            }
        }
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }
}
