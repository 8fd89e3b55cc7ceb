/*
 * Static getters and setters for the persisted support-business values: the country code the
 * cached flags belong to, the last query end time, and a wallet value. The code and wallet values
 * live in OverSeasPreferences, and the end time in UserCenterPreferences.
 */
package com.huawei.wallet.logic.supportbusiness;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;

public class SupportBusinessSpUtil {
    public static final String QUERY_END_TIME_KEY = "support_business_query_end_time";

    public static Context getAppContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * Returns an empty string when nothing is saved, which queryWithCountryCode treats as no
     * match.
     */
    public static String getCodeSupportBusiness() {
        return OverSeasPreferences.getInstance(getAppContext()).getStringValue("support_business_for_code", "");
    }

    /**
     * Returns 0 when nothing was saved; SupportBusinessManager reads this key directly to limit
     * background refreshes.
     */
    public static long getQueryEndTime() {
        return UserCenterPreferences.getInstance(getAppContext()).getLongValue("support_business_query_end_time", 0L);
    }

    public static String getWalletSupportBusiness() {
        return OverSeasPreferences.getInstance(getAppContext()).getStringValue("support_business_for_wallet", "");
    }

    /**
     * Returns true when no wallet value is stored; otherwise the boolean under that key decides.
     */
    public static boolean isWalletSupportEnabled() {
        if (!TextUtils.isEmpty(getWalletSupportBusiness()))
            return OverSeasPreferences.getInstance(getAppContext()).getBooleanValue("support_business_for_wallet");
        return true;
    }

    public static void saveCodeSupportBusiness(String paramString) {
        OverSeasPreferences.getInstance(getAppContext()).setStringValue("support_business_for_code", paramString);
    }

    /**
     * Stores the current time in milliseconds.
     */
    public static void saveQueryEndTime() {
        UserCenterPreferences.getInstance(getAppContext()).putLong("support_business_query_end_time", System.currentTimeMillis());
    }

    public static void saveWalletSupportBusiness(String paramString) {
        OverSeasPreferences.getInstance(getAppContext()).setStringValue("support_business_for_wallet", paramString);
    }
}
