/*
 * Reply for refund orders carrying a total count, a list of QueryRefundOrders and a list of
 * EntrustPrepayRecordLogVo logs. Both lists start null and nothing here fills them, so the setters
 * or direct field writes are the only way they get values, and totalCount is not derived from
 * either list's size.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.QueryRefundOrders;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.EntrustPrepayRecordLogVo;

import java.util.List;

public class QueryRefundOrdersResponse extends BaseResponse {

    public int totalCount;

    public List<QueryRefundOrders> refundOrders = null;

    public List<EntrustPrepayRecordLogVo> logs = null;

    public int getTotalCount() {
        return totalCount;
    }

    public List<EntrustPrepayRecordLogVo> getLogs() {
        return logs;
    }

    public List<QueryRefundOrders> getRefundOrders() {
        return refundOrders;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setLogs(List<EntrustPrepayRecordLogVo> logs) {
        this.logs = logs;
    }

    public void setRefundOrders(List<QueryRefundOrders> refundOrders) {
        this.refundOrders = refundOrders;
    }
}
