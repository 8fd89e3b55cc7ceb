package com.huawei.pay.logic.site.searchbytext;

import com.huawei.pay.logic.site.address.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed text search result. The fields are package-private, so code outside this package reaches
 * them only through these accessors.
 */
public class SearchByTextResponse {
    String returnCode;
    String returnDesc;
    /**
     * Starts empty, so getSiteList is only null if setSiteList is given null.
     */
    List<Site> siteList = new ArrayList<>();
    int totalCount;

    /**
     * getReturnCode
     * @return String
     */
    public String getReturnCode() {
        return this.returnCode;
    }

    /**
     * getReturnDesc
     * @return String
     */
    public String getReturnDesc() {
        return this.returnDesc;
    }

    /**
     * getSiteList
     * @return siteList
     */
    public List<Site> getSiteList() {
        // Returns the list itself, so callers share it with this response.
        return this.siteList;
    }

    /**
     * getTotalCount
     * @return totalCount
     */
    public int getTotalCount() {
        return this.totalCount;
    }

    /**
     * setReturnCode
     * @param returnCode returnCode
     */
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * setReturnDesc
     * @param returnDesc returnDesc
     */
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    /**
     * setSiteList
     * @param list list
     */
    public void setSiteList(List<Site> siteList) {
        this.siteList = siteList;
    }

    /**
     * setTotalCount
     * @param totalCount totalCount
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
