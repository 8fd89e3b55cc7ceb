/*
 * Stores and reads, through a ContentResolver, one album row per group product id in the card-face
 * album table, holding a text "value" and a "timeStamp". queryAlbums and queryAlbumTimeStamp each
 * query by groupProductId and pass the cursor to a private reader that returns the first row's
 * single column. Each query closes its cursor in finally. An empty result, a null cursor or an
 * SQLException yields "" or 0 instead of an error. inserOrUpDate writes all three columns,
 * choosing update or insert by first checking whether a row for that id already exists.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;

public class TrafficCardFaceAlbumDBOperator extends BaseOperator {
    private static final String LOG_TAG = TrafficCardFaceAlbumDBOperator.class.getSimpleName();

    TrafficCardFaceAlbumDBOperator(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Reads only the first row's "value" column, so any further matching rows are ignored. The
     * null test comes first so getCount is never called on null. The caller owns the cursor and
     * closes it.
     */
    private String iteratorDBTrafficCardFaceCursor(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.d(LOG_TAG, "iteratorDBTrafficCardFaceCursor the cursor is empty");
            return "";
        }
        try {
            if (cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (SQLException e) {
            LogC.e(LOG_TAG, "  iteratorDBTrafficCardFaceCursor sql exception. ", false);
        }
        return "";
    }

    public String queryAlbums(String groupProductID) {
        String[] selectionArgs = new String[]{groupProductID};
        String[] projection = new String[]{"value"};
        Cursor cursor = null;
        try {
            // The projection asks only for "value", which is the single column the reader looks up
            // by name.
            cursor = this.resolver.query(DataModel.CardfaceAlbumColumns.contentUri, projection,
                    "groupProductId = ?", selectionArgs, null);
            // The result is computed before finally closes the cursor, so the reader is done with
            // it by the time it is closed.
            return iteratorDBTrafficCardFaceCursor(cursor);
        } catch (SQLException e) {
            LogC.e(LOG_TAG, "  queryAlbums sql exception. ", false);
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public long queryAlbumTimeStamp(String groupProductID) {
        String[] selectionArgs = new String[]{groupProductID};
        String[] projection = new String[]{"timeStamp"};
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(DataModel.CardfaceAlbumColumns.contentUri, projection,
                    "groupProductId = ?", selectionArgs, null);
            // A 0 result means either no row or a failure, so callers cannot tell a stored
            // timestamp of 0 from a missing row.
            return iteratorDBCardFaceCursor(cursor);
        } catch (SQLException e) {
            LogC.e(LOG_TAG, "  queryAlbumTimeStamp sql exception. ", false);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Mirrors the text reader but takes the first row's "timeStamp" as a long. It returns 0 for a
     * null or empty cursor and when an SQLException is caught.
     */
    private long iteratorDBCardFaceCursor(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.d(LOG_TAG, "iteratorDBTrafficCardFaceCursor the cursor is empty");
            return 0;
        }
        try {
            if (cursor.moveToNext()) {
                return cursor.getLong(cursor.getColumnIndex("timeStamp"));
            }
        } catch (SQLException e) {
            LogC.e(LOG_TAG, "  iteratorDBTrafficCardFaceCursor sql exception. ", false);
        }
        return 0;
    }

    /**
     * A null or empty id or album string is only logged and nothing is written, while timeStamp is
     * not checked. An existing row is updated by groupProductId with the same values an insert
     * would use.
     */
    public void inserOrUpDate(String groupProductID, String albums, long timeStamp) {
        if (TextUtils.isEmpty(groupProductID) || TextUtils.isEmpty(albums)) {
            LogC.i(LOG_TAG, "inserOrUpDate params error");
        } else if (isRecordInfoExist(DataModel.CardfaceAlbumColumns.contentUri, "groupProductId", groupProductID)) {
            updateRecordInfo(DataModel.CardfaceAlbumColumns.contentUri, "groupProductId", groupProductID, toContentValues(groupProductID, albums, timeStamp));
        } else {
            insertRecordInfo(DataModel.CardfaceAlbumColumns.contentUri, toContentValues(groupProductID, albums, timeStamp));
        }
    }

    /**
     * The id is written as a column too, so an update rewrites groupProductId with its current
     * value.
     */
    private ContentValues toContentValues(String groupProductID, String albums, long timeStamp) {
        ContentValues values = new ContentValues();
        values.put("groupProductId", groupProductID);
        values.put("value", albums);
        values.put("timeStamp", Long.valueOf(timeStamp));
        return values;
    }
}
