/*
 * Stand-in for the ML kit's on-device object detector. The detection model is not part of this
 * build: every frame yields no objects.
 */
package com.huawei.hms.mlsdk.objects;

import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MLObjectAnalyzer {
    public SparseArray<MLObject> analyseFrame(MLFrame frame) {
        return new SparseArray<>();
    }

    public Task<List<MLObject>> asyncAnalyseFrame(MLFrame frame) {
        TaskCompletionSource<List<MLObject>> source = new TaskCompletionSource<>();
        source.setResult(new ArrayList<>());
        return source.getTask();
    }

    public void stop() throws IOException {
    }
}
