/*
 * Checked exception carrying an int error code in a public, mutable field.
 */
package com.huawei.wallet.base.pass.logic.trusteeship;

public class QueryTrusteeshipFailException extends Exception {
    public int errorCode;

    public QueryTrusteeshipFailException(int error) {
        this.errorCode = error;
    }
}
