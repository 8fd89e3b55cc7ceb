/*
 * Runnable that sends an add-bind-card apply request through RepayServiceImpl and hands the
 * server's answer to a ResultCall. The constructor only stores its arguments, and the request is
 * built and sent in run. run needs the Context to still be reachable. It fills in a default
 * request when none was given, attaches risk info, calls the service, and reports a non-null
 * response whenever a callback is set.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.repay.request.AddBindCardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.AddBindCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepayServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class AddBindCardApplyTask implements Runnable{

    /**
     * Held weakly so a queued task does not keep the Context alive. If the Context has been
     * collected before run starts, the task ends silently and no callback fires.
     */
    public WeakReference<Context> contextRef;
    public ResultCall<AddBindCardApplyResponse> resultCall;
    public AddBindCardApplyRequest request;

    public AddBindCardApplyTask(Context context, ResultCall<AddBindCardApplyResponse> resultCall, AddBindCardApplyRequest request){
        contextRef = new WeakReference<Context>(context);
        this.resultCall = resultCall;
        this.request = request;
    }

    @Override
    public void run() {
        CardServerBaseResponse response = null;
        Context context = contextRef.get();
        if(context == null){
            return;
        }

        // A null request is replaced by one built with a fixed bank id, so setRiskInfo and the
        // service call below never see null.
        if(request == null){
            request = new AddBindCardApplyRequest("CITIC");
        }

        String adviId = "unknow";
        String locationInfo = HuaweiCardCommonUtil.getLocationInfo(context);
        String riskEvtTyp = "0";
        // The risk info combines the device location with fixed placeholder strings for the id and
        // event type. It is attached before the service call so it travels with the request.
        HuaweiCardRiskInfo riskInfo = new HuaweiCardRiskInfo(context,adviId,locationInfo,riskEvtTyp);

        request.setRiskInfo(riskInfo);
        RepayServiceImpl service = new RepayServiceImpl(context);
        response = service.addBindCardApply(request);
        // A null result from the service becomes an empty response with return code -99, so the
        // callback always receives an object and can branch on its code.
        if(null == response){
            response = new AddBindCardApplyResponse();
            response.returnCode = -99;
        }
        // The raw cast lets the base-typed response variable be passed to a callback declared for
        // the specific response type.
        if(null != resultCall){
            ((ResultCall) resultCall).onResult(response);
        }
    }
}
