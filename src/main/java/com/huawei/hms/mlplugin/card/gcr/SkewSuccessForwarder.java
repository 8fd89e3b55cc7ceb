/*
 * Receives the result of a finished asynchronous skew correction task and routes it to one of two
 * callbacks captured at construction. A result code of zero sends the corrected bitmap to the
 * success callback; any other code is logged and reported to the failure callback as a new
 * Exception carrying the code, so a completed task can still end as a failure.
 */
package com.huawei.hms.mlplugin.card.gcr;

import android.graphics.Bitmap;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionResult;

class SkewSuccessForwarder implements OnSuccessListener {
    final OnSuccessListener<Bitmap> successCallback;
    final OnFailureListener callback;

    public SkewSuccessForwarder(OnSuccessListener<Bitmap> successCallback, OnFailureListener failureCallback) {
        this.successCallback = successCallback;
        this.callback = failureCallback;
    }

    @Override
    public void onSuccess(Object data) {
        // The listener is raw, so the value arrives as Object; the cast relies on the correction
        // task yielding this result type.
        MLDocumentSkewCorrectionResult correctionResult = (MLDocumentSkewCorrectionResult) data;
        Log.i("MLGcrPlugin", "asyncDocumentSkewCorrect onSuccess");
        if (correctionResult.getResultCode() != 0) {
            Log.e("MLGcrPlugin", StringBuilderHelper
                    .newBuilder("asyncDocumentSkewCorrect fail,result code")
                    .append(correctionResult.getResultCode())
                    .toString());

            callback.onFailure(new Exception(StringBuilderHelper
                    .newBuilder("asyncDocumentSkewCorrect fail,result code")
                    .append(correctionResult.getResultCode())
                    .toString()));
        } else {
            successCallback.onSuccess(correctionResult.getCorrected());
        }
    }
}
