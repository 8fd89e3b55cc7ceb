/*
 * Holds the data for an account information update: client pass info and the account details. It
 * has plain getters and setters with no checks, so each field stays null until it is set.
 */
package com.huawei.wallet.business.paychange.function.account.manage.request;

import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AccountInformationUpdateRequest extends PayChangeRequest {
    /**
     * Pass-verification data for the update request.
     */
    private ClientPassInfo clientPassInfo;
    private AccountInfo userInfo;

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public AccountInfo getUserInfo() {
        return this.userInfo;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    /**
     * The account details are kept in the field userInfo, even though the parameter is named
     * accountInfo.
     */
    public void setUserInfo(AccountInfo accountInfo) {
        this.userInfo = accountInfo;
    }
}
