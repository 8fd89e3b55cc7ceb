/*
 * Holds one BindCard on top of the shared base response type. The card is stored and returned by
 * reference with no copy or check, so it is null until setBindCard runs.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AddBindCardConfirmResponse extends HuaweiCardBaseResponse {
    private BindCard bindCard;

    public BindCard getBindCard() {
        return this.bindCard;
    }

    public void setBindCard(BindCard bindCard) {
        this.bindCard = bindCard;
    }
}
