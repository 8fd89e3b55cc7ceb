/*
 * Callback that AccountLogoutCenter invokes on each registered observer when logout is announced.
 */
package com.huawei.petalpay.userapi.impl.common.account;

public interface AccountLogoutObserver {
    void onHwAccountLogout();
}
