// Stand-in for the mobile-services SDK's withholding (recurring payment) request.
package com.huawei.hms.support.api.entity.pay;

public class WithholdRequest extends PayReq {
    public String tradeType;
}
