/*
 * Stand-in for the ID card capture plugin. The camera and the recognition model are not rebuilt
 * here: capture() reports INIT_CAMERA_FAILED through onFailure at once, so no capture is ever
 * pending for setStatus() and onCardDectected() to end.
 */
package com.huawei.hms.mlplugin.card.icr.cn;

import android.content.Context;
import android.graphics.Bitmap;

public final class MLCnIcrCapture {
    /** The camera could not be started. */
    public static final int INIT_CAMERA_FAILED = 10101;

    private static final MLCnIcrCapture INSTANCE = new MLCnIcrCapture();

    private MLCnIcrCapture() {
    }

    public static MLCnIcrCapture getInstance() {
        return INSTANCE;
    }

    public void capture(CallBack callBack, Context context) {
        if (callBack != null) {
            callBack.onFailure(INIT_CAMERA_FAILED, null);
        }
    }

    public void setStatus(int status) {
    }

    public void onCardDectected() {
    }

    public interface CallBack {
        void onSuccess(MLCnIcrCaptureResult result);

        void onCanceled();

        void onFailure(int retCode, Bitmap bitmap);

        void onDenied();
    }
}
