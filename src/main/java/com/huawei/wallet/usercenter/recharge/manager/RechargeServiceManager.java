/*
 * Sends recharge-related calls to the wallet life service over HTTP and returns the parsed
 * response; the one exception is the phone segment lookup, which is handed to LifeServiceRepo.
 * Each remote method fills a request object and marks it as needing service token authentication.
 * It then resolves the full URL from an endpoint path under the "WALLETLIFE" address group, wraps
 * that URL in an endpoint-specific HttpConnTask and returns processTask's result directly. The
 * only state shared between calls is the Context captured when the manager is created, which goes
 * to both address resolution and every task.
 */
package com.huawei.wallet.usercenter.recharge.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.recharge.repo.LifeServiceRepo;
import com.huawei.wallet.usercenter.recharge.request.ApplyRechargeSmsCodeRequest;
import com.huawei.wallet.usercenter.recharge.request.ConfirmRechargeRequest;
import com.huawei.wallet.usercenter.recharge.request.Device;
import com.huawei.wallet.usercenter.recharge.request.InvolveActivityRequest;
import com.huawei.wallet.usercenter.recharge.request.NotReceivedFeedBackRequest;
import com.huawei.wallet.usercenter.recharge.request.Place;
import com.huawei.wallet.usercenter.recharge.request.QueryProductDetailRequest;
import com.huawei.wallet.usercenter.recharge.request.RechargeActivityCheckRequest;
import com.huawei.wallet.usercenter.recharge.request.WalletLifeServiceConfigQueryRequest;
import com.huawei.wallet.usercenter.recharge.response.ApplyRechargeSmsCodeResponse;
import com.huawei.wallet.usercenter.recharge.response.ConfirmRechargeResponse;
import com.huawei.wallet.usercenter.recharge.response.InvolveActivityResponse;
import com.huawei.wallet.usercenter.recharge.response.NotReceivedFeedBackResponse;
import com.huawei.wallet.usercenter.recharge.response.QueryPhoneSegmentResponse;
import com.huawei.wallet.usercenter.recharge.response.QueryProductDetailResponse;
import com.huawei.wallet.usercenter.recharge.response.RechargeActivityCheckResponse;
import com.huawei.wallet.usercenter.recharge.response.WalletLifeServiceConfigQueryResponse;
import com.huawei.wallet.usercenter.recharge.task.ApplyRechargeSmsCodeTask;
import com.huawei.wallet.usercenter.recharge.task.ConfirmRechargeTask;
import com.huawei.wallet.usercenter.recharge.task.InvolveActivityTask;
import com.huawei.wallet.usercenter.recharge.task.NotReceivedFeedBackTask;
import com.huawei.wallet.usercenter.recharge.task.QueryProductDetailTask;
import com.huawei.wallet.usercenter.recharge.task.RechargeActivityCheckTask;
import com.huawei.wallet.usercenter.recharge.task.WalletLifeServiceConfigQueryTask;

import java.util.Map;

public class RechargeServiceManager
{
    public static final int DEFAULT_CODE = 0;

    public static final String TAG = "RechargeServiceManager";

    /**
     * Captured once when the instance is constructed, so later changes to the BaseCommonContext
     * singleton are not seen by this manager.
     */
    public Context context = BaseCommonContext.getInstance().getContext();

    /**
     * Builds an activity participation request with the default place and device and token
     * authentication on; being static, it needs no manager instance, and involveActivity sends
     * exactly this object.
     */
    @NonNull
    public static InvolveActivityRequest buildInvolveActivityRequest(String activityCode)
    {
        InvolveActivityRequest involveActivityRequest = new InvolveActivityRequest();
        involveActivityRequest.setPlace(Place.getDefaultInstance());
        involveActivityRequest.setDevice(Device.getDefaultInstance());
        involveActivityRequest.setActivityCode(activityCode);
        involveActivityRequest.setIsNeedServiceTokenAuth(true);
        return involveActivityRequest;
    }

