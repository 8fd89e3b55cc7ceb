/*
 * Describes how to upload one file: a headers object, the HTTP method as a string, the target URL,
 * and an int image type of the same kind FileMetaInfo carries. UploadIdCardResponse holds a list
 * of these.
 */
package com.huawei.petalpay.usercommon.function.idcard.http.response;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class FileUploadInfo {
    private UploadHeaders headers;

    /**
     * 上传方法
     */
    private String method;

    /**
     * 图片类型
     */
    private int type;

    /**
     * 上传地址
     */
    private String url;

    public UploadHeaders getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public int getType() {
        return type;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
