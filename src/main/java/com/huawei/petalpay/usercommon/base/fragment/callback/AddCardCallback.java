package com.huawei.petalpay.usercommon.base.fragment.callback;

/**
 * Receives the message to show when a card cannot be added.
 */
public interface AddCardCallback {
    /**
     * 展示不能添加卡提示
     *
     * @param errorMsg error message
     */
    void showUnableAddCard(String errorMsg);
}
