/*
 * Maps a payment return code to a three-element row of code, message string resource id and deal
 * flag. getErrorIntegers tries a per-service table, then the HTTP table, then the local table, and
 * falls back to a fixed default row, so a non-empty row comes back even for unknown codes.
 * PaymentErrorInfoUtil reads element 2 of that row as the deal flag and element 1 as the message
 * id.
 */
package com.huawei.wallet.bankcard.creditrepay.base.error;

import android.text.TextUtils;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.errorcode.ErrorInfoBaseUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ErroPaymentCode
{
    private static final String TAG = ErroPaymentCode.class.getCanonicalName();

    /**
     * Row used when no table matches: code -99, the generic other-error text and deal flag 0.
     */
    private static final List<Integer> defaultErrorIntegers = Collections.unmodifiableList(Arrays.asList(new Integer[] { Integer.valueOf(-99), Integer.valueOf(R.string.bankcard_visa_retrun_other_error), Integer.valueOf(0) }));

    /**
     * Rows keyed by their first element; positive codes carry deal flag 1 and negative codes deal
     * flag 0, so code 3 maps to its own message with flag 1 and code -2 to the shared message with
     * flag 0.
     */
    private static final Integer[][] localErrorIntegers = { { Integer.valueOf(1), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(1) }
            ,
            { Integer.valueOf(2), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(1) }
            ,
            { Integer.valueOf(3), Integer.valueOf(R.string.umps_retrun_error_22_message), Integer.valueOf(1) }
            ,
            { Integer.valueOf(-1), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(0) }
            ,
            { Integer.valueOf(-2), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(0) }
            ,
            { Integer.valueOf(-4), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(0) }
    };

    private static final Integer[][] httpErrorIntegers = { { Integer.valueOf(-99), Integer.valueOf(R.string.bankcard_visa_retrun_other_error), Integer.valueOf(0) }
    };

    private ErroPaymentCode()
    {
    }

    /**
     * Returns a table with zero rows for any serviceCode, both branches building the same 0-by-0
     * Integer array, so the first lookup in getErrorIntegers has no row to match.
     */
    private static Integer[][] createEmptyTable(String serviceCode)
    {
        if (!TextUtils.equals(serviceCode, ""))
        {
            int[] dimensions = { 0, 0 };
            return (Integer[][]) Array.newInstance(Integer.class, dimensions);
        }
        int[] dimensions = { 0, 0 };
        return (Integer[][]) Array.newInstance(Integer.class, dimensions);
    }

    public static List<Integer> getErrorIntegers(String serviceCode, int returnCode)
    {
        List localErroText = ErrorInfoBaseUtil.findRowByCode(createEmptyTable(serviceCode), returnCode);
        if (localErroText.isEmpty())
        {
            LogC.e(TAG, "get local error text in comm.", false);
            localErroText = ErrorInfoBaseUtil.findRowByCode(httpErrorIntegers, returnCode);
        }

        if (localErroText.isEmpty())
        {
            LogC.e(TAG, "get local error text in http.", false);
            localErroText = ErrorInfoBaseUtil.findRowByCode(localErrorIntegers, returnCode);
        }

        if (localErroText.isEmpty())
        {
            LogC.e(TAG, "get local error text is default.", false);
            // Needs the empty list from the last lookup to accept additions; a code such as 5,
            // found in no table, ends here with a copy of the -99 default row.
            localErroText.addAll(defaultErrorIntegers);
        }
        return localErroText;
    }
}
