/*
 * Describes how to submit an order-deletion request and get its result through a callback, either
 * from ready-built params or from an activity, init params and an order number.
 */
package com.huawei.wallet.server.mybill;

import android.app.Activity;
import android.content.Context;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.IRequestCallback;

public interface ISetMyBill {
    boolean deleteOrder2(Context context, SetMyBillParams params, IRequestCallback<SetMyBillResponse> callback);

    boolean deleteOrderFromActivity(Activity activity, InitParams initParams, String str,
            IRequestCallback<SetMyBillResponse> callback);
}
