/*
 * Stand-in for the support number picker's text helpers.
 */
package com.huawei.support.widget.hwadvancednumberpicker;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Locale;

public final class Utils {
    private Utils() {
    }

    /** Whether the UI language is Burmese, which needs smaller text. */
    public static boolean isLanguageInMy(Context context) {
        return "my".equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    public static Typeface getMediumTypeface() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static void setTypeface(Typeface typeface, Paint paint) {
        paint.setTypeface(typeface);
    }

    /** The number in the digits of the default locale. */
    public static String formatNumberWithLocale(int number) {
        return String.format(Locale.getDefault(), "%d", number);
    }
}
