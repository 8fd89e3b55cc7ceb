/*
 * Sends checkout calls to the payment server, one static method per call, each asynchronous and
 * returning void, so results arrive only through the caller's ResponseCallback. A typical sender
 * reads petalPayUrl from the GrsManager2 singleton and validates it, with the request and
 * callback, in isParamsOK. It then builds a HeaderParam through one HeaderManager variant, gets a
 * CheckoutService from CheckoutClient for that URL and header, and enqueues the resulting Submit
 * through ServerRequestHelper. getPubKeyFromServer checks only the URL, and queryBannerActivity
 * enqueues directly with its own success handling. Two static path lists are only stored here and
 * returned by getters.
 */
package com.huawei.petalpay.checkout.request.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.petalpay.GrsManager2;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ServerRequestHelper;
import com.huawei.petalpay.checkout.request.bannercoupon.req.BannerCouponDetailRequest;
import com.huawei.petalpay.checkout.request.bannercoupon.req.BannerCouponInfoRequest;
import com.huawei.petalpay.checkout.request.bannercoupon.req.ReceiveBannerActivityRequest;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.BannerCouponDetailResponse;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.BannerCouponInfoResponse;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.ReceiveBannerActivityResponse;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.callback.ServerRequestCallback;
import com.huawei.petalpay.checkout.request.callback.common.Callback;
import com.huawei.petalpay.checkout.request.createorder.req.CreateOrderRequest;
import com.huawei.petalpay.checkout.request.createorder.resp.CreateOrderResponse;
import com.huawei.petalpay.checkout.request.croppayorder.req.CropPayOrderRequest;
import com.huawei.petalpay.checkout.request.croppayorder.resp.CropPayOrderResponse;
import com.huawei.petalpay.checkout.request.cropqueryorder.req.CropQueryOrderRequest;
import com.huawei.petalpay.checkout.request.datadic.req.DataDicRequest;
import com.huawei.petalpay.checkout.request.datadic.resp.DataDicResponse;
import com.huawei.petalpay.checkout.request.getpubkey.resp.GetPubKeyResponse;
import com.huawei.petalpay.checkout.request.getsmscode.req.GetSmsVerifyCodeRequest;
import com.huawei.petalpay.checkout.request.getsmscode.resp.GetSmsVerifyCodeResponse;
import com.huawei.petalpay.checkout.request.hbmpayresult.req.QueryFollowRequest;
import com.huawei.petalpay.checkout.request.hbmpayresult.req.UpdateFollowRequest;
import com.huawei.petalpay.checkout.request.hbmpayresult.resp.QueryFollowResponse;
import com.huawei.petalpay.checkout.request.hbmpayresult.resp.UpdateFollowResponse;
import com.huawei.petalpay.checkout.request.header.HeaderParam;
import com.huawei.petalpay.checkout.request.payorder.req.PayOrderRequest;
import com.huawei.petalpay.checkout.request.payorder.resp.PayOrderResponse;
import com.huawei.petalpay.checkout.request.payresultbanner.req.PayResultBannerRequest;
import com.huawei.petalpay.checkout.request.payresultbanner.resp.PayResultBannerResponse;
import com.huawei.petalpay.checkout.request.prepay.req.ClientPrepayRequest;
import com.huawei.petalpay.checkout.request.prepay.req.PrepayRequest;
import com.huawei.petalpay.checkout.request.prepay.resp.PrepayResponse;
import com.huawei.petalpay.checkout.request.queryorder.req.QueryOrderRequest;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.checkout.request.querysignorder.req.QuerySignOrderRequest;
import com.huawei.petalpay.checkout.request.querysignorder.resp.QuerySignOrderResponse;
import com.huawei.petalpay.checkout.request.querystaticmsg.req.QueryStaticMsgRequest;
import com.huawei.petalpay.checkout.request.querystaticmsg.resp.QueryStaticMsgResponse;
import com.huawei.petalpay.checkout.request.risk.req.ReportRiskControlRequest;
import com.huawei.petalpay.checkout.request.risk.resp.ReportRiskControlResponse;
import com.huawei.petalpay.checkout.request.unreglist.req.PaymentList4UnregRequest;
import com.huawei.petalpay.checkout.request.unreglist.resp.PaymentList4UnregResponse;
import com.huawei.petalpay.checkout.request.withholdconfirm.req.WithholdConfirmRequest;
import com.huawei.petalpay.checkout.request.withholdconfirm.resp.WithholdConfirmResponse;
import com.huawei.petalpay.checkout.request.withholdcreate.req.BNPLPreEvaluateRequest;
import com.huawei.petalpay.checkout.request.withholdcreate.req.WithholdCreateRequest;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.BNPLPreEvaluateResponse;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.WithholdCreateResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * CheckoutRepository class, sends check-out requests to the server
 */
