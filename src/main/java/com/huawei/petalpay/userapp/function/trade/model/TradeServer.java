/*
 * Issues the blocking recharge, withdrawal, order-status and risk-control calls to the "PETALPAY"
 * server, one method per endpoint. Each method resolves its path through RestClientUtil, wraps the
 * request and stored context in a new HttpRestClientRequest, and sets the module name. Most
 * methods also set an app signature and a session key, then return the parsed reply exactly as
 * doRestClientRequest gives it. Two methods first consult a function switch and, when it reads
 * "1", return a local "-168" response without any network call.
 */
package com.huawei.petalpay.userapp.function.trade.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.trade.model.request.ConfirmRechargeOrderRequest;
import com.huawei.petalpay.userapp.function.trade.model.request.ConfirmWithdrawOrderRequest;
import com.huawei.petalpay.userapp.function.trade.model.request.CreateRechargeOrderRequest;
import com.huawei.petalpay.userapp.function.trade.model.request.CreateWithdrawOrderRequest;
import com.huawei.petalpay.userapp.function.trade.model.request.GetSmsVerifyCodeRequest;
import com.huawei.petalpay.userapp.function.trade.model.request.ReportVerificationRequest;
import com.huawei.petalpay.userapp.function.trade.model.response.ConfirmTradeResponse;
import com.huawei.petalpay.userapp.function.trade.model.response.CreateRechargeOrderResponse;
import com.huawei.petalpay.userapp.function.trade.model.response.CreateWithdrawOrderResponse;
import com.huawei.petalpay.userapp.function.trade.model.response.GetSmsVerifyResponse;
import com.huawei.petalpay.userapp.function.trade.model.response.QueryOrderStatusResponse;
import com.huawei.petalpay.userapp.function.trade.model.response.ReportVerificationResponse;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.control.bean.FunctionControlBean;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

/**
 * Keeps no per-call state beyond the context, so a new instance can be built for each request, as
 * QueryOrderTask does on every poll.
 */
public class TradeServer {
    /**
     * Passed to the function-control lookup and to every request built here.
     */
    private Context context;
    
    public TradeServer(Context context) {
        this.context = context;
    }
    
    /**
     * confirmRechargeOrder
     * @param confirmRechargeOrderRequest confirmRechargeOrderRequest
     * @param authSessionKey authSessionKey
     * @return ConfirmTradeResponse
     */
    public ConfirmTradeResponse confirmRechargeOrder(ConfirmRechargeOrderRequest confirmRechargeOrderRequest,
            String authSessionKey) {
        LogPetalPay.info("TradeServer", "confirmRechargeOrder start", false);
        ConfirmTradeResponse confirmTradeResponse = null;
        // Only this method and createWithdrawOrder check a function switch; createRechargeOrder
        // and confirmWithdrawOrder always reach the server.
        FunctionControlBean recharge =
                FunctionControlManager.getInstance(context).queryControl("RECHARGE");
        // A value of "1" blocks the call: the reply is built locally with code "-168" and carries
        // the switch's message for display. Any other value, null included, lets the request go
        // out.
        if (TextUtils.equals(recharge.getVal(), "1")) {
            confirmTradeResponse = new ConfirmTradeResponse();
            confirmTradeResponse.setResultCode("-168");
            confirmTradeResponse.setDisplayMsg(recharge.getMsg());
            // The log records the local code, so a blocked call can be told apart from a server
            // reply.
            LogPetalPay.info("TradeServer",
                    "confirmRechargeOrder end.code=" + confirmTradeResponse.getResultCode(), false);
        } else {
            String url = RestClientUtil
                    .getServerAddress("/rchgwdrl/api/cust/v1/recharge/confirm", "PETALPAY");
            HttpRestClientRequest restClientRequest =
                    new HttpRestClientRequest(confirmRechargeOrderRequest, context, url);
            // The session key and app signature are both set before sending. The module name is
            // "PETALPAY" for every call in this class.
            restClientRequest.setAuthSessionKey(authSessionKey);
            restClientRequest.setNeedAppSign(true);
            restClientRequest.setModuleName("PETALPAY");
            
            // The parsed reply is returned without a null check, so callers decide how to treat a
            // missing reply.
            confirmTradeResponse = restClientRequest.doRestClientRequest(ConfirmTradeResponse.class);
            LogPetalPay.info("TradeServer", "confirmRechargeOrder end", false);
        }
        return confirmTradeResponse;
    }
    
