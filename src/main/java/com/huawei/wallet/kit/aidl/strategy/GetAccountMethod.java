/*
 * Answers the account command by serializing the current account information to JSON. The response
 * begins with the base failure code and switches to "0000" only when AccountManager returns
 * non-null data. A missing account therefore yields a failure response with accountInfo left null.
 */
package com.huawei.wallet.kit.aidl.strategy;

import com.huawei.wallet.kit.aidl.response.KitAidlBaseResponse;
import com.huawei.wallet.kit.aidl.util.KitJsonUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

public class GetAccountMethod implements StrategyInterface {
    private static final String TAG = "GetAccountMethod";

    public static class AccountResponse extends KitAidlBaseResponse {
        private AccountInfo accountInfo;

        private AccountResponse() {
        }

        public AccountInfo getAccountInfo() {
            return accountInfo;
        }


        public void setAccountInfo(AccountInfo accountInfo) {
            this.accountInfo = accountInfo;
        }


    }

    @Override
    public String execute(String request) {
        GetAccountMethod.AccountResponse accountResponse = new GetAccountMethod.AccountResponse();
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null) {
            accountResponse.setAccountInfo(accountInfo);
            accountResponse.setReturnCode("0000");
        }
        return KitJsonUtil.toJson(accountResponse);
    }

}
