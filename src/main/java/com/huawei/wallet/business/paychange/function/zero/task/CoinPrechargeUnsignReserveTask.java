/*
 * Reserves a precharge unsign. run() first turns passInfoCode and passInfoData into a
 * ClientPassInfo and attaches it to the request. It then sends the request through
 * reservePrechargeUnsign and hands the reply, or a -99 fallback, to the callback. The pass info is
 * attached before the service call because the same request object is handed to the service right
 * after.
 */
package com.huawei.wallet.business.paychange.function.zero.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeUnsignReserveRequest;
import com.huawei.wallet.business.paychange.function.zero.service.PayChangeZeroServiceImpl;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;

// 直充：预约解约
public class CoinPrechargeUnsignReserveTask implements Runnable {
    public static final String TAG = "CoinPrechargeOrderOperateTask";
    public Context context;
    public ResultCall<PayChangeResponse> callback;
    public CoinPrechargeUnsignReserveRequest request;
    /**
     * Kept as raw strings and turned into a ClientPassInfo only when run() executes.
     */
    public String passInfoCode;
    public String passInfoData;

    public CoinPrechargeUnsignReserveTask(Context context, CoinPrechargeUnsignReserveRequest request, String passInfoCode, String passInfoData, ResultCall<PayChangeResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
        this.passInfoCode = passInfoCode;
        this.passInfoData = passInfoData;
    }

    @Override
    public void run() {
        // request is dereferenced here, so it must not be null, or run() throws a
        // NullPointerException before any server call.
        ClientPassInfo clientPassInfo = ClientPassInfo.generateClientPassInfo(passInfoCode,passInfoData);
        request.setClientPassInfo(clientPassInfo);
        PayChangeZeroServiceImpl service = new PayChangeZeroServiceImpl(context);
        CardServerBaseResponse response = service.reservePrechargeUnsign(request);
        // A null reply becomes a PayChangeResponse with returnCode -99, so the callback never gets
        // null.
        if (response == null) {
            LogPayChange.logDebug(TAG,  "coinPrechargeUnsignReserve PayChangeResponse is null.", false);
            response = new PayChangeResponse();
            response.returnCode = -99;
        }
        // Without a callback the reply is discarded. The raw cast lets the CardServerBaseResponse
        // variable reach the typed callback.
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }
}
