package com.huawei.wallet.business.bankcardcommon.api.errorcode;

public final class ErrorConstant {
    /**
     * Private constructor: this holder is never instantiated.
     */
    private ErrorConstant() {
    }
}
