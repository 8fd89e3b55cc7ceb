package com.huawei.openalliance.ad.ppskit;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.VideoInfo;
import com.huawei.openalliance.ad.ppskit.constant.VastVersion;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * Reads an ad's video from the VAST XML its metadata carries (MetaData.getVastInfo): the first
 * media file of a linear creative and the creative's duration.
 */
public final class VastInfoLoader {
    private static final String TAG = "VastInfoLoader";

    private VastInfoLoader() {
    }

    /** The video the metadata's VAST text describes; null when there is none or it is unreadable. */
    public static VideoInfo parse(MetaData metaData, int adType, String version) {
        if (metaData == null || TextUtils.isEmpty(metaData.getVastInfo())) {
            return null;
        }
        AdLogger.i(TAG, "parse VAST %s for ad type %s", VastVersion.fromValue(version).getValue(), adType);
        String url = null;
        int durationMs = 0;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(metaData.getVastInfo()));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("MediaFile".equals(parser.getName()) && url == null) {
                    url = parser.nextText().trim();
                } else if ("Duration".equals(parser.getName()) && durationMs == 0) {
                    durationMs = toMillis(parser.nextText().trim());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            AdLogger.w(TAG, "VAST unreadable: " + e.getClass().getSimpleName());
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideoDownloadUrl(url);
        videoInfo.setVideoDuration(durationMs);
        return videoInfo;
    }

    /** Gives the metadata the video read from its VAST text; an existing video stays unless replace. */
    public static void fill(MetaData metaData, VideoInfo videoInfo, int adType, boolean replace) {
        if (metaData == null || videoInfo == null || (metaData.getVideoInfo() != null && !replace)) {
            return;
        }
        metaData.setVideoInfo(videoInfo);
    }

    /** A VAST duration (HH:MM:SS or HH:MM:SS.mmm) in ms; 0 when malformed. */
    private static int toMillis(String duration) {
        String[] parts = duration.split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            double seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                    + Double.parseDouble(parts[2]);
            return (int) (seconds * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
