package com.huawei.pay.ui.pay;

import com.huawei.pay.model.PayChannel;

/**
 * Told by the pay channel dialog which channel the user picked, or that the user left it.
 */
public interface PayCancelListener {
    void onChannelSelected(PayChannel channel);

    void onPayCancelled();
}
