package com.huawei.wallet.model;

/**
 * The user's feedback with the device and account it came from.
 */
public class FeedbackInfo {
    public String userId;

    public String deviceId;

    public String deviceInfo;

    public String timestamp;

    public String content;

    public String contact;

    public String extra;
}
