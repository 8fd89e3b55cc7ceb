/*
 * Works out how many months ahead an expiry applies for a document kind. getExpiredMonthNum reads
 * the value from the "sysinfor" dictionary through GetDicUtil. When that value is missing or not
 * all digits, it falls back to getDefaultExpiredMonthTime, which maps the key to a built-in
 * default. isNumeric is the digit check behind that choice, and all members are static with no
 * mutable state.
 */
package com.huawei.wallet.passcommon.util;

import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.regex.Pattern;

public class PassServerUtil {
    public static final String TAG = "PassServerUtil";

    public static final int EXPIRED_MONTH_DEFAULT = 1;
    public static final int EXPIRED_MONTH_TWO = 2;
    public static final int EXPIRED_MONTH_THREE = 3;
    public static final String PASSPORT_EXPIRED_MONTH_KEY = "passportExpiredMonthTime";
    public static final String DRIVER_EXPIRED_MONTH_KEY = "driverExpiredMonthTime";
    public static final String HK_MACAO_EXPIRED_MONTH_KEY = "hkAndMacaoExpiredMonthTime";
    public static final String IDCARD_EXPIRED_MONTH_KEY = "idcardExpiredMonthTime";
    public static final String PASS_TYPE_ID_INFO_KEY = "WalletPassServer_getPassTypeIdInfo";
    public static final String QUERY_PASS_TYPE_KEY = "WalletPassServer_queryPassType";
    public static final String PASS_TYPE_GROUP_KEY = "PassTaskServer_getPassTypeGroup";
    public static final String CALL_SOURCE_KEY = "call_source";

    public static final Pattern NUMERIC_PATTERN = Pattern.compile("[0-9]*");

    /**
     * Only the passport and ID card keys have their own defaults (2 and 3). The driver and Hong
     * Kong/Macao keys share the default branch and return 1, as does any unknown or empty key.
     */
    public static int getDefaultExpiredMonthTime(String key) {
        int result = EXPIRED_MONTH_DEFAULT;
        if (TextUtils.isEmpty(key)) {
            LogC.errorWithFlagRaw(TAG, "getDefaultExpiredMonthTime itemName is empty", false);
            return EXPIRED_MONTH_DEFAULT;
        }
        switch (key) {
            case PASSPORT_EXPIRED_MONTH_KEY:
                result = EXPIRED_MONTH_TWO;
                break;
            case IDCARD_EXPIRED_MONTH_KEY:
                result = EXPIRED_MONTH_THREE;
                break;
            case DRIVER_EXPIRED_MONTH_KEY:
            case HK_MACAO_EXPIRED_MONTH_KEY:
            default:
                break;
        }
        return result;
    }

    public static int getExpiredMonthNum(String key) {
        // The dictionary read is synchronous, so the caller blocks until it answers. A stored "6"
        // yields 6, while "6m", "-1" or an empty value yields the key's default, e.g. 2 for the
        // passport key.
        String expiredMonth = GetDicUtil.getDicDataSync("sysinfor", key);
        if (TextUtils.isEmpty(expiredMonth)) {
            LogC.infoWithFlag(TAG, "getExpiredMonthNum expiredMonth is empty", false);
            return getDefaultExpiredMonthTime(key);
        }

        if (!isNumeric(expiredMonth)) {
            LogC.infoWithFlag(TAG, "getExpiredMonthNum expiredMonth is no number", false);
            return getDefaultExpiredMonthTime(key);
        }

        int expiredMonthNum = Integer.parseInt(expiredMonth);
        LogC.infoWithFlag(TAG, "getExpiredMonthNum expiredMonthNum = " + expiredMonthNum, false);
        return expiredMonthNum;
    }

    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.errorWithFlagRaw(TAG, "isNumeric str is empty", false);
            return false;
        }

        // The pattern accepts only ASCII digits, so signs, spaces and decimal points fail. The
        // empty match that "*" would allow is already rejected above.
        if (NUMERIC_PATTERN.matcher(str).matches()) {
            return true;
        } else {
            return false;
        }
    }
}
