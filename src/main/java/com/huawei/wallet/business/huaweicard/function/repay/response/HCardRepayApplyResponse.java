/*
 * Holds the list of BindCardInfoLite entries from a repay apply call on top of the base response.
 * The list is kept by reference and is null until set.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.repay.model.BindCardInfoLite;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HCardRepayApplyResponse extends HuaweiCardBaseResponse {
    private List<BindCardInfoLite> bindCards;

    public List<BindCardInfoLite> getBindCards() {
        return this.bindCards;
    }

    public void setBindCards(List<BindCardInfoLite> bindCards) {
        this.bindCards = bindCards;
    }
}
