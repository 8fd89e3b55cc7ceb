/*
 * Reply type for the supported banks query with no fields of its own; its content is whatever
 * AbsInnerCoinSvcResponse holds.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response.coin;

import com.huawei.wallet.business.huaweicard.base.response.AbsInnerCoinSvcResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SupportBanksResponse extends AbsInnerCoinSvcResponse {
    public SupportBanksResponse() {
    }
}
