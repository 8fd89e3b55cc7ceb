package com.caldenex.shexpress.ui.view;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets MoneyEditText take only digits and one point with at most two decimals. */
final class AmountInputFilter implements InputFilter {
    private static final int DECIMALS = 2;

    AmountInputFilter(MoneyEditText editText) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (!result.matches("\\d*(\\.\\d{0," + DECIMALS + "})?")) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
