/*
 * Stores and reads payment transaction records through a content provider table, encrypting the
 * amount, discount, currency, code, merchant and tip columns with the shared AES manager while
 * refID, transmissionDate, transFlag and trans_type stay plain text. insertOrUpdate turns an item
 * into ContentValues through toContentValues and then updates or inserts a row. queryByRefId reads
 * rows back through readItems, which decrypts the same columns. One shared instance is built when
 * the class loads.
 */
package com.huawei.wallet.business.financialcommon.api.umps.transaction.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.dbmanager.BaseOperator;
import com.huawei.nfc.carrera.storage.db.tableinfo.UMPSTransactionInfoTable;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.UmpsMerchantUtil;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem.TransType;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

public class UMPSTransactionInfoOperator extends BaseOperator {
    public static final String logTag = "UMPSTransactionInfoOperator";
    /**
     * Built from BaseCommonContext's context when the class loads, so that context must already be
     * available the first time this class is touched; callers reach this one instance through
     * getInstance.
     */
    public static UMPSTransactionInfoOperator instance = new UMPSTransactionInfoOperator(BaseCommonContext.getContext().getContentResolver());

    public UMPSTransactionInfoOperator(ContentResolver activityRef) {
        super(activityRef);
    }

    public static UMPSTransactionInfoOperator getInstance() {
        return instance;
    }

    /**
     * Removes every row of the table; SQL and permission failures are only logged, so the caller
     * gets no sign that the delete failed.
     */
    public void deleteAll() {
        try {
            this.activityRef.delete(UMPSTransactionInfoTable.CONTENT_URI, null, null);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(logTag, "deleteAllUMPSTransactionInfo sql exception ", false);
        } catch (SecurityException e2) {
            LogC.errorWithFlagRaw(logTag, "deleteAllUMPSTransactionInfo security exception ", false);
        }
    }

    /**
     * Only CONSUME, CONSUME_CANCEL and pre-authorisations accepted by shouldSaveAsPreAuthority are
     * stored; REFUND, REJECT and the other pre-authorisation types are logged and dropped. The
     * type comes from getTransType, so a transCodeConv of "CC" saves the item as a cancel even if
     * its transType field says REFUND.
     */
    public void insertOrUpdate(UMPSTransactionItem info) {
        if (info == null) {
            LogC.info(logTag, " insertOrUpdateUMPSTransaction, info is empty.");
            return;
        }
        LogC.info(logTag, " insertOrUpdateUMPSTransaction, TransType = " + info.getTransType());
        if (info.getTransType() == TransType.CONSUME || info.getTransType() == TransType.CONSUME_CANCEL
                || shouldSaveAsPreAuthority(info)) {
            // A row with the same refID and transmission date is updated; otherwise one is added.
            ContentValues values = toContentValues(info);
            // update returns the number of rows changed; zero or less means no row matched, so the
            // same values are inserted as a new row. The key values are passed unencrypted, which
            // is why toContentValues stores refID and transmissionDate without encryption.
            if (update(UMPSTransactionInfoTable.CONTENT_URI, "refID", "transmissionDate",
                    new String[]{info.getRefId(), String.valueOf(info.getTransmissionDate())}, values) <= 0) {
                insert(UMPSTransactionInfoTable.CONTENT_URI, values);
            }
        }
    }

    /**
     * True only for a pre-authorisation when UmpsMerchantUtil reports the HK service country and
     * lists the merchant name as whitelisted; a PRE_AUTHORITY item from any other merchant returns
     * false and insertOrUpdate skips it.
     */
    public final boolean shouldSaveAsPreAuthority(UMPSTransactionItem info) {
        return info.getTransType() == TransType.PRE_AUTHORITY && UmpsMerchantUtil.isServiceCountryHk() && UmpsMerchantUtil.isWhiteListMerchant(info.getMerchantName());
    }

    /**
     * Returns the stored transactions for the given reference id, newest first;
     * an empty list for an empty id, or null if the query fails.
     */
    public List<UMPSTransactionItem> queryByRefId(String refId) {
        if (TextUtils.isEmpty(refId)) {
            return new ArrayList<>();
        }
        List<UMPSTransactionItem> items = null;
        Cursor c = null;
        try {
            // refId is bound as a selection argument and compared with the unencrypted refID
            // column written by toContentValues.
            c = this.activityRef.query(UMPSTransactionInfoTable.CONTENT_URI, null, "refID = ?", new String[]{refId}, "transmissionDate DESC ");
            items = readItems(c);
        } catch (SQLException | SecurityException e) {
            LogC.errorWithFlagRaw(logTag, "queryUMPSTransactionInfo sql exception. ", false);
        } finally {
            // Closed in finally so the cursor is released whether reading succeeded or threw.
            if (c != null) {
                c.close();
            }
        }
        return items;
    }

