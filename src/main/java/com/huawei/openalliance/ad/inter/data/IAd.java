package com.huawei.openalliance.ad.inter.data;

import com.huawei.openalliance.ad.beans.metadata.MetaData;

import java.util.List;

/**
 * An ad as the app sees it: its content data, texts, display span and the minimum display that
 * counts as an impression.
 */
public interface IAd {
    AdContentData getAdContentData();

    MetaData getMetaData();

    String getContentId();

    String getIdentifier();

    int getCreativeType();

    String getTitle();

    String getDescription();

    String getLabel();

    AppInfo getAppInfo();

    List<String> getAdCloseKeyWords();

    long getStartTime();

    long getEndTime();

    long getMinEffectiveShowTime();

    int getMinEffectiveShowRatio();

    boolean isAdIdInWhiteList();

    boolean isExpired();

    boolean isValid();
}
