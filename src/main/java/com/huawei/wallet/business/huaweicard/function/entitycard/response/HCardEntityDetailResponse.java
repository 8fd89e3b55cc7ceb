/*
 * Response wrapper for a card detail query, holding one entity info object next to the inherited
 * return code.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.detail.entity.HcardEntityInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardEntityDetailResponse extends HuaweiCardBaseResponse {

    /**
     * Has no default, so getHcardEntityInfo returns null until the setter fills it.
     */
    private HcardEntityInfo hcardEntityInfo;

    public HcardEntityInfo getHcardEntityInfo() {
        return hcardEntityInfo;
    }

    public void setHcardEntityInfo(HcardEntityInfo hcardEntityInfo) {
        this.hcardEntityInfo = hcardEntityInfo;
    }

}
