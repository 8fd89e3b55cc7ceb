package util.eligibility;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.MGErrorCode;

// Outcome of a gateway request: an error code and message on failure, the returned key on success.
public class EligibilityResult {
    private MGErrorCode errorCode;
    private String message;
    private String key;

    public MGErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(MGErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
