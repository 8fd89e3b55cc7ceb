/*
 * Reads lists of pass types from the sysinfor server dictionary, each stored as a JSON string
 * array, and uses the blacklist to wipe the saved push token. clearPushTokenIfBlacklisted calls
 * getBlackPassTypeList, which goes through getPassTypeList. Every failure on that path yields an
 * empty list, so a missing or bad config means nothing is cleared.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class CleanUpPushDataUtil {
    public static final String DIC_NAME_SYSINFOR = "sysinfor";
    public static final String EVENT_PUSH_TOKEN_LIST = "PushTokenList";
    public static final String KEY_BLACK_PASS_TYPE = "pushTokenBlackPassType";
    public static final String KEY_WHITE_PASS_TYPE = "pushTokenWhitePassType";
    public static final String VALUE_ONE = "1";
    public static final String VALUE_ZERO = "0";

    public static void clearPushTokenIfBlacklisted(Context context, String passType) {
        List<String> blackPassTypeList = getBlackPassTypeList();
        LogC.info("ThirdAppInfoOperater", "filtBlackListPass passTypeBlackList size is," + blackPassTypeList.size(), false);
        for (String blackPassType : blackPassTypeList) {
            // String.equals with a null passType is false, so a null pass type never clears the
            // token.
            if (blackPassType.equals(passType)) {
                // The token is reset to an empty string and its time to 0, under the keys that
                // PassSharedPreferencesUtil names keyPushToken and keyPushTokenTime; the return
                // stops after the first match.
                UserCenterPreferences.getInstance(context).putString("pushToken", "");
                UserCenterPreferences.getInstance(context).putLong("pushTokenTime", 0L);
                return;
            }
        }
    }

    public static List<String> getBlackPassTypeList() {
        return getPassTypeList("pushTokenBlackPassType");
    }

    public static List<String> getWhitePassTypeList() {
        return getPassTypeList("pushTokenWhitePassType");
    }

    public static List<String> getPassTypeList(String itemName) {
        String config = GetDicUtil.getDicItem("sysinfor", itemName);
        if (TextUtils.isEmpty(config)) {
            LogC.error("ThirdAppInfoOperater", "no push Token List Info ");
            return new ArrayList();
        }
        try {
            // Gson turns a value such as ["a","b"] into a two-element list; the literal JSON null
            // gives null, handled just below.
            List<String> list = (List) new Gson().fromJson(config, new TypeToken<List<String>>() {
            }.getType());
            if (list == null) {
                return new ArrayList();
            }
            return list;
        } catch (Throwable e) {
            BaseHianalyticsUtil.reportEvent("PushTokenList", "getPassTypeList error," + itemName);
            LogC.error("ThirdAppInfoOperater", "getPassTypeList error," + itemName);
            return new ArrayList();
        }
    }
}
