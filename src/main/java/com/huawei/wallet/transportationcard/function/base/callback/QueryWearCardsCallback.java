/*
 * Callback that receives the list of cross-device wear card beans from a query.
 */
package com.huawei.wallet.transportationcard.function.base.callback;

import com.huawei.wallet.base.crossdevice.entity.CrossDeviceWearBean;

import java.util.List;

/** 查询穿戴设备卡的回调 */
public interface QueryWearCardsCallback {

    void onWearCardsQueried(List<CrossDeviceWearBean> cards);
}
