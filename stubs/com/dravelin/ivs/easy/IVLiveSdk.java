// Stand-in for com.dravelin.ivs.easy.IVLiveSdk (the partner's face-liveness SDK). Face recognition
// is not rebuilt: the engine does not initialise, and a check started anyway fails at once through
// its result callback.
package com.dravelin.ivs.easy;

import android.app.Activity;

public final class IVLiveSdk {
    /** The code a check fails with when the engine is not available. */
    public static final int ERROR_NOT_AVAILABLE = 1;
    private static final IVLiveSdk INSTANCE = new IVLiveSdk();

    public static IVLiveSdk getInstance() {
        return INSTANCE;
    }

    public int initialize(Activity activity) {
        return -1;
    }

    public void destroy() {
    }

    public String getVersion() {
        return "0";
    }

    public void startLive(Activity activity, IVSLiveInf.LiveConfig config, IVSLiveResult result) {
        result.onFail(ERROR_NOT_AVAILABLE, "face liveness engine not available");
    }
}
