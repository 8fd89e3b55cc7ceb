/*
 * Callback that receives a traffic card list query response object as its only argument.
 */
package com.huawei.wallet.transportationcard.function.base.callback;

import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;

/** 查询交通卡列表回调接口 */
public interface QueryTrafficCardListCallback {

    void onTrafficCardListQueried(QueryTrafficCardListResponse response);
}
