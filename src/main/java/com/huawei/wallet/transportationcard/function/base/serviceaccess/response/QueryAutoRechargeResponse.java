/*
 * Wraps the auto-recharge entries under the generic names getData and setData; the list starts
 * empty, and setData swaps in the caller's list itself, so later changes by the caller show
 * through getData.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class QueryAutoRechargeResponse extends ServerAccessBaseResponse {
    public List<AutoRecharge> autoRechargeList = new ArrayList<AutoRecharge>();

    public List<AutoRecharge> getData() {
        return autoRechargeList;
    }

    public void setData(List<AutoRecharge> autoRecharge) {
        this.autoRechargeList = autoRecharge;
    }

}
