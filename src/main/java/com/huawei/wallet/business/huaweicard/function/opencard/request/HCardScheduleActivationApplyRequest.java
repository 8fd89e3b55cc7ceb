package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 预约上门激活申请请求: the address, date and time slot chosen for the visit.
 */
@KeepNotProguard
public class HCardScheduleActivationApplyRequest extends HuaweiCardBaseRequest {
    private AddressInfo address;

    private String date;

    private String time;

    public HCardScheduleActivationApplyRequest(String bankId) {
        super(bankId);
    }

    public void setAddress(AddressInfo address) {
        this.address = address;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
