package com.huawei.wallet.business.huaweicard.function.bill.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.bill.request.HCardBillDetailQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bill.request.HCardBillQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;

/**
 * Description: HCardBillService
 * <p>
 */
public interface HCardBillService extends WalletProcessTraceBase {
    /**
     * Query bill information
     * @param request bill info query request
     * @return bill info query response
     */
    HCardBillQueryResponse queryBillInfo(HCardBillQueryRequest request);

    /**
     * Query bill detail
     * @param request bill detail query request
     * @return bill detail query response
     */
    HCardBillDetailQueryResponse queryBillDetail(HCardBillDetailQueryRequest request);
}
