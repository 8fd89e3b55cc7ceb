package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.repay.request.QueryBindCardListRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.QueryBindCardListResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepayServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class QueryBindCardListTask implements Runnable
{

    /**
     * Weak so a pending task does not pin the Context. If it is gone at run time, nothing is sent
     * or reported.
     */
    public WeakReference<Context> contextRef;
    public ResultCall<QueryBindCardListResponse> resultCall;
    public QueryBindCardListRequest request;

    public QueryBindCardListTask(Context context, ResultCall<QueryBindCardListResponse> resultCall, QueryBindCardListRequest request){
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
        // The default request is constructed with both arguments null, unlike the bind tasks that
        // pass a bank id.
        if(request == null){
            request = new QueryBindCardListRequest(null,null);
        }

        String adviId = "unknow";
        String locationInfo = HuaweiCardCommonUtil.getLocationInfo(context);
        String riskEvtTyp = "0";
        // The risk info is built from the current location and fixed id and event-type strings. It
        // is set before the service call so it is sent with the query.
        HuaweiCardRiskInfo riskInfo = new HuaweiCardRiskInfo(context,adviId,locationInfo,riskEvtTyp);
        request.setRiskInfo(riskInfo);

        RepayServiceImpl service = new RepayServiceImpl(context);
        response = service.queryBindCardList(request);
        // A null from the service becomes an empty response with return code -99, so the callback
        // always gets an object to inspect.
        if(null == response){
            response = new QueryBindCardListResponse();
            response.returnCode = -99;
        }
        if(null != resultCall){
            ((ResultCall) resultCall).onResult(response);
        }
    }
}
