/*
 * Sends a financial repayment setting together with client pass data and reports the response
 * through a callback. run takes the context from a weak reference and replaces a null request with
 * a default one built from a fixed string. It attaches client pass info built from the stored data
 * and type, then risk info from the context and its location. It then calls the financial service.
 * A null result becomes a response with return code -99 before a non-null callback receives it.
 */
package com.huawei.wallet.business.huaweicard.function.financing.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.financing.request.FinancialRepaySetRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepaySetResponse;
import com.huawei.wallet.business.huaweicard.function.financing.service.FinancialServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class FinancialRepaySetTask implements Runnable {
    /**
     * The pass data is used only together with clientPassType; both are given to the util, which
     * builds the client pass info set on the request.
     */
    public String clientPassData;
    public int clientPassType;
    public ResultCall<FinancialRepaySetResponse> callback;
    public WeakReference<Context> contextRef;
    public FinancialRepaySetRequest request;

    public FinancialRepaySetTask(Context context, ResultCall<FinancialRepaySetResponse> callback, FinancialRepaySetRequest request, String clientPassData, int clientPassType) {
        this.contextRef = new WeakReference(context);
        this.request = request;
        this.callback = callback;
        this.clientPassData = clientPassData;
        this.clientPassType = clientPassType;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (this.request == null) {
            this.request = new FinancialRepaySetRequest("CITIC");
        }
        // Both the client pass info and the risk info must be on the request before
        // setFinancialRepay sends it.
        this.request.setClientPassInfo(HuaweiCardCommonUtil.buildClientPassInfo(this.clientPassData, this.clientPassType));
        HuaweiCardRiskInfo huaweiCardRiskInfo = new HuaweiCardRiskInfo(context, "unknow", HuaweiCardCommonUtil.getLocationInfo(context), "0");
        this.request.setRiskInfo(huaweiCardRiskInfo);
        CardServerBaseResponse response = new FinancialServiceImpl(context).setFinancialRepay(this.request);
        if (response == null) {
            response = new FinancialRepaySetResponse();
            // -99 marks the substitute response used when the service gives back null.
            response.returnCode = -99;
        }
        if (this.callback != null) {
            ((ResultCall) this.callback).onResult(response);
        }
    }
}
