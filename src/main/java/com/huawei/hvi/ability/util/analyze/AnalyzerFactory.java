package com.huawei.hvi.ability.util.analyze;

/**
 * Hands out delay analyzers.
 */
public final class AnalyzerFactory {
    private AnalyzerFactory() {
    }

    /** A new delay analyzer under the name, behind a SafeDelayAnalyzerWrapper. */
    public static DelayAnalyzer allocDelayAnalyzer(String analyzerName) {
        return SafeDelayAnalyzerWrapper.from(new DelayAnalyzer(analyzerName));
    }
}
