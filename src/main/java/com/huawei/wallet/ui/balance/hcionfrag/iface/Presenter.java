/*
 * Minimal presenter contract with a single start entry point.
 */
package com.huawei.wallet.ui.balance.hcionfrag.iface;

public interface Presenter {
    void start();
}
