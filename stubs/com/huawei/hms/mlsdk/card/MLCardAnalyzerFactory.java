/*
 * Stand-in for the ML kit's card analyzer factory: hands on to the ID card analyzer.
 */
package com.huawei.hms.mlsdk.card;

import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzer;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzerSetting;
import com.huawei.hms.mlsdk.common.MLApplication;

public final class MLCardAnalyzerFactory {
    private static final MLCardAnalyzerFactory INSTANCE = new MLCardAnalyzerFactory();

    private MLCardAnalyzerFactory() {
    }

    public static MLCardAnalyzerFactory getInstance() {
        return INSTANCE;
    }

    public MLIcrAnalyzer getIcrAnalyzer() {
        return getIcrAnalyzer(new MLIcrAnalyzerSetting.Factory().create());
    }

    public MLIcrAnalyzer getIcrAnalyzer(MLIcrAnalyzerSetting setting) {
        return MLIcrAnalyzer.create(MLApplication.getInstance(), setting);
    }
}
