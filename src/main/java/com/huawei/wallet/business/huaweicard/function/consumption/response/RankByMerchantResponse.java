/*
 * Response to the merchant rank query. It returns its ranking as a list of TradeInfo, the same
 * element type the merchant-type details response uses.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class RankByMerchantResponse extends HuaweiCardBaseResponse {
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
