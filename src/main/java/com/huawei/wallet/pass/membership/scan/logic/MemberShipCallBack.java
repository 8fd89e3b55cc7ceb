/*
 * Receives a membership pass upload's response, or a failure message and code.
 */
package com.huawei.wallet.pass.membership.scan.logic;

import com.huawei.wallet.base.pass.model.InvoiceResponseInfo;

public interface MemberShipCallBack {
    void fail(String str, int i);

    void success(InvoiceResponseInfo invoiceResponseInfo);
}
