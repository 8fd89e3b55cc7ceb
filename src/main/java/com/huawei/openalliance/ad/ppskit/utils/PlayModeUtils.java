package com.huawei.openalliance.ad.ppskit.utils;

/**
 * What an interstitial ad's play mode allows. Modes 1 (play the downloaded video) and 2 (stream
 * it) are the video modes (see inter.data.VideoInfo); 0 plays nothing; 3 and above are the
 * app-promotion modes, which take the special layout.
 */
public final class PlayModeUtils {
    private static final int MODE_CACHED = 1;

    private static final int MODE_STREAMED = 2;

    private static final int MODE_APP = 3;

    private PlayModeUtils() {
    }

    /** The ad promotes an app: its record is flagged instead of getting the ad's own app info. */
    public static boolean isAppRelated(int playMode) {
        return playMode >= MODE_APP;
    }

    /** Only the video modes keep the display type the ad mode asks for. */
    public static boolean supportsDisplayType(int playMode) {
        return playMode == MODE_CACHED || playMode == MODE_STREAMED;
    }

    /** An ad that may still be played is clickable. */
    public static boolean isClickable(int maxPlayCount) {
        return maxPlayCount > 0;
    }

    public static boolean isSpecialFormat(int playMode) {
        return playMode >= MODE_APP;
    }
}
