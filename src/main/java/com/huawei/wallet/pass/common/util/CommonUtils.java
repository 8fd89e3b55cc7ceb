/*
 * Styles a sub-tab widget's background for the ROM level and the theme, and sets an activity's
 * navigation bar colour.
 */
package com.huawei.wallet.pass.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

public class CommonUtils {
    public static void applySubTabStyle(HwSubTabWidget hwSubTabWidget, Context context) {
        if (context == null) {
            LogC.i("CommonUtils", "setHwSubTabWidgetStyle context is null", false);
            return;
        }
        // Picks gray 2 on ROMs that RomVersionUtil reports as below API 16, otherwise gray 1.
        if (RomVersionUtil.isRomBelowApi16()) {
            hwSubTabWidget.setBackgroundDrawable(
                    new ColorDrawable(context.getResources().getColor(
                            R.color.wallet_color_gray_2, null)));
        } else {
            hwSubTabWidget.setBackgroundDrawable(
                    new ColorDrawable(context.getResources().getColor(
                            R.color.wallet_color_gray_1, null)));
        }
        // Runs after the ROM choice, so a dark theme always overrides it.
        if (BaseActionBarUtil.isDarkTheme(context)) {
            LogC.i("CommonUtils", "setHwSubTabWidgetStyle dark theme", false);
            hwSubTabWidget.setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor("#141414")));
        }
    }

    public static void setNavigationColor(@NonNull Activity context, int color) {
        // Needs an activity that already has a window.
        Window window = context.getWindow();
        window.setNavigationBarColor(color);
    }
}
