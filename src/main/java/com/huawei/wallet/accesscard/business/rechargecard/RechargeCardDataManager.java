/*
 * Loads recharge-card passes and hands them to a listener split into two groups. startLoadData
 * queues loadData on a thread pool. loadData asks the IPassManager for passes of the types in
 * passTypeList, and the answer comes back through dataCallback to onPassDataCallback. That method
 * classifies the passes with AccessCardBeanUtil, stores the result in the volatile cardDataMap and
 * reports the "local_data" and "not_activate_data" lists to the AccessAndWhiteCardDataCallBack
 * given at construction.
 */
package com.huawei.wallet.accesscard.business.rechargecard;

import android.content.Context;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.usercenter.walletcard.callback.AccessAndWhiteCardDataCallBack;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recharge card data management class, obtains card data
 */
public class RechargeCardDataManager {

    /**
     * 卡类型passTypeIdentifier泛型集
     */
    public static final List<String> passTypeList = new ArrayList<>();

    static {
        // The list is static, so every manager shares it and its single "RechargeCard_Car" entry;
        // it is the filter passed to loadPassDataByIds.
        passTypeList.add("RechargeCard_Car");
    }

    public static final String TAG = "RechargeCardDataManager";

    /**
     * 数据回调
     */
    public IPassDataCallback dataCallback = (list) -> onPassDataCallback(list);

    /**
     * 接口实现管理类
     */
    public IPassManager passManager;

    /**
     * 实体工具类
     */
    public AccessCardBeanUtil cardBeanUtil;

    /**
     * 卡数据
     */
    public volatile Map<String, List<CardBean>> cardDataMap = new HashMap<>();

    /**
     * 回调
     */
    public AccessAndWhiteCardDataCallBack callBack;

    /**
     * 构造方法
     *
     * @param context  context
     * @param callBack 卡数据监听
     */
    public RechargeCardDataManager(Context context, AccessAndWhiteCardDataCallBack callBack) {
        this.passManager = new IPassManagerImpl();
        this.callBack = callBack;
        this.cardBeanUtil = new AccessCardBeanUtil(context);
    }

    /**
     * 加载本地卡数据
     */
    public final void loadData() {
        LogC.i(TAG, "rechargeCard RechargeCardDataManager loadData run", false);
        // dataCallback's old subscription is dropped before the load below subscribes it again.
        passManager.loadPassList(dataCallback);
        //过滤本地卡数据类型
        passManager.loadPassDataByIds(passTypeList, dataCallback);
    }

    /**
     * 处理数据回调方法
     *
     * @param passDataList 回调卡数据
     */
    public final void onPassDataCallback(List<IPassData> passDataList) {
        LogC.i(TAG, "rechargeCard iPassDataCallback callback", false);
        if (ListUtils.isEmpty(passDataList)) {
            LogC.i(TAG, "rechargeCard iPassDataCallback callback list is empty", false);
        } else {
            for (IPassData passData : passDataList) {
                LogC.i(TAG, "rechargeCard iPassDataCallback data is " + passData.getPassType(), false);
            }
        }

        // The map is replaced, not merged, so each callback's classification overwrites the
        // previous one; an empty or null list still goes through classification.
        cardDataMap = cardBeanUtil.classifyPassData(passDataList);
        if (cardDataMap == null) {
            // A null classification is reported as two empty lists, so the listener is called once
            // per callback either way.
            callBack.onAccessAndWhiteCardData(new ArrayList<>(), new ArrayList<>());
        } else {
            // Map.get returns null for a missing key, so either argument can be null when the
            // classifier leaves that group out.
            callBack.onAccessAndWhiteCardData(cardDataMap.get("local_data"),
                    cardDataMap.get("not_activate_data"));
        }
    }

    /**
     * 开始加载数据
     */
    public void startLoadData() {
        LogC.i(TAG, "rechargeCard RechargeCardDataManager loadData", false);
        // loadData runs on the pool thread, not the caller's, and results arrive later through
        // dataCallback.
        WalletRunnable runnable = this::loadData;
        ThreadPoolFactory.executeByType(10010, getClass().getName(),
                "loadRechargeCardData", runnable);
    }



    /**
     * 解注册数据回调
     */
    public void unregisterPassDataCallback() {
        // dataCallback is assigned once per manager, so the object passed here is the same one
        // handed to the manager during loading.
        if (dataCallback == null) {
            return;
        }
        passManager.loadPassList(dataCallback);
    }
}
