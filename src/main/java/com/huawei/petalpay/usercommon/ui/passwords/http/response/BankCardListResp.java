package com.huawei.petalpay.usercommon.ui.passwords.http.response;

import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * The user's bound bank cards.
 */
@KeepNotProguard
public class BankCardListResp extends BaseResponse {
    private List<AccountDetail> accountList;

    public List<AccountDetail> getAccountList() {
        return accountList;
    }
}
