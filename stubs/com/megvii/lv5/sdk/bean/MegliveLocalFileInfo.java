// Stand-in for com.megvii.lv5.sdk.bean.MegliveLocalFileInfo (the partner's face-liveness SDK): the
// files a check left on the phone.
package com.megvii.lv5.sdk.bean;

public class MegliveLocalFileInfo {
    private String filePath;
    private String screenFilePath;

    public String getFilePath() {
        return filePath;
    }

    public String getScreenFilePath() {
        return screenFilePath;
    }
}
