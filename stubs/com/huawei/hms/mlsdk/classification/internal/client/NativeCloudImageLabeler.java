/*
 * Stand-in for the ML kit's cloud image labeler. The cloud service is not part of this build:
 * every image yields no labels.
 */
package com.huawei.hms.mlsdk.classification.internal.client;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.mlsdk.classification.MLImageClassification;
import com.huawei.hms.mlsdk.classification.MLRemoteClassificationAnalyzerSetting;
import com.huawei.hms.mlsdk.common.MLApplication;

import java.util.ArrayList;
import java.util.List;

public class NativeCloudImageLabeler {
    public NativeCloudImageLabeler(MLApplication app, MLRemoteClassificationAnalyzerSetting setting) {
    }

    public SparseArray<MLImageClassification> analyseFrame(Bitmap bitmap) {
        return new SparseArray<>();
    }

    public Task<List<MLImageClassification>> asyncAnalyseFrame(Bitmap bitmap) {
        TaskCompletionSource<List<MLImageClassification>> source = new TaskCompletionSource<>();
        source.setResult(new ArrayList<>());
        return source.getTask();
    }

    public void close() {
    }
}
