/*
 * Contract for dialogs whose cancel behaviour can be configured: whether they cancel at all or on
 * an outside touch, a cancel listener, and whether the dialog is showing.
 */
package com.huawei.petalpay;

import android.content.DialogInterface;

/**
 * 用于定义弹框的一些行为接口
 *
 */
public interface CancelableDialog {

    /**
     * 设置点击外部区域是否有取消动作
     *
     * @param canceledOnTouchOutside 点击外部区域是否有取消动作
     */
    void setCanceledOnTouchOutside(boolean canceledOnTouchOutside);

    boolean isShowing();

    void setCancelable(boolean flag);

    void setOnCancelListener(DialogInterface.OnCancelListener listener);
}
