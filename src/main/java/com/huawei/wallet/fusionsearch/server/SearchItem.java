package com.huawei.wallet.fusionsearch.server;

import java.util.Objects;

/**
 * Value object for one search entry, filled and read through plain getters and setters with no
 * checks. Equality and hash code depend only on uniqueIdentifier. For example, two items with the
 * same identifier but different titles or statuses are equal, and a hash set keeps only one of
 * them. Status is an int that can be compared against STATUS_EFFECTIVE.
 */
public class SearchItem {
    // item state: effective
    public static final int STATUS_EFFECTIVE = 1;
    /**
     * The only field used for identity; Objects.equals treats two nulls as equal, so all items
     * without an identifier are equal to one another.
     */
    private String uniqueIdentifier;

    private String groupId;

    private String title;

    /**
     * Kept as a raw string; nothing in this class parses or compares it as a time.
     */
    private String createTime;

    /**
     * Also kept as a raw string, with no format checked.
     */
    private String metadataModificationDate;

    private String description;

    /**
     * Defaults to 0.0f when never set.
     */
    private float rankingHint;

    /**
     * Defaults to false; the setter at 414 writes it without a this prefix because the parameter
     * name differs.
     */
    private boolean isEligibleForPublicIndexing;

    private String dataURI;

    private String thumbnailURL;

    private String darkThumbnailURL;

    // item is effective or not
    private int status;

    private String keyWords;

    private String displayName;

    private String contentType;

    public String getContentType() {
        return contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDarkThumbnailURL() {
        return darkThumbnailURL;
    }

    public String getDataURI() {
        return dataURI;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getMetadataModificationDate() {
        return metadataModificationDate;
    }

    public float getRankingHint() {
        return rankingHint;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getTitle() {
        return title;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public boolean isEligibleForPublicIndexing() {
        return isEligibleForPublicIndexing;
    }

    public void setContentType(String aContentType) {
        this.contentType = aContentType;
    }

    public void setCreateTime(String aCreateTime) {
        this.createTime = aCreateTime;
    }

    public void setDarkThumbnailURL(String aDarkThumbnailURL) {
        this.darkThumbnailURL = aDarkThumbnailURL;
    }

    public void setDataURI(String aDataURI) {
        this.dataURI = aDataURI;
    }

    public void setDescription(String aDescription) {
        this.description = aDescription;
    }

    public void setDisplayName(String aDisplayName) {
        this.displayName = aDisplayName;
    }

    public void setEligibleForPublicIndexing(boolean aEligibleForPublicIndexing) {
        isEligibleForPublicIndexing = aEligibleForPublicIndexing;
    }

    public void setGroupId(String aGroupId) {
        this.groupId = aGroupId;
    }

    public void setKeyWords(String aKeyWords) {
        this.keyWords = aKeyWords;
    }

    public void setMetadataModificationDate(String aMetadataModificationDate) {
        this.metadataModificationDate = aMetadataModificationDate;
    }

    public void setRankingHint(float aRankingHint) {
        this.rankingHint = aRankingHint;
    }

    /**
     * Any int is stored; nothing restricts it to STATUS_EFFECTIVE or any other value.
     */
    public void setStatus(int aStatus) {
        this.status = aStatus;
    }

    public void setThumbnailURL(String aThumbnailURL) {
        this.thumbnailURL = aThumbnailURL;
    }

    public void setTitle(String aTitle) {
        this.title = aTitle;
    }

    public void setUniqueIdentifier(String aUniqueIdentifier) {
        this.uniqueIdentifier = aUniqueIdentifier;
    }

    /**
     * Comparing getClass rather than using instanceof means an instance of a subclass is never
     * equal to a plain SearchItem.
     */
    @Override
    public boolean equals(Object aObj) {
        if (this == aObj) {
            return true;
        }
        if (aObj == null || getClass() != aObj.getClass()) {
            return false;
        }
        SearchItem mVOSearch = (SearchItem) aObj;
        return Objects.equals(uniqueIdentifier, mVOSearch.uniqueIdentifier);
    }

    /**
     * Consistent with equals because both use only uniqueIdentifier; a null identifier gives
     * Objects.hash(null) = 31·1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        return Objects.hash(uniqueIdentifier);
    }
}
