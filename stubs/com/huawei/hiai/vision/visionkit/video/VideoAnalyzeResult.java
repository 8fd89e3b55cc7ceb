/*
 * Stand-in for the on-device AI engine's video analysis answer: one result per analysis type.
 */
package com.huawei.hiai.vision.visionkit.video;

import android.util.SparseArray;

import java.util.Optional;

public class VideoAnalyzeResult {
    private final SparseArray<Object> results = new SparseArray<>();

    public Optional<Object> getSingleResult(int analysisType) {
        return Optional.ofNullable(results.get(analysisType));
    }
}
