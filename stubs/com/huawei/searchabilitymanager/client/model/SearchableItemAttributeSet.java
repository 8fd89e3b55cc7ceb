/*
 * Stand-in for the search ability SDK's searchable item: the attributes of one index entry.
 */
package com.huawei.searchabilitymanager.client.model;

import com.huawei.nb.searchmanager.client.model.IndexData;
import com.huawei.nb.searchmanager.client.model.IndexForm;

import java.util.ArrayList;
import java.util.List;

public class SearchableItemAttributeSet extends IndexData {
    private String contentType;
    private String packageName;
    private String uniqueIdentifier;
    private String groupId;
    private String[] keyWords;
    private String dataURI;
    private float rankingHint;
    private String description;
    private String thumbnailURL;
    private String darkThumbnailURL;
    private String logoURL;
    private String displayName;
    private boolean eligibleForPublicIndexing;
    private String title;

    public SearchableItemAttributeSet(String contentType, String packageName) {
        this.contentType = contentType;
        this.packageName = packageName;
    }

    /** The common index form: the search service's form definitions are not rebuilt, so empty. */
    public static List<IndexForm> getCommonIndexForm() {
        return new ArrayList<>();
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setKeyWords(String[] keyWords) {
        this.keyWords = keyWords;
    }

    public void setDataURI(String dataURI) {
        this.dataURI = dataURI;
    }

    public void setRankingHint(float rankingHint) {
        this.rankingHint = rankingHint;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setDarkThumbnailURL(String darkThumbnailURL) {
        this.darkThumbnailURL = darkThumbnailURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIsEligibleForPublicIndexing(boolean eligible) {
        this.eligibleForPublicIndexing = eligible;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
