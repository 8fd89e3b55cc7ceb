/*
 * Request that holds one repay amount. Every constructor takes the amount as its last argument and
 * stores it after the base constructor runs. The class is marked deprecated, so any code that uses
 * it gets compiler warnings.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@Deprecated
@KeepNotProguard
public class HCardRepayApplyRequest extends HuaweiCardBaseRequest {
    /**
     * A boxed Long, so a null passed to a constructor or the setter is kept as null.
     */
    private Long repayAmt;

    public HCardRepayApplyRequest(String serviceType, Long repayAmt) {
        // The amount is assigned only after super returns, since Java requires the super call to
        // come first.
        super(serviceType);
        this.repayAmt = repayAmt;
    }

    public HCardRepayApplyRequest(String serviceType, String workType, Long repayAmt) {
        super(serviceType, workType);
        this.repayAmt = repayAmt;
    }

    public HCardRepayApplyRequest(String serviceType, int source, String cardNo, String model, String deviceId,
                                  Long repayAmt) {
        super(serviceType, source, cardNo, model, deviceId);
        this.repayAmt = repayAmt;
    }

    public Long getRepayAmt() {
        return repayAmt;
    }

    /**
     * Overwrites the amount given at construction.
     */
    public void setRepayAmt(Long repayAmt) {
        this.repayAmt = repayAmt;
    }
}
