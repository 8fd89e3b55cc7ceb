// Stand-in for com.garrador.utils.AVmediaMuxer (the partner's face-liveness SDK): the SDK's
// audio/video encoder. The encoder engine is not rebuilt: this stand-in takes the settings and
// the frames and writes no video file.
package com.garrador.utils;

public class AVmediaMuxer {
    public static AVmediaMuxer newInstance() {
        return new AVmediaMuxer();
    }

    public void initMediaMuxer(String outputPath) {
    }

    public void initAudioEncoder(int sampleRate, int pcmFormat, int channelCount) {
    }

    public void initVideoEncoder(int width, int height, int frameRate) {
    }

    public void startEncoder() {
    }

    public void putVideoData(byte[] data) {
    }

    public void putAudioData(byte[] data) {
    }

    public void stopEncoder() {
    }

    public void release() {
    }
}
