package com.huawei.wallet.business.paychange.function.deposits.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.ProductInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * The deposit products that the server offers; null when it sent none.
 */
@KeepNotProguard
public class DepositProductQueryResponse extends PayChangeResponse {
    private List<ProductInfo> products;

    public List<ProductInfo> getProducts() {
        return products;
    }
}
