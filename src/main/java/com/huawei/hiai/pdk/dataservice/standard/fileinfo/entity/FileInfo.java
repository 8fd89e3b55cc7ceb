/*
 * Describes one file as an Entity sent to or read from the provider. Its JSON fields cover path,
 * names, type, size, timestamps, keys, summary and embedding. Objects are made through Builder,
 * which extends Entity.Builder and is passed to the Entity constructor before the file fields are
 * copied. isValid decides whether the record is usable: path, fullName, prefixName, type and
 * lastUpdateTime must be non-empty, and it shortens an overlong prefixName in place.
 */
package com.huawei.hiai.pdk.dataservice.standard.fileinfo.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.pdk.dataservice.standard.Entity;

public class FileInfo extends Entity {
    private static final int PREFIX_NAME_MAX_LENGTH = 300;

    @SerializedName("contentKey")
    private String contentKey;

    @SerializedName("embedding")
    private String embedding;

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("lastUpdateTime")
    private String lastUpdateTime;

    @SerializedName("nameKey")
    private String nameKey;

    @SerializedName("path")
    private String path;

    @SerializedName("prefixName")
    private String prefixName;

    /**
     * This is a primitive, so a builder that never calls size leaves it at 0.
     */
    @SerializedName("size")
    private long size;

    @SerializedName("source")
    private String source;

    @SerializedName("summary")
    private String summary;

    @SerializedName("type")
    private String type;

    private FileInfo(FileInfo.Builder builder) {
        super(builder);
        this.path = builder.path;
        this.fullName = builder.fullName;
        this.prefixName = builder.prefixName;
        this.type = builder.type;
        this.source = builder.source;
        this.size = builder.size;
        this.nameKey = builder.nameKey;
        this.contentKey = builder.contentKey;
        this.summary = builder.summary;
        this.embedding = builder.embedding;
        this.lastUpdateTime = builder.lastUpdateTime;
    }

    public String getContentKey() {
        return this.contentKey;
    }

    public String getEmbedding() {
        return this.embedding;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public String getNameKey() {
        return this.nameKey;
    }

    public String getPath() {
        return this.path;
    }

    public String getPrefixName() {
        return this.prefixName;
    }

    public long getSize() {
        return this.size;
    }

    public String getSource() {
        return this.source;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getType() {
        return this.type;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing field fails the same way as an
     * empty one. contentKey, nameKey, source, summary, embedding and size are not checked.
     */
    @Override
    public boolean isValid() {
        if (TextUtils.isEmpty(getPath())) {
            return false;
        }
        if (TextUtils.isEmpty(getFullName())) {
            return false;
        }
        if (TextUtils.isEmpty(getPrefixName())) {
            return false;
        }
        // This runs only after path, fullName and prefixName have passed, and before type is
        // checked, so the object can be changed even when isValid then returns false. For example,
        // a 450-character prefix becomes its first 300 characters, while one of exactly 300 is
        // left as is.
        if (getPrefixName().length() > 300) {
            setPrefixName(getPrefixName().substring(0, 300));
        }
        if (TextUtils.isEmpty(getType())) {
            return false;
        }
        return !TextUtils.isEmpty(getLastUpdateTime());
    }

    /**
     * This is the only setter, and isValid uses it to store the truncated prefix.
     */
    public void setPrefixName(String prefixName) {
        this.prefixName = prefixName;
    }

    /**
     * Each setter stores its value and returns the builder for chaining. build accepts any subset
     * of values, since checks happen only in isValid.
     */
    public static class Builder extends Entity.Builder<Builder> {
        private String contentKey;

        private String embedding;

        private String fullName;

        private String lastUpdateTime;

        private String nameKey;

        private String path;

        private String prefixName;

        private long size;

        private String source;

        private String summary;

        private String type;

        public FileInfo build() {
            return new FileInfo(this);
        }

        public FileInfo.Builder contentKey(String contentKey) {
            this.contentKey = contentKey;
            return this;
        }

        public FileInfo.Builder embedding(String embedding) {
            this.embedding = embedding;
            return this;
        }

        public FileInfo.Builder fullName(String fullName) {
            this.fullName = fullName;
            return this;
        }

        public FileInfo.Builder lastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
            return this;
        }

        public FileInfo.Builder nameKey(String nameKey) {
            this.nameKey = nameKey;
            return this;
        }

        public FileInfo.Builder path(String path) {
            this.path = path;
            return this;
        }

        public FileInfo.Builder prefixName(String prefixName) {
            this.prefixName = prefixName;
            return this;
        }

        /**
         * Returns this builder as FileInfo.Builder, the type argument given to Entity.Builder.
         */
        @Override
        public FileInfo.Builder self() {
            return this;
        }

        public FileInfo.Builder size(long size) {
            this.size = size;
            return this;
        }

        public FileInfo.Builder source(String source) {
            this.source = source;
            return this;
        }

        public FileInfo.Builder summary(String summary) {
            this.summary = summary;
            return this;
        }

        public FileInfo.Builder type(String type) {
            this.type = type;
            return this;
        }
    }
}
