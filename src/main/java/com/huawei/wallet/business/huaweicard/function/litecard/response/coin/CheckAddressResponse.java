/*
 * Address check reply that adds no fields of its own beyond AbsInnerCoinSvcResponse.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response.coin;

import com.huawei.wallet.business.huaweicard.base.response.AbsInnerCoinSvcResponse;

public class CheckAddressResponse extends AbsInnerCoinSvcResponse {
    public CheckAddressResponse() {
    }
}
