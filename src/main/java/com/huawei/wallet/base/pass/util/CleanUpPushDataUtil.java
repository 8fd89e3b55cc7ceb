/*
 * Reads black and white lists of pass type ids from the server dictionary "sysinfor" through
 * GetDicsUtil, each stored as a JSON string array. It clears the saved push token when a new pass
 * type is on the blacklist. getPassTypeList never returns null: missing, empty or unparsable data
 * gives an empty list. Parse errors are also reported to analytics under PushTokenList.
 */
package com.huawei.wallet.base.pass.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.GetDicsUtil;

import java.util.ArrayList;
import java.util.List;

public class CleanUpPushDataUtil {
    public static final String NOT_SUPPORT_MAINTAIN_FLAG = "1";

    public static final String SUPPORT_MAINTAIN_FLAG = "0";

    public static final String PUSH_TOKEN_PASS_KEY = "PushTokenList";

    /**
     * getBlackPassTypeList
     *
     * @return List<String>
     */
    public static List<String> getBlackPassTypeList() {
        return getPassTypeList("pushTokenBlackPassType");
    }

    /**
     * getWhitePassTypeList
     *
     * @return List<String>
     */
    public static List<String> getWhitePassTypeList() {
        return getPassTypeList("pushTokenWhitePassType");
    }

    /**
     * passKey selects the dictionary item, for example "pushTokenBlackPassType". A stored value of
     * ["a","b"] yields a two-element list. Catching Throwable also covers Gson's error for text
     * that is not an array.
     */
    public static List<String> getPassTypeList(String passKey) {
        String itemPassType =
            GetDicsUtil.getDicsDataFormServer("sysinfor", passKey);
        List<String> passTypeList;

        if (TextUtils.isEmpty(itemPassType)) {
            LogC.e("ThirdAppInfoOperater", "no push Token List Info ");
            return new ArrayList<String>();
        }
        try {
            Gson gson = new Gson();
            passTypeList = gson.fromJson(itemPassType,
                new TypeToken<List<String>>(){
                }.getType());
            // Gson yields null for input such as "null" or blank text, so this keeps the
            // never-null result.
            if (passTypeList == null) {
                passTypeList = new ArrayList<>();
            }
        } catch (Throwable e) {
            BaseHianalyticsUtil.reportLog(PUSH_TOKEN_PASS_KEY, "getPassTypeList error," + passKey);
            LogC.e("ThirdAppInfoOperater", "getPassTypeList error," + passKey);
            passTypeList = new ArrayList<>();
        }

        return passTypeList;
    }

    /**
     * filtBlackListPass
     */
    public static void filtBlackListPass(Context ctx, String newPassTypeId) {
        List<String> passTypeBlackList = getBlackPassTypeList();
        LogC.i("ThirdAppInfoOperater", "filtBlackListPass passTypeBlackList size is,"
            + passTypeBlackList.size(), false);
        for (String passTypeBlocked : passTypeBlackList) {
            if (passTypeBlocked.equals(newPassTypeId)) {
                UserCenterPreferences.getInstance(ctx).setValue("pushToken", "");
                UserCenterPreferences.getInstance(ctx).setValue("pushTokenTime", 0L);
                break;
            }
        }
    }
}
