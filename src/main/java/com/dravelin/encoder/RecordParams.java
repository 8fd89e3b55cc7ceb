/*
 * Mutable holder of recording settings that VideoRecorder reads to set up the Muxer, the H.264
 * video consumer and the AAC audio consumer.
 */
package com.dravelin.encoder;

public class RecordParams {

    /**
     * Output file path handed to the Muxer when a recording starts.
     */
    private String videoPath;   // 要录制的视频路径

    // 视频
    private int frameWidth;
    /**
     * Width and height are passed with every raw frame to H264Consumer.inputFrame; the defaults
     * are 480 by 640.
     */
    private int frameHeight;
    private int frameRate;
    private int bitRate;

    // 音频
    private int audioBitrate;
    private int audioSampleRate;
    /**
     * Holds an android.media.AudioFormat channel mask such as CHANNEL_IN_MONO; keep
     * audioChannelCount consistent with it, for example mono with a count of 1.
     */
    private int audioChannelConfig;
    private int audioChannelCount;

    /**
     * When true, VideoRecorder starts no audio consumer and passes true to the Muxer constructor.
     */
    private boolean voiceClose;

    public boolean isVoiceClose() {
        return voiceClose;
    }

    public void setVoiceClose(boolean voiceClose) {
        this.voiceClose = voiceClose;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public int getAudioChannelConfig() {
        return audioChannelConfig;
    }

    public void setAudioChannelConfig(int audioChannelConfig) {
        this.audioChannelConfig = audioChannelConfig;
    }

    public int getAudioChannelCount() {
        return audioChannelCount;
    }

    public void setAudioChannelCount(int audioChannelCount) {
        this.audioChannelCount = audioChannelCount;
    }
}
