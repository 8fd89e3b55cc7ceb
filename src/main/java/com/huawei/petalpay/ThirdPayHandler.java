/*
 * Drives a third-party payment from the pay order through order-status polling and reports each
 * outcome to a PayResultListener. startPayOrder builds an encrypted CropPayOrderRequest and sends
 * it, and payCallback resends it on replay errors. handlePaymentSucceed then stores the returned
 * rstToken and passes the tn from the submit body to the Huawei Pay or UnionPay launcher. The
 * short query, the long query and, after error 60001, the normal query all share queryRequest and
 * the single counter queryTimes, so a query starter must run before any callback reissues
 * queryRequest. A query chain that stops retrying ends in handleQueryResult, which resets
 * queryTimes and reports success or failure.
 */
package com.huawei.petalpay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.view.BasePayActivity;
import com.huawei.petalpay.checkout.pay.view.IBasePayView;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.base.ResultExtend;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.common.NextJumpInfo;
import com.huawei.petalpay.checkout.request.common.SubmitBody;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.croppayorder.req.CropPayOrderRequest;
import com.huawei.petalpay.checkout.request.croppayorder.resp.CropPayOrderResponse;
import com.huawei.petalpay.checkout.request.cropqueryorder.req.CropQueryOrderRequest;
import com.huawei.petalpay.checkout.request.payorder.req.MixPaymentType;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.checkout.request.querysignorder.resp.QuerySignOrderResponse;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.secure.android.common.util.HexUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三方支付业务逻辑处理类
 */
public final class ThirdPayHandler implements PayResultListener {
    /**
     * Pause between short-query attempts; the long and normal query retries are reissued at once
     * without it.
     */
    private static final long QUERY_DELAY = 1000L;

    /**
     * Short query limit: results 1 and 2 schedule another request, and the third goes to
     * handleQueryResult, so at most three requests run.
     */
    private static final int MAX_SHORT_QUERY_TIMES = 3;

    private static final int MAX_LONG_QUERY_TIMES = 3;

    /**
     * Limit for the normal query reached after a long query fails with 60001; queryTimes is reset
     * to 0 before that switch, allowing up to 20 requests.
     */
    private static final int MAX_LONG_QUERY_TIMES_NEW = 20;

    /**
     * Bound to the main looper, so delayed short-query retries run on the UI thread, and
     * shortQueryThirdOrderStatus can cancel them in one call.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public String cacheKey;

    /**
     * Set by handlePaymentSucceed from the pay response, copied into each new query request, and
     * passed to the listener on a successful query.
     */
    public String rstToken;

    public IBasePayView payView;

    public PayResultListener resultListener;

    public String sysTransOrderNo;

    /**
     * Code last sent to dispatchThirdOrderQueryFailed, taken from the response or derived in
     * handleQueryResult.
     */
    public String orderResultCode = "";

    /**
     * Attempt counter shared by all query callbacks; handleQueryResult resets it to 0, and so does
     * the switch to the normal query on 60001.
     */
    public int queryTimes = 0;

    /**
     * Reused by every retry, so each repeat carries the order number and token given when the
     * chain started.
     */
    public CropQueryOrderRequest queryRequest;

    /**
     * Kept so payCallback can resend the same request, with the same encrypted session key, after
     * a replay error.
     */
    public CropPayOrderRequest pendingPayRequest;

    /**
     * Consecutive pay-order failures; reset on success and when the failure is finally reported.
     */
    public int failedRetryCount;

