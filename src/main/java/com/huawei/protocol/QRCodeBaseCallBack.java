/*
 * Three outcomes for a QR code request: success, failure, or not supported.
 */
package com.huawei.protocol;

/**
 * 纯碰付碰付二维码回调接口
 */
public interface QRCodeBaseCallBack {
    void onSuccess();

    void onFail(String resultCode, String erroMsg);

    void onNoSupport(String errorcode);
}
