/*
 * Lets a view show, hide, or react to clicks on its control for switching verification method.
 */
package com.huawei.petalpay.usercommon.base.fragment.callback;

public interface SetVerificationMethodCallBack {
    /**
     * 设置切换方式显示
     */
    void onDisplay();

    /**
     * 设置隐藏
     */
    void onHidden();

    /**
     * 设置切换方式点击
     */
    void onClick();
}
