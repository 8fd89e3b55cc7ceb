package at.privatra.sdk.core.network;

/** A REST request failed: the HTTP status code (-1 when none came back) and the reason. */
public class BCRestHttpRequestException extends Exception {
    private final int errorCode;

    public BCRestHttpRequestException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public BCRestHttpRequestException(String message) {
        this(-1, message);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
