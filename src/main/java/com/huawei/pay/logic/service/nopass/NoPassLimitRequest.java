package com.huawei.pay.logic.service.nopass;

import android.os.Handler;

/**
 * Sends a no-pass limit setting; the reply reaches the handler as successWhat or failWhat.
 */
public interface NoPassLimitRequest {
    void send(Handler handler, int successWhat, int failWhat, NoPassLimitParams params);
}
