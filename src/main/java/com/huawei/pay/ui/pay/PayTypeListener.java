package com.huawei.pay.ui.pay;

import com.huawei.pay.model.PayChannel;

/**
 * The checkout screen that takes the payer's choice of channel: one picked from the list, or the
 * current one to be changed.
 */
public interface PayTypeListener {
    void onChannelSelected(PayChannel channel);

    void onChannelChanged(PayChannel channel);
}
