/*
 * Callback that receives the new payment channel, such as the Cash or Online constant.
 */
package com.huawei.nfc.carrera.ui.bus.listener;

public interface PaymentChangeListener {
    public static final String CHANNEL_CASH = "Cash";
    public static final String CHANNEL_ONLINE = "Online";

    void onPaymentChanged(String channel);
}
