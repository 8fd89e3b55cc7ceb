/*
 * Declares the presenter contract for asking, by account number, for a user's information.
 */
package com.huawei.wallet.business.paychange.function.account.manage.presenter;

public interface PayChangeUserInfoPresenter {

    /**
     * 获取用户信息
     *
     * @param accountNo 账户号
     */
    void queryUserInfo(String accountNo);
}
