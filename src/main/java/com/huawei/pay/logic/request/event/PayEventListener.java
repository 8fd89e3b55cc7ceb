package com.huawei.pay.logic.request.event;

import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.PayResponse;

/**
 * A pay screen that takes the events of a pay flow (its pid and step) with the response of that
 * step.
 */
public interface PayEventListener {
    void onPayEvent(PayEvent event, PayResponse response);
}
