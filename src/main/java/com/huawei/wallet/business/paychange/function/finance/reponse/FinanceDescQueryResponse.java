/*
 * Response holder for a fund description query. It adds a brief, a title, a protocol link string
 * and a list of FeatureInfo entries to PayChangeResponse. All four are plain fields with no
 * defaults, so any of them is null if never set. getFeatureInfos returns the stored list itself
 * rather than a copy.
 */
package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.business.paychange.base.module.FeatureInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 获取基金描述信息接口(基金)
 */
@KeepNotProguard
public class FinanceDescQueryResponse extends PayChangeResponse {

    /**
     * 简介
     */
    private String brief;


    /**
     * 特色列表
     */
    private List<FeatureInfo> featureInfos;

    /**
     * 协议连接
     */
    private String protocolUrl;

    /**
     * 标题
     */
    private String title;

    public String getBrief() {
        return brief;
    }

    public List<FeatureInfo> getFeatureInfos() {
        return featureInfos;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getTitle() {
        return title;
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
