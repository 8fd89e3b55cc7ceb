package com.huawei.petalpayomnisdk.api;

import com.huawei.petalpayomnisdk.entity.pay.PayResult;

/**
 * Pays an order through the wallet; blocks until the result is known.
 */
public interface PayApi {
    PayResult pay(String orderStr);
}
