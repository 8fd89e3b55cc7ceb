/*
 * Static helpers that read a Context's resource configuration or an Activity's window state to
 * answer layout questions: whether the locale is Chinese, whether the screen counts as large, and
 * whether the app runs in multi-window mode. It also fills a touch rectangle from a view's bounds.
 * Every public method returns false, or does nothing, when given a null argument.
 */
package com.huawei.support.widget.hwdateandtimepicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public class Utils {
    public static final int MAX_YEAR = 5000;

    public static final int MIN_YEAR = 1;

    private Utils() {

    }

    /**
     * 判断是否为中文区域
     *
     * @param c context
     * @return 判断结果
     */
    public static boolean isChineseRegion(Context c) {
        if (c == null) {
            return false;
        }

        Configuration config = c.getResources().getConfiguration();
        String language = config.locale.getLanguage();
        String country = config.locale.getCountry();

        // Both parts must match, so zh_CN passes while zh_SG or en_CN returns false.
        if (isChineseLanguage(language) && isChineseCountry(country)) {
            return true;
        }
        return false;
    }

    private static boolean isChineseLanguage(String language) {
        if (language == null) {
            return false;
        }

        return language.equals("zh");
    }

    private static boolean isChineseCountry(String country) {
        if (country == null) {
            return false;
        }

        // The comparison is case-sensitive and covers only these four country codes.
        return country.equals("CN") || country.equals("TW")
                || country.equals("HK") || country.equals("MO");
    }

    /**
     * 更新spinner的可操作区域
     *
     * @param rectTmp
     * @param view
     * @param left
     */
    public static void updateSpinnerAreaRect(Rect rectTmp, View view, int left) {
        if (rectTmp == null || view == null) {
            return;
        }
        // Only the horizontal edges are shifted by left; for example, a view spanning 10 to 110
        // with left 20 gives a rect from 30 to 130, with top and bottom unchanged.
        rectTmp.set(view.getLeft() + left, view.getTop(), view.getRight() + left,
                view.getBottom());
    }

    /**
     * 判断为平板
     *
     * @param context
     * @return 结果
     */
    public static boolean isTablet(Context context) {
        if (context == null) {
            return false;
        }

        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // The mask keeps only the size bits, so LARGE and XLARGE count as tablet while SMALL and
        // NORMAL do not.
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 判断activity是否处于多窗口模式
     *
     * @param context
     * @return 判断结果
     */
    public static boolean isMultiWindowActivity(Activity context) {
        if (context == null) {
            return false;
        }

        // isInMultiWindowMode exists only from API level N, so earlier versions report false
        // instead of calling it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        return context.isInMultiWindowMode();
    }

    /**
     * Unwraps nested ContextWrapper layers through their base contexts until an Activity appears;
     * it returns null if the chain ends in any other Context.
     */
    private static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 判断app是否运行在多窗口
     *
     * @param context context
     * @return 结果
     */
    public static boolean isAppInMultiWindow(Context context) {
        if (context == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }

        // A Context that is not backed by an Activity, such as an application context, yields null
        // here and so reports false.
        Activity activity = findActivity(context);
        if (activity == null) {
            return false;
        }
        return activity.isInMultiWindowMode();
    }

}
