package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

/**
 * Told the order number of a traffic card transfer out as soon as the server has made it.
 */
public interface TransterOutTrafficCardCallback {
    void onOrderNoReady(String orderNo);
}
