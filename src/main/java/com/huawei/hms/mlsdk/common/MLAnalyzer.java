package com.huawei.hms.mlsdk.common;

import android.util.SparseArray;

/**
 * An analyzer: finds items of type T in a frame, keyed by their index.
 */
public abstract class MLAnalyzer<T> {
    public abstract SparseArray<T> analyseFrame(MLFrame frame);

    /** Analyses one camera frame that LensEngine hands over. */
    public void obtainPicture(MLFrame frame) {
        analyseFrame(frame);
    }

    /** Called when LensEngine releases the analyzer; subclasses free what they hold. */
    public void destroy() {
    }
}
