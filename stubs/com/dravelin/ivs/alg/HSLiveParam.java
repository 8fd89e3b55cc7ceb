// Stand-in for com.dravelin.ivs.alg.HSLiveParam (the partner's face-liveness SDK): the detector's
// settings.
package com.dravelin.ivs.alg;

public class HSLiveParam {
    private int minFaceSize;
    private int maxFaceSize;
    private boolean checkMaskWear;
    private boolean checkOcclusion;
    private boolean closeMouthQuality;
    private String license;
    private String modelFolder;
    private String logPath;

    public void setMinFaceSize(int minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    public void setMaxFaceSize(int maxFaceSize) {
        this.maxFaceSize = maxFaceSize;
    }

    public void setCheckMaskWear(boolean checkMaskWear) {
        this.checkMaskWear = checkMaskWear;
    }

    public void setCheckOcclusion(boolean checkOcclusion) {
        this.checkOcclusion = checkOcclusion;
    }

    public void setCloseMouthQuality(boolean closeMouthQuality) {
        this.closeMouthQuality = closeMouthQuality;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setModelFolder(String modelFolder) {
        this.modelFolder = modelFolder;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }
}
