package com.huawei.wallet.business.huaweicard.function.litecard.request.coin;

import com.huawei.wallet.business.huaweicard.base.request.AbsInnerCoinSvcParams;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Address check: carries the user's location, already encrypted by the caller.
 */
@KeepNotProguard
public class CheckAddressParams extends AbsInnerCoinSvcParams {
    private String location;

    public CheckAddressParams(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
