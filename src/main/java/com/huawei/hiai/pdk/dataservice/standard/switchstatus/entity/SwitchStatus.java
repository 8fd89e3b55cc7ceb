/*
 * Records the state of one named switch from a given source as an Entity with three JSON string
 * fields. It is built through Builder, which is passed to the Entity constructor before source,
 * switchName and status are copied. Unlike the builder-only types, its fields can be changed
 * afterwards through setters.
 */
package com.huawei.hiai.pdk.dataservice.standard.switchstatus.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.pdk.dataservice.standard.Entity;

public class SwitchStatus extends Entity {
    @SerializedName("source")
    private String source;

    @SerializedName("status")
    private String status;

    @SerializedName("switchName")
    private String switchName;

    private SwitchStatus(SwitchStatus.Builder builder) {
        super(builder);
        this.source = builder.source;
        this.switchName = builder.switchName;
        this.status = builder.status;
    }

    public String getSource() {
        return this.source;
    }

    public String getStatus() {
        return this.status;
    }

    public String getSwitchName() {
        return this.switchName;
    }

    /**
     * All three fields must be non-empty. TextUtils.isEmpty treats null and "" alike, so a builder
     * that misses any one of them yields an object that fails here.
     */
    @Override
    public boolean isValid() {
        return (!TextUtils.isEmpty(getSource()) && !TextUtils.isEmpty(getSwitchName()) && !TextUtils.isEmpty(getStatus()));
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    /**
     * Each setter returns the builder for chaining, and build performs no checks.
     */
    public static class Builder extends Entity.Builder<Builder> {
        private String source;

        private String status;

        private String switchName;

        public SwitchStatus build() {
            return new SwitchStatus(this);
        }

        public SwitchStatus.Builder source(String source) {
            this.source = source;
            return this;
        }

        public SwitchStatus.Builder status(String status) {
            this.status = status;
            return this;
        }

        public SwitchStatus.Builder switchName(String switchName) {
            this.switchName = switchName;
            return this;
        }

        /**
         * Returns this builder as SwitchStatus.Builder, the type argument given to Entity.Builder.
         */
        @Override
        public SwitchStatus.Builder self() {
            return this;
        }
    }
}
