package util.eligibility;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.MGErrorCode;

// Outcome of a digitization or history request: also the server's status code and response body.
// The tasks name the same fields in more than one way (code/errorCode, detail/message, json/body).
public class DigitizationResult extends EligibilityResult {
    private int statusCode;
    private String body;
    private String serverErrorCode;

    public void setCode(MGErrorCode code) {
        setErrorCode(code);
    }

    public void setDetail(String detail) {
        setMessage(detail);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getServerErrorCode() {
        return serverErrorCode;
    }

    public void setServerErrorCode(String serverErrorCode) {
        this.serverErrorCode = serverErrorCode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setJson(String json) {
        setBody(json);
    }
}
