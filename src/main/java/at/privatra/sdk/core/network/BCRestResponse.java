package at.privatra.sdk.core.network;

/** What the server answered: HTTP status code, status text and body. */
public class BCRestResponse {
    private final int responseCode;
    private final String responseMessage;
    private final String responseBody;

    public BCRestResponse(int responseCode, String responseMessage, String responseBody) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.responseBody = responseBody;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
