/*
 * Maps traffic card face records between TrafficCardFaceItem objects and the rows behind
 * DataModel.TrafficCardFaceColumns.CONTENT_URI, using the ContentResolver held by BaseOperator.
 * Reads run resolver.query and pass the cursor to readItemsFromCursor, which builds one item per
 * row by column name; the calling method closes the cursor in a finally block. Writes turn an item
 * into ContentValues with toContentValues, then insert or update depending on whether a row with
 * the same cardFaceId already exists. Three filtered queries add fixed status, type and end-date
 * conditions and cap results at 15 rows by putting LIMIT inside the sort-order string.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrafficCardFaceOperator
extends BaseOperator {
    /**
     * Hands the resolver to BaseOperator; every query and write below goes through that stored
     * resolver.
     */
    protected TrafficCardFaceOperator(ContentResolver contentResolver) {
        super(contentResolver);
    }

    public List<TrafficCardFaceItem> queryTrafficCardFaceItems(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Starting with an empty list means this method never returns null: on SQLException the
        // empty list is returned unchanged.
        List<TrafficCardFaceItem> arrayList = new ArrayList<TrafficCardFaceItem>();
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(DataModel.TrafficCardFaceColumns.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            arrayList = this.readItemsFromCursor(cursor);
        }
        catch (SQLException sQLException) {
            LogC.e("CardInfoDBManager", "  queryDBBankCardInfos sql exception. ", true);
        }
        finally {
            // Closing in finally runs after readItemsFromCursor has consumed every row, so the
            // cursor is released even when reading throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    private List<TrafficCardFaceItem> readItemsFromCursor(Cursor cursor) {
        ArrayList<TrafficCardFaceItem> arrayList = new ArrayList<TrafficCardFaceItem>();
        // A null cursor or zero rows yields an empty list, not null, so callers such as
        // queryByFaceId can test size safely.
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.d("CardInfoDBManager", "iteratorDBTrafficCardFaceCursor the cursor is empty");
            return arrayList;
        }
        try {
            // A fresh cursor sits before the first row, so moveToNext visits row 0 first and
            // returns false after the last row.
            while (cursor.moveToNext()) {
                TrafficCardFaceItem trafficCardFaceItem = new TrafficCardFaceItem();
                // Each value is looked up by column name, so the names here must match those
                // written in toContentValues, including cardFaseStatus and cardFaceProductIdName.
                trafficCardFaceItem.setCardFaceId(cursor.getString(cursor.getColumnIndex("cardFaceId")));
                trafficCardFaceItem.setCardFaceSeq(cursor.getInt(cursor.getColumnIndex("cardFaceSeq")));
                trafficCardFaceItem.setCardFaceStatus(cursor.getInt(cursor.getColumnIndex("cardFaseStatus")));
                trafficCardFaceItem.setCardFaceGroup(cursor.getInt(cursor.getColumnIndex("cardFaceGroup")));
                trafficCardFaceItem.setCardFaceType(cursor.getInt(cursor.getColumnIndex("cardFaceType")));
                trafficCardFaceItem.setCardFaceLittleUrl(cursor.getString(cursor.getColumnIndex("cardFaceLittleUrl")));
                trafficCardFaceItem.setCardFaceUrl(cursor.getString(cursor.getColumnIndex("cardFaceUrl")));
                trafficCardFaceItem.setCardFaceProductId(cursor.getString(cursor.getColumnIndex("cardFaceProductId")));
                trafficCardFaceItem.setCardFaceProductName(cursor.getString(cursor.getColumnIndex("cardFaceProductIdName")));
                trafficCardFaceItem.setCardFacePrice(cursor.getInt(cursor.getColumnIndex("cardFacePrice")));
                trafficCardFaceItem.setCreateDate(cursor.getLong(cursor.getColumnIndex("createDate")));
                trafficCardFaceItem.setBeginDate(cursor.getLong(cursor.getColumnIndex("beginDate")));
                trafficCardFaceItem.setEndDate(cursor.getLong(cursor.getColumnIndex("endDate")));
                trafficCardFaceItem.setCardFaceSign(cursor.getString(cursor.getColumnIndex("cardFaceSign")));
                trafficCardFaceItem.setCardFaceName(cursor.getString(cursor.getColumnIndex("cardFaceName")));
                trafficCardFaceItem.setCardFaceDesc(cursor.getString(cursor.getColumnIndex("cardFaceDesc")));
                trafficCardFaceItem.setCardFaceIntroduce(cursor.getString(cursor.getColumnIndex("cardFaceIntroduce")));
                trafficCardFaceItem.setLastModified(cursor.getLong(cursor.getColumnIndex("lastModified")));
                trafficCardFaceItem.setLogoColor(cursor.getInt(cursor.getColumnIndex("logoColor")));
                trafficCardFaceItem.setExcludeProductid(cursor.getString(cursor.getColumnIndex("excludeProductid")));
                trafficCardFaceItem.setGroupProductIdList(cursor.getString(cursor.getColumnIndex("groupProductId")));
                trafficCardFaceItem.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
                trafficCardFaceItem.setCardProvider(cursor.getString(cursor.getColumnIndex("cardProvider")));
                arrayList.add(trafficCardFaceItem);
            }
            return arrayList;
        }
        catch (SQLException sQLException) {
            LogC.e("CardInfoDBManager", "  iteratorDBTrafficCardFaceCursor sql exception. ", false);
            // Rows read before the exception are kept, so a failure mid-iteration returns a
            // partial list.
            return arrayList;
        }
    }

    public void insertTrafficCardFaceItems(List<TrafficCardFaceItem> list) {
        // A null or empty list is logged and ignored; each remaining element goes through the
        // single-item upsert one at a time.
        if (list == null || list.isEmpty()) {
            LogC.i("CardInfoDBManager", " insertTrafficCardFaceItems, items is empty.", false);
            return;
        }
        Iterator<TrafficCardFaceItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            this.insertTrafficCardFaceItem(iterator.next());
        }
    }

    public void insertTrafficCardFaceItem(TrafficCardFaceItem trafficCardFaceItem) {
        if (trafficCardFaceItem == null) {
            LogC.i("CardInfoDBManager", " insertTrafficCardFaceItem, items is empty", false);
            return;
        }
        // Upsert keyed on cardFaceId: with no existing row the full ContentValues are inserted,
        // otherwise the row with that id is updated with the same values.
        if (!this.isRecordInfoExist(DataModel.TrafficCardFaceColumns.CONTENT_URI, "cardFaceId", trafficCardFaceItem.getCardFaceId())) {
            this.insertRecordInfo(DataModel.TrafficCardFaceColumns.CONTENT_URI, this.toContentValues(trafficCardFaceItem));
            return;
        }
        this.updateRecordInfo(DataModel.TrafficCardFaceColumns.CONTENT_URI, "cardFaceId", trafficCardFaceItem.getCardFaceId(), this.toContentValues(trafficCardFaceItem));
    }

    private ContentValues toContentValues(TrafficCardFaceItem trafficCardFaceItem) {
        // Builds the column map used by every insert and update here; columns left out of the map
        // are simply not written.
        ContentValues contentValues = new ContentValues();
        contentValues.put("cardFaceId", trafficCardFaceItem.getCardFaceId());
        contentValues.put("cardFaceSeq", Integer.valueOf(trafficCardFaceItem.getCardFaceSeq()));
        contentValues.put("cardFaseStatus", Integer.valueOf(trafficCardFaceItem.getCardFaceStatus()));
        contentValues.put("cardFaceGroup", Integer.valueOf(trafficCardFaceItem.getCardFaceGroup()));
        contentValues.put("cardFaceType", Integer.valueOf(trafficCardFaceItem.getCardFaceType()));
        contentValues.put("cardFaceLittleUrl", trafficCardFaceItem.getCardFaceLittleUrl());
        contentValues.put("cardFaceUrl", trafficCardFaceItem.getCardFaceUrl());
        contentValues.put("cardFaceProductId", trafficCardFaceItem.getCardFaceProductId());
        contentValues.put("cardFaceProductIdName", trafficCardFaceItem.getCardFaceProductName());
        contentValues.put("cardFacePrice", trafficCardFaceItem.getCardFacePrice());
        contentValues.put("createDate", trafficCardFaceItem.getCreateDate());
        contentValues.put("beginDate", trafficCardFaceItem.getBeginDate());
        contentValues.put("endDate", trafficCardFaceItem.getEndDate());
        contentValues.put("cardFaceSign", trafficCardFaceItem.getCardFaceSign());
        contentValues.put("cardFaceName", trafficCardFaceItem.getCardFaceName());
        contentValues.put("cardFaceDesc", trafficCardFaceItem.getCardFaceDesc());
        contentValues.put("cardFaceIntroduce", trafficCardFaceItem.getCardFaceIntroduce());
        contentValues.put("lastModified", Long.valueOf(trafficCardFaceItem.getLastModified()));
        contentValues.put("logoColor", Integer.valueOf(trafficCardFaceItem.getLogoColor()));
        contentValues.put("excludeProductid", trafficCardFaceItem.getExcludeProductid());
        contentValues.put("cardProvider", trafficCardFaceItem.getCardProvider());
        // An empty group list leaves groupProductId out of the map, so an update keeps whatever
        // value that row already holds.
        if (!ListUtils.isEmpty(trafficCardFaceItem.getGroupProductIdList())) {
            // product ids are stored joined with '|'
            StringBuilder stringBuilder = new StringBuilder(trafficCardFaceItem.getGroupProductIdList().get(0));
            // Starts at index 1 because element 0 seeded the builder; for ["a", "b", "c"] the
            // stored value is "a|b|c", and a single-element list is stored without any separator.
            int i = 1;
            while (i < trafficCardFaceItem.getGroupProductIdList().size()) {
                stringBuilder.append("|" + trafficCardFaceItem.getGroupProductIdList().get(i));
                ++i;
            }
            contentValues.put("groupProductId", stringBuilder.toString());
        }
        contentValues.put("author", trafficCardFaceItem.getAuthor());
        return contentValues;
    }

    public void updateTrafficCardFaceResDb(List<TrafficCardFaceItem> list) {
        // Repeats the same per-item upsert as insertTrafficCardFaceItem, but with no null or empty
        // check, so a null list or a null element throws NullPointerException.
        for (TrafficCardFaceItem trafficCardFaceItem : list) {
            if (!this.isRecordInfoExist(DataModel.TrafficCardFaceColumns.CONTENT_URI, "cardFaceId", trafficCardFaceItem.getCardFaceId())) {
                this.insertRecordInfo(DataModel.TrafficCardFaceColumns.CONTENT_URI, this.toContentValues(trafficCardFaceItem));
                continue;
            }
            this.updateRecordInfo(DataModel.TrafficCardFaceColumns.CONTENT_URI, "cardFaceId", trafficCardFaceItem.getCardFaceId(), this.toContentValues(trafficCardFaceItem));
        }
    }

    public boolean queryItemIsExist(TrafficCardFaceItem trafficCardFaceItem) {
        // Loads full rows only to test whether any match the item's cardFaceId; a null item throws
        // before the query runs.
        return !this.queryTrafficCardFaceItems(null, "cardFaceId = ?", new String[]{trafficCardFaceItem.getCardFaceId()}, null).isEmpty();
    }

    public TrafficCardFaceItem queryByFaceId(String cardFaceId) {
        List<TrafficCardFaceItem> list = this.queryTrafficCardFaceItems(null, "cardFaceId = ?", new String[]{cardFaceId}, null);
        // Only the first matching row is returned; null means no row has this cardFaceId.
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<TrafficCardFaceItem> queryItemByGroupWithEndTime(String group, long endTime) {
        // Status and type are passed as the strings "2" and "1" together with the group and
        // endTime; rows are ordered by cardFaceSeq ascending, then newest createDate first, and
        // LIMIT 15 keeps at most 15.
        return this.queryTrafficCardFaceItems(null, "cardFaceGroup = ? AND cardFaseStatus = ? AND cardFaceType = ? AND endDate >= ?", new String[]{group, 2 + "", 1 + "", endTime + ""}, "cardFaceSeq asc,createDate desc LIMIT 15");
    }

    public List<TrafficCardFaceItem> queryItemByProductIdWithEndTime(String productId, long endTime) {
        Cursor cursor = null;
        List<TrafficCardFaceItem> list = null;
        try {
            // Status and type are fixed in the SQL text, while productId and endTime are bound as
            // arguments; results are newest createDate first, at most 15.
            cursor = this.resolver.query(DataModel.TrafficCardFaceColumns.CONTENT_URI, null, "cardFaceProductId = ? AND cardFaseStatus = 2 AND cardFaceType = 1 AND endDate >= ?", new String[]{productId, "" + endTime}, "createDate desc LIMIT 15");
            list = this.readItemsFromCursor(cursor);
        }
        catch (SQLException sQLException) {
            LogC.e("CardInfoDBManager", "  queryDBBankCardInfos sql exception. ", true);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Unlike queryTrafficCardFaceItems, list starts as null, so an SQLException makes this
        // method return null.
        return list;
    }

    public long queryMaxLastModifyTimeByProductId(String productId) {
        List<TrafficCardFaceItem> list;
        String selection = "cardFaceProductId =? ";
        String[] selectionArgs = new String[]{productId};
        // The productId "general" replaces the product filter with cardFaceGroup = 1 and no bound
        // arguments.
        if ("general".equals(productId)) {
            selectionArgs = null;
            selection = "cardFaceGroup = 1 ";
        }
        // Sorting by lastModified descending puts the newest row first; with no rows the result is
        // 0, e.g. an unknown productId returns 0L.
        if ((list = this.queryTrafficCardFaceItems(null, selection, selectionArgs, "lastModified desc")).isEmpty()) {
            return 0L;
        }
        return list.get(0).getLastModified();
    }

    public List<TrafficCardFaceItem> queryItemWithEndTimeWithOutProductIds(List<String> productIds, long endTime) {
        StringBuilder stringBuilder = new StringBuilder();
        // One "cardFaceProductId != ?" clause is added per id, in list order, to line up with
        // selectionArgs; for ["x", "y"] the prefix reads " cardFaceProductId != ?  AND
        // cardFaceProductId != ? AND " before the fixed conditions.
        for (int i = 0; i < productIds.size(); i++) {
            stringBuilder.append(" cardFaceProductId != ? ");
            stringBuilder.append("AND ");
        }
        // endTime is appended as a literal number rather than a placeholder, so selectionArgs
        // holds only the product ids; an empty id list leaves just the fixed group, status, type
        // and end-date conditions.
        StringBuilder selection = stringBuilder.append("cardFaceGroup = 2 AND ").append("cardFaseStatus = 2 AND ").append("cardFaceType = 1 AND ").append("endDate >= ").append(endTime);
        String[] selectionArgs = productIds.toArray(new String[productIds.size()]);
        Cursor cursor = null;
        List<TrafficCardFaceItem> list = null;
        try {
            cursor = this.resolver.query(DataModel.TrafficCardFaceColumns.CONTENT_URI, null, selection.toString(), selectionArgs, "createDate desc LIMIT 15");
            list = this.readItemsFromCursor(cursor);
        }
        catch (SQLException sQLException) {
            LogC.e("CardInfoDBManager", "  queryDBBankCardInfos sql exception. ", true);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Stays null when the query throws SQLException, as in queryItemByProductIdWithEndTime.
        return list;
    }

    public void deleteAllRes() {
        // Removes every row under the traffic card face URI; there is no filter.
        this.deleteAllRecords(DataModel.TrafficCardFaceColumns.CONTENT_URI);
    }

    /**
     * The row is matched by cardFaceId, so only this item's row receives its values.
     */
    public void removeTrafficCoverItemStatus(TrafficCardFaceItem trafficCardFaceItem) {
        // Every column produced by toContentValues is written, not the status alone, so the row
        // takes on whatever values the item carries at the time of the call.
        this.updateRecordInfo(DataModel.TrafficCardFaceColumns.CONTENT_URI, "cardFaceId", trafficCardFaceItem.getCardFaceId(), this.toContentValues(trafficCardFaceItem));
    }
}
