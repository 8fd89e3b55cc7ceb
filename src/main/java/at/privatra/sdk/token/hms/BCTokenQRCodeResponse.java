package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Answer to a scanned QR code: what to do next ("action"), the page ("webview_url") that carries on
 * with the payment and, for an ERROR action, its "error_code"; each null when absent.
 */
public class BCTokenQRCodeResponse {
    /** The next step the server asks for. */
    public enum Action {
        ERROR, WEBVIEW, WEBVIEW_INTERNAL
    }

    private String webViewUrl;
    private Action action;
    private String errorCode;

    BCTokenQRCodeResponse(BCRestResponse response) throws JSONException {
        if (response.getResponseBody() != null) {
            JSONObject body = new JSONObject(response.getResponseBody());
            if (!body.isNull("webview_url")) {
                webViewUrl = body.getString("webview_url");
            }
            if (!body.isNull("action")) {
                String name = body.getString("action").toUpperCase(Locale.ROOT);
                for (Action value : Action.values()) {
                    if (value.name().equals(name)) {
                        action = value;
                    }
                }
            }
            if (!body.isNull("error_code")) {
                errorCode = body.getString("error_code");
            }
        }
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public Action getAction() {
        return action;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
