package com.huawei.nfc.carrera.ui.widget;

/**
 * 卡号输入文本框监听回调
 *
 */
public interface CardNumTextChangeListener {

    /**
     * 卡号长度是否合法
     *
     * @param isLegalCardLength true合法，false不合法
     */
    void isLegalCardLength(boolean isLegalCardLength);

    /**
     * 清除错误提示信息
     */
    void clearErrorInfoHint();

}
