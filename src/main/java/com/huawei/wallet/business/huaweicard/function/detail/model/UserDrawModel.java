/*
 * Reads a stored list of draw codes from the user preferences and turns it into a list of longs.
 * getUserDrawCodes calls getUserDrawFromSp, which checks the context, the account login and the
 * recommendation switch in turn, then passes the stored text to parseDrawCodeArray. Any failed
 * check or parse gives null from getUserDrawFromSp and an empty list from getUserDrawCodes.
 */
package com.huawei.wallet.business.huaweicard.function.detail.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UserDrawModel {
    public static final String PERSONAL_RECOMMENDATION_SWITCH = "personalRecommendationSwitch";
    public static final String TAG = "UserDrawModel";
    public static final String DRAW_CODE_LIST = "drawCodeList";
    public static final String DEFAULT_VALUE = "default";

    /**
     * Returns null for a null or empty string and for text that is not a JSON array. Only a parse
     * failure is logged.
     */
    public static JSONArray parseDrawCodeArray(String str2) {
        JSONArray jSONArray = null;
        if (!TextUtils.isEmpty(str2)) {
            try {
                jSONArray = new JSONArray(str2);
            } catch (JSONException e) {
                LogHuaweiCard.error("UserDrawModel", "getDrawCodeListBySP JsonSyntaxException", false);
            }
        }
        return jSONArray;
    }

    /**
     * Never returns null. A missing or unparsable stored list gives an empty, mutable list.
     */
    public static List<Long> getUserDrawCodes(Context context) {
        List<Long> userDrawList = new ArrayList();
        JSONArray userDraw = getUserDrawFromSp(context);
        if (userDraw == null) {
            LogHuaweiCard.error("UserDrawModel", "getUserDraw userDraw JSONArray is null", false);
            return userDrawList;
        }
        String drawCodeStr;
        LogHuaweiCard.info("UserDrawModel", "getUserDraw userDraw.length = " + userDraw.length(), false);
        for (int i = 0; i < userDraw.length(); i++) {
            drawCodeStr = "";
            try {
                // Appending the element to "" gives its string form, so the number 12 and the
                // string "12" both become "12" before NumberUtils.toLong. If the read fails, the
                // string stays empty.
                drawCodeStr = drawCodeStr + userDraw.get(i);
            } catch (JSONException e) {
                LogHuaweiCard.error("UserDrawModel", "getUserDraw catch JSONException", false);
            }
            // Elements that could not be read are skipped rather than added, so the result can be
            // shorter than the array.
            if (!TextUtils.isEmpty(drawCodeStr)) {
                userDrawList.add(Long.valueOf(NumberUtils.toLong(drawCodeStr)));
            }
        }
        return userDrawList;
    }

    public static JSONArray getUserDrawFromSp(Context context) {
        if (context == null) {
            LogHuaweiCard.error("UserDrawModel", "getUserDrawFromSp context is null", false);
            return null;
        } else if (AccountManager.getInstance().hasLoginHWAccount(context)) {
            if (UserCenterPreferences.getInstance(context).getBoolean("personalRecommendationSwitch", false)) {
                // "default" is both the fallback for a missing key and the value checked below. A
                // missing key and a stored "default" therefore both return null.
                String drawCodeList = UserCenterPreferences.getInstance(context).getString("drawCodeList", "default");
                if (TextUtils.equals(drawCodeList, "default")) {
                    LogHuaweiCard.error("UserDrawModel", "getUserDrawFromSp not set, need getUserDrawFromServer", false);
                    return null;
                }
                // May still return null if the stored text is not a JSON array.
                return parseDrawCodeArray(drawCodeList);
            }
            LogHuaweiCard.error("UserDrawModel", "getUserDrawFromSp personalRecommend switch is close", false);
            return null;
        } else {
            LogHuaweiCard.error("UserDrawModel", "getUserDrawFromSp hasLoginHWAccount false", false);
            return null;
        }
    }
}
