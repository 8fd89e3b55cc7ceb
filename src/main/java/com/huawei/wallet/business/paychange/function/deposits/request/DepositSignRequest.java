/*
 * Request body for signing a deposit product: it wraps a single ProductSign model on top of
 * CommonBaseRequest, and productSign stays null until setProductSign is called.
 */
package com.huawei.wallet.business.paychange.function.deposits.request;

import com.huawei.wallet.business.paychange.function.deposits.request.model.ProductSign;
import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 存款签约接口
 */
@KeepNotProguard
public class DepositSignRequest extends CommonBaseRequest {
    private ProductSign productSign;

    public ProductSign getProductSign() {
        return this.productSign;
    }

    public void setProductSign(ProductSign productSign) {
        this.productSign = productSign;
    }
}
