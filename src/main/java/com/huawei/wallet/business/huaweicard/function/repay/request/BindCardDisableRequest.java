/*
 * Request that carries one card number on top of the base request fields; that number is set only
 * through setCardNo.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BindCardDisableRequest extends HuaweiCardBaseRequest {
    /**
     * Separate from the cardNo the five-argument constructor passes to HuaweiCardBaseRequest; only
     * setCardNo writes this field, so the two values can differ.
     */
    private String cardNo;

    public BindCardDisableRequest(String serviceType) {
        super(serviceType);
    }

    public BindCardDisableRequest(String serviceType, String workType) {
        super(serviceType, workType);
    }

    public BindCardDisableRequest(String serviceType, int source, String cardNo, String model, String deviceId) {
        super(serviceType, source, cardNo, model, deviceId);
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
