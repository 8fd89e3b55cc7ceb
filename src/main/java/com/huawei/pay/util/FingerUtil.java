/*
 * Builds the authentication strings sent with a payment. Password data is prefixed and encrypted
 * with the trade key, while fingerprint data only gets a prefix naming its version; the kind is
 * picked by a type name or by an int code mapped through typeMap. The class also pulls the
 * fingerprint-v2 sign content and signature out of a JSON reply.
 */
package com.huawei.pay.util;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.security.EncryptionUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把"finger=" ,"pass=" 对应的字符串放在这里写死
 */
public class FingerUtil {
    public static final String LOG_TAG = "FingerUtil";

    /**
     * 一般密码
     */
    public static final String TYPE_PASS = "pass";

    /**
     * 指纹v1
     */
    public static final String TYPE_FINGER = "finger";

    /**
     * 指纹v2
     */
    public static final String TYPE_FINGER_V2 = "finger_v2";

    public static final String TYPE_FINGER_OUTSIDE = "finger_outside";

    /**
     * Codes 2 and 3 both map to finger_v2, and any other code maps to null. typeMap is an
     * unmodifiable view over this public map, so changes made here still show through it.
     */
    public static Map<Integer, String> mutableTypeMap = new HashMap<Integer, String>(3) {
        {
            put(0, TYPE_PASS);
            put(1, TYPE_FINGER);
            put(2, TYPE_FINGER_V2);
            put(3, TYPE_FINGER_V2);
        }
    };
    public static final Map<Integer, String> typeMap = Collections.unmodifiableMap(mutableTypeMap);

    /**
     * 构造密码对象
     *
     * @param value 原始值
     * @param type  type
     * @return result
     */
    public static String buildPassData(String value, String type) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(type)) {
            return "";
        }

        // 指纹外置单独处理
        if (TextUtils.equals(type, TYPE_FINGER_OUTSIDE)) {
            // finger_outside data is returned as given, with no prefix and no encryption.
            return value;
        }

        String data = value;
        // The prefix is added unless the text already contains it anywhere: "123456" is encrypted
        // as "pay pass=123456".
        if (!data.contains("pay pass=")) {
            data = "pay pass=" + data;
        }

        return EncryptionUtil.encryptWithTradeKey(data);
    }

    /**
     * 通过传入的指纹或密码类型判断
     *
     * @param typeCode 类型码
     * @return 根据类型码判断是指纹还是密码
     */
    public static String getTypeByCode(int typeCode) {
        // Null for codes outside 0 to 3.
        return typeMap.get(typeCode);
    }

    public static String getPassType(int typeCode) {
        return getTypeByCode(typeCode);
    }

    public static String getPassValue(String data, int typeCode) {
        return buildSignDataByCode(data, typeCode);
    }

    /**
     * 通过传入的指纹或密码类型判断
     *
     * @param data     原始数据
     * @param typeCode 类型码
     * @return 返回签名数据
     */
    public static String buildSignDataByCode(String data, int typeCode) {
        String type = getTypeByCode(typeCode);
        return buildSignData(data, type);
    }

    /**
     * 通过传入的指纹或密码类型判断
     *
     * @param data 原始数据
     * @param type 类型
     * @return 返回签名数据
     */
    public static String buildSignData(String data, String type) {
        String result;
        // Only password data is encrypted; fingerprint data gets a plain prefix, so code 2 with
        // "abc" gives "finger printV2=abc". A null or unknown type, finger_outside included, is
        // logged and gives "".
        if (TextUtils.equals(TYPE_PASS, type)) {
            result = buildPassData(data, type);
        } else if (TextUtils.equals(TYPE_FINGER, type)) {
            result = "finger print=" + data;
        } else if (TextUtils.equals(TYPE_FINGER_V2, type)) {
            result = "finger printV2=" + data;
        } else {
            LogC.info(LOG_TAG, "type = " + type);
            result = "";
        }
        return result;
    }

    public static String getSignContentV2(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(input);
            StringBuffer buffer = new StringBuffer();
            // Field values are joined in this fixed order with no separator. Any missing field
            // throws JSONException, and the method then returns null.
            buffer.append(json.getString("userID"));
            buffer.append(json.getString("appID"));
            buffer.append(json.getString("flashid"));
            buffer.append(json.getString("nonce"));
            buffer.append(json.getString("fpID"));
            return buffer.toString();
        } catch (JSONException e) {
            LogC.info(LOG_TAG, "getSignContentForFingerV2 JSONException");
        }
        return null;
    }

    public static String getSignV2(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(input);
            // Null for empty input, invalid JSON or a missing signature field.
            return json.getString("signature");
        } catch (JSONException e) {
            LogC.info(LOG_TAG, "getSignForFingerV2 JSONException");
        }
        return null;
    }

    /**
     * The way the pay password check passed (pass, finger or finger_v2 for the type code),
     * encrypted with the trade key as the password data is; "" for an unknown code.
     */
    public static String getEncryptedAuthInfo(int typeCode) {
        String type = getTypeByCode(typeCode);
        return TextUtils.isEmpty(type) ? "" : EncryptionUtil.encryptWithTradeKey(type);
    }
}
