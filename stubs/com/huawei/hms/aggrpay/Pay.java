package com.huawei.hms.aggrpay;

import android.app.Activity;

import com.huawei.hms.aggrpay.entity.ContractResult;
import com.huawei.hms.aggrpay.entity.PayResult;

/**
 * Entry to the aggregated payment kit. The payment service lives in the mobile-services host, which
 * this build does not have: every call answers unpaid, return code "-1".
 */
public final class Pay {
    private static final String NOT_AVAILABLE = "-1";

    private static final String NOT_AVAILABLE_MSG = "aggregated payment service not available";

    private Pay() {
    }

    public static AggrPayClient getPayClient(Activity activity) {
        return new AggrPayClient() {
            @Override
            public PayResult pay(String content) {
                return new PayResult(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
            }

            @Override
            public ContractResult signContract(String content) {
                return new ContractResult(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
            }

            @Override
            public PayResult combinedPay(String content) {
                return new PayResult(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
            }

            @Override
            public PayResult carPay(String content) {
                return new PayResult(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
            }
        };
    }
}
