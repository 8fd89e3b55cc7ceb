/*
 * Drives a recording session that encodes captured video frames to H.264 and, unless voice is
 * closed, audio to AAC, with both writing into one Muxer. handleStartPusher builds the Muxer,
 * starts the video consumer thread and optionally the audio one, and attaches the Muxer to each.
 * handleStopPusher stops audio and then video, joins their threads and releases the Muxer. Each
 * encoded frame is also forwarded to the RecorderListener, and callers push raw video through
 * inputVideoFrame while recording.
 */
package com.dravelin.encoder;

import android.media.AudioFormat;

public class VideoRecorder {

    private final String TAG = VideoRecorder.class.getSimpleName();

    private String videoPath;
    private H264Consumer mH264Consumer;
    private AacConsumer mAacConsumer;

    private Muxer mMuxer;
    /**
     * Set true after a start and false on stop; it is only read by isRecording.
     */
    private boolean mIsRecording;
    private RecorderListener listener;

    private RecordParams recordParams;

    public VideoRecorder () { recordParams = configRecordParams(); }
    
    /**
     * A null argument falls back to the same defaults as the no-arg constructor.
     */
    public VideoRecorder (RecordParams record) {
        if (null == record) {
            recordParams = configRecordParams();
        } else {
            recordParams = record;
        }
    }

    /**
     * Defaults are 480x640 frames at 30 fps with a video bit rate of 768000, and mono 44100 Hz
     * audio at 16000; voiceClose stays false, so audio is recorded.
     */
    private RecordParams configRecordParams() {
        RecordParams params = new RecordParams();

        /* 录制视频保存地址 */
        params.setVideoPath(videoPath);

        /* 视频参数 */
        params.setFrameWidth(480);
        params.setFrameHeight(640);
        params.setBitRate(768000);
        params.setFrameRate(30);

        /* 音频参数 */
        params.setAudioBitrate(16000);
        params.setAudioSampleRate(44100);
        params.setAudioChannelConfig(AudioFormat.CHANNEL_IN_MONO);
        params.setAudioChannelCount(1);
        return params;
    }

    private void startAudioRecord() {
        mAacConsumer = new AacConsumer(recordParams);
        mAacConsumer.setFrameListener(new AacConsumer.AacFrameListener() {
            @Override
            public void onFrame(byte[] buf, int offset, int length, long timestamp) {
                if (null != listener) {
                    listener.onEncodeFrame(buf, offset, length, timestamp, 0);
                }
            }
        });
        mAacConsumer.start();
        // The Muxer is attached after start(), so the consumer thread is already running before it
        // gets a muxer.
        if (mMuxer != null && mAacConsumer != null) {
            mAacConsumer.setMuxer(mMuxer);
        }
    }

    private void startVideoRecord() {
        mH264Consumer = new H264Consumer(recordParams);
        mH264Consumer.setFrameListener(new H264Consumer.H264FrameListener() {
            @Override
            public void onFrame(byte[] buf, int offset, int length, long timestamp) {
                if (null != listener) {
                    listener.onEncodeFrame(buf, offset, length, timestamp, 1);
                }
            }
        });
        mH264Consumer.start();
        if (mMuxer != null && mH264Consumer != null) {
            mH264Consumer.setMuxer(mMuxer);
        }
    }

    private void stopAudioRecord() {
        if (mAacConsumer != null) {
            mAacConsumer.stopEncoding();
            mAacConsumer.setMuxer(null);
            try {
                // The field is cleared before joining, so new calls see no consumer while the old
                // thread is shutting down.
                Thread thread = mAacConsumer;
                mAacConsumer = null;
                if (null != thread) {
                    thread.interrupt();
                    thread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopVideoRecord() {
        if (mH264Consumer != null) {
            mH264Consumer.stopEncoding();
            mH264Consumer.setMuxer(null);
            try {
                Thread thread = mH264Consumer;
                mH264Consumer = null;
                if (null != thread) {
                    thread.interrupt();
                    thread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    /**
     * 开始推流
     */
    public void handleStartPusher() {
        // A live video consumer means a session is already running, so a repeated start is
        // ignored.
        if (mH264Consumer != null) return;
        videoPath = recordParams.getVideoPath();
        mMuxer = new Muxer(videoPath, 60000L, recordParams.isVoiceClose());
        startVideoRecord();
        if (!recordParams.isVoiceClose()) {
            startAudioRecord();
        }
        mIsRecording = true;
        if (null != listener) {
            listener.onRecordStarted();
        }
    }

    /**
     * 停止推流
     */
    public void handleStopPusher() {
        // This also works if recording never started, because each step checks for null; the
        // listener still gets onRecordFinish with the last videoPath.
        stopAudioRecord();
        stopVideoRecord();
        mIsRecording = false;
        if (mMuxer != null) {
            mMuxer.release();
            mMuxer = null;
        }
        if (null != listener) {
            listener.onRecordFinish(videoPath);
        }
    }

    /**
     * 用于视频采集线程，编码推流
     * [buf] 视频采集一帧数据
     */
    public void inputVideoFrame(byte[] buf) {
        // The field is read once so that a concurrent stop nulling it cannot cause a null
        // dereference between the check and the call.
        H264Consumer consumer = mH264Consumer;
        if (consumer != null) {
            consumer.inputFrame(buf, recordParams.getFrameWidth(), recordParams.getFrameHeight());
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }
}
