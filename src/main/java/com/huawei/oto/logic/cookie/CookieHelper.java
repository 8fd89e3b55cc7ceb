package com.huawei.oto.logic.cookie;

import android.webkit.CookieManager;

/** The web cookies of the life-service pages. */
public final class CookieHelper {
    private static volatile CookieHelper instance;

    public final CookieManager cookieManager = CookieManager.getInstance();

    private CookieHelper() {
    }

    public static CookieHelper getInstance() {
        if (instance == null) {
            synchronized (CookieHelper.class) {
                if (instance == null) {
                    instance = new CookieHelper();
                }
            }
        }
        return instance;
    }
}
