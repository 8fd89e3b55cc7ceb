/*
 * Holds UMPS constants; ErrorCode groups a numeric failure code.
 */
package com.huawei.wallet.business.bankcardumps.common;

public class UmpsConstant {
    public static class ErrorCode {
        /**错误码*/
        public static final int failureCode = 12095;
    }

}
