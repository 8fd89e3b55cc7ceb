/*
 * Reads and writes album rows through the content resolver at
 * DataModel.CardfaceAlbumColumns.contentUri. Each row is keyed by groupProductId and holds a value
 * string and a timeStamp. insertOrUpdate checks whether the row exists and then inserts or updates
 * it with values from buildAlbumValues. The two query methods each fetch one column and read the
 * first row through the cursor helpers. For the exception types they catch, lookups fall back to 0
 * for the time stamp and "" for the value.
 */
package com.huawei.wallet.cardart.model.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.BaseOperator;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;

public class TrafficCardFaceAlbumDBOperator extends BaseOperator {
    public static final String TAG = "TrafficCardFaceAlbumDBOperator";

    public TrafficCardFaceAlbumDBOperator(ContentResolver resolver) {
        super(resolver);
    }

    public void insertOrUpdate(String groupProductId, String value, long timeStamp) {
        // Both the key and the value must be non-empty; otherwise nothing is written and only a
        // log line records it.
        if (TextUtils.isEmpty(groupProductId) || TextUtils.isEmpty(value)) {
            LogC.info(TAG, "inserOrUpDate params error");
            return;
        }
        Uri uri = DataModel.CardfaceAlbumColumns.contentUri;
        // Whether to insert or to update is decided by a separate existence query before the
        // write.
        if (!isRecordExist(uri, "groupProductId", groupProductId)) {
            insert(uri, buildAlbumValues(groupProductId, value, timeStamp));
        } else {
            update(uri, "groupProductId", groupProductId, buildAlbumValues(groupProductId, value, timeStamp));
        }
    }

    /**
     * Returns the first row's timeStamp; a null or empty cursor, or an SQLException, yields 0.
     */
    public final long getTimeStampFromCursor(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug(TAG, "iteratorDBTrafficCardFaceCursor the cursor is empty");
            return 0;
        }
        try {
            // On a fresh cursor, moveToNext moves to the first row; any further rows are ignored.
            if (cursor.moveToNext()) {
                return cursor.getLong(cursor.getColumnIndex("timeStamp"));
            }
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(TAG, "  iteratorDBTrafficCardFaceCursor sql exception. ", false);
        }
        return 0;
    }

    /**
     * Same first-row read as getTimeStampFromCursor, but for the value column; it also catches
     * IllegalArgumentException and falls back to "".
     */
    public final String getValueFromCursor(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug(TAG, "iteratorDBTrafficCardFaceCursor the cursor is empty");
            return "";
        }
        String value = "";
        try {
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(TAG, "  iteratorDBTrafficCardFaceCursor sql exception. ", false);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "isRecordInfoExist: IllegalArgumentException");
        }
        return value;
    }

    /**
     * Returns 0 when there is no resolver or no matching row; the cursor is closed on every path
     * out.
     */
    public long queryAlbumTimeStamp(String groupProductId) {
        Cursor cursor = null;
        try {
            if (this.contentResolver == null) {
                return 0;
            }
            // Only the timeStamp column is requested, filtered to the one groupProductId.
            cursor = this.contentResolver.query(DataModel.CardfaceAlbumColumns.contentUri, new String[]{"timeStamp"}, "groupProductId = ?", new String[]{groupProductId}, null);
            long result = getTimeStampFromCursor(cursor);
            if (cursor != null) {
                cursor.close();
            }
            return result;
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "queryAlbumTimeStamp SecurityException", false);
            if (cursor == null) {
                return 0;
            }
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(TAG, "queryAlbumTimeStamp sql exception. ", false);
            if (cursor == null) {
                return 0;
            }
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "queryAlbumTimeStamp: IllegalArgumentException");
            if (cursor == null) {
                return 0;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // This is reached only after a caught exception with a non-null cursor, so the cursor is
        // closed before falling back to 0.
        cursor.close();
        return 0;
    }

    /**
     * Mirrors queryAlbumTimeStamp for the value column, using "" instead of 0 as the fallback.
     */
    public String queryAlbumValue(String groupProductId) {
        Cursor cursor = null;
        try {
            if (this.contentResolver == null) {
                return "";
            }
            cursor = this.contentResolver.query(DataModel.CardfaceAlbumColumns.contentUri, new String[]{"value"}, "groupProductId = ?", new String[]{groupProductId}, null);
            String result = getValueFromCursor(cursor);
            if (cursor != null) {
                cursor.close();
            }
            return result;
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "queryAlbums SecurityException", false);
            if (cursor == null) {
                return "";
            }
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(TAG, "queryAlbums sql exception. ", false);
            if (cursor == null) {
                return "";
            }
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "queryAlbums: IllegalArgumentException");
            if (cursor == null) {
                return "";
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // This is reached only after a caught exception with a non-null cursor; the cursor is
        // closed before returning "".
        cursor.close();
        return "";
    }

    /**
     * The same three columns serve both insert and update, so an update rewrites the key, the
     * value and the time stamp together.
     */
    public final ContentValues buildAlbumValues(String groupProductId, String value, long timeStamp) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("groupProductId", groupProductId);
        contentValues.put("value", value);
        // Long.valueOf boxes the stamp to match ContentValues.put(String, Long).
        contentValues.put("timeStamp", Long.valueOf(timeStamp));
        return contentValues;
    }
}
