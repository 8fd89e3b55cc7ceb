package com.huawei.wallet.business.huaweicard.function.consumption.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Request for daily spending totals between two dates.
 */
@KeepNotProguard
public class ConsumptionStatsByDayRequest extends HuaweiCardBaseRequest {
    private String startDate;

    private String endDate;

    public ConsumptionStatsByDayRequest(String cardId) {
        super(cardId);
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
