/*
 * Singleton controller that passes detection outcomes to a MegLiveDetectPrivateListener and resets
 * shared detection flags. onDetectFinish clears the cached data and the running flags, reports any
 * recorded files, then the final result, and drops the listener so that nothing more is delivered.
 * dispatchPreDetect reports pre-detection outcomes and, except for two codes, also ends the
 * session.
 */
package com.megvii.lv5;

import android.content.Context;
import android.text.TextUtils;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;
import com.megvii.lv5.sdk.manager.MegLiveDetectPrivateConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectPrivateListener;

import java.util.HashMap;

public class PrivateDetectController extends BaseDetectController {
    public MegLiveDetectPrivateConfig config;
    public MegLiveDetectPrivateListener listener;
    public Context context;

    /**
     * Holder idiom: INSTANCE is created when this nested class is first used, and class
     * initialization guarantees a single instance.
     */
    public static final class SingletonHolder {
        public static final PrivateDetectController INSTANCE = new PrivateDetectController();
    }

    @Override
    public void onDetectFinish(int type, String message, String data, MegliveLocalFileInfo info, byte[] megliveImageFileInfoBytes, HashMap<String, byte[]> stMap) {
        // The flags are reset before the listener check, so the state is cleared even when no
        // listener is registered.
        DetectCache.cachedData = null;
        DetectManager.running = false;
        BaseDetectController.isDetecting = false;
        if (this.listener != null) {
            // File callbacks come before onDetectFinish; the file path and the screen file info
            // are each reported only when non-empty.
            if (info != null) {
                String toBeStoredFile = info.getFilePath();
                if (!TextUtils.isEmpty(toBeStoredFile)) {
                    this.listener.onLivenessFileCallback(toBeStoredFile);
                }
                if (!TextUtils.isEmpty(info.getScreenFilePath())) {
                    this.listener.onLivenessLocalFileCallBack(info);
                }
            }
            this.listener.onDetectFinish(type, message, data, megliveImageFileInfoBytes);
            // Clearing the listener makes the finish callback fire at most once for each
            // registered listener.
            this.listener = null;
        }
    }

    @Override
    public void onDetectResult(FaceDetectResultType faceDetectResultType, String data, MegliveLocalFileInfo info, byte[] megliveImageFileInfoBytes, HashMap<String, byte[]> stMap) {
        // Passes null file info and a null map, so this path fires no file callbacks; the result
        // type supplies the external code and the message.
        this.onDetectFinish(faceDetectResultType.getOutsideCode(), faceDetectResultType.getMessage(), data, null, megliveImageFileInfoBytes, null);
    }

    public void dispatchPreDetect(int type, String message) {
        // REQUEST_FREQUENTLY is reported but keeps both the listener and the detecting flag, so
        // the session can continue.
        if (type == FaceDetectResultType.REQUEST_FREQUENTLY.getOutsideCode()) {
            if (this.listener != null) {
                this.listener.onPreDetectFinish(type, message);
            }
        } else if (this.listener != null) {
            this.listener.onPreDetectFinish(type, message);
            // LIVENESS_FINISH also keeps the listener for the later onDetectFinish. Any other
            // code, such as an error, is delivered once, and then the listener is cleared and
            // detection ends.
            if (type != FaceDetectResultType.LIVENESS_FINISH.getOutsideCode()) {
                this.listener = null;
                BaseDetectController.isDetecting = false;
            }
        }
    }

    public void dispatchResult(FaceDetectResultType faceDetectResultType) {
        this.dispatchPreDetect(faceDetectResultType.getOutsideCode(), faceDetectResultType.getMessage());
    }
}
