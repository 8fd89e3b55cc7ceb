/*
 * Stand-in for the on-device AI engine's detector settings: application type and process mode,
 * handed to the engine as a Bundle.
 */
package com.huawei.hiai.vision.visionkit.common;

import android.os.Bundle;

public class VisionConfiguration {
    private final int appType;
    private final int processMode;

    protected VisionConfiguration(Builder<?> builder) {
        this.appType = builder.mAppType;
        this.processMode = builder.mProcessMode;
    }

    public int getProcessMode() {
        return processMode;
    }

    public Bundle getParam() {
        Bundle bundle = new Bundle();
        bundle.putInt("app_type", appType);
        bundle.putInt("process_mode", processMode);
        return bundle;
    }

    public abstract static class Builder<T extends Builder<T>> {
        protected int mAppType;
        protected int mProcessMode;

        public T setAppType(int appType) {
            mAppType = appType;
            return self();
        }

        public T setProcessMode(int processMode) {
            mProcessMode = processMode;
            return self();
        }

        public abstract T self();
    }
}
