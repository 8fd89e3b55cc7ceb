/*
 * Request bean on UserBaseRequest that pairs a PetalPayBindCardCheckInfo with a
 * BindRiskControlInfo. Both nested objects are stored by reference, so edits made to them after
 * setting still show through this request. Either one stays null until it is set.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.request;

import com.huawei.petalpay.usercommon.base.http.bean.BindRiskControlInfo;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PetalPayRiskCheckRequest extends UserBaseRequest {
    /**
     * bindCardCheckInfo PetalPayBindCardCheckInfo.
     */
    private PetalPayBindCardCheckInfo bindCardCheckInfo;

    /**
     * riskControlInfo BindRiskControlInfo.
     */
    private BindRiskControlInfo riskControlInfo;

    public PetalPayBindCardCheckInfo getBindCardCheckInfo() {
        return this.bindCardCheckInfo;
    }

    public BindRiskControlInfo getRiskControlInfo() {
        return this.riskControlInfo;
    }

    public void setBindCardCheckInfo(PetalPayBindCardCheckInfo bindCardCheckInfo) {
        this.bindCardCheckInfo = bindCardCheckInfo;
    }

    public void setRiskControlInfo(BindRiskControlInfo riskControlInfo) {
        this.riskControlInfo = riskControlInfo;
    }
}
