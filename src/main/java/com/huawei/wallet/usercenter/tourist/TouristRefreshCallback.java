/*
 * Callback that the tourist refresh receiver invokes when a main-page refresh broadcast arrives.
 */
package com.huawei.wallet.usercenter.tourist;

/**
 * 游客模式通知刷新页面回调
 */
public interface TouristRefreshCallback {
    void onRefresh();
}
