/*
 * Finds the border of a detected object in a frame, using a local object analyzer from the ML SDK.
 * Each call builds a new analyzer, runs one synchronous analysis, and stops the analyzer before
 * returning or rethrowing.
 */
package com.huawei.wallet.df.idcard.common;

import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.objects.MLObject;
import com.huawei.hms.mlsdk.objects.MLObjectAnalyzer;
import com.huawei.hms.mlsdk.objects.MLObjectAnalyzerSetting;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;

public class MLObjectAnalyseUtil {
    public static final String TAG = "MLObjectAnalyseUtil";

    public static Rect getObjectBorder(MLFrame mLFrame) {
        // The analyzer type and the multi-result and classification options are passed as given,
        // and a new analyzer is made on every call.
        MLObjectAnalyzerSetting setting = new MLObjectAnalyzerSetting.Factory().setAnalyzerType(0).allowMultiResults().allowClassification().create();
        Rect rect = null;
        MLObjectAnalyzer localObjectAnalyzer = MLAnalyzerFactory.getInstance().getLocalObjectAnalyzer(setting);
        try {
            SparseArray<MLObject> analyseFrame = localObjectAnalyzer.analyseFrame(mLFrame);
            if (analyseFrame != null && analyseFrame.size() != 0) {
                // SparseArray.get(0) looks up key 0, not the first position. The border is
                // returned only when an object is stored under key 0; otherwise rect stays null.
                MLObject mlObject = analyseFrame.get(0);
                if (mlObject != null) {
                    rect = mlObject.getBorder();
                }
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException makes the method return null instead of failing.
            LogC.error(TAG, "Catch IllegalArgumentException, no frame found.");
        } catch (Throwable throwable) {
            // Any other throwable stops the analyzer before being rethrown, so the analyzer is
            // stopped on every exit path.
            if (localObjectAnalyzer != null) {
                try {
                    localObjectAnalyzer.stop();
                } catch (IOException e) {
                    LogC.info(TAG, "Stop analyzer failed.");
                }
            }
            throw throwable;
        }
        if (localObjectAnalyzer != null) {
            try {
                localObjectAnalyzer.stop();
            } catch (IOException e) {
                LogC.info(TAG, "Stop analyzer failed.");
            }
        }
        return rect;
    }
}
