/*
 * Pairs a transaction order number with a list of RiskVerification entries, each an item name and
 * a value, on top of the fields inherited from BaseReq.
 */
package com.huawei.petalpay.checkout.request.risk.req;

import com.huawei.petalpay.checkout.request.base.BaseReq;

import java.util.List;

public class ReportRiskControlRequest extends BaseReq {

    private String sysTransOrderNo;

    /**
     * The list reference is stored and returned as given, and is null until setVerification is
     * called; entries are not checked against RiskVerification.getSupportRiskSet() here.
     */
    private List<RiskVerification> verification;

    public String getSysTransOrderNo() {
        return sysTransOrderNo;
    }

    public List<RiskVerification> getVerification() {
        return verification;
    }

    public void setSysTransOrderNo(String sysTransOrderNo) {
        this.sysTransOrderNo = sysTransOrderNo;
    }

    public void setVerification(List<RiskVerification> verification) {
        this.verification = verification;
    }
}
