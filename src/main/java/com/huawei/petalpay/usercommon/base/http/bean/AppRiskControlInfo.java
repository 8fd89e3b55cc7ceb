/*
 * Holds a risk token. build() overwrites the token with the result of
 * SafetyDetectUtil.getRiskTokenSync() and returns this same instance, so creating and fetching
 * chain as new AppRiskControlInfo().build().
 */
package com.huawei.petalpay.usercommon.base.http.bean;

import com.huawei.petalpay.userapi.impl.walletwrapper.device.SafetyDetectUtil;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class AppRiskControlInfo {
    /**
     * 风控token
     */
    private String riskToken;

    public AppRiskControlInfo build() {
        this.riskToken = SafetyDetectUtil.getRiskTokenSync();
        return this;
    }

    public String getRiskToken() {
        return riskToken;
    }

    public void setRiskToken(String riskToken) {
        this.riskToken = riskToken;
    }
}
