package com.huawei.openalliance.ad.ppskit;

/**
 * 弹窗广告点击回调接口
 */
public interface PopUpClickCallback {

    /**
     * 点击下载按钮
     */
    void onConfirm();

    /**
     * 点击取消按钮
     */
    void onCancel();

    /**
     * 点击弹窗广告区域
     */
    void onOutsideClick();

}
