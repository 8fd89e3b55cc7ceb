/*
 * Carries a list of app info entries that starts empty rather than null. Readers can iterate it
 * when no setter ran, but setAppInfos can still replace it with null.
 */
package com.huawei.server.uniwallet.response;

import com.huawei.wallet.model.unicard.BankAppInfo;

import java.util.ArrayList;
import java.util.List;

public class QueryAppInfoResponse extends CardServerBaseResponse {
    public List<BankAppInfo> appInfos = new ArrayList<>();

    public List<BankAppInfo> getAppInfos() {
        return this.appInfos;
    }

    public void setAppInfos(List<BankAppInfo> appInfos) {
        this.appInfos = appInfos;
    }
}
