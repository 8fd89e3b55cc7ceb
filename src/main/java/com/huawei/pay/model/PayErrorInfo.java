package com.huawei.pay.model;

/**
 * The result handed back when a pay flow ends without paying, with the trade number if one was
 * given.
 */
public class PayErrorInfo extends PayResult {
    /** The failure codes handed back to the caller as they are; any other failure becomes CODE_FAILED. */
    public static final java.util.List<String> ERROR_CODES = java.util.Collections.unmodifiableList(
            java.util.Arrays.asList(CODE_PARAM_INVALID, CODE_NOT_LOGIN, CODE_CANCEL, CODE_NETWORK_ERROR,
                    CODE_DATA_ERROR, CODE_SIGN_ERROR, CODE_ACCOUNT_ERROR, CODE_SERVICE_ERROR, CODE_ORDER_ERROR,
                    CODE_PAY_PARAM_ERROR, CODE_PAY_RESULT_ERROR, CODE_PAY_NOT_FOUND, CODE_PAY_TIMEOUT));

    public String tradeNo;

    public PayErrorInfo(String pid, String userName, String requestId, String amount, String time) {
        super(pid, userName, requestId, amount, time);
    }
}
