/*
 * Response wrapping a list of TppAccount on top of BaseResponse's fields. The list starts empty,
 * so getAccountList returns an empty list rather than null unless setAccountList(null) is called.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.http.response;

import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppAccount;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class GetTppAccountListResponse extends BaseResponse {
    private List<TppAccount> accountList = new ArrayList(0);

    public List<TppAccount> getAccountList() {
        return this.accountList;
    }

    public void setAccountList(List<TppAccount> accountList) {
        this.accountList = accountList;
    }
}
