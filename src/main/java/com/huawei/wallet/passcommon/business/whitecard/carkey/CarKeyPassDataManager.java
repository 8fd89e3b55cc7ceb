/*
 * Loads car-key pass data in the background and hands it to a CarKeyPassDataCallback. loadData
 * submits queryCarKeyPasses to the thread pool. That asks IPassManagerImpl for passes of two fixed
 * type ids, passing on the forceRefresh flag from the constructor. The manager reports back
 * through the passDataCallback field, which forwards the list. unregisterCallback removes that
 * same field instance, so it must stay the object handed to queryPassDataByTypes.
 */
package com.huawei.wallet.passcommon.business.whitecard.carkey;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.whitecard.carkey.callback.CarKeyPassDataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 车钥匙INS卡数据管理类
 */
public class CarKeyPassDataManager {
    public static final String TAG = "CarKeyPassDataManager";

    public Context context;

    public IPassManagerImpl passManager;

    public CarKeyPassDataCallback callback;

    public boolean forceRefresh;

    /**
     * A null list becomes an empty one, and the result is copied into a new ArrayList, so the
     * consumer always receives a non-null list separate from the one the manager passed in. With
     * no callback set, the data is only logged and dropped.
     */
    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            if (list == null) {
                LogC.warn(TAG, "notifyResult: iPassDataCallback : list == null", false);
                list = new ArrayList<>();
            }
            List<IPassData> passDataList = new ArrayList<>(list);
            LogC.info(TAG, "notifyResult: list.size = " + passDataList.size(), false);
            if (callback != null) {
                callback.onPassDataLoaded(passDataList);
            }
        }
    };

    /**
     * 创建管理类，默认不强制刷新
     *
     * @param context 上下文
     * @param callback 数据回调
     */
    public CarKeyPassDataManager(Context context, CarKeyPassDataCallback callback) {
        this(context, callback, false);
    }

    /**
     * 创建管理类，Activity上下文会替换为应用上下文
     *
     * @param context 上下文
     * @param callback 数据回调
     * @param forceRefresh 是否需要强制刷新
     */
    public CarKeyPassDataManager(Context context, CarKeyPassDataCallback callback, boolean forceRefresh) {
        // An Activity is swapped for its application context so the manager, whose query runs on a
        // pool thread, keeps no reference to the Activity; any other context is stored as given.
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        this.callback = callback;
        this.forceRefresh = forceRefresh;
        passManager = new IPassManagerImpl();
    }

    public final void queryCarKeyPasses() {
        List<String> refreshFirmDrmIdList = new ArrayList<>();
        refreshFirmDrmIdList.add("key_stdcar");
        refreshFirmDrmIdList.add("CarKey_HQ");
        // 根据refreshFirmDrmIdList去请求得到INS卡数据列表
        passManager.queryPassDataByTypes(refreshFirmDrmIdList, passDataCallback, -1, forceRefresh);
    }

    /**
     * 启动线程池执行更新数据操作
     */
    public void loadData() {
        LogC.info(TAG, "loadData begin", false);
        // loadData returns before any data arrives; results reach the caller only through the
        // callback.
        ThreadPoolFactory.execute(10010, TAG, "loadData", () -> queryCarKeyPasses());
    }

    /**
     * 注销INS卡数据回调
     */
    public void unregisterCallback() {
        if (this.passManager != null) {
            this.passManager.unregisterCallback(passDataCallback);
        }
    }
}
