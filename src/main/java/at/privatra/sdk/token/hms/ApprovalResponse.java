package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** Answer to a payment approval: its "status" and "message" (null when absent). */
final class ApprovalResponse {
    private String status;
    private String message;

    ApprovalResponse(BCRestResponse response) throws JSONException {
        if (response.getResponseBody() != null) {
            JSONObject body = new JSONObject(response.getResponseBody());
            status = body.isNull("status") ? null : body.getString("status");
            message = body.isNull("message") ? null : body.getString("message");
        }
    }

    String getStatus() {
        return status;
    }

    String getMessage() {
        return message;
    }
}
