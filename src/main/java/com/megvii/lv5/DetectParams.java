package com.megvii.lv5;

/** What one detection is started with, taken from the host's configuration. */
public class DetectParams {
    public String bizToken;
    public String language;
    public String region;
    public String host;
    public int mode;
    public ContentInjectBridge contentInjectBridge;
}
