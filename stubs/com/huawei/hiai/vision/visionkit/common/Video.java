/*
 * Stand-in for the on-device AI engine's input video: a file path, checked for existence and
 * length.
 */
package com.huawei.hiai.vision.visionkit.common;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

public class Video {
    /** checkVideoValid(): the video can be analysed. */
    public static final int VALID = 210;
    /** checkVideoValid(): the file is missing or its length is out of range. */
    public static final int INVALID = 200;

    private final String path;
    private final boolean decrease;

    public Video(String path, boolean decrease) {
        this.path = path;
        this.decrease = decrease;
    }

    public String getPath() {
        return path;
    }

    public boolean isDecrease() {
        return decrease;
    }

    /** VALID when the file exists and lasts between min and max milliseconds. */
    public int checkVideoValid(Context context, int maxMs, int minMs) {
        if (path == null || !new File(path).isFile()) {
            return INVALID;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long ms = duration == null ? -1 : Long.parseLong(duration);
            return ms >= minMs && ms <= maxMs ? VALID : INVALID;
        } catch (RuntimeException e) {
            return INVALID;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // nothing left to release
            }
        }
    }
}
