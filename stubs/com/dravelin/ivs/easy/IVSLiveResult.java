// Stand-in for com.dravelin.ivs.easy.IVSLiveResult (the partner's face-liveness SDK): the outcome
// of a liveness check.
package com.dravelin.ivs.easy;

import android.graphics.RectF;

public interface IVSLiveResult {
    void onResult(boolean success, RectF faceRect, byte[] image);

    void onFail(int errorCode, String message);
}
