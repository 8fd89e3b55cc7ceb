/*
 * Handles the IoT pay audit-status check. It forwards the JSON to the
 * IOT_PAY_PLUGIN_CHECK_AUDIT_STATUS service, maps the Bundle's code string to an
 * IotPayCheckAuditStatusCode and returns the Bundle's value string as the result.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotpay.IotPayCheckAuditStatusCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class IotPayCheckAuditStatusAction implements SdkAction {

    @Override
    public final String getActionName() {
        return ActionEnum.IOT_PAY_CHECK_AUDIT_STATUS.getActionName();
    }

    @Override
    public final OperationResult execute(JSONObject jsonObject) {
        // AUDITED is only the starting value, because each branch below and the catch replace it.
        OperationResult operationResult = new OperationResult(
                IotPayCheckAuditStatusCode.AUDITED, ActionEnum.IOT_PAY_CHECK_AUDIT_STATUS.getActionName()
        );
        try {
            Bundle bundle = (Bundle) ServiceExecutor.executeService("IOT_PAY_PLUGIN_CHECK_AUDIT_STATUS", jsonObject);
            String code = bundle.getString("code");
            // Codes are matched exactly and case-sensitively, so "AUDIT_UNKNOW" must arrive in
            // exactly that form to give UNKNOWN.
            if (TextUtils.equals(code, "AUDIT_PASS")) {
                operationResult.setCode(IotPayCheckAuditStatusCode.AUDITED);
            } else if (TextUtils.equals(code, "UNBIND")) {
                operationResult.setCode(IotPayCheckAuditStatusCode.UNBIND);
            } else if (TextUtils.equals(code, "AUDIT_UNKNOW")) {
                operationResult.setCode(IotPayCheckAuditStatusCode.UNKNOWN);
            } else {
                // Unlike the member query, an unrecognised or null code counts as FAILED rather
                // than UNKNOWN; for example, "AUDIT_REJECT" gives FAILED.
                operationResult.setCode(IotPayCheckAuditStatusCode.FAILED);
            }
            operationResult.setResult(bundle.getString("value"));
        } catch (Exception e) {
            // Only Exception is caught, so an Error from the service propagates to the caller. A
            // null Bundle or a wrong return type ends here as FAILED.
            operationResult.setCode(IotPayCheckAuditStatusCode.FAILED);
            LoggerFactory.getExceptionLogger().logException("iotpay", "checkAuditEx", e);
        }
        return operationResult;
    }
}
