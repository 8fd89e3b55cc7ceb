// Stand-in for com.alipay.android.phone.inside.api.model.request.PreCheckModel (the Alipay Inside
// SDK, a payment service that is not rebuilt): the parameters of the payment-code pre-check.
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.api.result.code.PreCheckCode;

public class PreCheckModel extends BaseModel {
    private String pushDeviceId;

    public void setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
    }

    @Override
    public ResultCode getNotAvailableCode() {
        return PreCheckCode.FAILED;
    }
}
