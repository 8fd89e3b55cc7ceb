/*
 * Holds an unsign response on top of PayChangeResponse: an end time string and a SignInfo, both
 * stored and returned unchanged and null until set.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DepositUnSignResponse extends PayChangeResponse {
    /**
     * Raw text; no date parsing or format check happens here.
     */
    private String endTime;

    private SignInfo signInfo;

    public String getEndTime() {
        return this.endTime;
    }

    public SignInfo getSignInfo() {
        return this.signInfo;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }
}
