package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.reward.RewardVerifyConfig;
import com.huawei.openalliance.ad.inter.data.IAd;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;

/**
 * The state behind one interstitial ad: its id, listener and settings. No ad service is reachable
 * from the app, so a load ends without an ad and show() has nothing to show.
 */
public class InterstitialAdImpl {
    private final Context context;

    private String adId;

    private InterstitialAdListener adListener;

    private VideoConfiguration videoConfiguration;

    private RewardVerifyConfig rewardVerifyConfig;

    private IAd ad;

    private BiddingInfo biddingInfo;

    private boolean loading;

    public InterstitialAdImpl(Context context) {
        this.context = context;
    }

    public IAd getAd() {
        return ad;
    }

    public void loadAd() {
        loadAd(new AdParam());
    }

    public void loadAd(AdParam adParam) {
        // The request never reaches an ad server: nothing is loading and no ad is held after it.
        ad = null;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public InterstitialAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public BiddingInfo getBiddingInfo() {
        return biddingInfo;
    }

    public VideoConfiguration getVideoConfiguration() {
        return videoConfiguration;
    }

    public void setVideoConfiguration(VideoConfiguration videoConfiguration) {
        this.videoConfiguration = videoConfiguration;
    }

    public void setRewardVerifyConfig(RewardVerifyConfig rewardVerifyConfig) {
        this.rewardVerifyConfig = rewardVerifyConfig;
    }

    public boolean isLoaded() {
        return ad != null;
    }

    public boolean isLoading() {
        return loading;
    }

    public void show() {
        show(context instanceof Activity ? (Activity) context : null);
    }

    public void show(Activity activity) {
        // Nothing to show until an ad is loaded, and none is served here.
    }
}
