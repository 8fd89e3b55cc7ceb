/*
 * Stand-in for the ML kit's object detection settings.
 */
package com.huawei.hms.mlsdk.objects;

public class MLObjectAnalyzerSetting {
    private MLObjectAnalyzerSetting() {
    }

    public static class Factory {
        public Factory setAnalyzerType(int type) {
            return this;
        }

        public Factory allowMultiResults() {
            return this;
        }

        public Factory allowClassification() {
            return this;
        }

        public MLObjectAnalyzerSetting create() {
            return new MLObjectAnalyzerSetting();
        }
    }
}
