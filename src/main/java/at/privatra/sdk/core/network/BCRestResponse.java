package at.privatra.sdk.core.network;

import java.util.List;
import java.util.Map;

/** What the server answered: HTTP status code, status text and body. */
public class BCRestResponse {
    private final int responseCode;
    private final String responseMessage;
    private final String responseBody;
    private Map<String, List<String>> headers;

    public BCRestResponse(int responseCode, String responseMessage, String responseBody) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.responseBody = responseBody;
    }

    public BCRestResponse(int responseCode, String responseMessage, String responseBody, Map<String, List<String>> headers) {
        this(responseCode, responseMessage, responseBody);
        this.headers = headers;
    }

    /** The values of one response header (name matched ignoring case), or null when absent. */
    public List<String> getResponseHeaderEntry(String name) {
        if (headers == null || name == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue();
            }
        }
        return null;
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
