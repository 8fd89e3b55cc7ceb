// Stand-in for com.torderix.sdk.qrcode.net.exception.ErrorResponseException (the partner's
// ride-code SDK): the server answered with an error.
package com.torderix.sdk.qrcode.net.exception;

public class ErrorResponseException extends Exception {
    private static final long serialVersionUID = 1L;
    private final String code;

    public ErrorResponseException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
