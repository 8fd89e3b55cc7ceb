package com.huawei.petalpaysdk.pay;

/**
 * A request to the wallet's pay service could not be made; the message carries the error code.
 */
public class PetalPayServiceException extends Exception {
    public PetalPayServiceException(String message) {
        super(message);
    }
}
