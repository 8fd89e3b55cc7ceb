/*
 * Returns the compact string form that JSONObject.toString() produces.
 */
package com.huawei.wallet.idcard.util;

import android.content.Context;

import org.json.JSONObject;

public class SignJsonDataUtil {
    public static String toJsonString(JSONObject jsonObject, Context context) {
        return jsonObject.toString();
    }
}
