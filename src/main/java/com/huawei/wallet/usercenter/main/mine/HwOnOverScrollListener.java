/*
 * Receives start, per-step amount and end of an over-scroll.
 */
package com.huawei.wallet.usercenter.main.mine;

public interface HwOnOverScrollListener {
    void onOverScrollEnd();

    void onOverScrollStart();

    void onOverScrolled(float f);
}
