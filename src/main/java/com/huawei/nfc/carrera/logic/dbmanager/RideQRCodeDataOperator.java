/*
 * Stores ride QR code records in the content-provider table at
 * DataModel.RideQRCodeInfoColumns.contentUri, through the BaseOperator helpers and its activityRef
 * resolver. toContentValues and readRideQRCodes map the same ten columns in both directions,
 * including the sequence number kept in the "pic" column and the city id kept in "cityCode".
 * saveRideQRCodes replaces the whole table, and updateRideQRCodeStatus rewrites rows that already
 * exist. queryRideQRCodes reads back every row whose status is not 1, and updateRideQRCode never
 * writes a status-1 record.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class RideQRCodeDataOperator extends BaseOperator {
    public static final String logTag = "RideQRCodeDataOperator";

    public RideQRCodeDataOperator(Context context) {
        super(context.getContentResolver());
    }

    /**
     * An empty or null id deletes nothing instead of being passed as a match value.
     */
    public void deleteByCardId(String value) {
        if (!TextUtils.isEmpty(value)) {
            deleteByColumn(DataModel.RideQRCodeInfoColumns.contentUri, "cardId", value);
        }
    }

    public void deleteAll() {
        clearTable(DataModel.RideQRCodeInfoColumns.contentUri);
    }

    /**
     * Reads from the cursor's current position onward and does not close the cursor, so the caller
     * owns it. A SQLException partway through returns the rows read so far.
     */
    public final List<RideQRCodeInfo> readRideQRCodes(Cursor cursor) {
        List<RideQRCodeInfo> arrayList = new ArrayList();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug(logTag, "iterateRideQRCodeFromCursor the cursor is empty");
            return arrayList;
        }
        try {
            while (cursor.moveToNext()) {
                RideQRCodeInfo rideQRCodeInfo = new RideQRCodeInfo();
                rideQRCodeInfo.setCardId(cursor.getString(cursor.getColumnIndex("cardId")));
                rideQRCodeInfo.setCardName(cursor.getString(cursor.getColumnIndex("cardName")));
                // The "pic" column carries the sequence number, the same mapping toContentValues
                // uses, so the two methods must change together.
                rideQRCodeInfo.setSequenceNo(cursor.getString(cursor.getColumnIndex("pic")));
                rideQRCodeInfo.setOpId(cursor.getString(cursor.getColumnIndex("opId")));
                rideQRCodeInfo.setServiceScope(cursor.getString(cursor.getColumnIndex("serviceScope")));
                rideQRCodeInfo.setServiceId(cursor.getString(cursor.getColumnIndex("serviceId")));
                rideQRCodeInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                rideQRCodeInfo.setCityId(cursor.getString(cursor.getColumnIndex("cityCode")));
                rideQRCodeInfo.setReferenceIds(cursor.getString(cursor.getColumnIndex("refId")));
                rideQRCodeInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                arrayList.add(rideQRCodeInfo);
            }
        } catch (SQLException e) {
            LogC.error(logTag, "iterateRideQRCodeFromCursor sql exception");
        }
        return arrayList;
    }

    public final ContentValues toContentValues(RideQRCodeInfo rideQRCodeInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cardId", rideQRCodeInfo.getCardId());
        contentValues.put("userId", rideQRCodeInfo.getUserId());
        contentValues.put("refId", rideQRCodeInfo.getReferenceIds());
        contentValues.put("opId", rideQRCodeInfo.getOpId());
        contentValues.put("cardName", rideQRCodeInfo.getCardName());
        contentValues.put("cityCode", rideQRCodeInfo.getCityId());
        contentValues.put("pic", rideQRCodeInfo.getSequenceNo());
        contentValues.put("status", Integer.valueOf(rideQRCodeInfo.getStatus()));
        contentValues.put("serviceScope", rideQRCodeInfo.getServiceScope());
        contentValues.put("serviceId", rideQRCodeInfo.getServiceId());
        return contentValues;
    }

    public List<RideQRCodeInfo> queryRideQRCodes() {
        List<RideQRCodeInfo> arrayList = new ArrayList();
        LogC.info(logTag, "queryRideQRCodes start");
        Cursor cursor = null;
        try {
            // Filters out status 1. For example, rows with status 0 and 2 are returned and a row
            // with status 1 is not.
            cursor = this.activityRef.query(DataModel.RideQRCodeInfoColumns.contentUri, null, "status != ?", new String[]{String.valueOf(1)}, null);
            arrayList = readRideQRCodes(cursor);
            // Each path closes the cursor, including the rethrow. A SQLException or
            // SecurityException during the query returns the empty list.
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(logTag, "queryRideQRCodes exception", true);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException e2) {
            LogC.error(logTag, "queryRideQRCodes security exception");
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        LogC.info(logTag, "queryRideQRCodes end");
        return arrayList;
    }

    /**
     * Clears the table before checking the list, so a null or empty list leaves the table empty.
     * Each item is then inserted with its own insertValues call.
     */
    public void saveRideQRCodes(List<RideQRCodeInfo> list) {
        LogC.info(logTag, "saveRideQRCodes start");
        clearTable(DataModel.RideQRCodeInfoColumns.contentUri);
        if (ListUtils.isEmpty(list)) {
            LogC.info(logTag, "saveRideQRCodes empty");
            return;
        }
        for (RideQRCodeInfo rideQRCodeInfo : list) {
            insertValues(DataModel.RideQRCodeInfoColumns.contentUri, toContentValues(rideQRCodeInfo));
        }
        LogC.info(logTag, "saveRideQRCodes end");
    }

    public void updateRideQRCode(RideQRCodeInfo rideQRCodeInfo) {
        if (rideQRCodeInfo != null) {
            // A status-1 record is skipped entirely, so the stored row keeps its earlier status
            // and values.
            if (rideQRCodeInfo.getStatus() == 1) {
                LogC.info(logTag, "updateRideQRCode status logout ");
                return;
            }
            String[] selectionArgs = new String[]{rideQRCodeInfo.getUserId(), rideQRCodeInfo.getCardId()};
            // Updates only a row that matches both userId and cardId, and inserts nothing
            // otherwise, so new codes reach the table only through saveRideQRCodes.
            if (isExist(DataModel.RideQRCodeInfoColumns.contentUri, "userId = ? AND cardId = ?", selectionArgs)) {
                updateByColumns(DataModel.RideQRCodeInfoColumns.contentUri, "userId", "cardId", selectionArgs, toContentValues(rideQRCodeInfo));
            } else {
                LogC.info(logTag, "updateRideQRCode not exist ");
            }
        }
    }

    /**
     * A null or empty list does nothing. Each record is checked and updated on its own.
     */
    public void updateRideQRCodeStatus(List<RideQRCodeInfo> list) {
        LogC.info(logTag, "updateRideQRCodeStatus start");
        if (!ListUtils.isEmpty(list)) {
            for (RideQRCodeInfo rideQRCodeInfo : list) {
                updateRideQRCode(rideQRCodeInfo);
            }
            LogC.info(logTag, "updateRideQRCodeStatus end");
        }
    }
}
