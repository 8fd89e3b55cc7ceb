/*
 * Linear search of a table for the first row whose first column equals the code.
 */
package com.huawei.wallet.business.financialcommon.api.errorcode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ErrorInfoBaseUtil {

    public static List<Integer> findRowByCode(Integer[][] table, int code) {
        List<Integer> localDesc = new ArrayList<>(0);
        for (Integer[] row : table) {
            // row[0] is unboxed, so values are compared, not references; no match leaves the empty
            // list.
            if (row[0] == code) {
                localDesc = Arrays.asList(row);
                break;
            }
        }
        return localDesc;
    }
}
