/*
 * Single-method callback whose int result is 0 on success or -1 for illegal parameters, going by
 * its own constants.
 */
package com.huawei.wallet.accesscard.logic.callback;

public abstract interface NullifyCardResultCallback {
    public static final int NULLIFY_CARD_RESULT_FAILED_PARAMS_ILLEGAL = -1;
    public static final int NULLIFY_CARD_RESULT_SUCCESS = 0;
    public abstract void nullifyResultCallback(int result);
}
