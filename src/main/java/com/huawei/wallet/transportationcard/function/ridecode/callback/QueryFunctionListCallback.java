package com.huawei.wallet.transportationcard.function.ridecode.callback;

import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.UpdateFunctionBean;

import java.util.List;

/**
 * 查询功能列表的回调
 */
public interface QueryFunctionListCallback {
    /**
     * 功能列表查询结果
     * @param updateFunctionBeanList 功能列表
     */
    void queryFunctionListCallback(List<UpdateFunctionBean> updateFunctionBeanList);
}
