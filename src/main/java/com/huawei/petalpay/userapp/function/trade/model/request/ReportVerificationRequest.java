/*
 * Extends BaseRequest with a system transaction order number and a list of RiskControlVerification
 * item and value pairs. Each is a plain field with a getter and a setter.
 */
package com.huawei.petalpay.userapp.function.trade.model.request;

import com.huawei.petalpay.userapp.function.trade.model.bean.RiskControlVerification;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 风控校验数据请求
 *
 */
@KeepNotProguard
public class ReportVerificationRequest extends BaseRequest {
    private String sysTransOrderNo;
    /**
     * 校验信息
     */
    private List<RiskControlVerification> verification;

    public String getSysTransOrderNo() {
        return sysTransOrderNo;
    }

    public List<RiskControlVerification> getVerification() {
        return verification;
    }

    public void setSysTransOrderNo(String sysTransOrderNo) {
        this.sysTransOrderNo = sysTransOrderNo;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list change this
     * request. A null list is kept as null.
     */
    public void setVerification(List<RiskControlVerification> verification) {
        this.verification = verification;
    }
}
