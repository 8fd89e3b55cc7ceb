/*
 * Loads card-area configuration off the UI thread: loadData submits a task to the shared thread
 * pool, and that task asks the CardAreaConfigManager singleton for card data and passes it the
 * stored callback. The callback field is read only when the task runs, so a clearCallback call
 * made before then hands null to getCardData.
 */
package com.huawei.wallet.usercenter.cardarea.main;

import android.app.Activity;

import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.usercenter.cardarea.query.CardAreaConfigManager;
import com.huawei.wallet.usercenter.funicon.query.QueryFunIconConfigCallback;

public class CardAreaDataManager {
    public static final String TAG = "CardAreaDataManager";
    public Activity activity;
    public QueryFunIconConfigCallback callback;

    public CardAreaDataManager(Activity activity, QueryFunIconConfigCallback queryFunIconConfigCallback) {
        this.activity = activity;
        this.callback = queryFunIconConfigCallback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    public void loadData() {
        ThreadPoolFactory.executeByType(10010, TAG, "loadData", new WalletRunnable() {
            @Override
            public void run() {
                // The singleton is given the application context rather than the activity itself.
                CardAreaConfigManager.getInstance(CardAreaDataManager.this.activity.getApplicationContext()).getCardData(CardAreaDataManager.this.callback);
            }
        });
    }
}
