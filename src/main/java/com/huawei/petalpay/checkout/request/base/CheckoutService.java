/*
 * Declares the checkout HTTP API for the HMS restclient. Each method maps one endpoint to a
 * request body type and a response type, and returns a Submit for that call. Paths are either
 * fixed from CheckoutURI constants in the verb annotation or given per call through an @Url
 * argument, which CheckoutURI's scene-based getters can supply. Every method also carries a static
 * requestTag header built from REQUEST_TAG. The tag mostly matches the method name but not always:
 * queryPayResultBannerInfo is tagged bannerInfo and cropQuerySignedOrder is tagged
 * cropQuerySingOrder. Search by tag text, not by method name.
 */
package com.huawei.petalpay.checkout.request.base;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.GET;
import com.huawei.hms.framework.network.restclient.annotate.Headers;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.Url;
import com.huawei.petalpay.checkout.request.bannercoupon.req.BannerCouponDetailRequest;
import com.huawei.petalpay.checkout.request.bannercoupon.req.BannerCouponInfoRequest;
import com.huawei.petalpay.checkout.request.bannercoupon.req.ReceiveBannerActivityRequest;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.BannerCouponDetailResponse;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.BannerCouponInfoResponse;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.ReceiveBannerActivityResponse;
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
import com.huawei.petalpay.checkout.request.payorder.req.PayOrderRequest;
import com.huawei.petalpay.checkout.request.payorder.resp.PayOrderResponse;
import com.huawei.petalpay.checkout.request.payresultbanner.req.PayResultBannerRequest;
import com.huawei.petalpay.checkout.request.payresultbanner.resp.PayResultBannerResponse;
import com.huawei.petalpay.checkout.request.prepay.req.ClientPrepayRequest;
import com.huawei.petalpay.checkout.request.prepay.req.PrepayRequest;
import com.huawei.petalpay.checkout.request.prepay.resp.PrepayResponse;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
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

/**
 * The fixed paths here must be compile-time constants, because annotation values require them.
 * CheckoutURI's public static final String literals meet that rule, but its getter methods cannot
 * be used inside an annotation.
 */
public interface CheckoutService {

    /**
     * Equals the text of REQUEST_TAG before the separator, so REQUEST_TAG, REQUEST_TAG_KEY and
     * REQUEST_TAG_SEVERING must change together.
     */
    String REQUEST_TAG_KEY = "requestTag";

    String REQUEST_TAG_SEVERING = ":";

    String REQUEST_TAG = "requestTag:";

    /**
     * 获取公钥
     */
    @POST(CheckoutURI.PUB_KEY_URL)
    @Headers(REQUEST_TAG + "getPubKey")
    Submit<GetPubKeyResponse> getPubKey();

    /**
     * 创建订单
     *
     * @param uri 接口地址
     */
    @POST
    @Headers(REQUEST_TAG + "createOrder")
    Submit<CreateOrderResponse> createOrder(@Url String uri, @Body CreateOrderRequest request);

    /**
     * 下单
     */
    @POST(CheckoutURI.PRE_PAY_V1_URL)
    @Headers(REQUEST_TAG + "prepayV1")
    Submit<PrepayResponse> prepayV1(@Body ClientPrepayRequest request);

    /**
     * mkt查询营销消息
     *
     * @param payResultBannerRequest 入参对象
     */
    @POST(CheckoutURI.PAY_RESULT_BANNER_URL)
    @Headers(REQUEST_TAG + "getPayResultBanner")
    Submit<PayResultBannerResponse> getPayResultBanner(@Body PayResultBannerRequest payResultBannerRequest);

    /**
     * 点击支付接口
     */
    @Headers(REQUEST_TAG + "prepay")
    @POST(CheckoutURI.PRE_PAY_MIX_URL)
    Submit<PrepayResponse> prepay(@Body PrepayRequest request);

    /**
     * 查询支付结果页banner信息
     *
     * @param bannerCouponInfoRequest 入参对象
     */
    @POST(CheckoutURI.BANNER_INFO_URL)
    @Headers(REQUEST_TAG + "bannerInfo")
    Submit<BannerCouponInfoResponse> queryPayResultBannerInfo(@Body BannerCouponInfoRequest bannerCouponInfoRequest);

    /**
     * 通知MKT继续查询优惠券详情
     *
     * @param bannerCouponDetailRequest 入参对象
     */
    @POST(CheckoutURI.BANNER_DETAIL_URL)
    @Headers(REQUEST_TAG + "bannerDetail")
    Submit<BannerCouponDetailResponse> queryPayResultBannerDetail(@Body BannerCouponDetailRequest bannerCouponDetailRequest);

    /**
     * mkt用户触发领取优惠券或权益
     *
     * @param receiveBannerActivityRequest 入参对象
     */
    @POST(CheckoutURI.RECEIVE_BANNER_ACTIVITY_URL)
    @Headers(REQUEST_TAG + "receiveBannerActivity")
    Submit<ReceiveBannerActivityResponse> queryPayResultBannerActivity(@Body ReceiveBannerActivityRequest receiveBannerActivityRequest);

