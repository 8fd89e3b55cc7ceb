package com.huawei.wallet.business.financialcommon.api.errorcode;

import com.huawei.wallet.business.financialcommon.R;

/**
 * The general error tip shown when no specific error text applies (the -99 default).
 */
public final class ErrorConstant {
    public static final int DEFAULT_ERROR_RES_ID = R.string.bankcard_visa_retrun_other_error;

    public static final int DEFAULT_ERROR_RES = DEFAULT_ERROR_RES_ID;

    public static final int ERROR_TIP_RES_ID = DEFAULT_ERROR_RES_ID;

    public static final int OTHER_ERROR_TIP = DEFAULT_ERROR_RES_ID;

    private ErrorConstant() {
    }
}
