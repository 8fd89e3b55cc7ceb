/*
 * Holds the coin configuration returned by the server: a config value and a show flag, both kept
 * as strings, on top of the shared response fields of PayChangeResponse.
 */
package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinConfigResponse extends PayChangeResponse{
    private String configValue;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text themselves.
     */
    private String isShow;

    public String getConfigValue() {
        return this.configValue;
    }

    public String getIsShow() {
        return this.isShow;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
