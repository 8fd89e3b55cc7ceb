package com.huawei.petalpay.checkout.pay.view.preorder.util;

import com.huawei.petalpay.EmptyHolder;

/**
 * Checks the parsed pre-order request. The request is held as EmptyHolder, which carries no
 * fields, so only a missing request (empty or "null" JSON) fails, with the parameter error
 * "30001"; a present one passes with "000000".
 */
public class PreOrderParamValidation {
    private static final String SUCCESS_CODE = "000000";

    private static final String PARAM_ERROR_CODE = "30001";

    private final EmptyHolder preOrderRequest;

    public PreOrderParamValidation(EmptyHolder preOrderRequest) {
        this.preOrderRequest = preOrderRequest;
    }

    public PreOrderParamValidateInfo validate() {
        if (preOrderRequest == null) {
            return new PreOrderParamValidateInfo(PARAM_ERROR_CODE, "preOrderRequest null");
        }
        return new PreOrderParamValidateInfo(SUCCESS_CODE, "");
    }

    /**
     * Result of validate: the error code ("000000" when valid) and its message.
     */
    public static class PreOrderParamValidateInfo {
        private final String errorCode;

        private final String errorMsg;

        public PreOrderParamValidateInfo(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
