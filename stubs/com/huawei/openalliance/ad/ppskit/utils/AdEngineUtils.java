package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.VideoStreamListener;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.inter.data.VideoInfo;

/**
 * Stand-in for the ad engine's helpers: the engine is not rebuilt, so there is no local stream
 * proxy (a video plays from its own url) and the engine handles no "why this ad" event.
 */
public final class AdEngineUtils {
    private static final String TAG = "AdEngineUtils";

    private AdEngineUtils() {
    }

    /** The url to play the video from: its own download url, as there is no proxy. */
    public static String getProxyUrl(VideoStreamListener listener, VideoInfo videoInfo, Context context) {
        return videoInfo == null ? null : videoInfo.getVideoDownloadUrl();
    }

    /** Whether the engine handled the "why this ad" event: never, here. */
    public static boolean processWhyEvent(Context context, ContentRecord record) {
        AdLogger.info(TAG, "why-this-ad event not handled: no ad engine");
        return false;
    }
}
