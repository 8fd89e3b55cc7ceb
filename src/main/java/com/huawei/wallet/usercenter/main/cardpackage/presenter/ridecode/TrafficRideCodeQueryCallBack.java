/*
 * Callback for TrafficRideCodeManager results; the list may be null, empty or the shared cache.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.ridecode;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface TrafficRideCodeQueryCallBack {
    void onQueryResult(List<CardViewBean> list);
}
