/*
 * Returns the navigation bar height for a context. It returns 0 when the context is null or when
 * the global setting marks the bar as hidden.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.SystemBarTintManager;

/**
 * 导航栏工具类
 *
 */
public class NavigationBarUtil {

    /**
     * 获取导航栏高度
     *
     * @param context context
     * @return int
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // A setting value of 0 counts as shown, and 0 is also the default when the key is absent.
        // Any other value yields height 0.
        boolean showNavigationBar = Settings.Global.getInt(context.getContentResolver(),
                SystemBarUtils.getNavigationBarSettingKey(), 0) == 0;
        int navigationBarHeight = 0;
        if (showNavigationBar) {
            // The context is cast to Activity for the tint manager, so on this path it must be an
            // Activity.
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager((Activity) context);
            navigationBarHeight = systemBarTintManager.getConfig().getNavigationBarHeight();
        }
        return navigationBarHeight;
    }
}
