/*
 * Lets one screen drive the shared electronic-card manager: loadElectronicCardData starts an
 * asynchronous refresh of the card list, and the callback given at construction receives each
 * refreshed list only after registerListener has added it and until unregisterListener removes it.
 */
package com.huawei.wallet.electroniccard;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;

/**
 * 获取电子卡组件数据管理类
 */
public class ElectronicCardListDataManager {
    public static final String TAG = "IDCard:ElectronicCardListDataManager";

    public Context context;

    public IPassDataCallback callback;

    public ElectronicCardListDataManager(Context context, IPassDataCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadElectronicCardData() {
        LogC.info(TAG,"loadElectronicCardData run ",false);
        ElectronicCardOperateManager.getInstance(context).refreshElectronicCardList();
    }

    public void registerListener(){
        LogC.info(TAG,"registerElectronicCardListener ",false);
        // Registering twice has no extra effect, because the refresher keeps a callback only once.
        ElectronicCardOperateManager.getInstance(context).registerListener(callback);
    }

    public void unregisterListener(){
        LogC.info(TAG,"unRegisterElectronicCardListener ",false);
        ElectronicCardOperateManager.getInstance(context).unregisterListener(callback);
    }

}
