/*
 * Builds a fixed-order text form of an object graph for signing. Values are dispatched by type,
 * map keys and object fields come out sorted, and nulls are dropped. toString is the entry point
 * and recurses through toStringMap, toStringCollection and toStringDomain. Subclasses decide what
 * each field and map entry writes via processField and processMapEntry. Field lists are built once
 * per class by reflection and kept in a static cache. getSignData is a separate, non-recursive
 * path that joins a String-keyed map into key=value pairs.
 */
package com.huawei.petalpay.usercommon.base.util.sortsign;

import android.annotation.SuppressLint;

import com.huawei.petalpay.usercommon.base.util.PetalPayUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class BaseToString {
    /**
     * Shared by every instance and subclass and keyed only by class. Entries are never removed, so
     * it grows with each distinct class rendered. FieldWrapper holds nothing tied to the
     * separator, so one list serves every subclass.
     */
    private static final ConcurrentMap<Class<?>, List<FieldWrapper>> CLASS_FIELDS_CACHE = new ConcurrentHashMap<>(256);

    /**
     * Joins collection elements and map entries; object fields are always joined with '&' instead.
     */
    protected final char separator;

    public BaseToString(char separator) {
        this.separator = separator;
    }

    /**
     * Reads each element through reflection, so primitive arrays such as int[] work too; an empty
     * array yields the immutable empty list.
     */
    private List array2List(final Object array) {
        final int length = Array.getLength(array);
        if (length == 0) {
            return Collections.emptyList();
        }
        final List list = new ArrayList();
        for (int i = 0; i < length; i++) {
            list.add(Array.get(array, i));
        }
        return list;
    }

    private boolean isBoolean(final Class<?> clazz) {
        return clazz == Boolean.class || clazz == boolean.class;
    }

    private boolean isByte(final Class<?> clazz) {
        return clazz == Byte.class || clazz == byte.class;
    }

    private boolean isCharacter(final Class<?> clazz) {
        return clazz == Character.class || clazz == char.class;
    }

    private boolean isDouble(final Class<?> clazz) {
        return clazz == Double.class || clazz == double.class;
    }

    private boolean isFloat(final Class<?> clazz) {
        return clazz == Float.class || clazz == float.class;
    }

    /**
     * Values of these types are written with String.valueOf instead of being recursed into.
     * Callers pass getClass() of a non-null object, so only the wrapper and String checks can
     * match there.
     */
    private boolean isFrequentlyClass(final Class<?> clazz) {
        if (isBoolean(clazz)) {
            return true;
        } else if (isCharacter(clazz)) {
            return true;
        } else if (isByte(clazz)) {
            return true;
        } else if (isShort(clazz)) {
            return true;
        } else if (isInteger(clazz)) {
            return true;
        } else if (isLong(clazz)) {
            return true;
        } else if (isFloat(clazz)) {
            return true;
        } else if (isDouble(clazz)) {
            return true;
        }
        return clazz == String.class;
    }

    private boolean isInteger(final Class<?> clazz) {
        return clazz == Integer.class || clazz == int.class;
    }

    private boolean isLong(final Class<?> clazz) {
        return clazz == Long.class || clazz == long.class;
    }

    private boolean isShort(final Class<?> clazz) {
        return clazz == Short.class || clazz == short.class;
    }

    private List<FieldWrapper> processInstanceFields(Class<?> clazz) {
        List<FieldWrapper> fieldWrappers = new ArrayList<>();
        for (Field field : ClassUtil.getAllInstanceFields(clazz)) {
            FieldWrapper fieldWrapper = new FieldWrapper(field);
            fieldWrappers.add(fieldWrapper);
        }
        return fieldWrappers;
    }

    /**
     * Drops null elements, then sorts by natural order, so elements must be mutually Comparable or
     * Collections.sort throws ClassCastException. For map keys this also skips any entry with a
     * null key.
     */
    private List sortedCollection(Collection<?> set) {
        final List list = new ArrayList();
        for (Object obj : set) {
            if (obj != null) {
                list.add(obj);
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Check-then-act: two threads may both build and sort a list, but putIfAbsent keeps the first
     * and get returns it, so all callers share one list sorted by field name.
     */
    private List<FieldWrapper> sortedInstanceFields(Class<?> clazz) {
        ConcurrentMap<Class<?>, List<FieldWrapper>> classFieldsCache = CLASS_FIELDS_CACHE;
        if (!classFieldsCache.containsKey(clazz)) {
            List<FieldWrapper> fieldWrappers = this.processInstanceFields(clazz);
            Collections.sort(fieldWrappers);
            classFieldsCache.putIfAbsent(clazz, fieldWrappers);
        }
        return classFieldsCache.get(clazz);
    }

    private void toStringDomain(Object instance, StringBuilder buf) {
        this.processFields(instance, sortedInstanceFields(instance.getClass()), buf);
    }

    /**
     * Writes entries in sorted key order and skips null values. c starts as '{' and becomes ' '
     * after the first written entry, so each later entry is preceded by the separator and a space.
     * Example with ',': {b=2, a=1, c=null} gives "{a=1, b=2}"; a map whose values are all null
     * gives "{}".
     */
    private void toStringMap(Map<?, ?> map, StringBuilder buf) {
        Iterator<?> keys = sortedCollection(map.keySet()).iterator();
        if (!keys.hasNext()) {
            buf.append("{}");
            return;
        }
        char c = '{';
        while (true) {
            Object key;
            Object value;
            // skip entries whose value is null
            do {
                if (!keys.hasNext()) {
                    // If no entry was written, c is still '{', so this yields "{}" rather than a
                    // lone "}".
                    buf.append(c == '{' ? "{}" : "}");
                    return;
                }
                key = keys.next();
                value = map.get(key);
            } while (value == null);
            if (c != '{') {
                buf.append(this.separator);
            }
            buf.append(c);
            processMapEntry(buf, key, value);
            c = ' ';
        }
    }

    /**
     * Joins keys and values with '&', leaving out "sign", "signType" and null values. Non-String
     * values go through String.valueOf. With ascFlag, keys are ordered by their upper-cased form
     * in the default locale; otherwise they follow the map's iteration order. Example: {b=2, A=x,
     * sign=s} with ascFlag gives "A=x&b=2".
     */
    @SuppressLint("NewApi")
    public String getSignData(Map<String, Object> map, boolean ascFlag) {
        StringBuffer signData = new StringBuffer(16);
        int index = 0;
        List keys = new ArrayList(map.keySet());
        if (ascFlag) {
            Collections.sort(keys, Comparator.comparing((String o) -> o.toUpperCase(Locale.getDefault())));
        }
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            if (!"sign".equals(key) && !"signType".equals(key) && map.get(key) != null) {
                String value;
                Object o = map.get(key);
                if (o instanceof String) {
                    value = (String) map.get(key);
                } else {
                    value = String.valueOf(o);
                }
                if (value != null) {
                    String str = "&";
                    signData.append(index != 0 ? str : "").append(key).append("=").append(value);
                    index = 1;
                } else {
                    signData.append(index != 0 ? "&" : "").append(key).append("=");
                    index = 1;
                }
            }
        }
        return signData.toString();
    }

    /**
     * Appends one field of instance to buf and returns true only if it wrote something;
     * processFields adds '&' after each true return.
     */
    public abstract boolean processField(StringBuilder buf, Object instance, FieldWrapper fieldWrapper);

    /**
     * Adds '&' after each written field and deletes the last one at the end. Example: a=1, b
     * skipped, c=3 gives "a=1&c=3". Text appended before a false return would run into the next
     * field with no '&' between them.
     */
    public void processFields(final Object instance, final List<FieldWrapper> sortedFields, StringBuilder buf) {
        boolean b = false;
        for (int i = 0; i < sortedFields.size(); i++) {
            FieldWrapper sortedField = sortedFields.get(i);
            if (this.processField(buf, instance, sortedField)) {
                buf.append('&');
                b = true;
            }
        }
        if (b) {
            buf.deleteCharAt(buf.length() - 1);
        }
    }

    /**
     * Appends one non-null entry; toStringMap supplies the braces and separators.
     */
    public abstract void processMapEntry(StringBuilder buf, Object key, Object value);

    /**
     * Order of checks matters: scalar types first, then Map, then Collection, then arrays.
     * Anything else is rendered field by field as a bean. A null obj appends nothing.
     */
    public void toString(Object obj, StringBuilder buf) {
        if (obj == null) {
            return;
        }
        Class<?> clazz = obj.getClass();
        if (isFrequentlyClass(clazz)) {
            buf.append(this.toStringFrequentlyClass(obj));
        } else if (obj instanceof Map<?, ?>) {
            this.toStringMap((Map<?, ?>) obj, buf);
        } else {
            Collection<?> collection;
            if (obj instanceof Collection<?>) {
                collection = (Collection<?>) obj;
            } else if (clazz.isArray()) {
                collection = this.array2List(obj);
            } else {
                toStringDomain(obj, buf);
                return;
            }
            this.toStringCollection(collection, buf);
        }
    }

    /**
     * Joins non-null elements with separator, with no brackets and in iteration order; unlike map
     * keys they are not sorted. Example with ',': [1, null, 2] gives "1,2".
     */
    public void toStringCollection(final Collection<?> collection, StringBuilder buf) {
        boolean b = false;
        for (final Object value : collection) {
            if (value != null) {
                this.toString(value, buf);
                buf.append(this.separator);
                b = true;
            }
        }
        if (b) {
            buf.deleteCharAt(buf.length() - 1);
        }
    }

    public String toStringFrequentlyClass(Object obj) {
        return String.valueOf(obj);
    }

    /**
     * Pairs a reflective Field with its annotation flags, ordered by field name.
     */
    public static class FieldWrapper implements Comparable<FieldWrapper> {

        private final Field field;

        private final boolean sensitizer;

        private final boolean signature;

        private final SensitiveType sensitiveType;

        @Override
        public int compareTo(FieldWrapper fieldWrapper) {
            // Compares by name only, so two distinct fields with the same name compare equal
            // although equals tells them apart.
            return this.getFieldName().compareTo(fieldWrapper.getFieldName());
        }

        public FieldWrapper(Field field) {
            boolean sensitizerFlag;
            SensitiveType sensitiveType = null;
            // Opens access once here so getFieldValue can read private fields.
            if (!field.isAccessible()) {
                PetalPayUtils.setAccessible(field, true);
            }
            this.field = field;
            if (field.isAnnotationPresent(Sensitizer.class)) {
                final Sensitizer annotation = field.getAnnotation(Sensitizer.class);
                sensitizerFlag = annotation.value();
                sensitiveType = annotation.sensitizeType();
            } else {
                sensitizerFlag = true;
            }
            this.sensitizer = sensitizerFlag;
            this.sensitiveType = sensitiveType;
            this.signature = field.isAnnotationPresent(Signature.class) ? field.getAnnotation(Signature.class).value() : true;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || this.getClass() != o.getClass()) {
                return false;
            }
            final FieldWrapper fieldWrapper = (FieldWrapper) o;
            return Objects.equals(this.field, fieldWrapper.field);
        }

        public String getFieldName() {
            return this.field.getName();
        }

        /**
         * Wraps IllegalAccessException in the unchecked ToStringException.
         */
        public Object getFieldValue(final Object instance) {
            try {
                return this.field.get(instance);
            } catch (final IllegalAccessException e) {
                throw new ToStringException("field:" + this.field.getName() + " illegal access.", e);
            }
        }

        public SensitiveType getSensitiveType() {
            return this.sensitiveType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.field);
        }

        public boolean isSensitizer() {
            return this.sensitizer;
        }

        public boolean isSignature() {
            return this.signature;
        }
    }

    public static class ToStringException extends WalletException {

        private static final long serialVersionUID = -6534134903543582371L;

        public ToStringException(final String error, final Throwable throwable) {
            super(error, throwable);
        }
    }
}
