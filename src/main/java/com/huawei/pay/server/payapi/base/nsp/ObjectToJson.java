/*
 * Serializes Java objects to JSON text by recursive dispatch in toJsonValue: integral numbers and
 * booleans print as-is, strings are quoted and escaped, and arrays, collections and maps are
 * walked item by item. Any other object has its instance fields read by reflection into a map,
 * which is then serialized like any map. Nested values return through toJsonOrNull, so a null
 * element prints as null, while a null passed straight to toJsonValue prints as an empty string
 * literal. Items are separated by ", " with no indentation.
 */
package com.huawei.pay.server.payapi.base.nsp;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class ObjectToJson {
    public static final String TAG = "ObjectToJson";

    public static String toJsonOrNull(Object obj) {
        if (obj == null) {
            return "null";
        }
        return toJsonValue(obj);
    }

    /**
     * Loops over the first n-1 elements with a trailing separator and then appends the last one
     * alone: [1, 2] gives "[1, 2]", and an empty array (length -1 after the subtraction) gives
     * "[]".
     */
    public static String arrayToJson(Object obj) {
        if (obj == null) {
            return "null";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append('[');
        int length = Array.getLength(obj) - 1;
        if (length > -1) {
            int i = 0;
            while (i < length) {
                stringBuffer.append(toJsonOrNull(Array.get(obj, i)));
                stringBuffer.append(", ");
                i++;
            }
            stringBuffer.append(toJsonOrNull(Array.get(obj, i)));
        }
        return stringBuffer.append(']').toString();
    }

    public static void appendEscapedChar(StringBuffer stringBuffer, char c) {
        if ((c >= 0 && c <= 31) || ((c >= 127 && c <= 159) || (c >= 8192 && c <= 8447))) {
            String hexString = Integer.toHexString(c);
            stringBuffer.append("\\u");
            for (int i = 0; i < 4 - hexString.length(); i++) {
                stringBuffer.append('0');
            }
            stringBuffer.append(hexString.toUpperCase(Locale.getDefault()));
            return;
        }
        stringBuffer.append(c);
    }

    public static String escapeString(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        escapeInto(str, stringBuffer);
        return stringBuffer.toString();
    }

    /**
     * Quote, backslash, slash, \b, \t, \n, \f and \r get two-character escapes; every other char
     * goes to appendEscapedChar, which escapes the listed control ranges and copies the rest.
     */
    public static void escapeInto(String str, StringBuffer stringBuffer) {
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (charAt != '\f') {
                if (charAt != '\r') {
                    if (charAt != '\"') {
                        if (charAt != '/') {
                            if (charAt != '\\') {
                                switch (charAt) {
                                    case '\b':
                                        stringBuffer.append("\\b");
                                        break;
                                    case '\t':
                                        stringBuffer.append("\\t");
                                        break;
                                    case '\n':
                                        stringBuffer.append("\\n");
                                        break;
                                    default:
                                        appendEscapedChar(stringBuffer, charAt);
                                        break;
                                }
                            } else {
                                stringBuffer.append("\\\\");
                            }
                        } else {
                            stringBuffer.append("\\/");
                        }
                    } else {
                        stringBuffer.append("\\\"");
                    }
                } else {
                    stringBuffer.append("\\r");
                }
            } else {
                stringBuffer.append("\\f");
            }
        }
    }

    /**
     * The separator is added only when another item follows, so there is no trailing comma.
     */
    public static String collectionToJson(Collection<?> collection) {
        if (collection == null) {
            return "null";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append('[');
        Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            stringBuffer.append(toJsonOrNull(it.next()));
            if (it.hasNext()) {
                stringBuffer.append(", ");
            }
        }
        return stringBuffer.append(']').toString();
    }

    /**
     * Keys go through toJsonValue, so a String key is quoted but a numeric key is not ({1:"a"}),
     * and entries with a null key are skipped.
     */
    public static String mapToJson(Map<?, ?> map) {
        if (map == null) {
            return "null";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append('{');
        Iterator<? extends Map.Entry<?, ?>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry next = it.next();
            Object key = next.getKey();
            if (key != null) {
                stringBuffer.append(toJsonValue(key));
                stringBuffer.append(':');
                stringBuffer.append(toJsonOrNull(next.getValue()));
                if (it.hasNext()) {
                    stringBuffer.append(", ");
                }
            }
        }
        return stringBuffer.append('}').toString();
    }

    public static String toJson(Map<?, ?> map) {
        return mapToJson(map);
    }

    /**
     * Unwraps generic array and parameterized types to their raw class, and a Class array to its
     * component type by one level; other Type kinds give Object.class.
     */
    public static Class<?> getRawClass(Type type) {
        if (type instanceof GenericArrayType) {
            return getRawClass(((GenericArrayType) type).getGenericComponentType());
        }
        if (type instanceof ParameterizedType) {
            return getRawClass(((ParameterizedType) type).getRawType());
        }
        if (type.getClass() == Class.class) {
            Class<?> cls = (Class) type;
            return cls.isArray() ? cls.getComponentType() : cls;
        }
        return Object.class;
    }

    /**
     * True only when getClassLoader returns null; pojoToJson reads no fields from such classes.
     */
    public static boolean isSystemClass(Class<?> cls) {
        return cls != null && cls.getClassLoader() == null;
    }

    public static String pojoToJson(Object obj) {
        Class<?> cls = obj.getClass();
        HashMap hashMap = new HashMap();
        try {
            // Walks from the object's class up through every superclass; each level puts into the
            // same HashMap, so a superclass field sharing a name with a subclass field overwrites
            // it, and field order in the output is not kept.
            for (Class<?> rawClass = getRawClass(cls); rawClass != null; rawClass = rawClass.getSuperclass()) {
                if (!isSystemClass(rawClass)) {
                    Field[] declaredFields = rawClass.getDeclaredFields();
                    AccessibleObject.setAccessible(declaredFields, true);
                    for (int i = 0; i < declaredFields.length; i++) {
                        int modifiers = declaredFields[i].getModifiers();
                        // Static and transient fields are left out, as are synthetic fields whose
                        // names start with "this$".
                        if (!Modifier.isTransient(modifiers) && !Modifier.isStatic(modifiers)) {
                            String name = declaredFields[i].getName();
                            if (!declaredFields[i].getName().startsWith("this$")) {
                                Object value = null;
                                try {
                                    // If the read fails with IllegalAccessException the field is
                                    // kept with a null value, which prints as null.
                                    value = declaredFields[i].get(obj);
                                } catch (IllegalAccessException e) {
                                }
                                hashMap.put(name, value);
                            }
                        }
                    }
                }
            }
        } catch (SecurityException e) {
            // A SecurityException ends the walk, and whatever fields were collected so far are
            // still serialized.
            LogC.info(TAG, "not security int method pojo2Json", false);
        }
        return mapToJson(hashMap);
    }

    public static String toJsonValue(Object obj) {
        if (obj == null) {
            return "\"\"";
        }
        // Integral Number types such as Long or BigDecimal print via toString; Double and Float
        // are handled below because their special values need a check.
        if (obj instanceof Number && !(obj instanceof Double) && !(obj instanceof Float)) {
            return obj.toString();
        }
        if (obj instanceof Boolean) {
            return obj.toString();
        }
        if (obj instanceof String) {
            return "\"" + escapeString((String) obj) + "\"";
        } else if (obj instanceof Double) {
            Double d = (Double) obj;
            // Infinity and NaN have no JSON form, so they are written as null.
            if (d.isInfinite() || d.isNaN()) {
                return "null";
            }
            return obj.toString();
        } else if (obj instanceof Float) {
            Float f = (Float) obj;
            if (f.isInfinite() || f.isNaN()) {
                return "null";
            }
            return obj.toString();
        } else if (obj.getClass().isArray()) {
            return arrayToJson(obj);
        } else {
            // Map is tested before Collection; anything that is neither falls back to reflective
            // field serialization.
            if (obj instanceof Map) {
                return mapToJson((Map) obj);
            }
            if (obj instanceof Collection) {
                return collectionToJson((Collection) obj);
            }
            return pojoToJson(obj);
        }
    }
}
