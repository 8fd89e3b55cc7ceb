/*
 * Contract for polling an account-opening result, with a shared result-code constant.
 */
package com.huawei.wallet.business.paychange.function.account.create.presenter;

public interface CreateSuccessPresenterInterface {
    int resultCode = 3003;

    /**
     * 轮询检查开户结果
     */
    void checkOpenAccountResult();
}
