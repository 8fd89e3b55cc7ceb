/*
 * Client contract for payment requests: each method takes string content and returns a payment or
 * contract result.
 */
package com.huawei.hms.aggrpay;

import com.huawei.hms.aggrpay.entity.ContractResult;
import com.huawei.hms.aggrpay.entity.PayResult;

public interface AggrPayClient {
    PayResult pay(String content);

    ContractResult signContract(String content);

    PayResult combinedPay(String content);

    PayResult carPay(String content);
}
