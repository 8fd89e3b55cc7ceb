package com.huawei.hvi.ability.component.http.transport;

import android.os.Build;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * The fix for the weak SecureRandom seeding of Android 4.1 to 4.3. From Android 4.4 (API 19) on
 * the platform seeds its PRNG itself and there is nothing to apply; older releases only get a
 * warning.
 */
public final class PRNGFixes {
    private PRNGFixes() {
    }

    public static void apply() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        Logger.w("PRNGFixes", "PRNG fix not available below API 19");
    }
}
