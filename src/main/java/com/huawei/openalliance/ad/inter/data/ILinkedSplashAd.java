package com.huawei.openalliance.ad.inter.data;

import com.huawei.openalliance.ad.inter.listeners.LinkedAdListener;

import java.util.List;

/**
 * A splash ad that links on into a video ad: its source, style, package and click actions.
 */
public interface ILinkedSplashAd extends IAd {
    String getSourceLink();

    int getStyle();

    void setIdentifier(String identifier);

    String getAppPackage();

    List<Integer> getClickActionList();

    String getCta();

    LinkedAdListener getListener();

    void setListener(LinkedAdListener listener);

    String getSlotId();

    String getSoundSwitch();

    VideoInfo getVideoInfo();

    boolean isFromExsplash();
}