    /**
     * 查询支付结果页秒收关注信息
     *
     * @param queryFollowRequest 入参对象
     */
    @POST(CheckoutURI.QUERY_HBM_INFO_URL)
    @Headers(REQUEST_TAG + "getPayResultHbm")
    Submit<QueryFollowResponse> getPayResultHbm(@Body QueryFollowRequest queryFollowRequest);

    /**
     * 更新支付结果页秒收关注信息
     *
     * @param updateFollowRequest 入参对象
     */
    @POST(CheckoutURI.UPDATE_HBM_INFO_URL)
    @Headers(REQUEST_TAG + "updatePayResultHbm")
    Submit<UpdateFollowResponse> updatePayResultHbm(@Body UpdateFollowRequest updateFollowRequest);

    /**
     * 查询静态营销配置
     */
    @POST(CheckoutURI.QUERY_STATIC_PROMOTION_CONFIG_URL)
    @Headers(REQUEST_TAG + "queryStaticPromotionConfig")
    Submit<QueryStaticMsgResponse> queryStaticPromotionConfig(@Body QueryStaticMsgRequest queryStaticMsgRequest);

    /**
     * 创建连续订单
     */
    @POST
    @Headers(REQUEST_TAG + "withholdCreate")
    Submit<WithholdCreateResponse> withholdCreate(@Url String uri, @Body WithholdCreateRequest request);

    @POST
    @Headers(REQUEST_TAG + "preEvaluateBNPLWithhold")
    Submit<BNPLPreEvaluateResponse> preEvaluateBNPLWithhold(@Url String uri, @Body BNPLPreEvaluateRequest request);

    /**
     * 确认连续订单
     */
    @POST
    @Headers(REQUEST_TAG + "withholdConfirm")
    Submit<WithholdConfirmResponse> withholdConfirm(@Url String uri, @Body WithholdConfirmRequest request);

    /**
     * Path supplied per call. CheckoutURI.getUnregListUrl returns either the plain or the
     * combined-payment unregistered payment-type list path, depending on the scene type bound to a
     * cache key.
     */
    @POST
    @Headers(REQUEST_TAG + "paymentUnRegList")
    Submit<PaymentList4UnregResponse> paymentUnRegList(@Url String uri, @Body PaymentList4UnregRequest request);

    /**
     * Fixed path CheckoutURI.QUERY_PARAM_LIST, which shares the /client-config/api/user/v2/paras
     * prefix with PUB_KEY_URL used by getPubKey.
     */
    @POST(CheckoutURI.QUERY_PARAM_LIST)
    @Headers(REQUEST_TAG + "queryDataDic")
    Submit<DataDicResponse> queryDataDic(@Body DataDicRequest request);

    /**
     * 查询普通短信验证码
     */
    @POST
    @Headers(REQUEST_TAG + "getSmsVerifyCode")
    Submit<GetSmsVerifyCodeResponse> getSmsVerifyCode(@Url String uri, @Body GetSmsVerifyCodeRequest request);

    /**
     * 上报风险验证
     */
    @POST
    @Headers(REQUEST_TAG + "reportRiskControl")
    Submit<ReportRiskControlResponse> reportRiskControl(@Url String uri, @Body ReportRiskControlRequest request);

    /**
     * 同步短轮询
     */
    @Headers(REQUEST_TAG + "queryOrder")
    @GET
    Submit<QueryOrderResponse> queryOrder(@Url String uri);

    /**
     * 签名短轮询
     */
    @Headers(REQUEST_TAG + "querySignOrder")
    @GET
    Submit<QuerySignOrderResponse> querySingOrder(@Url String uri);

    /**
     * 同步短轮询(POST方式)
     */
    @Headers(REQUEST_TAG + "cropQueryOrder")
    @POST
    Submit<QueryOrderResponse> cropQueryOrder(@Url String uri, @Body CropQueryOrderRequest cropQueryOrderRequest);

    /**
     * 签名短轮询(POST方式)
     */
    @Headers(REQUEST_TAG + "cropQuerySingOrder")
    @POST
    Submit<QuerySignOrderResponse> cropQuerySignedOrder(@Url String uri, @Body CropQueryOrderRequest cropQueryOrderRequest);

    /**
     * 二段支付(POST方式)
     */
    @Headers(REQUEST_TAG + "cropPayOrder")
    @POST
    Submit<CropPayOrderResponse> cropPayOrder(@Url String uri, @Body CropPayOrderRequest cropPayOrderRequest);

    /**
     * 同步长轮询
     */
    @GET
    @Headers(REQUEST_TAG + "longQueryOrder")
    Submit<QueryOrderResponse> longQueryOrder(@Url String uri);

    @Headers(REQUEST_TAG + "cropLongQueryOrder")
    @POST()
    Submit<QueryOrderResponse> cropLongQueryOrder(@Url String uri, @Body CropQueryOrderRequest cropQueryOrderRequest);

    /**
     * 支付
     */
    @Headers(REQUEST_TAG + "payOrder")
    @POST
    Submit<PayOrderResponse> payOrder(@Url String uri, @Body PayOrderRequest request);

}
