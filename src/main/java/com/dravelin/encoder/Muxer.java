package com.dravelin.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the encoded video track and, unless voice is closed, the audio track into one MP4 file.
 * Writing starts once every expected track is added; samples past maxDurationMs are dropped.
 */
public class Muxer {
    private static final String TAG = Muxer.class.getSimpleName();

    private final long maxDurationUs;
    private final int expectedTracks;
    private MediaMuxer mediaMuxer;
    private int addedTracks;
    private boolean started;
    private long firstTimestampUs = -1;

    public Muxer(String path, long maxDurationMs, boolean voiceClose) {
        this.maxDurationUs = maxDurationMs * 1000L;
        this.expectedTracks = voiceClose ? 1 : 2;
        try {
            mediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot create muxer: " + e.getMessage());
            mediaMuxer = null;
        }
    }

    /** Adds a track and returns its index, or -1 when the file cannot be written. */
    public synchronized int addTrack(MediaFormat format) {
        if (mediaMuxer == null || started) {
            return -1;
        }
        int index = mediaMuxer.addTrack(format);
        addedTracks++;
        if (addedTracks == expectedTracks) {
            mediaMuxer.start();
            started = true;
        }
        return index;
    }

    public synchronized void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (!started || trackIndex < 0) {
            return;
        }
        if (firstTimestampUs < 0) {
            firstTimestampUs = info.presentationTimeUs;
        }
        if (info.presentationTimeUs - firstTimestampUs > maxDurationUs) {
            return;
        }
        mediaMuxer.writeSampleData(trackIndex, data, info);
    }

    public synchronized void release() {
        if (mediaMuxer == null) {
            return;
        }
        try {
            if (started) {
                mediaMuxer.stop();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "stop failed: " + e.getMessage());
        }
        mediaMuxer.release();
        mediaMuxer = null;
        started = false;
    }
}
