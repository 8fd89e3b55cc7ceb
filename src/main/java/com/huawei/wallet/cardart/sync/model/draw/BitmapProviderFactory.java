/*
 * Picks the corner-icon provider for an app name. Names other than the three it checks get a
 * provider whose four methods all return null, so no icons are drawn.
 */
package com.huawei.wallet.cardart.sync.model.draw;

import android.content.Context;
import android.text.TextUtils;

public class BitmapProviderFactory {
    /**
     * TextUtils.equals treats null and a non-null string as unequal, so a null appName falls
     * through to the empty provider.
     */
    public static BitmapProvider createBitmapProvider(String appName) {
        if (TextUtils.equals(appName, "transportcard")) {
            return new TrafficBitmapProvider();
        }
        if (TextUtils.equals(appName, "key")) {
            return new KeyBitmapProvider();
        }
        if (TextUtils.equals(appName, "huaweiCard")) {
            return new HuaweiCardBitmapProvider();
        }
        // When every corner returns null, drawCardLogo has nothing to draw and returns the plain
        // background.
        return new BitmapProvider() {
            @Override
            public DrawIconBean getLeftBottomIcon(Context context) {
                return null;
            }

            @Override
            public DrawIconBean getLeftTopIcon(Context context) {
                return null;
            }

            @Override
            public DrawIconBean getRightBottomIcon(Context context) {
                return null;
            }

            @Override
            public DrawIconBean getRightTopIcon(Context context) {
                return null;
            }
        };
    }
}
