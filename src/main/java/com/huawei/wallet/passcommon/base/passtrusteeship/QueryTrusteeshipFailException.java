/*
 * Checked exception that carries an integer error code in a public field.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship;

public class QueryTrusteeshipFailException extends Exception {
    public int errorCode;

    public QueryTrusteeshipFailException(int errorCode) {
        this.errorCode = errorCode;
    }
}
