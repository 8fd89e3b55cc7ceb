/*
 * Provides static string and URI helpers for the player. They cover substring cutting, emptiness
 * checks, wrapping bare media IDs as URIs, and classifying a URI by its scheme and file suffix
 * into a video type, which in turn selects an engine number.
 */
package com.huawei.wisevideo.util.common;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

public final class StringTool {
    private StringTool() {
    }

    /**
     * Returns the input unchanged when it is empty or the bounds are invalid, so cutString("abc",
     * 1, 5) returns "abc".
     */
    public static String cutString(String infoStr, int start, int end) {
        if (TextUtils.isEmpty(infoStr)) {
            return infoStr;
        }
        try {
            return infoStr.substring(start, end);
        } catch (IndexOutOfBoundsException e) {
            return infoStr;
        }
    }

    public static boolean isEmpty(String info) {
        return info == null || info.length() == 0;
    }

    /**
     * Returns 1 for MP4, HLS, DASH and offline sources, and 0 for anything unrecognised.
     */
    public static int getEngine(Uri uri) {
        Constants.VideoType type = getVideoType(uri);
        return (type == Constants.VideoType.MP4 || type == Constants.VideoType.HLS || type == Constants.VideoType.DASH || type == Constants.VideoType.OFFLINE) ? 1 : 0;
    }

    public static Uri getUri(String mediaId) {
        if (mediaId.startsWith("http://") || mediaId.startsWith("https://")) {
            return Uri.parse(mediaId);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("http://127.0.0.1?");
        builder.append(mediaId);
        return Uri.parse(builder.toString());
    }

    /**
     * True only when all three keys appear as substrings, anywhere in the text.
     */
    public static boolean isNeedRequestUrl(String mediaIDOrUrl) {
        return mediaIDOrUrl.contains("contentCode=")
                && mediaIDOrUrl.contains("spVolumeId=")
                && mediaIDOrUrl.contains("server=");
    }

    public static Constants.VideoType getVideoType(Uri uri) {
        if (uri == null) {
            return Constants.VideoType.UNKNOWN;
        }
        String url = uri.toString().toLowerCase(Locale.ENGLISH);
        if (!url.isEmpty()) {
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            if (!url.startsWith("http")) {
                if (url.startsWith("offline://")) {
                    return Constants.VideoType.OFFLINE;
                }
            } else if (url.endsWith(".mp4")) {
                return Constants.VideoType.MP4;
            } else {
                if (url.endsWith(".m3u8")) {
                    return Constants.VideoType.HLS;
                }
                if (url.endsWith(".mpd")) {
                    return Constants.VideoType.DASH;
                }
            }
        }
        return Constants.VideoType.UNKNOWN;
    }
}
