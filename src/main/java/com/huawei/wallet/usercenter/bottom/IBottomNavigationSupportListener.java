/*
 * Single-method callback receiving a support flag and an accompanying info string.
 */
package com.huawei.wallet.usercenter.bottom;

public interface IBottomNavigationSupportListener {
    void onSupportCallBack(boolean isSupported, String info);
}
