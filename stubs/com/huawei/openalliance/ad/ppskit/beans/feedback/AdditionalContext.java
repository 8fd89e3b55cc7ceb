/*
 * Stand-in for the ad SDK's extra context of an ad complaint.
 */
package com.huawei.openalliance.ad.ppskit.beans.feedback;

public class AdditionalContext {
    private String clickInfo;
    private String contentId;

    public void setClickInfo(String value) {
        this.clickInfo = value;
    }

    public void setContentId(String value) {
        this.contentId = value;
    }
}