    /**
     * Queries the sign order once, using the token argument rather than the rstToken field. There
     * is no retry, and both outcomes cancel the progress and forward a QuerySignOrderResponse.
     */
    @Override
    public void queryThirdSignOrderStatus(@NonNull String transOrderNo, @NonNull String rstToken) {
        PetalPayLogger.logWithTag("ThirdPayImpl", "come in queryThirdSignOrderStatus", false);
        CropQueryOrderRequest request = new CropQueryOrderRequest();
        request.setSysTransOrderNo(transOrderNo);
        request.setMercNo(InnerParamsUtil.getMercNo(cacheKey));
        request.setRstToken(rstToken);
        CheckoutRepository.startCorpQuerySignOrder(getActivity(), request, new ResponseCallback() {
            @Override
            public void onFailed(ErrorMessage errorMessage) {
                String errorCode = errorMessage.getErrorCode();
                LogUtil3.logError("ThirdPayImpl", "queryThirdSignOrderStatus onFailed, errorCode is: "+errorCode, false);
                String desc = errorMessage.getDesc();
                getActivity().cancelProgress();
                // A failure has no response body, so one is built from the error code and
                // description, letting the listener handle both outcomes through
                // dispatchThirdSignOrderResult.
                QuerySignOrderResponse failedResp = new QuerySignOrderResponse();
                failedResp.setResultCode(errorCode);
                failedResp.setResultDesc(desc);
                if (resultListener != null) {
                    resultListener.dispatchThirdSignOrderResult(failedResp);
                }
            }

            @Override
            public void onSuccess(Object response) {
                QuerySignOrderResponse respEntity = (QuerySignOrderResponse) response;
                getActivity().cancelProgress();
                PetalPayLogger.logWithTag("ThirdPayImpl", "queryThirdSignOrderStatus onSuccess, status is "+respEntity.getOrderStatus(), false);
                if (resultListener != null) {
                    resultListener.dispatchThirdSignOrderResult(respEntity);
                }
            }
        });
    }

    @Override
    public void shortQueryThirdOrderStatus(String orderNo) {
        PetalPayLogger.logWithTag("ThirdPayImpl", "come in shortQueryThirdOrderStatus", false);
        // Start time for the payment-time report that handleQueryResult sends through
        // reportPaymentTime.
        ReportUtil2.setServiceStartTime(cacheKey, System.currentTimeMillis());
        queryRequest = new CropQueryOrderRequest();
        queryRequest.setMercNo(InnerParamsUtil.getMercNo(cacheKey));
        queryRequest.setRstToken(rstToken);
        queryRequest.setSysTransOrderNo(orderNo);
        // Drops delayed retries still pending from an earlier short query, so two polling chains
        // do not share queryRequest and queryTimes; queryTimes itself is not reset here.
        mainHandler.removeCallbacksAndMessages(null);
        CheckoutRepository.startCorpQueryOrder(getActivity(), queryRequest, shortQueryCallback);
    }

    /**
     * Starts the long query chain. Unlike the short query it does not cancel posted retries, and
     * its follow-ups run through longQueryCallback and dealLongQuerySuccessResult.
     */
    public void longQueryThirdOrderStatus(String orderNo) {
        PetalPayLogger.logWithTag("ThirdPayImpl", "come in longQueryThirdOrderStatus", false);
        ReportUtil2.setServiceStartTime(cacheKey, System.currentTimeMillis());
        queryRequest = new CropQueryOrderRequest();
        queryRequest.setMercNo(InnerParamsUtil.getMercNo(cacheKey));
        queryRequest.setRstToken(rstToken);
        queryRequest.setSysTransOrderNo(orderNo);
        CheckoutRepository.startCropLongQueryOrder(getActivity(), queryRequest, longQueryCallback);
    }

    /**
     * Turns a failed query into a response marked TRX_PROCESSING with the error code as its result
     * code, so handleQueryResult reports it as still processing and uses that error code as the
     * fallback orderResultCode.
     */
    public QueryOrderResponse buildFailedResponse(String errorCode, String desc) {
        QueryOrderResponse response = new QueryOrderResponse();
        response.setOrderStatus("TRX_PROCESSING");
        response.setResultCode(errorCode);
        response.setResultDesc(desc);
        return response;
    }

