package com.megvii.lv5;

import android.content.Context;

/**
 * Uploads a detection delta to the SDK's server. The server is not reachable from this build:
 * every upload is answered with -1, "not available".
 */
public final class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void upload(Context context, String host, String bizToken, int actionType, byte[] delta,
        ResponseCallback callback) {
        if (callback != null) {
            callback.onResponse(-1, "not available");
        }
    }
}
