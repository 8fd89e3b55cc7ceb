/*
 * Declares the checkout endpoints for the HMS REST client. Each method takes the full relative
 * path as its @Url argument, which is resolved against the base URL given to ServiceCreator. Each
 * returns a Submit that OmCheckoutRepository enqueues. Every method also adds a "requestTag"
 * header naming its operation.
 */
package com.huawei.petalpayomni.checkout.request.base;

import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.DELETE;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.Headers;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.Url;
import com.huawei.petalpayomni.checkout.request.createorder.req.CreateOrderRequest;
import com.huawei.petalpayomni.checkout.request.createorder.resp.CreateOrderResponse;
import com.huawei.petalpayomni.checkout.request.payapply.req.PayApplyRequest;
import com.huawei.petalpayomni.checkout.request.payapply.resp.PayApplyResponse;
import com.huawei.petalpayomni.checkout.request.queryorder.resp.QueryOrderRstResponse;
import com.huawei.petalpayomni.checkout.request.querysignorder.resp.QueryOrderSignRstResponse;

public interface OmCheckoutService {
    String REQUEST_TAG_SEVERING = ":";

    String REQUEST_TAG_KEY = "requestTag";

    String REQUEST_TAG = "requestTag:";

    @Headers({"requestTag:createOrder"})
    @POST
    Submit<CreateOrderResponse> createOrder(@Url String paramString, @Body CreateOrderRequest paramCreateOrderRequest);

    /**
     * Uses DELETE with no body, because the order number is already part of the path.
     */
    @DELETE
    @Headers({"requestTag:cancelOrder"})
    Submit<BaseResp> cancelOrder(@Url String paramString);

    @Headers({"requestTag:payApply"})
    @POST
    Submit<PayApplyResponse> payApply(@Url String paramString, @Body PayApplyRequest paramPayApplyRequest);

    @GET
    @Headers({"requestTag:queryOrder"})
    Submit<QueryOrderRstResponse> queryOrder(@Url String paramString);

    @GET
    @Headers({"requestTag:longQueryOrder"})
    Submit<QueryOrderRstResponse> longQueryOrder(@Url String paramString);

    @GET
    @Headers({"requestTag:querySignOrder"})
    Submit<QueryOrderSignRstResponse> querySignOrder(@Url String paramString);
}
