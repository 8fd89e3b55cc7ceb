/*
 * Holds string constants naming API calls for loading each ad kind, preloading placements and
 * timing before a request; each value is the constant's name in camel case.
 */
package com.huawei.openalliance.ad.constant;

/**
 * Api names collection
 */
public interface ApiNames {

    String PREPARE_AD_CONTENT_REQ = "prepareAdContentReq";
    String LOAD_SPLASH_AD = "loadSplashAd";
    String LOAD_NATIVE_AD = "loadNativeAd";
    String LOAD_REWARD_AD = "loadRewardAd";
    String LOAD_BANNER_AD = "loadBannerAd";

    String LOAD_PLACEMENT_AD = "loadPlacementAd";

    String PRELOAD_PLACEMENT_AD = "preloadPlacementAd";

    String LOAD_ICON_AD = "loadIconAd";

    String LOAD_INTERSTITIAL_AD = "loadInterstitialAd";

    String TIME_COST_BEFORE_AD_REQ = "timeCostBeforeAdReq";

}
