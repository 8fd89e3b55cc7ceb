package com.huawei.openalliance.ad.constant;

import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * The type of ad
 */

@OuterVisible
public interface AdType {

    /**
     * Value 1, splash
     */
    int SPLASH = 1;

    /**
     * Value 3, native image
     */
    int NATIVE = 3;

    /**
     * Value 7, reward
     */
    int REWARD = 7;

    /**
     * Value 8, banner
     */
    int BANNER = 8;
    /**
     * Value9, icon
     */
    int ICON = 9;
    /**
     * Value12, native interstitial ad
     */
    int NATIVE_INTERSTITIAL = 12;

    /**
     * Value 60, placement
     */
    int PLACEMENT = 60;

    /**
     * Value -1, illegal value
     */
    int NONE = -1;
}
