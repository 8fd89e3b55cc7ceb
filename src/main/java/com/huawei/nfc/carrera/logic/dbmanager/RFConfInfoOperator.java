package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.database.Cursor;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.List;

/** The rf_conf_info table: one RF configuration per issuer. */
public class RFConfInfoOperator extends BaseOperator {
    public RFConfInfoOperator(ContentResolver resolver) {
        super(resolver);
    }

    public void updateRFConfInfos(List<RFConfInfoItem> items) {
        if (items == null || contentResolver == null) {
            return;
        }
        for (RFConfInfoItem item : items) {
            if (update(DataModel.RFConfInfoColumns.contentUri, DataModel.RFConfInfoColumns.issuerId, item.getIssuerId(),
                item.toContentValues()) <= 0) {
                insert(DataModel.RFConfInfoColumns.contentUri, item.toContentValues());
            }
        }
    }

    public void insertRFConfInfos(List<RFConfInfoItem> items) {
        updateRFConfInfos(items);
    }

    public void deleteRFConfInfos(List<RFConfInfoItem> items) {
        if (items == null || contentResolver == null) {
            return;
        }
        for (RFConfInfoItem item : items) {
            delete(DataModel.RFConfInfoColumns.contentUri, DataModel.RFConfInfoColumns.issuerId, item.getIssuerId());
        }
    }

    public HashMap<String, RFConfInfoItem> queryRFConfInfoMapByKey(String issuerId) {
        return query(DataModel.RFConfInfoColumns.issuerId + " = ?", new String[] {issuerId});
    }

    public HashMap<String, RFConfInfoItem> queryRFConfInfoMap() {
        return query(null, null);
    }

    private HashMap<String, RFConfInfoItem> query(String selection, String[] args) {
        HashMap<String, RFConfInfoItem> map = new HashMap<>();
        if (contentResolver == null) {
            return map;
        }
        try (Cursor cursor = contentResolver.query(DataModel.RFConfInfoColumns.contentUri, null, selection, args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                RFConfInfoItem item = new RFConfInfoItem();
                item.setIssuerId(cursor.getString(cursor.getColumnIndexOrThrow("issuer_id")));
                item.setModel(cursor.getString(cursor.getColumnIndexOrThrow("model")));
                item.setRomVersion(cursor.getString(cursor.getColumnIndexOrThrow("rom_version")));
                item.setRfConfUrl(cursor.getString(cursor.getColumnIndexOrThrow("rf_conf_url")));
                item.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
                map.put(item.getIssuerId(), item);
            }
        } catch (RuntimeException e) {
            LogC.e(TAG, "query rf conf failed: " + e.getClass().getSimpleName(), false);
        }
        return map;
    }
}
