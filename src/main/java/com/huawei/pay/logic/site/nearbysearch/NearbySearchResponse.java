package com.huawei.pay.logic.site.nearbysearch;

import com.huawei.pay.logic.site.address.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed nearby search result. siteList starts as an empty list, so it is only null if setSiteList
 * is given null.
 */
public class NearbySearchResponse {
    public String returnCode;
    public String returnDesc;
    public List<Site> siteList = new ArrayList<>();
    public int totalCount;

    /**
     * return code
     *
     * @return String   return code.
     */
    public String getReturnCode() {
        return this.returnCode;
    }

    /**
     * return description
     *
     * @return String  return description.
     */
    public String getReturnDesc() {
        return this.returnDesc;
    }

    /**
     * List of site info.
     *
     * @return list  of site info.
     */
    public List<Site> getSiteList() {
        // Returns the list itself, so changes made by a caller show up in this response.
        return this.siteList;
    }

    /**
     * Nearby site totalCount
     *
     * @return int   Nearby site totalCount
     */
    public int getTotalCount() {
        return this.totalCount;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void setSiteList(List<Site> siteList) {
        this.siteList = siteList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
