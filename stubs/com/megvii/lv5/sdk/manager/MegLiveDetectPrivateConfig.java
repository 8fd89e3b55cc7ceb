// Stand-in for com.megvii.lv5.sdk.manager.MegLiveDetectPrivateConfig (the partner's face-liveness
// SDK): a check's private settings.
package com.megvii.lv5.sdk.manager;

public class MegLiveDetectPrivateConfig {
    private String biztoken;
    private String language;
    private String mediaResourcePath;

    public String getBiztoken() {
        return biztoken;
    }

    public String getLanguage() {
        return language;
    }

    public String getMediaResourcePath() {
        return mediaResourcePath;
    }
}
