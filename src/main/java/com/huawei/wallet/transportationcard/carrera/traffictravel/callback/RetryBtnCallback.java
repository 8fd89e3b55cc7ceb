/*
 * Passes the list item whose retry button was clicked to the implementer.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.callback;

import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;

public interface RetryBtnCallback {
    void onRetryButtonClicked(TrafficCardListItem trafficCardListItem);
}
