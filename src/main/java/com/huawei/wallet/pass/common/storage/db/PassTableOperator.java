/*
 * Maps PassInfo objects to rows of spcardinfo, keyed by transactionId. On write, the user id is
 * encrypted through InvoiceDataAdapter and the pass data through NFCAesManager. On read, the pass
 * data is decrypted, and a row that fails to decrypt is rewritten. The getAllItems override
 * deletes rows whose pass data is not JSON. Updates match on the pass's own transaction id, plus
 * any extra conditions the caller supplies.
 */
package com.huawei.wallet.pass.common.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.logic.invoice.InvoiceDataAdapter;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * pass card info table operator
 */
public class PassTableOperator extends BaseTableOperator<PassInfo> {
    @Override
    public void setTableName() {
        tableName = PassTableConfig.TABLE_NAME;
    }

    @Override
    public ContentValues getContentValuesByObj(PassInfo pass) {
        ContentValues cacheDatas = new ContentValues();
        // Only these columns are written; other PassConfigInfo names, such as FORMAT_VERSION, have
        // no column in the table.
        cacheDatas.put(PassConfigInfo.TRANSACTION_ID, pass.getTransactionId());
        String userId = pass.getUserId();
        String cipherText = InvoiceDataAdapter.encryptUserId(userId);
        // As a side effect, the caller's PassInfo keeps the encrypted user id after this call.
        pass.setUserId(cipherText);
        cacheDatas.put(PassConfigInfo.USER_ID, pass.getUserId());
        cacheDatas.put(PassConfigInfo.USER_ID_3RD, pass.getUserId3rd());
        cacheDatas.put(PassConfigInfo.STATUS, Integer.valueOf(pass.getStatus()));
        cacheDatas.put(PassConfigInfo.SRC_SYSTEM, pass.getSrcSystem());
        cacheDatas.put(PassConfigInfo.SRC_SYSTEM_PASS_ID, pass.getSrcSystemPassId());
        cacheDatas.put(PassConfigInfo.PASS_ID_DIGEST, pass.getPassIdDigest());
        cacheDatas.put(PassConfigInfo.PASS_TYPE, pass.getPassType());
        cacheDatas.put(PassConfigInfo.REVISION, pass.getRevision());
        String passdataInfo = pass.getPassDataInfo();
        // Pass data is stored encrypted; getItem reverses this step on read.
        passdataInfo = NFCAesManager.getInstance().encrypt(passdataInfo);
        cacheDatas.put(PassConfigInfo.PASS_DATA, passdataInfo);
        return cacheDatas;
    }

    @Override
    public String getDetailUpdateKeyBySql(PassInfo pass, String[] whereCondition, String[] whereValues) {
        // Example: for a pass with transaction id "t1" and whereCondition {"transactionId"}, the
        // base update produces "transactionId = 't1' and transactionId =  ? " and binds its value
        // array.
        return getUpdateWhereBySql(PassConfigInfo.TRANSACTION_ID, pass.getTransactionId(), whereCondition, whereValues);
    }

    @Override
    public PassInfo getItem(Cursor cursor) {
        PassInfo data = new PassInfo();

        String idigest = cursor.getString(cursor.getColumnIndex(PassConfigInfo.PASS_ID_DIGEST));
        String passType = cursor.getString(cursor.getColumnIndex(PassConfigInfo.PASS_TYPE));
        String revision = cursor.getString(cursor.getColumnIndex(PassConfigInfo.REVISION));
        String scrSyst = cursor.getString(cursor.getColumnIndex(PassConfigInfo.SRC_SYSTEM));
        String scrPassid = cursor.getString(cursor.getColumnIndex(PassConfigInfo.SRC_SYSTEM_PASS_ID));
        // The stored user id is set on the object as read, without decryption.
        String userId = cursor.getString(cursor.getColumnIndex(PassConfigInfo.USER_ID));
        String userIdthrid = cursor.getString(cursor.getColumnIndex(PassConfigInfo.USER_ID_3RD));
        int status = cursor.getInt(cursor.getColumnIndex(PassConfigInfo.STATUS));
        String translationId = cursor.getString(cursor.getColumnIndex(PassConfigInfo.TRANSACTION_ID));
        String passdata = cursor.getString(cursor.getColumnIndex(PassConfigInfo.PASS_DATA));

        data.setTransactionId(translationId);
        data.setUserId(userId);
        data.setUserId3rd(userIdthrid);
        data.setRevision(revision);
        data.setSrcSystem(scrSyst);
        data.setSrcSystemPassId(scrPassid);
        data.setPassIdDigest(idigest);
        data.setPassType(passType);
        data.setStatus(status);
        data.setPassDataInfo(passdata);

        String passDataInfo = data.getPassDataInfo();
        String decryptPassInfo = NFCAesManager.getInstance().decrypt(passDataInfo);
        // An empty decrypt result means the stored text could not be decrypted. The row is then
        // rewritten through update, which passes the raw stored text, and the stored user id,
        // through getContentValuesByObj, so both are encrypted again. The returned object still
        // carries the raw pass text, and this write happens while the caller's cursor is open.
        if (!TextUtils.isEmpty(decryptPassInfo)) {
            data.setPassDataInfo(decryptPassInfo);
        } else {
            update(data, new String[]{PassConfigInfo.TRANSACTION_ID}, new String[]{data.getTransactionId()});
            data.setPassDataInfo(passDataInfo);
        }
        return data;
    }

    /**
     * delete the invoice data by transactionId
     *
     * @param transactionId trasactionID
     */
    public void deleteInvoiceByTransactionId(String transactionId) {
        delete(PassConfigInfo.TRANSACTION_ID, transactionId);
    }

    @Override
    public List<PassInfo> getAllItems(String[] whereArgs, String[] whereValues, String sortColumn, boolean isAsc) {
        List<PassInfo> invoices = super.getAllItems(whereArgs, whereValues, sortColumn, isAsc);
        List<PassInfo> allItems = new ArrayList<>();
        // Rows whose pass data is not JSON are deleted as a side effect of reading. The method
        // returns null when the base query found nothing or failed, and an empty list when every
        // row was invalid.
        if (invoices != null && invoices.size() > 0) {
            for (PassInfo pass : invoices) {
                if (GsonHelper.isJson(pass.getPassDataInfo())) {
                    allItems.add(pass);
                } else {
                    LogC.info("PassTableOperator", "getAllItems : passType = " + pass.getPassType() + ", invalid passdata, delete it", false);
                    delete(PassConfigInfo.TRANSACTION_ID, pass.getTransactionId());
                }
            }
        } else {
            return null;
        }
        return allItems;
    }

    /**
     * get pass info by its key
     *
     * @param key   column name
     * @param value value
     * @return pass info
     */
    public PassInfo getPassDataByKey(String key, String value) {
        // key is passed as getDataByKey's keyId, the column name, and value as its keyName, the
        // bound argument.
        return getDataByKey(key, value);
    }
}
