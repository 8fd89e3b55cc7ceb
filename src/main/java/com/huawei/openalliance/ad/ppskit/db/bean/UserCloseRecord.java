package com.huawei.openalliance.ad.ppskit.db.bean;

/**
 * A stored closing of an ad by the user: which content, when (ms) and on which day.
 */
public class UserCloseRecord extends BaseDbRecord {
    private String contentId;

    private long closeTime;

    private String closeDate;

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }
}
