package com.huawei.protocol;

import android.content.Intent;

/**
 * 扫一扫结果回调接口
 *
 */
public interface ScanQrCodeCallback {

    /**
     * 扫一扫成功回调
     *
     * @param url      回调url
     * @param cardMark cardMark
     */
    void onQrCodeScanned(String url, String cardMark);

    /**
     * 扫一扫失败回调
     *
     * @param errorCode   错误码
     * @param callbackUrl 回调url
     * @param cardMark    cardMark
     */
    void onQrCodeError(int errorCode, String callbackUrl, String cardMark);

    /**
     * 扫一扫回传参数
     */
    void onQrCodeIntent(Intent inIntent);
}
