package com.huawei.nfc.carrera.util.json;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card-server JSON helpers: request header and signed request building, and value reads, over the
 * wallet's request helper.
 */
public final class JSONHelper {
    private JSONHelper() {
    }

    public static JSONObject createHeaderObject(String srcTransID, String command, boolean needToken) {
        return com.huawei.wallet.utils.JSONHelper.createHeaderObject(srcTransID, command, needToken);
    }

    public static JSONObject createHeaderStr(String srcTransID, String command, boolean needToken) {
        return createHeaderObject(srcTransID, command, needToken);
    }

    public static JSONObject createHeader(String srcTransID, String command, boolean needToken) {
        return createHeaderObject(srcTransID, command, needToken);
    }

    public static String createRequestStr(String merchantID, int keyIndex, JSONObject data, Context context) {
        return com.huawei.wallet.utils.JSONHelper.prepareRequestStr(merchantID, keyIndex, data, context);
    }

    public static String createRequestString(String merchantID, int keyIndex, JSONObject data, Context context) {
        return createRequestStr(merchantID, keyIndex, data, context);
    }

    public static String getStringValue(JSONObject json, String key) throws JSONException {
        return com.huawei.wallet.utils.JSONHelper.optString(json, key);
    }

    public static String getString(JSONObject json, String key) throws JSONException {
        return getStringValue(json, key);
    }

    public static int getIntValue(JSONObject json, String key) throws JSONException {
        return com.huawei.wallet.utils.JSONHelper.optInt(json, key);
    }

    public static int getInt(JSONObject json, String key) throws JSONException {
        return getIntValue(json, key);
    }

    public static long getLong(JSONObject json, String key) throws JSONException {
        return com.huawei.wallet.utils.JSONHelper.optLong(json, key);
    }

    public static boolean getBooleanValue(JSONObject json, String key) throws JSONException {
        return com.huawei.wallet.utils.JSONHelper.optBoolean(json, key);
    }
}
