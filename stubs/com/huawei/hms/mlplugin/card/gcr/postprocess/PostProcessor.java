/*
 * Stand-in for the general card plugin's post processor. Its extraction rules are not part of
 * this build: it extracts no fields.
 */
package com.huawei.hms.mlplugin.card.gcr.postprocess;

import com.huawei.hms.mlplugin.card.gcr.MLGcrCaptureResult;

public class PostProcessor {
    public PostProcessResult process(MLGcrCaptureResult result) {
        return new PostProcessResult();
    }
}
