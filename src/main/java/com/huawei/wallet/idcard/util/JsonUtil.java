package com.huawei.wallet.idcard.util;

import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    // Puts the value only when it is not empty.
    public static void putIfNotEmpty(JSONObject jsonobject, String strKey, String strValue) throws JSONException {
        // With an empty value the key is left out entirely rather than written empty.
        if (!StringUtil.isEmpty(strValue, true)) {
            jsonobject.put(strKey, strValue);
        }
    }
}
