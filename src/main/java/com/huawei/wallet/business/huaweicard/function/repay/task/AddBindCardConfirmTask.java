/*
 * Runnable that sends an add-bind-card confirm request through RepayServiceImpl and reports the
 * result to a ResultCall. It follows the same run sequence as the apply step. It first resolves
 * the weakly held Context and quits without a callback if that is gone. It then defaults the
 * request, attaches risk info built from the current location, calls the service, and turns a null
 * answer into a -99 response before delivering it.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.repay.request.AddBindCardConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.AddBindCardConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepayServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class AddBindCardConfirmTask implements Runnable{

    /**
     * Weak so the task does not extend the Context's lifetime. A collected Context means run
     * returns early with nothing reported.
     */
    public WeakReference<Context> contextRef;
    public ResultCall<AddBindCardConfirmResponse> resultCall;
    public AddBindCardConfirmRequest request;

    public AddBindCardConfirmTask(Context context, ResultCall<AddBindCardConfirmResponse> resultCall, AddBindCardConfirmRequest request){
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
        // With no caller-supplied request, a request for a fixed bank id is used so the later
        // setters have a target.
        if(request == null){
            request = new AddBindCardConfirmRequest("CITIC");
        }

        String adviId = "unknow";
        String locationInfo = HuaweiCardCommonUtil.getLocationInfo(context);
        String riskEvtTyp = "0";
        // The risk info carries the device location plus fixed id and event-type strings. It has
        // to be set on the request before addBindCardConfirm is called.
        HuaweiCardRiskInfo riskInfo = new HuaweiCardRiskInfo(context,adviId,locationInfo,riskEvtTyp);

        request.setRiskInfo(riskInfo);
        RepayServiceImpl service = new RepayServiceImpl(context);
        response = service.addBindCardConfirm(request);
        // The service may return null. The callback then gets a fresh response carrying return
        // code -99 instead of null.
        if(null == response){
            response = new AddBindCardConfirmResponse();
            response.returnCode = -99;
        }
        if(null != resultCall){
            ((ResultCall) resultCall).onResult(response);
        }
    }
}
