package com.huawei.wallet.business.paychange.base.request;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Coin config request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class CoinConfigRequest extends PayChangeRequest {
    private String clientTerminalInfo;

    public String getClientTerminalInfo() {
        return clientTerminalInfo;
    }
}
