package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.wallet.utils.BaseLibUtil;

/**
 * Opens the system's network settings from a page that could not load for want of a network.
 */
public final class WalletSettingsHelper {
    private WalletSettingsHelper() {
    }

    public static void jumpToSettings(Context context) {
        BaseLibUtil.openNetworkSettings(context);
    }
}
