/*
 * Response to the daily stats query. It holds a list of DailyConsumption entries on top of the
 * base response fields, and ConsumptionServiceModel hands it to its callback.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.model.DailyConsumption;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class ConsumptionStatsByDayResponse extends HuaweiCardBaseResponse {
    private ArrayList<DailyConsumption> data;

    /**
     * Named getStatsData rather than getData, unlike the sibling responses, yet it returns the
     * same data field.
     */
    public ArrayList<DailyConsumption> getStatsData() {
        return this.data;
    }

    public void setStatsData(ArrayList<DailyConsumption> data) {
        this.data = data;
    }
}
