/*
 * Keeps bank card transaction records in the China transaction table of a content provider. Most
 * columns are encrypted on the way in and decrypted on the way out through the NFCAesManager
 * singleton. toContentValues and iteratorTransactionInfoChinaCursor pair record properties with
 * columns whose names differ: the record's transactionStatus is the refreId column, which serves
 * as the lookup and delete key, and its transactionType is tokenId. tokenId, refreId and transDate
 * are stored as plain text and the other six columns are encrypted, so the two mappings must stay
 * matched column by column. Writes only insert, and the query methods return null to signal a
 * failed query.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransactionInfoOperatorChina extends BaseOperator
{
    public static final String TAG = "TransactionInfoOperatorChina";

    public TransactionInfoOperatorChina(ContentResolver paramContentResolver)
    {
        super(paramContentResolver);
    }

    /**
     * Thin wrapper over Cursor.getColumnIndex; a missing column yields -1.
     */
    private int getColumnIndex(Cursor paramCursor, String paramString)
    {
        return paramCursor.getColumnIndex(paramString);
    }

    /**
     * Removes the rows whose refreId equals the argument by first reading them back. For each row
     * with a non-blank transactionStatus it issues a delete on the argument's refreId rather than
     * on that single row. A null or empty result is only logged.
     */
    public void deleteAllTransInfos(String paramString)
    {
        List localList = queryTransactionInfoChinaByReferId(paramString);
        if ((localList != null) && (!localList.isEmpty()))
        {
            Iterator localIterator = localList.iterator();
            while (localIterator.hasNext())
            {
                BankCardTransRecord localBankCardTransRecord = (BankCardTransRecord)localIterator.next();
                // transactionStatus is read from the refreId column, so a blank value here means
                // the row has no key and is skipped with a log.
                if (StringUtil.isEmpty(localBankCardTransRecord.getTransactionStatus(), true))
                    LogC.errorWithFlagRaw(TAG, "deleteAllTransInfos_China, ignore this card info.", false);
                else
                    delete(DataModel.ChinaTransactionInfoColumns.contentUri, "refreId", paramString);
            }
        }
        else
        {
            LogC.debugWithFlag(TAG, "deleteAllTransInfos_China, info is empty.", false);
        }
    }

    /**
     * Inserts each record whose transactionStatus is non-blank. There is no existence check, so a
     * record already stored is inserted again rather than updated.
     */
    public void insertOrUpdateTransactionListData(List<BankCardTransRecord> paramList)
    {
        if ((paramList != null) && (!paramList.isEmpty()))
        {
            Iterator localIterator = paramList.iterator();
            while (localIterator.hasNext())
            {
                BankCardTransRecord localBankCardTransRecord = (BankCardTransRecord)localIterator.next();
                if (!StringUtil.isEmpty(localBankCardTransRecord.getTransactionStatus(), true))
                {
                    LogC.info(TAG, "test...");
                    insert(DataModel.ChinaTransactionInfoColumns.contentUri, toContentValues(localBankCardTransRecord));
                }
                else
                {
                    // Blank transactionStatus is the case logged here as an empty ReferId, because
                    // that property is what fills the refreId column.
                    LogC.errorWithFlagRaw(TAG, "insertOrUpdateTransactionListDataChina, ReferId is empty,ignore this card info.", false);
                }
            }
        }
        else
        {
            LogC.debugWithFlag(TAG, " insertOrUpdateTransactionListDataChina, info is empty.", false);
        }
    }

    /**
     * Maps each remaining row back to a BankCardTransRecord. It decrypts the same six columns that
     * toContentValues encrypts and reads tokenId, refreId and transDate as stored. A null or empty
     * cursor gives an empty list.
     */
    public final List<BankCardTransRecord> iteratorTransactionInfoChinaCursor(Cursor paramCursor)
    {
        ArrayList localArrayList = new ArrayList();
        if ((paramCursor == null) || (paramCursor.getCount() <= 0))
        {
            LogC.debugWithFlag(TAG, "iteratorTransactionInfoChinaCursor the cursor is empty", false);
            return localArrayList;
        }
        while (paramCursor.moveToNext())
        {
            BankCardTransRecord localBankCardTransRecord = new BankCardTransRecord();
            localBankCardTransRecord.setTransactionType(paramCursor.getString(getColumnIndex(paramCursor, "tokenId")));
            localBankCardTransRecord.setTransactionStatus(paramCursor.getString(getColumnIndex(paramCursor, "refreId")));
            // transType holds the encrypted transaction date. Follow this pairing rather than the
            // column names when adding or moving a column.
            localBankCardTransRecord.setTransactionDate(NFCAesManager.getInstance().decrypt(paramCursor.getString(getColumnIndex(paramCursor, "transType"))));
            localBankCardTransRecord.setTransactionTime(paramCursor.getString(getColumnIndex(paramCursor, "transDate")));
            localBankCardTransRecord.setTransactionId(NFCAesManager.getInstance().decrypt(paramCursor.getString(getColumnIndex(paramCursor, "orderNo"))));
            localBankCardTransRecord.setCardAlias(NFCAesManager.getInstance().decrypt(paramCursor.getString(getColumnIndex(paramCursor, "merchantName"))));
            localBankCardTransRecord.setMerchantId(NFCAesManager.getInstance().decrypt(paramCursor.getString(getColumnIndex(paramCursor, "amount"))));
            localBankCardTransRecord.setCurrency(NFCAesManager.getInstance().decrypt(paramCursor.getString(getColumnIndex(paramCursor, "currencyCode"))));
            localBankCardTransRecord.setTotalAmount(NFCAesManager.getInstance().decrypt(paramCursor.getString(getColumnIndex(paramCursor, "totalAmount"))));
            localArrayList.add(localBankCardTransRecord);
        }
        return localArrayList;
    }

    /**
     * Reads every row in the table. It returns null, not an empty list, when the query throws
     * SQLException or SecurityException, and an empty list when the table has no rows, so callers
     * must check for both.
     */
    public List<BankCardTransRecord> queryTransactionInfoChina()
    {
        List<BankCardTransRecord> localList = null;
        Cursor localCursor = null;
        try
        {
            localCursor = this.resolver.query(DataModel.ChinaTransactionInfoColumns.contentUri, null, null, null, null);
            localList = iteratorTransactionInfoChinaCursor(localCursor);
        }
        catch (SQLException localSQLException)
        {
            LogC.errorWithThrowable(TAG, "queryTransactionInfoChina sql exception. ", localSQLException, true);
        }
        catch (SecurityException localSecurityException)
        {
            LogC.errorWithFlagRaw(TAG, "queryTransactionInfoChina sql SecurityException. ", true);
        }
        finally
        {
            if (localCursor != null)
                localCursor.close();
        }
        return localList;
    }

    /**
     * Same as queryTransactionInfoChina, but limited to rows whose refreId equals the argument.
     * The equality match works against the raw argument because toContentValues writes refreId
     * unencrypted.
     */
    public List<BankCardTransRecord> queryTransactionInfoChinaByReferId(String paramString)
    {
        List<BankCardTransRecord> localList = null;
        Cursor localCursor = null;
        try
        {
            localCursor = this.resolver.query(DataModel.ChinaTransactionInfoColumns.contentUri, null, "refreId = ?", new String[] {paramString}, null);
            localList = iteratorTransactionInfoChinaCursor(localCursor);
        }
        catch (SQLException localSQLException)
        {
            LogC.error(TAG, "queryTransactionInfoChina sql exception.");
        }
        catch (SecurityException localSecurityException)
        {
            LogC.errorWithFlagRaw(TAG, "queryTransactionInfoChina sql SecurityException. ", true);
        }
        finally
        {
            if (localCursor != null)
                localCursor.close();
        }
        return localList;
    }

    /**
     * Builds a row from a record, calling the NFCAesManager singleton once for each encrypted
     * column. The record must not be null.
     */
    public final ContentValues toContentValues(BankCardTransRecord paramBankCardTransRecord)
    {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("tokenId", paramBankCardTransRecord.getTransactionType());
        localContentValues.put("refreId", paramBankCardTransRecord.getTransactionStatus());
        localContentValues.put("transType", NFCAesManager.getInstance().encrypt(paramBankCardTransRecord.getTransactionDate()));
        localContentValues.put("transDate", paramBankCardTransRecord.getTransactionTime());
        localContentValues.put("orderNo", NFCAesManager.getInstance().encrypt(paramBankCardTransRecord.getTransactionId()));
        localContentValues.put("merchantName", NFCAesManager.getInstance().encrypt(paramBankCardTransRecord.getCardAlias()));
        localContentValues.put("amount", NFCAesManager.getInstance().encrypt(paramBankCardTransRecord.getMerchantId()));
        localContentValues.put("currencyCode", NFCAesManager.getInstance().encrypt(paramBankCardTransRecord.getCurrency()));
        localContentValues.put("totalAmount", NFCAesManager.getInstance().encrypt(paramBankCardTransRecord.getTotalAmount()));
        return localContentValues;
    }
}
