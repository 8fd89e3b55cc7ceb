/*
 * Runnable that sends one dictionary query, filled with risk information, and delivers the server
 * response to the callback on the thread that runs it. When the service returns null, a
 * GetDicsResponse with return code -99 is delivered instead.
 */
package com.huawei.wallet.business.huaweicard.base.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetDicsRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetDicsResponse;
import com.huawei.wallet.business.huaweicard.base.service.CommonServiceImpl;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class GetDiscTask implements Runnable {
    public WeakReference<Context> contextRef;
    public ResultCall<GetDicsResponse> callback;
    public GetDicsRequest request;

    public GetDiscTask(Context context, ResultCall<GetDicsResponse> callback,
                       GetDicsRequest request) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        // The context is held weakly; once it has been collected the task ends without calling the
        // callback.
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (request == null) {
            // A null request falls back to one built for bank code CITIC.
            request = new GetDicsRequest("CITIC");
        }
        // Only the location in the risk info comes from the device; the other arguments are fixed
        // values.
        HuaweiCardRiskInfo huaweiCardRiskInfo = new HuaweiCardRiskInfo(context,
                "unknow",
                HuaweiCardCommonUtil.getLocationInfo(context),
                "0");
        request.setRiskInfo(huaweiCardRiskInfo);
        CommonServiceImpl api = new CommonServiceImpl(context);
        CardServerBaseResponse getDicsResponse = api.queryDics2(request);
        if (getDicsResponse == null) {
            getDicsResponse = new GetDicsResponse();
            getDicsResponse.returnCode = -99;
        }
        // The raw cast is needed because the service returns the base response type rather than
        // GetDicsResponse.
        if (callback != null) {
            ((ResultCall) callback).onResult(getDicsResponse);
        }
    }
}