    /**
     * Only resultCode 000000 with status TRX_SUCCESS counts as success. TRX_FAILED with 000000
     * gets a failure reason text; anything else, including any other result code, is reported as
     * TRX_PROCESSING with the overtime tip.
     */
    public void handleQueryResult(QueryOrderResponse response) {
        ReportUtil2.reportPaymentTime(cacheKey);
        // Reset first, so the next query chain counts from zero whichever branch follows.
        queryTimes = 0;
        String status = response.getOrderStatus();
        String resultCode = response.getResultCode();
        String tmpTip = getActivity().getResources().getString(R.string.petalpay_result_overtime);
        if ("000000".equals(resultCode) && !TextUtils.isEmpty(status)) {
            if ("TRX_SUCCESS".equals(status)) {
                // On success the listener gets sysTransOrderNo and the current rstToken; the early
                // return leaves orderResultCode unchanged.
                String outOrderId = sysTransOrderNo;
                if (resultListener != null) {
                    resultListener.dispatchThirdOrderQuerySuccess(outOrderId, rstToken, response);
                }
                return;
            }
            if ("TRX_FAILED".equals(status)) {
                status = "TRX_FAILED";
                tmpTip = ContractNavigator.obtainFailReason(getActivity(), response);
            } else {
                status = "TRX_PROCESSING";
            }
        } else {
            status = "TRX_PROCESSING";
        }
        // A code supplied by the response is used first. Otherwise it is the status when
        // resultCode is 000000 (TRX_FAILED gives TRX_FAILED), or else the result code itself, e.g.
        // a failure with code 60001 gives 60001.
        orderResultCode = response.getOrderResultCode();
        if (TextUtils.isEmpty(orderResultCode)) {
            orderResultCode = "000000".equals(resultCode) ? status : resultCode;
        }
        if (resultListener != null) {
            resultListener.dispatchThirdOrderQueryFailed(orderResultCode, status, tmpTip, response);
        }
    }

    public void startPayOrder(PaymentType paymentType) {
        // Without a customer pay type no request is built; error 60004 is shown instead.
        if (paymentType == null || TextUtils.isEmpty(paymentType.getCustPayType())) {
            LogUtil3.logErrorWithThrowable("ThirdPayImpl", "startPayOrder, but custPayType is null", null, false);
            showErrorMsgDialog("", "60004", "");
            return;
        }
        List<MixPaymentType> mixPaymentTypes = ContractNavigator.buildMixPaymentTypes(paymentType, cacheKey);
        final boolean isFromIap = InnerParamsUtil.getIsFromIap(cacheKey);
        getActivity().setSceneId("scene_petal_checkout_paying");
        CropPayOrderRequest reqEntity = new CropPayOrderRequest();
        // The encrypted fields are filled only when excuteReqBefore returns true.
        if (reqEntity.excuteReqBefore(getActivity(), cacheKey)) {
            // A fresh session key is made for each order. It is sent encrypted by CryptoUtil2, and
            // the same key encrypts the terminal JSON with SM4, so both fields must come from this
            // one value.
            String sessionKey = HexUtil.b(SecureRandomUtil.generateSecureRandomBytes());
            reqEntity.setEnSessionKey(CryptoUtil2.encryptSessionKey(sessionKey));
            String terminalJson = DeviceInfoManager2.Holder.instance.getTerminalJson(getActivity(), cacheKey);
            reqEntity.setTerminal(SmCryptoUtil.encryptWithSm4(sessionKey, terminalJson));
            reqEntity.setSysTransOrderNo(sysTransOrderNo);
            JSONObject json;
            // IAP payments add appendInfo {"integrationId":"IAP"}; if building the JSON throws,
            // the request is sent without appendInfo.
            if (isFromIap) {
                json = new JSONObject();
                try {
                    json.putOpt("integrationId", "IAP");
                    reqEntity.setAppendInfo(json.toString());
                } catch (JSONException e) {
                    LogUtil3.logError("ThirdPayImpl", "isFromIAP putOpt occur JSONException", false);
                }
            }
            // The serial number of the first mixed payment type is recorded in the inner params
            // for this cache key, but only when the list has a non-null first entry.
            if (ListUtil.isNotEmpty(mixPaymentTypes) && mixPaymentTypes.get(0) != null) {
                ContractNavigator.updatePayTypeForInnerParam(mixPaymentTypes.get(0).getPaymentTypeSerialNo(), cacheKey);
            }
            reqEntity.setMercNo(InnerParamsUtil.getMercNo(cacheKey));
            reqEntity.setSelectedPayType(mixPaymentTypes);
            // Stored before sending, so a replay retry in payCallback reissues exactly this
            // request.
            pendingPayRequest = reqEntity;
            CheckoutRepository.startCropPayOrder(getActivity(), pendingPayRequest,
                    InnerParamsUtil.getMercNo(cacheKey), payCallback);
        } else {
            // In this branch the field is cleared, so a replay retry from payCallback passes the
            // same null reference again.
            pendingPayRequest = null;
            LogUtil3.logErrorWithThrowable("ThirdPayImpl", "getPayOrderParam, but execute before false", null, false);
            CheckoutRepository.startCropPayOrder(getActivity(), pendingPayRequest,
                    InnerParamsUtil.getMercNo(cacheKey), payCallback);
        }
    }

