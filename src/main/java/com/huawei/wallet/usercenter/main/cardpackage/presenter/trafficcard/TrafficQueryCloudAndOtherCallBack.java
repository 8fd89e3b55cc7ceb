/*
 * Callback that delivers the cloud and other-device service card views to the manager.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface TrafficQueryCloudAndOtherCallBack {
    void onCloudAndOtherResult(List<CardViewBean> list);
}
