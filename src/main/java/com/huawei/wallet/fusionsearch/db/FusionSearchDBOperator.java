/*
 * Stores one value string and one timestamp per id in the fusion search table, using the content
 * resolver inherited from BaseOperator. queryValue and queryTimeStamp each run an "id = ?" query
 * with a one-column projection, read the first row through readValue or readTimeStamp, and close
 * the cursor in finally. Every failure path returns "" or 0, so a caller cannot tell a missing row
 * from a failed query. insertOrUpdate calls isRecordExist first and then chooses update or insert.
 */
package com.huawei.wallet.fusionsearch.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.BaseOperator;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Reads and writes fusion search records in the database.
 *
 */
public class FusionSearchDBOperator extends BaseOperator {
    public static final String TAG = "FusionSearchDBOperator";

    public FusionSearchDBOperator(ContentResolver aContentResolver) {
        super(aContentResolver);
    }

    /**
     * Returns the timeStamp of the first row, or 0 for a null or empty cursor or an SQLException;
     * an IllegalArgumentException is not caught here and goes on to the handler in queryTimeStamp.
     */
    private long readTimeStamp(Cursor aCursor) {
        if (aCursor == null || aCursor.getCount() <= 0) {
            LogC.debug(TAG, "iteratorDBTrafficCardFaceCursor the cursor is empty");
            return 0;
        }
        try {
            // A fresh cursor sits before its first row, so this single move reads only the first
            // match even if several rows share the id.
            if (aCursor.moveToNext()) {
                return aCursor.getLong(aCursor.getColumnIndex("timeStamp"));
            }
        } catch (SQLException aE) {
            LogC.errorReport(TAG, "  iteratorDBTrafficCardFaceCursor sql exception. ", false);
        }
        return 0;
    }

    /**
     * Works like readTimeStamp but for the value column, returns "" on every failure, and catches
     * IllegalArgumentException itself.
     */
    private String readValue(Cursor aCursor) {
        if (aCursor == null || aCursor.getCount() <= 0) {
            LogC.debug(TAG, "iteratorDBTrafficCardFaceCursor the cursor is empty");
            return "";
        }
        try {
            if (aCursor.moveToNext()) {
                return aCursor.getString(aCursor.getColumnIndex("value"));
            }
        } catch (SQLException aE) {
            LogC.errorReport(TAG, "  iteratorDBTrafficCardFaceCursor sql exception. ", false);
        } catch (IllegalArgumentException aE) {
            LogC.error(TAG, "isRecordInfoExist: IllegalArgumentException");
        }
        return "";
    }

    /**
     * The keys must match the column names used by the readers and by the "id = ?" selection, or
     * rows written here would not be found by the queries.
     */
    private ContentValues buildContentValues(String aId, String aValue, long aTimeStamp) {
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("id", aId);
        mContentValues.put("value", aValue);
        mContentValues.put("timeStamp", aTimeStamp);
        return mContentValues;
    }

    /**
     * For an id with no row, the cursor is empty, readValue returns "" and the finally block still
     * closes the cursor.
     */
    public String queryValue(String aId) {
        String[] mSelectionArgs = {aId};
        String[] projection = {"value"};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(DataModel.FusionSearchColumns.contentUri, projection,
                "id = ?", mSelectionArgs, null);
            return readValue(cursor);
        } catch (SecurityException se) {
            LogC.errorReport(TAG, "queryAlbums SecurityException", false);
        } catch (SQLException e) {
            LogC.errorReport(TAG, "queryAlbums sql exception. ", false);
        } catch (IllegalArgumentException aE) {
            LogC.error(TAG, "queryAlbums: IllegalArgumentException");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after one of the caught exceptions, because a successful query returns from
        // inside the try block.
        return "";
    }

    /**
     * Mirrors queryValue but projects only timeStamp, so 0 means either a stored 0 or no usable
     * row.
     */
    public long queryTimeStamp(String aId) {
        String[] mSelectionArgs = {aId};
        String[] projection = {"timeStamp"};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(DataModel.FusionSearchColumns.contentUri, projection,
                "id = ?", mSelectionArgs, null);
            return readTimeStamp(cursor);
        } catch (SecurityException se) {
            LogC.errorReport(TAG, "queryAlbumTimeStamp SecurityException", false);
        } catch (SQLException e) {
            LogC.errorReport(TAG, "queryAlbumTimeStamp sql exception. ", false);
        } catch (IllegalArgumentException aE) {
            LogC.error(TAG, "queryAlbumTimeStamp: IllegalArgumentException");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * A null or empty id or value is logged and skipped without writing anything; the timestamp is
     * not checked, so 0 or a negative value is stored as given.
     */
    public void insertOrUpdate(String aId, String aValue, long aTimeStamp) {
        if (TextUtils.isEmpty(aId) || TextUtils.isEmpty(aValue)) {
            LogC.warn(TAG, "inserOrUpDate params error");
            return;
        }
        Uri tableUri = DataModel.FusionSearchColumns.contentUri;
        // The update is keyed on the id column and rewrites all three columns, so the id keeps the
        // same value.
        if (isRecordExist(tableUri, "id", aId)) {
            update(tableUri, "id", aId, buildContentValues(aId, aValue, aTimeStamp));
        } else {
            insert(tableUri, buildContentValues(aId, aValue, aTimeStamp));
        }
    }
}
