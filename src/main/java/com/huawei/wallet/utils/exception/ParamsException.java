/*
 * A checked exception whose only state is the message string handed to its constructor and passed
 * on to Exception.
 */
package com.huawei.wallet.utils.exception;

public class ParamsException extends Exception {

    private static final long serialVersionUID = 6891658938293232374L;

    public ParamsException(String str) {
        super(str);
    }

}
