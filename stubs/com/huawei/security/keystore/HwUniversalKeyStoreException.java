/*
 * Stand-in for the ROM hardware keystore's error with its code.
 */
package com.huawei.security.keystore;

public class HwUniversalKeyStoreException extends Exception {
    private final int errorCode;

    public HwUniversalKeyStoreException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
