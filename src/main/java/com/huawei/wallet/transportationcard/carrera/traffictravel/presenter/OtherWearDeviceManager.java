/*
 * Stores a context, a callback and a query type, and passes them to the cross-device wear API that
 * Router provides when queryCrossDeviceWearData is called. Results reach the caller only through
 * that callback.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.presenter;

import android.content.Context;

import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.crossdevice.api.CrossDeviceWearApi;
import com.huawei.wallet.base.crossdevice.api.OnCrossDeviceWearDataFromTrafficCallBack;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 查询和处理外部穿戴设备卡的类
 */
public class OtherWearDeviceManager {
    public static final String TAG = OtherWearDeviceManager.class.getSimpleName();

    public Context context;

    public OnCrossDeviceWearDataFromTrafficCallBack callback;

    public int queryType;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param callback 回调对象
     * @param queryType 查询类型
     */
    public OtherWearDeviceManager(Context context, OnCrossDeviceWearDataFromTrafficCallBack callback, int queryType) {
        this.context = context;
        this.callback = callback;
        this.queryType = queryType;
    }

    /**
     * 查询外部穿戴设备卡
     */
    public void queryCrossDeviceWearData() {
        CrossDeviceWearApi api = Router.getCrossDeviceWear(this.context);
        // Without an API the call only logs, and the callback is not invoked.
        if (api == null) {
            LogC.k(TAG, "queryCrossDeviceWearData, crossDeviceWearApi is null.");
            return;
        }
        api.queryWearDataFromTraffic(context, callback, queryType);
    }
}
