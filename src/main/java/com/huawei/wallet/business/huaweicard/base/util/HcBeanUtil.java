/*
 * Moves data between plain objects and Android Bundles or maps. beanToBundle reads each field
 * declared on the object's runtime class through getFieldValue. It passes each non-null value to
 * putValueToBundle, which picks the Bundle put method by the value's runtime type. mapToBean works
 * the other way: it serializes a map to JSON with Gson and then parses that JSON into the
 * requested class.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * HcBeanUtil
 */
public class HcBeanUtil {

    public static final String LOG_TAG = "HpBeanUtil";

    /**
     * bean to Bundle
     *
     * @param source source
     * @return Bundle
     */
    public static Bundle beanToBundle(Object source) {
        // A null source still yields an empty, non-null Bundle.
        Bundle result = new Bundle();
        if (source == null) {
            LogHuaweiCard.error(LOG_TAG, "source object is null...", false);
            return result;
        }

        Class srcClass = source.getClass();
        // getDeclaredFields covers static and private fields of this class but not inherited ones.
        // Null values are skipped, and each field name becomes the Bundle key.
        for (Field field : srcClass.getDeclaredFields()) {
            Object fieldValue = getFieldValue(source, field);
            if (fieldValue == null) {
                continue;
            }
            String fieldName = field.getName();
            LogHuaweiCard.debug(LOG_TAG, "field(" + fieldName + ").type = " + field.getType(), false);
            putValueToBundle(result, fieldName, fieldValue);
        }
        return result;
    }

    /**
     * The field is made accessible for the read, and the prior flag is restored in finally so the
     * Field object is left as found. Returns null when access fails, which a caller cannot tell
     * apart from a field that holds null.
     */
    public static Object getFieldValue(Object source, Field field) {
        boolean isAccessible = field.isAccessible();
        LogHuaweiCard.debug(LOG_TAG, "field(" + field.getName() + ").isAccessible = " + isAccessible, false);
        Object value = null;
        field.setAccessible(true);
        try {
            value = field.get(source);
        } catch (IllegalAccessException e) {
            LogHuaweiCard.error(LOG_TAG, "catch exception while getting value...", false);
        } finally {
            field.setAccessible(isAccessible);
        }
        return value;
    }

    /**
     * fromjson
     *
     * @param parsedMap parsedMap
     * @param tClass    tClass
     * @param          <T> <T>
     * @return <T>
     */
    public static <T> T mapToBean(Map<String, ?> parsedMap, Class<T> tClass) {
        if ((parsedMap == null) || (parsedMap.isEmpty())) {
            LogHuaweiCard.error(LOG_TAG, "source map is null or empty...", false);
            return null;
        }
        T obj = null;

        Gson gson = new Gson();
        // The round trip through JSON lets Gson convert values to the declared field types; for
        // example, a map entry count=5 fills an int field named count with 5.
        String json = gson.toJson(parsedMap);
        try {
            obj = gson.fromJson(json, tClass);
            if (obj == null) {
                LogHuaweiCard.debug(LOG_TAG, "the deserialization object is null...", false);
            }
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.warn(LOG_TAG, "catch exception while generating object...", false);
        }
        // Besides the empty-map case, null is also returned when parsing throws
        // JsonSyntaxException.
        return obj;
    }

    /**
     * Types are tested in order and the first match wins. Values of other types, such as Long or
     * arrays, are only logged and left out of the Bundle, and a null bean also falls through to
     * that branch.
     */
    public static void putValueToBundle(Bundle bundle, String name, Object bean) {
        if (bean instanceof String) {
            bundle.putString(name, (String) bean);
        } else if (bean instanceof Integer) {
            bundle.putInt(name, (Integer) bean);
        } else if (bean instanceof Float) {
            bundle.putFloat(name, (Float) bean);
        } else if (bean instanceof Double) {
            bundle.putDouble(name, (Double) bean);
        } else if (bean instanceof Boolean) {
            bundle.putBoolean(name, (Boolean) bean);
        } else if (bean instanceof Parcelable) {
            bundle.putParcelable(name, (Parcelable) bean);
        } else if (bean instanceof Byte) {
            bundle.putByte(name, (Byte) bean);
        } else if (bean instanceof Short) {
            bundle.putShort(name, (Short) bean);
        } else if (bean instanceof Character) {
            bundle.putChar(name, (Character) bean);
        } else {
            LogHuaweiCard.warn(LOG_TAG, "this clazz of field isn't support", false);
        }
    }
}
