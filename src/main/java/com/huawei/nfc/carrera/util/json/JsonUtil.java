package com.huawei.nfc.carrera.util.json;

import android.os.Bundle;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tolerant JSON reads: a null object, a missing key or a value of another type gives the default.
 */
public final class JsonUtil {
    private static final String TAG = "JsonUtil";

    private JsonUtil() {
    }

    public static String getString(JSONObject json, String key) {
        return getStringValue(json, key, null);
    }

    public static String getStringValue(JSONObject json, String key) {
        return getStringValue(json, key, null);
    }

    public static String getStringValue(JSONObject json, String key, String def) {
        return (json == null || key == null || json.isNull(key)) ? def : json.optString(key, def);
    }

    public static int getInt(JSONObject json, String key, int def) {
        return json == null || key == null ? def : json.optInt(key, def);
    }

    public static int getIntValue(JSONObject json, String key, int def) {
        return getInt(json, key, def);
    }

    public static long getLong(JSONObject json, String key, long def) {
        return json == null || key == null ? def : json.optLong(key, def);
    }

    public static double getDouble(JSONObject json, String key) {
        return json == null || key == null ? 0 : json.optDouble(key, 0);
    }

    public static double getDoubleValue(JSONObject json, String key) {
        return getDouble(json, key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        return json == null || key == null ? def : json.optBoolean(key, def);
    }

    public static boolean getBooleanValue(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    public static boolean getBooleanValue(JSONObject json, String key, boolean def) {
        return getBoolean(json, key, def);
    }

    public static boolean optBoolean(JSONObject json, String key, boolean def) {
        return getBoolean(json, key, def);
    }

    public static boolean b(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    public static boolean c(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return getJSONObject(json, key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONArray(key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return getJSONArray(json, key);
    }

    public static ArrayList<String> getStringListValue(JSONObject json, String key) {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array = getJSONArray(json, key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public static List<String> getStringList(JSONObject json, String key) {
        return getStringListValue(json, key);
    }

    /** Reads the string array under key from a JSON text; null when the text does not parse. */
    public static String[] getStringArray(String jsonStr, String key) {
        if (jsonStr == null) {
            return null;
        }
        try {
            return getStringListValue(new JSONObject(jsonStr), key).toArray(new String[0]);
        } catch (JSONException e) {
            LogC.error(TAG, "getStringArray, JSONException");
            return null;
        }
    }

    /** Writes the bundle's entries as a JSON object text. */
    public static String toJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            try {
                for (String key : bundle.keySet()) {
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                }
            } catch (JSONException e) {
                LogC.error(TAG, "toJson, JSONException");
            }
        }
        return json.toString();
    }

    public static String bundleToJson(Bundle bundle) {
        return toJson(bundle);
    }

    /** Reads a JSON object text into a bundle of string values; empty when it does not parse. */
    public static Bundle f(String jsonStr) {
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray names = json.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String key = names.getString(i);
                bundle.putString(key, json.optString(key));
            }
        } catch (JSONException | NullPointerException e) {
            LogC.error(TAG, "f, bad json");
        }
        return bundle;
    }
}
