/*
 * Stand-in for the ad SDK's entry point. The ad service is not rebuilt: logging, user-info and
 * route settings have nothing to act on, no config is fetched and no bidding report is sent.
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.openalliance.ad.inter.data.AdContentData;

import java.util.Map;

public final class HiAd implements IHiAd {
    private static HiAd instance;

    private HiAd() {
    }

    public static synchronized IHiAd getInstance(Context context) {
        if (instance == null) {
            instance = new HiAd();
        }
        return instance;
    }

    /** The instance made by getInstance(Context), or null before that. */
    public static synchronized IHiAd getInstance() {
        return instance;
    }

    /** Obfuscated name of getInstance(). */
    public static IHiAd Code() {
        return getInstance();
    }

    @Override
    public void initLog(boolean enable, int level) {
    }

    @Override
    public void enableUserInfo(boolean enable) {
    }

    @Override
    public void initGrs(String appName, String countryCode) {
    }

    @Override
    public void requestConfig(String slotId) {
    }

    @Override
    public void setReportUrlListener(ReportUrlListener listener) {
    }

    @Override
    public void sendBiddingInfo(Map<String, Object> extras, AdContentData adContentData, String url, boolean isWin) {
    }
}
