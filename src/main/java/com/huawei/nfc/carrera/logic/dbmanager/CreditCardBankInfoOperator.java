/*
 * Stores and reads CreditCardBankInfo rows through the content provider at
 * DataModel.CreditCardBankInfoColumns.contentUri, keyed by the bank id in column bankid.
 * insertOrUpdateList writes each entry via CreditCardBankInfo.toContentValues.
 * queryEnabledCardBankInfos reads back the rows with status "1" in order1 order, converts them
 * through toCreditCardBankInfoList and closes the cursor afterwards.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用卡银行卡信息数据库操作类
 */
public class CreditCardBankInfoOperator extends BaseOperator {
    public static final String TAG = "CreditCardBankInfoOperator";

    public CreditCardBankInfoOperator(ContentResolver cr) {
        super(cr);
    }

    /**
     * Upserts each entry by its bank id, turned into a string for the key column: an existing row
     * is updated with every column from toContentValues, and otherwise a new row is inserted. Two
     * entries with the same id, or two ids that both fell back to 0, address the same row. A null
     * or empty list is logged at debug level and ignored.
     */
    public void insertOrUpdateList(List<CreditCardBankInfo> bankInfos) {
        if (null == bankInfos || bankInfos.isEmpty()) {
            LogC.debug(TAG, "insertOrUpdateCreditCardBankInfos, info is empty.");
            return;
        }

        for (CreditCardBankInfo info : bankInfos) {
            if (StringUtil.isEmpty("" + info.getBankId(), true)) {
                LogC.error(TAG, "insertOrUpdateCreditCardBankInfos, ignore this card info.");
                continue;
            }

            Uri uri = DataModel.CreditCardBankInfoColumns.contentUri;
            boolean isExist = isDataExist(uri, "bankid", ""
                    + info.getBankId());
            if (isExist) {
                updateData(uri, "bankid", "" + info.getBankId(),
                        info.toContentValues());
            } else {
                insertData(uri, info.toContentValues());
            }

        }

    }

    /**
     * Looks up each column index once, before the loop, rather than per row. The cursor is read
     * from its current position and left open for the caller to close, and a null or empty cursor
     * yields an empty list. There is no catch here, so an SQLException while reading reaches the
     * caller.
     */
    public final List<CreditCardBankInfo> toCreditCardBankInfoList(Cursor cursor) {
        List<CreditCardBankInfo> bankInfoArrayList = new ArrayList<CreditCardBankInfo>();

        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug(TAG, "iteratorCreditCardBankInfoCursor the cursor is empty");
            return bankInfoArrayList;
        }

        int bankIdIndex = cursor.getColumnIndex("bankid");
        int nameIndex = cursor.getColumnIndex("name");
        int logoIndex = cursor.getColumnIndex("logo");
        int briefIndex = cursor.getColumnIndex("brief");
        int packageIndex = cursor.getColumnIndex("packageName");
        int urlIndex = cursor.getColumnIndex("url");
        int clientVersionIndex = cursor.getColumnIndex("clientVersion");
        int orderIndex = cursor.getColumnIndex("order1");
        int statusIndex = cursor.getColumnIndex("status");
        int updateTimeIndex = cursor.getColumnIndex("updateTime");
        int reservedInfoIndex = cursor.getColumnIndex("reserved_info");

        while (cursor.moveToNext()) {
            CreditCardBankInfo bankInfo = new CreditCardBankInfo();

            bankInfo.setBankId(cursor.getInt(bankIdIndex));
            bankInfo.setName(cursor.getString(nameIndex));
            bankInfo.setLogo(cursor.getString(logoIndex));
            bankInfo.setBrief(cursor.getString(briefIndex));
            bankInfo.setPackageName(cursor.getString(packageIndex));
            bankInfo.setUrl(cursor.getString(urlIndex));
            bankInfo.setClientVersion(cursor.getInt(clientVersionIndex));
            bankInfo.setOrder(cursor.getInt(orderIndex));
            bankInfo.setStatus(cursor.getString(statusIndex));
            bankInfo.setUpdateTime(cursor.getInt(updateTimeIndex));
            bankInfo.setReservedInfo(cursor.getString(reservedInfoIndex));

            bankInfoArrayList.add(bankInfo);
        }
        return bankInfoArrayList;
    }

    /**
     * Returns the enabled banks sorted by order1 ascending, or an empty list when none match. It
     * returns null when the query or the conversion throws SQLException or SecurityException,
     * because the result variable starts as null, so callers must check for null.
     */
    public List<CreditCardBankInfo> queryEnabledCardBankInfos() {
        Cursor cursor = null;
        List<CreditCardBankInfo> creditCardBankInfoList = null;
        try {
            cursor = contentResolver.query(DataModel.CreditCardBankInfoColumns.contentUri, null,
                    "status = ?", new String[]{"1"},
                    "order1 ASC");
            creditCardBankInfoList = toCreditCardBankInfoList(cursor);
        } catch (SQLException e) {
            LogC.errorWithThrowableFlag(TAG, "queryCreditCardBankInfo sql exception. ", e, true);
        } catch (SecurityException se) {
            LogC.errorWithThrowableFlag(TAG, "queryCreditCardBankInfo security exception. ", se, true);
        } finally {
            // Closed in finally so the cursor is released after a successful read and after a
            // caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return creditCardBankInfoList;
    }

}
