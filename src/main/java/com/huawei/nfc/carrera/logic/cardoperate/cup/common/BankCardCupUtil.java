package com.huawei.nfc.carrera.logic.cardoperate.cup.common;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Helpers for the bank card (UnionPay and Inside) results.
 */
public final class BankCardCupUtil {
    private BankCardCupUtil() {
    }

    /** True when the result carries a code with the value of code. */
    public static boolean compareCode(OperationResult result, ResultCode code) {
        if (result == null || result.getCode() == null || code == null) {
            return false;
        }
        return code.getValue() != null && code.getValue().equals(result.getCode().getValue());
    }
}
