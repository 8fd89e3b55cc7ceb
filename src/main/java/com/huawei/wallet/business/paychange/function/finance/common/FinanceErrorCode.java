/*
 * Holds fund error codes at two levels, with a separate primary and secondary pair nested for
 * purchase account errors.
 */
package com.huawei.wallet.business.paychange.function.finance.common;

/**
 * 基金理财错误码
 *
 */

public class FinanceErrorCode {

    /**
     * 一级错误码
     */
    public static final String PRIMARY_ERROR_CODE = "1021201";

    /**
     * 二级错误码(含义同secondResultCode)
     */
    public static final String SECONDARY_ERROR_CODE = "1021402";

    /**
     * Interface fields are implicitly public static final, so callers read these codes as
     * FinanceErrorCode.SubscribeError constants.
     */
    public interface SubscribeError {
        /**
         * 定投购买账户错误，一级错误码
         */
        String SUBSCRIBE_PRIMARY_ERROR_CODE = "1021807";

        /**
         * 定投购买账户错误，二级错误码(含义同secondResultCode)
         */
        String SUBSCRIBE_SECONDARY_ERROR_CODE = "1021403";
    }
}
