package com.huawei.wallet.business.paychange.function.qrcode.response;

import com.huawei.pay.model.PayTypeInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * The pay types that the server offers for a pay-change payment; null when it sent none.
 */
@KeepNotProguard
public class PayTypeQueryResponse extends PayChangeResponse {
    private List<PayTypeInfo> payTypes;

    public List<PayTypeInfo> getPayTypes() {
        return payTypes;
    }
}
