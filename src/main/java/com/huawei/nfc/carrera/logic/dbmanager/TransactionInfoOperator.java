/*
 * Stores and reads card transaction rows through a ContentResolver, keyed by token id and mapped
 * to TransactionItem objects. Writes go through toContentValues, which runs the id, merchant name,
 * amount and time through NFCAesManager.encryptPersistent. Reads go through cursorToItems, which
 * runs the same four columns through descryptPersistent, so both methods must keep that column set
 * in step. Inserting and deleting are handed to insertRecordInfo and deleteRecord of BaseOperator,
 * which also supplies mContentResolver.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class TransactionInfoOperator extends BaseOperator {
    private static final String logTag = TransactionInfoOperator.class.getSimpleName();

    TransactionInfoOperator(ContentResolver aContentResolver) {
        super(aContentResolver);
    }

    /**
     * Returns the rows for the token, newest first by updateTime. It gives an empty list when
     * nothing matches or the cursor is null, and null when the query throws SQLException, so
     * callers must check for both.
     */
    public List<TransactionItem> queryTransactionInfo(String tokenID) {
        Cursor cursor = null;
        List<TransactionItem> transactionlist = null;
        try {
            cursor = this.mContentResolver.query(DataModel.TransactionInfoColumns.CONTENT_URI, null, "tokenId = ?",
                    new String[]{tokenID}, "updateTime DESC ");
            transactionlist = cursorToItems(cursor);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException sqle) {
            LogC.e(logTag, "queryTransactionInfo sql exception. ", sqle, true);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return transactionlist;
    }

    /**
     * Walks the cursor from before its first row and turns each row into one item. The four
     * encrypted text columns are decrypted, while type, status, update time and currency are read
     * as stored.
     */
    private List<TransactionItem> cursorToItems(Cursor cursor) {
        List<TransactionItem> transactionlist = new ArrayList();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.d(logTag, "iteratorTransactionInfoCursor the cursor is empty", false);
        } else {
            while (cursor.moveToNext()) {
                TransactionItem item = new TransactionItem();
                item.setVisaTokenId(cursor.getString(columnIndexOf(cursor, "tokenId")));
                item.setTransId(NFCAesManager.getInstance().descryptPersistent(cursor.getString(columnIndexOf(cursor, "transId"))));
                item.setTransName(NFCAesManager.getInstance().descryptPersistent(cursor.getString(columnIndexOf(cursor, "transName"))));
                item.setTransCount(NFCAesManager.getInstance().descryptPersistent(cursor.getString(columnIndexOf(cursor, "transCount"))));
                item.setTransTime(NFCAesManager.getInstance().descryptPersistent(cursor.getString(columnIndexOf(cursor, "transTime"))));
                item.setTransType(cursor.getInt(columnIndexOf(cursor, "transType")));
                item.setTransStatus(cursor.getInt(columnIndexOf(cursor, "transStatus")));
                item.setUpdateTime(cursor.getLong(columnIndexOf(cursor, "updateTime")));
                item.setCurrencyCode(cursor.getString(columnIndexOf(cursor, "currencyCode")));
                transactionlist.add(item);
            }
        }
        return transactionlist;
    }

    /**
     * Items whose token id is null or blank are skipped with an error log, since the token id is
     * the key every query and delete selects on. The other items are written one at a time.
     */
    void insertOrUpdateTransactionList(List<TransactionItem> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            LogC.d(logTag, " insertOrUpdateTransactionListData, info is empty.", false);
            return;
        }
        for (TransactionItem item : infoList) {
            if (StringUtil.isEmpty(item.getVisaTokenId(), true)) {
                LogC.e(logTag, "insertOrUpdateTransactionListData, TokenId is null,ignore this card info.", false);
            } else {
                insertRecordInfo(DataModel.TransactionInfoColumns.CONTENT_URI, toContentValues(item));
            }
        }
    }

    /**
     * Deletion goes by token: the rows are queried first, then deleteRecord on tokenId is called
     * once for each returned item with a non-empty token id. With three matching rows, that delete
     * runs three times. Nothing is deleted when the query finds no rows or fails.
     */
    public void deleteAllTransInfos(String tokenId) {
        List<TransactionItem> infoList = queryTransactionInfo(tokenId);
        if (infoList == null || infoList.isEmpty()) {
            LogC.d(logTag, "deleteAllTransInfos, info is empty.", false);
            return;
        }
        for (TransactionItem item : infoList) {
            if (StringUtil.isEmpty(item.getVisaTokenId(), true)) {
                LogC.e(logTag, "deleteAllTransInfos, ignore this card info.", false);
            } else {
                deleteRecord(DataModel.TransactionInfoColumns.CONTENT_URI, "tokenId", tokenId);
            }
        }
    }

    /**
     * getColumnIndex gives -1 for a column name that the cursor does not contain.
     */
    private int columnIndexOf(Cursor cursor, String key) {
        return cursor.getColumnIndex(key);
    }

    /**
     * transTime is stored as the encrypted result of TimeUtil.handleVisaTime rather than the raw
     * string, so a later read returns the handled value. tokenId stays plain because queries and
     * deletes select on it, and currencyCode and the numeric columns are stored plain too.
     */
    private ContentValues toContentValues(TransactionItem item) {
        ContentValues values = new ContentValues();
        values.put("tokenId", item.getVisaTokenId());
        values.put("transId", NFCAesManager.getInstance().encryptPersistent(item.getTransId()));
        values.put("transName", NFCAesManager.getInstance().encryptPersistent(item.getTransName()));
        values.put("transCount", NFCAesManager.getInstance().encryptPersistent(item.getTransCount()));
        values.put("transTime", NFCAesManager.getInstance().encryptPersistent(TimeUtil.handleVisaTime(item.getTransTime())));
        values.put("transType", Integer.valueOf(item.getTransType()));
        values.put("transStatus", Integer.valueOf(item.getTransStatus()));
        values.put("updateTime", Long.valueOf(item.getUpdateTime()));
        values.put("currencyCode", item.getCurrencyCode());
        return values;
    }
}
