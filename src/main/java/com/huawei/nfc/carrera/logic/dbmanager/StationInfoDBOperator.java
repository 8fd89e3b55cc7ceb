/*
 * Reads and writes station-name rows in the table at DataModel.StationInfoColumns.contentUri,
 * keyed by product id, line number and station number. insertStationInfos writes the ContentValues
 * built by StationInfoItem.toContentValues. readStationInfo reads the same column names back, so
 * both must keep matching spellings such as "stationNameUS" and "StationNameZh". queryStationInfo
 * looks up a single station and closes its cursor on every path.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class StationInfoDBOperator extends BaseOperator {
    public static final String logTag = "StationInfoDBOperator";

    public StationInfoDBOperator(ContentResolver contentResolverRef) {
        super(contentResolverRef);
    }

    private int getColumnIndex(Cursor cursor, String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    /**
     * Checks that the product id exists first, so an absent product skips the delete call.
     */
    public void deleteByProductId(String productID) {
        Uri uri = DataModel.StationInfoColumns.contentUri;
        if (isColumnValueExist(uri, "productID", productID)) {
            deleteByColumn(uri, "productID", productID);
        }
    }

    /**
     * Returns false for a null or empty list. A SQLException stops the loop and returns false,
     * leaving the rows inserted before it in place. A SecurityException is only logged and the
     * loop goes on, so the method can still return true.
     */
    public boolean insertStationInfos(List<StationInfoItem> list) {
        if (list == null || list.isEmpty()) {
            LogC.debugWithFlag(logTag, "insertOrUpdateCardProductInfos, info is empty.", false);
            return false;
        }
        for (StationInfoItem item : list) {
            try {
                this.activityRef.insert(DataModel.StationInfoColumns.contentUri, item.toContentValues());
            } catch (SQLException e) {
                LogC.errorWithFlagRaw(logTag, "insertRecordInfo  SQLException, insertStationInfos SQLException", true);
                return false;
            } catch (SecurityException e) {
                LogC.error(logTag, "insertRecordInfo security exception");
            }
        }
        return true;
    }

    /**
     * Reads only the first row, from the cursor's current position, and leaves closing the cursor
     * to the caller. Returns null for a null or empty cursor.
     */
    public final StationInfoItem readStationInfo(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debugWithFlag(logTag, "StationInfoDBOperator iteratorTransactionInfoCursor the cursor is empty", false);
            return null;
        }
        StationInfoItem stationInfoItem = null;
        if (cursor.moveToNext()) {
            stationInfoItem = new StationInfoItem();
            stationInfoItem.setProductId(cursor.getString(getColumnIndex(cursor, "productID")));
            stationInfoItem.setLineNum(cursor.getInt(getColumnIndex(cursor, "lineNum")));
            stationInfoItem.setStationNum(cursor.getInt(getColumnIndex(cursor, "stationNum")));
            stationInfoItem.setStationNameUs(cursor.getString(getColumnIndex(cursor, "stationNameUS")));
            stationInfoItem.setStationNameZh(cursor.getString(getColumnIndex(cursor, "StationNameZh")));
        }
        return stationInfoItem;
    }

    public StationInfoItem queryStationInfo(String productId, int lineNum, int stationNum) {
        // An empty product id returns null without querying.
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = this.activityRef.query(DataModel.StationInfoColumns.contentUri, null, "productID = ? and lineNum = ? and stationNum = ?", new String[]{productId, String.valueOf(lineNum), String.valueOf(stationNum)}, null);
            StationInfoItem readStationInfo = readStationInfo(cursor);
            if (cursor != null) {
                cursor.close();
            }
            return readStationInfo;
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(logTag, "queryTransactionInfo sql exception. ", false);
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (SecurityException e2) {
            LogC.error(logTag, "queryTransactionInfo security exception");
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }
}
