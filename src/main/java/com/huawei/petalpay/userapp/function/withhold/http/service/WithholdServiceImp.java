/*
 * Sends each withhold and small password-free request to its own server endpoint and returns the
 * typed reply. Every public method runs the same steps: log a start line, resolve an endpoint path
 * into a URL for the module key, wrap the caller's request with the stored Context in an
 * HttpRestClientRequest, set the module name, run it with the expected response class, log an end
 * line and return the result. The Context given to the constructor is the only shared state, and
 * every call reuses it. Only modifyWithhold also sets the app-sign flag before sending.
 */
package com.huawei.petalpay.userapp.function.withhold.http.service;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.withhold.http.request.SmallFreePwdManageBaseRequest;
import com.huawei.petalpay.userapp.function.withhold.http.request.WithholdBillListQueryRequest;
import com.huawei.petalpay.userapp.function.withhold.http.request.WithholdCancelRequest;
import com.huawei.petalpay.userapp.function.withhold.http.request.WithholdCardListQueryRequest;
import com.huawei.petalpay.userapp.function.withhold.http.request.WithholdModifyRequest;
import com.huawei.petalpay.userapp.function.withhold.http.response.SmallFreePwdInfoQueryResponse;
import com.huawei.petalpay.userapp.function.withhold.http.response.WithholdBillListQueryResponse;
import com.huawei.petalpay.userapp.function.withhold.http.response.WithholdCancelResponse;
import com.huawei.petalpay.userapp.function.withhold.http.response.WithholdCardListQueryResponse;
import com.huawei.petalpay.userapp.function.withhold.http.response.WithholdModifyResponse;
import com.huawei.petalpay.userapp.function.withhold.http.response.WithholdQueryResponse;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

/**
 * withholdservice logic
 *
 */
public class WithholdServiceImp implements WithholdService {
    /**
     * Tag for every LogPetalPay call in the nine request methods, so their start and end lines
     * appear under one name.
     */
    private static final String TAG = "WithholdServiceImp";

    /**
     * Kept for the object's lifetime and handed to each HttpRestClientRequest; no null check is
     * made, so a null Context is passed on unchanged.
     */
    private Context context;

    public WithholdServiceImp(Context context) {
        this.context = context;
    }

    /**
     * querySmallFreePwdInfo API
     *
     * @params user Base Request
     * @return Response
     */
    public SmallFreePwdInfoQueryResponse querySmallFreePwdInfo(UserBaseRequest userBaseRequest) {
        // The end line is logged only after doRestClientRequest returns, so if that call throws,
        // the log shows a start line with no matching end line.
        LogPetalPay.info(TAG, "smallFreePwdInfoQuery start.", false);
        // The relative endpoint path and the module key both go to getServerAddress, and its
        // result is the URL the request is sent to.
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/small-pwd-free/query-open-info", "PETALPAY");
        // The caller's request is passed in unchanged, together with the stored Context and the
        // resolved URL.
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(userBaseRequest, context, url);
        // Set after construction and before the request runs, using the same module key that
        // resolved the URL.
        httpRestClientRequest.setModuleName("PETALPAY");
        // The class argument fixes the type that doRestClientRequest returns. Here that type is
        // the reply exposing allowOpen, limit and optionalLimitList.
        SmallFreePwdInfoQueryResponse smallFreePwdInfoQueryResponse = httpRestClientRequest.doRestClientRequest(
                SmallFreePwdInfoQueryResponse.class);
        LogPetalPay.info(TAG, "smallFreePwdInfoQuery end.", false);
        return smallFreePwdInfoQueryResponse;
    }

