/*
 * Plain data holder for one tag record: a tag id, name and type with a score, a domain and
 * subdomain with their own scores, a label and sublabel, and an update time. It holds no logic
 * beyond getters and setters, and the class is marked @DataKeep. The four string constants equal
 * the names of the label, subLabel, sumDomainScore and updateTime fields.
 */
package com.huawei.openalliance.ad.ppskit.db.bean;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

@DataKeep
public class AiTagRecord extends BaseDbRecord {

    public static final String LABEL = "label";

    public static final String SUB_LABEL = "subLabel";

    /**
     * This constant holds the field name sumDomainScore, so code that uses it addresses the sum
     * field, not domainScore.
     */
    public static final String SUB_DOMAIN_SCORE = "sumDomainScore";

    public static final String UPDATE_TIMESTAMP = "updateTime";

    private String domain;

    private String subDomain;

    private float domainScore;

    /**
     * domainScore and sumDomainScore are set and read independently; nothing here derives one from
     * the other.
     */
    private float sumDomainScore;

    private String label;

    private String subLabel;

    private float score;

    private long updateTime;

    private String tagName;

    private String tagType;

    private String tagId;

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagType() {
        return tagType;
    }

    public float getScore() {
        return score;
    }

    public String getDomain() {
        return domain;
    }

    public String getSubDomain() {
        return subDomain;
    }

    public float getDomainScore() {
        return domainScore;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setDomainScore(float domainScore) {
        this.domainScore = domainScore;
    }

    public void setSumDomainScore(float sumDomainScore) {
        this.sumDomainScore = sumDomainScore;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setSubDomain(String subDomain) {
        this.subDomain = subDomain;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public float getSumDomainScore() {
        return sumDomainScore;
    }

    public String getLabel() {
        return label;
    }

    public String getSubLabel() {
        return subLabel;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
