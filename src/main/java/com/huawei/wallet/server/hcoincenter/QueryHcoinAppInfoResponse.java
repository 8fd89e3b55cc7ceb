/*
 * Holds the server's reply to the Hcoin app query: a list of app entries that the parsers append
 * to, plus an optional bank recharge text, on top of the base response's return code.
 */
package com.huawei.wallet.server.hcoincenter;

import com.huawei.oto.logic.intent.HcoinAppInfo;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class QueryHcoinAppInfoResponse extends CardServerBaseResponse {
    public List<HcoinAppInfo> apps = new ArrayList<>();
    public String bankRechargeHwCoin;

    public List<HcoinAppInfo> getApps() {
        return this.apps;
    }

    /**
     * Returns the same list instance as getApps.
     */
    public List<HcoinAppInfo> getAppInfos() {
        return apps;
    }

    public String getBankRechargeHwCoin() {
        return this.bankRechargeHwCoin;
    }

    public void setApps(List<HcoinAppInfo> apps) {
        this.apps = apps;
    }

    public void setBankRechargeHwCoin(String bankRechargeHwCoin) {
        this.bankRechargeHwCoin = bankRechargeHwCoin;
    }
}
