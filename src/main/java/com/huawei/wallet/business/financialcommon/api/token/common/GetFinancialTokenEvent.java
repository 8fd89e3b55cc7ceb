/*
 * Result of a token request, posted on EventBus by GetFinancialTokenCallbackImpl and read by
 * FinancialAuthActivity. On failure, message holds the error code; on success it is empty.
 */
package com.huawei.wallet.business.financialcommon.api.token.common;

public class GetFinancialTokenEvent {
    public String message;

    public boolean success;

    public GetFinancialTokenEvent(boolean isSuccess, String message) {
        this.success = isSuccess;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
