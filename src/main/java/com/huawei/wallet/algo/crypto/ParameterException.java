/*
 * Checked exception for parameter errors, with the four usual message and cause constructors.
 */
package com.huawei.wallet.algo.crypto;

public class ParameterException extends Exception {
    private static final long serialVersionUID = 1;

    public ParameterException() {
    }

    public ParameterException(String str, Throwable th) {
        super(str, th);
    }

    public ParameterException(String str) {
        super(str);
    }

    public ParameterException(Throwable th) {
        super(th);
    }
}
