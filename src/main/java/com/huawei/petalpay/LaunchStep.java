/*
 * Records one timed step of the checkout launch: a cache key, a step name, elapsed milliseconds
 * and a scene description. LaunchStepBuilder collects the values, with fields that callers may set
 * directly or through chained setters. Its static getters let the LaunchStep constructor copy
 * them. build() fills an empty traceId with the current formatted time before creating the step.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

public final class LaunchStep {

    public String cacheKey;

    public String stepName;

    public long elapsedMillis;

    public String sceneDesc;

    /**
     * Every field starts non-null, so a step built without setters carries empty strings and 0 ms.
     */
    public static final class LaunchStepBuilder {

        public String cacheKey;

        public String traceId;

        public String stepName;

        public long elapsedMillis;

        public String sceneDesc;

        public LaunchStepBuilder() {
            this.cacheKey = "";
            this.traceId = "";
            this.stepName = "";
            this.elapsedMillis = 0L;
            this.sceneDesc = "";
        }

        public LaunchStepBuilder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public LaunchStepBuilder setStepName(String stepName) {
            this.stepName = stepName;
            return this;
        }

        public LaunchStepBuilder setElapsedMillis(long elapsedMillis) {
            this.elapsedMillis = elapsedMillis;
            return this;
        }

        public LaunchStepBuilder setSceneDesc(String sceneDesc) {
            this.sceneDesc = sceneDesc;
            return this;
        }

        /**
         * These static readers are used only by the LaunchStep constructor to copy the builder's
         * state.
         */
        public static String getCacheKey(LaunchStepBuilder launchStepBuilder) {
            return launchStepBuilder.cacheKey;
        }

        public static String getTraceId(LaunchStepBuilder launchStepBuilder) {
            return launchStepBuilder.traceId;
        }

        public static String getStepName(LaunchStepBuilder launchStepBuilder) {
            return launchStepBuilder.stepName;
        }

        public static long getElapsedMillis(LaunchStepBuilder launchStepBuilder) {
            return launchStepBuilder.elapsedMillis;
        }

        public static String getSceneDesc(LaunchStepBuilder launchStepBuilder) {
            return launchStepBuilder.sceneDesc;
        }

        /**
         * The traceId is generated only when empty, so repeated builds reuse the first generated
         * value.
         */
        public final LaunchStep build() {
            if (TextUtils.isEmpty(this.traceId)) {
                this.traceId = TimeUtil2.formatNow();
            }
            return new LaunchStep(this);
        }
    }

    /**
     * Values are copied when the step is built, so later changes to the builder do not affect this
     * step.
     */
    public LaunchStep(LaunchStepBuilder launchStepBuilder) {
        this.cacheKey = LaunchStepBuilder.getCacheKey(launchStepBuilder);
        LaunchStepBuilder.getTraceId(launchStepBuilder);
        this.stepName = LaunchStepBuilder.getStepName(launchStepBuilder);
        this.elapsedMillis = LaunchStepBuilder.getElapsedMillis(launchStepBuilder);
        this.sceneDesc = LaunchStepBuilder.getSceneDesc(launchStepBuilder);
    }
}
