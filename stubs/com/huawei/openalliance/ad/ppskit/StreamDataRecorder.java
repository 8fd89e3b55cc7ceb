package com.huawei.openalliance.ad.ppskit;

/**
 * Stand-in for the ad engine's record of data streamed per video: the engine's stream proxy is
 * not rebuilt, so no video is streamed through it and nothing is consumed (0).
 */
public final class StreamDataRecorder {
    private static final StreamDataRecorder INSTANCE = new StreamDataRecorder();

    private StreamDataRecorder() {
    }

    public static StreamDataRecorder getInstance() {
        return INSTANCE;
    }

    /** Bytes streamed for the video url through the proxy. */
    public long getConsumedData(String url) {
        return 0L;
    }
}
