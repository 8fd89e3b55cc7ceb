/*
 * Keeps one process-wide manager that caches the first stored ChinaGo card record and routes
 * writes through ChinaGoInfoOperator. Every read or write of the cached cardInfo happens under
 * stateLock, and each write is followed by a reload so the cache matches storage.
 */
package com.huawei.wallet.nfc.bankcard.chinago.model.db;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.chinago.model.bean.DBChinaGoCardInfo;

public final class DBChinaGoManager extends WalletProcessTrace {
    public static final String TAG = "DBChinaGoManager";
    public static volatile DBChinaGoManager instance = null;
    public static final byte[] INSTANCE_LOCK = new byte[0];
    public static final Object stateLock = new Object();
    public DBChinaGoCardInfo cardInfo = null;
    public final Context context;
    public ChinaGoInfoOperator operator;

    public DBChinaGoManager(Context context) {
        // An Activity is swapped for its application context, so the singleton does not hold on to
        // an Activity.
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        this.operator = new ChinaGoInfoOperator(this.context.getContentResolver());
        synchronized (stateLock) {
            this.cardInfo = loadCardInfo();
        }
    }

    /**
     * Double-checked locking on the volatile instance; the context passed on later calls is
     * ignored once the instance exists.
     */
    public static DBChinaGoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new DBChinaGoManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * After clearing the table the reload normally finds no record, so the cache becomes null.
     */
    public void refreshCardInfo() {
        synchronized (stateLock) {
            this.operator.clearRecords();
            this.cardInfo = loadCardInfo();
        }
    }

    public final DBChinaGoCardInfo loadCardInfo() {
        DBChinaGoCardInfo chinaGoCardInfo = this.operator.getLocalCardInfo();
        LogC.k(TAG, getSubProcessPrefix() + " getChinaGoInfo success ");
        return chinaGoCardInfo;
    }

    public DBChinaGoCardInfo getCardInfo() {
        synchronized (stateLock) {
            return this.cardInfo;
        }
    }

    /**
     * Queries storage directly instead of the cache, so it reflects rows written outside this
     * manager.
     */
    public boolean hasCardInfo() {
        synchronized (stateLock) {
            return this.operator.getLocalCardInfo() != null;
        }
    }

    public void saveCardInfo(DBChinaGoCardInfo cardInfo) {
        synchronized (stateLock) {
            this.operator.insertOrUpdateChinaGoInfo(cardInfo);
            this.cardInfo = loadCardInfo();
        }
    }
}
