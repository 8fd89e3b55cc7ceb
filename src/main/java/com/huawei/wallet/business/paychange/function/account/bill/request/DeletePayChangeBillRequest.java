package com.huawei.wallet.business.paychange.function.account.bill.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Asks the server to delete one bill of the change account.
 */
@KeepNotProguard
public class DeletePayChangeBillRequest extends PayChangeRequest {
    private String billId;

    public DeletePayChangeBillRequest(String billId) {
        this.billId = billId;
    }
}
