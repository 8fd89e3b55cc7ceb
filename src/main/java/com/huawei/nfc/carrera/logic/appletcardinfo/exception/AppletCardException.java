package com.huawei.nfc.carrera.logic.appletcardinfo.exception;

/**
 * A failed applet read: the result code that AppletCardResult carries, and a message.
 */
public class AppletCardException extends Exception {
    /** No config data for the applet or the requested item. */
    public static final int ERROR_NO_CONFIG = 1;
    /** The applet answered with a status word that the command does not accept. */
    public static final int ERROR_APDU_STATUS = 2;
    /** The channel could not be opened or the transmit failed. */
    public static final int ERROR_APDU_TRANSMIT = 3;
    /** The response data do not have the expected form. */
    public static final int ERROR_DATA = 4;

    private final int code;

    public AppletCardException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getErrCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }
}
