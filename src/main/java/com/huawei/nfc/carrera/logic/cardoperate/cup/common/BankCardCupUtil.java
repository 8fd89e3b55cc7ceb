package com.huawei.nfc.carrera.logic.cardoperate.cup.common;

import android.content.Context;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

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

    /** Reads the secure element's CPLC off the calling thread and hands it (or null) to the callback. */
    public static void queryCplc(final Context context, final CommOneCallback<String> callback) {
        if (context == null || callback == null) {
            return;
        }
        ThreadPoolManager.getInstance().execute(() -> callback.callback(ESEInfoManager.getInstance(context).queryCplc()));
    }
}
