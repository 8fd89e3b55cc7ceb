package com.huawei.petalpay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;

/**
 * Copies a bean into another type with the same field names (through JSON), and reads numbers
 * from texts, 0 when a text is empty or no number.
 */
public final class BeanConverter {
    private static final Gson GSON = new Gson();

    private BeanConverter() {
    }

    public static <T> T convert(Object source, Class<T> type) {
        if (source == null) {
            return null;
        }
        try {
            return GSON.fromJson(GSON.toJson(source), type);
        } catch (JsonParseException e) {
            LogUtil3.logError("BeanConverter", "convert failed: " + type.getSimpleName(), false);
            return null;
        }
    }

    public static long parseLong(String value) {
        return StringUtil.parseLong(value, 0L);
    }

    public static int toInt(String value) {
        return StringUtil.parseInt(value);
    }
}
