// Stand-in for com.garrador.utils.AudioRecordHelper (the partner's face-liveness SDK): records
// 16-bit mono PCM from the microphone and hands each buffer to its callback.
package com.garrador.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecordHelper {
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_COUNT = 1;
    private static final int PCM_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecord audioRecord;
    private int bufferSize;
    private AudioRecordCallback callback;
    private volatile boolean recording;

    public interface AudioRecordCallback {
        void audioData(byte[] bytes);
    }

    public void prepareAudioRecord() {
        bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, PCM_FORMAT), 2048);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                PCM_FORMAT, bufferSize);
    }

    public void setAudioRecordCallback(AudioRecordCallback callback) {
        this.callback = callback;
    }

    public void startRecord() {
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return;
        }
        audioRecord.startRecording();
        recording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[bufferSize];
                while (recording) {
                    int n = audioRecord.read(buf, 0, buf.length);
                    if (n > 0 && callback != null) {
                        byte[] data = new byte[n];
                        System.arraycopy(buf, 0, data, 0, n);
                        callback.audioData(data);
                    }
                }
            }
        }, "AudioRecordHelper").start();
    }

    public void stopRecord() {
        recording = false;
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
    }

    public void release() {
        stopRecord();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    public int getaSampleRate() {
        return SAMPLE_RATE;
    }

    public int getPcmForamt() {
        return PCM_FORMAT;
    }

    public int getaChannelCount() {
        return CHANNEL_COUNT;
    }
}
