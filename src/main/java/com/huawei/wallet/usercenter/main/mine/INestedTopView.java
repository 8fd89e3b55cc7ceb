/*
 * Top view that reports height limits and accepts a scroll offset.
 */
package com.huawei.wallet.usercenter.main.mine;

public interface INestedTopView {
    int getMaxHeight();

    int getMinHeight();

    void setScrollOffset(float f);
}
