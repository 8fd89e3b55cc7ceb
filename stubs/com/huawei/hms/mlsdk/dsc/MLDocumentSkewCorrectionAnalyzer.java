/*
 * Stand-in for the ML kit's document skew detection and correction. The model is not part of
 * this build: every result carries NOT_AVAILABLE.
 */
package com.huawei.hms.mlsdk.dsc;

import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;

public class MLDocumentSkewCorrectionAnalyzer {
    /** Result code: the detector is not available. */
    public static final int NOT_AVAILABLE = 1;

    MLDocumentSkewCorrectionAnalyzer() {
    }

    public SparseArray<MLDocumentSkewDetectResult> analyseFrame(MLFrame frame) {
        SparseArray<MLDocumentSkewDetectResult> results = new SparseArray<>();
        results.put(0, new MLDocumentSkewDetectResult(NOT_AVAILABLE));
        return results;
    }

    public Task<MLDocumentSkewDetectResult> asyncDocumentSkewDetect(MLFrame frame) {
        return done(new MLDocumentSkewDetectResult(NOT_AVAILABLE));
    }

    public SparseArray<MLDocumentSkewCorrectionResult> syncDocumentSkewCorrect(MLFrame frame,
        MLDocumentSkewCorrectionCoordinateInput input) {
        SparseArray<MLDocumentSkewCorrectionResult> results = new SparseArray<>();
        results.put(0, new MLDocumentSkewCorrectionResult(NOT_AVAILABLE));
        return results;
    }

    public Task<MLDocumentSkewCorrectionResult> asyncDocumentSkewCorrect(MLFrame frame,
        MLDocumentSkewCorrectionCoordinateInput input) {
        return done(new MLDocumentSkewCorrectionResult(NOT_AVAILABLE));
    }

    private static <T> Task<T> done(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    public void stop() throws IOException {
    }
}
