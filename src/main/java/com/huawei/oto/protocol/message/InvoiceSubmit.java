package com.huawei.oto.protocol.message;

import com.huawei.oto.common.net.request.NetRequest;

/** The invoice asked for an order, as sent to the shop (type 1 personal, 2 company). */
public class InvoiceSubmit {
    public String userId;

    public String orderId;

    public int invoiceType;

    public String invoiceTitle;

    public String invoiceContent;

    public NetRequest toNetRequest() {
        return new NetRequest("submitInvoice");
    }
}
