/*
 * DataCopyServiceImpl.downloadData asks the rest client to build this type. Beyond the base
 * response fields it holds a URL, an UploadHeaders object and a method string, each behind a plain
 * getter and setter with no checks.
 */
package com.huawei.petalpay.userapp.function.datacopy.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadHeaders;

/**
 * 资料复制下载接口
 *
 */
@KeepNotProguard
public class DataCopyDownloadResponse extends BaseResponse {

    /**
     * 复制资料下载链接
     */
    private String dataCopyUrl;

    /**
     * 请求头信息
     */
    private UploadHeaders headers;

    /**
     * 请求方法类型
     */
    private String method;

    /**
     * getter
     *
     * @return dataCopyUrl
     */
    public String getDataCopyUrl() {
        return dataCopyUrl;
    }

    /**
     * getter
     *
     * @return headers
     */
    public UploadHeaders getHeaders() {
        // Returned as held, so the caller gets null when no headers were set.
        return headers;
    }

    /**
     * getter
     *
     * @return method
     */
    public String getMethod() {
        // Any string is accepted; no method values are checked here.
        return method;
    }

    /**
     * setter
     *
     * @param dataCopyUrl
     */
    public void setDataCopyUrl(String dataCopyUrl) {
        this.dataCopyUrl = dataCopyUrl;
    }

    /**
     * setter
     *
     * @param headers
     */
    public void setHeaders(UploadHeaders headers) {
        this.headers = headers;
    }

    /**
     * setter
     *
     * @param method
     */
    public void setMethod(String method) {
        this.method = method;
    }
}
