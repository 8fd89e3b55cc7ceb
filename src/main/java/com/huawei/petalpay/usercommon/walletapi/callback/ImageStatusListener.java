package com.huawei.petalpay.usercommon.walletapi.callback;

/**
 * The image generation status is reported as a free-form String.
 */
public interface ImageStatusListener {
    /**
     * 回调 图片生成情况
     *
     * @param imageStatus imageStatus
     */
    void imageStatus(String imageStatus);
}
