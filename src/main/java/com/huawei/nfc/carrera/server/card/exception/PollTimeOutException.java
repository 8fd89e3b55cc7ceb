/*
 * Checked exception that carries an integer code, readable through the public field or getCode.
 */
package com.huawei.nfc.carrera.server.card.exception;

public class PollTimeOutException extends Exception {
    public int code;

    public PollTimeOutException(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
