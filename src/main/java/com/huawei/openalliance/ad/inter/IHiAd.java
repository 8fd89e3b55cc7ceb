package com.huawei.openalliance.ad.inter;

import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.openalliance.ad.inter.data.AdContentData;

import java.util.Map;

/**
 * The ad SDK's entry: logging, user-info and route setup, config requests and bidding reports.
 */
public interface IHiAd {
    void initLog(boolean enable, int level);

    void enableUserInfo(boolean enable);

    void initGrs(String appName, String countryCode);

    void requestConfig(String slotId);

    void setReportUrlListener(ReportUrlListener listener);

    void sendBiddingInfo(Map<String, Object> extras, AdContentData adContentData, String url, boolean isWin);
}
