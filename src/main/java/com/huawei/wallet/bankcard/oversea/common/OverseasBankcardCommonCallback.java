package com.huawei.wallet.bankcard.oversea.common;

/**
 * Result callback for overseas bank card requests. Errors carry the HTTP code and body as strings.
 */
public interface OverseasBankcardCommonCallback {

    /**
     * 业务通用请求接口
     * onSuccess方法：请求成功得到的响应内容以入参的形式传递出来。
     *
     * @param serviceCode 响应结果
     */
    void onSuccess(String serviceCode);

    /**
     * 业务通用请求接口
     * onError方法：请求失败时回调
     *
     * @param httpResponseCode http响应码
     * @param httpResponseBody http响应body
     */
    void onError(String httpResponseCode, String httpResponseBody);
}
