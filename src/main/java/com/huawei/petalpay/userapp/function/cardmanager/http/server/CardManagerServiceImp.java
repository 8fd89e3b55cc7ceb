/*
 * Sends the app's card-management calls to its backend. Each public call method builds a server
 * address from a fixed path and a server key, then wraps the caller's request and the stored
 * Context in an HttpRestClientRequest. It sets a module name and, where the method takes one, a
 * session key, and returns the response that doRestClientRequest parses. Binding and pre-binding
 * methods first add risk-control info to the request, and bindCard and unBindCard consult a
 * function switch that can answer locally without a network call. The QR-token helpers pick path
 * and module from a customer type and store that type in the QrTokenBindManager singleton, which
 * qrTokenBindRegister later reads back, so a qrTokenPreBind with a given type sets the route of a
 * later bind-register.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.bindcard.combine.QrTokenBindManager;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BankCardCountQueryRequset;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BankPromotionQueryRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindAndRigisterRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.CardRecommendListRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.NoInputCardListRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PetalCardDetailQueryRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreCheckCardNumRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PromotionBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PromotionCardDetailRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenBindRegisterRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenCheckValidRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenPreBindRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QueryBalanceCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QueryBindCardListRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QueryCardBinRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnBindCardQueryRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnfreezeSmsCheckRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BankCardCountResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BankPromotionQueryResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.CardRecommendListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.NoInputCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PetalCardDetailQueryResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreCheckCardNumResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreUnfreezeResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PromotionBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PromotionCardDetailResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QrTokenBindRegisterResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QrTokenCheckValidResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QrTokenPreBindResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBalanceCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryCardBinResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.UnBindCardQueryResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.UnBindCardResponse;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.control.bean.FunctionControlBean;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.model.RegisterUcsResp;
import com.huawei.petalpay.usercommon.base.util.UcsHelper;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.SmsCodeCheckResp;

/**
 * Keeps no per-call state in its own fields; the only shared mutable value it touches is the
 * QR-token customer type held by the QrTokenBindManager singleton.
 */
public class CardManagerServiceImp implements CardManagerService {


    /**
     * Handed to every HttpRestClientRequest and used to reach the account manager, the
     * function-control manager and the UCS helper; it is assigned once in the constructor and
     * never replaced.
     */
    private Context context;

    /**
     * Stores the Context exactly as given; nothing here checks it for null.
     */
    public CardManagerServiceImp(Context context){
        this.context = context;
    }

