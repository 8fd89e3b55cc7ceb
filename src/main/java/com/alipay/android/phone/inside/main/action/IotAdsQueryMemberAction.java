/*
 * Handles the IoT ads member query action. It forwards the caller's JSON to the
 * IOT_ADS_PLUGIN_QUERY_MEMBER service, turns the returned Bundle's code string into an
 * IotAdsQueryMemberCode and hands back the Bundle's value string as the result.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsQueryMemberCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class IotAdsQueryMemberAction implements SdkAction {

    @Override
    public final String getActionName() {
        return ActionEnum.IOT_ADS_QUERY_MEMBER.getActionName();
    }

    @Override
    public final OperationResult execute(JSONObject jsonObject) {
        // UNKNOWN is only the starting value, because the try and catch paths below each set the
        // code again.
        OperationResult operationResult = new OperationResult(
                IotAdsQueryMemberCode.UNKNOWN, ActionEnum.IOT_ADS_QUERY_MEMBER.getActionName()
        );
        try {
            // The service must return a Bundle. Another type throws ClassCastException here, and a
            // null throws on the next line, so both land in the catch.
            Bundle bundle = (Bundle) ServiceExecutor.executeService("IOT_ADS_PLUGIN_QUERY_MEMBER", jsonObject);
            String code = bundle.getString("code");
            if (TextUtils.equals(code, "IS_MEMBER")) {
                operationResult.setCode(IotAdsQueryMemberCode.IS_MEMBER);
            } else if (TextUtils.equals(code, "NOT_MEMBER")) {
                operationResult.setCode(IotAdsQueryMemberCode.NOT_MEMBER);
            } else {
                // Any other code, including a missing (null) one, maps to UNKNOWN; for example,
                // "ERROR" gives UNKNOWN.
                operationResult.setCode(IotAdsQueryMemberCode.UNKNOWN);
            }
            operationResult.setResult(bundle.getString("value"));
        } catch (Throwable t) {
            // Catching Throwable means even Errors end as UNKNOWN, logged under the iotads tag,
            // with no result set when the throw came before setResult.
            operationResult.setCode(IotAdsQueryMemberCode.UNKNOWN);
            LoggerFactory.getExceptionLogger().logException("iotads", "Action|QueryMemberEx", t);
        }
        return operationResult;
    }
}
