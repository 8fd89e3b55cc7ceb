// Stand-in for com.megvii.lv5.sdk.manager.MegLiveDetectConfig (the partner's face-liveness SDK): a
// check's settings.
package com.megvii.lv5.sdk.manager;

public class MegLiveDetectConfig {
    private String bizToken;
    private int mode;
    private boolean showExitPopup = true;
    private String language;
    private String region;
    private String host;

    public String getBizToken() {
        return bizToken;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setShowExitPopup(boolean showExitPopup) {
        this.showExitPopup = showExitPopup;
    }

    public String getLanguage() {
        return language;
    }

    public String getRegion() {
        return region;
    }

    public String getHost() {
        return host;
    }
}
