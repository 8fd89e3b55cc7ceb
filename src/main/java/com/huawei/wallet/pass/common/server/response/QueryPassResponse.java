/*
 * Holds a list of PassInfo entries and a return description. setPassInfos keeps the caller's list
 * itself, not a copy, and getPassInfos hands that same list back. The returnDesc accessors use the
 * field declared here.
 */
package com.huawei.wallet.pass.common.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.pass.common.model.PassInfo;

import java.util.List;

public class QueryPassResponse extends CardServerBaseResponse {
    public List<PassInfo> passInfos;
    public String returnDesc;

    public List<PassInfo> getPassInfos() {
        return this.passInfos;
    }

    public void setPassInfos(List<PassInfo> passInfos) {
        this.passInfos = passInfos;
    }

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
