/*
 * Queries coupon data from the PETALPAY server through three methods, each of which runs one
 * request and returns its typed response directly. Every method resolves its relative path with
 * RestClientUtil.getServerAddress under the PETALPAY key and wraps the caller's request and the
 * stored Context in a new HttpRestClientRequest. It then tags that request with the PARAM_CONFIG
 * module and calls doRestClientRequest with the expected response class. The only shared state is
 * the Context given to the constructor; no request object is reused between calls.
 */
package com.huawei.petalpay.userapp.function.redpacket.service;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.redpacket.reponse.CouponInfoResponse;
import com.huawei.petalpay.userapp.function.redpacket.reponse.CouponQueryResponse;
import com.huawei.petalpay.userapp.function.redpacket.reponse.CouponSizeResponse;
import com.huawei.petalpay.userapp.function.redpacket.request.CouponInfoRequest;
import com.huawei.petalpay.userapp.function.redpacket.request.CouponQueryRequest;
import com.huawei.petalpay.userapp.function.redpacket.request.CouponSizeRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

/**
 * The type couponservice impl
 */
public class CouponServiceImpl implements CouponService {
    /**
     * These are relative paths; each becomes a full URL only through getServerAddress inside the
     * matching query method.
     */
    private static final String COUPON_QUERY_CONFIG_REQUEST_URL = "/cust/api/user/v1/coupon/query";
    private static final String COUPON_INFO_QUERY_CONFIG_REQUEST_URL = "/cust/api/user/v1/coupon-info/query";
    private static final String COUPON_SIZE_QUERY_CONFIG_REQUEST_URL = "/cust/api/user/v1/coupon-size/query";
    private static final String TAG = CouponServiceImpl.class.getSimpleName();
    /**
     * Passed to every HttpRestClientRequest this class builds, so the instance must be constructed
     * with a usable Context before any query runs.
     */
    private Context context;

    /**
     * Instantiates a new Coupon service.
     *
     * @param context the context
     */
    public CouponServiceImpl(Context context) {
        this.context = context;
    }

    public CouponInfoResponse queryCouponInfo(CouponInfoRequest request) {
        LogPetalPay.info(TAG, "infoResponse start.", false);
        String couponQueryConfigUrl =
            RestClientUtil.getServerAddress(COUPON_INFO_QUERY_CONFIG_REQUEST_URL, "PETALPAY");
        HttpRestClientRequest httpsClientRequest =
            new HttpRestClientRequest(request, context, couponQueryConfigUrl);
        // The module tag is PARAM_CONFIG here and in the other two queries, while the address key
        // stays PETALPAY; the two settings are separate values.
        httpsClientRequest.setModuleName("PARAM_CONFIG");
        // The result is returned as the client gives it, with no null or error check here, so
        // callers handle a missing or failed reply themselves.
        CouponInfoResponse infoResponse = httpsClientRequest.doRestClientRequest(CouponInfoResponse.class);
        LogPetalPay.info(TAG, "infoResponse end.", false);
        return infoResponse;
    }

    public CouponQueryResponse queryCoupon(CouponQueryRequest request) {
        LogPetalPay.info(TAG, "queryResponse start.", false);
        String couponQueryConfigUrl =
            RestClientUtil.getServerAddress(COUPON_QUERY_CONFIG_REQUEST_URL, "PETALPAY");
        HttpRestClientRequest httpsClientRequest =
            new HttpRestClientRequest(request, context, couponQueryConfigUrl);
        httpsClientRequest.setModuleName("PARAM_CONFIG");
        CouponQueryResponse queryResponse = httpsClientRequest.doRestClientRequest(CouponQueryResponse.class);
        LogPetalPay.info(TAG, "queryResponse end.", false);
        return queryResponse;
    }

    public CouponSizeResponse queryCouponSize(CouponSizeRequest request) {
        LogPetalPay.info(TAG, "sizeResponse start.", false);
        String couponQueryConfigUrl =
            RestClientUtil.getServerAddress(COUPON_SIZE_QUERY_CONFIG_REQUEST_URL, "PETALPAY");
        HttpRestClientRequest httpsClientRequest =
            new HttpRestClientRequest(request, context, couponQueryConfigUrl);
        httpsClientRequest.setModuleName("PARAM_CONFIG");
        CouponSizeResponse sizeResponse = httpsClientRequest.doRestClientRequest(CouponSizeResponse.class);
        LogPetalPay.info(TAG, "sizeResponse end.", false);
        return sizeResponse;
    }
}
