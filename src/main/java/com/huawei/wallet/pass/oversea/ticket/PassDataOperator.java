/*
 * Wraps an IPassManagerImpl, created per instance, to subscribe a list of pass entries to a
 * callback, unsubscribe that same callback and delete a pass. Subscription runs on the shared
 * thread pool, so loadData returns before any data arrives. unregisterQueryListener removes the
 * callback given at construction.
 */
package com.huawei.wallet.pass.oversea.ticket;

import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.List;

/**
 * 存服卡数据的查询操作类
 */
public class PassDataOperator {
    private List<String> passDataList;
    private IPassManagerImpl passManager;
    private IPassDataCallback callback;

    /**
     * 构造方法
     *
     * @param lstPassData passDataList
     * @param callback    callback
     */
    public PassDataOperator(List<String> lstPassData, IPassDataCallback callback) {
        this.callback = callback;
        this.passDataList = lstPassData;
        passManager = new IPassManagerImpl();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs off the caller's thread, so results reach the caller only through the
                // callback.
                passManager.subscribePassData(passDataList, callback);
            }
        };
        ThreadPoolManager tpm = ThreadPoolManager.getInstance();
        tpm.execute(runnable);
    }

    /**
     * 删除监听
     */
    public void unregisterQueryListener() {
        passManager.unsubscribePassData(callback);
    }

    /**
     * deleteLoyaltyCard
     *
     * @param passId        passId
     * @param serialNumber  serialNumber
     * @return deletePass
     */
    public int deleteLoyaltyCard(String passId, String serialNumber) {
        LogC.i("PassDataOperator", "deleteLoyaltyCard : start", false);
        if (passManager != null) {
            // Passes a fixed reason string for user-initiated deletion and returns the manager's
            // result code unchanged.
            int result = passManager.deletePass(passId, serialNumber, "USER_OPERATION_DELETE_CARD");
            LogC.i("PassDataOperator", "deleteLoyaltyCard : result : " + result, false);
            return result;
        } else {
            LogC.i("PassDataOperator", "deleteLoyaltyCard : passManager == null, return -1", false);
            // -1 signals that no manager was available.
            return -1;
        }

    }
}
