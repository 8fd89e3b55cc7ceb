// Stand-in for com.dravelin.ivs.easy.IVSRecordInf (the partner's face-liveness SDK): a recorded
// check's settings.
package com.dravelin.ivs.easy;

public final class IVSRecordInf {
    private IVSRecordInf() {
    }

    public static class RecordConfig {
        public String packageName;
        public String readContent;
        public int timeoutInSecond;
        public boolean useBackCamera;
        public int logMode;
        public String videoSavePath;
    }
}
