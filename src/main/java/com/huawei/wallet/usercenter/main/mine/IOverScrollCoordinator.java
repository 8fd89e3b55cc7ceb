/*
 * Reports whether the coordinated scroll content sits at top or bottom.
 */
package com.huawei.wallet.usercenter.main.mine;

public interface IOverScrollCoordinator {
    boolean isAtBottom();

    boolean isAtTop();
}
