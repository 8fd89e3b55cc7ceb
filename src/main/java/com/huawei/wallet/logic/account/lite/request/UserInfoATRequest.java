/*
 * Builds the header object for a user-info query: a generated transaction id, a version, an
 * access-token auth block, a timestamp in seconds, the commander and the device language.
 * QueryUserInfoTask wraps the result under a "header" key before sending.
 */
package com.huawei.wallet.logic.account.lite.request;

import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.utils.JSONHelper;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoATRequest {
    public static final String LOG_TAG = "UserInfoATRequest";
    public static final String VERSION_1_0 = "1.0";
    public static final String VERSION_1_1 = "1.1";

    /**
     * Returns null when JSONHelper gives no auth block for commander, or when any put throws. The
     * argument feeds only the auth block; the "commander" entry is always "client.getUserInfo".
     */
    public JSONObject buildRequestJson(String commander) {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("srcTranID", Generator.generateTimestampId());
            // Debug builds send "1.0" and all other builds send "1.1".
            data.put("version", LogUtil.isDebugBuild() ? "1.0" : "1.1");
            JSONObject accTokenJson = JSONHelper.createServiceTokenAuthDefault(commander);
            if (accTokenJson == null) {
                LogC.info(LOG_TAG, "getRequestJsonData accessTokenAuth is null");
                return null;
            }
            data.put("accessTokenAuth", accTokenJson);
            // Milliseconds divided by 1000 with integer truncation, e.g. 12345678 ms becomes 12345
            // s.
            data.put("ts", System.currentTimeMillis() / 1000);
            data.put("commander", "client.getUserInfo");
            Locale locale = Locale.getDefault();
            // Language and country joined by a hyphen, e.g. en and US give "en-US"; an empty
            // country leaves a trailing hyphen, as in "en-".
            data.put("language", locale.getLanguage() + "-" + locale.getCountry());
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "getRequestJsonData parse json error", false);
            data = null;
        }
        return data;
    }
}
