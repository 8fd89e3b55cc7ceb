/*
 * Stores and reads card transactions through the platform ContentResolver, keyed by digitalCardId,
 * and trims each card's stored count toward maxTransactionCount on insert. insertTransaction reads
 * the card's newest rows through queryTransactions, which maps the cursor with
 * parseTransactionCursor. If adding the new item would pass the cap, it asks deleteTransactionInfo
 * to remove the last-sorted entry, then writes the row built by buildContentValues. The
 * hasReported flag is stored as the text values of flagTrue and flagFalse, so writer and reader
 * must agree on them. getInstance hands out one shared instance.
 */
package com.huawei.wallet.business.bancomat.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.BaseOperator;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.business.bancomat.model.BancomatDataModel;
import com.huawei.wallet.business.bancomat.model.bean.BancomatTransactionItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

public class BancomatTransactionInfoOperator extends BaseOperator {
    /**
     * Text kept in the hasReported column. buildContentValues writes the literals "1" and "0",
     * which equal these values, and parseTransactionCursor treats only flagTrue as true.
     */
    public static final String flagFalse = "0";
    public static final String flagTrue = "1";
    public static final String logTag = BancomatTransactionInfoOperator.class.getSimpleName();
    /**
     * Used as the row limit in queryTransactions, where larger requests are cut to it, and as the
     * insert threshold. With 25 stored rows, adding one gives 26, which triggers a deletion.
     */
    public static final int maxTransactionCount = 25;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile BancomatTransactionInfoOperator instance = null;

    public BancomatTransactionInfoOperator() {
        // Needs BaseCommonContext to already hold a context. The resolver it gives becomes the
        // contentResolver used by queryTransactions.
        super(BaseCommonContext.getContext().getContentResolver());
    }

    private int getColumnIndex(Cursor cursor, String columnName) {
        // The platform Cursor returns -1 when the column is absent.
        return cursor.getColumnIndex(columnName);
    }

