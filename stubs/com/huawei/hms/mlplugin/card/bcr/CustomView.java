/*
 * Stand-in for the bank card capture plugin's camera view. The camera and the recognition model
 * are not rebuilt here: once resumed the view reports INIT_CAMERA_FAILED through the callback and
 * shows nothing.
 */
package com.huawei.hms.mlplugin.card.bcr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CustomView extends FrameLayout {
    private final OnBcrResultCallback callback;
    private boolean reported;

    private CustomView(Context context, OnBcrResultCallback callback) {
        super(context);
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        if (!reported && callback != null) {
            reported = true;
            post(() -> callback.onBcrResult(new MLBcrCaptureResult(MLBcrCaptureResult.INIT_CAMERA_FAILED)));
        }
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public boolean getLightStatus() {
        return false;
    }

    public void switchLight() {
    }

    public interface OnBcrResultCallback {
        void onBcrResult(MLBcrCaptureResult result);
    }

    public static class Builder {
        private Context context;
        private OnBcrResultCallback callback;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            return this;
        }

        public Builder setRecMode(int recMode) {
            return this;
        }

        public Builder setResultType(int resultType) {
            return this;
        }

        public Builder setOnBcrResultCallback(OnBcrResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public CustomView build() {
            return new CustomView(context, callback);
        }
    }
}
