// Stand-in for com.alipay.android.phone.inside.api.model.BaseModel (the Alipay Inside SDK, a
// payment service that is not rebuilt): the parameters of an Inside action, and the code it ends
// with when Alipay is not there ("4000", Alipay not installed, unless the action has its own
// failure code).
package com.alipay.android.phone.inside.api.model;

import com.alipay.android.phone.inside.api.result.ResultCode;

public abstract class BaseModel {
    private static final ResultCode NOT_INSTALLED = new ResultCode("4000", "Alipay is not installed");

    private boolean trojan;
    private boolean prisonBreak;
    private String appKey;
    private boolean thirdPartyApp;

    public void setTrojan(boolean trojan) {
        this.trojan = trojan;
    }

    public void setPrisonBreak(boolean prisonBreak) {
        this.prisonBreak = prisonBreak;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setThirdPartyApp(boolean thirdPartyApp) {
        this.thirdPartyApp = thirdPartyApp;
    }

    public ResultCode getNotAvailableCode() {
        return NOT_INSTALLED;
    }
}
