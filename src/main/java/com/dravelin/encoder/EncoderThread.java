package com.dravelin.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/** Drains a MediaCodec encoder into the muxer and hands each encoded frame on. */
abstract class EncoderThread extends Thread {
    private static final long TIMEOUT_US = 10000L;

    protected MediaCodec codec;
    protected volatile boolean encoding = true;
    private volatile Muxer muxer;
    private int trackIndex = -1;

    public void setMuxer(Muxer muxer) {
        this.muxer = muxer;
    }

    public void stopEncoding() {
        encoding = false;
    }

    abstract void onEncoded(byte[] buf, int offset, int length, long timestamp);

    protected void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                Muxer target = muxer;
                if (target != null) {
                    trackIndex = target.addTrack(format);
                }
            } else if (index >= 0) {
                ByteBuffer out = codec.getOutputBuffer(index);
                if (out != null && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    Muxer target = muxer;
                    if (target != null) {
                        target.writeSampleData(trackIndex, out, info);
                    }
                    byte[] frame = new byte[info.size];
                    out.position(info.offset);
                    out.get(frame, 0, info.size);
                    onEncoded(frame, 0, info.size, info.presentationTimeUs);
                }
                codec.releaseOutputBuffer(index, false);
            } else {
                return;
            }
        }
    }

    protected void releaseCodec() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            codec.release();
            codec = null;
        }
    }
}
