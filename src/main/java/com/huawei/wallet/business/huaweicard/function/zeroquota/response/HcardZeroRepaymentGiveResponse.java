/*
 * Reply carrying a list of repayment-give entries on top of the base response fields, exposed
 * through a plain getter and setter.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.RepaymentGive;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HcardZeroRepaymentGiveResponse extends HuaweiCardBaseResponse {
    /**
     * Null until the setter is called, so callers must handle null as well as an empty list.
     */
    private List<RepaymentGive> repaymentGives;

    public HcardZeroRepaymentGiveResponse() {
    }

    public List<RepaymentGive> getRepaymentGives() {
        return this.repaymentGives;
    }

    public void setRepaymentGives(List<RepaymentGive> repaymentGives) {
        this.repaymentGives = repaymentGives;
    }
}