    /**
     * Keeps querying while the order is still pending; queryType 0 uses the long query, otherwise the normal query.
     */
    public void dealLongQuerySuccessResult(QueryOrderResponse response, int maxTimes, int queryType) {
        // Incremented before the check, so with maxTimes 3, a pending status on results 1 and 2
        // queries again and the third result is final. Failures in the same chain also raise this
        // count.
        queryTimes++;
        String status = response.getOrderStatus();
        PetalPayLogger.logWithTag("ThirdPayImpl", "dealLongQuerySuccessResult orderStatus:" + status +
                " and mQueryTime:" + queryTimes, false);
        // Only statuses in PROCESSING_STATUSES keep polling; any other status, or reaching the
        // limit, ends in handleQueryResult.
        if (OperationUtils.PROCESSING_STATUSES.contains(status) && queryTimes < maxTimes) {
            if (queryType == 0) {
                CheckoutRepository.startCropLongQueryOrder(getActivity(), queryRequest, longQueryCallback);
            } else {
                CheckoutRepository.startCorpQueryOrder(getActivity(), queryRequest,
                        queryOrderCallback);
            }
            return;
        }
        handleQueryResult(response);
    }

    public ThirdPayHandler(@NonNull String key, @NonNull IBasePayView payView, @NonNull PayResultListener listener) {
        this.cacheKey = key;
        this.payView = payView;
        this.resultListener = listener;
    }

    /**
     * Both overloads only forward to resultListener; when it is null, nothing is shown.
     */
    @Override
    public void showErrorMsgDialog(String title, String code, String msg) {
        if (resultListener != null) {
            resultListener.showErrorMsgDialog("", code, msg);
        }
    }

    @Override
    public void showErrorMsgDialog(String title, String code, String msg, QueryOrderResponse response) {
        if (resultListener != null) {
            resultListener.showErrorMsgDialog(title, code, msg, response);
        }
    }

    /**
     * Casts payView's activity to BasePayActivity; every request and progress call in this class
     * goes through it.
     */
    public BasePayActivity getActivity() {
        return (BasePayActivity) payView.getActivity();
    }

    /**
     * Short polling: each processing result or failure schedules the next request after
     * QUERY_DELAY on mainHandler until the third attempt. A last failure is turned into a
     * TRX_PROCESSING response.
     */
    public ResponseCallback<QueryOrderResponse> shortQueryCallback = new ResponseCallback<QueryOrderResponse>() {
        @Override
        public void onSuccess(QueryOrderResponse response) {
            queryTimes++;
            String orderStatus = response.getOrderStatus();
            PetalPayLogger.logWithTag("ThirdPayImpl", "startShortQuery success orderStatus:" + orderStatus
                    + " and mQueryTime:" + queryTimes, false);
            // E.g. three TRX_PROCESSING replies in a row end in handleQueryResult with that
            // status.
            if (OperationUtils.isProcessingStatus(orderStatus) && queryTimes < MAX_SHORT_QUERY_TIMES) {
                mainHandler.postDelayed(() -> CheckoutRepository.startCorpQueryOrder(getActivity(), queryRequest,
                        shortQueryCallback), QUERY_DELAY);
                return;
            }
            handleQueryResult(response);
        }

        @Override
        public void onFailed(ErrorMessage errMsg) {
            String errorCode = errMsg.getErrorCode();
            String desc = errMsg.getDesc();
            queryTimes++;
            LogUtil3.logError("ThirdPayImpl", "startShortQuery errorCode:" + errorCode + " mQueryTime:" + queryTimes,
                    false);
            if (queryTimes < MAX_SHORT_QUERY_TIMES) {
                mainHandler.postDelayed(() -> CheckoutRepository.startCorpQueryOrder(getActivity(), queryRequest,
                        shortQueryCallback), QUERY_DELAY);
            } else {
                handleQueryResult(buildFailedResponse(errorCode, desc));
            }
        }
    };

