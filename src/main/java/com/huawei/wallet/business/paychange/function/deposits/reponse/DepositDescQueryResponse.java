/*
 * Holds the descriptive content for a deposit product on top of PayChangeResponse: a title, a
 * brief text, a protocol URL and a list of FeatureInfo entries. Each is stored and returned
 * unchanged.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse;

import com.huawei.wallet.business.paychange.base.module.FeatureInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class DepositDescQueryResponse extends PayChangeResponse {
    private String brief;

    /**
     * Stored and returned by reference, without a copy in the setter or getter; it stays null
     * until set.
     */
    private List<FeatureInfo> featureInfos;

    private String protocolUrl;

    private String title;

    public String getBrief() {
        return this.brief;
    }

    public List<FeatureInfo> getFeatureInfos() {
        return this.featureInfos;
    }

    public String getProtocolUrl() {
        return this.protocolUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setFeatureInfos(List<FeatureInfo> featureInfos) {
        this.featureInfos = featureInfos;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
