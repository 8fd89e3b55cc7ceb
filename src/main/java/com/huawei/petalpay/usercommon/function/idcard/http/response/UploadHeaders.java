package com.huawei.petalpay.usercommon.function.idcard.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * HTTP headers the server hands out for a direct file upload or download, keyed by header name.
 */
@KeepNotProguard
public class UploadHeaders {
    @SerializedName("Authorization")
    private String authorization;

    @SerializedName("x-amz-client-request-id")
    private String requestId;

    @SerializedName("x-amz-date")
    private String amzDate;

    @SerializedName("Content-Type")
    private String contentType;

    @SerializedName("Host")
    private String host;

    @SerializedName("x-amz-content-sha256")
    private String sha256;

    @SerializedName("user-agent")
    private String userAgent;

    public String getAuthorization() {
        return authorization;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAmzDate() {
        return amzDate;
    }

    public String getContentType() {
        return contentType;
    }

    public String getHost() {
        return host;
    }

    public String getSha256() {
        return sha256;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