    /**
     * Normal query chain used after error 60001. Successes go through dealLongQuerySuccessResult
     * with limit 20 and queryType 1, and failures retry at once until queryTimes reaches 20.
     */
    public ResponseCallback queryOrderCallback = new ResponseCallback() {
        @Override
        public void onSuccess(Object obj) {
            QueryOrderResponse response = (QueryOrderResponse) obj;
            dealLongQuerySuccessResult(response, MAX_LONG_QUERY_TIMES_NEW, 1);
        }

        @Override
        public void onFailed(ErrorMessage errMsg) {
            String errorCode = errMsg.getErrorCode();
            String desc = errMsg.getDesc();
            queryTimes++;
            LogUtil3.logError("ThirdPayImpl", "queryOrderCallback errorCode:" + errorCode + " mQueryTime:" + queryTimes , false);
            if (queryTimes < MAX_LONG_QUERY_TIMES_NEW) {
                CheckoutRepository.startCorpQueryOrder(getActivity(), queryRequest,
                        queryOrderCallback);
            } else {
                handleQueryResult(buildFailedResponse(errorCode, desc));
            }
        }
    };

    /**
     * Long query chain; successes continue through dealLongQuerySuccessResult with limit 3 and
     * queryType 0.
     */
    public ResponseCallback longQueryCallback = new ResponseCallback() {
        @Override
        public void onSuccess(Object obj) {
            QueryOrderResponse response = (QueryOrderResponse) obj;
            PetalPayLogger.logWithTag("ThirdPayImpl", "long callback onSuccess, orderStatus is "
                    + response.getOrderStatus(), false);
            dealLongQuerySuccessResult(response, MAX_LONG_QUERY_TIMES, 0);
        }

        @Override
        public void onFailed(ErrorMessage errMsg) {
            String errorCode = errMsg.getErrorCode();
            String desc = errMsg.getDesc();
            QueryOrderResponse response;
            queryTimes++;
            LogUtil3.logError("ThirdPayImpl", "longCallback onFailed, errorCode is: " + errorCode
                    + " querytime is:" + queryTimes, false);
            // Errors that isRetryQueryNeeded2 accepts repeat the long query while queryTimes is
            // below three; after that the error becomes a processing response.
            if (ContractNavigator.isRetryQueryNeeded2(errorCode)) {
                if (queryTimes < MAX_LONG_QUERY_TIMES) {
                    CheckoutRepository.startCropLongQueryOrder(getActivity(), queryRequest, longQueryCallback);
                    return;
                }
                response = buildFailedResponse(errorCode, desc);
            } else {
                // Error 60001 switches the chain to the normal query with a fresh count, so up to
                // 20 more attempts follow.
                if ("60001".equals(errorCode)) {
                    queryTimes = 0;
                    CheckoutRepository.startCorpQueryOrder(getActivity(), queryRequest,
                            queryOrderCallback);
                    return;
                }
                LogUtil3.logError("ThirdPayImpl", "queryLongCallback errorCode:" + errorCode
                        + " desc:" + desc, false);
                response = buildFailedResponse(errorCode, desc);
            }
            handleQueryResult(response);
        }
    };

