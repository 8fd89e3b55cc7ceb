// Stand-in for com.alipay.android.phone.inside.api.model.request.QueryPayModel (the Alipay Inside
// SDK, a payment service that is not rebuilt): the parameters of querying a payment.
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.api.result.code.QueryPayCode;

public class QueryPayModel extends BaseModel {
    private String payCode;

    private String appName;

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public ResultCode getNotAvailableCode() {
        return QueryPayCode.QUERY_FAILED;
    }
}
