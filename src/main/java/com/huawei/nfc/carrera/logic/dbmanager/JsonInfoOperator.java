package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

/**
 * A table whose rows hold one item each: its key and name in their columns, the whole item as
 * JSON in reserved_info (pictures are not stored).
 */
abstract class JsonInfoOperator<T> extends BaseOperator {
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            // The issuer's switch configs keep their device models in their own deviceModel, which
            // hides the one of their base (the base's is read from the preferences again).
            return field.getDeclaringClass() == BaseSwitch.class && "deviceModel".equals(field.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return Bitmap.class.isAssignableFrom(clazz);
        }
    }).create();

    private final Uri uri;
    private final String keyColumn;
    private final Class<T> type;

    JsonInfoOperator(ContentResolver resolver, Uri uri, String keyColumn, Class<T> type) {
        super(resolver);
        this.uri = uri;
        this.keyColumn = keyColumn;
        this.type = type;
    }

    abstract String keyOf(T item);

    abstract String nameOf(T item);

    void insertAll(List<T> items) {
        if (items == null || contentResolver == null) {
            return;
        }
        for (T item : items) {
            String key = keyOf(item);
            if (key == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(keyColumn, key);
            values.put("name", nameOf(item));
            values.put("timestamp", System.currentTimeMillis());
            values.put("reserved_info", GSON.toJson(item));
            if (update(uri, keyColumn, key, values) <= 0) {
                insert(uri, values);
            }
        }
    }

    List<T> query(String key) {
        List<T> result = new ArrayList<>();
        if (contentResolver == null) {
            return result;
        }
        String selection = key == null ? null : keyColumn + " = ?";
        try (Cursor cursor = contentResolver.query(uri, new String[] {"reserved_info"}, selection,
            key == null ? null : new String[] {key}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                T item = GSON.fromJson(cursor.getString(0), type);
                if (item != null) {
                    result.add(item);
                }
            }
        } catch (RuntimeException e) {
            // JsonSyntaxException and SQL failures alike: what was read stays.
            LogC.e(TAG, "query " + uri.getLastPathSegment() + " failed: " + e.getClass().getSimpleName(), false);
        }
        return result;
    }

    T queryOne(String key) {
        List<T> items = key == null ? new ArrayList<>() : query(key);
        return items.isEmpty() ? null : items.get(0);
    }

    void deleteByKey(String key) {
        if (contentResolver != null) {
            delete(uri, keyColumn, key);
        }
    }
}
