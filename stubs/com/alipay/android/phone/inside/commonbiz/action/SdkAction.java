// Stand-in for com.alipay.android.phone.inside.commonbiz.action.SdkAction (the Alipay Inside SDK, a
// payment service that is not rebuilt): one action of the Inside SDK.
package com.alipay.android.phone.inside.commonbiz.action;

import com.alipay.android.phone.inside.api.result.OperationResult;

import org.json.JSONObject;

public interface SdkAction {
    String getActionName();

    OperationResult execute(JSONObject params);
}
