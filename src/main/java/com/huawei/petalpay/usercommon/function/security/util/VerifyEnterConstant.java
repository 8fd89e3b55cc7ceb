package com.huawei.petalpay.usercommon.function.security.util;

/**
 * Constant common class.
 *
 */
public class VerifyEnterConstant {
    /**
     * 验证类型，收银台
     */
    public static final String VERIFY_ENTER_TYPE_CASHIER = "verify_cashier";
}
