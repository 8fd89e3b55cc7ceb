// Stand-in for com.dravelin.ivs.easy.IVSLiveInf (the partner's face-liveness SDK): a liveness
// check's actions and settings.
package com.dravelin.ivs.easy;

import java.util.List;

public final class IVSLiveInf {
    private IVSLiveInf() {
    }

    public enum Action {
        Keep,
        BlinkEye,
        NodHead,
        OpenMouth,
        ShakeHead
    }

    public static class LiveConfig {
        public String packageName;
        public List<Action> actions;
        public int timeoutInSecond;
        public boolean useBackCamera;
        public int logMode;
        public String modelFolder;
        public String videoSavePath;
        public boolean isNeedRecord;
    }
}
