/*
 * Unchecked exception whose constructors pass straight to RuntimeException, so ToStringException
 * can escape toString without throws clauses.
 */
package com.huawei.petalpay.usercommon.base.util.sortsign;

import android.annotation.SuppressLint;

public class WalletException extends RuntimeException {
    private static final long serialVersionUID = 6663389513761854224L;

    public WalletException() {

    }

    public WalletException(String message) {
        super(message);
    }

    public WalletException(String message, Throwable cause) {
        super(message, cause);
    }

    @SuppressLint("NewApi")
    public WalletException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public WalletException(Throwable cause) {
        super(cause);
    }

}
