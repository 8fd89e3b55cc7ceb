package com.huawei.nfc.nxp.sems;

/** A SEMS script that cannot be started. */
public class SemsException extends Exception {
    public SemsException(String message) {
        super(message);
    }
}
