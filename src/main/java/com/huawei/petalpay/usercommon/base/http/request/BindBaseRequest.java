/*
 * Base for card-binding requests that carries a BindRiskControlInfo and can regenerate it while
 * keeping its ext-info string.
 */
package com.huawei.petalpay.usercommon.base.http.request;

import com.huawei.petalpay.usercommon.base.http.bean.BindRiskControlInfo;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class BindBaseRequest extends UserBaseRequest {

    private BindRiskControlInfo riskControlInfo;

    /**
     * Reads riskExtInfo before the object is replaced; otherwise the freshly built instance would
     * drop it. With no prior object, riskExtInfo becomes null.
     */
    public void buildBindRiskControlInfo() {
        String riskExtInfo = null;
        if (riskControlInfo != null) {
            riskExtInfo = riskControlInfo.getRiskExtInfo();
        }
        riskControlInfo = new BindRiskControlInfo().buildRiskControlInfo();
        riskControlInfo.setRiskExtInfo(riskExtInfo);
    }

    public BindRiskControlInfo getRiskControlInfo() {
        return riskControlInfo;
    }

    public void setRiskControlInfo(BindRiskControlInfo riskControlInfo) {
        this.riskControlInfo = riskControlInfo;
    }
}
