/*
 * Reply listing UnbindAccountInfo entries from an unbind account query, layered on
 * HuaweiCardBaseResponse.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.UnbindAccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HcardUnbindAccountQueryResponse extends HuaweiCardBaseResponse {
    /**
     * Stored and handed back by reference with no null check, so callers must handle a null list
     * when it was never set.
     */
    private List<UnbindAccountInfo> unbindAccountInfos;

    public HcardUnbindAccountQueryResponse() {
    }

    public List<UnbindAccountInfo> getUnbindAccountInfos() {
        return this.unbindAccountInfos;
    }

    public void setUnbindAccountInfos(List<UnbindAccountInfo> unbindAccountInfos) {
        this.unbindAccountInfos = unbindAccountInfos;
    }
}
