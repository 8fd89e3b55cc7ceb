/*
 * Deprecated static JSON accessors, each passing its arguments unchanged to the same-named method
 * of another JsonUtil class in a different package and returning that result. Behaviour on a
 * missing key, a wrong value type or a null object is therefore decided entirely by that delegate.
 */
package com.huawei.oto.util.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * getBoolean, getInt and getLong take a caller-chosen fallback value; getDouble, getString,
 * getJSONArray and getJSONObject take none, so their fallback is whatever the delegate returns.
 */
public final class JsonUtil {
  public static final String TAG = "JsonUtil";

  @Deprecated
  public static boolean getBoolean(final JSONObject jsonObject, final String key,
      final boolean defaultBool) {
    return com.huawei.nfc.carrera.util.json.JsonUtil.getBoolean(jsonObject, key, defaultBool);
  }

  @Deprecated
  public static double getDouble(final JSONObject jsonObject, final String key) {
    return com.huawei.nfc.carrera.util.json.JsonUtil.getDouble(jsonObject, key);
  }

  @Deprecated
  public static int getInt(final JSONObject jsonObject, final String key,
      final int defaultInt) {
    return com.huawei.nfc.carrera.util.json.JsonUtil.getInt(jsonObject, key, defaultInt);
  }

  @Deprecated
  public static JSONArray getJSONArray(final JSONObject jsonObject, final String key) {
    return com.huawei.nfc.carrera.util.json.JsonUtil.getJSONArray(jsonObject, key);
  }

  @Deprecated
  public static JSONObject getJSONObject(final JSONObject jsonObject, final String key) {
    return com.huawei.nfc.carrera.util.json.JsonUtil.getJSONObject(jsonObject, key);
  }

  @Deprecated
  public static long getLong(final JSONObject jsonObject, final String key,
      final long defaultLong) {
    return com.huawei.nfc.carrera.util.json.JsonUtil.getLong(jsonObject, key, defaultLong);
  }

  @Deprecated
  public static String getString(final JSONObject jsonObject, final String key) {
    return com.huawei.nfc.carrera.util.json.JsonUtil.getString(jsonObject, key);
  }
}
