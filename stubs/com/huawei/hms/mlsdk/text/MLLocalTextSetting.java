/*
 * Stand-in for the ML kit's on-device text recognition settings.
 */
package com.huawei.hms.mlsdk.text;

public class MLLocalTextSetting {
    private MLLocalTextSetting() {
    }

    public static class Factory {
        public Factory setLanguage(String language) {
            return this;
        }

        public Factory setOCRMode(int mode) {
            return this;
        }

        public MLLocalTextSetting create() {
            return new MLLocalTextSetting();
        }
    }
}
