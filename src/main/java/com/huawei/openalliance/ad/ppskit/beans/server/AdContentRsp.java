package com.huawei.openalliance.ad.ppskit.beans.server;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.beans.base.RspBean;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Ad30;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Precontent;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Template;

import java.util.List;

/**
 * The ad server's answer to an ad content request: the ads per slot, the ids of contents that are
 * no longer valid, the ad types that came back empty, templates, and the response-wide settings
 * that each record takes on. The response's HTTP code is {@link RspBean#responseCode}.
 */
@DataKeep
public class AdContentRsp extends RspBean {
    private List<Ad30> multiad;

    private List<String> invalidcontentid;

    private List<String> emptyAdTypes;

    private List<Template> templates;

    private List<Precontent> precontent;

    private String commonInfo;

    private String ctrlInfo;

    private String clientConfig;

    private String extraConfig;

    private String contentPolicy;

    private String abilityInfo;

    private int requestSource;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public List<Ad30> getAd30List() {
        return multiad;
    }

    public List<String> getInvalidContentIds() {
        return invalidcontentid;
    }

    public List<String> getEmptyAdTypes() {
        return emptyAdTypes;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    /** Contents sent ahead of the requests that show them; null when there are none. */
    public List<Precontent> getPrecontents() {
        return precontent;
    }

    public String getCommonInfo() {
        return commonInfo;
    }

    public String getCtrlInfo() {
        return ctrlInfo;
    }

    public String getClientConfig() {
        return clientConfig;
    }

    public String getExtraConfig() {
        return extraConfig;
    }

    public String getContentPolicy() {
        return contentPolicy;
    }

    public String getAbilityInfo() {
        return abilityInfo;
    }

    public int getRequestSource() {
        return requestSource;
    }
}
