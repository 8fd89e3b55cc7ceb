/*
 * Queries the pass store for a fixed list of electronic-card pass ids and hands the loaded passes
 * to the caller's callback; one lazily created instance is shared by all callers.
 */
package com.huawei.wallet.electroniccard;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子卡组件
 */
public class ElectronicCardOperateImpl implements IElectronicCardOperate {

    public static final String TAG = "IDCard:ElectronicCardOperateImpl";

    public static final byte [] LOCK = new byte[0];

    public static volatile ElectronicCardOperateImpl instance;

    public Context context;

    public static ElectronicCardOperateImpl getInstance(Context context){
        // Double-checked locking: the outer check skips the lock once the instance exists, the
        // inner one stops two threads from both creating it, and volatile publishes the finished
        // object.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ElectronicCardOperateImpl(context);
                }
            }
        }
        return instance;
    }

    public ElectronicCardOperateImpl(Context context){
        // Only the first caller's context is kept, as its application context, so the shared
        // instance does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 查询电子卡信息
     *
     */
    @Override
    public void queryElectronicCard(IPassDataCallback callback){
        LogC.info(TAG,"queryElectronicCard ",false);
        // A card kind is returned only if its pass id is in this list.
        List<String> idList = new ArrayList<String>();
        idList.add("license_passport");
        idList.add("license_driver");
        idList.add("licens_driving");
        idList.add("license_hkandmacao");
        idList.add("license_other");
        idList.add("license_idcard");
        idList.add("license_otherentity");
        idList.add("eIDBaseGroup");

        IPassManagerImpl passManager = new IPassManagerImpl();
        passManager.loadPassDataByIds(idList, callback);
    }
}
