/*
 * Minimal progress and error display contract; showErrorRes receives string resource IDs.
 */
package com.huawei.wallet.usercenter.setting.controller;

public interface IBaseProgressCallback {

    void dismissProgress();

    void showProgress20();

    void showErrorRes(int i);
}
