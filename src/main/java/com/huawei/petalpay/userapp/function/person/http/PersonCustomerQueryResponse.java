/*
 * Response for the customer query, holding the list of AccountMgmtInfo entries alongside the
 * BaseResponse fields.
 */
package com.huawei.petalpay.userapp.function.person.http;

import com.huawei.petalpay.userapp.function.person.entry.AccountMgmtInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class PersonCustomerQueryResponse extends BaseResponse {
    /**
     * Package-private and null until set; the getter hands out this same list rather than a copy.
     */
    List<AccountMgmtInfo> accountMgmtInfos;

    public List<AccountMgmtInfo> getAccountMgmtInfos() {
        return accountMgmtInfos;
    }

    public void setAccountMgmtInfos(List<AccountMgmtInfo> accountMgmtInfos) {
        this.accountMgmtInfos = accountMgmtInfos;
    }
}