    /**
     * Same shape as the participation request, but for the eligibility check that
     * rechargeActivityCheck sends.
     */
    @NonNull
    public static RechargeActivityCheckRequest buildRechargeActivityCheckRequest(String activityCode)
    {
        RechargeActivityCheckRequest rechargeActivityCheckRequest = new RechargeActivityCheckRequest();
        rechargeActivityCheckRequest.setPlace(Place.getDefaultInstance());
        rechargeActivityCheckRequest.setDevice(Device.getDefaultInstance());
        rechargeActivityCheckRequest.setActivityCode(activityCode);
        rechargeActivityCheckRequest.setIsNeedServiceTokenAuth(true);
        return rechargeActivityCheckRequest;
    }

    /**
     * Requests an SMS code for the phone number and product; only the product code goes into the
     * log, so the phone number stays out of it.
     */
    public ApplyRechargeSmsCodeResponse applyRechargeSmsCode(String phoneNumber, String productCode)
    {
        LogC.info(TAG, "applyRechargeSmsCodeService begin,productCode is " + productCode, false);
        ApplyRechargeSmsCodeRequest applyRechargeSmsCodeRequest = new ApplyRechargeSmsCodeRequest();
        applyRechargeSmsCodeRequest.setPhoneNumber(phoneNumber);
        applyRechargeSmsCodeRequest.setProductCode(productCode);
        applyRechargeSmsCodeRequest.setIsNeedServiceTokenAuth(true);
        // AddressNameMgr combines the endpoint path with the WALLETLIFE address entry; the null
        // argument and the context are passed straight through, in the same way in every remote
        // method here.
        String url = AddressNameMgr.getInstance().getAddress(
                "/WiseCloudWalletLifeService/api/v1/client/applyRechargeSmsCode", "WALLETLIFE", null, this.context);
        HttpConnTask<ApplyRechargeSmsCodeResponse, ApplyRechargeSmsCodeRequest> task =
                new ApplyRechargeSmsCodeTask(this.context, url);
        // Logged before processTask runs, so "end" marks the point where the request is ready
        // rather than when the server has answered.
        LogC.info(TAG, "applyRechargeSmsCodeService end.", false);
        // The result is returned as is; this method adds no null or error-code handling of its
        // own.
        return task.processTask(applyRechargeSmsCodeRequest);
    }

    /**
     * Sends phone number, product code and SMS code in one request, together with the caller's
     * reportParams map as given.
     */
    public ConfirmRechargeResponse confirmRecharge(String phoneNumber, String productCode, String smsCode,
            Map<String, String> reportParams)
    {
        LogC.info(TAG, "confirmRechargeService begin,productCode is " + productCode, false);
        ConfirmRechargeRequest confirmRechargeRequest = new ConfirmRechargeRequest();
        confirmRechargeRequest.setPhoneNumber(phoneNumber);
        confirmRechargeRequest.setProductCode(productCode);
        confirmRechargeRequest.setSmsCode(smsCode);
        confirmRechargeRequest.setIsNeedServiceTokenAuth(true);
        confirmRechargeRequest.setReportParams(reportParams);
        String url = AddressNameMgr.getInstance().getAddress(
                "/WiseCloudWalletLifeService/api/v1/client/confirmRecharge", "WALLETLIFE", null, this.context);
        HttpConnTask<ConfirmRechargeResponse, ConfirmRechargeRequest> task =
                new ConfirmRechargeTask(this.context, url);
        // As in the other methods, this line is written before the network call is made.
        LogC.info(TAG, "confirmRechargeService end.", false);
        return task.processTask(confirmRechargeRequest);
    }

    /**
     * Reuses the static builder, so the request sent here matches what callers get from
     * buildInvolveActivityRequest.
     */
    public InvolveActivityResponse involveActivity(String activityCode)
    {
        LogC.info(TAG, "involveActivityService begin, activityCode is " + activityCode, false);
        InvolveActivityRequest request = buildInvolveActivityRequest(activityCode);
        String url = AddressNameMgr.getInstance().getAddress(
                "/WiseCloudWalletLifeService/api/v1/client/involveActivity", "WALLETLIFE", null, this.context);
        HttpConnTask<InvolveActivityResponse, InvolveActivityRequest> task =
                new InvolveActivityTask(this.context, url);
        LogC.info(TAG, "involveActivityService end.", false);
        return task.processTask(request);
    }

