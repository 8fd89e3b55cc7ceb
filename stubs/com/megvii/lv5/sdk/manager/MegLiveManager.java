// Stand-in for com.megvii.lv5.sdk.manager.MegLiveManager (the partner's face-liveness SDK). Face
// liveness is not rebuilt: a check ends at once, reported as not supported on this device.
package com.megvii.lv5.sdk.manager;

import android.content.Context;

import com.megvii.lv5.sdk.listener.MegDataSyncCallback;

public final class MegLiveManager {
    /** The SDK's code for "this device does not support face detection". */
    public static final int DEVICE_NOT_SUPPORT = 1013;
    private static final MegLiveManager INSTANCE = new MegLiveManager();
    private MegDataSyncCallback dataSyncCallback;

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void setDataSyncCallback(MegDataSyncCallback callback) {
        this.dataSyncCallback = callback;
    }

    public MegDataSyncCallback getDataSyncCallback() {
        return dataSyncCallback;
    }

    public void startDetect(Context context, MegLiveDetectConfig config, MegLiveDetectListener listener) {
        listener.onPreDetectFinish(DEVICE_NOT_SUPPORT, config == null ? null : config.getBizToken());
    }
}
