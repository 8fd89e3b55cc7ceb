/*
 * Immutable text-recognition settings: language, whether post-processing runs, and two field-info
 * strings, all set at construction through the nested Factory. Defaults are language "en",
 * post-processing off and both field infos null. MLGcrCapture reads these values on use and checks
 * isPostProcessEnable on each successful detection.
 */
package com.huawei.hms.mlplugin.card.gcr;

/** 配置文字识别 */
public class MLGcrCaptureConfig {
    private final String referenceFieldInfo;
    private final String extractiveFieldInfo;
    private final String language;
    private final boolean postProcessEnable;

    /**
     * Private, so instances come only from Factory.create.
     */
    private MLGcrCaptureConfig(String language, boolean postProcessEnable, String referenceFieldInfo,
                             String extractiveFieldInfo) {
        this.language = language;
        this.postProcessEnable = postProcessEnable;
        this.referenceFieldInfo = referenceFieldInfo;
        this.extractiveFieldInfo = extractiveFieldInfo;
    }

    /** @return 抽取字段信息 */
    public String getExtractiveFieldInfo() {
        return extractiveFieldInfo;
    }

    /** @return 语言 */
    public String getLanguage() {
        return language;
    }

    /** @return 参考字段信息 */
    public String getReferenceFieldInfo() {
        return referenceFieldInfo;
    }

    /** @return 是否启用后处理 */
    public boolean isPostProcessEnable() {
        return postProcessEnable;
    }

    /** 文字识别配置 */
    public static class Factory {
        /**
         * Each create call copies the current values, so one Factory can build several configs,
         * and later setter calls leave configs already built unchanged.
         */
        private String language = "en";
        private boolean postProcessEnable = false;
        private String referenceFieldInfo = null;
        private String extractiveFieldInfo = null;

        /** 构造出配置 */
        public MLGcrCaptureConfig create() {
            return new MLGcrCaptureConfig(language, postProcessEnable, referenceFieldInfo, extractiveFieldInfo);
        }

        /**
         * 设置抽取字段信息
         *
         * @param extractiveFieldInfo 抽取字段信息
         */
        public Factory setExtractiveFieldInfo(String extractiveFieldInfo) {
            this.extractiveFieldInfo = extractiveFieldInfo;
            return this;
        }

        /**
         * 设置语言
         *
         * @param language 语言，默认为"en"
         */
        public Factory setLanguage(String language) {
            // Stored as given; passing null replaces the "en" default with null.
            this.language = language;
            return this;
        }

        /**
         * 是否启用后处理
         *
         * @param postProcessEnable 是否启用
         */
        public Factory setPostProcessEnable(boolean postProcessEnable) {
            // When true, MLGcrCapture runs PostProcessor on each result that has both a bitmap and
            // text.
            this.postProcessEnable = postProcessEnable;
            return this;
        }

        /**
         * 设置参考字段信息
         *
         * @param referenceFieldInfo 参考字段信息
         */
        public Factory setReferenceFieldInfo(String referenceFieldInfo) {
            this.referenceFieldInfo = referenceFieldInfo;
            return this;
        }
    }
}
