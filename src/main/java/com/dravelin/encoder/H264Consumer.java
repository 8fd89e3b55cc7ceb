package com.dravelin.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Encodes camera frames (NV21) to H.264 on its own thread. */
public class H264Consumer extends EncoderThread {
    private static final String TAG = H264Consumer.class.getSimpleName();

    public interface H264FrameListener {
        void onFrame(byte[] buf, int offset, int length, long timestamp);
    }

    private final RecordParams params;
    private final ArrayBlockingQueue<byte[]> frames = new ArrayBlockingQueue<>(10);
    private H264FrameListener frameListener;
    private long startNanos;

    public H264Consumer(RecordParams params) {
        this.params = params;
    }

    public void setFrameListener(H264FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    /** Queues one NV21 frame of the given size; dropped when the encoder is behind. */
    public void inputFrame(byte[] nv21, int width, int height) {
        if (nv21 == null || nv21.length < width * height * 3 / 2) {
            return;
        }
        frames.offer(toNv12(nv21, width, height));
    }

    private static byte[] toNv12(byte[] nv21, int width, int height) {
        byte[] nv12 = nv21.clone();
        int ySize = width * height;
        for (int i = ySize; i + 1 < ySize * 3 / 2; i += 2) {
            nv12[i] = nv21[i + 1];
            nv12[i + 1] = nv21[i];
        }
        return nv12;
    }

    @Override
    void onEncoded(byte[] buf, int offset, int length, long timestamp) {
        if (frameListener != null) {
            frameListener.onFrame(buf, offset, length, timestamp);
        }
    }

    @Override
    public void run() {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                params.getFrameWidth(), params.getFrameHeight());
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, params.getBitRate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, params.getFrameRate());
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "video encoder not available: " + e.getMessage());
            releaseCodec();
            return;
        }
        startNanos = System.nanoTime();
        try {
            while (encoding && !isInterrupted()) {
                byte[] frame = frames.poll(20, TimeUnit.MILLISECONDS);
                if (frame != null) {
                    int index = codec.dequeueInputBuffer(10000L);
                    if (index >= 0) {
                        ByteBuffer in = codec.getInputBuffer(index);
                        in.clear();
                        int size = Math.min(frame.length, in.remaining());
                        in.put(frame, 0, size);
                        codec.queueInputBuffer(index, 0, size, (System.nanoTime() - startNanos) / 1000L, 0);
                    }
                }
                drain();
            }
        } catch (InterruptedException e) {
            // stopped
        } finally {
            releaseCodec();
        }
    }
}
