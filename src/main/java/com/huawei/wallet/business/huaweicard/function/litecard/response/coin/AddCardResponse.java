/*
 * Reply type for adding a card that declares no fields of its own; all its content comes from
 * AbsInnerCoinSvcResponse.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response.coin;

import com.huawei.wallet.business.huaweicard.base.response.AbsInnerCoinSvcResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AddCardResponse extends AbsInnerCoinSvcResponse {
    public AddCardResponse() {
    }
}
