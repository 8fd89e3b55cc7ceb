package com.huawei.wallet.eidcard.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.LanguageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a name in the phone's language out of a dictionary value that holds names per issuer and
 * language: {"issuerId": {"zh-CN": "name", "en-US": "name"}}.
 */
public final class EidParseLanguageUtil {
    private static final String TAG = "IDCard:EidParseLanguageUtil";

    private EidParseLanguageUtil() {
    }

    /**
     * The issuer's device name in the current locale, else in the first English locale listed;
     * "" when there is none.
     */
    public static String parseDeviceName(String dicValue, String issuerId) {
        try {
            JSONObject names = new JSONObject(dicValue).optJSONObject(issuerId);
            if (names == null) {
                return "";
            }
            String name = names.optString(LanguageUtil.getLocaleTag(true));
            if (!name.isEmpty()) {
                return name;
            }
            for (java.util.Iterator<String> it = names.keys(); it.hasNext(); ) {
                String language = it.next();
                if (language.startsWith("en")) {
                    return names.optString(language);
                }
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "parseDeviceName JSONException", false);
        }
        return "";
    }
}
