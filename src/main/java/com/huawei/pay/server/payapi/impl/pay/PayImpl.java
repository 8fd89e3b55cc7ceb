/*
 * Client side of the pay, pay-result-query and pay-result-report calls. Each public method checks
 * the callback and then the params and context. It then builds the matching Biz, queues it on the
 * RequestQueue singleton inside a RequestCallBack and returns true. The server's JSON reply is
 * parsed into a typed response and handed to the caller's callback. The query path differs:
 * PayResultQueryCallback keeps a per-query counter and re-queues the same Biz after a two-second
 * pause while the order still looks pending, up to params.getQueryTimes() attempts.
 */
package com.huawei.pay.server.payapi.impl.pay;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.model.MobileCard;
import com.huawei.pay.server.payapi.base.BaseBiz;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestParamsBase;
import com.huawei.pay.server.payapi.iface.pay.IPayFace;
import com.huawei.pay.server.payapi.iface.pay.PayRequestParams;
import com.huawei.pay.server.payapi.iface.pay.PayResultQueryParams;
import com.huawei.pay.server.payapi.iface.pay.ReportPayResultParams;
import com.huawei.pay.server.payapi.iface.pay.response.PayResponse;
import com.huawei.pay.server.payapi.iface.pay.response.PayResultQueryResponse;
import com.huawei.pay.server.payapi.iface.pay.response.ReportPayResultResponse;
import com.huawei.pay.server.payapi.impl.IBizResultCallBack;
import com.huawei.pay.server.payapi.impl.RequestCallBack;
import com.huawei.pay.server.payapi.impl.RequestQueue;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayImpl implements IPayFace
{
    private static final String tag = PayImpl.class.getSimpleName();
    
    @Override
    public boolean pay(final Context context, final PayRequestParams params, final IRequestCallback<PayResponse> callback)
    {
        // The same order holds in all three entry points. A missing callback returns false with
        // nothing reported. Invalid params are reported through the callback with client10003 and
        // by returning false.
        if (callback == null)
        {
            LogC.e(tag, "callback is null in pay()", false);
            return false;
        }
        
        if (!isParamsValid(params, context))
        {
            LogC.w(tag, "payParams is invalid in pay()", false);
            callback.onResult(new PayResponse("client10003"));
            return false;
        }
        
        final BaseBiz biz = new PayBiz(context, params);
        
        RequestQueue.getInstance().add(new RequestCallBack(biz, new IBizResultCallBack()
        {
            @Override
            public void onSuccess(String result)
            {
                PayResponse response = parsePayResult(result);
                callback.onResult(response);
            }
            
            @Override
            public void onFailure(String result)
            {
                callback.onResult(new PayResponse(result));
            }
        }));
        return true;
    }
    
    /**
     * Decodes a pay reply; empty text gives client10006. returnCode is read with getString, so a
     * reply without it throws before the response is created, and the method logs and returns
     * null. Other fields use optString and default to empty strings. On returnCode 0 the st value
     * is kept. Any other code passes the payPass object, possibly null, to
     * updateRetryStateFromJson and reads huabiCardCountry from reservedInfor, which is itself JSON
     * text. If that text does not parse, the partly filled response is returned.
     */
    private PayResponse parsePayResult(String result)
    {
        if (TextUtils.isEmpty(result)) {
            return new PayResponse("client10006");
        }
        PayResponse response = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String returnDesc = jsonObject.optString("returnDesc");
            String returnCode = jsonObject.getString("returnCode");
            String returnDescEn = jsonObject.optString("enReturnDesc");
            LogC.i(tag, "parseResult returnCode = " + returnCode + ", and returnDesc = " + returnDesc
                    + " returnDescEn=" + returnDescEn, false);
            response = new PayResponse(returnCode, returnDesc, returnDescEn);
            response.setShiftUnionPay(jsonObject.optString("shiftUnionPay"));
            response.setOrderNo(jsonObject.optString("orderID"));
            response.setResponseRelatedOrderId(jsonObject.optString("relatedOrderid"));
            if ("0".equals(returnCode)) 
            {
                String st = jsonObject.optString("st");
                response.setSt(st);
            }
            else
            {
                JSONObject payPassJSONObject = jsonObject.optJSONObject("payPass");
                response.updateRetryStateFromJson(payPassJSONObject);
                
                String reservedInfo = jsonObject.optString("reservedInfor");
                if (!TextUtils.isEmpty(reservedInfo)) 
                {
                    JSONObject reservedInfoJsonObj = new JSONObject(reservedInfo);
                    response.setHuabiCardCountry(reservedInfoJsonObj.optString("huabiCardCountry"));
                }
            }
        }
        catch (JSONException e)
        {
            LogC.e(tag, "can not deal dealPayInfo", 907118110, LogErrorConstant.getLocalAndErrMap("PayImpl.parsePayRequestResult","JSONException"), false);
        }
        return response;
    }
    
    /**
     * Unlike pay and reportPayResult, the result goes to a PayResultQueryCallback. It may re-queue
     * the same biz several times before calling the caller's callback exactly once.
     */
    @Override
    public boolean queryPayResult(final Context context, final PayResultQueryParams params,
            final IRequestCallback<PayResultQueryResponse> callback)
    {
        if (callback == null)
        {
            LogC.e(tag, "callback is null in queryPayResult()", false);
            return false;
        }
        
        if (!isQueryParamsValid(params, context))
        {
            LogC.w(tag, "payParams is invalid in queryPayResult()", false);
            callback.onResult(new PayResultQueryResponse("client10003"));
            return false;
        }
        
        final BaseBiz biz = new PayResultQueryBiz(context, params);
        RequestQueue.getInstance().add(new RequestCallBack(biz, new PayResultQueryCallback(callback, biz, params)));
        return true;
    }
    
    @Override
    public boolean reportPayResult(final Context context, final ReportPayResultParams params,
            final IRequestCallback<ReportPayResultResponse> callback)
    {
        if (callback == null)
        {
            LogC.e(tag, "callback is null in reportPayResult()", false);
            return false;
        }
        
        if (!isParamsValid(params, context))
        {
            LogC.w(tag, "params is inValid in reportPayResult()", false);
            callback.onResult(new ReportPayResultResponse("client10003"));
            return false;
        }
        
        final BaseBiz biz = new ReportPayResultBiz(context, params);
        RequestQueue.getInstance().add(new RequestCallBack(biz, new IBizResultCallBack()
        {
            @Override
            public void onSuccess(String result)
            {
                ReportPayResultResponse reportPayResultResponse;
                // An empty report body is mapped to code -1 rather than parsed.
                if (!TextUtils.isEmpty(result)) {
                    reportPayResultResponse = parseReportResult(result);
                }
                else {
                    reportPayResultResponse = new ReportPayResultResponse("-1");
                }
                callback.onResult(reportPayResultResponse);
            }
            
            @Override
            public void onFailure(String result)
            {
                callback.onResult(new ReportPayResultResponse(result));
            }
        }));
        return true;
    }
    
    /**
     * Decodes a report reply. returnCode and returnDesc are mandatory, and for returnCode 0 so is
     * returnDevSign. If any is missing, or the text is not JSON, the error is logged and
     * client10002 is returned instead of a partial response.
     */
    ReportPayResultResponse parseReportResult(String result)
    {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String returnCode = jsonObject.getString("returnCode");
            String returnDesc = jsonObject.getString("returnDesc");
            String returnDescEn = jsonObject.optString("enReturnDesc");
            ReportPayResultResponse reportPayResultResponse = new ReportPayResultResponse(
                    returnCode, returnDesc, returnDescEn);
            LogC.i(tag, "reportPayResult parseResult returnCode = " + returnCode + " returnDesc=" + returnDesc
                    + " returnDescEn=" + returnDescEn, false);
            if ("0".equals(returnCode)) {
                String returnDevSign = jsonObject
                        .getString("returnDevSign");
                reportPayResultResponse.setReturnDevSign(returnDevSign);
            }
            return reportPayResultResponse;
        }
        catch (JSONException e)
        {
            LogC.e(tag, "reportPayResult error", e, 907118110, LogErrorConstant.getLocalAndErrMap("PayImpl.parseReportRequestResult","JSONException"), false, true);
        }
        return new ReportPayResultResponse("client10002");
    }
    
    private boolean isParamsValid(RequestParamsBase params, Context context)
    {
        return params != null && context != null;
    }
    
    /**
     * Applies the same null checks as isParamsValid.
     */
    private boolean isQueryParamsValid(PayResultQueryParams params, Context context)
    {
        return params != null && context != null;
    }
    
    /**
     * Stateful callback for one query. queryCount counts replies that still need another attempt,
     * and maxQueryTimes is fixed from params at construction. biz and this callback are re-queued
     * together and the counter is never reset, so an instance serves exactly one query.
     */
    static final class PayResultQueryCallback implements IBizResultCallBack
    {
        final BaseBiz biz;
        final PayResultQueryParams params;
        final IRequestCallback<PayResultQueryResponse> callback;
        private int maxQueryTimes;
        int queryCount = 0;
        
        public PayResultQueryCallback(
        		IRequestCallback<PayResultQueryResponse> callback, BaseBiz biz,
                PayResultQueryParams params)
        {
            this.callback = callback;
            this.biz = biz;
            this.params = params;
            // Read once, so later changes to params do not alter the limit; queryPayResult has
            // already checked params for null.
            this.maxQueryTimes = params.getQueryTimes();
        }
        
        @Override
        public void onSuccess(String result)
        {
            LogC.i(tag, "query again " + Thread.currentThread(), false);
            PayResultQueryResponse response = parseQueryResult(result);
            if (needQueryAgain(response))
            {
                // Pre-increment makes maxQueryTimes the total number of replies accepted. With 3,
                // pending replies one and two each trigger a new request, and a third pending
                // reply ends with client10008. With 0 or 1, the first pending reply ends at once.
                if (++queryCount < maxQueryTimes)
                {
                    LogC.i(tag, "query again " + queryCount, false);
                    try
                    {
                        // The two-second wait runs on the thread delivering onSuccess and blocks
                        // it before the retry is queued. An interrupt ends the wait early, and the
                        // retry is still queued.
                        Thread.sleep(2000L);
                    }
                    catch (InterruptedException e)
                    {
                        LogC.w(tag, "InterruptedException.", false);
                    }
                    RequestQueue.getInstance().add(new RequestCallBack(biz, this));
                }
                else
                {
                    // The last pending response is returned with its code replaced by client10008;
                    // its other parsed fields are kept.
                    response.setReturnCode("client10008");
                    callback.onResult(response);
                }
            }
            else
            {
                callback.onResult(response);
            }
        }
        
        @Override
        public void onFailure(String result)
        {
            // A failed request ends the query at once; only successful but pending replies are
            // retried.
            callback.onResult(new PayResultQueryResponse(result));
        }
        
        /**
         * Decides whether to poll again. A non-zero returnCode retries only when
         * SignUtil.isExistIsMap holds for the app pid. With returnCode 0, status 1 stops, and so
         * does status 3 for service catalog H9. Any other non-zero or empty status retries. Status
         * 0 retries only for errCode 80115, x400130 or 900120 to 900199. So status 2 polls again,
         * status 0 with errCode 900150 polls again, and status 0 with an empty errCode stops.
         */
        private boolean needQueryAgain(PayResultQueryResponse response)
        {
            String stateCode = response.getStatus();
            LogC.i(tag, "isNeedQueryAgain returnCode::" + response.getReturnCode() + " stateCode :: " + stateCode, false);
            if (!"0".equals(response.getReturnCode()))
            {
                if (!SignUtil.isExistIsMap(params.getAppPid())) {
                    return false;
                }
                return true;
            }
            if ("1".equals(stateCode))
            {
                return false;
            }
            if ("3".equals(stateCode) && "H9".equals(params.getServiceCatalog()))
            {
                return false;
            }
            return !"0".equals(stateCode) || "80115".equals(response.getErrCode())
            		|| "x400130".equals(response.getErrCode())
            		|| isRequestDealing(response.getErrCode());
        }
        
        private boolean isRequestDealing(String returnCode)
        {
        	// rc starts at -1, so text that begins with 9001 but does not parse, e.g. 9001x, falls
        	// outside the range and gives false. Only values from 900120 to 900199 count as still
        	// being processed; 9001 or 900119 do not.
        	int rc  = -1;
        	if (!TextUtils.isEmpty(returnCode) && returnCode.startsWith("9001"))
        	{
        		try {
        			rc = Integer.parseInt(returnCode);
        		} catch (NumberFormatException e) {
        			LogC.i(tag, "isRequestDealing number format error", false);
        		}
        		if (rc >= 900120 && rc <= 900199)
        		{
        			return true;
        		}
        	}
        	
        	return false;
        }
        
        /**
         * Empty text gives returnCode -1, which needQueryAgain treats like any non-zero code.
         * Fields use optString, so missing ones become empty strings, and errCode and errMsg are
         * read only when status is 0. A JSONException is logged and the response is returned with
         * whatever was set before it.
         */
        private PayResultQueryResponse parseQueryResult(String result)
        {
            if (TextUtils.isEmpty(result)) {
                return new PayResultQueryResponse("-1");
            }
            
            PayResultQueryResponse response = new PayResultQueryResponse();
            try {
                JSONObject jsonObject = new JSONObject(result);
                response.setReturnCode(jsonObject.optString("returnCode"));
                response.setReturnDesc(jsonObject.optString("returnDesc"));
                response.setReturnDescEn(jsonObject.optString("enReturnDesc"));
                
                LogC.i(tag, "dealQueryPayInfo returnCode = " + response.getReturnCode() + ", returnDesc = " + response.getReturnDesc()
                        + ", returnDescEn = " + response.getReturnDescEn(), false);
                
                response.setShiftUnionPay(jsonObject.optString("shiftUnionPay"));
                response.setTradeTime(jsonObject.optString("tradeTime"));
                response.setAmount(jsonObject.optString("amount"));
                response.setPayRespRequestId(jsonObject.optString("requestId"));
                response.setOrderId(jsonObject.optString("orderID"));
                response.setTradeNo(jsonObject.optString("tradeNo"));
                response.setDeviceId(jsonObject.optString("deviceID"));
                response.setDeviceType(jsonObject.optString("deviceType"));
                response.setOrderTime(jsonObject.optString("orderTime"));
                response.setChannel(jsonObject.optString("channel"));
                response.setStatus(jsonObject.optString("status"));
                
                String cardInfo = jsonObject.optString("cardInfo");
                if (!TextUtils.isEmpty(cardInfo))
                {
                    response.setMobileCards(parseCardList(cardInfo));
                }
                if ("0".equals(response.getStatus()))
                {
                    response.setErrCode(jsonObject.optString("errCode"));
                    response.setErrMsg(jsonObject.optString("errMsg"));
                }
            }
            catch (JSONException e)
            {
                LogC.e(tag, "JSONException in queryPayResult().", 907118110, LogErrorConstant.getLocalAndErrMap("PayImpl.parsePayResultQuery","JSONException"), false);
            }
            return response;
        }
        
        private ArrayList<MobileCard> parseCardList(String cardInfo)
        {
            // cardInfo holds entries separated by '#', e.g. "1-12345-0-50#2-678" yields two cards,
            // the second without payResult or leftAmount.
            String[] cardListStr = cardInfo.split("#");
            int totalNum = cardListStr.length;

            ArrayList<MobileCard> cardList = new ArrayList<MobileCard>();
            for (int i = 0; i < totalNum; i++)
            {
                // Each entry reads type-number[-payResult[-leftAmount]]
                String[] singleCard = cardListStr[i].split("-");
                int len = singleCard.length;
                // Entries lacking carrier and number are logged and dropped rather than failing
                // the whole list.
                if (len < 2) {
                    LogC.i(tag, "wrong cardInfo " + cardListStr[i], false);
                    continue;
                }

                MobileCard pCard = new MobileCard();
                pCard.setCarrier(singleCard[0]);
                pCard.setCardNo(singleCard[1]);
                if (len > 2) {
                    pCard.setPayResult(singleCard[2]);
                }
                // Entries without a fourth field are still added but logged, and leftAmount is not
                // set for them.
                if (len > 3) {
                    pCard.setLeftAmount(singleCard[3]);
                }
                else {
                    LogC.i(tag, "wrong cardInfo length" + cardListStr[i], false);
                }

                cardList.add(pCard);
            }
            return cardList;
        }
    }
    
}
