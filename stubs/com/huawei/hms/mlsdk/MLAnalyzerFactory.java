/*
 * Stand-in for the ML kit's analyzer factory (text and object analyzers on the device).
 */
package com.huawei.hms.mlsdk;

import com.huawei.hms.mlsdk.objects.MLObjectAnalyzer;
import com.huawei.hms.mlsdk.objects.MLObjectAnalyzerSetting;
import com.huawei.hms.mlsdk.text.MLLocalTextSetting;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;

public final class MLAnalyzerFactory {
    private static final MLAnalyzerFactory INSTANCE = new MLAnalyzerFactory();

    private MLAnalyzerFactory() {
    }

    public static MLAnalyzerFactory getInstance() {
        return INSTANCE;
    }

    public MLTextAnalyzer getLocalTextAnalyzer(MLLocalTextSetting setting) {
        return new MLTextAnalyzer();
    }

    public MLObjectAnalyzer getLocalObjectAnalyzer(MLObjectAnalyzerSetting setting) {
        return new MLObjectAnalyzer();
    }
}
