/*
 * Callbacks a recorder fires on start, on finish and for each encoded frame.
 */
package com.dravelin.encoder;

public interface RecorderListener {

    /**
     * 录像开始
     */
    void onRecordStarted();

    /**
     * 录像结束
     */
    void onRecordFinish(String path);

    /**
     * VideoRecorder passes type 0 for AAC audio frames and 1 for H.264 video frames.
     */
    void onEncodeFrame(byte[] data, int offset, int length, long timestamp, int type);
}
