package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.constant.AdTypeConstants;

/**
 * Rules keyed on the deal type an ad comes back with (see {@link AdTypeConstants}).
 */
public final class CacheKeyUtils {
    private CacheKeyUtils() {
    }

    /** Whether the server's mute switch wins over the video settings: real-time bidding ads only. */
    public static boolean isServerSwitchFirst(String adType) {
        return adType != null && AdTypeConstants.rtbOnlyTypes.contains(adType);
    }

    /** Whether the deal type is one of the types the ad server returns. */
    public static boolean isSupportedType(String adType) {
        return adType != null && AdTypeConstants.allTypes.contains(adType);
    }
}
