package com.huawei.petalpay.usercommon.base.license;

/**
 * 协议相关 dialog 的 listener
 *
 */

public interface AgreementLicenseDialogListener<T> {

    /**
     * 同意按钮点击
     */
    void onAgreeClick();

    /**
     * 点击回调，返回点击的条目和协议
     *
     * @param position 当前条目位置
     * @param t        点击的条目
     */
    void onItemClick(int position, T t);

    /**
     * 取消按钮点击
     */
    default void onCancelClick() { }
}
