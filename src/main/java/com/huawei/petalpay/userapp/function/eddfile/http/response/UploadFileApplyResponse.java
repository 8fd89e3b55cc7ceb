package com.huawei.petalpay.userapp.function.eddfile.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadHeaders;

/**
 * File upload response information
 *
 */
@KeepNotProguard
public class UploadFileApplyResponse extends BaseResponse {
    /**
     * Upload the headers of the file http request
     */
    private UploadHeaders headers;
    /**
     * File object identifier
     */
    private String objectId;
    /**
     * Upload the method of the file request
     */
    private String method;
    /**
     * Upload the url of the file
     */
    private String url;

    /**
     * applyUploadFile returns a fresh instance passed through BaseResponse.initWithSystemError
     * when no reply arrives. Check for that error before using url, method or objectId.
     */
    public UploadHeaders getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getUrl() {
        return url;
    }

    public void setHeaders(UploadHeaders headers) {
        this.headers = headers;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