    /**
     * modifySmallFreePwdLimit API
     *
     * @params SmallFreePwdManageBaseRequest
     * @return Response
     */
    public BaseResponse modifySmallFreePwdLimit(SmallFreePwdManageBaseRequest smallFreePwdManageBaseRequest) {
        // Takes a SmallFreePwdManageBaseRequest, unlike the query and close calls, which take a
        // UserBaseRequest.
        LogPetalPay.info(TAG, "smallFreePwdModifyLimit start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/small-pwd-free/modify-limit", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(smallFreePwdManageBaseRequest, context, url);
        httpRestClientRequest.setModuleName("PETALPAY");
        // Reads the reply only as a plain BaseResponse, so callers see just the fields common to
        // every response.
        BaseResponse baseResponse = httpRestClientRequest.doRestClientRequest(
                BaseResponse.class);
        LogPetalPay.info(TAG, "smallFreePwdModifyLimit end.", false);
        return baseResponse;
    }

    /**
     * confirmSmallFreePwdOpen API
     *
     * @params SmallFreePwdManageBaseRequest
     * @return Response
     */
    public BaseResponse confirmSmallFreePwdOpen(SmallFreePwdManageBaseRequest smallFreePwdManageBaseRequest) {
        // Uses the same request type and BaseResponse result as modifySmallFreePwdLimit; the two
        // differ only in endpoint path and log text.
        LogPetalPay.info(TAG, "smallFreePwdOpen start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/small-pwd-free/confirm-open", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(smallFreePwdManageBaseRequest, context, url);
        httpRestClientRequest.setModuleName("PETALPAY");
        BaseResponse baseResponse = httpRestClientRequest.doRestClientRequest(
                BaseResponse.class);
        LogPetalPay.info(TAG, "smallFreePwdOpen end.", false);
        return baseResponse;
    }

    /**
     * closeSmallFreePwd API
     *
     * @params UserBaseRequest
     * @return Response
     */
    public BaseResponse closeSmallFreePwd(UserBaseRequest userBaseRequest) {
        // Takes the same UserBaseRequest type as querySmallFreePwdInfo but, like the other
        // changing calls, reads back only a BaseResponse.
        LogPetalPay.info(TAG, "smallFreePwdClose start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/small-pwd-free/close", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(userBaseRequest, context, url);
        httpRestClientRequest.setModuleName("PETALPAY");
        BaseResponse baseResponse = httpRestClientRequest.doRestClientRequest(BaseResponse.class);
        LogPetalPay.info(TAG, "smallFreePwdClose end.", false);
        return baseResponse;
    }

    /**
     * queryWithhold API
     *
     * @params BaseRequest
     * @return Response
     */
    public WithholdQueryResponse queryWithhold(BaseRequest baseRequest) {
        // Accepts any BaseRequest, the widest parameter type in this class, so any request subtype
        // can be sent to the sign-list query.
        LogPetalPay.info(TAG, "withholdQuery start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/withhold/sign/query", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(baseRequest, context, url);
        httpRestClientRequest.setModuleName("PETALPAY");
        // Callers read the signed entries through getSignList on the returned object.
        WithholdQueryResponse withholdQueryResponse = httpRestClientRequest.doRestClientRequest(
                WithholdQueryResponse.class);
        LogPetalPay.info(TAG, "withholdQuery end.", false);
        return withholdQueryResponse;
    }

    /**
     * queryWithholdBillList API
     *
     * @params WithholdBillListQueryRequest
     * @return Response
     */
    public WithholdBillListQueryResponse queryWithholdBillList(WithholdBillListQueryRequest withholdBillListQueryRequest) {
        // The returned object carries a BillInfo list and a boxed nextBeginIndex that may be null.
        LogPetalPay.info(TAG, "withholdBillListQuery start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/withhold/bill-list/query", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(withholdBillListQueryRequest, context, url);
        httpRestClientRequest.setModuleName("PETALPAY");
        WithholdBillListQueryResponse withholdBillListQueryResponse = httpRestClientRequest.doRestClientRequest(
                WithholdBillListQueryResponse.class);
        LogPetalPay.info(TAG, "withholdBillListQuery end.", false);
        return withholdBillListQueryResponse;
    }

    /**
     * queryWithholdCardList API
     *
     * @param withholdCardListQueryRequest Request
     * @return response
     */
    public WithholdCardListQueryResponse queryWithholdCardList(WithholdCardListQueryRequest
            withholdCardListQueryRequest) {
        // The card-list reply exposes its payment types through getSupportPaymentType.
        LogPetalPay.info(TAG, "withholdCardListQuery start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/withhold/card-list/query",
                "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(withholdCardListQueryRequest,
                context, url);
        httpRestClientRequest.setModuleName("PETALPAY");
        WithholdCardListQueryResponse withholdCardListQueryResponse = httpRestClientRequest.doRestClientRequest(
                WithholdCardListQueryResponse.class);
        LogPetalPay.info(TAG, "withholdCardListQuery end.", false);
        return withholdCardListQueryResponse;
    }


    /**
     * cancelWithhold API
     *
     * @param withholdCancelRequest Request
     * @return response
     */
    public WithholdCancelResponse cancelWithhold(WithholdCancelRequest withholdCancelRequest) {
        // WithholdCancelResponse declares no fields of its own, so the result carries only what
        // BaseResponse defines, under a distinct type.
        LogPetalPay.info(TAG, "withholdCancel start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/withhold/sign/cancel",
                "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(withholdCancelRequest,
                context, url);
        httpRestClientRequest.setModuleName("PETALPAY");
        WithholdCancelResponse withholdCancelResponse = httpRestClientRequest.doRestClientRequest(
                WithholdCancelResponse.class);
        LogPetalPay.info(TAG, "withholdCancel end.", false);
        return withholdCancelResponse;
    }

    /**
     * modifyWithhold API
     *
     * @param withholdModifyRequest Request
     * @return response
     */
    public WithholdModifyResponse modifyWithhold(WithholdModifyRequest withholdModifyRequest) {
        // WithholdModifyResponse likewise adds no fields to BaseResponse.
        LogPetalPay.info(TAG, "withholdModify start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/withhold/info/modify",
                "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(withholdModifyRequest,
                context, url);
        httpRestClientRequest.setModuleName("PETALPAY");
        // This is the only call in the class that sets this flag; every other request leaves it at
        // the HttpRestClientRequest default. Without this line, the modify request would go out
        // with the flag unset.
        httpRestClientRequest.setNeedAppSign(true);
        WithholdModifyResponse withholdModifyResponse = httpRestClientRequest.doRestClientRequest(
                WithholdModifyResponse.class);
        LogPetalPay.info(TAG, "withholdModify end.", false);
        return withholdModifyResponse;
    }
}
