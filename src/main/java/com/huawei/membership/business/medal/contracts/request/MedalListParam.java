/*
 * Request body for the medal-list call, carrying service and series IDs plus two int flags.
 */
package com.huawei.membership.business.medal.contracts.request;

import com.huawei.membership.sdk.contracts.CommonParam;

public class MedalListParam extends CommonParam {
    /**
     * The 1/0 pairs line up with the two int fields: getConfInfo defaults to 1 (HAS_MEDAL_INFO)
     * and posType to 0 (MEDAL_WALL).
     */
    public static final int HAS_MEDAL_INFO = 1;
    public static final int MEDAL_AD = 1;
    public static final int MEDAL_WALL = 0;
    public static final int NO_MEDAL_INFO = 0;
    private String medalSeriesID;
    private String serviceID;
    /**
     * queryMedalList always overwrites this default with 1 or 0.
     */
    private int getConfInfo = 1;
    private int posType = 0;

    public int getGetConfInfo() {
        return this.getConfInfo;
    }

    public String getMedalSeriesID() {
        return this.medalSeriesID;
    }

    public int getPosType() {
        return this.posType;
    }

    public String getServiceID() {
        return this.serviceID;
    }

    public void setGetConfInfo(int getConfInfo) {
        this.getConfInfo = getConfInfo;
    }

    public void setMedalSeriesID(String medalSeriesID) {
        this.medalSeriesID = medalSeriesID;
    }

    public void setPosType(int posType) {
        this.posType = posType;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }
}
