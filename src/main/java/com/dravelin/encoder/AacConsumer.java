package com.dravelin.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Records the microphone and encodes it to AAC on its own thread. */
public class AacConsumer extends EncoderThread {
    private static final String TAG = AacConsumer.class.getSimpleName();

    public interface AacFrameListener {
        void onFrame(byte[] buf, int offset, int length, long timestamp);
    }

    private final RecordParams params;
    private AacFrameListener frameListener;

    public AacConsumer(RecordParams params) {
        this.params = params;
    }

    public void setFrameListener(AacFrameListener frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    void onEncoded(byte[] buf, int offset, int length, long timestamp) {
        if (frameListener != null) {
            frameListener.onFrame(buf, offset, length, timestamp);
        }
    }

    @Override
    public void run() {
        int sampleRate = params.getAudioSampleRate();
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, params.getAudioChannelConfig(),
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate,
                    params.getAudioChannelCount());
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, params.getAudioBitrate());
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, params.getAudioChannelConfig(),
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 2048));
            audioRecord.startRecording();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "audio recording not available: " + e.getMessage());
            if (audioRecord != null) {
                audioRecord.release();
            }
            releaseCodec();
            return;
        }
        long startNanos = System.nanoTime();
        byte[] pcm = new byte[Math.max(bufferSize, 2048)];
        try {
            while (encoding && !isInterrupted()) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                if (read > 0) {
                    int index = codec.dequeueInputBuffer(10000L);
                    if (index >= 0) {
                        ByteBuffer in = codec.getInputBuffer(index);
                        in.clear();
                        int size = Math.min(read, in.remaining());
                        in.put(pcm, 0, size);
                        codec.queueInputBuffer(index, 0, size, (System.nanoTime() - startNanos) / 1000L, 0);
                    }
                }
                drain();
            }
        } finally {
            audioRecord.stop();
            audioRecord.release();
            releaseCodec();
        }
    }
}
