/*
 * Lets a bottom list accept a listener for downward-scroll events.
 */
package com.huawei.wallet.usercenter.main.mine;

public interface INestedBottomRecyclerView {
    void setScrollDownListener(IScrollDownListener iScrollDownListener);
}
