/*
 * Produces SM2 signatures over a canonical string built from request data. flattenJson turns a
 * JSONObject into "&"-joined key=value pairs sorted by key, recursing into nested objects and
 * arrays and leaving out the "sign" key, negative integers and empty values. sign takes a ready
 * string, a JSONObject or any object Gson can serialize, and signs the text with the private key
 * from UserServiceManager's user info.
 */
package com.huawei.petalpay;

import com.google.gson.Gson;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SignUtil2 {

    public static final class InstanceHolder {
        public static final SignUtil2 INSTANCE = new SignUtil2();
    }

    public String flattenJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            PetalPayLogger.logWithTag("SignUtil", "params is null", false);
            return null;
        }
        HashMap hashMap = new HashMap();
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            try {
                String next = keys.next();
                if (!"sign".equals(next)) {
                    Object obj = jSONObject.get(next);
                    // Negative Integer values are dropped; other Integers become decimal text, so
                    // 5 becomes "5" while -1 is left out.
                    if (!(obj instanceof Integer) || ((Integer) obj).intValue() >= 0) {
                        if (obj instanceof Integer) {
                            obj = obj + "";
                        }
                        // An ArrayList is read as a list of string maps, each joined by
                        // joinSortedParams and separated by commas: [{b=2,a=1},{c=3}] gives
                        // "a=1&b=2,c=3".
                        if (obj instanceof ArrayList) {
                            StringBuilder sb = new StringBuilder();
                            for (Map<String, String> map : (List<Map<String, String>>) obj) {
                                if (sb.length() > 0) {
                                    sb.append(",");
                                }
                                sb.append(joinSortedParams(map));
                            }
                            obj = sb.toString();
                        }
                        if (obj instanceof JSONArray) {
                            StringBuilder sb2 = new StringBuilder();
                            JSONArray jSONArray = (JSONArray) obj;
                            int length = jSONArray.length();
                            for (int i = 0; i < length; i++) {
                                // A non-object element throws JSONException; the catch below then
                                // skips this key and the loop moves to the next.
                                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                                if (sb2.length() > 0) {
                                    sb2.append(",");
                                }
                                sb2.append(flattenJson(jSONObject2));
                            }
                            obj = sb2.toString();
                        }
                        if (obj instanceof JSONObject) {
                            // A nested object is flattened into one string that becomes this key's
                            // value, so its own "&" pairs sit inside the outer pair.
                            obj = flattenJson((JSONObject) obj);
                        }
                        if (obj != null) {
                            hashMap.put(next, obj.toString());
                        }
                    }
                }
            } catch (JSONException unused) {
                LogUtil3.logError("SignUtil", "json exception", false);
            }
        }
        return joinSortedParams(hashMap);
    }

    public String joinSortedParams(Map<String, String> map) {
        StringBuffer sb = new StringBuffer();
        // Keys sort in natural String order, by UTF-16 code unit, so "B" comes before "a".
        ArrayList arrayList = new ArrayList(map.keySet());
        Collections.sort(arrayList);
        for (int i = 0; i < arrayList.size(); i++) {
            String str = (String) arrayList.get(i);
            if (!"sign".equals(str)) {
                String str2 = map.get(str);
                if (!(str2 == null || str2.isEmpty())) {
                    // Null or empty values are left out and "&" appears only between pairs: {b=2,
                    // a=1, c=""} gives "a=1&b=2".
                    sb.append((sb.length() == 0 ? "" : "&") + str + "=" + str2);
                }
            }
        }
        return sb.toString();
    }

    public String sign(Object obj) {
        try {
            // A String is signed exactly as given; objects other than JSONObject pass through Gson
            // first, so their field names become the keys.
            String str = obj instanceof String ? (String) obj : obj instanceof JSONObject ? flattenJson((JSONObject) obj) : flattenJson(new JSONObject(new Gson().toJson(obj)));
            UserServiceManager loggerModule = UserServiceManager.InstanceHolder.instance;
            return SmCryptoUtil.signWithSm2(loggerModule.getUserInfo().getPrivateKey(), str);
        } catch (JSONException unused) {
            LogUtil3.logError("SignUtil", "JSONException", false);
            return null;
        } catch (IllegalArgumentException e) {
            // Argument errors are also reported as a "failed" PetalPay_sign event, while JSON
            // errors are only logged.
            LogUtil3.logError("SignUtil", StringBuilderUtil.newBuilder("IllegalArgumentException, message is ").append(e.getMessage()).toString(), false);
            ReportUtil2.reportEventWithParams("PetalPay_sign", "failed", e.getMessage(), null);
            return null;
        }
    }
}
