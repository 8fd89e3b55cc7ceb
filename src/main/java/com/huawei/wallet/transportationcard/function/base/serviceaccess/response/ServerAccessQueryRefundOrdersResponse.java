/*
 * Holds the result of a refund-order query: a refund count, the refund orders and a list of prepay
 * record logs. Each is set and read through plain accessors.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.EntrustPrepayRecordLogVo;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.ServerAccessQueryRefundOrders;

import java.util.List;

public class ServerAccessQueryRefundOrdersResponse extends ServerAccessBaseResponse {

    /**
     * Independent of refundOrders. The class never checks that this count matches the list size.
     */
    public int refundCount;

    public List<ServerAccessQueryRefundOrders> refundOrders = null;

    /**
     * Kept apart from refundOrders. Like it, this stays null until its setter is called.
     */
    public List<EntrustPrepayRecordLogVo> prepayRecords = null;

    public int getRefundCount() {
        return refundCount;
    }

    public List<EntrustPrepayRecordLogVo> getPrepayRecords() {
        return prepayRecords;
    }

    public List<ServerAccessQueryRefundOrders> getRefundOrders() {
        return refundOrders;
    }

    public void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }

    public void setPrepayRecords(List<EntrustPrepayRecordLogVo> prepayRecords) {
        this.prepayRecords = prepayRecords;
    }

    public void setRefundOrders(List<ServerAccessQueryRefundOrders> refundOrders) {
        this.refundOrders = refundOrders;
    }
}
