/*
 * Holds an integer status code and message for a payment code operation, and converts an
 * AliInsideResponse into that status space with a static helper that checks for null first, then
 * success, then the response's own return code.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.base;

import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliInsideResponse;

public class PaymentCodeResponse {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_PENDING = 3;
    public static final int STATUS_TIMEOUT = 5;
    public static final int STATUS_CANCELED = 7;
    public static final int STATUS_CODE_100 = 100;
    public static final int STATUS_CODE_200 = 200;
    public static final int STATUS_CODE_201 = 201;
    public static final int STATUS_CODE_300 = 300;
    /**
     * Both fields are public and mutable; only code has a setter, so changing the message after
     * construction means writing the field directly.
     */
    public int code;
    public String message;

    public PaymentCodeResponse() {
    }

    public PaymentCodeResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The payment code status for an Alipay inside result: STATUS_SUCCESS on success, the
     * response's own return code when it carries one, else STATUS_CODE_100 (failed).
     */
    public static int transform2PaymentCodeResponseCode(AliInsideResponse response) {
        if (response == null) {
            return STATUS_CODE_100;
        }
        if (response.isSuccess()) {
            return STATUS_SUCCESS;
        }
        // The return code passes through unmapped. For example, a failed response carrying return
        // code 4 yields 4. One whose return code equals AliInsideResponse.SUCCESS even though
        // isSuccess() was false yields STATUS_CODE_100.
        return response.getReturnCode() != AliInsideResponse.SUCCESS ? response.getReturnCode() : STATUS_CODE_100;
    }
}
