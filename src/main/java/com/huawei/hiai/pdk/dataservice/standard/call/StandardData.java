/*
 * Holds one provider request as Gson-serialized fields: caller, method, requestId, and lists of
 * entities and options. Instances come only from Builder, whose values the private constructor
 * copies field by field. There are no setters, so the fields stay as built, although the lists are
 * stored by reference and their contents can still change. IdsCallHelper serializes the whole
 * object as the request and passes getMethod as the method argument of ContentProviderClient.call.
 */
package com.huawei.hiai.pdk.dataservice.standard.call;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.pdk.dataservice.standard.Entity;
import com.huawei.hiai.pdk.dataservice.standard.Option;

import java.util.List;

public class StandardData<T extends Entity, R extends Option> {
    @SerializedName("caller")
    private String caller;

    @SerializedName("dataEntity")
    private List<T> dataEntity;

    @SerializedName("method")
    private String method;

    @SerializedName("options")
    private List<R> options;

    @SerializedName("requestId")
    private String requestId;

    private StandardData(Builder builder) {
        this.requestId = builder.requestId;
        this.caller = builder.caller;
        this.method = builder.method;
        this.dataEntity = builder.dataEntity;
        this.options = builder.options;
    }

    public String getCaller() {
        return this.caller;
    }

    public List<T> getDataEntity() {
        return this.dataEntity;
    }

    public String getMethod() {
        return this.method;
    }

    public List<R> getOptions() {
        return this.options;
    }

    public String getRequestId() {
        return this.requestId;
    }

    /**
     * Each setter returns the same builder, so calls chain; any field not set stays null in the
     * built object.
     */
    public static class Builder<T extends Entity, R extends Option> {
        private String caller;

        private List<T> dataEntity;

        private String method;

        private List<R> options;

        private String requestId;

        public StandardData<T, R> build() {
            return new StandardData(this);
        }

        public Builder caller(String caller) {
            this.caller = caller;
            return this;
        }

        public Builder dataEntity(List<T> dataEntity) {
            this.dataEntity = dataEntity;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder options(List<R> options) {
            this.options = options;
            return this;
        }

        public Builder requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }
    }
}
