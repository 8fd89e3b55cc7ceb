/*
 * Wraps one WalletLifeServiceConfigBean in the base response; getConfig returns the same object
 * that was set, or null if setConfig was never called.
 */
package com.huawei.wallet.usercenter.recharge.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.usercenter.recharge.model.WalletLifeServiceConfigBean;

public class WalletLifeServiceConfigQueryResponse extends CardServerBaseResponse {
    private WalletLifeServiceConfigBean config;

    public WalletLifeServiceConfigBean getConfig() {
        return config;
    }

    public void setConfig(WalletLifeServiceConfigBean config) {
        this.config = config;
    }
}
