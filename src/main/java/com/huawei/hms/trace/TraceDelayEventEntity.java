/*
 * Holds one delay trace event: the caller and kit package names, the kit version, the processing
 * stage, the method and the URI. The nested Builder gathers these values through a positional
 * factory or chained setters, and build copies all six into a new mutable entity. No values are
 * checked, so anything left unset arrives as null.
 */
package com.huawei.hms.trace;

public class TraceDelayEventEntity {
    private String cpPackageName;

    private String kitPackageName;

    private String kitVersion;

    private String method;

    private String stage;

    private String uri;

    /**
     * The argument order is caller package, kit package, kit version, stage, then method, so stage
     * comes before method. uri can only be set through setUri.
     */
    public static Builder builder(String cpPackageName, String kitPackageName, String kitVersion, String stage, String method) {
        return new Builder(cpPackageName, kitPackageName, kitVersion, stage, method);
    }

    /**
     * Every field starts null and is filled through the chained setters before build.
     */
    public static Builder builder() {
        return new Builder();
    }

    public String getCpPackageName() {
        return cpPackageName;
    }

    public String getKitPackageName() {
        return kitPackageName;
    }

    public String getKitVersion() {
        return kitVersion;
    }

    public String getMethod() {
        return method;
    }

    public String getStage() {
        return stage;
    }

    public String getUri() {
        return uri;
    }

    public void setCpPackageName(String cpPackageName) {
        this.cpPackageName = cpPackageName;
    }

    public void setKitPackageName(String kitPackageName) {
        this.kitPackageName = kitPackageName;
    }

    public void setKitVersion(String kitVersion) {
        this.kitVersion = kitVersion;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Each setter returns the same builder so calls can be chained. build reads the current
     * values, so calling it again after more setter calls gives a separate entity with the newer
     * values.
     */
    public static class Builder {
        private String cpPackageName;

        private String kitPackageName;

        private String kitVersion;

        private String method;

        private String stage;

        private String uri;

        /**
         * The parameters are stored exactly as given, with no null or empty checks.
         */
        private Builder(String cpPackageName, String kitPackageName, String kitVersion, String stage, String method) {
            this.cpPackageName = cpPackageName;
            this.kitPackageName = kitPackageName;
            this.kitVersion = kitVersion;
            this.stage = stage;
            this.method = method;
        }

        private Builder() {
        }

        public TraceDelayEventEntity build() {
            TraceDelayEventEntity traceDelayEventEntity = new TraceDelayEventEntity();
            traceDelayEventEntity.setCpPackageName(this.cpPackageName);
            traceDelayEventEntity.setKitPackageName(this.kitPackageName);
            traceDelayEventEntity.setKitVersion(this.kitVersion);
            traceDelayEventEntity.setStage(this.stage);
            traceDelayEventEntity.setMethod(this.method);
            traceDelayEventEntity.setUri(this.uri);
            return traceDelayEventEntity;
        }

        public Builder setCpPackageName(String cpPackageName) {
            this.cpPackageName = cpPackageName;
            return this;
        }

        public Builder setKitPackageName(String kitPackageName) {
            this.kitPackageName = kitPackageName;
            return this;
        }

        public Builder setKitVersion(String kitVersion) {
            this.kitVersion = kitVersion;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setStage(String stage) {
            this.stage = stage;
            return this;
        }

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }
    }
}
