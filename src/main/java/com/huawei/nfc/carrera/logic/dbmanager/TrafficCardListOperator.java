/*
 * Persists traffic card records through the traffic card list content URI and reads or deletes
 * them by an integer flag column. Inserts turn each TrafficCardItem into ContentValues and hand it
 * to the inherited insertRecordInfo one row at a time. Queries map every cursor row back into a
 * TrafficCardItem. The column names in toContentValues and iteratorCardListCursor pair one to one,
 * so a column added on one side must be added on the other.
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

public class TrafficCardListOperator extends BaseOperator {
    public TrafficCardListOperator(ContentResolver resolver) {
        super(resolver);
    }

    /**
     * A null or empty list is logged and ignored. Null entries inside the list are skipped one at
     * a time by insertTrafficCardItem.
     */
    public void insertTrafficCardList(List<TrafficCardItem> list) {
        if (list == null || list.isEmpty()) {
            LogC.i("CardInfoDBManager", " insertTrafficCardList, items is empty.", false);
            return;
        }
        for (TrafficCardItem item : list) {
            insertTrafficCardItem(item);
        }
    }

    private void insertTrafficCardItem(TrafficCardItem item) {
        if (item == null) {
            LogC.i("CardInfoDBManager", " insertTrafficCardItem, items is empty", false);
            return;
        }
        ContentValues value = toContentValues(item);
        insertRecordInfo(DataModel.TrafficCardListColumns.contentUri, value);
    }

    /**
     * The flag is bound as a string argument: flag 1 becomes "flag = ?" with args {"1"}. No sort
     * order is given, so rows come in the provider's default order. Returns an empty list when
     * nothing matches or the query throws SQLException.
     */
    public List<TrafficCardItem> queryCardList(int flag) {
        String selection = "flag = ?";
        String[] args = {String.valueOf(flag)};
        List<TrafficCardItem> cardList = new ArrayList<TrafficCardItem>();
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(DataModel.TrafficCardListColumns.contentUri, null, selection, args, null);
            cardList = iteratorCardListCursor(cursor);
        } catch (SQLException e) {
            LogC.e("CardInfoDBManager", " queryCardList sql exception. ", true);
        } finally {
            // Closed in finally, so the cursor is released even when the query or mapping throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return cardList;
    }

    private List<TrafficCardItem> iteratorCardListCursor(Cursor cursor) {
        List<TrafficCardItem> tmpTrafficCardItems = new ArrayList<TrafficCardItem>();
        // A null or empty cursor gives an empty list, never null.
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.d("CardInfoDBManager", "iteratorCardListCursor the cursor is empty");
            return tmpTrafficCardItems;
        }

        try {
            TrafficCardItem tmp;

            while (cursor.moveToNext()) {
                tmp = new TrafficCardItem();

                // Most columns, status and balance included, are read as strings; only cardType
                // and rideTimes are read as ints.
                tmp.setUserId((cursor.getString(cursor.getColumnIndex("userId"))));
                tmp.setCplc((cursor.getString(cursor.getColumnIndex("cplc"))));
                tmp.setTerminal((cursor.getString(cursor.getColumnIndex("terminal"))));
                tmp.setAid((cursor.getString(cursor.getColumnIndex("aid"))));
                tmp.setStatus((cursor.getString(cursor.getColumnIndex("status"))));
                // Column "lastModified" fills the lastModifiedTime property, matching the name
                // used when writing.
                tmp.setLastModifiedTime((cursor.getString(cursor.getColumnIndex("lastModified"))));
                tmp.setCardNumber((cursor.getString(cursor.getColumnIndex("cardNumber"))));
                tmp.setRecordId((cursor.getString(cursor.getColumnIndex("recordId"))));
                tmp.setCardName((cursor.getString(cursor.getColumnIndex("cardName"))));
                tmp.setCardType((cursor.getInt(cursor.getColumnIndex("cardType"))));
                tmp.setSource((cursor.getString(cursor.getColumnIndex("source"))));
                tmp.setCountry((cursor.getString(cursor.getColumnIndex("country"))));
                tmp.setIssuerId((cursor.getString(cursor.getColumnIndex("issuerId"))));
                tmp.setOrderNo((cursor.getString(cursor.getColumnIndex("orderNo"))));
                tmp.setOrderStatus((cursor.getString(cursor.getColumnIndex("orderStatus"))));
                tmp.setCapStatus((cursor.getString(cursor.getColumnIndex("capStatus"))));
                tmp.setAppletStatus((cursor.getString(cursor.getColumnIndex("appletStatus"))));
                tmp.setPersonalizedStatus((cursor.getString(cursor.getColumnIndex("personalizedStatus"))));
                tmp.setRechargeStatus((cursor.getString(cursor.getColumnIndex("rechargeStatus"))));
                tmp.setBalance((cursor.getString(cursor.getColumnIndex("balance"))));
                tmp.setRideTimes((cursor.getInt(cursor.getColumnIndex("rideTimes"))));

                tmpTrafficCardItems.add(tmp);
            }
        } catch (SQLException e) {
            // An SQLException stops the loop, and the cards read before it are still returned.
            LogC.e("CardInfoDBManager", " iteratorCardListCursor sql exception. ", false);
        }

        return tmpTrafficCardItems;
    }

    /**
     * Removes every row whose flag equals the given value. An SQLException is logged and
     * swallowed, so the caller gets no signal whether anything was deleted.
     */
    public void deleteCards(int flag) {
        String whereClause = "flag =?";
        String[] args = {String.valueOf(flag)};
        try {
            mContentResolver.delete(DataModel.TrafficCardListColumns.contentUri, whereClause, args);
        } catch (SQLException e) {
            LogC.e("CardInfoDBManager", "deleteCards sql exception: ", e, true);
        }
    }

    /**
     * Writes the same twenty-one columns that iteratorCardListCursor reads back. The item must not
     * be null, which insertTrafficCardItem checks first.
     */
    private ContentValues toContentValues(TrafficCardItem item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", item.getUserId());
        contentValues.put("cplc", item.getCplc());
        contentValues.put("terminal", item.getTerminal());
        contentValues.put("aid", item.getAid());
        contentValues.put("status", item.getStatus());
        contentValues.put("lastModified", item.getLastModifiedTime());
        contentValues.put("cardNumber", item.getCardNumber());
        contentValues.put("recordId", item.getRecordId());
        contentValues.put("cardName", item.getCardName());
        contentValues.put("cardType", item.getCardType());
        contentValues.put("source", item.getSource());
        contentValues.put("country", item.getCountry());
        contentValues.put("issuerId", item.getIssuerId());
        contentValues.put("orderNo", item.getOrderNo());
        contentValues.put("orderStatus", item.getOrderStatus());
        contentValues.put("capStatus", item.getCapStatus());
        contentValues.put("appletStatus", item.getAppletStatus());
        contentValues.put("personalizedStatus", item.getPersonalizedStatus());
        contentValues.put("rechargeStatus", item.getRechargeStatus());
        contentValues.put("balance", item.getBalance());
        contentValues.put("rideTimes", item.getRideTimes());
        return contentValues;
    }
}