    /**
     * A successful pay order moves on to the jump into the payment app. A failure shows an error
     * dialog, unless it is a replay error that may still be retried.
     */
    public ResponseCallback payCallback = new ResponseCallback() {
        @Override
        public void onSuccess(Object obj) {
            CropPayOrderResponse response = (CropPayOrderResponse) obj;
            PetalPayLogger.logWithTag("ThirdPayImpl", "startCropPayOrder onSuccess", false);
            failedRetryCount = 0;
            handlePaymentSucceed(response);
        }

        @Override
        public void onFailed(ErrorMessage errorMessage) {
            // Counted before the check, so the first and second replay failures resend and the
            // third is reported; a request is sent at most three times.
            failedRetryCount++;
            // a replayed request is rejected by the server, so the pay order is sent again
            if (ContractNavigator.isErrorReplay2(errorMessage) && failedRetryCount < 3) {
                LogUtil3.logErrorWithThrowable("ThirdPayImpl", "in onFailed(), replay request invalid," +
                        " need to retry", null, false);
                CheckoutRepository.startCropPayOrder(getActivity(), pendingPayRequest,
                        InnerParamsUtil.getMercNo(cacheKey), payCallback);
            } else {
                failedRetryCount = 0;
                handlePaymentFailed(errorMessage);
            }
        }
    };

    /**
     * A missing ResultExtend is replaced by an empty one, so toString and getDisplayMsg can still
     * be called.
     */
    private void handlePaymentFailed(ErrorMessage message) {
        getActivity().cancelProgress();
        String errorCode = message.getErrorCode();
        ResultExtend extend = message.getResultExtend();
        if (extend == null) {
            extend = new ResultExtend();
        }
        LogUtil3.logError("ThirdPayImpl", "handlePaymentFailed onFailed , resultExtend is : " + extend.toString(), false);
        showErrorMsgDialog("", errorCode, extend.getDisplayMsg());
    }

    /**
     * Checks run in order, and each one that fails cancels progress and shows an error: a missing
     * pay type gives 60004, and missing jump info, submit body or tn gives 61007.
     */
    private void handlePaymentSucceed(CropPayOrderResponse response) {
        PetalPayLogger.logWithTag("ThirdPayImpl", "handlePaymentSucceed", false);
        String payType = InnerParamsUtil.getPayType(cacheKey);
        if (TextUtils.isEmpty(payType)) {
            LogUtil3.logErrorWithThrowable("ThirdPayImpl", "handlePayment, payType is null", null, false);
            getActivity().cancelProgress();
            showErrorMsgDialog("", "60004", "");
            return;
        }
        // Stored before the jump checks, so later status queries use this response's token even
        // when the jump is aborted.
        rstToken = response.getRstToken();
        NextJumpInfo nextJumpInfo = response.getNextJumpInfo();
        if (nextJumpInfo == null || nextJumpInfo.getSubmitBody() == null) {
            LogUtil3.logErrorWithThrowable("ThirdPayImpl", "handleThirdPayJump, but nextJumpInfo or submitBody is null", null, false);
            getActivity().cancelProgress();
            showErrorMsgDialog("", "61007", "nextJumpInfo or submitbody is null");
            return;
        }
        SubmitBody submitBody = SubmitBody.fromJson(nextJumpInfo.getSubmitBody());
        if (submitBody == null || TextUtils.isEmpty(submitBody.getTn())) {
            LogUtil3.logErrorWithThrowable("ThirdPayImpl", "handleThirdPayJump, but submitBody or tn is null",
                    null, false);
            getActivity().cancelProgress();
            showErrorMsgDialog("", "61007", "handleThirdPayJump, but submitBody or tn is null");
            return;
        }
        // If isHwpCombination accepts the selected payment type, the payment is launched as
        // HuaweiPay whatever pay type is stored.
        if (ContractNavigator.isHwpCombination(PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(cacheKey))) {
            payType = "HuaweiPay";
        }
        handleThirdPayJump(payType, submitBody);
    }

    /**
     * payType is non-empty here because handlePaymentSucceed checked it. Only HuaweiPay and
     * CloudFlashPayment launch anything, and both receive the tn.
     */
    private void handleThirdPayJump(String payType, SubmitBody body) {
        String tn = body.getTn();

        switch (payType) {
            case "HuaweiPay":
                UserServiceManager.InstanceHolder.instance.startHuaweiPay(this.getActivity(), tn);
                break;
            case "CloudFlashPayment":
                UnionPayManager.startUnionPay(this.getActivity(), tn);
                break;

            // Any other pay type is only logged.
            default:
                LogUtil3.logError("ThirdPayImpl", "handleThirdPayJump, but payType does not match", false);
        }
    }
}
