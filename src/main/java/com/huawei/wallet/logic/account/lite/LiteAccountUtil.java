/*
 * Turns an ID token, given as a JSON string, into a BaseLiteAccountInfo. Each known key is copied
 * into one profile field. Callers always get a non-null object, even for empty or malformed input,
 * and any field not filled reads as "" through its getter.
 */
package com.huawei.wallet.logic.account.lite;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.CommonJsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LiteAccountUtil {
    public static final String LOG_TAG = "LiteAccountUtil";

    /**
     * A null or empty string skips parsing and yields an empty profile. The keys map as: "picture"
     * to headUrl, "name" to accountName, "display_name" to nickName, "home_country_code" to
     * serviceCountryCode, and "register_country_code" to countryCode.
     */
    public static BaseLiteAccountInfo parseIdToken(String str) {
        BaseLiteAccountInfo baseLiteAccountInfo = new BaseLiteAccountInfo();
        if (!TextUtils.isEmpty(str))
            try {
                JSONObject jSONObject = new JSONObject(str);
                baseLiteAccountInfo.setUid(CommonJsonHelper.getString(jSONObject, "uid"));
                baseLiteAccountInfo.setHeadUrl(CommonJsonHelper.getString(jSONObject, "picture"));
                baseLiteAccountInfo.setAccountName(CommonJsonHelper.getString(jSONObject, "name"));
                baseLiteAccountInfo.setNickName(CommonJsonHelper.getString(jSONObject, "display_name"));
                baseLiteAccountInfo.setServiceCountryCode(CommonJsonHelper.getString(jSONObject, "home_country_code"));
                baseLiteAccountInfo.setCountryCode(CommonJsonHelper.getString(jSONObject, "register_country_code"));
            } catch (JSONException jSONException) {
                LogC.error("LiteAccountUtil", "parse idToken failed", false);
            }
        return baseLiteAccountInfo;
    }
}
