package com.huawei.pay.logic.service.consumer;

import android.os.Handler;

/**
 * Sends a change of the payer's security settings to the server; the reply reaches handler as
 * successWhat or failWhat.
 */
public interface ConsumerInfoService {
    void setConsumerInfo(Handler handler, int successWhat, int failWhat, ConsumerInfo info);
}
