/*
 * Request that carries an instalment amount, an instalment period and a return URL, all as Strings
 * set after construction. The constructors only forward their arguments to HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardInstalmentBankRequest extends HuaweiCardBaseRequest {
    /**
     * A String, unlike the long amount in HCardRepayInstalmentConfirmRequest, so the caller
     * decides how the amount is written.
     */
    private String instalmentAmt;

    /**
     * A String as well, so nothing here checks that the period is numeric.
     */
    private String instalmentPeriod;

    /**
     * Stored exactly as given; nothing here checks that it is a well-formed URL.
     */
    private String returnUrl;

    public HCardInstalmentBankRequest(String serviceType) {
        super(serviceType);
    }

    public HCardInstalmentBankRequest(String serviceType, String workType) {
        super(serviceType, workType);
    }

    public HCardInstalmentBankRequest(String serviceType, int source, String cardNo, String model, String deviceId) {
        super(serviceType, source, cardNo, model, deviceId);
    }

    public String getInstalmentAmt() {
        return instalmentAmt;
    }

    public String getInstalmentPeriod() {
        return instalmentPeriod;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setInstalmentAmt(String instalmentAmt) {
        this.instalmentAmt = instalmentAmt;
    }

    public void setInstalmentPeriod(String instalmentPeriod) {
        this.instalmentPeriod = instalmentPeriod;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
