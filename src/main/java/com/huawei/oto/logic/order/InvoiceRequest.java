package com.huawei.oto.logic.order;

import android.app.Activity;
import android.os.Handler;

import com.huawei.oto.common.net.request.NetRequest;
import com.huawei.oto.model.entity.Invoice;

/**
 * The answer to an invoice submit for the invoice screen: MSG_INVOICE_SAVED (obj: the invoice)
 * when the shop took it, MSG_INVOICE_FAILED otherwise.
 */
public class InvoiceRequest implements NetRequest.Callback {
    public static final int MSG_INVOICE_SAVED = 1;

    public static final int MSG_INVOICE_FAILED = 2;

    private static final int CODE_OK = 0;

    private final OrderLogic orderLogic;

    private final Handler handler;

    private final Invoice invoice;

    private final Activity activity;

    public InvoiceRequest(OrderLogic orderLogic, Handler handler, Invoice invoice, Activity activity) {
        this.orderLogic = orderLogic;
        this.handler = handler;
        this.invoice = invoice;
        this.activity = activity;
    }

    @Override
    public void onResponse(NetRequest request, int code, String body) {
        if (activity.isFinishing() || orderLogic == null) {
            return;
        }
        if (code == CODE_OK) {
            handler.sendMessage(handler.obtainMessage(MSG_INVOICE_SAVED, invoice));
        } else {
            handler.sendEmptyMessage(MSG_INVOICE_FAILED);
        }
    }
}
