/*
 * Drives the pay-result stage after an order is submitted: it polls the order status, then either
 * finishes the activity with a result bundle or opens PayResultActivity. For the REDPACK_SND
 * scene, redPacketLongCallback and redPacketShortCallback poll for SUCC or FAIL, and a success
 * runs a sign-order query whose outcome assemblePayResult turns into the activity result. For
 * other scenes, queryOrderStatus starts the order query, a banner query and a follow-list query
 * together; each reports completion by setting a bit on the shared mCondition, and the runnable
 * handed to MultiCondition2 cancels the one-second fallback and calls checkPayResultCountDown.
 * That method sends TRX_FAILED orders to a pay-type change or card binding, and otherwise
 * handlePayResult shows an error dialog or, after an interceptor chain, the result page built from
 * the stored order, banner and follow responses. The inherited queryTime counter is shared by
 * every retry path and is reset when a path gives up or ends.
 */
package com.huawei.petalpay.checkout.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.petalpay.InnerParamsUtil;
import com.huawei.petalpay.aidl.PayResult;
import com.huawei.petalpay.Interceptor2;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.banner.entity.BannerModel;
import com.huawei.petalpay.checkout.pay.banner.entity.HbmModel;
import com.huawei.petalpay.checkout.request.bannercoupon.req.BannerCouponInfoRequest;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.createorder.resp.CombinedTransactionOrder;
import com.huawei.petalpay.checkout.request.createorder.resp.CouponInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInterface;
import com.huawei.petalpay.checkout.request.createorder.resp.TransactionOrder;
import com.huawei.petalpay.checkout.request.hbmpayresult.req.QueryFollowRequest;
import com.huawei.petalpay.checkout.request.hbmpayresult.resp.FollowInfo;
import com.huawei.petalpay.checkout.request.hbmpayresult.resp.QueryFollowResponse;
import com.huawei.petalpay.checkout.request.payresultbanner.req.MercInfo;
import com.huawei.petalpay.checkout.request.payresultbanner.req.PayResultBannerRequest;
import com.huawei.petalpay.checkout.request.payresultbanner.req.PaymentInfo;
import com.huawei.petalpay.checkout.request.payresultbanner.resp.ColumnInfo;
import com.huawei.petalpay.checkout.request.payresultbanner.resp.PageElement;
import com.huawei.petalpay.checkout.request.payresultbanner.resp.PayResultBannerResponse;
import com.huawei.petalpay.checkout.request.queryorder.req.QueryOrderRequest;
import com.huawei.petalpay.checkout.request.queryorder.resp.OrderResultExtend;
import com.huawei.petalpay.checkout.request.queryorder.resp.PreSignInfo;
import com.huawei.petalpay.checkout.request.queryorder.resp.PromotionResult;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.checkout.request.queryorder.resp.RecAction;
import com.huawei.petalpay.checkout.request.querysignorder.req.QuerySignOrderRequest;
import com.huawei.petalpay.checkout.request.querysignorder.resp.QuerySignOrderResponse;
import com.huawei.petalpay.checkout.request.querysignorder.resp.TradeInfo;
import com.huawei.petalpay.checkout.request.user.UserInfo;
import com.huawei.petalpay.checkout.request.withholdcreate.req.DeviceInfo;
import com.huawei.petalpay.CacheManager;
import com.huawei.petalpay.DeviceInfoManager2;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpay.LaunchStep;
import com.huawei.petalpay.LatencyUtil;
import com.huawei.petalpay.iap.result.InnerPayResult;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.OperationUtils;
import com.huawei.petalpay.ReportEvent2;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.BannerCouponCallback;
import com.huawei.petalpay.CouponAmountUtil;
import com.huawei.petalpay.GuideToastInterceptor;
import com.huawei.petalpay.InterceptorChain;
import com.huawei.petalpay.SecureRandomUtil;
import com.huawei.petalpay.MultiCondition2;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.SetPwdInterceptor;
import com.huawei.petalpay.NetworkUtil2;
import com.huawei.petalpay.PayTypeManager;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.petalpay.CryptoUtil2;
import com.huawei.secure.android.common.util.HexUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds state for one result cycle: the order, banner and follow responses are parked in fields by
 * their callbacks and read together when the runnable built in multiCondition runs.
 */
public class BasePayCommPresenter<V extends IBasePayView> extends BasePayPresenter<V> {
    private static final String TAG = "BasePayCommPresenter";

    /**
     * Delay in milliseconds, counted from when the order query settles, after which the banner and
     * follow bits are forced on, so a slow banner or follow request cannot hold the result back
     * longer than this.
     */
    private static final int TIME_OUT_PERIOD_TIME = 1000;

    /**
     * Upper bound on follow entries kept by getQueryFollowResponse; valid entries beyond it after
     * sorting are dropped.
     */
    private static final int MAX_FOLLOW_COUNT = 3;

    /**
     * Three distinct bits on mCondition, one per parallel query in the non-REDPACK_SND flow; each
     * is set when its query succeeds, fails or is skipped, and the delayed task in
     * notifyQueryOrder may also set the banner and follow bits.
     */
    private static final int CONDITION_FLAG_QUERY_ORDER = 0b0001;

    private static final int CONDITION_FLAG_QUERY_BANNER = 0b0010;

    private static final int CONDITION_FLAG_QUERY_HBM = 0b0100;

    /**
     * True only when the latest order query came back through onSuccess; checkPayResultCountDown
     * looks at the TRX_FAILED next-operation branches only in that case, otherwise orderResponse
     * holds a synthetic TRX_PROCESSING response.
     */
    public boolean isOrderQuerySuccess = false;

    /**
     * Latest order response for the combined flow: the real reply from longCallback or callback,
     * or one built by getQueryOrderResponse when retries give up; handlePayResult takes it as a
     * non-null parameter.
     */
    public QueryOrderResponse orderResponse = null;

    /**
     * Banner response from startBannerQuery, or null when the request could not be built or the
     * call failed; showPayResultPage accepts null.
     */
    public PayResultBannerResponse bannerResponse;

    /**
     * Follow list after filtering by getQueryFollowResponse, or null when the query was skipped,
     * failed or returned null.
     */
    public QueryFollowResponse mQueryFollowResponse;

    /**
     * Start time of the result queries, set in queryOrderStatus; the success reports subtract it
     * to give each query's elapsed milliseconds.
     */
    public long mQueryStartTime;

    /**
     * Package whose installed versionCode decides in queryBusinessMessage whether the follow query
     * is sent.
     */
    private static final String INTELLIGENT_PKG_NAME = "com.huawei.intelligent";

    /**
     * Minimum versionCode for that package; anything lower, including -1 when the package is
     * missing, skips the follow query.
     */
    private static final int INTELLIGENT_VERSION_CODE = 110025300;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the presenter; it carries only the one-second fallback task.
     */
    private Handler mHandler = new Handler();

    /**
     * Rebuilt by each multiCondition call; every addFlag in this class goes through it, so
     * multiCondition must run before the order, banner and follow queries start.
     */
    private MultiCondition2 mCondition;

    /**
     * cacheKey is handed to the parent and is the key for every cache, report and InnerParamsUtil
     * lookup made in this class.
     */
    public BasePayCommPresenter(String cacheKey) {
        super(cacheKey);
    }

