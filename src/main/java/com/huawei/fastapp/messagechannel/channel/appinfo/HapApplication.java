package com.huawei.fastapp.messagechannel.channel.appinfo;

/**
 * The quick app at the other end of a channel: its package name and signature.
 */
public class HapApplication {
    private final String packageName;
    private final String signature;

    public HapApplication(String packageName, String signature) {
        this.packageName = packageName;
        this.signature = signature;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignature() {
        return signature;
    }
}
