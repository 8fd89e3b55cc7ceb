/*
 * Runnable that deletes a bound card through RepayServiceImpl.deleteBindCard. It sends the card
 * password, held by the task, along with risk info, and reports the result to a ResultCall. run
 * first resolves the weak Context and returns silently if it is gone. It then defaults the request
 * and attaches password info built from cardPassword and passwordType. Next it attaches
 * location-based risk info, calls the service, and maps a null answer to -99. After a callback is
 * delivered, the stored password and type are overwritten.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.repay.request.DeleteBindCardRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.DeleteBindCardResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepayServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class DeleteBindCardTask implements Runnable
{
    public WeakReference<Context> contextRef;
    public ResultCall<DeleteBindCardResponse> resultCall;
    public DeleteBindCardRequest request;
    /**
     * Kept in the task until run sends it. It is reset to an empty string once a callback has been
     * made.
     */
    public String cardPassword;
    /**
     * Passed with cardPassword to build the password info. It is reset to -1 after a callback.
     */
    public int passwordType;

    public DeleteBindCardTask(Context context, ResultCall<DeleteBindCardResponse> resultCall,
        DeleteBindCardRequest request, String cardPass, int passwordType)
    {
        contextRef = new WeakReference<Context>(context);
        this.resultCall = resultCall;
        this.request = request;
        this.cardPassword = cardPass;
        this.passwordType = passwordType;
    }


    @Override
    public void run()
    {
        CardServerBaseResponse responseBase = null;
        Context context = contextRef.get();
        if (context == null)
        {
            return;
        }
        // A null request is replaced by one for a fixed bank id before any setter is called on it.
        if (request == null)
        {
            request = new DeleteBindCardRequest("CITIC");
        }
        // Password info must be on the request before the service call. It is built from the
        // values captured at construction.
        request.setClientPassInfo(HuaweiCardCommonUtil.buildClientPassInfo(cardPassword, passwordType));

        String adviId = "unknow";
        String locationInfo = HuaweiCardCommonUtil.getLocationInfo(context);
        String riskEvtTyp = "0";
        HuaweiCardRiskInfo riskInfo = new HuaweiCardRiskInfo(context,adviId,locationInfo,riskEvtTyp);
        request.setRiskInfo(riskInfo);

        RepayServiceImpl service = new RepayServiceImpl(context);
        responseBase = service.deleteBindCard(request);
        // A null service answer becomes an empty response with return code -99.
        if(null == responseBase){
            responseBase = new DeleteBindCardResponse();
            responseBase.returnCode = -99;
        }
        if (null != resultCall) {
            ((ResultCall) resultCall).onResult(responseBase);
            // The password and its type are cleared only on the branch where a callback exists,
            // after onResult returns.
            cardPassword = "";
            passwordType = -1;
        }
    }
}
