/*
 * Turns an object into BI report data by reflection. Fields marked with the runtime BiMetaData
 * annotation are read through getFieldValue and collected either into an ordered key-to-string map
 * or into a comma-separated debug line. Both conversions use the same key rule, the annotation's
 * name or else the Java field name. They differ on null values: only toFieldMap falls back to
 * defaultValue.
 */
package com.huawei.wallet.business.huaweicard.base.bi;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 这是打点工具
 */
public class BiUtil {
    public static final String LOG_TAG = BiUtil.class.getSimpleName();

    /**
     * 用于定义上报类的字段的
     */
    @Documented
    @Inherited
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface BiMetaData {
        /**
         * bi上报的字段名
         *
         * @return java.lang.String
         */
        String name() default "";

        /**
         * 默认值
         *
         * @return java.lang.String
         */
        String defaultValue() default "";
    }

    /**
     * 获取字段值
     *
     * @param source 字段所在的类
     * @param field  字段
     * @return java.lang.Object
     */
    public static Object getFieldValue(Object source, Field field) {
        // Accessibility is saved first and restored in finally, so the field is left as it was
        // even when get throws. An IllegalAccessException yields null, which callers cannot tell
        // apart from a field that really holds null.
        boolean preIsAccessible = field.isAccessible();
        LogHuaweiCard.debug(LOG_TAG, "field(" + field.getName() + ").isAccessible = " + preIsAccessible, false);
        field.setAccessible(true);
        try {
            return field.get(source);
        } catch (IllegalAccessException exception) {
            LogHuaweiCard.error(LOG_TAG, "catch exception while getting value...", false);
            return null;
        } finally {
            field.setAccessible(preIsAccessible);
        }
    }

    /**
     * 将对象转换为上报map
     *
     * @param instance 持有字段的对象
     * @return java.util.LinkedHashMap<java.lang.String, java.lang.String>
     */
    public static LinkedHashMap<String, String> toFieldMap(Object instance) {
        LinkedHashMap<String, String> fieldMap = new LinkedHashMap<>();
        Class<?> instanceClass = instance.getClass();
        // Only fields declared on the runtime class are read; fields of its superclasses are not.
        // Entries follow the order getDeclaredFields returns. Two fields mapped to the same name
        // leave the later value at the earlier entry's position.
        for (Field field : instanceClass.getDeclaredFields()) {
            BiMetaData metaData = field.getAnnotation(BiMetaData.class);
            if (metaData == null) {
                continue;
            }
            String fieldName = TextUtils.isEmpty(metaData.name()) ? field.getName() : metaData.name();
            Object fieldValue = getFieldValue(instance, field);
            if (fieldValue == null) {
                // A null field with defaultValue "x" yields the entry name=x; with an empty
                // default the field is left out of the map.
                if (!TextUtils.isEmpty(metaData.defaultValue())) {
                    fieldMap.put(fieldName, metaData.defaultValue());
                }
                continue;
            }
            fieldMap.put(fieldName, fieldValue.toString());
        }
        return fieldMap;
    }

    /**
     * 将对象转换为debug文本
     *
     * @param instance 持有字段的对象
     * @return java.lang.String
     */
    public static String toDebugString(Object instance) {
        List<String> fieldDebugList = new ArrayList<>();
        Class<?> instanceClass = instance.getClass();
        for (Field field : instanceClass.getDeclaredFields()) {
            BiMetaData metaData = field.getAnnotation(BiMetaData.class);
            if (metaData == null) {
                continue;
            }
            String fieldName = TextUtils.isEmpty(metaData.name()) ? field.getName() : metaData.name();
            Object fieldValue = getFieldValue(instance, field);
            // Null fields are skipped here even when a default is set, so fields a=1 and b=null
            // with default x give only "a = 1".
            if (fieldValue == null) {
                continue;
            }
            fieldDebugList.add(fieldName + " = " + fieldValue);
        }
        return TextUtils.join(", ", fieldDebugList);
    }
}
