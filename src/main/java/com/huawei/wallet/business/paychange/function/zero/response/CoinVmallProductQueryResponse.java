/*
 * Response for the Vmall product query. It holds a list of OrderVmallProductInfo entries.
 */
package com.huawei.wallet.business.paychange.function.zero.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.zero.model.OrderVmallProductInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class CoinVmallProductQueryResponse extends PayChangeResponse {
    /**
     * Starts as an empty list, so the getter returns non-null unless the setter is given null.
     */
    private ArrayList<OrderVmallProductInfo> vmallProductInfos = new ArrayList();

    public ArrayList<OrderVmallProductInfo> getVmallProductInfos() {
        return this.vmallProductInfos;
    }

    /**
     * Replaces the reference and keeps the passed list without copying it.
     */
    public void setVmallProductInfos(ArrayList<OrderVmallProductInfo> vmallProductInfos) {
        this.vmallProductInfos = vmallProductInfos;
    }
}