    /**
     * 查询银行卡数量
     * @return
     */
    @Override
    public BankCardCountResponse queryBindCardCount(BankCardCountQueryRequset request) {
        LogPetalPay.info("CardManagerServiceImp","queryBindCardCount start.",false);
        // Throughout this file, paths under /api/user/ are paired with the PARAM_CONFIG module,
        // paths under /api/cust/ with a module name equal to their server key, and /register/
        // paths with VISITOR on both key and module; keep that pairing when adding an endpoint.
        String url = RestClientUtil.getServerAddress("/cust/api/user/v1/account-info/bankcard/count", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("PARAM_CONFIG");
        // No result-code handling is done here; whatever doRestClientRequest parses into the given
        // class is returned as is for the caller to inspect.
        BankCardCountResponse response = httpRestClientRequest.doRestClientRequest(BankCardCountResponse.class);
        LogPetalPay.info("CardManagerServiceImp","queryBindCardCount end.",false);
        return response;
    }

    /**
     * 卡预绑定
     * @param request
     * @return
     */
    @Override
    public PreBindCardResponse preBindCardWithHwAuth(PreBindCardRequest request,String authSessionKey) {
        LogPetalPay.info("CardManagerServiceImp","preBindCardWithHwAT start.",false);
        // Uses the visitor server key and a /register/ path, as bindCardAndRegisterUser does;
        // preBindCard is the variant that goes to the /api/cust/ pre-bind path with only a session
        // key.
        String url = RestClientUtil.getServerAddress("/register/api/v1/login/pre-bind", "VISITOR");
        // Fills the request's risk-control fields before the request is wrapped, so the object the
        // wrapper holds from construction already carries them.
        request.buildBindRiskControlInfo();
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("VISITOR");
        httpRestClientRequest.setAuthSessionKey(authSessionKey);
        // Sends two credentials: the caller's session key and the temporary registration token
        // taken from the account manager singleton; both must be set before doRestClientRequest,
        // the step that performs the call.
        httpRestClientRequest.setAuthorizeTempToken(PetalPayAccountManager.getInstance(context).getTempTokenForRegister());
        PreBindCardResponse response = httpRestClientRequest.doRestClientRequest(PreBindCardResponse.class);
        LogPetalPay.info("CardManagerServiceImp","preBindCardWithHwAT end.",false);
        return response;
    }

    /**
     * 预解冻
     * @param request
     * @return
     */
    @Override
    public PreUnfreezeResponse preUnfreeze(PreBindCardRequest request, String token) {
        LogPetalPay.info("CardManagerServiceImp","preUnfreeze start.",false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/pre-unfreeze", "PETALPAY");
        // Adds risk-control info just as the pre-bind methods do, since this call takes the same
        // PreBindCardRequest type.
        request.buildBindRiskControlInfo();
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setAuthSessionKey(token);
        httpRestClientRequest.setModuleName("PETALPAY");
        PreUnfreezeResponse response = httpRestClientRequest.doRestClientRequest(PreUnfreezeResponse.class);
        // 短信验证码重复发送、已有请求号且重置类型为2时，将结果视为成功
        if (BaseResponse.isRepeatSendSmsCode(response) && !TextUtils.isEmpty(response.getRequestNo())
                && response.getBindResetType() == 2) {
            // Example: a response flagged as a repeated SMS send with requestNo "R1" and
            // bindResetType 2 leaves here with result code "000000"; the same response with
            // bindResetType 1, or with an empty requestNo, keeps its original code, and the caller
            // sees the repeat.
            response.setResultCode("000000");
            LogPetalPay.info("CardManagerServiceImp","preUnfreeze repeat and replace with success");
        }
        LogPetalPay.info("CardManagerServiceImp","preUnfreeze end.",false);
        return response;
    }


    /**
     * 银行促销信息查询
     * @param request
     * @param token
     * @return
     */
    @Override
    public BankPromotionQueryResponse queryBankPromotion(BankPromotionQueryRequest request, String token) {
        LogPetalPay.info("CardManagerServiceImp","queryBankPromotion start.",false);
        // A /cashiersupport/ path rather than /cust/, but still an /api/user/ path, so it takes
        // PARAM_CONFIG like the other user-side queries.
        String url = RestClientUtil.getServerAddress("/cashiersupport/api/user/v1/bankpromotion/query", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        // The token is set unconditionally, even when empty, unlike bindCard and unBindCard, which
        // skip an empty token.
        httpRestClientRequest.setAuthSessionKey(token);
        httpRestClientRequest.setModuleName("PARAM_CONFIG");
        BankPromotionQueryResponse response = httpRestClientRequest.doRestClientRequest(BankPromotionQueryResponse.class);
        LogPetalPay.info("CardManagerServiceImp","queryBankPromotion end.",false);
        return response;
    }


    /**
     * 查询用户余额卡列表--未登录
     * @return
     */
    @Override
    public QueryBalanceCardResponse queryVisitorBalanceCards(QueryBalanceCardRequest request) {
        LogPetalPay.info("CardManagerServiceImp","queryBalanceCardList start.",false);
        // The not-logged-in counterpart of queryPetalBalanceCards; both log the same
        // "queryBalanceCardList" text, so the log line alone does not show which of the two ran.
        String url = RestClientUtil.getServerAddress("/register/api/v1/login/balance-card/query", "VISITOR");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("VISITOR");
        QueryBalanceCardResponse response = httpRestClientRequest.doRestClientRequest(QueryBalanceCardResponse.class);
        LogPetalPay.info("CardManagerServiceImp","queryBalanceCardList end.",false);
        return response;
    }

    /**
     * 查询用户提现卡列表
     * @return
     */
    @Override
    public QueryBindCardListResponse queryBindCardList(QueryBindCardListRequest request) {
        LogPetalPay.info("CardManagerServiceImp","queryBindCardList start.",false);
        // Despite the method name, this queries the withdraw-list path; getUserCombineBindCardList
        // and getCustCombineBindCardList return the same response type from the bank-card list
        // paths.
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/account-info/withdraw-list/query", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("PETALPAY");
        QueryBindCardListResponse response = httpRestClientRequest.doRestClientRequest(QueryBindCardListResponse.class);
        LogPetalPay.info("CardManagerServiceImp","queryBindCardList end.",false);
        return response;
    }

    /**
     * 绑卡并注册
     * @return
     */
    @Override
    public BindCardResponse bindCardAndRegisterUser(BindAndRigisterRequest request,String token) {
        LogPetalPay.info("CardManagerServiceImp","bindCardAndRegisterUser start.",false);
        String url = RestClientUtil.getServerAddress("/register/api/v1/login/bind-register", "VISITOR");
        // Risk-control info is added before wrapping, as in every bind and pre-bind call here.
        request.buildBindRiskControlInfo();
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setAuthSessionKey(token);
        // Like preBindCardWithHwAuth, this carries both the caller's session key and the account
        // manager's temporary registration token, and goes to the visitor server.
        httpRestClientRequest.setAuthorizeTempToken(PetalPayAccountManager.getInstance(context).getTempTokenForRegister());
        httpRestClientRequest.setModuleName("VISITOR");
        BindCardResponse response = httpRestClientRequest.doRestClientRequest(BindCardResponse.class);
        LogPetalPay.info("CardManagerServiceImp","bindCardAndRegisterUser end.",false);
        return response;
    }

    /**
     * 二合一支付，查询用户绑卡列表
     * @param request
     * @return
     */
    @Override
    public QueryBindCardListResponse getUserCombineBindCardList(QueryBindCardListRequest request) {
        LogPetalPay.info("CardManagerServiceImp","getUserCombineBindCardList start.",false);
        // Same request and response types as getCustCombineBindCardList; the two differ only in
        // the /api/user/ versus /api/cust/ path and the module that goes with each.
        String url = RestClientUtil.getServerAddress("/cust/api/user/v1/account-info/bankcard/list", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("PARAM_CONFIG");
        QueryBindCardListResponse response = httpRestClientRequest.doRestClientRequest(QueryBindCardListResponse.class);
        LogPetalPay.info("CardManagerServiceImp","getUserCombineBindCardList end.",false);
        return response;
    }

    /**
     * Besides returning a module name, this stores custType in the QrTokenBindManager singleton,
     * so calling it changes what qrTokenBindRegister later reads. custType must not be null,
     * because setCustType receives it first and then custType.equals would throw a
     * NullPointerException.
     */
    public String getQrTokenModuleName(QrTokenBindManager.CustType custType){
        QrTokenBindManager.getInstance().setCustType(custType);
        String moduleName;
        // OPEND_NO_ALIVE is the only type mapped to the /api/cust/ module; OPEND_HAS_ALIVE and
        // every other type get PARAM_CONFIG, matching the /api/user/ paths the two address helpers
        // choose for those types.
        if(custType.equals(QrTokenBindManager.CustType.OPEND_HAS_ALIVE)){
            moduleName = "PARAM_CONFIG";
        } else if (custType.equals(QrTokenBindManager.CustType.OPEND_NO_ALIVE)){
            moduleName = "PETALPAY";
        } else {
            moduleName = "PARAM_CONFIG";
        }
        return moduleName;
    }

    /**
     * Also stores custType in the manager singleton. Example: OPEND_HAS_ALIVE gives the user
     * live-detection bind path, OPEND_NO_ALIVE the cust bind path, and any other value the user
     * bind-register path; all three use the same server key.
     */
    public String getQrTokenBindAddress(QrTokenBindManager.CustType custType){
        QrTokenBindManager.getInstance().setCustType(custType);
        String serviceUrl;
        if(custType.equals(QrTokenBindManager.CustType.OPEND_HAS_ALIVE)){
            serviceUrl = "/cust/api/user/v1/huawei-pay/qr-token/union/live-detection/bind";
        } else if (custType.equals(QrTokenBindManager.CustType.OPEND_NO_ALIVE)){
            serviceUrl = "/cust/api/cust/v1/huawei-pay/qr-token/union/bind";
        } else {
            serviceUrl = "/cust/api/user/v1/huawei-pay/qr-token/union/bind-register";
        }
        return RestClientUtil.getServerAddress(serviceUrl, "PETALPAY");
    }

    /** 绑卡
     * @return 绑卡结果
     */
    @Override
    public BindCardResponse bindCard(BindCardRequest request, String token) {
        // The switch check comes before any risk-control work, so a disabled bind leaves the
        // request object untouched.
        LogPetalPay.info("CardManagerServiceImp","bindCard start.",false);
        String url;
        BindCardResponse response;
        // The control object returned by queryControl is dereferenced without a null check, so the
        // manager must always return one.
        FunctionControlBean control = FunctionControlManager.getInstance(context).queryControl("BIND_CARD");
        // A switch value of "1" answers locally with code "-168" and the switch's message: no URL
        // is built and nothing is sent. Any other value, including null, goes on to the real call,
        // because TextUtils.equals(null, "1") is false.
        if (TextUtils.equals(control.getVal(),"1")) {
            response = new BindCardResponse();
            response.setResultCode("-168");
            response.setDisplayMsg(control.getMsg());
            LogPetalPay.info("CardManagerServiceImp","bindCard end.code=" + response.getResultCode(),false);
        } else {
            url = RestClientUtil.getServerAddress("/cust/api/cust/v1/card/bind", "PETALPAY");
            // Fills risk-control fields before the request is wrapped; the blocked branch above
            // skips this entirely.
            request.buildBindRiskControlInfo();
            HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
            httpRestClientRequest.setModuleName("PETALPAY");
            if (!TextUtils.isEmpty(token)) {
                // 无 token 时不设置会话密钥，也不加签
                httpRestClientRequest.setAuthSessionKey(token);
                httpRestClientRequest.setNeedAppSign(true);
            }
            // With a token the call is both session-keyed and app-signed; without one it goes out
            // with neither, carrying only the module name.
            response = httpRestClientRequest.doRestClientRequest(BindCardResponse.class);
            LogPetalPay.info("CardManagerServiceImp","bindCard end.",false);
        }
        return response;
    }

    @Override
    public String getQrTokenPreBindAddress(QrTokenBindManager.CustType custType) {
        QrTokenBindManager.getInstance().setCustType(custType);
        String requestUrl;
        if (custType.equals(QrTokenBindManager.CustType.OPEND_HAS_ALIVE)) {
            requestUrl = "/cust/api/user/v1/huawei-pay/qr-token/union/live-detection/pre-bind";
        } else if (custType.equals(QrTokenBindManager.CustType.OPEND_NO_ALIVE)) {
            requestUrl = "/cust/api/cust/v1/huawei-pay/qr-token/union/pre-bind";
        } else {
            requestUrl = "/cust/api/user/v1/huawei-pay/qr-token/union/pre-bind";
        }
        return RestClientUtil.getServerAddress(requestUrl, "PETALPAY");
    }

    /**
     * 推荐绑卡列表查询
     * @param request
     * @return
     */
    @Override
    public CardRecommendListResponse queryRecommendBindCardList(CardRecommendListRequest request) {
        LogPetalPay.info("CardManagerServiceImp","queryRecommendBindCardList start.",false);
        // Sent without a session key; only the request body, Context and PARAM_CONFIG module go
        // with it.
        String url = RestClientUtil.getServerAddress("/cust/api/user/v1/banners/promotion/query", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("PARAM_CONFIG");
        CardRecommendListResponse response = httpRestClientRequest.doRestClientRequest(CardRecommendListResponse.class);
        LogPetalPay.info("CardManagerServiceImp","queryRecommendBindCardList end.",false);
        return response;
    }

    /**
     * 不输卡号预绑卡列表
     * @param request
     * @return
     */
    @Override
    public NoInputCardListResponse queryNoInputCardList(NoInputCardListRequest request) {
        LogPetalPay.info("CardManagerServiceImp","queryNoInputCardList start.",false);
        // Also sent without a session key, like the other /api/user/ list queries in this file.
        String url = RestClientUtil.getServerAddress("/cust/api/user/v1/recommend-bank/add-without-num/query", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("PARAM_CONFIG");
        NoInputCardListResponse response = httpRestClientRequest.doRestClientRequest(NoInputCardListResponse.class);
        LogPetalPay.info("CardManagerServiceImp","queryNoInputCardList end.",false);
        return response;
    }

    /**
     * Logged-in card-detail lookup: /api/cust/ path with the caller's session key set
     * unconditionally and no risk-control info.
     */
    @Override
    public PetalCardDetailQueryResponse queryCardDetailInfo(PetalCardDetailQueryRequest request,String token) {
        LogPetalPay.info("CardManagerServiceImp","queryCardDetailInfo start.",false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/account-info/card-detail/query", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("PETALPAY");
        httpRestClientRequest.setAuthSessionKey(token);
        PetalCardDetailQueryResponse response = httpRestClientRequest.doRestClientRequest(PetalCardDetailQueryResponse.class);
        LogPetalPay.info("CardManagerServiceImp","queryCardDetailInfo end.",false);
        return response;
    }

    /**
     * 卡预绑定
     * @param request
     * @return
     */
    @Override
    public PreBindCardResponse preBindCard(PreBindCardRequest request,String token) {
        LogPetalPay.info("CardManagerServiceImp","preBindCard start.",false);
        // Logged-in variant of preBindCardWithHwAuth: the same request type and risk-control step,
        // but only the session key and no temporary registration token.
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/card/pre-bind", "PETALPAY");
        request.buildBindRiskControlInfo();
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setAuthSessionKey(token);
        httpRestClientRequest.setModuleName("PETALPAY");
        PreBindCardResponse response = httpRestClientRequest.doRestClientRequest(PreBindCardResponse.class);
        LogPetalPay.info("CardManagerServiceImp","preBindCard end.",false);
        return response;
    }

    /**
     * 卡校验
     * @param request
     * @return
     */
    @Override
    public PreCheckCardNumResponse preCheckCardNum(PreCheckCardNumRequest request,String token) {
        LogPetalPay.info("CardManagerServiceImp","preCheckCardNum start.",false);
        // The request is sent as given; unlike preBindCard, no risk-control info is added before
        // wrapping.
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/payment/pre-check", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("PETALPAY");
        httpRestClientRequest.setAuthSessionKey(token);
        PreCheckCardNumResponse response = httpRestClientRequest.doRestClientRequest(PreCheckCardNumResponse.class);
        LogPetalPay.info("CardManagerServiceImp","preCheckCardNum end.",false);
        return response;
    }

    /**
     * 促销绑卡信息查询
     * @param request
     * @param token
     * @return
     */
    @Override
    public PromotionBindCardResponse queryPromotionBindCard(PromotionBindCardRequest request, String token) {
        LogPetalPay.info("CardManagerServiceImp","queryPromotionBindCard start.",false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/promotion/bindcard/query", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("PETALPAY");
        httpRestClientRequest.setAuthSessionKey(token);
        // Always app-signed together with the session key, whether or not the token is empty.
        httpRestClientRequest.setNeedAppSign(true);
        PromotionBindCardResponse response = httpRestClientRequest.doRestClientRequest(PromotionBindCardResponse.class);
        LogPetalPay.info("CardManagerServiceImp","queryPromotionBindCard end.",false);
        return response;
    }

    /**
     * 查询促销卡：未登录
     * @param request
     * @return
     */
    @Override
    public PromotionCardDetailResponse queryPromotionCardDetailInfo(PromotionCardDetailRequest request) {
        LogPetalPay.info("CardManagerServiceImp","queryPromotionCardDetailInfo start.",false);
        // Not-logged-in lookup, so it is sent without a session key.
        String url = RestClientUtil.getServerAddress("/cust/api/user/v1/promotion-card/detail/query", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("PARAM_CONFIG");
        PromotionCardDetailResponse response = httpRestClientRequest.doRestClientRequest(PromotionCardDetailResponse.class);
        LogPetalPay.info("CardManagerServiceImp","queryPromotionCardDetailInfo end.",false);
        return response;
    }

    /**
     * Completes a QR-token bind using the customer type stored in QrTokenBindManager rather than
     * one passed in, so an earlier call that stored a type, such as qrTokenPreBind through its
     * address and module helpers, sets which path and module this call uses.
     */
    @Override
    public QrTokenBindRegisterResponse qrTokenBindRegister(QrTokenBindRegisterRequest request,String token) {
        LogPetalPay.info("CardManagerServiceImp","qrTokenBindRegister start.",false);
        // UCS sign data, app auth and access key are fetched and copied only when the request
        // carries a non-empty app public key; otherwise the request goes out without those three
        // fields. The object from getRegisterUcsInfo is used without a null check.
        if(!TextUtils.isEmpty(request.getAppPublicKey())){
            RegisterUcsResp registerUcsInfo = UcsHelper.getInstance().getRegisterUcsInfo(context, request.getAppPublicKey());
            request.setUcsSignData(registerUcsInfo.getUcsSignData());
            request.setAppUcsAuth(registerUcsInfo.getAppUcsAuth());
            request.setAccessKey(registerUcsInfo.getAccessKey());
        }
        // If no type has been stored, a null here makes the helpers below throw a
        // NullPointerException at custType.equals.
        QrTokenBindManager.CustType custType = QrTokenBindManager.getInstance().getCustType();
        LogPetalPay.info("CardManagerServiceImp","qrTokenBindRegister custType: " + custType);
        // Both the address and the module come from the same custType, so path and module stay
        // paired; each helper also stores the type again, with the same value it was read with.
        String url = getQrTokenBindAddress(custType);
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        String moduleName = getQrTokenModuleName(custType);
        httpRestClientRequest.setModuleName(moduleName);
        httpRestClientRequest.setAuthSessionKey(token);
        QrTokenBindRegisterResponse response = httpRestClientRequest.doRestClientRequest(QrTokenBindRegisterResponse.class);
        LogPetalPay.info("CardManagerServiceImp","qrTokenBindRegister end.",false);
        return response;
    }

    /**
     * 校验免密促销卡是否有效
     * @param request
     * @return
     */
    @Override
    public QrTokenCheckValidResponse checkQrTokenPromotionCardValid(QrTokenCheckValidRequest request) {
        LogPetalPay.info("CardManagerServiceImp","checkQrTokenPromotionCardValid start.",false);
        // Validity check sent without a session key, under PARAM_CONFIG like the other /api/user/
        // queries.
        String url = RestClientUtil.getServerAddress("/cust/api/user/v1/promotion-card/detail/qr-token/check", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("PARAM_CONFIG");
        QrTokenCheckValidResponse response = httpRestClientRequest.doRestClientRequest(QrTokenCheckValidResponse.class);
        LogPetalPay.info("CardManagerServiceImp","checkQrTokenPromotionCardValid end.",false);
        return response;
    }

    /**
     * 二合一支付，免密预绑卡
     * @param request 免密预绑卡入参
     * @return 免密预绑卡结果
     */
    @Override
    public QrTokenPreBindResponse qrTokenPreBind(QrTokenPreBindRequest request, QrTokenBindManager.CustType custType, String token) {
        LogPetalPay.info("CardManagerServiceImp","qrTokenPreBind start.",false);
        // Risk-control info is filled before wrapping, as in the other pre-bind calls.
        request.buildBindRiskControlInfo();
        // The address helper stores the passed custType in the manager singleton, which is how a
        // later qrTokenBindRegister learns the type.
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context,
                getQrTokenPreBindAddress(custType));
        // Uses the same custType as the address above, so the module matches the chosen path.
        String moduleName = getQrTokenModuleName(custType);
        httpRestClientRequest.setModuleName(moduleName);
        httpRestClientRequest.setAuthSessionKey(token);
        QrTokenPreBindResponse response = httpRestClientRequest.doRestClientRequest(QrTokenPreBindResponse.class);
        LogPetalPay.info("CardManagerServiceImp","qrTokenPreBind end.",false);
        return response;
    }

    /**
     * 查询用户余额卡列表--已登录
     * @return
     */
    @Override
    public QueryBalanceCardResponse queryPetalBalanceCards(QueryBalanceCardRequest request) {
        LogPetalPay.info("CardManagerServiceImp","queryBalanceCardList start.",false);
        // Logged-in counterpart of queryVisitorBalanceCards, on an /api/cust/ path; no session key
        // is set here.
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/account-info/balance-card/query", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("PETALPAY");
        QueryBalanceCardResponse response = httpRestClientRequest.doRestClientRequest(QueryBalanceCardResponse.class);
        LogPetalPay.info("CardManagerServiceImp","queryBalanceCardList end.",false);
        return response;
    }



    /**
     * 二合一支付，查询用户绑卡列表
     * @param request
     * @return
     */
    @Override
    public QueryBindCardListResponse getCustCombineBindCardList(QueryBindCardListRequest request) {
        LogPetalPay.info("CardManagerServiceImp","getCustCombineBindCardList start.",false);
        // The /api/cust/ counterpart of getUserCombineBindCardList, with the matching module and
        // no session key.
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/account-info/bankcard/list", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("PETALPAY");
        QueryBindCardListResponse response = httpRestClientRequest.doRestClientRequest(QueryBindCardListResponse.class);
        LogPetalPay.info("CardManagerServiceImp","getCustCombineBindCardList end.",false);
        return response;
    }

    /**
     * 反向查询卡信息
     * @return
     */
    @Override
    public QueryCardBinResponse queryCardBin(QueryCardBinRequest request) {
        LogPetalPay.info("CardManagerServiceImp","queryCardBin start.",false);
        // Card-bin lookup on the client-config v2 path; an /api/user/ path, so PARAM_CONFIG, and
        // no session key.
        String url = RestClientUtil.getServerAddress("/client-config/api/user/v2/paras/card-bin/query", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("PARAM_CONFIG");
        QueryCardBinResponse response = httpRestClientRequest.doRestClientRequest(QueryCardBinResponse.class);
        LogPetalPay.info("CardManagerServiceImp","queryCardBin end.",false);
        return response;
    }

    /**
     * 查询解绑卡信息
     * @return
     */
    @Override
    public UnBindCardQueryResponse queryUnBindCardInfo(UnBindCardQueryRequest request, String token) {
        LogPetalPay.info("CardManagerServiceImp","queryUnBindCardInfo start.",false);
        // Unlike unBindCard, the token is set here without an empty check.
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/account-info/unbind-card/query", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
        httpRestClientRequest.setModuleName("PETALPAY");
        httpRestClientRequest.setAuthSessionKey(token);
        UnBindCardQueryResponse response = httpRestClientRequest.doRestClientRequest(UnBindCardQueryResponse.class);
        LogPetalPay.info("CardManagerServiceImp","queryUnBindCardInfo end.",false);
        return response;
    }

    /**
     * 解绑卡
     * @return
     */
    @Override
    public UnBindCardResponse unBindCard(UnBindCardRequest request, String token) {
        LogPetalPay.info("CardManagerServiceImp","unBindCard start.",false);
        String url;
        UnBindCardResponse response;
        // Same gate as bindCard, for UNBIND_CARD: value "1" returns a local response with code
        // "-168" and the switch message and sends nothing, and the control object must not be
        // null.
        FunctionControlBean control = FunctionControlManager.getInstance(context).queryControl("UNBIND_CARD");
        if (TextUtils.equals(control.getVal(),"1")) {
            response = new UnBindCardResponse();
            response.setResultCode("-168");
            response.setDisplayMsg(control.getMsg());
            LogPetalPay.info("CardManagerServiceImp","unBindCard end.code=" + response.getResultCode(),false);
        } else {
            // No risk-control info is added for unbinding, and no app signing is requested even
            // when a token is present.
            url = RestClientUtil.getServerAddress("/cust/api/cust/v1/card/unbind", "PETALPAY");
            HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, context, url);
            if (!TextUtils.isEmpty(token)) {
                // 有 token 时才传递
                httpRestClientRequest.setAuthSessionKey(token);
            }
            httpRestClientRequest.setModuleName("PETALPAY");
            response = httpRestClientRequest.doRestClientRequest(UnBindCardResponse.class);
            LogPetalPay.info("CardManagerServiceImp","unBindCard end.",false);
        }
        return response;
    }

    /**
     * Checks the unfreeze SMS code: always app-signed, never given a session key, and returns the
     * shared SmsCodeCheckResp type without inspecting its result code.
     */
    @Override
    public SmsCodeCheckResp unfreezeSms(UnfreezeSmsCheckRequest request) {
        LogPetalPay.info("CardManagerServiceImp","unfreezeSMS start.",false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/sms-code/check","PETALPAY");
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request,context,url);
        clientRequest.setNeedAppSign(true);
        clientRequest.setModuleName("PETALPAY");
        SmsCodeCheckResp response = clientRequest.doRestClientRequest(SmsCodeCheckResp.class);
        LogPetalPay.info("CardManagerServiceImp","unfreezeSMS end.",false);
        return response;
    }
}
