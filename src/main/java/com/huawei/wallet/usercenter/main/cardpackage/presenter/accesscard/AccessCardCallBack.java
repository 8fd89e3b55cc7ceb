/*
 * Single no-argument hook that AccessPackageManager calls to signal that its card lists or counts
 * have changed.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.accesscard;

public interface AccessCardCallBack {
    void callBack();
}
