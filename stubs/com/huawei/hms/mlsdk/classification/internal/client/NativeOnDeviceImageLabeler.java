/*
 * Stand-in for the ML kit's on-device image labeler. The labeling model is not part of this
 * build: every frame yields no labels.
 */
package com.huawei.hms.mlsdk.classification.internal.client;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.mlsdk.classification.MLImageClassification;
import com.huawei.hms.mlsdk.classification.MLLocalClassificationAnalyzerSetting;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.util.ArrayList;
import java.util.List;

public class NativeOnDeviceImageLabeler {
    public NativeOnDeviceImageLabeler(Context context, MLLocalClassificationAnalyzerSetting setting, Bundle bundle) {
    }

    public SparseArray<MLImageClassification> analyseFrame(MLFrame frame) {
        return new SparseArray<>();
    }

    public Task<List<MLImageClassification>> asyncAnalyseFrame(MLFrame frame) {
        TaskCompletionSource<List<MLImageClassification>> source = new TaskCompletionSource<>();
        source.setResult(new ArrayList<>());
        return source.getTask();
    }

    public void close() {
    }
}
