package com.huawei.openalliance.ad.inter.data;

import com.huawei.openalliance.ad.beans.metadata.MetaData;

import java.io.Serializable;
import java.util.List;

/**
 * Common part of the ad kinds: reads the fields of the content data it wraps, and keeps the
 * display span.
 */
public class AdBase implements IAd, Serializable {
    private static final long serialVersionUID = 1L;

    protected AdContentData adContentData;

    protected String identifier;

    private long startTime;

    private long endTime;

    public AdBase(AdContentData adContentData) {
        this.adContentData = adContentData;
    }

    @Override
    public AdContentData getAdContentData() {
        return adContentData;
    }

    @Override
    public MetaData getMetaData() {
        return adContentData == null ? null : adContentData.getMetaData();
    }

    @Override
    public String getContentId() {
        return adContentData == null ? null : adContentData.getContentId();
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public int getCreativeType() {
        return adContentData == null ? 0 : adContentData.getCreativeType();
    }

    @Override
    public String getTitle() {
        MetaData metaData = getMetaData();
        return metaData == null ? null : metaData.getTitle();
    }

    @Override
    public String getDescription() {
        MetaData metaData = getMetaData();
        return metaData == null ? null : metaData.getDescription();
    }

    @Override
    public String getLabel() {
        MetaData metaData = getMetaData();
        return metaData == null ? null : metaData.getLabel();
    }

    @Override
    public AppInfo getAppInfo() {
        return adContentData == null ? null : adContentData.getAppInfo();
    }

    @Override
    public List<String> getAdCloseKeyWords() {
        return adContentData == null ? null : adContentData.getAdCloseKeyWords();
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public long getMinEffectiveShowTime() {
        return adContentData == null ? 0L : adContentData.getMinEffectiveShowTime();
    }

    @Override
    public int getMinEffectiveShowRatio() {
        return adContentData == null ? 0 : adContentData.getMinEffectiveShowRatio();
    }

    /** Only ads whose content carries a content id were served by the ad service. */
    @Override
    public boolean isAdIdInWhiteList() {
        return getContentId() != null;
    }

    /** Expired once the content's end time (ms) has passed; 0 means no end. */
    @Override
    public boolean isExpired() {
        long expire = adContentData == null ? 0L : adContentData.getEndTime();
        return expire > 0 && System.currentTimeMillis() > expire;
    }

    protected boolean isContentAvailable() {
        return adContentData != null && !isExpired();
    }

    @Override
    public boolean isValid() {
        return isContentAvailable();
    }
}
