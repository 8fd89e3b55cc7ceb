package com.huawei.wallet.business.huaweicard.function.equity.request.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * One query parameter of a reward right check: the order amount in fen and the store name.
 */
@KeepNotProguard
public class ExtInfo {
    private String orderAmount;

    private String storeName;

    public ExtInfo(String orderAmount, String storeName) {
        this.orderAmount = orderAmount;
        this.storeName = storeName;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getStoreName() {
        return storeName;
    }
}
