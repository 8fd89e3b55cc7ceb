// Stand-in for com.dravelin.ivs.easy.IVRecordSdk (the partner's face-liveness SDK). Face
// recognition is not rebuilt: the engine does not initialise, and a check started anyway fails at
// once through its result callback.
package com.dravelin.ivs.easy;

import android.app.Activity;

public final class IVRecordSdk {
    /** The code a check fails with when the engine is not available. */
    public static final int ERROR_NOT_AVAILABLE = 1;
    private static final IVRecordSdk INSTANCE = new IVRecordSdk();

    public static IVRecordSdk getInstance() {
        return INSTANCE;
    }

    public int initialize(Activity activity) {
        return -1;
    }

    public void destroy() {
    }

    public void startRecord(Activity activity, IVSRecordInf.RecordConfig config, IVSRecordResult result) {
        result.onFail(ERROR_NOT_AVAILABLE, "face liveness engine not available");
    }
}
