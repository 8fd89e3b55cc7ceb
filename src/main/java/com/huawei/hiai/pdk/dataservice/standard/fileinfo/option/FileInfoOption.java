/*
 * Carries the options of a file-info request as JSON fields: a path, a path-key prefix, and a
 * related mode and text. Builder extends Option.Builder, and the private constructor passes it to
 * the Option constructor before copying its four fields. Nothing here checks these values, and
 * there are no setters, so they are fixed once built.
 */
package com.huawei.hiai.pdk.dataservice.standard.fileinfo.option;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.pdk.dataservice.standard.Option;

public class FileInfoOption extends Option {
    @SerializedName("path")
    private String path;

    @SerializedName("pathKeyPrefix")
    private String pathKeyPrefix;

    @SerializedName("relatedMode")
    private String relatedMode;

    @SerializedName("relatedText")
    private String relatedText;

    private FileInfoOption(FileInfoOption.Builder builder) {
        super(builder);
        this.relatedText = builder.relatedText;
        this.relatedMode = builder.relatedMode;
        this.path = builder.path;
        this.pathKeyPrefix = builder.pathKeyPrefix;
    }

    public String getPath() {
        return this.path;
    }

    public String getPathKeyPrefix() {
        return this.pathKeyPrefix;
    }

    public String getRelatedMode() {
        return this.relatedMode;
    }

    public String getRelatedText() {
        return this.relatedText;
    }

    /**
     * Unset fields stay null in the built object, and each setter returns the builder so calls
     * chain.
     */
    public static class Builder extends Option.Builder<Builder> {
        private String path;

        private String pathKeyPrefix;

        private String relatedMode;

        private String relatedText;

        public FileInfoOption build() {
            return new FileInfoOption(this);
        }

        public FileInfoOption.Builder path(String path) {
            this.path = path;
            return this;
        }

        public FileInfoOption.Builder pathKeyPrefix(String pathKeyPrefix) {
            this.pathKeyPrefix = pathKeyPrefix;
            return this;
        }

        public FileInfoOption.Builder relatedMode(String relatedMode) {
            this.relatedMode = relatedMode;
            return this;
        }

        public FileInfoOption.Builder relatedText(String relatedText) {
            this.relatedText = relatedText;
            return this;
        }

        /**
         * Returns this builder as FileInfoOption.Builder, the type argument given to
         * Option.Builder.
         */
        @Override
        public FileInfoOption.Builder self() {
            return this;
        }
    }
}
