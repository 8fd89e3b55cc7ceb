/*
 * Holds an order's reference id and timestamp and turns them into ContentValues under the columns
 * reference_id and timestamp.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentValues;

public class CardOrderInfoItem {
    public String referenceId;

    /**
     * CardOrderItemComparator sorts by this value, larger first.
     */
    public long timestamp;

    public CardOrderInfoItem(String referenceId, long timestamp) {
        this.referenceId = referenceId;
        this.timestamp = timestamp;
    }

    public CardOrderInfoItem() {
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("reference_id", this.referenceId);
        values.put("timestamp", this.timestamp);
        return values;
    }
}
