package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * bound bank card list of the user
 */
@KeepNotProguard
public class QueryBindCardListResponse extends BaseResponse {
    private List<AccountDetail> accountList;

    public List<AccountDetail> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<AccountDetail> accountList) {
        this.accountList = accountList;
    }
}
