/*
 * Builds sorted key=value strings from maps and JSON bodies, leaving out any sign entry, and also
 * gives the sign server address. getSignMap flattens a JSON body into string pairs, dropping
 * negative integers and joining nested arrays with #. joinSortedParams then sorts the keys and
 * joins the pairs with &. The Object-map variants do the same for values of any type, and
 * buildHeaderSignStr concatenates selected header fields without separators. All members are
 * static and keep no state.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdSignUtil {
    public static final String TAG = "IdSignUtil";

    /**
     * Keys are sorted in natural String order, which puts uppercase before lowercase ("B" before
     * "a"). The sign key and null values are skipped. For example, {b=2, sign=x, a=1, c=null}
     * gives "a=1&b=2", and an empty map gives an empty string.
     */
    public static String joinSortedParams(Map<String, String> paramsMap) {
        StringBuffer paramsStringBuffer = new StringBuffer();
        List<String> keyList = new ArrayList<>(paramsMap.keySet());
        Collections.sort(keyList);
        for (int n = 0; n < keyList.size(); n++) {
            String key = keyList.get(n);
            if (!"sign".equals(key)) {
                String obj = paramsMap.get(key);
                if (obj != null) {
                    StringBuilder sb = new StringBuilder();
                    // The separator is added only once something has been written, so skipped
                    // entries never leave a leading separator.
                    sb.append(TextUtils.isEmpty(paramsStringBuffer) ? "" : "&");
                    sb.append(key);
                    sb.append("=");
                    sb.append(obj);
                    paramsStringBuffer.append(sb.toString());
                }
            }
        }
        return paramsStringBuffer.toString();
    }

    /**
     * Returns null for a null header, or when srcTranID, version, ts or commander is missing,
     * since getString and getLong throw. desTranID is optional because optString yields an empty
     * string. Non-empty parts are appended in a fixed order with no separator, and ts is always
     * appended. For example, srcTranID "T1", no desTranID, version "2", ts 100 and commander "cmd"
     * give "T12100cmd".
     */
    public static String buildHeaderSignStr(JSONObject headerObj) {
        if (headerObj == null) {
            return null;
        }
        try {
            String srcTranID = headerObj.getString("srcTranID");
            String desTranID = headerObj.optString("desTranID");
            String version = headerObj.getString("version");
            long ts = headerObj.getLong("ts");
            String commander = headerObj.getString("commander");
            StringBuffer headerSignStr = new StringBuffer();
            if (!StringUtil.isEmpty(srcTranID, true)) {
                headerSignStr.append(srcTranID);
            }
            if (!StringUtil.isEmpty(desTranID, true)) {
                headerSignStr.append(desTranID);
            }
            if (!StringUtil.isEmpty(version, true)) {
                headerSignStr.append(version);
            }
            headerSignStr.append(ts);
            if (!StringUtil.isEmpty(commander, true)) {
                headerSignStr.append(commander);
            }
            return headerSignStr.toString();
        } catch (JSONException e) {
            LogC.logException(TAG, "getHeaderStrForSign JSONException", e, true);
            return null;
        }
    }

    /**
     * Concatenates the WALLET server URL from OverSeasManager and the sign address from
     * AddressNameMgr, with no separator between them.
     */
    public static final String getSignServerAddress(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(OverSeasManager.getInstance(context).getServerUrl("WALLET"));
        sb.append(AddressNameMgr.getSignAddress());
        return sb.toString();
    }

    /**
     * Values of any type become text through String.valueOf; for example, {b=2, a="x"} gives
     * "a=x&b=2". Unlike joinSortedParams, a sign key is not excluded here.
     */
    public static String joinSortedObjectParams(Map<String, Object> paramsMap) {
        StringBuffer paramsStringBuffer = new StringBuffer();
        List<String> keyList = new ArrayList<>(paramsMap.keySet());
        Collections.sort(keyList);
        for (int n = 0; n < keyList.size(); n++) {
            String key = keyList.get(n);
            Object value = paramsMap.get(key);
            String obj = null;
            if (value != null) {
                if (value instanceof String) {
                    obj = (String) value;
                } else {
                    obj = String.valueOf(value);
                }
            }
            if (obj != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(n == 0 ? "" : "&");
                sb.append(key);
                sb.append("=");
                sb.append(obj);
                paramsStringBuffer.append(sb.toString());
            }
        }
        return paramsStringBuffer.toString();
    }

    /**
     * Flattens the body with getSignMap and joins it, and nested arrays of objects recurse back
     * here. For example, {"amt":5,"neg":-1,"items":[{"b":"2","a":"1"},{"c":"3"}],"sign":"s"} gives
     * "amt=5&items=a=1&b=2#c=3".
     */
    public static String getSignStrFromJson(JSONObject bodyObj) {
        return joinSortedParams(getSignMap(bodyObj, false));
    }

    /**
     * Gives the same result as getSignStrFromJson.
     */
    public static String getSignData(JSONObject bodyObj) {
        return getSignStrFromJson(bodyObj);
    }

    /**
     * Gives the same result as joinSortedParams.
     */
    public static String getDataRankStrForSign(Map<String, String> paramsMap) {
        return joinSortedParams(paramsMap);
    }

    /**
     * bodyObj must not be null. The result is a HashMap, so its order means nothing until a join
     * method sorts the keys. A JSONException is caught per key: that key is left out and iteration
     * moves on, so a JSONArray holding a non-object element drops its whole entry. isShowMoreLog
     * only chooses between reporting the error and a plain log.
     */
    public static Map<String, String> getSignMap(JSONObject bodyObj, boolean isShowMoreLog) {
        Map<String, String> paramsMap = new HashMap<>();
        Iterator<String> mapKeys = bodyObj.keys();
        while (mapKeys.hasNext()) {
            try {
                String key = mapKeys.next();
                if (!key.equals("sign")) {
                    Object obj = bodyObj.get(key);
                    if (obj instanceof Integer) {
                        // negative integers are left out of the sign map
                        if (((Integer) obj).intValue() < 0) {
                            continue;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append("");
                        sb.append((Integer) obj);
                        obj = sb.toString();
                    }
                    // A list of string maps becomes each map's joined string, with # between maps.
                    if (obj instanceof ArrayList) {
                        List<Map<String, String>> list = (List<Map<String, String>>) obj;
                        StringBuilder arrayStrBuilder = new StringBuilder();
                        for (Map<String, String> map : list) {
                            if (arrayStrBuilder.length() > 0) {
                                arrayStrBuilder.append("#");
                            }
                            arrayStrBuilder.append(joinSortedParams(map));
                        }
                        obj = arrayStrBuilder.toString();
                    }
                    // Each array element must be an object. Each is flattened recursively through
                    // getSignStrFromJson, and the results are joined with #.
                    if (obj instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) obj;
                        StringBuilder arrayStrBuilder2 = new StringBuilder();
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject tmpBody = jsonArray.getJSONObject(i);
                            if (arrayStrBuilder2.length() > 0) {
                                arrayStrBuilder2.append("#");
                            }
                            arrayStrBuilder2.append(getSignStrFromJson(tmpBody));
                        }
                        obj = arrayStrBuilder2.toString();
                    }
                    // Anything else, such as strings, longs, doubles and booleans, is stored
                    // through toString.
                    if (obj != null) {
                        paramsMap.put(key, obj.toString());
                    }
                }
            } catch (JSONException e) {
                if (isShowMoreLog) {
                    LogC.errorAndReport(TAG, "JSONERROR: ", e, 907118110, LogErrorConstant.buildErrorInfo("CryptoUtil.getSignMap", "JSONException"), false, true);
                } else {
                    LogC.errorWithThrowable(TAG, "JSONERROR: ", e, true);
                }
            }
        }
        return paramsMap;
    }

    /**
     * Stringifies values with String.valueOf, skips nulls and keeps a sign key. For example,
     * {c=null, b=true, a=1} gives "a=1&b=true".
     */
    public static String joinSortedAnyParams(Map<String, Object> paramsMap) {
        StringBuffer paramsStringBuffer = new StringBuffer();
        List<String> keyList = new ArrayList<>(paramsMap.keySet());
        Collections.sort(keyList);
        for (int n = 0; n < keyList.size(); n++) {
            String key = keyList.get(n);
            Object value = paramsMap.get(key);
            String obj = null;
            if (value != null) {
                if (value instanceof String) {
                    obj = (String) value;
                } else {
                    obj = String.valueOf(value);
                }
            }
            if (obj != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(TextUtils.isEmpty(paramsStringBuffer) ? "" : "&");
                sb.append(key);
                sb.append("=");
                sb.append(obj);
                paramsStringBuffer.append(sb.toString());
            }
        }
        return paramsStringBuffer.toString();
    }
}
