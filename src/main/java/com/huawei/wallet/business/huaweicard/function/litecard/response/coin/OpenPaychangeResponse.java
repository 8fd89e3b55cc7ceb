/*
 * Empty reply subclass of AbsInnerCoinSvcResponse; it adds nothing beyond giving this call its own
 * response type.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response.coin;

import com.huawei.wallet.business.huaweicard.base.response.AbsInnerCoinSvcResponse;

public class OpenPaychangeResponse extends AbsInnerCoinSvcResponse {
    public OpenPaychangeResponse() {
    }
}
