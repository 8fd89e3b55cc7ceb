/*
 * Cancels a reserved precharge unsign. run() sends the stored request through
 * cancelPrechargeUnsignReserve on the calling thread, then passes the reply to the callback. Each
 * run() creates its own service from the context, and the task keeps nothing beyond its
 * constructor arguments.
 */
package com.huawei.wallet.business.paychange.function.zero.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeUnsignReserveCancelRequest;
import com.huawei.wallet.business.paychange.function.zero.service.PayChangeZeroServiceImpl;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;

// 直充：取消预约解约
public class CoinPrechargeUnsignReserveCancelTask implements Runnable {
    public static final String TAG = "CoinPrechargeOrderOperateTask";
    public Context context;
    public ResultCall<PayChangeResponse> callback;
    public CoinPrechargeUnsignReserveCancelRequest request;

    public CoinPrechargeUnsignReserveCancelTask(Context context, CoinPrechargeUnsignReserveCancelRequest request, ResultCall<PayChangeResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A new service instance is made on every run rather than kept in a field.
        PayChangeZeroServiceImpl service = new PayChangeZeroServiceImpl(context);
        CardServerBaseResponse response = service.cancelPrechargeUnsignReserve(request);
        // When the service returns null, a PayChangeResponse with returnCode -99 takes its place,
        // so listeners can read returnCode without a null check.
        if (response == null) {
            LogPayChange.logDebug(TAG,  "coinPrechargeUnsignReserveCancel PayChangeResponse is null.", false);
            response = new PayChangeResponse();
            response.returnCode = -99;
        }
        // The raw ResultCall cast lets the CardServerBaseResponse-typed variable reach a callback
        // declared for PayChangeResponse. With no callback, the reply is discarded.
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }
}
