package com.huawei.petalpay.usercommon.base.control;

/**
 * Feature支持回调
 *
 */
public interface FeatureSupportListener {
    /**
     * 回调方法
     *
     * @param isSupport 是否支持
     */
    void onSupport(boolean isSupport);

    /**
     * 回调方法
     */
    void queryError();
}
