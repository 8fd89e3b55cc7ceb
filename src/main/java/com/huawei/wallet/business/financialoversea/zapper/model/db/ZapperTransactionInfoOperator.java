/*
 * Stores and loads transaction records in a local content table, keyed by reference id.
 * toContentValues and toItemList mirror each other: they write and read the same column names,
 * keep refID and transmissionDate in plain form, and pass the four text details through
 * NFCAesManager, encrypting on write and decrypting on read. If a column is renamed or an
 * encryption step changed on one side, the other side must match, or reads return wrong or
 * undecodable values.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.dbmanager.BaseOperator;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.ZapperTransactionItem;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class ZapperTransactionInfoOperator extends BaseOperator {

    public static final String TAG = "ZapperTransactionInfoOperator";

    /**
     * 构造函数
     */
    public ZapperTransactionInfoOperator() {
        super(null);
    }

    private int getColumnIndex(Cursor cursor, String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    /**
     * 根据游标获取Transaction列表
     *
     * @param cursor 游标相关定义位置
     * @return 对应的交易列表
     */
    private List<ZapperTransactionItem> toItemList(Cursor cursor) {
        // Starts empty, so a null or row-less cursor yields an empty list rather than null.
        List<ZapperTransactionItem> transResults = new ArrayList<ZapperTransactionItem>();
        if (cursor != null && cursor.getCount() > 0) {
            // A cursor begins before its first row, so moveToNext visits each row once in the
            // cursor's order, which is newest first when queryTransactions is the caller.
            while (cursor.moveToNext()) {
                ZapperTransactionItem zapperTransactionItem = new ZapperTransactionItem();
                zapperTransactionItem.setRefId(cursor.getString(getColumnIndex(cursor,
                        "refID")));
                zapperTransactionItem.setOriginalAmount(decryptField(cursor.getString(getColumnIndex(cursor,
                        "originalAmount"))));
                zapperTransactionItem.setDiscount(decryptField(cursor.getString(getColumnIndex(cursor,
                        "discount"))));
                zapperTransactionItem.setCurrency(decryptField(cursor.getString(getColumnIndex(cursor,
                        "trxCurrency"))));
                zapperTransactionItem.setMerchantName(decryptField(cursor.getString(getColumnIndex(cursor,
                        "merchantName"))));
                zapperTransactionItem.setTransmissionDate(cursor.getLong(getColumnIndex(cursor,
                        "transmissionDate")));
                transResults.add(zapperTransactionItem);
            }
        } else {
            LogC.debugWithFlag(TAG, "iteratorTransactionInfoCursor the cursor is empty", false);
        }
        return transResults;
    }

    /**
     * 加密字段
     *
     * @param colValue 明文
     * @return 密文
     */
    private static String encryptField(String colValue) {
        return NFCAesManager.getInstance().encrypt(colValue);
    }

    /**
     * 解密字段
     *
     * @param colValue 密文
     * @return 明文
     */
    private static String decryptField(String colValue) {
        return NFCAesManager.getInstance().decrypt(colValue);
    }

    /**
     * 清空Zapper数据库TransactionInfo表
     */
    public void clearTransactions() {
        // Calls the base class's deleteAll on the table URI, whatever the reference id.
        deleteAll(DataModel.ZaaperTransactionInfoColumns.contentUri);
    }

    /**
     * 保存Transaction到Zapper数据库
     */
    public void saveTransaction(ZapperTransactionItem zapperTransactionItem) {
        // A null item is ignored and nothing is written.
        if (zapperTransactionItem == null) {
            return;
        }

        insert(DataModel.ZaaperTransactionInfoColumns.contentUri,
                toContentValues(zapperTransactionItem));
    }

    /**
     * 传入参考Id，获取该Id最近的limit条交易记录
     */
    public List<ZapperTransactionItem> queryTransactions(String refId, int limit) {
        Cursor transactionCursor = null;
        List<ZapperTransactionItem> itemList = new ArrayList<ZapperTransactionItem>();
        // An empty or null reference id returns an empty list without touching the table.
        if (TextUtils.isEmpty(refId)) {
            return itemList;
        }
        try {
            //按交易时间倒序
            String sortOrder = "transmissionDate DESC LIMIT " + limit;
            String selection = "refID = ?";
            transactionCursor = activityRef.query(DataModel.ZaaperTransactionInfoColumns.contentUri,
                    null, selection, new String[]{refId}, sortOrder);
            itemList = toItemList(transactionCursor);

        } catch (SQLException sqlException) {
            // On an SQL error, the empty list created at the start is returned, so callers cannot
            // tell a failure from having no data.
            LogC.errorWithThrowableFlag(TAG, "queryTransactionInfo sql exception. ", sqlException, true);
        } finally {
            // Runs on both success and failure, so the cursor is released whatever happened.
            if (transactionCursor != null) {
                transactionCursor.close();
            }
        }
        return itemList;
    }

    /**
     * 转换成数据库要存储的类型
     */
    public final ContentValues toContentValues(ZapperTransactionItem zapperTransactionItem) {
        ContentValues contentValues = new ContentValues();
        // Left unencrypted so that queryTransactions can match it with "refID = ?".
        contentValues.put("refID", zapperTransactionItem.getRefId());
        // Each text detail is encrypted before it is stored, and toItemList decrypts the same four
        // columns.
        contentValues.put("originalAmount", encryptField(zapperTransactionItem.getOriginalAmount()));
        contentValues.put("discount", encryptField(zapperTransactionItem.getDiscount()));
        contentValues.put("trxCurrency", encryptField(zapperTransactionItem.getCurrency()));
        contentValues.put("merchantName", encryptField(zapperTransactionItem.getMerchantName()));
        // Stored as a plain number so that the DESC ordering in queryTransactions sorts by time.
        contentValues.put("transmissionDate", zapperTransactionItem.getTransmissionDate());
        return contentValues;
    }


}