public class CheckoutRepository {
    /**
     * Tag passed to every PetalPayLogger and LogUtil3 call in this class, including the messages
     * isParamsOK builds from each caller's prefix.
     */
    private static final String TAG = "CheckoutRepository";

    /* 需要走HWAuth获取用户登录凭证的交易接口 */
    private static final List<String> HW_AUTH_LIST = new ArrayList<String>() {
        // ArrayList is Serializable, and the double-brace initialisation creates an anonymous
        // subclass, so that subclass declares its own serialVersionUID; the instance initialiser
        // below fills the list once, when the static field is initialised.
        private static final long serialVersionUID = 7759325665113492224L;

        {
            add("/cashiersupport/api/user/v1/static-msg/query"); // 查询促销信息
            add("/payment/api/user/v1/paymentType/unreg/list"); // 未签约付款方式查询
            add("/payment/api/user/v1/paymentType/combined/unreg/list"); // 未签约混合支付付款方式查询
            add("/payment/api/user/v1/mix/transaction/order");
            add("/payment/api/user/v1/mix/transaction/combinedOrder");
            add("/payment/api/user/v1/transorder/prepay");

            // These entries carry no trailing notes; like the rest they use the same form as the
            // literal paths passed to CheckoutService methods below, such as the queryStatus path
            // in startCorpQueryOrder.
            add("/client-config/api/user/v2/paras/public-key");
            add("/client-config/api/user/v2/paras/list");

            // The longlive and resultsign entries match the literal paths sent by
            // startCropLongQueryOrder and startCorpQuerySignOrder.
            add("/payment/api/user/v1/transorder/queryStatus/longlive"); // 开启长时轮询，查询订单
            add("/payment/api/user/v1/transorder/queryStatus/resultsign"); // 查询签约订单
            add("/payment/api/user/v1/transorder/queryStatus"); // 查看订单状态接口
            add("/payment/api/user/v1/transorder/payment"); // SDK对订单发起支付
            add("/payment/api/user/v1/transaction/order"); // SDK创建单笔订单
            add("/cust/api/user/v1/withhold/sign/create"); // SDK为用户收银台页面创建免密协议
            // Both the v1 and v2 withhold-create paths are listed; withholdCreateV2 sends to the
            // v2 path literally, while withholdCreate builds its path through CheckoutURI.
            add("/cust/api/user/v2/withhold/sign/create"); // SDK为用户收银台页面创建免密协议
            add("/mkt/api/user/v1/activities/paymentResultPage/bannerInfo");
            add("/mkt/api/user/v1/activities/paymentResultPage/receiveBannerActivity");
            add("/mkt/api/user/v1/activities/paymentResultPage/bannerDetail");

            /* BNPL分期付款 */
            add("/contract/api/user/v1/payscore/permission/create");
            // The pre-evaluate entry is the literal path sent by preEvaluateBNPLWithhold.
            add("/contract/api/user/v1/payscore/permission/pre-evaluate");
        }
    };

