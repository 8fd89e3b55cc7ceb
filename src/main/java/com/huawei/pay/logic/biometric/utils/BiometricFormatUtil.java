/*
 * Converts biometric identifiers between plain ids, fp: prefixed strings, JSON array strings and
 * comma-joined text. The to... helpers build strings for signing, while parseBiometricList and
 * toCommaList read JSON array strings back. All methods are static and share no state. Malformed
 * JSON is logged and produces null or an empty string instead of an exception.
 */
package com.huawei.pay.logic.biometric.utils;

import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 解析生物指纹的转换
 */
public class BiometricFormatUtil {
    public static final String TAG = BiometricFormatUtil.class.getSimpleName();

    /**
     * 获取签名需要的FP列表 生物信息: ["fp:x","fp:y","fp:z"]
     */
    public static String toSignBiometricList(String[] strArray) {
        // A null array returns null, while an array with no accepted entries returns "[]". Entries
        // are kept when "fp:" or "face:" occurs anywhere in them, nulls are skipped silently, and
        // other values are logged and dropped; for example {"fp:1", "7", null} gives ["fp:1"].
        String fpBackUpStrings = "";
        if (strArray == null) {
            LogC.e(TAG, "BiometricFormatUtil getSignBiometricList null == fpList ", false);
            return null;
        } else {
            JSONArray fpBackUpStringArray = new JSONArray();
            for (String strValue : strArray) {
                if (strValue != null) {
                    if (strValue.contains("fp:") || strValue.contains("face:")) {
                        fpBackUpStringArray.put(strValue);
                    } else {
                        LogC.e(TAG, "BiometricFormatUtil getSignBiometricList fp leak ", false);
                    }
                }
            }
            fpBackUpStrings += fpBackUpStringArray.toString();
        }
        return fpBackUpStrings;
    }

    /**
     * 获取签名需要的FPID 生物信息: fp:FPID
     */
    public static String toSignFpId(String fpID) {
        LogC.i(TAG, "BiometricFormatUtil infoToSignFpID ", false);
        if (fpID == null) {
            LogC.e(TAG, "BiometricFormatUtil infoToSignFpID null == fpID", false);
            return null;
        }

        // Only an id lacking "fp:" is wrapped into a one-element JSON array, so "7" becomes
        // ["fp:7"], while "fp:7" is returned unchanged without brackets.
        if (!fpID.contains("fp:")) {
            JSONArray fpIDArray = new JSONArray();
            String fpStr = "fp:" + fpID;
            fpIDArray.put(fpStr);
            return fpIDArray.toString();
        }
        return fpID;
    }

    /**
     * 将FP字符串拼接成fp:xxxx格式
     */
    public static String toFpString(String fpString) {
        return ensureFpPrefix(fpString);
    }

    // 直接透传接口
    public static String passThrough(String in) {
        return in;
    }

    /**
     * 把String或null转为String或null的统一方法
     */
    public static String toStringOrNull(Object in) {
        return in != null ? in.toString() : null;
    }

    /**
     * 将数组转换为JSON数组格式的字符串
     */
    public static String toJsonArrayString(String[] strArray) {
        // A null array returns null; otherwise every element, null included, is put into the
        // JSONArray in order.
        String fpBackUpStrings = null;
        if (strArray == null) {
            return fpBackUpStrings;
        } else {
            JSONArray fpBackUpStringArray1 = new JSONArray();
            for (String str : strArray) {
                fpBackUpStringArray1.put(str);
            }
            fpBackUpStrings = toStringOrNull(fpBackUpStringArray1);
        }
        return fpBackUpStrings;
    }

    /**
     * 解析终端民文-列表类型
     * 生物信息: ["fp:xx",...]
     */
    public static String[] parseBiometricList(String iBiometricList) {
        String[] strArray = null;
        try {
            JSONArray fpBackUpStringArray = null;
            if (iBiometricList != null) {
                // Text that is not a JSON array throws here and the catch leaves strArray null.
                // Null input also returns null, and "[]" returns an empty array.
                fpBackUpStringArray = new JSONArray(iBiometricList);

                strArray = new String[fpBackUpStringArray.length()];
                for (int i = 0; i < fpBackUpStringArray.length(); i++) {
                    String bio = fpBackUpStringArray.optString(i);
                    strArray[i] = bio;
                }
            }
        } catch (JSONException e1) {
            LogC.i(
                    TAG,
                    "BiometricSecurityEnhanceManager signToInfoBiometricList JSONException ",
                    false);
        }
        return strArray;
    }

    /**
     * 拼接 生物信息：XXX,YYY, 格式
     */
    public static String toCommaList(String fpBioMetricsListTmp) {
        StringBuilder oriData = new StringBuilder(256);
        if (fpBioMetricsListTmp != null) {
            try {
                JSONArray tempArray = new JSONArray(fpBioMetricsListTmp);
                for (int i = 0; i < tempArray.length(); i++) {
                    String signFtp1 = tempArray.optString(i);
                    // Every element is followed by a comma, so ["a","b"] becomes "a,b," with a
                    // trailing comma.
                    oriData.append(signFtp1 + ",");
                }
            } catch (JSONException e1) {
                LogC.i(
                        TAG,
                        "BiometricSecurityEnhanceManager getBiometriclistFromSetParams JSONException ",
                        false);
            }
        }
        // Null input, or text that fails to parse, leaves the builder empty and gives "" rather
        // than null.
        return toStringOrNull(oriData);
    }

    /**
     * 确保fpString以fp:开头
     * @return null or fp:xxxx
     */
    public static String ensureFpPrefix(String fpString) {
        StringBuilder stringBuilder = new StringBuilder(256);
        if (fpString != null) {
            // Uses contains rather than startsWith, so any string with "fp:" somewhere in it
            // passes through as is; others get the prefix, as "12" becomes "fp:12".
            if (fpString.contains("fp:")) {
                stringBuilder.append(fpString);
            } else {
                stringBuilder.append("fp:" + fpString);
            }
        }
        // The builder is never null, so a null input yields "" here, not null.
        return toStringOrNull(stringBuilder);
    }
}
