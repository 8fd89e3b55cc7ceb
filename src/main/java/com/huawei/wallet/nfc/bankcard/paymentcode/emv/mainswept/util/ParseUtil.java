/*
 * Pulls values out of query-style "key=value&key=value" text. getParamValue searches a plain
 * string for one key. decodePayeeInfoToJson Base64-decodes a payee string wrapped in braces and
 * turns its pairs into a JSON object string. parseValue reads one key back from that JSON and uses
 * "" for a missing key or a parse failure.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {
    public static final String TAG = "ParseUtil";

    /**
     * get param value
     *
     * @param param param
     * @param qciphe qciphe
     * @return 返回结果
     */
    public static String getParamValue(String param, String qciphe) {
        String value = null;
        // If the key appears more than once, the last match wins. Example: "a=1&b=2}" with param
        // "b" matches "b=2}", takes the part after "=", and drops "}" to give "2". "b=" gives "".
        // A key that is absent leaves the result null.
        String[] str = qciphe.split("&");
        for (String code : str) {
            if (TextUtils.isEmpty(code)) {
                continue;
            }
            if (code.contains("=")) {
                String[] temp = code.split("=");
                if (temp[0].equals(param)) {
                    value = code;
                }
            }
        }
        if (!TextUtils.isEmpty(value) && value.contains("=")) {
            // Only the piece between the first and second "=" is kept, so "b=x=y" yields "x".
            value = value.split("=").length > 1 ? value.split("=")[1].replace("}", "") : "";
        }
        return value;
    }

    /**
     * decode the Base64 payeeInfo into a JSON string
     *
     * @param payeeInfo payeeInfo
     * @return json string
     */
    public static String decodeParam(String param) {
        return decodePayeeInfoToJson(param);
    }

    public static String decodePayeeInfoToJson(String payeeInfo) {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(payeeInfo)) {
            String content;
            try {
                // If Base64 decoding fails, the result is "{}" rather than an exception.
                content = new String(Base64Util.decode(payeeInfo));
            } catch (Exception e) {
                LogC.e(TAG, "parsePayeeInfoToJson|decode|error", false);
                return jsonObject.toString();
            }
            // Decoded text that is not wrapped in braces also yields "{}". Example: "{a=1&b=x=y}"
            // becomes {"a":"1","b":"x=y"}, because each pair is split only at its first "=".
            if (content.startsWith("{") && content.endsWith("}")) {
                content = content.substring(1, content.length() - 1);
                if (!TextUtils.isEmpty(content)) {
                    String[] params = content.split("&");
                    String key;
                    String value;
                    for (String param : params) {
                        // Pairs with no "=", or with "=" as their first character, have no key and
                        // are skipped. A repeated key overwrites its earlier value.
                        if (param.indexOf("=") > 0) {
                            key = param.substring(0, param.indexOf("="));
                            value = param.substring(param.indexOf("=") + 1);
                            try {
                                jsonObject.put(key, value);
                            } catch (JSONException e) {
                                LogC.e(TAG, "parsePayeeInfoToJson error", false);
                                return jsonObject.toString();
                            }
                        }
                    }
                }
            }
        }
        return jsonObject.toString();
    }

    /**
     * One value of the Base64 payeeInfo, e.g. "name"; "" when the key is absent.
     */
    public static String parseValue(String key, String payeeInfo) {
        try {
            // decodePayeeInfoToJson returns "{}" when it cannot decode the input, so undecodable
            // input also ends in the "" default.
            return new JSONObject(decodePayeeInfoToJson(payeeInfo)).optString(key, "");
        } catch (JSONException e) {
            LogC.e(TAG, "parseValue error", false);
            return "";
        }
    }
}
