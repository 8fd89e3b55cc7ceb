package com.huawei.hms.mlsdk.common;

import android.util.SparseArray;

/**
 * An analyzer: finds items of type T in a frame, keyed by their index.
 */
public abstract class MLAnalyzer<T> {
    public abstract SparseArray<T> analyseFrame(MLFrame frame);
}
