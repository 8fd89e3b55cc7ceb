package com.huawei.petalpay.usercommon.ui.widget.listviewdialog;

/**
 * 点击item的回调
 *
 */
public interface ChooseHelperCallback {
    /**
     * item被点击
     *
     * @param itemValue item的值
     * @param position 点击的位置
     * @param itemDesc item的描述
     */
    void onItemChoose(String itemValue, int position, String itemDesc);

    /**
     * 点击确定
     *
     * @param tag 标记
     * @param position 当前位置
     */
    void onPositiveBtnClicked(String tag, int position);

    /**
     * 点击取消
     */
    void onNegativeBtnClicked();
}
