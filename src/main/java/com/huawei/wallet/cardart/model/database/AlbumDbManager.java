/*
 * Process-wide access point for the card face album table. A single, lazily created instance wraps
 * a TrafficCardFaceAlbumDBOperator. Album writes and reads, keyed by groupProductId, are passed
 * straight through to that operator.
 */
package com.huawei.wallet.cardart.model.database;

import android.content.Context;
import android.text.TextUtils;

public class AlbumDbManager {
    public static volatile AlbumDbManager instance;
    public final Context context;
    public final TrafficCardFaceAlbumDBOperator operator;

    public AlbumDbManager(Context context) {
        // Keeps the application context so that the long-lived singleton does not hold on to a
        // caller's shorter-lived context.
        this.context = context.getApplicationContext();
        this.operator = new TrafficCardFaceAlbumDBOperator(this.context.getContentResolver());
    }

    public static AlbumDbManager getInstance(Context context) {
        // Double-checked locking on the volatile field creates the instance only once; the context
        // matters only on that first call.
        if (instance == null) {
            synchronized (AlbumDbManager.class) {
                if (instance == null) {
                    instance = new AlbumDbManager(context);
                }
            }
        }
        return instance;
    }

    public void insertOrUpdateAlbum(String groupProductId, String value, long timeStamp) {
        this.operator.insertOrUpdate(groupProductId, value, timeStamp);
    }

    public long getAlbumTimeStamp(String groupProductId) {
        return this.operator.queryAlbumTimeStamp(groupProductId);
    }

    public String getAlbumValue(String groupProductId) {
        // An empty id returns "" without querying the database.
        if (TextUtils.isEmpty(groupProductId)) {
            return "";
        }
        return this.operator.queryAlbumValue(groupProductId);
    }
}
