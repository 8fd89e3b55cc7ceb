/*
 * Stand-in for the ID card capture plugin's factory.
 */
package com.huawei.hms.mlplugin.card.icr.cn;

public final class MLCnIcrCaptureFactory {
    private static final MLCnIcrCaptureFactory INSTANCE = new MLCnIcrCaptureFactory();

    private MLCnIcrCaptureFactory() {
    }

    public static MLCnIcrCaptureFactory getInstance() {
        return INSTANCE;
    }

    public MLCnIcrCapture getIcrCapture(MLCnIcrCaptureConfig config) {
        return MLCnIcrCapture.getInstance();
    }
}
