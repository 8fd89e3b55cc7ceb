package com.huawei.pay.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

/**
 * Text of the pay screens from string resources.
 */
public final class ResourceTextHelper {
    private ResourceTextHelper() {
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String getText(Context context, int resId) {
        return context.getString(resId);
    }

    /** A resource text that may hold HTML markup, as the plain text it shows. */
    public static String formatText(Context context, String text) {
        return text == null ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
    }
}
