// Stand-in for the Honor key store's HwUniversalKeyStoreException: a key store failure with a code.
package com.hihonor.android.security.keystore;

public class HwUniversalKeyStoreException extends Exception {
    private final int errorCode;

    public HwUniversalKeyStoreException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
