package com.huawei.pay.logic.site.reversegeocode;

import com.huawei.pay.logic.site.address.Site;

import java.util.List;

/**
 * Parsed reverse geocode result. Unlike the other responses, siteList starts null, so check it
 * before iterating.
 */
public class ReverseGeocodeResponse {
    public String returnCode;
    public String returnDesc;
    public List<Site> siteList;

    /**
     * 获取返回码
     * @return 返回码
     */
    public String getReturnCode() {
        return this.returnCode;
    }

    /**
     * 获取返回描述
     * @return 返回描述
     */
    public String getReturnDesc() {
        return this.returnDesc;
    }

    /**
     * 获取解析的站点列表
     * @return 站点列表
     */
    public List<Site> getSiteList() {
        return this.siteList;
    }

    /**
     * 设置返回码
     * @param returnCode 返回码
     */
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * 设置返回描述
     * @param returnDesc 返回描述
     */
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    /**
     * 设置站点列表
     * @param siteList 站点列表
     */
    public void setSiteList(List<Site> siteList) {
        this.siteList = siteList;
    }
}
