/*
 * Helpers for the indeterminate flag and for the count and percent text of a horizontal progress
 * dialog. Each prefers the bar's live state when a bar is given.
 */
package com.huawei.cp3.widget.custom.dialog;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class HwProgressDialogUtil {
    /**
     * With a bar, this applies the new flag and returns the old field value. Without a bar, it
     * returns the new value so the caller caches it.
     */
    public static boolean doIndeterminate(ProgressBar mProgress, boolean mIndeterminate, boolean indeterminate) {
        if (mProgress != null) {
            mProgress.setIndeterminate(indeterminate);
            return mIndeterminate;
        }
        return indeterminate;
    }

    public static boolean isIndeterminate(ProgressBar mProgress, boolean mIndeterminate) {
        if (mProgress != null) {
            return mProgress.isIndeterminate();
        }
        return mIndeterminate;
    }

    public static void setProgreNumAndPercentText(ProgressBar mProgress, String mProgressNumberFormat,
            TextView mProgressNumber, NumberFormat mProgressPercentFormat, TextView mProgressPercent) {
        // The bar and both text views must be non-null, which holds only in horizontal style, the
        // one style with a handler that calls this.
        final int progress = mProgress.getProgress();
        final int max = mProgress.getMax();
        if (mProgressNumberFormat != null) {
            final String format = mProgressNumberFormat;
            mProgressNumber.setText(String.format(Locale.ENGLISH, format, progress, max));
        } else {
            mProgressNumber.setText("");
        }
        if (mProgressPercentFormat != null) {
            // The ratio is computed in double, e.g. 45 of 200 gives 0.225. A max of 0 yields NaN
            // or infinity rather than throwing.
            final double percent = (double) progress / (double) max;
            final SpannableString tmp = new SpannableString(mProgressPercentFormat.format(percent));
            // The whole formatted percent string is styled bold.
            tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mProgressPercent.setText(tmp);
        } else {
            mProgressPercent.setText("");
        }
    }
}
