// Stand-in for com.alipay.android.phone.inside.api.model.request.CreateCodeRequestModel (the Alipay
// Inside SDK, a payment service that is not rebuilt): the parameters of generating a payment code.
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.api.result.code.GenerateCodeCode;

public class CreateCodeRequestModel extends BaseModel {
    private String pushDeviceId;

    private String policy;

    public void setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    @Override
    public ResultCode getNotAvailableCode() {
        return GenerateCodeCode.FAILED;
    }
}
