/*
 * Logs a failed asynchronous skew correction task and passes its exception unchanged to the
 * failure callback it wraps, as supplied by DocumentSkewCorrector.correctAsync.
 */
package com.huawei.hms.mlplugin.card.gcr;

import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;

class SkewFailureForwarder implements OnFailureListener {
    final OnFailureListener callback;

    public SkewFailureForwarder(OnFailureListener failureCallback) {
        this.callback = failureCallback;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("MLGcrPlugin", "asyncDocumentSkewCorrect onFailure");
        callback.onFailure(e);
    }
}