    /**
     * 查询条件
     */
    private void multiCondition() {
        // Builds a fresh MultiCondition2 whose runnable is the join point of the three queries;
        // when it runs it drops any pending fallback task from mHandler, clears the flags back to
        // 0 and moves on to checkPayResultCountDown.
        PetalPayLogger.logWithTag(TAG, "multiCondition begin", false);
        mCondition = new MultiCondition2(() -> {
            PetalPayLogger.logWithTag(TAG, "multiCondition end", false);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }

            mCondition.flags = 0;
            checkPayResultCountDown();
        });
    }

    /**
     * Marks the order query as done; every terminal order outcome in the combined flow calls it,
     * whether a real success or failure or a synthetic response after giving up.
     */
    private void notifyQueryOrder() {
        mCondition.addFlag(CONDITION_FLAG_QUERY_ORDER);
        // banner和HBM查询未完成时最多再等待1秒
        if (!mCondition.isFlagSet(CONDITION_FLAG_QUERY_BANNER) || !mCondition.isFlagSet(CONDITION_FLAG_QUERY_HBM)) {
            // The delayed task sets both remaining bits whichever one is still missing; the join
            // runnable removes it from mHandler if it runs first.
            mHandler.postDelayed(() -> {
                PetalPayLogger.logWithTag(TAG, "longCallback postDelayed ", false);
                mCondition.addFlag(CONDITION_FLAG_QUERY_BANNER);
                mCondition.addFlag(CONDITION_FLAG_QUERY_HBM);
            }, TIME_OUT_PERIOD_TIME);
        }
    }

    /**
     * Long-poll callback for the REDPACK_SND scene; a success goes to handleQueryResult with a cap
     * of 3 and queryType 0, so any further polling stays on the long query.
     */
    public ResponseCallback<QueryOrderResponse> redPacketLongCallback = new ResponseCallback<QueryOrderResponse>() {
        @Override
        public void onSuccess(QueryOrderResponse queryOrderResponse) {
            baseView.cancelProgress();
            handleQueryResult(queryOrderResponse, 3, 0);
        }

        @Override
        public void onFailed(ErrorMessage errorMessage) {
            String errorCode = errorMessage.getErrorCode();
            String desc = errorMessage.getDesc();
            queryTime++;
            LogUtil3.logError(TAG, "redPacketLongCallback onFailed, errorCode: " + errorCode + ", desc:" + desc
                    + ", queryTime is:" + queryTime, false);

            // On a retry-eligible code the long query repeats while the shared queryTime stays
            // under 3: failures at queryTime 1 and 2 retry, the third falls through to giving up.
            // Code 60001 instead resets the counter and switches to short polling.
            if (ContractNavigator.isRetryQueryNeeded2(errorCode)) {
                if (queryTime < 3) {
                    CheckoutRepository.startLongQueryOrder(getActivity(), mOrderRequest, sceneType,
                            redPacketLongCallback);
                    return;
                }
            } else if ("60001".equals(errorCode)) {
                queryTime = 0;
                CheckoutRepository.startQueryOrder(getActivity(), mOrderRequest, sceneType, redPacketShortCallback);
                return;
            }

            // Giving up builds a PROCESSING response that carries the error code as resultCode;
            // whether or not that code is 000000, handleOrderResp ends in the PROCESSING overtime
            // dialog.
            baseView.cancelProgress();
            queryTime = 0;
            QueryOrderResponse response = getQueryOrderResponse("PROCESSING", errorCode, desc);
            handleOrderResp(response);
        }
    };

    /**
     * Short-poll callback for REDPACK_SND, entered after a 60001 error on the long query; it
     * allows up to 20 attempts on the shared queryTime counter.
     */
    public ResponseCallback<QueryOrderResponse> redPacketShortCallback = new ResponseCallback<QueryOrderResponse>() {
        @Override
        public void onSuccess(QueryOrderResponse queryOrderResponse) {
            PetalPayLogger.logWithTag(TAG, "redPacketShortCallback onSuccess", false);
            baseView.cancelProgress();
            handleQueryResult(queryOrderResponse, 20, 1);
        }

        @Override
        public void onFailed(ErrorMessage errorMessage) {
            String errorCode = errorMessage.getErrorCode();
            String desc = errorMessage.getDesc();
            queryTime++;
            LogUtil3.logError(TAG, "redPacketShortCallback errorCode:" + errorCode + ", queryTime:" + queryTime,
                    false);
            // Every failure, whatever its code, retries until queryTime reaches 20, then ends in
            // the same PROCESSING overtime dialog as the long path.
            if (queryTime < 20) {
                CheckoutRepository.startQueryOrder(getActivity(), mOrderRequest, sceneType, redPacketShortCallback);
            } else {
                baseView.cancelProgress();
                queryTime = 0;
                QueryOrderResponse response = getQueryOrderResponse("PROCESSING", errorCode, desc);
                handleOrderResp(response);
            }
        }
    };

    /**
     * Shared by both REDPACK_SND callbacks; queryTime counts successes too, so successes and
     * failures draw on the same cap. Example with maxTime 3: processing replies at queryTime 1 and
     * 2 query again, while a processing reply at 3 resets the counter and goes to handleOrderResp
     * as it is.
     */
    private void handleQueryResult(QueryOrderResponse queryOrderResponse, int maxTime, int queryType) {
        queryTime++;
        PetalPayLogger.logWithTag(TAG, "handleQueryResult orderstatus:" + queryOrderResponse.getOrderStatus()
                + " and querytime:" + queryTime, false);

        String orderStatus = queryOrderResponse.getOrderStatus();
        if ("SUCC".equals(orderStatus)) {
            handleOrderResp(queryOrderResponse);
            return;
        } else if ("FAIL".equals(orderStatus)) {
            queryTime = 0;
            // A missing extension is replaced by an empty one so its getters can be read. A
            // change-pay-type instruction goes to changePayTypePreProcess with the display
            // message, order result code and operation extension; any other FAIL is shown through
            // handleOrderResp.
            OrderResultExtend orderResultExtend = queryOrderResponse.getOrderResultExtend();
            if (orderResultExtend == null) {
                LogUtil3.logError(TAG, "orderResultExtend is null", false);
                orderResultExtend = new OrderResultExtend();
            }
            reportLongQueryFailed(orderResultExtend);

            String nextOperType = orderResultExtend.getNextOperType();
            String nextOperation = orderResultExtend.getNextOperation();
            if (OperationUtils.isChangePayTypeOperation(nextOperType, nextOperation)) {
                String displayMsg = orderResultExtend.getDisplayMsg();
                String retCode = queryOrderResponse.getOrderResultCode();
                String nextParamDesc = orderResultExtend.getNextOperationExtend();
                changePayTypePreProcess(displayMsg, retCode, nextParamDesc);
            } else {
                handleOrderResp(queryOrderResponse);
            }

        } else if (OperationUtils.PROCESSING_STATUSES.contains(orderStatus) && queryTime < maxTime) {
            // Still processing and under the cap: queryType 0 re-issues the long query and 1 the
            // short one, so each callback keeps polling with its own method. Any other status, or
            // the cap reached, resets the counter and is handled as final.
            if (queryType == 0) {
                CheckoutRepository.startLongQueryOrder(getActivity(), mOrderRequest, sceneType,
                    redPacketLongCallback);
            } else {
                CheckoutRepository.startQueryOrder(getActivity(), mOrderRequest, sceneType, redPacketShortCallback);
            }
        } else {
            queryTime = 0;
            handleOrderResp(queryOrderResponse);
        }
    }

    /**
     * Maps a REDPACK_SND order response to the next step after reporting payment time: a
     * resultCode other than 000000 or an empty status shows the overtime dialog as PROCESSING,
     * SUCC continues to the sign-order query, FAIL shows the reason from
     * ContractNavigator.obtainFailReason, and any other status is PROCESSING overtime.
     */
    private void handleOrderResp(QueryOrderResponse queryOrderResponse) {
        String displayMsg;
        String orderStatus = queryOrderResponse.getOrderStatus();
        String resultCode = queryOrderResponse.getResultCode();
        PetalPayLogger.logWithTag(TAG, "come in handleOrderResp, payResult status:" + orderStatus + " resultCode:"
                + resultCode, false);
        ReportUtil2.reportPaymentTime(cacheKey);
        if (!"000000".equals(resultCode) || TextUtils.isEmpty(orderStatus)) {
            displayMsg = getActivity().getResources().getString(R.string.petalpay_result_overtime);
            showErrorMsgDialog("PROCESSING", displayMsg, queryOrderResponse);
            return;
        }

        if ("SUCC".equals(orderStatus)) {
            querySignOrderStatus();
        } else if ("FAIL".equals(orderStatus)) {
            displayMsg = ContractNavigator.obtainFailReason(getActivity(), queryOrderResponse);
            showErrorMsgDialog("FAIL", displayMsg, queryOrderResponse);
        } else {
            displayMsg = getActivity().getResources().getString(R.string.petalpay_result_overtime);
            showErrorMsgDialog("PROCESSING", displayMsg, queryOrderResponse);
        }
    }

    /**
     * Second query after a SUCC order, keyed by sysTransOrderNo; its success finishes the activity
     * through assemblePayResult and its failure shows an error dialog. Without a network it shows
     * the 61001 dialog with the network-error text and sends no request.
     */
    private void querySignOrderStatus() {
        PetalPayLogger.logWithTag(TAG, "come in querySignOrderStatus", false);
        // 校验sysTransOrderNo不能为空
        if (TextUtils.isEmpty(sysTransOrderNo)) {
            LogUtil3.logError(TAG, "sysTransOrderNo is empty", false);
            setTopViewFinish(false);
            return;
        }

        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            showErrorMsgDialog("61001",
                getActivity().getResources().getString(R.string.petalpay_query_result_by_network_error));
            return;
        }

        QuerySignOrderRequest request = new QuerySignOrderRequest();
        request.setOrderNo(sysTransOrderNo);

        CheckoutRepository.startQuerySignOrder(getActivity(), request, sceneType,
                new ResponseCallback<QuerySignOrderResponse>() {
                    @Override
                    public void onSuccess(QuerySignOrderResponse querySignOrderResponse) {
                        getActivity().cancelProgress();
                        PetalPayLogger.logWithTag(TAG, "querySignOrderStatus onSuccess, status is "
                                + querySignOrderResponse.getOrderStatus(), false);
                        handlerQuerySignOrderResult(querySignOrderResponse);
                    }

                    @Override
                    public void onFailed(ErrorMessage errorMessage) {
                        getActivity().cancelProgress();
                        String errorCode = errorMessage.getErrorCode();
                        LogUtil3.logError(TAG, "querySignOrderStatus onFailed, errorCode is: " + errorCode, false);
                        // obtainQuerySignOrderDisplayMsg picks the text, and the raw error code
                        // becomes the dialog's status.
                        String displayMsg = obtainQuerySignOrderDisplayMsg(errorMessage);
                        showErrorMsgDialog(errorCode, displayMsg);
                    }
                });
    }

    /**
     * Reports the red-packet result-shown event with cacheKey, marks the top view finished, then
     * builds the pay result; assemblePayResult finishes the activity, so this ends the REDPACK_SND
     * flow.
     */
    public void handlerQuerySignOrderResult(@NonNull QuerySignOrderResponse querySignOrderResponse) {
        LinkedHashMap<String, String> reportParams = new LinkedHashMap();
        reportParams.put("key_operation_inner_params", cacheKey);
        ReportUtil2.reportClick("page_result", "event_result_show_redpacket", reportParams);
        setTopViewFinish(true);
        assemblePayResult(querySignOrderResponse);
    }

    /**
     * Builds the PayResult returned to the caller: a null response yields return code 30004 with
     * an unknown-result message, otherwise the response fills the result and its TradeInfo is
     * added as JSON. The exit event is reported with the final code before the activity result is
     * set.
     */
    public void assemblePayResult(QuerySignOrderResponse querySignOrderResponse) {
        PetalPayLogger.logWithTag(TAG, "assemblePayResult", false);

        PayResult result = new PayResult();
        Gson gson = new GsonBuilder().create();

        if (querySignOrderResponse == null) {
            LogUtil3.logError(TAG, "assemblePayResult response is null", false);
            result.setReturnCode("30004");
            result.setReturnMsg("The payment result is unknown");
        } else {
            TradeInfo tradeInfo = querySignOrderResponse.getTradeInfo();
            result = querySignOrderResponse.putQuerySignResponse(result);
            result.setTradeInfo(gson.toJson(tradeInfo));
        }

        reportExitPay(result.getReturnCode(), result.getReturnMsg());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        String data = gson.toJson(result);
        InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);
        // In sandbox mode only the return code and message go back, wrapped in InnerPayResult;
        // otherwise the whole PayResult, TradeInfo JSON included, is serialized. Either way the
        // JSON is stored under the PayResult extra with RESULT_OK.
        if (null != innerParams && innerParams.isSandbox) {
            PetalPayLogger.logWithTag(TAG, "assemblePayResult, callback inner result", false);
            InnerPayResult payResult = new InnerPayResult();
            payResult.setReturnCode(result.getReturnCode());
            payResult.setReturnMsg(result.getReturnMsg());
            data = gson.toJson(payResult);
        }
        bundle.putString("PayResult", data);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

        // Caches for this cacheKey are removed after finish() is requested, so InnerParams for the
        // order cannot be read from CacheStore after this point.
        CacheManager.removeCaches(cacheKey);
    }

    /**
     * Sends two reports for leaving payment: a ReportEvent2 whose sceneResult is 0 when retCode is
     * "0" and 2 for any other code, null included, and a click event carrying the code and
     * cacheKey.
     */
    public void reportExitPay(String retCode, String retMsg) {
        String eventResult = "0";
        if (!"0".equals(retCode)) {
            eventResult = "2";
        }
        ReportEvent2 biEvent = new ReportEvent2();
        biEvent.eventType = null;
        biEvent.eventId = "PetalPay_exit_pay";
        biEvent.startTime = 0L;
        biEvent.eventSubType = retMsg;
        biEvent.eventGroup = retCode;
        biEvent.delayTotal = null;
        biEvent.transactionId = null;
        biEvent.sceneResult = eventResult;
        biEvent.openType = null;
        ReportEvent2.setSuccess(biEvent, true);
        biEvent.sceneId = "scene_petal_checkout_paying";
        biEvent.transactionId = null;
        biEvent.payType = null;
        biEvent.startTime = 0L;
        biEvent.innerParamsString = cacheKey;
        biEvent.innerParams = null;
        biEvent.duration = 0L;
        biEvent.result = retCode;
        biEvent.report();
        LinkedHashMap<String, String> reportParamsClick = new LinkedHashMap();
        reportParamsClick.put("returnCode", retCode);
        reportParamsClick.put("key_operation_inner_params", cacheKey);
        ReportUtil2.reportClick("page_cashier", "event_cashier_exit_pay", reportParamsClick);
    }

    /**
     * Picks the dialog text for a failed sign-order query in priority order: code 61001 gives the
     * network-timeout text; otherwise a non-empty displayMsg from the result extension, then a
     * non-empty description, then the generic overtime text. Example: code 12345 with no extension
     * and desc "busy" yields "busy".
     */
    private String obtainQuerySignOrderDisplayMsg(ErrorMessage errorMessage) {
        String displayMsg;
        if ("61001".equals(errorMessage.getErrorCode())) {
            return getActivity().getResources().getString(R.string.petalpay_query_result_by_network_timeout);
        } else {
            if (errorMessage.getResultExtend() != null) {
                displayMsg = errorMessage.getResultExtend().getDisplayMsg();
            } else {
                displayMsg = "";
            }
            return TextUtils.isEmpty(displayMsg) ? (TextUtils.isEmpty(errorMessage.getDesc())
                    ? getActivity().getResources().getString(R.string.petalpay_result_overtime)
                    : errorMessage.getDesc()) : displayMsg;
        }
    }

    @Override
    public void queryOrderStatus(String orderId) {
        // Entry point of the result stage. sysTransOrderNo is stored before the empty check, so
        // querySignOrderStatus later reads the same value; an empty id marks the top view
        // unfinished and starts no query.
        super.queryOrderStatus(orderId);
        sysTransOrderNo = orderId;
        PetalPayLogger.logWithTag(TAG, "come in queryOrderStatus, sceneType is " + sceneType, false);

        if (TextUtils.isEmpty(orderId)) {
            LogUtil3.logError(TAG, "sysTransOrderNo is empty", false);
            setTopViewFinish(false);
            return;
        }

        // Both timers start here: the service start time for reports and mQueryStartTime for each
        // query's elapsed time.
        ReportUtil2.setServiceStartTime(cacheKey, System.currentTimeMillis());

        mQueryStartTime = System.currentTimeMillis();
        // One request object is reused by every retry in all four order callbacks.
        mOrderRequest = new QueryOrderRequest();
        mOrderRequest.setOrderNo(orderId);

        // The coupon-banner request runs in both scenes and outside the flag join; its
        // BannerCouponCallback receives only cacheKey, so its result does not feed mCondition.
        requestBannerCouponInfo();

        // REDPACK_SND uses only the red-packet callbacks and never builds mCondition; other scenes
        // build the join first, because startBannerQuery and queryBusinessMessage can call addFlag
        // synchronously when they skip their request.
        if (TextUtils.equals("REDPACK_SND", sceneType)) {
            CheckoutRepository.startLongQueryOrder(getActivity(), mOrderRequest, sceneType, redPacketLongCallback);
        } else {
            multiCondition();
            PetalPayLogger.logWithTag(TAG, "come in combine task: query orderStatus and banner info", false);
            CheckoutRepository.startLongQueryOrder(getActivity(), mOrderRequest, sceneType, longCallback);
            startBannerQuery();
            queryBusinessMessage();
        }
    }

    /**
     * Sends the coupon-banner request with a fresh random session key: the key is hex-encoded,
     * encrypted with CryptoUtil2.encryptSessionKey for the server, and used as the SM4 key for the
     * terminal JSON. The transaction and combined orders are attached only when present; a null
     * activity logs and sends nothing.
     */
    public void requestBannerCouponInfo() {
        PetalPayLogger.logWithTag(TAG, "start requestBannerCouponInfo", false);
        BasePayActivity activity = getActivity();
        String cacheKey = this.cacheKey;
        if (activity == null) {
            LogUtil3.logError("BannerCouponRequestManager", "requestBannerInfo and activity is null", false);
        } else {
            BannerCouponInfoRequest request = new BannerCouponInfoRequest();
            String sessionKey = HexUtil.b(SecureRandomUtil.generateSecureRandomBytes());
            request.setEnSessionKey(CryptoUtil2.encryptSessionKey(sessionKey));
            request.setTerminal(SmCryptoUtil.encryptWithSm4(sessionKey,
                DeviceInfoManager2.Holder.instance.getTerminalJson(activity, cacheKey)));
            request.setBannerId("PayResultCouponBanner");
            TransactionOrder transactionOrder = InnerParamsUtil.getTransOrder(cacheKey);
            if (transactionOrder != null) {
                request.setTransOrder(transactionOrder);
            }
            CombinedTransactionOrder combinedOrder = InnerParamsUtil.getCombinedTransactionOrder(cacheKey);
            if (combinedOrder != null) {
                request.setCombinedTransOrder(combinedOrder);
            }
            request.setAppId(InnerParamsUtil.getAppId(cacheKey));
            request.setPaymentTools(InnerParamsUtil.getPaymentTools(cacheKey));
            CheckoutRepository.queryBannerInfo(activity, request, new BannerCouponCallback(cacheKey));
        }
    }

    /**
     * Queries the follow list only if the package in INTELLIGENT_PKG_NAME is installed at
     * INTELLIGENT_VERSION_CODE or later; versionCode stays -1 when the package is missing or the
     * lookup throws, which counts as too early. Every outcome, skip, success or failure, sets the
     * follow bit.
     */
    private void queryBusinessMessage() {
        PetalPayLogger.logWithTag(TAG, "queryBusinessMessage.enter", false);
        Context context = getActivity();
        String pkgName = INTELLIGENT_PKG_NAME;
        int versionCode = -1;
        if (context != null && !TextUtils.isEmpty(pkgName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                PetalPayLogger.logWithTag("PackageUtil",
                        "getPkgVersionCode occur exception name is :" + e.getClass().getSimpleName(), false);
            }
        } else {
            LogUtil3.logError("PackageUtil", "getPkgVersionCode but context is null or pkgName is empty", false);
        }
        if (versionCode < INTELLIGENT_VERSION_CODE) {
            PetalPayLogger.logWithTag(TAG, "queryBusinessMessage intelligent version is too early", false);
            mQueryFollowResponse = null;
            mCondition.addFlag(CONDITION_FLAG_QUERY_HBM);
            return;
        }
        QueryFollowRequest request = new QueryFollowRequest();
        request.setMercNo(InnerParamsUtil.getMercNo(cacheKey));
        CheckoutRepository.payResultHbmInfo(getActivity(), request, new ResponseCallback<QueryFollowResponse>() {
            @Override
            public void onSuccess(QueryFollowResponse queryFollowResponse) {
                LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
                stepBuilder.cacheKey = cacheKey;
                stepBuilder.stepName = "petalpay_confirm_hbm_finish";
                stepBuilder.elapsedMillis = System.currentTimeMillis() - mQueryStartTime;
                stepBuilder.sceneDesc = "in payResultHbmInfo, query business message success";
                LaunchStep launchStep = stepBuilder.build();
                ReportEvent2.Builder eventBuilder = new ReportEvent2.Builder();
                eventBuilder.eventType = "0";
                eventBuilder.eventId = "PetalPay_get_hbm_success";
                eventBuilder.eventGroup = "success";
                eventBuilder.eventSubType = "get hbmInfo onSuccess";
                eventBuilder.sceneId = "scene_petal_checkout_paying";
                eventBuilder.sceneResult = "0";
                eventBuilder.resultFlag = false;
                LatencyUtil.logSubFlow(launchStep, eventBuilder, false, false);
                // The response is sorted, filtered and capped before it is stored, and the bit is
                // set afterwards so the join reads the stored value.
                mQueryFollowResponse = getQueryFollowResponse(queryFollowResponse);
                mCondition.addFlag(CONDITION_FLAG_QUERY_HBM);
            }

            @Override
            public void onFailed(ErrorMessage errorMessage) {
                LogUtil3.logError(TAG,
                        "query business message failed ,err = " + errorMessage.getDesc(), false);
                mQueryFollowResponse = null;
                mCondition.addFlag(CONDITION_FLAG_QUERY_HBM);
            }
        });
    }

    /**
     * Sorts the follow list by displayOrder with Collections.sort, where a pair with a null order
     * compares as equal, drops null entries and those with an empty media display name, and keeps
     * at most MAX_FOLLOW_COUNT. Example: valid entries ordered 5, 1, 3, 2, 4 keep 1, 2 and 3. A
     * null response gives null, and a null or empty list is returned unchanged.
     */
    private QueryFollowResponse getQueryFollowResponse(QueryFollowResponse queryFollowResponse) {
        if (queryFollowResponse == null) {
            LogUtil3.logError(TAG, "getQueryFollowResponse.response is null", false);
            return null;
        }
        List<FollowInfo> followList = queryFollowResponse.getFollowList();
        if (ListUtil.isNullOrEmpty(followList)) {
            LogUtil3.logError(TAG, "getQueryFollowResponse.followList is null", false);
            return queryFollowResponse;
        }
        Collections.sort(followList, (o1, o2) -> { // 排序
            if (o1.getDisplayOrder() == null || o2.getDisplayOrder() == null) {
                return 0;
            }
            return o1.getDisplayOrder().compareTo(o2.getDisplayOrder());
        });

        ArrayList<FollowInfo> finalList = new ArrayList<>();
        for (FollowInfo followInfo : followList) { // 过滤无效数据
            if (followInfo == null || TextUtils.isEmpty(followInfo.getMediaDisName())) {
                LogUtil3.logError(TAG, "followInfo is null or getMediaDisName is empty", false);
                continue;
            }
            // The size check comes after the validity check, so invalid entries never take one of
            // the slots.
            if (finalList.size() >= MAX_FOLLOW_COUNT) {
                break;
            }
            finalList.add(followInfo);
        }
        queryFollowResponse.setFollowList(finalList);
        return queryFollowResponse;
    }

    /**
     * Builds the result-banner request from device fields, the merchant number and the selected
     * payment type, each serialized as a JSON string; it returns null if the device JSON cannot be
     * built or mPaymentType is null, and startBannerQuery treats null as a finished banner query.
     */
    private PayResultBannerRequest getPayResultBannerRequest() {
        PayResultBannerRequest bannerRequest = new PayResultBannerRequest();
        bannerRequest.setColumnId("payResultPageBanner");
        JSONObject deviceJson = new JSONObject();
        DeviceInfo deviceInfo = DeviceInfoManager2.Holder.instance.buildDeviceInfo(getActivity(), cacheKey);
        try {
            deviceJson.put("deviceType", deviceInfo.getDeviceType());
            deviceJson.put("deviceModel", deviceInfo.getDeviceModel());
            deviceJson.put("romVersion", deviceInfo.getRomVersion());
        } catch (JSONException e) {
            LogUtil3.logError(TAG, "construct jsonobject failed", false);
            return null;
        }
        bannerRequest.setDeviceInfo(deviceJson.toString());
        MercInfo mercInfo = new MercInfo();
        mercInfo.setMercNo(InnerParamsUtil.getMercNo(cacheKey));
        bannerRequest.setMercInfo(new Gson().toJson(mercInfo));
        PaymentInfo paymentInfo = new PaymentInfo();
        if (mPaymentType == null) {
            LogUtil3.logError(TAG, "getPayResultBanner: get paymenInfo failed", false);
            return null;
        }
        // Bank code, card type and payment tool are copied as they are; the card BIN is null when
        // the card number is null or shorter than six characters, so "12345" gives null and
        // "1234567890" gives "123456".
        paymentInfo.setBankCode(mPaymentType.getBankCode());
        paymentInfo.setCardType(mPaymentType.getCardType());
        paymentInfo.setPaymentTool(mPaymentType.getPaymentTools());
        // 卡BIN取卡号前6位
        paymentInfo.setCardBin(mPaymentType.getCardNo() != null && mPaymentType.getCardNo().length() >= 6
                ? mPaymentType.getCardNo().substring(0, 6) : null);
        bannerRequest.setPaymentInfo(new Gson().toJson(paymentInfo));
        return bannerRequest;
    }

    /**
     * Runs the banner query; success stores the response and failure clears it, and both set the
     * banner bit. startTime is only used to log the span of a failed request.
     */
    public void startBannerQuery() {
        PayResultBannerRequest bannerRequest = getPayResultBannerRequest();
        if (bannerRequest == null) {
            LogUtil3.logError(TAG, "construct bannner request body failed,return", false);
            mCondition.addFlag(CONDITION_FLAG_QUERY_BANNER);
            return;
        }
        final long startTime = System.currentTimeMillis();
        CheckoutRepository.payResultBanner(getActivity(), bannerRequest,
                new ResponseCallback<PayResultBannerResponse>() {
                    @Override
                    public void onSuccess(PayResultBannerResponse payResultBannerResponse) {
                        LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
                        stepBuilder.cacheKey = cacheKey;
                        stepBuilder.stepName = "petalpay_confirm_get_banner_finish";
                        stepBuilder.elapsedMillis = System.currentTimeMillis() - mQueryStartTime;
                        stepBuilder.sceneDesc = "query banner info success";
                        LaunchStep launchStep = stepBuilder.build();
                        ReportEvent2.Builder eventBuilder = new ReportEvent2.Builder();
                        eventBuilder.eventType = "0";
                        eventBuilder.eventId = "PetalPay_get_banner_success";
                        eventBuilder.eventGroup = "success";
                        eventBuilder.eventSubType = "query banner info success";
                        eventBuilder.sceneId = "scene_petal_checkout_paying";
                        eventBuilder.sceneResult = "0";
                        eventBuilder.resultFlag = false;
                        LatencyUtil.logSubFlow(launchStep, eventBuilder, false, false);
                        bannerResponse = payResultBannerResponse;
                        mCondition.addFlag(CONDITION_FLAG_QUERY_BANNER);
                    }

                    @Override
                    public void onFailed(ErrorMessage errorMessage) {
                        final long endTime = System.currentTimeMillis();
                        LogUtil3.logError(TAG, "the startTime and endTime is " + startTime + "   " + endTime, false);
                        LogUtil3.logError(TAG, "get banner info failed; errorCode is " + errorMessage.getDesc(),
                                false);
                        bannerResponse = null;
                        mCondition.addFlag(CONDITION_FLAG_QUERY_BANNER);
                    }
                });
    }

    /**
     * Long-poll callback for the combined flow. Success records elapsed time, stores the response
     * and sets isOrderQuerySuccess before dealQueryResult decides whether to poll again under a
     * cap of 3.
     */
    public ResponseCallback<QueryOrderResponse> longCallback = new ResponseCallback<QueryOrderResponse>() {
        @Override
        public void onSuccess(QueryOrderResponse responseOrderResponse) {
            PetalPayLogger.logWithTag(TAG,
                    "longCallback onSuccess, orderStatus is " + responseOrderResponse.getOrderStatus(), false);

            LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
            stepBuilder.cacheKey = cacheKey;
            stepBuilder.stepName = "petalpay_confirm_long_query_finish";
            stepBuilder.elapsedMillis = System.currentTimeMillis() - mQueryStartTime;
            stepBuilder.sceneDesc = "in longCallback with orderStatus: " + responseOrderResponse.getOrderStatus();
            LaunchStep launchStep = stepBuilder.build();
            ReportEvent2.Builder eventBuilder = new ReportEvent2.Builder();
            eventBuilder.eventType = "0";
            eventBuilder.eventId = "PetalPay_long_query_of_pay";
            eventBuilder.eventGroup = "success";
            eventBuilder.eventSubType = "longQuery onSuccess";
            eventBuilder.sceneId = "scene_petal_checkout_paying";
            eventBuilder.sceneResult = "0";
            eventBuilder.resultFlag = false;
            LatencyUtil.logSubFlow(launchStep, eventBuilder, false, false);
            isOrderQuerySuccess = true;
            orderResponse = responseOrderResponse;

            dealQueryResult(responseOrderResponse, 3, 0);
        }

        @Override
        public void onFailed(ErrorMessage errorMessage) {
            String errorCode = errorMessage.getErrorCode();
            String desc = errorMessage.getDesc();
            queryTime++;
            isOrderQuerySuccess = false;
            LogUtil3.logError(TAG, "longCallback onFailed, errorCode is: " + errorCode + " querytime is:" + queryTime,
                    false);

            // 该错误码可以长轮询
            if (ContractNavigator.isRetryQueryNeeded2(errorCode)) {
                // queryTime counts successes and failures together; once retries reach 3 the
                // counter is reset and the order bit is set with a synthetic TRX_PROCESSING
                // response carrying the error code.
                if (queryTime < 3) {
                    CheckoutRepository.startLongQueryOrder(getActivity(), mOrderRequest, sceneType, longCallback);
                } else {
                    queryTime = 0;
                    orderResponse = getQueryOrderResponse("TRX_PROCESSING", errorCode, desc);
                    notifyQueryOrder();
                }
            } else if ("60001".equals(errorCode)) { // 此错误码进行短轮询
                // The short poll starts from a zero counter, so it gets its full 20 attempts.
                queryTime = 0;
                CheckoutRepository.startQueryOrder(getActivity(), mOrderRequest, sceneType, callback);
            } else {
                // Any other code ends polling at once with a synthetic TRX_PROCESSING response.
                LogUtil3.logError(TAG, "queryLongCallback errorCode:" + errorCode + " desc:" + desc, false);
                queryTime = 0;
                orderResponse = getQueryOrderResponse("TRX_PROCESSING", errorCode, desc);
                notifyQueryOrder();
            }
        }
    };

    /**
     * Short-poll callback for the combined flow, entered after a 60001 long-poll error; success
     * goes to dealQueryResult with a cap of 20, and failures retry until queryTime reaches 20.
     */
    public ResponseCallback<QueryOrderResponse> callback = new ResponseCallback<QueryOrderResponse>() {
        @Override
        public void onSuccess(QueryOrderResponse responseOrderResponse) {
            isOrderQuerySuccess = true;
            orderResponse = responseOrderResponse;
            dealQueryResult(responseOrderResponse, 20, 1);
        }

        @Override
        public void onFailed(ErrorMessage errorMessage) {
            isOrderQuerySuccess = false;
            String errorCode = errorMessage.getErrorCode();
            String desc = errorMessage.getDesc();
            queryTime++;
            LogUtil3.logError(TAG, "queryOrderCallback errorCode:" + errorCode + " queryTime:" + queryTime, false);
            if (queryTime < 20) {
                CheckoutRepository.startQueryOrder(getActivity(), mOrderRequest, sceneType, callback);
            } else {
                queryTime = 0;
                orderResponse = getQueryOrderResponse("TRX_PROCESSING", errorCode, desc);
                notifyQueryOrder();
            }
        }
    };

    /**
     * Builds an order response with only status, result code and description set; the give-up
     * paths pass the error code as resultCode, which handleOrderResp and handlePayResult compare
     * with 000000.
     */
    public QueryOrderResponse getQueryOrderResponse(String orderStatus, String buzCode, String desc) {
        QueryOrderResponse queryOrderResponse = new QueryOrderResponse();
        queryOrderResponse.setOrderStatus(orderStatus);
        queryOrderResponse.setResultCode(buzCode);
        queryOrderResponse.setResultDesc(desc);
        return queryOrderResponse;
    }

    /**
     * 查询结果
     */
    private void dealQueryResult(QueryOrderResponse queryOrderResponse, int maxTime,
            int queryType) {
        // queryTime rises before the checks. TRX_SUCCESS sets the order bit and closes the verify
        // view; TRX_FAILED sets the bit and checkPayResultCountDown later resets the counter; a
        // processing status below maxTime re-queries through the matching callback and sets no
        // bit; anything else, or the cap reached, resets the counter and sets the bit. Example
        // with maxTime 3: processing replies at 1 and 2 poll again, the one at 3 is final.
        queryTime++;
        PetalPayLogger.logWithTag(TAG, "dealQueryResult orderstatus:" + queryOrderResponse.getOrderStatus()
                + " and querytime:" + queryTime, false);

        String orderStatus = queryOrderResponse.getOrderStatus();
        if ("TRX_SUCCESS".equals(orderStatus)) {
            notifyQueryOrder();
            finishVerifyView(true);
            return;
        }
        if (!"TRX_FAILED".equals(orderStatus)) {
            if (OperationUtils.isProcessingStatus(orderStatus) && queryTime < maxTime) {
                if (queryType == 0) {
                    CheckoutRepository.startLongQueryOrder(getActivity(), mOrderRequest, sceneType, longCallback);
                } else {
                    CheckoutRepository.startQueryOrder(getActivity(), mOrderRequest, sceneType, callback);
                }
                return;
            }
            queryTime = 0;
        }
        notifyQueryOrder();
    }

    /**
     * Runs from the join runnable and chooses the final action from orderResponse. A TRX_FAILED
     * reply from a successful query may turn into a payment-type change or a card binding; every
     * other case, including a failed query with its synthetic response, goes to handlePayResult
     * with the stored banner and follow responses.
     */
    public void checkPayResultCountDown() {
        ReportUtil2.reportPaymentTime(cacheKey);
        PetalPayLogger.logWithTag(TAG, "checkPayResultCountDown enter enter cancelProcess", false);
        if (isOrderQuerySuccess) {
            String orderStatus = orderResponse.getOrderStatus();
            if ("TRX_SUCCESS".equals(orderStatus)) {
                handlePayResult(orderResponse, sysTransOrderNo, bannerResponse, mQueryFollowResponse);
                return;
            } else if ("TRX_FAILED".equals(orderStatus)) {
                queryTime = 0;
                OrderResultExtend orderResultExtend = orderResponse.getOrderResultExtend();
                if (orderResultExtend == null) {
                    LogUtil3.logError(TAG, "orderResultExtend is null", false);
                    orderResultExtend = new OrderResultExtend();
                }
                reportLongQueryFailed(orderResultExtend);

                String nextOperType = orderResultExtend.getNextOperType();
                String nextOperation = orderResultExtend.getNextOperation();
                if (OperationUtils.isChangePayTypeOperation(nextOperType, nextOperation)) {
                    String displayMsg = orderResultExtend.getDisplayMsg();
                    String retCode = orderResponse.getOrderResultCode();
                    String nextParamDesc = orderResultExtend.getNextOperationExtend();
                    changePayTypePreProcess(displayMsg, retCode, nextParamDesc);
                    return;
                } else if (TextUtils.equals(nextOperType, "OtherOper")
                        && TextUtils.equals(nextOperation, "BindCard")) {
                    bindCardWhenOrderFailed(false);
                    return;
                }
            }
        }
        handlePayResult(orderResponse, sysTransOrderNo, bannerResponse, mQueryFollowResponse);
    }

    /**
     * With isForce or no selected payment type the failed order is shown through handlePayResult;
     * otherwise the top view is marked unfinished, progress is dismissed and
     * doBindCardWhenOrderFailed runs.
     */
    public void bindCardWhenOrderFailed(boolean isForce) {
        PaymentType paymentType = PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(cacheKey);
        if (isForce || paymentType == null) {
            handlePayResult(orderResponse, sysTransOrderNo, bannerResponse, mQueryFollowResponse);
            return;
        } else {
            setTopViewFinish(false);
            baseView.cancelProgress();
            doBindCardWhenOrderFailed();
        }
    }

    /**
     * Empty in this class; bindCardWhenOrderFailed calls it after dismissing progress, and a
     * subclass can override it.
     */
    public void doBindCardWhenOrderFailed() {
    }

    /**
     * Final branch of the combined flow. After a latency report measured from LatencyUtil's last
     * update time, a resultCode other than 000000 or an empty status shows the overtime dialog as
     * TRX_PROCESSING; TRX_SUCCESS runs the guide chain and then the result page; TRX_FAILED shows
     * the fail reason; any other status shows the overtime text.
     */
    private void handlePayResult(@NonNull QueryOrderResponse queryOrderResponse, String sysOrderNo,
            PayResultBannerResponse bannerResponse, QueryFollowResponse queryFollowResponse) {
        PetalPayLogger.logWithTag(TAG, "onShowPayResult", false);
        String resultCode = queryOrderResponse.getResultCode();
        String orderStatus = queryOrderResponse.getOrderStatus();
        LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
        stepBuilder.cacheKey = cacheKey;
        stepBuilder.stepName = "petalpay_handle_pay_result";
        stepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
        stepBuilder.sceneDesc = "in handlePayResult with resultCode: " + resultCode
                + ", orderStatus: " + orderStatus;
        LaunchStep launchStep = stepBuilder.build();
        ReportEvent2.Builder eventBuilder = new ReportEvent2.Builder();
        eventBuilder.eventType = "0";
        eventBuilder.eventId = "PetalPay_handle_pay_result";
        eventBuilder.eventGroup = "success";
        eventBuilder.eventSubType = "handle pay result";
        eventBuilder.sceneId = "scene_petal_checkout_paying";
        eventBuilder.sceneResult = "0";
        eventBuilder.resultFlag = false;
        LatencyUtil.logSubFlow(launchStep, eventBuilder, false, false);
        // Strings here come from the context held by ContextHolder2 rather than from the activity.
        Context context = ContextHolder2.Holder.INSTANCE.context;
        String displayMsg = context.getString(R.string.petalpay_result_overtime);
        String errorStatus = "TRX_PROCESSING";
        if (!"000000".equals(resultCode) || TextUtils.isEmpty(orderStatus)) {
            showErrorMsgDialog(errorStatus, displayMsg, queryOrderResponse);
            return;
        }

        if ("TRX_SUCCESS".equals(orderStatus)) {
            setTopViewFinish(true);
            getActivity().cancelProgress();
            // The guide parameters go into this bundle before the chain starts, and
            // showPayResultPage copies it into the result-page intent.
            Bundle bundle = new Bundle();
            appendGuideDialogParams(queryOrderResponse, bundle);
            showSetPwdDialog(() -> showPayResultPage(sysOrderNo, queryOrderResponse, bannerResponse, queryFollowResponse,
                bundle));
            return;
        } else {
            if ("TRX_FAILED".equals(orderStatus)) {
                displayMsg = ContractNavigator.obtainFailReason(context, queryOrderResponse);
                errorStatus = "TRX_FAILED";
            } else {
                displayMsg = context.getString(R.string.petalpay_result_overtime);
            }
            showErrorMsgDialog(errorStatus, displayMsg, queryOrderResponse);
        }
    }

    /**
     * Adds tenThousandLimitFlag only when user info is present, always adds jumpResetPassword from
     * isFaceAuthType, and updates the guide parameters stored for cacheKey.
     */
    private void appendGuideDialogParams(@NonNull QueryOrderResponse queryOrderResponse, Bundle bundle) {
        // 引导框校验参数
        UserInfo userInfo = queryOrderResponse.getUserInfo();
        if (userInfo != null) {
            bundle.putBoolean("tenThousandLimitFlag", userInfo.isTenThousandLimitFlag());
        }
        bundle.putBoolean("jumpResetPassword", isFaceAuthType());

        ContractNavigator.updateGuideParam(cacheKey, queryOrderResponse);
    }

    /**
     * Builds a chain of GuideToastInterceptor then SetPwdInterceptor, both given cacheKey and the
     * activity, and starts it by calling the first interceptor; finishRunnable only runs from the
     * chain's finishCallback, so the result page opens when the chain reaches that callback.
     */
    private void showSetPwdDialog(Runnable finishRunnable) {
        String result = getActivity().getResources().getString(R.string.petalpay_result_successed);

        InterceptorChain chain = new InterceptorChain<>();
        GuideToastInterceptor guideToastInterceptor = new GuideToastInterceptor(cacheKey, getActivity());
        chain.interceptors.add(guideToastInterceptor);
        SetPwdInterceptor setPwdInterceptor = new SetPwdInterceptor(cacheKey, getActivity(), result);
        chain.interceptors.add(setPwdInterceptor);
        chain.finishCallback = () -> {
            PetalPayLogger.logWithTag(TAG, "showSetPwd chain finish", false);
            finishRunnable.run();
        };
        // The index must be 0 before the first call, since the first interceptor is fetched by
        // that index.
        chain.index.set(0);
        if (!ListUtil.isNullOrEmpty(chain.interceptors)) {
            ((Interceptor2) chain.interceptors.get(chain.index.get())).intercept(chain);
        }
    }

    /**
     * Builds the PayResultActivity intent from the guide bundle, order amount, currency, summary,
     * order number, promotion and pre-sign JSON, voucher total, withhold status, small-password
     * link and text, the cache key, a copied banner model and the follow list.
     */
    public void showPayResultPage(String sysOrderNo, @NonNull QueryOrderResponse queryOrderResponse,
            PayResultBannerResponse bannerResponse, QueryFollowResponse queryFollowResponse, Bundle bundle) {
        String signWithholdStatus = queryOrderResponse.getSignWithholdStatus();
        PromotionResult promotionResult = queryOrderResponse.getPromotionResult();
        PreSignInfo preSignInfo = queryOrderResponse.getPreSignInfo();
        Gson gson = new GsonBuilder().create();
        ReportUtil2.reportEventWithParams("PetalPay_show_pay_result", "start", "", null);
        Intent intent = new Intent(getActivity(), PayResultActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        String cacheKey = this.cacheKey;
        getActivity();
        String currency = InnerParamsUtil.getCurrency(cacheKey);
        long paymentAmount = InnerParamsUtil.getTotalAmount(cacheKey);
        String orderSummary = InnerParamsUtil.getTradeSummary(cacheKey);
        // Voucher total: for each selected promotion the matching coupon in the selected payment
        // type's coupon list is looked up and its amount added. Example: two promotions matched to
        // coupons of 300 and 200 give 500. No promotions, no payment type or no coupons leave it
        // at 0.
        long voucherAmount = 0L;
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("PromotionManager", "getVoucherCouponAmount, cacheKey is empty", false);
        } else {
            PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
            List<PromotionInterface> selPromotionList = payTypeManager.getCurrentSelectPromotions(cacheKey);
            PaymentType paymentType = payTypeManager.getSelectedPaymentType(cacheKey);
            if (!ListUtil.isNullOrEmpty(selPromotionList) && paymentType != null) {
                List<CouponInfo> couponInfos = paymentType.getCouponInfo();
                if (!ListUtil.isNullOrEmpty(couponInfos)) {
                    for (PromotionInterface promotion : selPromotionList) {
                        voucherAmount = CouponAmountUtil.getCouponAmount(
                            CouponAmountUtil.matchCoupon(couponInfos, null, promotion)) + voucherAmount;
                    }
                } else {
                    PetalPayLogger.logWithTag("PromotionManager", "in getVoucherCouponAmount(), couponInfos empty",
                        false);
                }
            } else {
                PetalPayLogger.logWithTag("PromotionManager",
                    "getVoucherCouponAmount, selPromotionList or paymentType null or empty", false);
            }
        }
        PetalPayLogger.log("InnerParamsUtil", "in assemblePayResultInfo(), voucherAmount: " + voucherAmount);

        // The small-password link and text come from the MANAGE_SMALL_PWD recommended action; both
        // stay null when it is absent.
        RecAction payActionInfo = ContractNavigator.getRecAction("MANAGE_SMALL_PWD", queryOrderResponse);
        String smallPwdFreeManagerUrl = null;
        String smallPwdFreeManagerStr = null;
        if (payActionInfo != null) {
            smallPwdFreeManagerUrl = payActionInfo.getUrl();
            smallPwdFreeManagerStr = payActionInfo.getShowMsg();
        }

        String promotionResultStr = null;
        if (promotionResult != null) {
            promotionResultStr = gson.toJson(promotionResult);
        }

        String iapPreSignInfo = null;
        if (preSignInfo != null) {
            iapPreSignInfo = gson.toJson(preSignInfo);
        }

        Bundle bundleTemp = new Bundle();
        bundleTemp.putLong("EXTRA_AMOUNT", paymentAmount);
        bundleTemp.putString("EXTRA_CURRENCY", currency);
        bundleTemp.putString("EXTRA_SUMMARY", orderSummary);
        bundleTemp.putString("EXTRA_SYSORDERNO", sysOrderNo);
        bundleTemp.putString("EXTRA_PROMOTION_RESULT", promotionResultStr);
        bundleTemp.putLong("EXTRA_COUPON_AMOUNT", voucherAmount);
        bundleTemp.putString("signWithholdStatus", signWithholdStatus);
        bundleTemp.putString("smallPwdFreeManagerStr", smallPwdFreeManagerStr);
        bundleTemp.putString("smallPwdFreeManagerUrl", smallPwdFreeManagerUrl);
        bundleTemp.putString("addIapPreSignInfo", iapPreSignInfo);
        intent.putExtras(bundleTemp);
        intent.putExtra("key_cache_data", cacheKey);
        // append the banner content
        BannerModel mBannerModel = null;
        // The banner model is copied field by field into new objects; a response without
        // columnInfo, or with no page elements, leaves the model null, and the null model is still
        // put as the payResultBanner extra.
        if (bannerResponse != null) {
            com.huawei.petalpay.checkout.request.payresultbanner.resp.ColumnInfo columnInfo =
                bannerResponse.getColumnInfo();
            if (columnInfo == null) {
                LogUtil3.logError("q3", "return data exclude columnInfo", false);
            } else {
                mBannerModel = new BannerModel();
                ColumnInfo columninfo = new ColumnInfo();
                columninfo.setDetailInfo(columnInfo.getDetailInfo());
                columninfo.setId(columnInfo.getId());
                columninfo.setStatus(columnInfo.getStatus());
                mBannerModel.setColumnInfo(columninfo);

                List<com.huawei.petalpay.checkout.request.payresultbanner.resp.PageElement> elementList =
                    bannerResponse.getPageElementList();
                if (elementList == null || elementList.size() == 0) {
                    LogUtil3.logError("q3", "return data exclude page data", false);
                    mBannerModel = null;
                } else {
                    ArrayList<PageElement> pageElementList = new ArrayList<>();
                    for (com.huawei.petalpay.checkout.request.payresultbanner.resp.PageElement ele : elementList) {
                        PageElement temp = new PageElement();
                        temp.setDetailInfo(ele.getDetailInfo());
                        temp.setSeq(ele.getSeq());
                        temp.setStatus(ele.getStatus());
                        pageElementList.add(temp);
                    }
                    mBannerModel.setPageElementList(pageElementList);
                    mBannerModel.setTimeStamp(bannerResponse.getTimeStamp());
                }
            }
        }
        intent.putExtra("payResultBanner", mBannerModel);

        // append HBM content
        if (queryFollowResponse != null && queryFollowResponse.getFollowList() != null) {
            ArrayList<FollowInfo> followInfoList = new ArrayList<>(queryFollowResponse.getFollowList());
            HbmModel hbmModel = new HbmModel();
            hbmModel.setFollowInfos(followInfoList);
            intent.putExtra("payResultHBM", hbmModel);
        }

        showResultPage(intent);
    }

    /**
     * Starts the result page with request code 51224, so the activity's onActivityResult receives
     * its reply under that code.
     */
    public void showResultPage(@NonNull Intent intent) {
        getActivity().startActivityForResult(intent, 51224);
    }
}
