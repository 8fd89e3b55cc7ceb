package com.huawei.wallet.storage.prefs;

import android.content.Context;

import com.huawei.wallet.storage.sp.AccountPreferences;

/**
 * The account's settings under the older name: the same file as AccountPreferences.
 */
public final class WalletPrefs {
    private WalletPrefs() {
    }

    public static AccountPreferences getInstance(Context context) {
        return AccountPreferences.getInstance(context);
    }
}
