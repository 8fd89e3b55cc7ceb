/*
 * Stand-in for the ML kit's on-device text recognizer. The recognition model is not part of this
 * build: every frame yields text with no blocks (nothing found).
 */
package com.huawei.hms.mlsdk.text;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.util.ArrayList;

public class MLTextAnalyzer {
    public Task<MLText> asyncAnalyseFrame(MLFrame frame) {
        TaskCompletionSource<MLText> source = new TaskCompletionSource<>();
        source.setResult(new MLText(new ArrayList<>()));
        return source.getTask();
    }

    public void close() {
    }
}
