/*
 * Stand-in for the ad SDK's extra context of an ad complaint.
 */
package com.huawei.openalliance.ad.ppskit.beans.feedback;

import java.util.List;

public class AdditionalContext {
    private String clickInfo;
    private String contentId;
    private String description;
    private List<String> industryTags;
    private List<String> filterTags;
    private String uniqueId;
    private String checkCode;

    public void setDescription(String value) {
        this.description = value;
    }

    public void setIndustryTags(List<String> value) {
        this.industryTags = value;
    }

    public void setFilterTags(List<String> value) {
        this.filterTags = value;
    }

    public void setUniqueId(String value) {
        this.uniqueId = value;
    }

    public void setCheckCode(String value) {
        this.checkCode = value;
    }

    public void setClickInfo(String value) {
        this.clickInfo = value;
    }

    public void setContentId(String value) {
        this.contentId = value;
    }
}
