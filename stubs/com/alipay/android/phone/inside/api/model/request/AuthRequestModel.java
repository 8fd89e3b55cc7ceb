// Stand-in for com.alipay.android.phone.inside.api.model.request.AuthRequestModel (the Alipay
// Inside SDK, a payment service that is not rebuilt): the parameters of authorising payment codes.
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.api.result.code.AuthCode;

public class AuthRequestModel extends BaseModel {
    private String pushDeviceId;

    private String authBizData;

    public void setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
    }

    public void setAuthBizData(String authBizData) {
        this.authBizData = authBizData;
    }

    @Override
    public ResultCode getNotAvailableCode() {
        return AuthCode.FAILED;
    }
}
