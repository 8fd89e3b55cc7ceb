package com.huawei.petalpaysdk.api;

import com.huawei.petalpaysdk.entity.pay.PayResult;

/**
 * Pays through the wallet's pay service. pay and thirdPay block the calling thread until the pay
 * page returns, so they must not run on the main thread.
 */
public interface PayApi {
    boolean isSupportPay();

    void checkPayEnv(String payType, PayEnvStatusCallback callback);

    PayResult pay(String orderInfo);

    PayResult thirdPay(String orderInfo, String thirdPayType);
}
