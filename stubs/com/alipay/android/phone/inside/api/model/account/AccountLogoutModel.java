// Stand-in for com.alipay.android.phone.inside.api.model.account.AccountLogoutModel (the Alipay
// Inside SDK, a payment service that is not rebuilt): the parameters of logging out of Alipay.
package com.alipay.android.phone.inside.api.model.account;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.api.result.account.AccountLogoutCode;

public class AccountLogoutModel extends BaseModel {
    @Override
    public ResultCode getNotAvailableCode() {
        return AccountLogoutCode.FAILED;
    }
}
