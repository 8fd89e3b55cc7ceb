package com.huawei.wallet.business.huaweicard.function.litecard.request.coin;

import com.huawei.wallet.business.huaweicard.base.request.AbsInnerCoinSvcParams;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Parameters for the lite card address update flow; requestCode travels in the flow's bundle.
 */
@KeepNotProguard
public class AddressUpdateLiteParames extends AbsInnerCoinSvcParams {
    private int requestCode;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
