/*
 * Reports whether the current user's storage is unlocked, asking the platform UserManager obtained
 * through the given context.
 */
package com.huawei.wallet.utils.nversion;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.UserManager;

public final class NversionUtil {
    public static final int N_API_LEVEL = 24;

    @TargetApi(N_API_LEVEL)
    public static boolean isUserUnlocked(Context context) {
        UserManager userManager = (UserManager) context.getSystemService("user");
        // With no UserManager available the user is treated as unlocked rather than locked.
        if (userManager == null) {
            return true;
        }
        return userManager.isUserUnlocked();
    }
}
