package com.huawei.opendevice.open;

/**
 * The OAID could not be read.
 */
public class OaidException extends Exception {
    public OaidException(String message) {
        super(message);
    }
}
