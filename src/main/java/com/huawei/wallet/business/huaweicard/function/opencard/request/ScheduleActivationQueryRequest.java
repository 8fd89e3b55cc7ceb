/*
 * Query request for a scheduled activation that adds one areaCode string to the base request. The
 * code stays null until setAreaCode is called, and the three constructors only forward to the
 * matching base constructors.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 预约开通查询请求
 *
 */
@KeepNotProguard
public class ScheduleActivationQueryRequest extends HuaweiCardBaseRequest {
    private String areaCode;

    public ScheduleActivationQueryRequest(String bankId) {
        super(bankId);
    }

    public ScheduleActivationQueryRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public ScheduleActivationQueryRequest(String bankId, int type, String first, String second, String third) {
        super(bankId, type, first, second, third);
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
