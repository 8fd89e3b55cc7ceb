/*
 * Response bean for a trusteeship query, holding a count, a list of PassTrusteeshipInfo entries
 * and a description whose accessors override the base response's. getTrusteeshipList is an alias
 * that returns the same list reference as getPassTrusteeshipInfos, and null when nothing was set.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;

import java.util.List;

public class QueryPassTrusteeshipResponse extends CardServerBaseResponse {
    /**
     * Set independently of the list; nothing here keeps it equal to the list's size.
     */
    public int count;
    public List<PassTrusteeshipInfo> passTrusteeshipInfos;
    public String returnDesc;

    public List<PassTrusteeshipInfo> getPassTrusteeshipInfos() {
        return this.passTrusteeshipInfos;
    }

    public void setPassTrusteeshipInfos(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
        this.passTrusteeshipInfos = passTrusteeshipInfos;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public List<PassTrusteeshipInfo> getTrusteeshipList() {
        return getPassTrusteeshipInfos();
    }
}
