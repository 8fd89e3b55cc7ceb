package com.huawei.hms.nearby;

/**
 * Status codes of the nearby service and the message text put in a failed Status.
 */
public final class StatusCode {
    private StatusCode() {
    }

    /** The message for a status code: "STATUS_" followed by the code. */
    public static String getStatusCode(int statusCode) {
        return "STATUS_" + statusCode;
    }
}
