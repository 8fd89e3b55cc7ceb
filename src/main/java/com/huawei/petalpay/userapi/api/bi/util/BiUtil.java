/*
 * Flattens reporting data from objects into an ordered string map by reflection, and builds trace
 * IDs. fillDataWithField walks the object's class and each superclass whose name starts with
 * businessPackage. On each class it reads the fields and no-argument methods annotated with
 * ReportField through getFieldValue and getMethodValue, and passes every non-null result to
 * putValueToMap. fillDataWithSupplier walks the same chain but follows only ReportDataSupplier
 * fields, running fillDataWithField on each field's value. The caller owns the map: a repeated key
 * takes the later value but keeps its first position.
 */
package com.huawei.petalpay.userapi.api.bi.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.userapi.api.bi.ReportData;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportDataSupplier;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * BiUtil
 */
public class BiUtil {
    /**
     * With RANDOM_BOUND_CEIL this bounds the suffix in genTraceId: a seed in [0, CEIL) is lifted
     * into [FLOOR, CEIL), so the suffix has seven digits.
     */
    public static final int RANDOM_BOUND_FLOOR = 1000000;

    public static final int RANDOM_BOUND_CEIL = 10000000;

    private static final String TAG = "BiUtil";

    /**
     * Reads only the ReportDataSupplier fields declared directly on clazz, since the caller's loop
     * supplies the superclasses. Only one level is followed: fillDataWithField does not look for
     * suppliers inside the supplier, and a value whose class is outside businessPackage adds
     * nothing.
     */
    private static void collectFieldFromSupplier(
            @NonNull Object obj, Class<?> clazz, @NonNull LinkedHashMap<String, String> map, String businessPackage) {
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (field != null && field.isAnnotationPresent(ReportDataSupplier.class)) {
                Object fieldNext = getFieldValue(obj, field);
                if (fieldNext != null) {
                    fillDataWithField(fieldNext, map, businessPackage);
                }
            }
        }
    }

    /**
     * Keys each entry by the annotation's name, or by the Java field name when that is empty. Null
     * values and failed reads both come back as null from getFieldValue and are skipped, so no key
     * is written for them.
     */
    private static void collectReportFields(
            @NonNull Object obj, @NonNull Class<?> clazz, @NonNull LinkedHashMap<String, String> map) {
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (field != null && field.isAnnotationPresent(ReportField.class)) {
                ReportField reportField = field.getAnnotation(ReportField.class);
                if (reportField == null) {
                    continue;
                }
                Object fieldNext = getFieldValue(obj, field);
                if (fieldNext == null) {
                    continue;
                }
                String fieldName = reportField.name();
                if (TextUtils.isEmpty(fieldName)) {
                    fieldName = field.getName();
                }
                putValueToMap(map, fieldNext, fieldName);
            }
        }
    }

    /**
     * Calls each ReportField method with no arguments; a method that takes parameters fails in
     * invoke, is logged and is skipped. This runs after collectReportFields for the same class, so
     * a method whose report name matches a field's replaces that field's value.
     */
    private static void collectReportMethods(
            @NonNull Object obj, Class<?> clazz, @NonNull LinkedHashMap<String, String> map) {
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            if (method != null && method.isAnnotationPresent(ReportField.class)) {
                ReportField reportField = method.getAnnotation(ReportField.class);
                if (reportField == null) {
                    continue;
                }
                Object methodNext = getMethodValue(obj, method);
                if (methodNext == null) {
                    continue;
                }
                String methodName = reportField.name();
                if (TextUtils.isEmpty(methodName)) {
                    methodName = method.getName();
                }
                putValueToMap(map, methodNext, methodName);
            }
        }
    }

    /**
     * fillDataWithField
     *
     * @param obj obj
     * @param map map
     * @param businessPackage businessPackage
     */
    public static void fillDataWithField(
            @NonNull Object obj, @NonNull LinkedHashMap<String, String> map, String businessPackage) {
        // Starts at the runtime class, so subclass members are put first and a duplicate key ends
        // with the superclass value. An empty businessPackage stops the loop at once and leaves
        // map unchanged.
        Class<?> clazz = obj.getClass();
        while (isBusinessClass(clazz, businessPackage)) {
            collectReportFields(obj, clazz, map);
            collectReportMethods(obj, clazz, map);
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * fillDataWithSupplier
     *
     * @param obj obj
     * @param map map
     * @param businessPackage businessPackage
     */
    public static void fillDataWithSupplier(
            @NonNull Object obj, @NonNull LinkedHashMap<String, String> map, String businessPackage) {
        // Collects only supplier contents; the outer object's own ReportField members are not read
        // here, so a caller needing both calls both methods.
        Class<?> clazz = obj.getClass();
        while (isBusinessClass(clazz, businessPackage)) {
            collectFieldFromSupplier(obj, clazz, map, businessPackage);
            clazz = clazz.getSuperclass();
        }
    }

    @NonNull
    public static String genTraceId() {
        // Example: rand 123456 gives seed 123456, below RANDOM_BOUND_FLOOR, so traceNum is
        // 1123456; rand 4567890 stays 4567890. The result is "Petal_", then the current
        // milliseconds, then those digits with no separator.
        int rand = EncryptUtil.c().nextInt(RANDOM_BOUND_CEIL);
        int seed = (rand + RANDOM_BOUND_CEIL) % RANDOM_BOUND_CEIL;
        int traceNum = (seed >= RANDOM_BOUND_FLOOR) ? seed : seed + RANDOM_BOUND_FLOOR;
        return "Petal" + "_" + System.currentTimeMillis() + traceNum;
    }

    @Nullable
    public static Object getFieldValue(Object obj, Field field) {
        // A null argument and a read that throws both yield null, so callers cannot tell a failed
        // read from a field that holds null.
        if (obj == null || field == null) {
            return null;
        }
        Object object = null;
        try {
            field.setAccessible(true);
            object = field.get(obj);
        } catch (IllegalAccessException | IllegalArgumentException | ExceptionInInitializerError e) {
            LogPetalPay.error(TAG, "getFieldValue fail", false);
        }
        return object;
    }

    /**
     * getMethodValue
     *
     * @param obj obj
     * @param method method
     */
    @Nullable
    public static Object getMethodValue(Object obj, Method method) {
        if (obj == null || method == null) {
            return null;
        }
        // A failure thrown inside the invoked method arrives as InvocationTargetException and is
        // logged, and null is returned.
        method.setAccessible(true);
        try {
            return method.invoke(obj);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
                | ExceptionInInitializerError e) {
            LogPetalPay.error(TAG, "getMethodValue fail", false);
            return null;
        }
    }

    /**
     * This is a plain string prefix test with no package boundary: the prefix "a.b" also matches
     * the class "a.bc.X".
     */
    public static boolean isBusinessClass(Class<?> clazz, String businessPackage) {
        if (clazz == null || TextUtils.isEmpty(businessPackage)) {
            return false;
        }
        String className = clazz.getName();
        return className.startsWith(businessPackage);
    }

    private static void putValueToMap(@NonNull LinkedHashMap<String, String> map, Object object, String key) {
        // A ReportData value contributes its own map and ignores key; a null map adds nothing.
        if (object instanceof ReportData) {
            LinkedHashMap<String, String> dataMap = ((ReportData) object).toReportMap();
            if (dataMap != null) {
                map.putAll(dataMap);
            }
            return;
        }
        // Only a LinkedHashMap is expanded; other Map types fall through to toString. Entries with
        // a null key or null value are dropped, and key is again unused.
        if (object instanceof LinkedHashMap) {
            Set<? extends Map.Entry<?, ?>> entries = ((LinkedHashMap<?, ?>) object).entrySet();
            for (Map.Entry<?, ?> item : entries) {
                if (item.getKey() == null || item.getValue() == null) {
                    continue;
                }
                map.put(item.getKey().toString(), item.getValue().toString());
            }
            return;
        }
        // Example: the Integer 5 under "amount" stores "amount" -> "5". An empty string is not
        // stored.
        String value = object.toString();
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
