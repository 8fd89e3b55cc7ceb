// Stand-in for com.alipay.android.phone.inside.api.model.request.SwitchChannelModel (the Alipay
// Inside SDK, a payment service that is not rebuilt): the parameters of switching the pay channel.
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.api.result.code.SwitchChannelCode;

public class SwitchChannelModel extends BaseModel {
    @Override
    public ResultCode getNotAvailableCode() {
        return SwitchChannelCode.FAILED;
    }
}
