/*
 * Models one API-call trace event with package, version, method, URI and error details. Instances
 * can be assembled through the nested Builder, whose build copies every builder field into a new
 * entity through its setters. The entity stays mutable after it is built. getErrorReasonJson turns
 * a class, a sub error code and a message into a small JSON string, and the builder's
 * setExtraErrorReason passes it the builder's current error code.
 */
package com.huawei.hms.trace;

import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceApiEventEntity {

    /**
     * getErrorReasonJson returns this constant when there is nothing to report, and
     * getDefaultErrorReason exposes it.
     */
    private static final String ERROR_REASON = "";

    private static final String TAG = "_traceApiEvent";

    private String cpPackageName;

    private String kitPackageName;

    private String version;

    private String method;

    private int errorCode;

    private String extraMessage;

    private String uri;

    private String errorReason;

    private int subErrorCode;

    /**
     * The builder constructor sets both errorCode and subErrorCode to the given code.
     * cpPackageName, uri and errorReason stay unset until their setters are called.
     */
    public static Builder builder(String kitPackageName, String version, String method, int errorCode, String extraMessage) {
        return new Builder(kitPackageName, version, method, errorCode, extraMessage);
    }

    /**
     * Every field starts unset: the strings are null and both codes are 0.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Works like the five-argument form with a null extra message.
     */
    public static Builder builder(String kitPackageName, String version, String method, int errorCode) {
        return new Builder(kitPackageName, version, method, errorCode, null);
    }

    public static String getDefaultErrorReason() {
        return ERROR_REASON;
    }

    /**
     * 获取错误原因
     *
     * @param clazz       发生异常时的类对象
     * @param subErrorCode    子错误码
     * @param subErrorReason  异常信息
     * @return 错误原因Json
     */
    public static String getErrorReasonJson(Class<?> clazz, int subErrorCode, String subErrorReason) {
        // A zero code, a null or empty message, or a null class returns the default reason without
        // building JSON. Otherwise the class's simple name is put in front of the message. For
        // example, code 5, a class named Foo and "timeout" give
        // {"sub_error_code":5,"error_reason":"Foo, timeout"}.
        if (subErrorCode == 0 || TextUtils.isEmpty(subErrorReason) || clazz == null) {
            return ERROR_REASON;
        }

        try {
            JSONObject errorJson = new JSONObject();
            errorJson.put("sub_error_code", subErrorCode);
            errorJson.put("error_reason", clazz.getSimpleName() + ", " + subErrorReason);
            return errorJson.toString();
        } catch (JSONException e) {
            Logger.w(TAG, "generate json data failed.");
            // A JSON failure returns null rather than the default reason, so callers can receive
            // either value.
            return null;
        }
    }

    public String getCpPackageName() {
        return cpPackageName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public String getKitPackageName() {
        return kitPackageName;
    }

    public String getMethod() {
        return method;
    }

    public int getSubErrorCode() {
        return subErrorCode;
    }

    public String getUri() {
        return uri;
    }

    public String getVersion() {
        return version;
    }

    public void setCpPackageName(String cpPackageName) {
        this.cpPackageName = cpPackageName;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public void setKitPackageName(String kitPackageName) {
        this.kitPackageName = kitPackageName;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setSubErrorCode(int subErrorCode) {
        this.subErrorCode = subErrorCode;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TraceApiEventEntity{");
        sb.append("cpPackageName='").append(cpPackageName).append('\'');
        sb.append(", kitPackageName='").append(kitPackageName).append('\'');
        sb.append(", version='").append(version).append('\'');
        sb.append(", method='").append(method).append('\'');
        sb.append(", errorCode=").append(errorCode);
        sb.append(", extraMessage='").append(extraMessage).append('\'');
        sb.append(", uri='").append(uri).append('\'');
        sb.append(", errorReason='").append(errorReason).append('\'');
        sb.append(", subErrorCode='").append(subErrorCode).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Collects the entity's fields, and each setter returns this so calls can be chained. build
     * can be called more than once, and each call makes a new entity from the current values.
     */
    public static class Builder {
        private String cpPackageName;

        private String kitPackageName;

        private String version;

        private String method;

        private int errorCode;

        private String extraMessage;

        private String uri;

        private String errorReason;

        private int subErrorCode;

        private Builder(String kitPackageName, String version, String method, int errorCode, String extraMessage) {
            this.kitPackageName = kitPackageName;
            this.version = version;
            this.method = method;
            this.errorCode = errorCode;
            this.extraMessage = extraMessage;
            // subErrorCode starts equal to errorCode. setSubErrorCode can change it later, but a
            // later setErrorCode leaves it unchanged.
            this.subErrorCode = errorCode;
        }

        private Builder() {
        }

        public TraceApiEventEntity build() {
            TraceApiEventEntity traceApiEventEntity = new TraceApiEventEntity();
            traceApiEventEntity.setKitPackageName(this.kitPackageName);
            traceApiEventEntity.setVersion(this.version);
            traceApiEventEntity.setMethod(this.method);
            traceApiEventEntity.setErrorCode(this.errorCode);
            traceApiEventEntity.setExtraMessage(this.extraMessage);
            traceApiEventEntity.setCpPackageName(this.cpPackageName);
            traceApiEventEntity.setUri(this.uri);
            traceApiEventEntity.setErrorReason(this.errorReason);
            traceApiEventEntity.setSubErrorCode(this.subErrorCode);
            return traceApiEventEntity;
        }

        public Builder setCpPackageName(String cpPackageName) {
            this.cpPackageName = cpPackageName;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorReason(String errorReason) {
            this.errorReason = errorReason;
            return this;
        }

        /**
         * Passes the builder's current errorCode, not subErrorCode, as the JSON sub_error_code, so
         * setErrorCode must be called before this to take effect. A zero errorCode, a null class
         * or an empty reason stores the default reason, and a JSON failure stores null.
         */
        public Builder setExtraErrorReason(Class<?> clazz, String subErrorReason) {
            this.errorReason = getErrorReasonJson(clazz, errorCode, subErrorReason);
            return this;
        }

        public Builder setExtraMessage(String extraMessage) {
            this.extraMessage = extraMessage;
            return this;
        }

        public Builder setKitPackageName(String kitPackageName) {
            this.kitPackageName = kitPackageName;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setSubErrorCode(int subErrorCode) {
            this.subErrorCode = subErrorCode;
            return this;
        }

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }
    }
}
