/*
 * Queries coin fund info and passes the response to a callback. When the weakly held context is
 * gone, run returns early. It hands the callback a bare response: no request is built or sent, and
 * the -99 code is not set. Otherwise it replaces a null request with a default one and attaches
 * risk info taken from the context and its location. It then calls the financial service and
 * replaces a null result with a response carrying return code -99.
 */
package com.huawei.wallet.business.huaweicard.function.financing.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.financing.request.CoinFundInfoQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.CoinFundInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.service.FinancialServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class CoinFundInfoQueryTask implements Runnable {
    public static final String TAG = "CoinFundInfoQueryTask";
    public ResultCall<CoinFundInfoQueryResponse> callback;
    public WeakReference<Context> contextRef;
    public CoinFundInfoQueryRequest request;

    public CoinFundInfoQueryTask(Context context, ResultCall<CoinFundInfoQueryResponse> callback, CoinFundInfoQueryRequest request) {
        this.contextRef = new WeakReference(context);
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (context == null) {
            // This early response keeps its default return code rather than -99, so callers see
            // two different failure shapes depending on the cause.
            if (this.callback != null) {
                this.callback.onResult(new CoinFundInfoQueryResponse());
            }
            return;
        }
        LogHuaweiCard.info(TAG, "context is not null", false);
        if (this.request == null) {
            this.request = new CoinFundInfoQueryRequest("CITIC");
        }
        // Risk info has to be set before the service call, since the request is sent as it stands
        // at that moment.
        HuaweiCardRiskInfo huaweiCardRiskInfo = new HuaweiCardRiskInfo(context, "unknow", HuaweiCardCommonUtil.getLocationInfo(context), "0");
        this.request.setRiskInfo(huaweiCardRiskInfo);
        CardServerBaseResponse response = new FinancialServiceImpl(context).queryCoinFundInfo(this.request);
        if (response == null) {
            // A null result from the service becomes a response with return code -99, so a
            // non-null callback always receives an object.
            response = new CoinFundInfoQueryResponse();
            response.returnCode = -99;
        }
        if (this.callback != null) {
            ((ResultCall) this.callback).onResult(response);
        }
    }
}
