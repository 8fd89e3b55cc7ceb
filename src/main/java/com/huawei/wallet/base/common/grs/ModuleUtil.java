/*
 * Returns defValue when input is null or empty; otherwise returns input unchanged.
 */
package com.huawei.wallet.base.common.grs;

import android.text.TextUtils;

public class ModuleUtil {
    public static String valueOrDefault(String input, String defValue) {
        return TextUtils.isEmpty(input) ? defValue : input;
    }
}
