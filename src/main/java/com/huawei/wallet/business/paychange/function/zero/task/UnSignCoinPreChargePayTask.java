/*
 * Unsigns precharge pay. run() wraps passInfoCode and passInfoData into a ClientPassInfo and sets
 * it on the request. It then sends the request through unsignPrechargePay and passes the reply to
 * the callback. If the service returns null, a CoinPrechargePayUnsignResponse with returnCode -99
 * is sent in its place.
 */
package com.huawei.wallet.business.paychange.function.zero.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargePayUnsignRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargePayUnsignResponse;
import com.huawei.wallet.business.paychange.function.zero.service.PayChangeZeroServiceImpl;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;

public class UnSignCoinPreChargePayTask implements Runnable {
    public static final String TAG = "UnSignCoinPreChargePayTask";
    public Context context;
    public ResultCall<CoinPrechargePayUnsignResponse> callback;
    public CoinPrechargePayUnsignRequest request;
    /**
     * Raw pass info, converted only inside run(), so the same strings are used each time this task
     * runs.
     */
    public String passInfoCode;
    public String passInfoData;
    public UnSignCoinPreChargePayTask(Context context, CoinPrechargePayUnsignRequest request,String passInfoCode, String passInfoData,
        ResultCall<CoinPrechargePayUnsignResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
        this.passInfoCode = passInfoCode;
        this.passInfoData = passInfoData;
    }

    @Override
    public void run() {
        // request must be non-null, since it is modified here before any server call. The pass
        // info is set first because the request is handed to the service right after.
        ClientPassInfo clientPassInfo = ClientPassInfo.generateClientPassInfo(passInfoCode,passInfoData);
        request.setClientPassInfo(clientPassInfo);
        PayChangeZeroServiceImpl service = new PayChangeZeroServiceImpl(context);
        CardServerBaseResponse response = service.unsignPrechargePay(request);
        // Only a null reply is replaced; a non-null reply is passed on unchanged, whatever its
        // returnCode.
        if (response == null) {
            LogPayChange.logDebug(TAG,  "unSignCoinPreChargePay CoinPrechargePayUnsignResponse is null.", false);
            response = new CoinPrechargePayUnsignResponse();
            response.returnCode = -99;
        }
        // The raw cast lets the CardServerBaseResponse variable reach the typed callback. A null
        // callback drops the reply.
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }
}
