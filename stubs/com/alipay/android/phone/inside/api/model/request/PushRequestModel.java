// Stand-in for com.alipay.android.phone.inside.api.model.request.PushRequestModel (the Alipay
// Inside SDK, a payment service that is not rebuilt): the parameters of handing a push message to
// Alipay.
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseModel;

import java.util.List;

public class PushRequestModel extends BaseModel {
    private String appName;

    private String pushContext;

    private List<String> dynamicIds;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPushContext(String pushContext) {
        this.pushContext = pushContext;
    }

    public void setDynamicIds(List<String> dynamicIds) {
        this.dynamicIds = dynamicIds;
    }
}
