package com.huawei.petalpay.userapp.function.deregister.ui.inter;

/**
 * Receives the spanType codes that NotAllowedReasonAdapter attaches, such as 0, 1, 3 or 4.
 */
public interface SpanClickInterface {
    /**
     * 可点击span的响应方法
     * @param spanType 点击的span的类型
     */
    void onSpanClick(int spanType);
}
