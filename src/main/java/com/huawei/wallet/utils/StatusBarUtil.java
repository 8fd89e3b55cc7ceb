package com.huawei.wallet.utils;

import android.app.Activity;

/**
 * The status bar helpers of the card pages, and setStatusBar for the wallet's pages.
 */
public class StatusBarUtil extends com.huawei.wallet.accesscard.util.StatusBarUtil {
    /**
     * Gives the page the status bar of the current theme.
     */
    public static void setStatusBar(Activity activity) {
        setStatusBarStyle(activity);
    }
}
