/*
 * Listener with two argument-free events, showPassDialog and usePassClick.
 */
package com.huawei.protocol.listener;

public interface PetalPayUsePassListener {
    void showPassDialog();

    void usePassClick();
}
