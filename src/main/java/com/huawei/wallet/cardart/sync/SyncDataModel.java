/*
 * Keeps one shared instance, created lazily. The first time syncCardFaceBinding is called with an
 * account logged in, the instance hands the card face binding query to a pooled thread through
 * GetCardFaceBindingResOperator, together with the caller's SyncTask.
 */
package com.huawei.wallet.cardart.sync;

import android.content.Context;

import com.huawei.wallet.cardart.sync.model.operator.GetCardFaceBindingResOperator;
import com.huawei.wallet.cardart.sync.model.operator.SyncTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;

public class SyncDataModel {
    public static final String TAG = "SyncDataModel";
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile SyncDataModel instance = null;
    public boolean isFirstSync = true;

    public static SyncDataModel getInstance() {
        if (instance == null) {
            synchronized (SyncDataModel.class) {
                if (instance == null) {
                    instance = new SyncDataModel();
                }
            }
        }
        return instance;
    }

    public void syncCardFaceBinding(Context context, SyncTask task) {
        LogC.info(TAG, "TrafficCardFaceModel syncInfoFromService fisrt = " + this.isFirstSync);
        if (!AccountManager.getInstance().isLoggedIn(context)) {
            LogC.info(TAG, "TrafficCardFaceModel syncInfoFromService has not login");
        } else if (this.isFirstSync) {
            ThreadPoolFactory.executeByType(10030, TAG, "GetCardFaceBindingResRunnable", new GetCardFaceBindingResOperator(context, task));
            this.isFirstSync = false;
        }
    }
}
