/*
 * Declares the two bill calls. deleteBill answers with the base PayChangeResponse, while queryBill
 * answers with a QueryPayChangeBillResponse carrying the monthly trade groups.
 */
package com.huawei.wallet.business.paychange.function.account.bill.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.account.bill.request.DeletePayChangeBillRequest;
import com.huawei.wallet.business.paychange.function.account.bill.request.QueryPayChangeBillRequest;
import com.huawei.wallet.business.paychange.function.account.bill.response.QueryPayChangeBillResponse;

public interface PayChangeBillService extends WalletProcessTraceBase {
    /**
     * Takes a DeletePayChangeBillRequest and gets back only the generic response, with no bill
     * data.
     */
    PayChangeResponse deleteBill(DeletePayChangeBillRequest deletePayChangeBillRequest);

    QueryPayChangeBillResponse queryBill(QueryPayChangeBillRequest queryPayChangeBillRequest);
}