    public static BancomatTransactionInfoOperator getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (BancomatTransactionInfoOperator.class) {
                if (instance == null) {
                    instance = new BancomatTransactionInfoOperator();
                }
            }
        }
        return instance;
    }

    public void clearTransactionInfo() {
        clearTable(DataModel.BancomatTransactionInfoColumns.contentUri);
    }

    public final ContentValues buildContentValues(BancomatTransactionItem item, boolean hasReported) {
        ContentValues values = new ContentValues();
        values.put("digitalCardId", item.getDigitalCardId());
        values.put("amount", item.getAmount());
        values.put("currencyCode", item.getCurrencyCode());
        values.put("displayAmount", item.getDisplayAmount());
        values.put("merchantName", item.getMerchantName());
        values.put("merchantPostalCode", item.getMerchantPostalCode());
        values.put("merchantType", item.getMerchantType());
        values.put("transactionDate", item.getTransactionDate());
        values.put("transactionId", item.getTransactionId());
        values.put("transactionStatus", item.getTransactionStatus());
        values.put("transactionType", item.getTransactionType());
        // Stored as text rather than as a boolean, so true becomes "1" and false becomes "0".
        values.put("hasReported", (hasReported) ? "1" : "0");
        return values;
    }

    public void insertTransaction(BancomatTransactionItem item) {
        // A null item is ignored. Every inserted row is marked as reported, whatever the item's
        // own hasReported value is.
        if (item == null) {
            return;
        }
        // query stored transactions and decide if the last one needs to be deleted
        List<BancomatTransactionItem> allTransactionItems = queryTransactions(item.getDigitalCardId(), maxTransactionCount);
        // Because the query returns at most 25 rows, the list holds at most 26 after this add, so
        // at most one entry is picked for removal below.
        allTransactionItems.add(item);
        // if there are more than 25 transactions, sort them and remove the last one
        if (allTransactionItems.size() > maxTransactionCount) {
            BancomatDataModel.sortTransactions(allTransactionItems);
            // Whichever entry sortTransactions places last is picked, and that can be the new item
            // as well as a stored one.
            BancomatTransactionItem tempItem = allTransactionItems.get(allTransactionItems.size() - 1);
            LogC.info(logTag, "insertTransactionData more than "
                    + maxTransactionCount
                    + ", now size("
                    + allTransactionItems.size()
                    + "), need delete last one, transactionDate=" + tempItem.getTransactionDate(), false);
            deleteTransactionInfo(tempItem);
        }
        // The insert runs even when the deletion above matched nothing.
        ContentValues values = buildContentValues(item, true);
        insertData(DataModel.BancomatTransactionInfoColumns.contentUri, values);
        LogC.info(logTag, "insertTransactionData succeed", false);
    }

    public final void deleteTransactionInfo(BancomatTransactionItem item) {
        // Matches on the transactionDate column alone, using the item's getTransactionTime value.
        // Every row with that value is removed, whatever its card.
        deleteByColumn(
                DataModel.BancomatTransactionInfoColumns.contentUri,
                "transactionDate",
                item.getTransactionTime());
    }

    public boolean isTransactionExists(String transId) {
        // Checks the transactionId column only, without a card filter.
        return isDataExist(DataModel.BancomatTransactionInfoColumns.contentUri,
                "transactionId",
                transId);
    }


    /**
     * query the latest transactions by digitalCardId
     *
     * @param cardRefId digitalCardId
     * @param maxCount maximum number of transactions, at most 25
     * @return the transactions found
     */
    public List<BancomatTransactionItem> queryTransactions(String cardRefId, int maxCount) {
        List<BancomatTransactionItem> items = new ArrayList<>();
        // A null or empty card id, or a count of zero or less, returns an empty list without
        // querying.
        if (TextUtils.isEmpty(cardRefId) || maxCount <= 0) {
            LogC.info(logTag, "queryTransactionInfo ;cardRefId is empty", false);
            return items;
        }
        // For example, a request for 40 rows becomes 25.
        if (maxCount > maxTransactionCount) {
            maxCount = maxTransactionCount;
        }
        String selection = "digitalCardId = ?";
        String[] selectionArgs = new String[]{cardRefId};

        Cursor transactionCursor = null;
        try {
            transactionCursor = contentResolver.query(
                    DataModel.BancomatTransactionInfoColumns.contentUri,
                    null, selection, selectionArgs, "transactionDate DESC LIMIT " + maxCount);
            items = parseTransactionCursor(transactionCursor);
        } catch (SQLException e) {
            // On SQLException the empty list created above is returned.
            LogC.error(logTag, "queryTransactionInfo sql exception. ");
        } finally {
            if (null != transactionCursor) {
                transactionCursor.close();
            }
        }
        return items;
    }

    public final List<BancomatTransactionItem> parseTransactionCursor(Cursor cursor) {
        List<BancomatTransactionItem> items = new ArrayList<>();
        // A null or empty cursor gives an empty list.
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug(logTag, "iteratorTransactionInfoCursor the cursor is empty", false);
            return items;
        }
        // A freshly queried cursor sits before its first row, so this loop visits every row once.
        while (cursor.moveToNext()) {
            BancomatTransactionItem item = new BancomatTransactionItem();
            item.setDigitalCardId(cursor.getString(getColumnIndex(cursor, "digitalCardId")));
            item.setAmount(cursor.getString(getColumnIndex(cursor, "amount")));
            item.setCurrencyCode(cursor.getString(getColumnIndex(cursor, "currencyCode")));
            item.setDisplayAmount(cursor.getString(getColumnIndex(cursor, "displayAmount")));
            item.setMerchantName(cursor.getString(getColumnIndex(cursor, "merchantName")));
            item.setMerchantPostalCode(cursor.getString(getColumnIndex(cursor, "merchantPostalCode")));
            item.setMerchantType(cursor.getString(getColumnIndex(cursor, "merchantType")));
            item.setTransactionDate(cursor.getString(getColumnIndex(cursor, "transactionDate")));
            item.setTransactionId(cursor.getString(getColumnIndex(cursor, "transactionId")));
            item.setTransactionStatus(cursor.getString(getColumnIndex(cursor, "transactionStatus")));
            item.setTransactionType(cursor.getString(getColumnIndex(cursor, "transactionType")));
            // Only the exact text "1" counts as reported. A null or "0" gives false.
            item.setHasReported(TextUtils.equals(flagTrue, cursor.getString(getColumnIndex(cursor, "hasReported"))));
            items.add(item);
        }
        return items;
    }
}
