/*
 * Wraps one NolAmountInfo in a server-access response; amountInfo is null until setAmountInfo or a
 * direct field write provides it.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;

public class QueryDubaiAmountResponse extends ServerAccessBaseResponse {
    public NolAmountInfo amountInfo;

    public NolAmountInfo getAmountInfo() {
        return amountInfo;
    }

    public void setAmountInfo(NolAmountInfo amountInfo) {
        this.amountInfo = amountInfo;
    }
}
