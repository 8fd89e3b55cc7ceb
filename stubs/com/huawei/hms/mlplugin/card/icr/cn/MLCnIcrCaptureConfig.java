/*
 * Stand-in for the ID card capture plugin's settings.
 */
package com.huawei.hms.mlplugin.card.icr.cn;

public class MLCnIcrCaptureConfig {
    private MLCnIcrCaptureConfig() {
    }

    public static class Factory {
        public Factory setFront(boolean isFront) {
            return this;
        }

        public MLCnIcrCaptureConfig create() {
            return new MLCnIcrCaptureConfig();
        }
    }
}
