/*
 * Callback through which the manager tells its view that card data changed.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard;

public interface TrafficCardQueryCallBack {
    void onQueryComplete();
}
