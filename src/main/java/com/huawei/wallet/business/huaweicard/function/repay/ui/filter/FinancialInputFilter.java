/*
 * Checks each edit against the text it would produce and drops the edit unless the result is zero,
 * or up to nine integer digits without a leading zero, optionally followed by a point and at most
 * two decimals.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 将新输入插入到当前内容的插入位置后，校验结果是否为合法金额
 */
public class FinancialInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source means characters are being removed, and removals are accepted without
        // checking the remaining text.
        if (TextUtils.isEmpty(source)) {
            return source;
        } else {
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source.toString());
            // Typing "5" after "0" gives "05", which fails, so "" is returned and the keystroke is
            // dropped; "1." and "0.5" pass.
            if (!builder.toString().matches("^(0|([1-9][0-9]{0,8})|([0]\\.\\d{0,2}|[1-9][0-9]{0,8}\\.\\d{0,2}))$")) {
                return "";
            }
        }
        return source;
    }

}
