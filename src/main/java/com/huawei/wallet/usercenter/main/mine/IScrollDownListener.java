/*
 * Receives the start, a progress value and the end of a downward scroll.
 */
package com.huawei.wallet.usercenter.main.mine;

public interface IScrollDownListener {
    void onScrollDownEnd();

    void onScrollDownProgress(float f);

    void onScrollDownStart();
}
