/*
 * Linear search for the first row whose column 0 equals the code. A miss returns a new empty
 * ArrayList, while a hit returns a fixed-size Arrays.asList view backed by the static table row,
 * so callers must only read it.
 */
package com.huawei.wallet.business.bankcardcommon.api.errorcode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ErrorInfoBaseUtil {
    private ErrorInfoBaseUtil() {
    }

    public static List<Integer> findErrorRow(Integer[][] baseErrorTable, int sourceError) {
        List<Integer> errors = new ArrayList(0);
        for (Integer[] row : baseErrorTable) {
            if (row[0].intValue() == sourceError) {
                errors = Arrays.asList(row);
                break;
            }
        }
        return errors;
    }
}