    /**
     * Posts to the feedback submit endpoint for one order number; its begin line is logged at
     * debug level and includes the order number.
     */
    public NotReceivedFeedBackResponse notReceivedFeedback(String orderNo)
    {
        LogC.debug(TAG, "notReceivedFeedbackService begin, orderNo is " + orderNo, false);
        NotReceivedFeedBackRequest notReceivedFeedBackRequest = new NotReceivedFeedBackRequest();
        notReceivedFeedBackRequest.setOrderNo(orderNo);
        notReceivedFeedBackRequest.setIsNeedServiceTokenAuth(true);
        String url = AddressNameMgr.getInstance().getAddress(
                "/WiseCloudWalletLifeService/api/v1/client/recharge/feedback/submit", "WALLETLIFE", null,
                this.context);
        HttpConnTask<NotReceivedFeedBackResponse, NotReceivedFeedBackRequest> task =
                new NotReceivedFeedBackTask(this.context, url);
        LogC.info(TAG, "notReceivedFeedbackService end.", false);
        return task.processTask(notReceivedFeedBackRequest);
    }

    /**
     * Builds no task here: the lookup is delegated to LifeServiceRepo, and no end line is logged.
     */
    public QueryPhoneSegmentResponse queryPhoneSegment(String phoneNumber)
    {
        LogC.info(TAG, "queryPhoneSegmentService begin.", false);
        return LifeServiceRepo.queryPhoneSegment(phoneNumber);
    }

    /**
     * The request carries only the product code and the auth flag.
     */
    public QueryProductDetailResponse queryProductDetail(String productCode)
    {
        LogC.info(TAG, "queryProductDetailService begin,productCode is " + productCode, false);
        QueryProductDetailRequest queryProductDetailRequest = new QueryProductDetailRequest();
        queryProductDetailRequest.setProductCode(productCode);
        queryProductDetailRequest.setIsNeedServiceTokenAuth(true);
        String url = AddressNameMgr.getInstance().getAddress(
                "/WiseCloudWalletLifeService/api/v1/client/queryProductDetail", "WALLETLIFE", null, this.context);
        HttpConnTask<QueryProductDetailResponse, QueryProductDetailRequest> task =
                new QueryProductDetailTask(this.context, url);
        LogC.info(TAG, "queryProductDetailService end.", false);
        return task.processTask(queryProductDetailRequest);
    }

    public RechargeActivityCheckResponse rechargeActivityCheck(String activityCode)
    {
        LogC.info(TAG, "rechargeActivityCheckService begin, activityCode is " + activityCode, false);
        // Uses the shared static builder, so default place and device are filled in the same way
        // as for participation.
        RechargeActivityCheckRequest request = buildRechargeActivityCheckRequest(activityCode);
        String url = AddressNameMgr.getInstance().getAddress(
                "/WiseCloudWalletLifeService/api/v1/client/rechargeActivityCheck", "WALLETLIFE", null, this.context);
        HttpConnTask<RechargeActivityCheckResponse, RechargeActivityCheckRequest> task =
                new RechargeActivityCheckTask(this.context, url);
        LogC.info(TAG, "rechargeActivityCheckService end.", false);
        return task.processTask(request);
    }

    /**
     * Both business and feature are logged and sent unchanged to the config query endpoint.
     */
    public WalletLifeServiceConfigQueryResponse walletLifeServiceConfigQuery(String business, String feature)
    {
        LogC.info(TAG, "walletLifeServiceConfigQueryService begin, business is " + business + " feature is " + feature, false);
        WalletLifeServiceConfigQueryRequest walletLifeServiceConfigQueryRequest = new WalletLifeServiceConfigQueryRequest();
        walletLifeServiceConfigQueryRequest.setBusiness(business);
        walletLifeServiceConfigQueryRequest.setFeature(feature);
        walletLifeServiceConfigQueryRequest.setIsNeedServiceTokenAuth(true);
        String url = AddressNameMgr.getInstance().getAddress(
                "/WiseCloudWalletLifeService/api/v1/client/config/query", "WALLETLIFE", null, this.context);
        HttpConnTask<WalletLifeServiceConfigQueryResponse, WalletLifeServiceConfigQueryRequest> task =
                new WalletLifeServiceConfigQueryTask(this.context, url);
        LogC.info(TAG, "walletLifeServiceConfigQueryService end.", false);
        return task.processTask(walletLifeServiceConfigQueryRequest);
    }
}
