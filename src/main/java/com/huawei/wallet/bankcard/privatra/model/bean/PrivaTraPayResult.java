package com.huawei.wallet.bankcard.privatra.model.bean;

/**
 * blue code pay result.
 */

public enum PrivaTraPayResult {
    /**
     * pay success.
     */
    SUCCESS,

    /**
     * pay failed.
     */
    FAILED,

    /**
     * need confirmation.
     */
    NEED_CONFIRMATION
}
