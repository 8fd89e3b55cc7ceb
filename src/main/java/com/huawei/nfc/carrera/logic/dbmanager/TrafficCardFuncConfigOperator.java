/*
 * Stores and reads per-issuer function configuration rows through the bus card function config
 * content URI, converting between TrafficCardFuncConfigItem and ContentValues. Writes go one row
 * per call through the inherited insertRecordInfo, and clearAllRecords empties the table through
 * deleteAllRecords. Reads filter by issuer ID, sort by displaySEQ ascending and map each cursor
 * row back into an item. The column names written by toContentValues and read by
 * iteratorFuncConfigCursor must stay identical for values to round-trip.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class TrafficCardFuncConfigOperator extends BaseOperator {
    public TrafficCardFuncConfigOperator(ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Returns the issuer's items ordered by displaySEQ. The list is empty, not null, when nothing
     * matches or the query throws SQLException.
     */
    public List<TrafficCardFuncConfigItem> queryByIssuerId(String issuerId) {
        return queryFuncConfigItems("issuerId = ?", new String[]{issuerId});
    }

    /**
     * Each item becomes a separate insert call. Null entries are skipped by insertFuncConfigItem
     * rather than ending the loop.
     */
    public void insertFuncConfigItems(List<TrafficCardFuncConfigItem> items) {
        if (items == null || items.isEmpty()) {
            LogC.i("CardInfoDBManager", " insertFuncConfigItems, items is empty.", false);
            return;
        }

        for (TrafficCardFuncConfigItem item : items) {
            insertFuncConfigItem(item);
        }
    }

    /**
     * Deletes every row under the config URI, for all issuers.
     */
    public void clearAllRecords() {
        deleteAllRecords(DataModel.BusCardFunctionConfigColumns.contentUri);
    }

    private void insertFuncConfigItem(TrafficCardFuncConfigItem item) {
        if (item == null) {
            LogC.i("CardInfoDBManager", " insertFuncConfigItem, items is empty", false);
            return;
        }
        ContentValues value = toContentValues(item);
        insertRecordInfo(DataModel.BusCardFunctionConfigColumns.contentUri, value);
    }

    /**
     * If the query throws SQLException, items stays the empty list created first. The cursor is
     * closed in finally whether or not mapping finished.
     */
    private List<TrafficCardFuncConfigItem> queryFuncConfigItems(String whereClause, String[] args) {
        List<TrafficCardFuncConfigItem> items = new ArrayList<TrafficCardFuncConfigItem>();
        Cursor cursor = null;
        try {
            // Rows with displaySEQ 3, 1 and 2 come back in the order 1, 2, 3.
            String orderBy = "displaySEQ ASC";
            cursor = mContentResolver.query(DataModel.BusCardFunctionConfigColumns.contentUri, null, whereClause, args, orderBy);
            items = iteratorFuncConfigCursor(cursor);
        } catch (SQLException e) {
            LogC.e("CardInfoDBManager", " queryFuncConfigItems sql exception. ", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * A null or empty cursor yields an empty list without the cursor being moved.
     */
    private List<TrafficCardFuncConfigItem> iteratorFuncConfigCursor(Cursor cursor) {
        List<TrafficCardFuncConfigItem> items = new ArrayList<TrafficCardFuncConfigItem>();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.d("CardInfoDBManager", "iteratorFuncConfigCursor the cursor is empty");
            return items;
        }

        try {
            TrafficCardFuncConfigItem tmp;
            // A fresh cursor sits before the first row, so the first moveToNext lands on row one
            // and the loop ends after the last row.
            while (cursor.moveToNext()) {
                tmp = new TrafficCardFuncConfigItem();
                tmp.setIssuerId(cursor.getString(cursor.getColumnIndex("issuerId")));
                // displaySEQ, action, classId, defaultSetting and supportType are read as ints,
                // and lastModified as a long. All other columns are read as strings.
                tmp.setDisplaySEQ(cursor.getInt(cursor.getColumnIndex("displaySEQ")));
                tmp.setConfigItemId(cursor.getString(cursor.getColumnIndex("itemId")));
                tmp.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                tmp.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                tmp.setAction(cursor.getInt(cursor.getColumnIndex("action")));
                tmp.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                tmp.setLastModified(cursor.getLong(cursor.getColumnIndex("lastModified")));
                tmp.setExtAttr(cursor.getString(cursor.getColumnIndex("extAttr")));
                tmp.setClassId(cursor.getInt(cursor.getColumnIndex("classId")));
                tmp.setClassName(cursor.getString(cursor.getColumnIndex("className")));
                tmp.setDefaultSetting(cursor.getInt(cursor.getColumnIndex("defaultSetting")));
                tmp.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                tmp.setAcctId(cursor.getString(cursor.getColumnIndex("acctId")));
                tmp.setSupportType(cursor.getInt(cursor.getColumnIndex("supportType")));
                tmp.setTips(cursor.getString(cursor.getColumnIndex("tips")));
                tmp.setClientVersion(cursor.getString(cursor.getColumnIndex("clientVersion")));
                tmp.setEmuiVersion(cursor.getString(cursor.getColumnIndex("emuiVersion")));
                tmp.setCategory(cursor.getString(cursor.getColumnIndex("category")));

                items.add(tmp);
            }
        } catch (SQLException e) {
            // An SQLException partway through stops reading and returns the items mapped so far,
            // so a caller can receive a partial list.
            LogC.e("CardInfoDBManager", "  iteratorFuncConfigCursor sql exception. ", false);
        }

        return items;
    }

    /**
     * Writes the same nineteen columns that iteratorFuncConfigCursor reads. The item must not be
     * null, which insertFuncConfigItem checks before calling.
     */
    private ContentValues toContentValues(TrafficCardFuncConfigItem item) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("issuerId", item.getIssuerId());
        contentValues.put("displaySEQ", item.getDisplaySEQ());
        // The configItemId property is stored in column "itemId", the same name the read side
        // uses.
        contentValues.put("itemId", item.getConfigItemId());
        contentValues.put("title", item.getTitle());
        contentValues.put("icon", item.getIcon());
        contentValues.put("action", item.getAction());
        contentValues.put("url", item.getUrl());
        contentValues.put("lastModified", item.getLastModified());
        contentValues.put("extAttr", item.getExtAttr());
        contentValues.put("classId", item.getClassId());
        contentValues.put("className", item.getClassName());
        contentValues.put("defaultSetting", item.getDefaultSetting());
        contentValues.put("remark", item.getRemark());
        contentValues.put("acctId", item.getAcctId());
        contentValues.put("supportType", item.getSupportType());
        contentValues.put("tips", item.getTips());
        contentValues.put("clientVersion", item.getClientVersion());
        contentValues.put("emuiVersion", item.getEmuiVersion());
        contentValues.put("category", item.getCategory());

        return contentValues;
    }
}