    /**
     * confirmWithdrawOrder
     * @param confirmRechargeOrderRequest confirmRechargeOrderRequest
     * @param authSessionKey authSessionKey
     * @return ConfirmTradeResponse
     */
    public ConfirmTradeResponse confirmWithdrawOrder(ConfirmWithdrawOrderRequest confirmRechargeOrderRequest,
            String authSessionKey) {
        LogPetalPay.info("TradeServer", "confirmWithdrawOrder start", false);
        // Same flow as the recharge confirmation, minus the function switch.
        String url = RestClientUtil
                .getServerAddress("/rchgwdrl/api/cust/v1/withdraw/confirm", "PETALPAY");
        HttpRestClientRequest restClientRequest =
                new HttpRestClientRequest(confirmRechargeOrderRequest, context, url);
        restClientRequest.setAuthSessionKey(authSessionKey);
        restClientRequest.setNeedAppSign(true);
        restClientRequest.setModuleName("PETALPAY");
        
        ConfirmTradeResponse confirmTradeResponse =
                restClientRequest.doRestClientRequest(ConfirmTradeResponse.class);
        LogPetalPay.info("TradeServer", "confirmWithdrawOrder end", false);
        return confirmTradeResponse;
    }
    
    /**
     * createRechargeOrder
     * @param createRechargeOrderRequest createRechargeOrderRequest
     * @param authSessionKey authSessionKey
     * @return CreateRechargeOrderResponse
     */
    public CreateRechargeOrderResponse createRechargeOrder(CreateRechargeOrderRequest createRechargeOrderRequest,
            String authSessionKey) {
        LogPetalPay.info("TradeServer", "createRechargeOrder start", false);
        // Creates the order on the server with the caller's session key; nothing is checked
        // locally first.
        String url = RestClientUtil.getServerAddress("/rchgwdrl/api/cust/v1/recharge/order", "PETALPAY");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(createRechargeOrderRequest, context, url);
        restClientRequest.setAuthSessionKey(authSessionKey);
        restClientRequest.setNeedAppSign(true);
        restClientRequest.setModuleName("PETALPAY");
        
        CreateRechargeOrderResponse createRechargeOrderResponse =
                restClientRequest.doRestClientRequest(CreateRechargeOrderResponse.class);
        LogPetalPay.info("TradeServer", "createRechargeOrder end", false);
        return createRechargeOrderResponse;
    }
    
    /**
     * Gated by the "WITHDRAW" switch exactly as confirmRechargeOrder is gated by "RECHARGE", with
     * the same local "-168" reply and display message.
     */
    public CreateWithdrawOrderResponse createWithdrawOrder(CreateWithdrawOrderRequest createWithdrawOrderRequest,
            String authSessionKey) {
        LogPetalPay.info("TradeServer", "createWithdrawOrder start", false);
        CreateWithdrawOrderResponse createWithdrawOrderResponse = null;
        FunctionControlBean withdraw =
                FunctionControlManager.getInstance(context).queryControl("WITHDRAW");
        if (TextUtils.equals(withdraw.getVal(), "1")) {
            createWithdrawOrderResponse = new CreateWithdrawOrderResponse();
            createWithdrawOrderResponse.setResultCode("-168");
            createWithdrawOrderResponse.setDisplayMsg(withdraw.getMsg());
            LogPetalPay.info("TradeServer",
                    "createWithdrawOrder end.code=" + createWithdrawOrderResponse.getResultCode(), false);
        } else {
            String url = RestClientUtil
                    .getServerAddress("/rchgwdrl/api/cust/v1/withdraw/order", "PETALPAY");
            HttpRestClientRequest restClientRequest = new HttpRestClientRequest(createWithdrawOrderRequest,
                    context, url);
            restClientRequest.setAuthSessionKey(authSessionKey);
            restClientRequest.setNeedAppSign(true);
            restClientRequest.setModuleName("PETALPAY");
            // Reached only when the switch is not "1"; the request carries the session key and app
            // signature like the other order calls.
            createWithdrawOrderResponse = restClientRequest.doRestClientRequest(CreateWithdrawOrderResponse.class);
            LogPetalPay.info("TradeServer", "createWithdrawOrder end", false);
        }
        return createWithdrawOrderResponse;
    }
    
