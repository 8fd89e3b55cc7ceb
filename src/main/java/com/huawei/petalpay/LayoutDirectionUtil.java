/*
 * Tells whether the default locale lays text out right to left, logging the answer together with
 * the locale's language on every call.
 */
package com.huawei.petalpay;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * 从右往左显示的判断工具类
 */
public final class LayoutDirectionUtil {
    /**
     * 判断当前布局是否是从右向左布局
     *
     * @return 当前系统是从又向左布局则返回true，否则返回false
     */
    public static boolean isRtlLayout() {
        // Based only on the default Locale, not on any view's resolved direction, so the next call
        // picks up a locale change.
        boolean isRtl = View.LAYOUT_DIRECTION_RTL ==
                TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        PetalPayLogger.logWithTag("p5", "isRtlLayout result " + isRtl
                + " and language is " + Locale.getDefault().getLanguage(), false);
        return isRtl;
    }
}
