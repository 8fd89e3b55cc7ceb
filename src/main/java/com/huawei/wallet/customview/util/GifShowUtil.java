/*
 * Remembers, per key, whether something was already shown today by storing today's yyyy-MM-dd date
 * under spName plus the suffix in UserCenterCommonBasePreferences. markShownToday writes the date
 * and hasShownToday compares it with today's. A record from any earlier day therefore counts as
 * not shown, and nothing needs clearing.
 */
package com.huawei.wallet.customview.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

public class GifShowUtil {
    public static final String SHOW_TIME_KEY_SUFFIX = "ShowAnimalTime";

    public static boolean hasShownToday(Context context, String spName) {
        String shownDate = UserCenterCommonBasePreferences.getInstance(context).getString(spName + SHOW_TIME_KEY_SUFFIX, "");
        if (TextUtils.isEmpty(shownDate)) {
            return false;
        }
        return TextUtils.equals(shownDate, com.huawei.wallet.utils.TimeUtil.formatNowWithPattern("yyyy-MM-dd"));
    }

    public static void markShownToday(Context context, String spName) {
        UserCenterCommonBasePreferences.getInstance(context).putString(spName + SHOW_TIME_KEY_SUFFIX, com.huawei.wallet.utils.TimeUtil.formatNowWithPattern("yyyy-MM-dd"));
    }

    public static boolean a(Context context, String spName) {
        return hasShownToday(context, spName);
    }
}