    /**
     * getRiskSmsVerifyCode
     *
     * @param getSmsVerifyCodeRequest getSmsVerifyCodeRequest
     * @return GetSmsVerifyResponse
     */
    public GetSmsVerifyResponse getRiskSmsVerifyCode(GetSmsVerifyCodeRequest getSmsVerifyCodeRequest) {
        LogPetalPay.info("TradeServer", "getRiskSmsVerifyCode start", false);
        String url = RestClientUtil
                .getServerAddress("/rchgwdrl/api/cust/risk/getSmsVerifyCode", "PETALPAY");
        // Sent with an app signature but no session key, unlike the order calls above.
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(getSmsVerifyCodeRequest, context, url);
        restClientRequest.setNeedAppSign(true);
        restClientRequest.setModuleName("PETALPAY");
        GetSmsVerifyResponse getSmsVerifyResponse = restClientRequest.doRestClientRequest(GetSmsVerifyResponse.class);
        LogPetalPay.info("TradeServer", "getRiskSmsVerifyCode end", false);
        return getSmsVerifyResponse;
    }
    
    /**
     * queryOrderStatus
     * @param orderId orderId
     * @param requestType requestType
     * @return QueryOrderStatusResponse
     */
    public QueryOrderStatusResponse queryOrderStatus(String orderId, int requestType) {
        LogPetalPay.info("TradeServer", "queryOrderStatus start", false);
        QueryOrderStatusResponse queryOrderStatusResponse = null;
        
        String url;
        // requestType 1 selects the long-lived status path and any other value selects the regular
        // one. For example, QueryOrderTask passes 2, so an order id X yields the path
        // /rchgwdrl/api/cust/v1/transorder/X/.
        if (requestType == 1) {
            url = RestClientUtil
                    .getServerAddress("/rchgwdrl/api/cust/v1/transorder/longlive/" + orderId + "/",
                            "PETALPAY");
        } else {
            url = RestClientUtil
                    .getServerAddress("/rchgwdrl/api/cust/v1/transorder/" + orderId + "/",
                            "PETALPAY");
        }
        HttpRestClientRequest restClientRequest =
                new HttpRestClientRequest(new BaseRequest(), context, url, 2);
        restClientRequest.setModuleName("PETALPAY");
        queryOrderStatusResponse = restClientRequest.doRestClientRequest(QueryOrderStatusResponse.class);
        LogPetalPay.info("TradeServer", "queryOrderStatus end", false);
        return queryOrderStatusResponse;
    }
    
    public ReportVerificationResponse reportRiskVerification(ReportVerificationRequest reportVerificationRequest,
            String authSessionKey) {
        LogPetalPay.info("TradeServer", "reportRiskVerification start", false);
        String url = RestClientUtil
                .getServerAddress("/rchgwdrl/api/cust/v1/riskcontrol/verification/", "PETALPAY");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(reportVerificationRequest, context, url);
        // The session key is attached only when non-empty, so null or "" sends the report without
        // one.
        if (!TextUtils.isEmpty(authSessionKey)) {
            restClientRequest.setAuthSessionKey(authSessionKey);
        }
        restClientRequest.setNeedAppSign(true);
        restClientRequest.setModuleName("PETALPAY");
        // The reply is returned as parsed, with no result-code handling here.
        ReportVerificationResponse response = restClientRequest.doRestClientRequest(ReportVerificationResponse.class);
        LogPetalPay.info("TradeServer", "reportRiskVerification end", false);
        return response;
    }
}
