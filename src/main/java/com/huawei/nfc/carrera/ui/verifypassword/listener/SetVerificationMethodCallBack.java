/*
 * Declares three void hooks with no default bodies, so implementers must supply all three.
 */
package com.huawei.nfc.carrera.ui.verifypassword.listener;

/**
 * 交易设置验证方式弹框回调，包含：点击事件，弹框显示，弹框隐藏
 */
public interface SetVerificationMethodCallBack {
    void onClick();

    void onDisplay();

    void onHidden();
}
