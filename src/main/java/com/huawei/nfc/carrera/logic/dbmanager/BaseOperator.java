package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Base of the table operators: row helpers over one ContentResolver, keyed by one or two columns.
 * The resolver stands under each name the operators use for it.
 */
public class BaseOperator {
    public static final String TAG = "BaseOperator";
    public final ContentResolver contentResolver;
    public final ContentResolver resolver;
    public final ContentResolver activityRef;
    public final ContentResolver mContentResolver;

    public BaseOperator(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        this.resolver = contentResolver;
        this.activityRef = contentResolver;
        this.mContentResolver = contentResolver;
    }

    public Uri insertRecord(Uri uri, ContentValues values) {
        try {
            return this.contentResolver.insert(uri, values);
        } catch (RuntimeException e) {
            LogC.e(TAG, "insert failed: " + e.getClass().getSimpleName(), false);
            return null;
        }
    }

    public Uri insert(Uri uri, ContentValues values) {
        return insertRecord(uri, values);
    }

    public Uri insertData(Uri uri, ContentValues values) {
        return insertRecord(uri, values);
    }

    public Uri insertInfo(Uri uri, ContentValues values) {
        return insertRecord(uri, values);
    }

    /** True when some row has column key equal to value. */
    public boolean isRecordExist(Uri uri, String key, String value) {
        return exists(uri, key + " = ?", new String[] {value});
    }

    public boolean exists(Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = this.contentResolver.query(uri, null, selection, args, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (RuntimeException e) {
            LogC.e(TAG, "query failed: " + e.getClass().getSimpleName(), false);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean isDataExist(Uri uri, String key, String value) {
        return isRecordExist(uri, key, value);
    }

    public boolean isInfoExist(Uri uri, String key, String value) {
        return isRecordExist(uri, key, value);
    }

    public boolean exists(Uri uri, String key, String value) {
        return isRecordExist(uri, key, value);
    }

    public boolean hasRecord(Uri uri, String key, String value) {
        return isRecordExist(uri, key, value);
    }

    /** Updates the rows where selection matches; a plain column name is matched as "column = ?". */
    public int update(Uri uri, String selection, String[] args, ContentValues values) {
        String where = selection.contains("?") ? selection : selection + " = ?";
        try {
            return this.contentResolver.update(uri, values, where, args);
        } catch (RuntimeException e) {
            LogC.e(TAG, "update failed: " + e.getClass().getSimpleName(), false);
            return 0;
        }
    }

    public int update(Uri uri, String key, String value, ContentValues values) {
        return update(uri, key, new String[] {value}, values);
    }

    public void updateRecord(Uri uri, String key, String value, ContentValues values) {
        update(uri, key, value, values);
    }

    public int updateData(Uri uri, String key, String value, ContentValues values) {
        return update(uri, key, value, values);
    }

    public int updateInfo(Uri uri, String key, String value, ContentValues values) {
        return update(uri, key, value, values);
    }

    /** Updates the rows where both key1 and key2 equal the two values. */
    public int update(Uri uri, String key1, String key2, String[] values, ContentValues cv) {
        return update(uri, key1 + " = ? and " + key2 + " = ?", values, cv);
    }

    public int updateByColumns(Uri uri, String key1, String key2, String[] values, ContentValues cv) {
        return update(uri, key1, key2, values, cv);
    }

    public int updateRecord(Uri uri, String key1, String key2, String[] values, ContentValues cv) {
        return update(uri, key1, key2, values, cv);
    }

    public int delete(Uri uri, String key, String value) {
        try {
            return this.contentResolver.delete(uri, key + " = ?", new String[] {value});
        } catch (RuntimeException e) {
            LogC.e(TAG, "delete failed: " + e.getClass().getSimpleName(), false);
            return 0;
        }
    }

    public int updateByColumn(Uri uri, String key, String value, ContentValues values) {
        return update(uri, key, value, values);
    }

    public boolean isRecordExists(Uri uri, String key, String value) {
        return exists(uri, key, value);
    }

    public boolean isColumnValueExist(Uri uri, String key, String value) {
        return exists(uri, key, value);
    }

    public boolean isExist(Uri uri, String selection, String[] args) {
        return exists(uri, selection, args);
    }

    public boolean hasRecordWhere(Uri uri, String selection, String[] args) {
        return exists(uri, selection, args);
    }

    public boolean existsBySelection(Uri uri, String selection, String[] args) {
        return exists(uri, selection, args);
    }

    public Uri insertValues(Uri uri, ContentValues values) {
        return insertRecord(uri, values);
    }

    public Uri insertRecordInfo(Uri uri, ContentValues values) {
        return insertRecord(uri, values);
    }

    public int deleteAllRecords(Uri uri) {
        return deleteAll(uri);
    }

    /** Removes every row of the table. */
    public int deleteAll(Uri uri) {
        try {
            return this.contentResolver.delete(uri, null, null);
        } catch (RuntimeException e) {
            LogC.e(TAG, "deleteAll failed: " + e.getClass().getSimpleName(), false);
            return 0;
        }
    }

    public int deleteRecord(Uri uri, String key, String value) {
        return delete(uri, key, value);
    }

    public int deleteData(Uri uri, String key, String value) {
        return delete(uri, key, value);
    }

    public int deleteInfo(Uri uri, String key, String value) {
        return delete(uri, key, value);
    }

    public int deleteByColumn(Uri uri, String key, String value) {
        return delete(uri, key, value);
    }

    public int clearTable(Uri uri) {
        try {
            return this.contentResolver.delete(uri, null, null);
        } catch (RuntimeException e) {
            LogC.e(TAG, "clear failed: " + e.getClass().getSimpleName(), false);
            return 0;
        }
    }
}
