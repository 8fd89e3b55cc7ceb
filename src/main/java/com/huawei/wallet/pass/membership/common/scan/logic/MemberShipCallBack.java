/*
 * Callback receiving a membership pass update's result: the invoice on success, otherwise a
 * message and code.
 */
package com.huawei.wallet.pass.membership.common.scan.logic;

import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;

public interface MemberShipCallBack {
    void onFailure(String message, int code);

    void onSuccess(InvoiceResponseInfo invoiceResponseInfo);
}
