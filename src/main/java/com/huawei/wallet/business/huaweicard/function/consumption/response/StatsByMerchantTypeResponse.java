/*
 * Response to the merchant-type stats query. It holds a list of StatsDataByMerchantType entries on
 * top of the base response fields.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.model.StatsDataByMerchantType;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class StatsByMerchantTypeResponse extends HuaweiCardBaseResponse {
    /**
     * Stays null until setData is called.
     */
    private ArrayList<StatsDataByMerchantType> data;

    public ArrayList<StatsDataByMerchantType> getData() {
        return this.data;
    }

    public void setData(ArrayList<StatsDataByMerchantType> data) {
        this.data = data;
    }
}
