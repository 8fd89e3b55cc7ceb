package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.database.Cursor;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The card_order_info table: when each card reference was ordered. */
public class OrderInfoOperator extends BaseOperator {
    public OrderInfoOperator(ContentResolver resolver) {
        super(resolver);
    }

    public void insertCardOrderInfos(List<CardOrderInfoItem> items) {
        if (items == null || contentResolver == null) {
            return;
        }
        for (CardOrderInfoItem item : items) {
            if (update(DataModel.CardOrderColumns.contentUri, DataModel.CardOrderColumns.referenceId, item.referenceId,
                item.toContentValues()) <= 0) {
                insert(DataModel.CardOrderColumns.contentUri, item.toContentValues());
            }
        }
    }

    public ArrayList<CardOrderInfoItem> queryCardOrderInfos() {
        ArrayList<CardOrderInfoItem> items = new ArrayList<>();
        if (contentResolver == null) {
            return items;
        }
        try (Cursor cursor = contentResolver.query(DataModel.CardOrderColumns.contentUri, null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                items.add(new CardOrderInfoItem(cursor.getString(cursor.getColumnIndexOrThrow("reference_id")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))));
            }
        } catch (RuntimeException e) {
            LogC.e(TAG, "query orders failed: " + e.getClass().getSimpleName(), false);
        }
        return items;
    }

    public Map<String, Long> queryOrderTimestamps() {
        Map<String, Long> map = new HashMap<>();
        for (CardOrderInfoItem item : queryCardOrderInfos()) {
            map.put(item.referenceId, item.timestamp);
        }
        return map;
    }

    public void deleteOrderInfoByKey(String referenceId) {
        if (contentResolver != null) {
            delete(DataModel.CardOrderColumns.contentUri, DataModel.CardOrderColumns.referenceId, referenceId);
        }
    }

    public void deleteCardOrderInfo(String referenceId) {
        deleteOrderInfoByKey(referenceId);
    }

    public void clearCardOrderInfos() {
        if (contentResolver != null) {
            deleteAll(DataModel.CardOrderColumns.contentUri);
        }
    }
}
