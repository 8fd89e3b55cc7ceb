/*
 * Passes the list item whose retry control was clicked to the implementer.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.callback;

import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;

public interface ClickRetryCallBack {
    void onRetryClicked(TrafficCardListItem trafficCardListItem);
}
