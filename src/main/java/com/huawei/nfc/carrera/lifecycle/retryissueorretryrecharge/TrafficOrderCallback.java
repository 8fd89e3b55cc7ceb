/*
 * Callback for a traffic order lookup: one method gets the found order, the other signals none.
 */
package com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;

public interface TrafficOrderCallback {

    /**
     * 有订单。
     */
    void onTrafficOrderReceived(TrafficOrder order);

    /**
     * 无订单。
     */
    void onNoTrafficOrder();
}
