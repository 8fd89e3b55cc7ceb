/*
 * Saves and reads UMPS transaction rows keyed by refID and maps them to UMPSTransactionItem. The
 * list insert stamps every item with the caller's reference id, a transFlag of "1" and a
 * millisecond transmissionDate parsed from its transmissionDateTime text. toContentValues then
 * passes the eight text fields through encryptPersistent, and cursorToItems reverses this with
 * descryptPersistent. Reads order by transmissionDate, newest first. One delete removes every row
 * of a reference id; the other removes only rows whose transFlag is 1, which are the rows the list
 * insert writes.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UMPSTransactionInfoOperator extends BaseOperator {
    private static final String logTag = UMPSTransactionInfoOperator.class.getSimpleName();

    UMPSTransactionInfoOperator(ContentResolver aContentResolver) {
        super(aContentResolver);
    }

    /**
     * Returns a new empty list for a null or empty refId without touching the resolver, and an
     * empty list when nothing matches. It returns null when the query throws SQLException.
     */
    public List<UMPSTransactionItem> queryUMPSTransactionInfo(String refId) {
        List<UMPSTransactionItem> transactionlist = null;
        if (TextUtils.isEmpty(refId)) {
            return new ArrayList();
        }
        Cursor cursor = null;
        try {
            cursor = this.mContentResolver.query(DataModel.UMPSTransactionInfoColumns.CONTENT_URI, null, "refID = ?",
                    new String[]{refId}, "transmissionDate DESC ");
            transactionlist = cursorToItems(cursor);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException sqle) {
            LogC.e(logTag, "queryUMPSTransactionInfo sql exception. ", sqle, true);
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
     * Turns each row into an item, decrypting the eight encrypted text columns and reading refID,
     * transmissionDate and transFlag as stored. transmissionDateTime is not a column, so it stays
     * null on items read back.
     */
    private List<UMPSTransactionItem> cursorToItems(Cursor cursor) {
        List<UMPSTransactionItem> transactionlist = new ArrayList();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.d(logTag, "iteratorUMPSTransactionInfoCursor the cursor is empty", false);
        } else {
            while (cursor.moveToNext()) {
                UMPSTransactionItem item = new UMPSTransactionItem();
                item.setRefId(cursor.getString(columnIndexOf(cursor, "refID")));
                item.setOriginalAmount(NFCAesManager.getInstance().descryptPersistent(cursor.getString(columnIndexOf(cursor, "originalAmount"))));
                item.setTrxAmt(NFCAesManager.getInstance().descryptPersistent(cursor.getString(columnIndexOf(cursor, "trxAmt"))));
                item.setDiscount(NFCAesManager.getInstance().descryptPersistent(cursor.getString(columnIndexOf(cursor, "discount"))));
                item.setTrxCurrency(NFCAesManager.getInstance().descryptPersistent(cursor.getString(columnIndexOf(cursor, "trxCurrency"))));
                item.setTransCode(NFCAesManager.getInstance().descryptPersistent(cursor.getString(columnIndexOf(cursor, "transCode"))));
                item.setTransCodeConv(NFCAesManager.getInstance().descryptPersistent(cursor.getString(columnIndexOf(cursor, "transCodeConv"))));
                item.setMerchantName(NFCAesManager.getInstance().descryptPersistent(cursor.getString(columnIndexOf(cursor, "merchantName"))));
                item.setTransTip(NFCAesManager.getInstance().descryptPersistent(cursor.getString(columnIndexOf(cursor, "transTip"))));
                item.setTransmissionDate(cursor.getLong(columnIndexOf(cursor, "transmissionDate")));
                item.setTransFlag(cursor.getString(columnIndexOf(cursor, "transFlag")));
                transactionlist.add(item);
            }
        }
        return transactionlist;
    }

    private int columnIndexOf(Cursor cursor, String key) {
        return cursor.getColumnIndex(key);
    }

    /**
     * Changes each item passed in before writing it, so afterward the caller's objects carry the
     * new refId, flag and date. Any refId an item arrived with is replaced by fkRefId, and no item
     * is skipped.
     */
    void insertOrUpdateUMPSTransactionList(List<UMPSTransactionItem> infoList, String fkRefId) {
        if (infoList == null || infoList.isEmpty()) {
            LogC.d(logTag, " insertOrUpdateUMPSTransactionListData, info is empty.", false);
            return;
        }
        for (UMPSTransactionItem item : infoList) {
            item.setRefId(fkRefId);
            item.setTransFlag("1");
            // transmissionDate must be set from the text form before toContentValues runs, because
            // only the long value is stored.
            item.setTransmissionDate(parseTransmissionDate(item.getTransmissionDateTime()));
            insertRecordInfo(DataModel.UMPSTransactionInfoColumns.CONTENT_URI, toContentValues(item));
        }
    }

    /**
     * Writes a single item with its own refId, flag and date left as they are. A transFlag other
     * than "1" keeps the row out of reach of deleteUMPSTransInfos.
     */
    void insertOrUpdateUMPSTransaction(UMPSTransactionItem item) {
        if (item == null) {
            LogC.d(logTag, " insertOrUpdateUMPSTransaction, info is empty.", false);
        } else {
            insertRecordInfo(DataModel.UMPSTransactionInfoColumns.CONTENT_URI, toContentValues(item));
        }
    }

    /**
     * refID and transFlag stay plain because the selections filter on them. transmissionDate stays
     * numeric so the DESC ordering sorts by time.
     */
    private ContentValues toContentValues(UMPSTransactionItem item) {
        ContentValues values = new ContentValues();
        values.put("refID", item.getRefId());
        values.put("originalAmount", NFCAesManager.getInstance().encryptPersistent(item.getOriginalAmount()));
        values.put("trxAmt", NFCAesManager.getInstance().encryptPersistent(item.getTrxAmt()));
        values.put("discount", NFCAesManager.getInstance().encryptPersistent(item.getDiscount()));
        values.put("trxCurrency", NFCAesManager.getInstance().encryptPersistent(item.getTrxCurrency()));
        values.put("transCode", NFCAesManager.getInstance().encryptPersistent(item.getTransCode()));
        values.put("transCodeConv", NFCAesManager.getInstance().encryptPersistent(item.getTransCodeConv()));
        values.put("merchantName", NFCAesManager.getInstance().encryptPersistent(item.getMerchantName()));
        values.put("transTip", NFCAesManager.getInstance().encryptPersistent(item.getTransTip()));
        values.put("transmissionDate", Long.valueOf(item.getTransmissionDate()));
        values.put("transFlag", item.getTransFlag());
        return values;
    }

    /**
     * Queries the rows first, then calls deleteRecord on refID once for each returned item with a
     * non-empty refId. If there are no rows or the query fails, nothing is deleted. Unlike
     * deleteUMPSTransInfos, it ignores transFlag.
     */
    public void deleteUMPSAllTransInfos(String refId) {
        List<UMPSTransactionItem> infoList = queryUMPSTransactionInfo(refId);
        if (infoList == null || infoList.isEmpty()) {
            LogC.d(logTag, "deleteAllUMPSTransInfos, info is empty.", false);
            return;
        }
        for (UMPSTransactionItem item : infoList) {
            if (StringUtil.isEmpty(item.getRefId(), true)) {
                LogC.e(logTag, "deleteAllUMPSTransInfos, ignore this card info.", false);
            } else {
                deleteRecord(DataModel.UMPSTransactionInfoColumns.CONTENT_URI, "refID", refId);
            }
        }
    }

    /**
     * A blank refId does nothing. Otherwise it removes only that reference's rows flagged 1, and
     * an SQLException is logged rather than thrown.
     */
    protected void deleteUMPSTransInfos(String refId) {
        if (!StringUtil.isEmpty(refId, true)) {
            try {
                this.mContentResolver.delete(DataModel.UMPSTransactionInfoColumns.CONTENT_URI, "refID =? AND transFlag = 1", new String[]{refId});
            } catch (SQLException sqle) {
                LogC.e(logTag, "deleteRecordInfo sql exception: ", sqle, true);
            }
        }
    }

    /**
     * Parses 14-digit text laid out as year, month, day, hour, minute and second in the device's
     * default time zone, and returns epoch milliseconds. A null, empty or unparsable string yields
     * the current time instead, so such a row sorts as the newest.
     */
    private long parseTransmissionDate(String date) {
        long timestamp = System.currentTimeMillis();
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                Date formatedDate = formatter.parse(date);
                if (formatedDate == null) {
                    return timestamp;
                }
                timestamp = formatedDate.getTime();
                return timestamp;
            } catch (ParseException e) {
                LogC.e(logTag, "handleVisaTime: time format illegally " + date, false);
            }
        }
        return timestamp;
    }
}
