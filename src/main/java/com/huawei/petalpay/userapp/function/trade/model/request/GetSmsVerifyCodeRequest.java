/*
 * Extends BaseRequest rather than TradeBaseRequest. It carries only the platform serial number
 * that an SMS code is requested for, through one getter and one setter.
 */
package com.huawei.petalpay.userapp.function.trade.model.request;

import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 短信验证获取请求对象
 *
 */
@KeepNotProguard
public class GetSmsVerifyCodeRequest extends BaseRequest {
    /**
     * 平台流水号
     */
    private String sysOrderNo;

    public String getSysOrderNo() {
        return sysOrderNo;
    }

    public void setSysOrderNo(String sysOrderNo) {
        this.sysOrderNo = sysOrderNo;
    }
}
