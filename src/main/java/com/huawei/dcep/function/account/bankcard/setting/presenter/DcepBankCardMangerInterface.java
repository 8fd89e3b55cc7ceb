/*
 * Callback contract through which presenters report success, failure text or lost connectivity.
 */
package com.huawei.dcep.function.account.bankcard.setting.presenter;

public interface DcepBankCardMangerInterface {
    void success();

    void failed(String errorInfo);

    void netWorkError();
}
