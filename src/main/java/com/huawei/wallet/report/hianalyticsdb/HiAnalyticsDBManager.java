/*
 * Gives callers one shared entry point to the analytics table: a lazily created singleton that
 * forwards each call to its own HiAnalyticsOperator. Fixed choices are made here, such as ordering
 * by generate_trans_id ascending and passing no condition columns, so callers pass only an item, a
 * count or a limit.
 */
package com.huawei.wallet.report.hianalyticsdb;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class HiAnalyticsDBManager {
    public static final String TAG = "HiAnalyticsDBManager";
    public static final Object lock = new Object();
    public static volatile HiAnalyticsDBManager instance;
    public final HiAnalyticsOperator operator = new HiAnalyticsOperator();

    /**
     * Double-checked locking. The volatile field lets the unlocked first check see a fully built
     * instance, and the lock stops two threads from each creating one.
     */
    public static HiAnalyticsDBManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HiAnalyticsDBManager();
                }
            }
        }
        return instance;
    }

    public List<HiAnalyticsReportFailInfoItem> getItemsWithLimit(String limitStr) {
        return this.operator.getItemsWithLimit(limitStr);
    }

    /**
     * Only IllegalStateException is caught and logged; other runtime errors reach the caller.
     */
    public void insertItem(HiAnalyticsReportFailInfoItem item) {
        try {
            this.operator.insertItem(item);
        } catch (IllegalStateException e) {
            LogC.e(TAG, "insertItemData insert IllegalStateException");
        }
    }

    public void clearCache() {
        this.operator.deleteAll();
    }

    public void deleteItem(String flag, String transId) {
        this.operator.deleteItem(flag, transId);
    }

    public boolean deleteFirstItem(int num) {
        return this.operator.deleteFirst(null, null, "generate_trans_id", true, num);
    }

    /**
     * The argument becomes the text of the LIMIT clause, and the null column falls back to id in
     * the operator.
     */
    public void deleteMoreItems(String transId) {
        this.operator.deleteMoreItems(null, transId);
    }

    public List<HiAnalyticsReportFailInfoItem> queryItems() {
        return this.operator.queryItems(null, null, "generate_trans_id", true);
    }
}
