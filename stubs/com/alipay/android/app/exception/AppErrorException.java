// Stand-in for com.alipay.android.app.exception.AppErrorException (the Alipay mobile cashier SDK, a
// payment app that is not rebuilt): a cashier error.
package com.alipay.android.app.exception;

public class AppErrorException extends Exception {
    public AppErrorException(String message) {
        super(message);
    }
}
