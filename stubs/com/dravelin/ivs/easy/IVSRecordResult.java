// Stand-in for com.dravelin.ivs.easy.IVSRecordResult (the partner's face-liveness SDK): the outcome
// of a recorded liveness check.
package com.dravelin.ivs.easy;

import android.graphics.RectF;

public interface IVSRecordResult {
    void onResult(RectF faceRect, byte[] image, String videoPath);

    void onFail(int errorCode, String message);
}
