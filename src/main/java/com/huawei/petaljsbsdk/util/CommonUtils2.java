/*
 * Static helpers for JSON conversion, package signature digests and thread lookup. PayService uses
 * toJsonString for its common params and getPackageSignatureHash to check the wallet package.
 * getPackageSignature reads the first signing certificate, sha256Hex digests it, and toHex renders
 * the 32-byte digest as 64 uppercase hex characters. The failures caught here are logged and
 * turned into empty results ("", an empty array or an empty map) rather than thrown.
 */
package com.huawei.petaljsbsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.json.JsonSanitizer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils2 {
    private static final String TAG = "CommonUtils";

    /**
     * A null map gives "". Entries whose key or value is null or empty are skipped, so
     * {"a":"1","b":""} gives {"a":"1"}, and an empty map gives {}.
     */
    public static String toJsonString(Map<String, String> objectMap) {
        if (objectMap == null) {
            LogC.e(TAG, "bad input param : empty map", false);
            return "";
        }
        JSONObject returnObject = new JSONObject();
        String tmp;
        try {
            for (Map.Entry<String, String> entry : objectMap.entrySet()) {
                tmp = entry.getKey();
                if (!TextUtils.isEmpty(tmp) && !TextUtils.isEmpty(objectMap.get(tmp))) {
                    returnObject.put(tmp, entry.getValue());
                }
            }
        } catch (JSONException e) {
            LogC.e(TAG, "jsonException : " + e.getMessage(), false);
        }
        LogC.d(TAG, "the return value is : " + returnObject.toString(), false);
        return returnObject.toString();
    }

    /**
     * Returns "" when no signature bytes are found; otherwise returns the uppercase hex SHA-256 of
     * them.
     */
    public static String getPackageSignatureHash(Context context, String packageName) {
        byte[] sig = getPackageSignature(context, packageName);

        if (sig != null && sig.length > 0) {
            return sha256Hex(sig);
        }
        return "";
    }

    /**
     * 对签名进行处理，获取签名的256位哈希值
     *
     * @param sig 签名
     */
    public static String sha256Hex(byte[] sig) {
        String sign;
        try {
            // Java platforms must support SHA-256, so the catch only serves as a logged fallback
            // that returns "".
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(sig);
            sign = toHex(digest);
        } catch (NoSuchAlgorithmException ex) {
            LogC.e("HiPkgSignManager", "NoSuchAlgorithmException" + ex.getMessage(), true);
            return "";
        }
        return sign;
    }

    /**
     * Two uppercase hex digits per byte, so {0x0A, 0xFF} gives "0AFF". toHexString alone would
     * give "a" for 0x0A, hence the "0" added for values under 16. Null input gives null.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int byteNum = 16;
        int bytesCount = bytes.length;
        String sHex = "0";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytesCount; i++) {
            if ((bytes[i] & 0xFF) < byteNum) {
                sb.append(sHex);
            }
            int nValue = bytes[i] & 0xFF;
            sb.append(Integer.toHexString(nValue));
        }
        return sb.toString().toUpperCase(Locale.ENGLISH);
    }

    /**
     * Linear scan over every live thread from getAllStackTraces, which also snapshots each stack;
     * returns null when no live thread has the id.
     */
    public static Thread findThreadById(long id) {
        LogC.i(TAG, "findCpCurrentPayThread", false);
        Set<Thread> threadSet = Thread.getAllStackTraces().keySet();
        for (Thread tmpThread : threadSet) {
            if (tmpThread.getId() == id) {
                return tmpThread;
            }
        }
        LogC.i(TAG, "findCpCurrentPayThread return null", false);
        return null;
    }

    /**
     * One map entry per requested key, and a missing key maps to "" through optString. Empty
     * jsonStr, null keys or JSON that fails to parse give an empty map.
     */
    public static Map<String, String> extractJsonFields(List<String> objectKeys, String jsonStr) {
        Map<String, String> fieldMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(jsonStr) || objectKeys == null) {
            LogC.e(TAG, "empty jsonStr or keys", false);
            return fieldMap;
        }
        try {
            // JsonSanitizer rewrites JSON-like text into well-formed JSON first, so some malformed
            // input parses instead of throwing.
            jsonStr = JsonSanitizer.sanitize(jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            String value;
            for (String key : objectKeys) {
                value = jsonObject.optString(key);
                fieldMap.put(key, value);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "jsonException : " + e.getMessage(), false);
        }
        return fieldMap;
    }

    /**
     * 判断线程的是否处于等待或等待一定时长的状态
     *
     * @param thState 线程的状态
     */
    public static boolean isWaitingState(Thread.State thState) {
        LogC.i(TAG, "isWaiting thread state = " + thState, false);
        // Null or any other state gives false.
        return Thread.State.WAITING.equals(thState) || Thread.State.TIMED_WAITING.equals(thState);
    }

    /**
     * A null context, empty name, missing PackageManager, unknown package, any other exception or
     * null info all yield an empty array, which getPackageSignatureHash turns into "".
     */
    public static byte[] getPackageSignature(Context context, String packageName) {
        PackageInfo packageInfo;
        if (context == null || TextUtils.isEmpty(packageName)) {
            LogC.e("HiPkgSignManager", "packageName is null or context is null", false);
            return new byte[0];
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            LogC.e("CommonUtils", "get packageManager failed", false);
            return new byte[0];
        }

        try {
            int flag = PackageManager.GET_SIGNATURES;
            // 获取包名对应的包信息
            packageInfo = pm.getPackageInfo(packageName, flag);
        } catch (PackageManager.NameNotFoundException ex) {
            LogC.e("CommonUtils", "PackageManager.NameNotFoundException : " + ex.getMessage(), true);
            return new byte[0];
        } catch (Exception ex) {
            LogC.e("CommonUtils", "Exception : " + ex.getMessage(), true);
            return new byte[0];
        }
        if (packageInfo == null) {
            LogC.e("CommonUtils", "get packageInfo failed", false);
            return new byte[0];
        }
        // Only the first entry that GET_SIGNATURES fills in is used.
        return packageInfo.signatures[0].toByteArray();
    }
}
