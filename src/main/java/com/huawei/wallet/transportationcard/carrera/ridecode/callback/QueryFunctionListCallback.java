/*
 * Receives the whole loaded list of UpdateFunctionBean entries in a single call.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.callback;

import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.UpdateFunctionBean;

import java.util.List;

/**
 * description: 乘车码查询功能icon列表的回调
 */
public interface QueryFunctionListCallback {
    void onFunctionListLoaded(List<UpdateFunctionBean> allFunctionList);
}
