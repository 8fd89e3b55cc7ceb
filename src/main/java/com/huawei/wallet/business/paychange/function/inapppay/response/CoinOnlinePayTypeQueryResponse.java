/*
 * Carries the reply to the pay type query, which CoinPayServiceImpl.queryPayType reads into this
 * type: one ArrayList of OrderPayInfo entries, null until set, and the getter returns that same
 * list.
 */
package com.huawei.wallet.business.paychange.function.inapppay.response;

import com.huawei.wallet.business.paychange.base.module.OrderPayInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class CoinOnlinePayTypeQueryResponse extends PayChangeResponse {
    private ArrayList<OrderPayInfo> payTypes;

    public ArrayList<OrderPayInfo> getPayTypes() {
        return this.payTypes;
    }

    public void setPayTypes(ArrayList<OrderPayInfo> payTypes) {
        this.payTypes = payTypes;
    }
}
