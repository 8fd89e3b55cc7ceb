package com.huawei.wallet.business.paychange.function.account.manage.presenter;

import com.huawei.wallet.business.paychange.base.module.AccountInfo;

/**
 * The update is fire-and-forget: results reach the view, not the caller.
 */
public interface AccountInfoUpdatePresenter {

    /**
     * 修改用户信息
     * @param accountInfo   要更新的用户信息
     * @param passInfo      指纹或密码值
     * @param passType      指纹或密码标识
     */
    void updateAccountInfo(AccountInfo accountInfo, String passInfo, int passType);
}
