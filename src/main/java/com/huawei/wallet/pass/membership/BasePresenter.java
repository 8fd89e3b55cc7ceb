/*
 * Declares a presenter contract with a single start method for beginning its work.
 */
package com.huawei.wallet.pass.membership;

public interface BasePresenter {
    void start();
}
