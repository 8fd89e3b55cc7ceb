/*
 * String codes and messages for payment outcomes: "0" for success, "-1" for failure, and "30000"
 * to "30004" for cancel, parameter errors and unknown results.
 */
package com.huawei.petalpayomni.checkout.request.base;

public interface OmPayResultCode {
    String PAY_RESULT_SUCCESS = "0";

    String PAY_RESULT_FAIL = "-1";

    String PAY_RESULT_CANCEL = "30000";

    /**
     * OmCheckoutRepository returns this code when the base URL is empty or the request is null.
     */
    String PAY_PARAM_ERROR = "30001";

    String PAY_RESULT_UNKNOWN = "30004";

    String RESULT_SUCCESS_DESC = "The payment result is successful";

    String RESULT_CANCEL_DESC = "The payment is cancelled by user";

    String RESULT_UNKNOWN_DESC = "The payment result is unknown";

    String RESULT_NO_PAY_TYPE = "The payment has no available pay type";
}
