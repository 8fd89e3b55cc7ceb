/*
 * Response to the merchant-type details query. It carries the requested page of records as a list
 * of TradeInfo on top of the base response fields.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class MerchantTypeConsumDetailsResponse extends HuaweiCardBaseResponse {
    /**
     * Stays null until setData is called.
     */
    private ArrayList<TradeInfo> data;

    public ArrayList<TradeInfo> getData() {
        return this.data;
    }

    public void setData(ArrayList<TradeInfo> data) {
        this.data = data;
    }
}
