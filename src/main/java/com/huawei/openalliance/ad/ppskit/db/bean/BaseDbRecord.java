package com.huawei.openalliance.ad.ppskit.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of the kit's database: its table is named after the record class and has one column per
 * instance field of a plain type, named after the field.
 */
public abstract class BaseDbRecord {
    private List<Field> columns() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = getClass(); c != null && c != BaseDbRecord.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class
                || t == Boolean.class || t == short.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return t == byte[].class ? "BLOB" : null;
    }

    public String getTableName() {
        return getClass().getSimpleName();
    }

    /** The column definitions of the record's table, as CREATE TABLE takes them. */
    public String getTableInfo() {
        StringBuilder sb = new StringBuilder();
        for (Field f : columns()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(f.getName()).append(' ').append(sqlType(f.getType()));
        }
        return sb.toString();
    }

    /** The record's field values by column; null fields are left out. */
    public ContentValues toContentValues(Context context) {
        ContentValues values = new ContentValues();
        for (Field f : columns()) {
            Object v;
            try {
                v = f.get(this);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (v == null) {
                continue;
            }
            String name = f.getName();
            if (v instanceof String) {
                values.put(name, (String) v);
            } else if (v instanceof Boolean) {
                values.put(name, (Boolean) v ? 1 : 0);
            } else if (v instanceof Integer || v instanceof Short) {
                values.put(name, ((Number) v).intValue());
            } else if (v instanceof Long) {
                values.put(name, (Long) v);
            } else if (v instanceof Number) {
                values.put(name, ((Number) v).doubleValue());
            } else {
                values.put(name, (byte[]) v);
            }
        }
        return values;
    }
    /** Takes the values of the cursor's current row for the columns the record has. */
    public void readFrom(Cursor cursor) {
        for (Field f : columns()) {
            int index = cursor.getColumnIndex(f.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> t = f.getType();
            try {
                if (t == String.class) {
                    f.set(this, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    f.set(this, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    f.set(this, cursor.getLong(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(this, cursor.getInt(index) != 0);
                } else if (t == short.class) {
                    f.set(this, cursor.getShort(index));
                } else if (t == float.class || t == Float.class) {
                    f.set(this, cursor.getFloat(index));
                } else if (t == double.class || t == Double.class) {
                    f.set(this, cursor.getDouble(index));
                } else {
                    f.set(this, cursor.getBlob(index));
                }
            } catch (IllegalAccessException e) {
                continue;
            }
        }
    }
}
