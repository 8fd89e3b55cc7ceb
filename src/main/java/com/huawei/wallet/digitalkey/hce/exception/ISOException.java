/*
 * Unchecked exception that carries a short status word, thrown by throwIt and read back through
 * getSw.
 */
package com.huawei.wallet.digitalkey.hce.exception;

public class ISOException extends RuntimeException {

    private short sw;

    public ISOException(short sw) {
        this.sw = sw;
    }

    public static void throwIt(short sw) {
        throw new ISOException(sw);
    }

    public short getSw() {
        return this.sw;
    }
}
