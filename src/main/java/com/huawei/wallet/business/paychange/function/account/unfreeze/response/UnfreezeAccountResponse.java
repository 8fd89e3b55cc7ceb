/*
 * Server reply to the account resume call, adding an auth flag and a mobile number to the common
 * response fields; on success, the presenter hands isNeedAuth to the view with the transaction ID.
 */
package com.huawei.wallet.business.paychange.function.account.unfreeze.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UnfreezeAccountResponse extends PayChangeResponse {

    //是否需要校验
    private String isNeedAuth;

    //手机号
    private String mobileNo;

    public String getIsNeedAuth() {
        return isNeedAuth;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setIsNeedAuth(String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
