package com.unionpay.pos;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/** Hex, XOR and bundle/JSON conversions for the data handed to and from the POS service. */
public final class StringUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private StringUtil() {
    }

    /** Hex text to bytes. */
    public static byte[] StrToHex(String hex) {
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    /** Bytes to hex text. */
    public static String HexTostr(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    /** XOR of two hex texts, digit by digit, over the shorter length. */
    public static String XORFoc(String a, String b) {
        int len = Math.min(a.length(), b.length());
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(HEX[Character.digit(a.charAt(i), 16) ^ Character.digit(b.charAt(i), 16)]);
        }
        return sb.toString();
    }

    public static String BundleToString(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                json.put(key, value == null ? "" : String.valueOf(value));
            }
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    public static Bundle StringToBundle(String text) {
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bundle.putString(key, json.optString(key));
            }
        } catch (JSONException e) {
            bundle.putString("result", text);
        }
        return bundle;
    }

    /** The data of a sendData call: every entry but the api name. */
    public static Bundle BundleData(Bundle params) {
        Bundle data = new Bundle(params);
        data.remove("apiName");
        return data;
    }

    public static String StringList(List<String> list) {
        return new JSONArray(list).toString();
    }
}
