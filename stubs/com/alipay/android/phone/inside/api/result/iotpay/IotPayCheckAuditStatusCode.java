// Stand-in for com.alipay.android.phone.inside.api.result.iotpay.IotPayCheckAuditStatusCode (the
// Alipay Inside SDK, a payment service that is not rebuilt): the result codes of the IoT pay audit
// check.
package com.alipay.android.phone.inside.api.result.iotpay;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class IotPayCheckAuditStatusCode extends ResultCode {
    public static final IotPayCheckAuditStatusCode AUDITED = new IotPayCheckAuditStatusCode("AUDITED");

    public static final IotPayCheckAuditStatusCode UNBIND = new IotPayCheckAuditStatusCode("UNBIND");

    public static final IotPayCheckAuditStatusCode UNKNOWN = new IotPayCheckAuditStatusCode("UNKNOWN");

    public static final IotPayCheckAuditStatusCode FAILED = new IotPayCheckAuditStatusCode("FAILED");

    private IotPayCheckAuditStatusCode(String value) {
        super(value, value);
    }
}