    /* 需要走CropAuth获取用户登录凭证的交易接口 */
    private static final List<String> CORP_PAYMENT_LIST = new ArrayList<String>() {
        // Same serialVersionUID need as HW_AUTH_LIST, here for the second anonymous ArrayList
        // subclass.
        private static final long serialVersionUID = 540564966981781707L;

        {
            // Both entries also appear in HW_AUTH_LIST, so a path can belong to both lists at
            // once.
            add("/payment/api/user/v1/transorder/payment"); // SDK对订单发起支付
            add("/payment/api/user/v1/transaction/order"); // SDK创建单笔订单
        }
    };

    /**
     * get CORP_PAYMENT_LIST
     *
     * @return List<String> CORP_PAYMENT_LIST
     */
    public static List<String> getCropPaymentList() {
        // Returns the static list itself, not a copy, so every caller shares one instance and a
        // change made through it is seen by all later callers.
        return CORP_PAYMENT_LIST;
    }

    /**
     * get HW_AUTH_LIST
     *
     * @return List<String> HW_AUTH_LIST
     */
    public static List<String> getHWAuthList() {
        // Returns the shared static instance in the same way as getCropPaymentList.
        return HW_AUTH_LIST;
    }

    /**
     * get public key from server
     */
    public static void getPubKeyFromServer(Context context, ResponseCallback<GetPubKeyResponse> callback) {
        // Takes no request object, so instead of isParamsOK it checks only the base URL, reporting
        // the same 30001 code isParamsOK uses; callers must pass a non-null callback.
        PetalPayLogger.logWithTag(TAG, "getPubKeyFromServer come in", false);
        // Read on every call, not cached, so each request uses whatever base URL the GrsManager2
        // singleton holds at that moment; an empty value ends the call through onFailed before any
        // request is built.
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        ErrorMessage message = new ErrorMessage();
        if (TextUtils.isEmpty(url)) {
            LogUtil3.logError(TAG, "getPubKeyFromServer but url is empty", false);
            message.setErrorCode("30001");
            message.setDesc("getPubKeyFromServer url is empty");
            callback.onFailed(message);
            return;
        }

        // Only context-derived headers are used; getPubKey takes no arguments, so there is no
        // request session key to sign or encrypt with.
        HeaderParam headerParam = HeaderManager.getOnlyContextHeader(context);

        Submit<GetPubKeyResponse> submit = CheckoutClient.getService(CheckoutService.class, url, headerParam)
                .getPubKey();

        // The ServerRequestCallback wraps the caller's callback together with the Submit it
        // belongs to, and both are handed to ServerRequestHelper for asynchronous sending.
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * Shared guard run before any request is built. It checks the callback, then the base URL,
     * then the request, and returns false at the first failure. A null callback is only logged,
     * since nothing can be notified. An empty URL or null request goes to onFailed with code 30001
     * and a description starting with logPrefix, e.g. prefix startPayOrder with an empty URL gives
     * "startPayOrder url is empty". Callers return at once on false and dereference the request
     * only after true.
     */
    private static <M extends BaseResponse, T extends ResponseCallback<M>> boolean isParamsOK(String url,
                                                                                              Object param, T callback,
                                                                                              String logPrefix) {
        if (callback == null) {
            LogUtil3.logError(TAG, logPrefix + " but callback is null", false);
            return false;
        }

        // One ErrorMessage serves whichever failure branch is reached, and it is created only once
        // the callback is known to exist.
        ErrorMessage errorMessage = new ErrorMessage();
        if (TextUtils.isEmpty(url)) {
            LogUtil3.logError(TAG, logPrefix + " but url is empty", false);
            errorMessage.setErrorCode("30001");
            errorMessage.setDesc(logPrefix + " url is empty");
            callback.onFailed(errorMessage);
            return false;
        }

        // Unlike the URL branch this one writes no log line, so a null request shows up only in
        // the callback's failure description.
        if (param == null) {
            errorMessage.setErrorCode("30001");
            errorMessage.setDesc(logPrefix + " param is null");
            callback.onFailed(errorMessage);
            return false;
        }
        return true;
    }


    /**
     * Fetches the payment-result banner with context-only headers; its entry log and failure
     * prefix both read payResultBannerRequest.
     */
    public static void payResultBanner(Context context, PayResultBannerRequest request,
                                       ResponseCallback<PayResultBannerResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "payResultBannerRequest come in", false);
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "payResultBannerRequest")) {
            return;
        }
        HeaderParam headerParam = HeaderManager.getOnlyContextHeader(context);
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParam);
        Submit<PayResultBannerResponse> submit = service.getPayResultBanner(request);

        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * Queries the follow data with context-only headers; it writes no entry log, and failures
     * carry the prefix PayResultHbmRequest.
     */
    public static void payResultHbmInfo(Context context, QueryFollowRequest request,
                                        ResponseCallback<QueryFollowResponse> callback) {
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "PayResultHbmRequest")) {
            return;
        }

        HeaderParam headerParams = HeaderManager.getOnlyContextHeader(context);
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParams);
        Submit<QueryFollowResponse> submit = service.getPayResultHbm(request);

        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * Combines an encryption header built from the request's session key with the caller's HW
     * access token, and maps the caller-supplied unregUrl through CheckoutURI.getUnregListUrl
     * before sending.
     */
    public static void paymentUnRegList(Context context, PaymentList4UnregRequest unregRequest, String unregUrl,
                                        String haToken, ResponseCallback<PaymentList4UnregResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "paymentUnRegList come in", false);

        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, unregRequest, callback, "paymentUnRegList")) {
            return;
        }

        // unregRequest can be dereferenced here only because isParamsOK has already rejected a
        // null request; moving this line above the check would turn a null request into a
        // NullPointerException instead of an onFailed call.
        HeaderParam headerParam = HeaderManager.getOnlyEncryptHeader(context, unregRequest.getEnSessionKey());
        // Set before headerParam is passed to getService, so the token is in the header object the
        // service is built with.
        headerParam.setHwAccessToken(haToken);

        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParam);
        Submit<PaymentList4UnregResponse> submit =
                service.paymentUnRegList(CheckoutURI.getUnregListUrl(unregUrl), unregRequest);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * BNPL免密协议预评估
     */
    public static void preEvaluateBNPLWithhold(Context context, BNPLPreEvaluateRequest request,
                                               ResponseCallback<BNPLPreEvaluateResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "preEvaluateBNPLWithhold come in", false);

        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        // The prefix passed here is withholdCreate, so an empty URL or null request from this
        // method is logged and reported as "withholdCreate url is empty" or "withholdCreate param
        // is null".
        if (!isParamsOK(url, request, callback, "withholdCreate")) {
            return;
        }

        HeaderParam headerParam = HeaderManager.getOnlyContextHeader(context);
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParam);
        // The path is a fixed literal, also present in HW_AUTH_LIST, rather than one derived
        // through CheckoutURI.
        Submit<BNPLPreEvaluateResponse> submit = service.preEvaluateBNPLWithhold(
                "/contract/api/user/v1/payscore/permission/pre-evaluate", request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * SDK每次创建订单之前请求，需要加解密
     */
    public static void prepay(Context context, PrepayRequest request,
                              ResponseCallback<PrepayResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "prepay come in", false);
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "prepay")) {
            return;
        }
        // Sign-and-encrypt header keyed by the request's session key, which is read only after
        // isParamsOK has ruled out a null request.
        HeaderParam headerParam = HeaderManager.getSignEncryptHeader(context, request.getEnSessionKey());
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParam);
        Submit<PrepayResponse> submit = service.prepay(request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * SDK每次创建静默模式订单之前请求，需要加解密
     *
     * @param context  context
     * @param request  request
     * @param callback callback
     */
    public static void prepayV1(Context context, ClientPrepayRequest request,
                                ResponseCallback<PrepayResponse> callback) {
        // Same sequence as prepay, but it takes a ClientPrepayRequest and calls prepayV1 on the
        // service while still producing a PrepayResponse.
        PetalPayLogger.logWithTag(TAG, "prepayV1 come in", false);
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "prepayV1")) {
            return;
        }
        HeaderParam headerParam = HeaderManager.getSignEncryptHeader(context, request.getEnSessionKey());
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParam);
        Submit<PrepayResponse> submit = service.prepayV1(request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * Unlike the other senders, this one does not use ServerRequestHelper. It builds a
     * sign-and-encrypt header and a ServerRequestCallback subclass whose onResponse passes the
     * response to callback.onSuccess through a MainThreadExecutor, then enqueues the Submit
     * itself. Outcomes other than onResponse follow the inherited ServerRequestCallback behaviour.
     */
    public static void queryBannerActivity(Context context, ReceiveBannerActivityRequest request,
                                           ResponseCallback<ReceiveBannerActivityResponse> callback) {
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "queryBannerActivity")) {
            return;
        }
        HeaderParam headerParams = HeaderManager.getSignEncryptHeader(context, request.getEnSessionKey());
        Submit<ReceiveBannerActivityResponse> submit;
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParams);
        submit = service.queryPayResultBannerActivity(request);

        ServerRequestCallback<ReceiveBannerActivityResponse> serverRequestCallback =
                new ServerRequestCallback<ReceiveBannerActivityResponse>(callback, submit) {
                    @Override
                    public void onResponse(ReceiveBannerActivityResponse receiveBannerActivityResponse) {
                        // A new executor is created for each response; the lambda captures the
                        // callback parameter, which is effectively final, and the response, so
                        // onSuccess runs on that executor rather than directly inside onResponse.
                        MainThreadExecutor executor = new MainThreadExecutor();
                        executor.execute(() -> callback.onSuccess(receiveBannerActivityResponse));
                    }
                };
        // Enqueued with a Callback wrapper instead of ServerRequestHelper.enqueueRequest, so this
        // request never passes through that helper.
        submit.enqueue(new Callback<>(serverRequestCallback));
    }

    /**
     * Fetches banner detail with context-only headers, while queryBannerInfo and
     * queryBannerActivity both need the request's session key for a sign-and-encrypt header.
     */
    public static void queryBannerDetail(Context context, BannerCouponDetailRequest request,
                                         ResponseCallback<BannerCouponDetailResponse> callback) {
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "queryBannerDetail")) {
            return;
        }

        HeaderParam headerParams = HeaderManager.getOnlyContextHeader(context);
        Submit<BannerCouponDetailResponse> submit;
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParams);
        submit = service.queryPayResultBannerDetail(request);

        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    public static void queryBannerInfo(Context context, BannerCouponInfoRequest request,
                                       ResponseCallback<BannerCouponInfoResponse> callback) {
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "queryBannerInfo")) {
            return;
        }
        // The session key is read only after isParamsOK has confirmed the request is non-null, the
        // same order every encrypted sender keeps.
        HeaderParam headerParams = HeaderManager.getSignEncryptHeader(context, request.getEnSessionKey());
        Submit<BannerCouponInfoResponse> submit;
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParams);
        submit = service.queryPayResultBannerInfo(request);

        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * Context header plus the caller's HW access token, without the encryption header that
     * paymentUnRegList pairs with its token.
     */
    public static void queryStaticPromotionConfig(Context context, QueryStaticMsgRequest request, String haToken,
                                                  ResponseCallback<QueryStaticMsgResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "queryStaticPromotionConfig come in", false);
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "queryStaticPromotionConfig")) {
            return;
        }

        HeaderParam headerParam = HeaderManager.getOnlyContextHeader(context);
        headerParam.setHwAccessToken(haToken);
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParam);
        Submit<QueryStaticMsgResponse> submit = service.queryStaticPromotionConfig(request);

        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * Variant of startCreateOrder: it uses the same URL mapping through
     * CheckoutURI.getCreateOrderUrl and the same service call, but a context-only header carrying
     * the merchant number instead of a sign-and-encrypt header keyed by the session key.
     */
    public static void startCorpCreateOrder(Context context, CreateOrderRequest request, String createOrderUrl,
                                            String mercNo, ResponseCallback<CreateOrderResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "startCorpCreateOrder come in", false);
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "startCorpCreateOrder")) {
            return;
        }

        HeaderParam headerParams = HeaderManager.getOnlyContextHeader(context);
        headerParams.setMercNo(mercNo);

        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParams);
        Submit<CreateOrderResponse> submit =
                service.createOrder(CheckoutURI.getCreateOrderUrl(createOrderUrl), request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * Sends the request as a body to the fixed queryStatus path. false is passed to
     * ServerRequestCallback here and in startQueryOrder, while true is passed only by the two
     * longlive senders, startCropLongQueryOrder and startLongQueryOrder.
     */
    public static void startCorpQueryOrder(Context context, CropQueryOrderRequest request,
                                           ResponseCallback<QueryOrderResponse> callback) {
        // The entry log reads startCropQueryOrder while failure messages use startCorpQueryOrder,
        // so log searches for this call need both spellings.
        PetalPayLogger.logWithTag(TAG, "startCropQueryOrder come in", false);
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "startCorpQueryOrder")) {
            return;
        }

        HeaderParam headerParams = HeaderManager.getOnlyContextHeader(context);

        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParams);
        Submit<QueryOrderResponse> submit =
                service.cropQueryOrder("/payment/api/user/v1/transorder/queryStatus", request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, false, submit), submit);
    }

    /**
     * Sends the request as a body to the fixed resultsign path, with the two-argument
     * ServerRequestCallback.
     */
    public static void startCorpQuerySignOrder(Context context, CropQueryOrderRequest request,
                                               ResponseCallback<QuerySignOrderResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "startCorpQuerySignOrder come in", false);
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "startCorpQuerySignOrder")) {
            return;
        }
        HeaderParam headerParam = HeaderManager.getOnlyContextHeader(context);
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParam);
        Submit<QuerySignOrderResponse> submit = service.cropQuerySignedOrder(
                "/payment/api/user/v1/transorder/queryStatus/resultsign", request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * SDK实时订单创建
     *
     * @param context  context
     * @param request  request
     * @param callback callback
     */
    public static void startCreateOrder(Context context, CreateOrderRequest request, String createOrderUrl,
                                        ResponseCallback<CreateOrderResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "startCreateOrder come in", false);
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "startCreateOrder")) {
            return;
        }
        HeaderParam headerParams = HeaderManager.getSignEncryptHeader(context, request.getEnSessionKey());

        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParams);
        Submit<CreateOrderResponse> submit =
                service.createOrder(CheckoutURI.getCreateOrderUrl(createOrderUrl), request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    public static void startCropLongQueryOrder(Context context, CropQueryOrderRequest request,
                                               ResponseCallback<QueryOrderResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "startCropLongQueryOrder come in", false);
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "startCropLongQueryOrder")) {
            return;
        }

        // Long-query header variant, used here and in startLongQueryOrder.
        HeaderParam headerParam = HeaderManager.getLongQueryHeader(context);

        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParam);
        Submit<QueryOrderResponse> submit =
                service.cropLongQueryOrder("/payment/api/user/v1/transorder/queryStatus/longlive", request);
        // The true flag puts this longlive request in the same ServerRequestCallback mode as
        // startLongQueryOrder.
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, true, submit), submit);
    }


    public static void startCropPayOrder(Context context, CropPayOrderRequest request,
                                         String mercNo, ResponseCallback<CropPayOrderResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "startCropPayOrder come in", false);
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "startCropPayOrder")) {
            return;
        }
        // The pay path takes no caller input, unlike startPayOrder, which maps a caller-supplied
        // payUrl.
        String payUrl = CheckoutURI.getCropPayForOrderUrl();
        // Encryption header from the session key plus the merchant number, the same shape
        // paymentUnRegList uses except that a merchant number takes the place of the access token.
        HeaderParam headerParams = HeaderManager.getOnlyEncryptHeader(context, request.getEnSessionKey());
        headerParams.setMercNo(mercNo);

        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParams);
        Submit<CropPayOrderResponse> submit = service.cropPayOrder(payUrl, request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    public static void startGetSmsCode(Context context, GetSmsVerifyCodeRequest request, String smsUrl,
                                       ResponseCallback<GetSmsVerifyCodeResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "startGetSmsCode come in", false);
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "startGetSmsCode")) {
            return;
        }

        // The sign-only header is used here and nowhere else in this class; smsUrl is mapped
        // through CheckoutURI.getSmsCodeUrl.
        HeaderParam headerParam = HeaderManager.getOnlySignHeader(context);
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParam);
        Submit<GetSmsVerifyCodeResponse> submit
                = service.getSmsVerifyCode(CheckoutURI.getSmsCodeUrl(smsUrl), request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    public static void startLongQueryOrder(Context context, QueryOrderRequest request, String url,
                                           ResponseCallback<QueryOrderResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "startLongQueryOrder come in", false);
        // The url parameter is the path input, not the base URL, so the base URL is held in a
        // separate local named petalPayUrl.
        String petalPayUrl = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(petalPayUrl, request, callback, "startLongQueryOrder")) {
            return;
        }

        HeaderParam headerParam = HeaderManager.getLongQueryHeader(context);

        CheckoutService service = CheckoutClient.getService(CheckoutService.class, petalPayUrl, headerParam);
        // The order number is appended to the mapped path with no separator added here, e.g.
        // mapped path P and order number 123 give P123; only this path string goes to the service,
        // and the request body is not sent.
        Submit<QueryOrderResponse> submit
                = service.longQueryOrder(CheckoutURI.getLongQueryOrderUrl(url) + request.getOrderNo());
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, true, submit), submit);
    }


    /**
     * SDK实时订单支付
     *
     * @param context  context
     * @param request  request
     * @param callback callback
     */
    public static void startPayOrder(Context context, PayOrderRequest request, String payUrl,
                                     ResponseCallback<PayOrderResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "startPayOrder come in", false);
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "startPayOrder")) {
            return;
        }
        // Sign-and-encrypt header keyed by this request's session key, as in startCreateOrder and
        // prepay.
        HeaderParam headerParams = HeaderManager.getSignEncryptHeader(context, request.getEnSessionKey());

        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParams);
        Submit<PayOrderResponse> submit = service.payOrder(CheckoutURI.getPayForOrderUrl(payUrl), request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    public static void startQueryDataDic(@NonNull Context context, @NonNull DataDicRequest request,
                                         @NonNull ResponseCallback<DataDicResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "startQueryDataDic come in", false);
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "startQueryDataDic")) {
            return;
        }

        HeaderParam headerParams = HeaderManager.getOnlyContextHeader(context);

        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParams);
        Submit<DataDicResponse> submit = service.queryDataDic(request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * SDK实时订单状态查询
     *
     * @param context  context
     * @param request  request
     * @param callback callback
     */
    public static void startQueryOrder(Context context, QueryOrderRequest request, String url,
                                       ResponseCallback<QueryOrderResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "startQueryOrder come in", false);
        String petalPayUrl = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(petalPayUrl, request, callback, "startQueryOrder")) {
            return;
        }

        HeaderParam headerParams = HeaderManager.getOnlyContextHeader(context);

        CheckoutService service = CheckoutClient.getService(CheckoutService.class, petalPayUrl, headerParams);
        // Like startLongQueryOrder, the order number is concatenated to the mapped path and no
        // body is sent, but with the context-only header and the false flag.
        Submit<QueryOrderResponse> submit
                = service.queryOrder(CheckoutURI.getQueryOrderUrl(url) + request.getOrderNo());
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, false, submit), submit);
    }

    public static void startQuerySignOrder(Context context, QuerySignOrderRequest request, String url,
                                           ResponseCallback<QuerySignOrderResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "startQuerySignOrder come in", false);
        String petalPayUrl = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(petalPayUrl, request, callback, "startQuerySignOrder")) {
            return;
        }
        HeaderParam headerParams = HeaderManager.getOnlyContextHeader(context);

        CheckoutService service = CheckoutClient.getService(CheckoutService.class, petalPayUrl, headerParams);
        // Same concatenation pattern through getQuerySignOrderUrl, calling querySingOrder as it is
        // named on CheckoutService, with the two-argument ServerRequestCallback.
        Submit<QuerySignOrderResponse> submit
                = service.querySingOrder(CheckoutURI.getQuerySignOrderUrl(url) + request.getOrderNo());

        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * 上报风险请求，需要加解密
     */
    public static void startReportRiskControl(Context context, ReportRiskControlRequest request, String riskUrl,
                                              ResponseCallback<ReportRiskControlResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "startReportRiskControl come in", false);
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "startReportRiskControl")) {
            return;
        }

        // Sign-and-encrypt header; riskUrl is mapped through CheckoutURI.getRiskVerificationUrl
        // before sending.
        HeaderParam headerParams = HeaderManager.getSignEncryptHeader(context, request.getEnSessionKey());
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParams);
        Submit<ReportRiskControlResponse> submit = service.reportRiskControl(
                CheckoutURI.getRiskVerificationUrl(riskUrl), request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * Counterpart to payResultHbmInfo that sends an UpdateFollowRequest with context-only headers;
     * it writes no entry log, and failures carry the prefix UpdateFollowRequest.
     */
    public static void updateHbmInfo(Context context, UpdateFollowRequest request,
                                     ResponseCallback<UpdateFollowResponse> callback) {
        String url = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(url, request, callback, "UpdateFollowRequest")) {
            return;
        }

        HeaderParam headerParams = HeaderManager.getOnlyContextHeader(context);
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, url, headerParams);
        Submit<UpdateFollowResponse> submit = service.updatePayResultHbm(request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * 免密协议接口二次签约
     */
    public static void withholdConfirm(Context context, WithholdConfirmRequest request, String url,
                                       ResponseCallback<WithholdConfirmResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "withholdConfirm come in", false);
        // The base URL is held in mainUrl because the url parameter is the confirm path input,
        // which is mapped through CheckoutURI.getConfirmWithholdUrl.
        String mainUrl = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(mainUrl, request, callback, "withholdConfirm")) {
            return;
        }

        HeaderParam headerParam = HeaderManager.getOnlyContextHeader(context);
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, mainUrl, headerParam);
        Submit<WithholdConfirmResponse> submit
                = service.withholdConfirm(CheckoutURI.getConfirmWithholdUrl(url), request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * 免密协议创建
     */
    public static void withholdCreate(Context context, WithholdCreateRequest request, String url,
                                      ResponseCallback<WithholdCreateResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "withholdCreate come in", false);
        String mainUrl = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(mainUrl, request, callback, "withholdCreate")) {
            return;
        }

        HeaderParam headerParams = HeaderManager.getOnlyContextHeader(context);
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, mainUrl, headerParams);
        // The path comes from CheckoutURI.getCreateWithholdUrl applied to the caller's url,
        // whereas withholdCreateV2 sends to a fixed v2 path.
        Submit<WithholdCreateResponse> submit = service.withholdCreate(CheckoutURI.getCreateWithholdUrl(url), request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }

    /**
     * 免密协议创建V2
     */
    public static void withholdCreateV2(Context context, WithholdCreateRequest request,
                                        ResponseCallback<WithholdCreateResponse> callback) {
        PetalPayLogger.logWithTag(TAG, "withholdCreateV2 come in", false);
        String mainUrl = GrsManager2.InstanceHolder.INSTANCE.urls.petalPayUrl;
        if (!isParamsOK(mainUrl, request, callback, "withholdCreateV2")) {
            return;
        }

        HeaderParam headerParam = HeaderManager.getOnlyContextHeader(context);
        CheckoutService service = CheckoutClient.getService(CheckoutService.class, mainUrl, headerParam);
        // Reuses the withholdCreate service method and response type; only the fixed v2 path,
        // which is listed in HW_AUTH_LIST, sets this request apart from withholdCreate.
        Submit<WithholdCreateResponse> submit
                = service.withholdCreate("/cust/api/user/v2/withhold/sign/create", request);
        ServerRequestHelper.enqueueRequest(new ServerRequestCallback<>(callback, submit), submit);
    }
}
