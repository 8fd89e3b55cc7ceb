/*
 * Stores and reads card transaction records through the app's content resolver, in the table
 * behind DataModel.ZaaperTransactionInfoColumns.contentUri. On insert, an item is flattened into
 * ContentValues. Its amount, discount, currency and merchant name are encrypted by NFCAesManager,
 * while the card reference and transmission date stay plain. On query, the rows for one card
 * reference are read back newest first and those four fields are decrypted. Query and delete log
 * database errors rather than throw them.
 */
package com.huawei.wallet.bankcard.zapper.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.dbmanager.BaseOperator;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.bankcard.zapper.model.bean.ZapperTransactionItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

public class ZapperTransactionInfoOperator extends BaseOperator {
    private static final String logTag = ZapperTransactionInfoOperator.class.getSimpleName();

    /**
     * Takes its ContentResolver from the application object held by BaseCommonContext, so that
     * application must be set before an instance is built.
     */
    public ZapperTransactionInfoOperator() {
        super(BaseCommonContext.getApplication().getContentResolver());
    }

    /**
     * Returns at most limit records for cardRefId, newest transmissionDate first; a null or empty
     * cardRefId returns an empty list without touching the database.
     */
    public List<ZapperTransactionItem> queryTransactionInfo(String cardRefId, int limit) {
        List<ZapperTransactionItem> list = new ArrayList();
        Cursor cursor = null;
        if (!TextUtils.isEmpty(cardRefId)) {
            try {
                // The limit travels inside the sort-order argument, so a limit of 10 yields
                // "transmissionDate DESC LIMIT 10"; the card reference is bound as a selection
                // argument rather than joined into the selection text.
                cursor = mContentResolver.query(DataModel.ZaaperTransactionInfoColumns.contentUri, null, "refID = ?", new String[]{cardRefId}, "transmissionDate DESC LIMIT " + limit);
                list = readTransactionItems(cursor);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SQLException e) {
                LogC.e(logTag, "queryTransactionInfo sql exception. ", e, true);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        return list;
    }

    /**
     * Deletes every row in the table, since both selection and its arguments are null; the number
     * removed is only logged, and a SQLException is logged, not thrown.
     */
    public void deleteAllTransRecords() {
        try {
            LogC.i(logTag, "deleteAllTransRecords count = " + mContentResolver.delete(DataModel.ZaaperTransactionInfoColumns.contentUri, null, null));
        } catch (SQLException e) {
            LogC.e(logTag, "deleteAllTransRecords sql exception. ", e, true);
        }
    }

    /**
     * A null item is ignored; otherwise the row is written through BaseOperator.insertRecordInfo.
     */
    public void insertTransactionData(ZapperTransactionItem zapperTransactionItem) {
        if (zapperTransactionItem != null) {
            insertRecordInfo(DataModel.ZaaperTransactionInfoColumns.contentUri, buildContentValues(zapperTransactionItem));
        }
    }

    /**
     * Walks the cursor from its starting position with moveToNext, building one item per row; a
     * null cursor or one with no rows gives an empty list.
     */
    private List<ZapperTransactionItem> readTransactionItems(Cursor cursor) {
        List<ZapperTransactionItem> list = new ArrayList();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.d(logTag, "iteratorTransactionInfoCursor the cursor is empty", false);
        } else {
            while (cursor.moveToNext()) {
                ZapperTransactionItem zapperTransactionItem = new ZapperTransactionItem();
                // refID and transmissionDate are read as stored, while the next four columns hold
                // ciphertext written by buildContentValues and go through decryptValue.
                zapperTransactionItem.setCardRefId(cursor.getString(columnIndexOf(cursor, "refID")));
                zapperTransactionItem.setOriginalAmount(decryptValue(cursor.getString(columnIndexOf(cursor, "originalAmount"))));
                zapperTransactionItem.setDiscount(decryptValue(cursor.getString(columnIndexOf(cursor, "discount"))));
                zapperTransactionItem.setTrxCurrency(decryptValue(cursor.getString(columnIndexOf(cursor, "trxCurrency"))));
                zapperTransactionItem.setMerchantName(decryptValue(cursor.getString(columnIndexOf(cursor, "merchantName"))));
                zapperTransactionItem.setTransmissionDate(cursor.getLong(columnIndexOf(cursor, "transmissionDate")));
                list.add(zapperTransactionItem);
            }
        }
        return list;
    }

    private int columnIndexOf(Cursor cursor, String str) {
        return cursor.getColumnIndex(str);
    }

    /**
     * Mirrors readTransactionItems column for column: the same four text fields are encrypted here
     * and decrypted there, so adding or renaming a column means changing both methods.
     */
    private ContentValues buildContentValues(ZapperTransactionItem zapperTransactionItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("refID", zapperTransactionItem.getCardRefId());
        contentValues.put("originalAmount", encryptValue(zapperTransactionItem.getOriginalAmount()));
        contentValues.put("discount", encryptValue(zapperTransactionItem.getDiscount()));
        contentValues.put("trxCurrency", encryptValue(zapperTransactionItem.getTrxCurrency()));
        contentValues.put("merchantName", encryptValue(zapperTransactionItem.getMerchantName()));
        // Stored as a plain long, the value that queryTransactionInfo sorts on for its
        // newest-first order.
        contentValues.put("transmissionDate", Long.valueOf(zapperTransactionItem.getTransmissionDate()));
        return contentValues;
    }

    /**
     * encryptPersistent here pairs with descryptPersistent in decryptValue, both on the shared
     * NFCAesManager instance.
     */
    private static String encryptValue(String str) {
        return NFCAesManager.getInstance().encryptPersistent(str);
    }

    private static String decryptValue(String str) {
        return NFCAesManager.getInstance().descryptPersistent(str);
    }
}
