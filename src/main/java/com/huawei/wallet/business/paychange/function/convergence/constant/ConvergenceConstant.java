/*
 * Shared constant values: a wait time of 10 with no unit stated here, an open-success type key,
 * and three isSupport product flag keys.
 */
package com.huawei.wallet.business.paychange.function.convergence.constant;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ConvergenceConstant {
    public static final int APPLY_SIGN_WAIT_TIME = 10;
    public static final String OPEN_SUCCESS_TYPE = "type";
    public static final String PRODUCT_KEY_FUND = "isSupportBankFund";
    public static final String PRODUCT_KEY_LOAN = "isSupportLoan";
    public static final String PRODUCT_KEY_ZERO = "isSupportPrecharge";
}
