// Stand-in for com.torderix.sdk.qrcode.net.exception.NetworkUnavailableException (the partner's
// ride-code SDK): no network.
package com.torderix.sdk.qrcode.net.exception;

public class NetworkUnavailableException extends Exception {
    private static final long serialVersionUID = 1L;

    public NetworkUnavailableException(String message) {
        super(message);
    }
}
