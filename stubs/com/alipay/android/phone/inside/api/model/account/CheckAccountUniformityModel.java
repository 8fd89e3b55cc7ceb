// Stand-in for com.alipay.android.phone.inside.api.model.account.CheckAccountUniformityModel (the
// Alipay Inside SDK, a payment service that is not rebuilt): the parameters of checking that the
// Alipay account is the wallet's.
package com.alipay.android.phone.inside.api.model.account;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.api.result.account.CheckAccountUniformityCode;

public class CheckAccountUniformityModel extends BaseModel {
    @Override
    public ResultCode getNotAvailableCode() {
        return CheckAccountUniformityCode.INNER_EX;
    }
}
