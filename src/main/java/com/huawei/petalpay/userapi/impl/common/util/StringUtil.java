package com.huawei.petalpay.userapi.impl.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.util.SafeString;

public final class StringUtil {
    private static final String TAG = "StringUtil";

    private StringUtil() {
    }

    public static void clearStringBuilder(StringBuilder builder) {
        if (builder == null) {
            return;
        }
        builder.setLength(builder.capacity());

        for (int i = 0; i < builder.length(); ++i) {
            builder.setCharAt(i, '\u0000');
        }

        builder.setLength(0);
    }

    public static boolean isEmpty(CharSequence text, boolean trim) {
        return TextUtils.isEmpty(text) || trim && TextUtils.isEmpty(text.toString().trim());
    }

    public static boolean isHex(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return false;
        }
        int hexCount = 0;
        int start = 0;
        if (hex.length() > 2 && hex.charAt(0) == '0' && (hex.charAt(1) == 'X' || hex.charAt(1) == 'x')) {
            start = 2;
        }
        for (int i = start; i < hex.length(); i++) {
            char value = hex.charAt(i);
            if (value >= '0' && value <= '9') {
                continue;
            }
            if (value >= 'A' && value <= 'F' || value >= 'a' && value <= 'f') {
                hexCount++;
                continue;
            }
            return false;
        }
        return hexCount > 0 || start == 2;
    }

    public static int length(String value) {
        return value == null ? 0 : value.trim().length();
    }

    public static int parseInt(String valueStr) {
        return parseInt(valueStr, 0);
    }

    public static int parseInt(String data, int defaultVal) {
        if (TextUtils.isEmpty(data)) {
            return defaultVal;
        }
        try {
            return Integer.parseInt(data);
        } catch (NumberFormatException e) {
            return parseIntAndHexToInt(data, defaultVal);
        }
    }

    public static float parseFloat(String data, float defaultVal) {
        if (TextUtils.isEmpty(data)) {
            return defaultVal;
        }
        try {
            return Float.parseFloat(data);
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    public static int parseIntAndHexToInt(String data, int defaultVal) {
        if (TextUtils.isEmpty(data)) {
            return defaultVal;
        }
        int result = defaultVal;
        try {
            if (isHex(data)) {
                if (data.startsWith("0X") || data.startsWith("0x")) {
                    data = SafeString.substring(data, 2, data.length());
                }
                // hex to int
                result = Integer.parseInt(data, 16);
            } else {
                result = Integer.parseInt(data);
            }
        } catch (NumberFormatException ignored) {
        }
        return result;
    }

    public static long parseLong(String strVal, long defaultVal) {
        if (TextUtils.isEmpty(strVal)) {
            return defaultVal;
        }
        try {
            return Long.parseLong(strVal);
        } catch (NumberFormatException ignored) {
            return defaultVal;
        }
    }

    public static int parseInt(String strVal, int radix, int defaultVal) {
        if (TextUtils.isEmpty(strVal)) {
            return defaultVal;
        }
        try {
            return Integer.parseInt(strVal, radix);
        } catch (NumberFormatException ignored) {
            return defaultVal;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new GsonBuilder().create();
        T returnType = null;
        try {
            returnType = gson.fromJson(json, clazz);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.info(TAG, "fromJson Exception", false);
        }
        return returnType;
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        T returnType = null;
        if (!TextUtils.isEmpty(json) && typeToken != null) {
            Gson gson = new GsonBuilder().create();
            try {
                returnType = gson.fromJson(json, typeToken.getType());
            } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
                LogPetalPay.info(TAG, "fromJson Exception", false);
            }
        }
        return returnType;
    }

    public static String toJson(Object object) {
        Gson gson = new GsonBuilder().create();
        String value = "";
        try {
            value = gson.toJson(object);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.info(TAG, "toJson Exception", false);
        }
        return value;
    }
}