    /**
     * Delegates unchanged to queryByRefId, so its empty-list and null results apply here as well.
     */
    public List<UMPSTransactionItem> queryTransactions(String refId) {
        return queryByRefId(refId);
    }

    /**
     * Builds one item per remaining cursor row; a null or empty cursor yields an empty list, never
     * null. Each encrypted column is decrypted back to text, mirroring toContentValues column for
     * column.
     */
    private List<UMPSTransactionItem> readItems(Cursor cursor) {
        List<UMPSTransactionItem> result = new ArrayList();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debugWithFlag(logTag, "iteratorUMPSTransactionInfoCursor the cursor is empty", false);
        } else {
            while (cursor.moveToNext()) {
                UMPSTransactionItem record = new UMPSTransactionItem();
                record.setRefId(cursor.getString(getColumnIndex(cursor, "refID")));
                record.setOriginalAmount(NFCAesManager.getInstance().decrypt(cursor.getString(getColumnIndex(cursor, "originalAmount"))));
                record.setTrxAmt(NFCAesManager.getInstance().decrypt(cursor.getString(getColumnIndex(cursor, "trxAmt"))));
                record.setDiscount(NFCAesManager.getInstance().decrypt(cursor.getString(getColumnIndex(cursor, "discount"))));
                record.setTrxCurrency(NFCAesManager.getInstance().decrypt(cursor.getString(getColumnIndex(cursor, "trxCurrency"))));
                record.setTransCode(NFCAesManager.getInstance().decrypt(cursor.getString(getColumnIndex(cursor, "transCode"))));
                record.setTransCodeConv(NFCAesManager.getInstance().decrypt(cursor.getString(getColumnIndex(cursor, "transCodeConv"))));
                record.setMerchantName(NFCAesManager.getInstance().decrypt(cursor.getString(getColumnIndex(cursor, "merchantName"))));
                record.setTransTip(NFCAesManager.getInstance().decrypt(cursor.getString(getColumnIndex(cursor, "transTip"))));
                record.setTransmissionDate(cursor.getLong(getColumnIndex(cursor, "transmissionDate")));
                record.setTransFlag(cursor.getString(getColumnIndex(cursor, "transFlag")));
                // trans_type holds the enum name written by toContentValues, such as
                // "PRE_AUTHORITY"; an unrecognised name is logged and the record keeps its CONSUME
                // default. The transCodeConv read above can still override it through
                // getTransType.
                String transType = cursor.getString(getColumnIndex(cursor, "trans_type"));
                try {
                    record.setTransType(TransType.valueOf(transType));
                } catch (IllegalArgumentException e) {
                    LogC.info(logTag, "UMPSTransactionItem.TransType.valueOf IllegalArgumentException " + transType);
                }
                result.add(record);
            }
        }
        return result;
    }

    /**
     * Builds the column values for one row; trans_type is written only when getTransType returns a
     * type, so a row may lack it.
     */
    public final ContentValues toContentValues(UMPSTransactionItem info) {
        ContentValues values = new ContentValues();
        values.put("refID", info.getRefId());
        values.put("originalAmount", NFCAesManager.getInstance().encrypt(info.getOriginalAmount()));
        values.put("trxAmt", NFCAesManager.getInstance().encrypt(info.getTrxAmt()));
        values.put("discount", NFCAesManager.getInstance().encrypt(info.getDiscount()));
        values.put("trxCurrency", NFCAesManager.getInstance().encrypt(info.getTrxCurrency()));
        values.put("transCode", NFCAesManager.getInstance().encrypt(info.getTransCode()));
        values.put("transCodeConv", NFCAesManager.getInstance().encrypt(info.getTransCodeConv()));
        values.put("merchantName", NFCAesManager.getInstance().encrypt(info.getMerchantName()));
        values.put("transTip", NFCAesManager.getInstance().encrypt(info.getTransTip()));
        values.put("transmissionDate", Long.valueOf(info.getTransmissionDate()));
        values.put("transFlag", info.getTransFlag());
        if (info.getTransType() != null) {
            values.put("trans_type", info.getTransType().toString());
        }
        return values;
    }

    /**
     * Looks the column up by name; Cursor returns -1 when no such column exists.
     */
    private int getColumnIndex(Cursor cursor, String columnName) {
        return cursor.getColumnIndex(columnName);
    }
}
