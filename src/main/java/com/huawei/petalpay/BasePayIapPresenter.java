/*
 * Drives the order query that follows a checkout payment and turns its outcome into a result for
 * the cashier view. queryOrderStatus builds one QueryOrderRequest, kept in mOrderRequest, and
 * starts a long query. Both response callbacks store the latest response in queryOrderResponse and
 * pass it to dealQueryResult, which polls again, finishes, or starts a withhold sign-up first. The
 * inherited queryTime counter is shared by the long and normal polling paths. It is reset to 0
 * when a path gives up, switches mode or sees a failed order. Ending paths report through
 * notifyPayResult, the failure dialog, a card-binding flow or a pay-type change.
 */
package com.huawei.petalpay;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.dialog.paywithhold.PayWithholdDialogFragment;
import com.huawei.petalpay.checkout.pay.view.BasePayActivity;
import com.huawei.petalpay.checkout.pay.view.BasePayPresenter;
import com.huawei.petalpay.checkout.pay.view.IBasePayView;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.createorder.req.CreateOrderRequest;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentTypeFourElements;
import com.huawei.petalpay.checkout.request.queryorder.req.QueryOrderRequest;
import com.huawei.petalpay.checkout.request.queryorder.resp.OrderResultExtend;
import com.huawei.petalpay.checkout.request.queryorder.resp.PromotionResult;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.checkout.request.queryorder.resp.RecAction;
import com.huawei.petalpay.checkout.request.withholdcreate.req.MercWithholdInfo;
import com.huawei.petalpay.checkout.request.withholdcreate.req.WithholdCreateRequest;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.ContractInfo;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.WithholdCreateResponse;
import com.huawei.petalpay.checkout.withhold.result.WithholdResult;
import com.huawei.petalpay.iap.entity.SelectPayment;
import com.huawei.petalpay.iap.result.InnerPayResult;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 收银台支付的 presenter; 负责支付结果展示；负责订单查询；
 */
public class BasePayIapPresenter<V extends IBasePayView> extends BasePayPresenter<V> {

    /**
     * QueryOrderResponse 存储订单状态
     */
    public QueryOrderResponse queryOrderResponse = null;
    /**
     * Passed unchanged into every InnerPayResult that notifyPayResult builds.
     */
    public String temporaryToken;
    /**
     * Once set, getCreateOrderParam sends its four card elements with the order, and
     * notifyPayResult copies it into the result.
     */
    public SelectPayment selectPayment;

    /**
     * longQueryCallback 长轮询查询订单的回调函数
     */
    public ResponseCallback longQueryCallback = new ResponseCallback() {

        // A failed long query bumps queryTime before deciding. Retryable codes poll again while
        // the count stays under 3: starting from 0, the first and second failures retry and the
        // third gives up with 30004 and the server's description. dealQueryResult shares the same
        // counter, so earlier pending responses use up retries. Code 60001 restarts with normal
        // polling from a zero count, and any other code gives up at once. Giving up stores a
        // synthesized pending response but notifies with null, so no promotion or rec actions
        // reach the result.
        @Override
        public void onFailed(final ErrorMessage errorMessage) {
            String errorCode = errorMessage.getErrorCode();
            String desc = errorMessage.getDesc();
            // Kept so notifyPayResult can report it as the origin code.
            mSourceReturnCode = errorCode;
            queryTime++;
            LogUtil3.logError("BasePayIapPresenter",
                    "innerLongCallback onFailed, errorCode: " + errorCode + ", desc:" + desc
                    + ", queryTime is:" + queryTime, false);
            // 需要重试的错误码，最多长轮询3次
            if (ContractNavigator.isRetryQueryNeeded2(errorCode)) {
                if (queryTime < 3) {
                    CheckoutRepository.startLongQueryOrder(getActivity(), mOrderRequest, sceneType, longQueryCallback);
                } else {
                    baseView.cancelProgress();
                    queryTime = 0;
                    queryOrderResponse = getQueryOrderResponse("TRX_PROCESSING", errorCode, desc);
                    notifyPayResult("30004", desc, null);
                }
            } else if ("60001".equals(errorCode)) {
                // 改为普通轮询
                queryTime = 0;
                CheckoutRepository.startQueryOrder(getActivity(), mOrderRequest, sceneType, queryOrderCallback);
            } else {
                baseView.cancelProgress();
                queryTime = 0;
                queryOrderResponse = getQueryOrderResponse("TRX_PROCESSING", errorCode, desc);
                notifyPayResult("30004", "pay status unknown", null);
            }
        }

        // Logs latency, stores the response and lets dealQueryResult decide with a limit of 3
        // counted queries in long mode (timeType 0).
        @Override
        public void onSuccess(Object response) {
            QueryOrderResponse orderResponse = (QueryOrderResponse) response;
            LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
            launchStepBuilder.cacheKey = cacheKey;
            launchStepBuilder.stepName = "petalpay_confirm_after_long_query";
            // Measured from the last update time LatencyUtil holds for this cacheKey, not from the
            // start of the query.
            launchStepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
            launchStepBuilder.sceneDesc = "in queryOrderStatus, innerLongCallback success";
            LaunchStep launchStep = launchStepBuilder.build();
            ReportEvent2.Builder eventBuilder = new ReportEvent2.Builder();
            eventBuilder.sceneId = "scene_petal_checkout_paying";
            eventBuilder.resultFlag = false;
            eventBuilder.sceneResult = "0";
            eventBuilder.eventId = "PetalPay_inner_long_query";
            eventBuilder.result = "success";
            eventBuilder.eventSubType = "innerLongCallback success";
            eventBuilder.innerParamsString = cacheKey;
            LatencyUtil.logSubFlow(launchStep, eventBuilder, false, false);
            baseView.cancelProgress();
            queryOrderResponse = orderResponse;
            dealQueryResult(BasePayIapPresenter.this, orderResponse, 3, 0);
        }

    };

    /**
     * bindCardWhenOrderFailed 订单失败时拉起绑卡支付
     *
     * @param flag 标志位
     */
    public final void bindCardWhenOrderFailed(boolean flag) {
        // Card binding runs only when flag is false and a payment type is selected for this
        // cacheKey; dealQueryResult passes false, so there the selection decides. Otherwise the
        // failure dialog uses a reason derived from the stored queryOrderResponse, which the query
        // callbacks set before calling dealQueryResult.
        PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
        PaymentType paymentType = payTypeManager.getSelectedPaymentType(cacheKey);
        if (!flag && paymentType != null) {
            setTopViewFinish(false);
            baseView.cancelProgress();
            // CheckoutPresenter is the subclass that binds cards.
            CheckoutPresenter bindCardPresenter = (CheckoutPresenter) this;
            bindCardPresenter.startBindCardPay(payTypeManager.getSelectedPaymentType(bindCardPresenter.cacheKey), 2,
                    new BindCardOnCancelCallback(bindCardPresenter, bindCardPresenter, bindCardPresenter.cacheKey),
                    true, true);
        } else {
            showErrorMsgDialog("TRX_FAILED",
                    ContractNavigator.obtainFailReason(getActivity(), this.queryOrderResponse), this.queryOrderResponse);
        }
    }

    /**
     * 获取创建订单的参数
     *
     * @return CreateOrderRequest
     */
    @Override
    public final CreateOrderRequest getCreateOrderParam() {
        CreateOrderRequest request = super.getCreateOrderParam();
        // Without a selection, the parent's request is returned as is.
        if (selectPayment != null) {
            // 已经选择过支付方式，带上支付方式的四要素
            PaymentTypeFourElements paymentTypeFourElements = new PaymentTypeFourElements();
            paymentTypeFourElements.setPaymentTools(selectPayment.getPaymentTools());
            paymentTypeFourElements.setBankCode(selectPayment.getBankCode());
            paymentTypeFourElements.setCardType(selectPayment.getCardType());
            paymentTypeFourElements.setCardNo(selectPayment.getCardNo());
            request.setPaymentTypeFourElements(paymentTypeFourElements);
        }
        return request;
    }

    /**
     * 构造方法
     *
     * @param cacheKey 缓存key
     */
    public BasePayIapPresenter(String cacheKey) {
        super(cacheKey);
    }

    /**
     * Applies only to MANAGE_SMALL_PWD actions with an empty show message, writing the fallback
     * label from the activity's resources into the action itself. getActivity() must be non-null
     * when such an action is present.
     */
    private void addPwdFreeActionMsg(RecAction recAction) {
        if ("MANAGE_SMALL_PWD".equals(recAction.getRecType())
                &&
                TextUtils.isEmpty(recAction.getActionShowMsg())) {
            PetalPayLogger.logWithTag("BasePayIapPresenter", "append pwd free action show msg", false);
            // 如果没获取到文案的话，兜底文案
            recAction.setActionShowMsg(
                    getActivity().getResources().getString(R.string.petalpay_small_pwd_free_manager_button));
        }
    }

    /**
     * 通知支付结果
     *
     * @param returnCode 返回code
     * @param returnMsg 返回信息
     * @param queryOrderResponse 查询订单的响应
     */
    public final void notifyPayResult(String returnCode, String returnMsg, QueryOrderResponse queryOrderResponse) {
        // Common exit for success, timeout and unknown status. Each call also reports payment time
        // for this cacheKey.
        setTopViewFinish(false);
        InnerPayResult payResult = new InnerPayResult();
        payResult.setReturnCode(returnCode);
        payResult.setReturnMsg(returnMsg);
        payResult.setTemporaryToken(temporaryToken);
        payResult.setSelectPayment(selectPayment);

        WithholdResult withholdResult;
        // An empty cacheKey leaves the withhold result null instead of reading the static map.
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("WithholdTypeManager", "in getWithholdResult(), cacheKey illegal", false);
            withholdResult = null;
        } else {
            withholdResult = (WithholdResult) WithholdTypeManager.withholdResultMap.get(cacheKey);
        }
        payResult.setWithholdResult(withholdResult);
        if (withholdResult != null) {
            withholdResult.getSignNo();
        }
        // The failure callbacks pass a null response, which leaves promotion and rec actions
        // unset.
        PromotionResult promotionResult = queryOrderResponse != null ? queryOrderResponse.getPromotionResult() : null;
        if (promotionResult != null) {
            payResult.setPromotionResult(promotionResult);
        }
        List<RecAction> recActionList = queryOrderResponse != null ? queryOrderResponse.getRecAction() : null;
        // 在这里预置空白的recAction即免密管理按钮文案
        if (recActionList != null) {
            payResult.setRecAction(recActionList);
            recActionList.forEach(recAction -> addPwdFreeActionMsg(recAction));
        }

        ReportUtil2.reportPaymentTime(cacheKey);
        // Only a CashierView receives the result; with any other view the result is built and
        // payment time reported, but nothing is delivered. onQueryOrder is called before
        // onPayResult.
        if (baseView instanceof CashierView) {
            CashierView cashierView = (CashierView) baseView;
            payResult.setOriginCode(mSourceReturnCode);
            payResult.setScene("scene_petal_checkout_paying");
            cashierView.onQueryOrder(queryOrderResponse);
            cashierView.onPayResult(payResult, queryOrderResponse);
        }
    }

    public final void showPayWithholdDialog() {
        // 设置收银台未结束
        setTopViewFinish(false);
        // 弹出dialog之前需要传递productName和productDesc信息
        WithholdTypeManager manager = WithholdTypeManager.Holder.instance;
        // Both lookups use this presenter's cacheKey.
        WithholdCreateResponse withholdCreateResponse = manager.getWithholdOrderResp2(cacheKey);
        QueryOrderResponse queryOrderResponse = manager.getQueryOrderResp2(cacheKey);
        // 缺少免密签约或查询订单数据时，直接通知支付成功
        if (withholdCreateResponse == null || queryOrderResponse == null) {
            LogUtil3.logError("BasePayIapPresenter",
                    "in showPayWithholdOrderDialog(), withholdCreateResponse or queryOrderResponse null", false);
            // queryOrderResponse may itself be null here, and then the success result carries no
            // promotion or rec actions.
            notifyPayResult("0", "pay success", queryOrderResponse);
            return;
        }
        PayWithholdDialogFragment dialogFragment = new PayWithholdDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_cache_data", cacheKey);
        bundle.putString("productName", withholdCreateResponse.getProductName());
        bundle.putString("productDesc", withholdCreateResponse.getProductDesc());
        bundle.putString("payWithholdProductDesc", withholdCreateResponse.getPayWithholdDesc());
        // The contract list travels as a single JSON string built by ContractInfo.toJsonList,
        // since the Bundle only holds strings here.
        bundle.putString("contractListStr", ContractInfo.toJsonList(withholdCreateResponse.getContractList()));
        dialogFragment.setArguments(bundle);
        showDialogFragment(dialogFragment); // 弹出一个dialog
    }

    @Override
    public final void processWithholdInfo(@NonNull WithholdCreateResponse withholdCreateResponse) {
        super.processWithholdInfo(withholdCreateResponse);
        // 缓存免密签约下单的响应
        WithholdTypeManager.Holder.instance.setWithholdOrderResp2(cacheKey, withholdCreateResponse);
    }

    /**
     * Shared decision step for both polling modes. status is the count limit, and timeType picks
     * the mode for the next poll: 0 reruns the long query with longQueryCallback, and any other
     * value runs the normal query with queryOrderCallback. The count is bumped first. With status
     * 3, a presenter at queryTime 1 moves to 2 and polls again, while one at 2 moves to 3 and
     * times out with 30004 and the message "pay processing". TRX_SUCCESS leaves queryTime
     * unchanged; failure and timeout reset it to 0.
     */
    public static void dealQueryResult(BasePayIapPresenter presenter, QueryOrderResponse orderResponse, int status, int timeType) {
        presenter.queryTime++;
        String orderStatus = orderResponse.getOrderStatus();
        // Stored so notifyPayResult reports the order result code as the origin code.
        presenter.mSourceReturnCode = orderResponse.getOrderResultCode();
        PetalPayLogger.logWithTag("BasePayIapPresenter", "dealQueryResult orderStatus:" + orderStatus + ", and queryTime:" + presenter.queryTime, false);
        // On success, the withhold guide can step in. A withhold order is started, and the method
        // returns without notifying, only when the guide flags mark it required, an activity
        // exists and the popup interval check passes. Every other success falls through to the pay
        // success notification below.
        if ("TRX_SUCCESS".equals(orderStatus)) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("key_operation_inner_params", presenter.cacheKey);
            ReportUtil2.reportClick("page_result", "event_result_show_inner", params);
            presenter.setTopViewFinish(true);
            ContractNavigator.updateGuideParam(presenter.cacheKey, orderResponse);
            DialogFlags dialogFlags = GuideParamManager.SingletonHolder.instance.getGuideParam(presenter.cacheKey);
            if (dialogFlags != null && dialogFlags.required) {
                BasePayActivity context = presenter.getActivity();
                if (context == null) {
                    LogUtil3.logError("PayUtil", "in shouldPayWithholdDialogPopup(), context null", false);
                } else {
                    // 数据字典配置的间隔天数
                    String intervalDays = DataDicManager.InstanceHolder.INSTANCE
                            .getDicDataByKey("PARAM_TYPE_PAY_WITHHOLD", "PARAM_KEY_PAY_WITHHOLD");
                    // 12 is the default handed to parseInt for the dictionary value.
                    int payWithholdIntervalDays = com.huawei.petalpay.userapi.impl.common.util.StringUtil.parseInt(intervalDays, 12);
                    if (ContractNavigator.shouldDialogPopup2(context, "PAY_WITHHOLD_LAST_VISIT_TIME", payWithholdIntervalDays)) {
                        PetalPayLogger.logMark("BasePayIapPresenter", "in startWithholdOrExit(), the user will be guided to withhold");
                        ReportUtil2.markUserInterrupted(presenter.cacheKey);
                        // 需要引导免密，缓存QueryOrderResponse
                        String queryCacheKey = presenter.cacheKey;
                        if (!TextUtils.isEmpty(queryCacheKey)) {
                            // Stored in WithholdTypeManager's static map under cacheKey. With an
                            // empty key nothing is stored, yet the withhold request below is still
                            // sent.
                            WithholdTypeManager.queryOrderRespMap.put(queryCacheKey, orderResponse);
                        } else {
                            LogUtil3.logError("WithholdTypeManager", "in setQueryOrderResp(), cacheKey or response illegal", false);
                        }
                        PetalPayLogger.logWithTag("BasePayIapPresenter", "come in payWithholdCreate", false);
                        String mercCacheKey = presenter.cacheKey;
                        MercWithholdInfo mercWithholdInfo;
                        if (TextUtils.isEmpty(mercCacheKey)) {
                            LogUtil3.logError("WithholdTypeManager", "in getPayWithholdMercInfo(), key illegal", false);
                            mercWithholdInfo = null;
                        } else {
                            // An empty key or missing entry leaves mercWithholdInfo null, which
                            // Gson serializes as the string "null".
                            mercWithholdInfo = (MercWithholdInfo) WithholdTypeManager.payWithholdMercInfoMap.get(mercCacheKey);
                        }
                        String withholdInfoStr = new Gson().toJson(mercWithholdInfo);
                        WithholdCreateRequest createRequest = presenter.getWithholdCreateRequestParams(presenter.cacheKey, withholdInfoStr);
                        CheckoutRepository.withholdCreate(presenter.getActivity(), createRequest, presenter.cacheKey,
                            new WithholdCreateCallback2(presenter, orderResponse));
                        // Returning skips the success notification; the rest of this payment's
                        // flow is left to WithholdCreateCallback2, which holds the presenter and
                        // the order response.
                        return;
                    }
                }
            }
            PetalPayLogger.logMark("BasePayIapPresenter", "in startWithholdOrExit(), exit payment and no need to be guided to withhold");
            presenter.notifyPayResult("0", "pay success", orderResponse);
        } else if ("TRX_FAILED".equals(orderStatus)) {
            // A failed order ends polling, so the counter is cleared for any later query.
            presenter.queryTime = 0;
            OrderResultExtend orderResultExtend = orderResponse.getOrderResultExtend();
            if (orderResultExtend == null) {
                LogUtil3.logError("BasePayIapPresenter", "orderResultExtend is null", false);
                // An empty OrderResultExtend keeps the report and the getters below from working
                // on null.
                orderResultExtend = new OrderResultExtend();
            }
            presenter.reportLongQueryFailed(orderResultExtend);
            String nextOperType = orderResultExtend.getNextOperType();
            String nextOperation = orderResultExtend.getNextOperation();
            // 先走统一更换支付方式的流程；否则再看是否需要绑卡
            if (OperationUtils.isChangePayTypeOperation(nextOperType, nextOperation)) {
                presenter.changePayTypePreProcess(orderResultExtend.getDisplayMsg(), orderResponse.getOrderResultCode(),
                        orderResultExtend.getNextOperationExtend());
            } else if (TextUtils.equals(nextOperType, "OtherOper")
                    && TextUtils.equals(nextOperation, "BindCard")) {
                // Passing false lets bindCardWhenOrderFailed bind a card whenever a payment type
                // is selected, and show the error dialog otherwise.
                presenter.bindCardWhenOrderFailed(false);
            } else { // 展示失败原因
                String errorMsg = ContractNavigator.obtainFailReason(presenter.getActivity(), orderResponse);
                presenter.showErrorMsgDialog("TRX_FAILED", errorMsg, orderResponse);
            }
        } else if (presenter.queryTime < status) { // 进行轮询
            if (timeType == 0) {
                CheckoutRepository.startLongQueryOrder(presenter.getActivity(),
                    presenter.mOrderRequest, presenter.sceneType, presenter.longQueryCallback);
            } else {
                CheckoutRepository.startQueryOrder(presenter.getActivity(),
                        presenter.mOrderRequest, presenter.sceneType, presenter.queryOrderCallback);
            }
        } else {
            // 进行超时结束处理；
            presenter.queryTime = 0;
            // Unlike the failure callbacks, this passes the real response, so any promotion or rec
            // actions it holds still reach the result.
            presenter.notifyPayResult("30004", "pay processing", orderResponse);
        }
    }

    /**
     * queryOrderCallback: 普通轮询查询订单的回调，最多轮询20次
     */
    public ResponseCallback queryOrderCallback = new ResponseCallback() {

        // Each failure bumps the shared count and polls again until queryTime reaches 20, and the
        // progress indicator stays up during retries. Every normal query, failed or pending, adds
        // one to queryTime. So after the 60001 switch resets the count, at most 20 normal queries
        // run before the 30004 result.
        @Override
        public void onFailed(final ErrorMessage errorMessage) {
            String errorCode = errorMessage.getErrorCode();
            mSourceReturnCode = errorCode;
            queryTime++;
            // 详细日志用error标记
            LogUtil3.logError("BasePayIapPresenter", "queryOrderCallback errorCode:" + errorCode + ", queryTime:" + queryTime, false);
            if (queryTime < 20) {
                // 继续轮询
                CheckoutRepository.startQueryOrder(getActivity(), mOrderRequest, sceneType, queryOrderCallback);
            } else {
                baseView.cancelProgress();
                queryTime = 0;
                queryOrderResponse = getQueryOrderResponse("TRX_PROCESSING", errorCode, errorMessage.getDesc());
                notifyPayResult("30004", "pay status unknown", null);
            }
        }

        // Same handling as the long callback, but with a limit of 20 and timeType 1, so later
        // polls stay in normal mode.
        @Override
        public void onSuccess(Object response) {
            QueryOrderResponse orderResponse = (QueryOrderResponse) response;
            PetalPayLogger.logWithTag("BasePayIapPresenter", "queryOrderCallback onSuccess", false);
            baseView.cancelProgress();
            queryOrderResponse = orderResponse;
            dealQueryResult(BasePayIapPresenter.this, orderResponse, 20, 1);
        }
    };

    /**
     * Synthesizes a pending-status response that carries the error code and description for polls
     * that end without a usable answer. Callers store it in queryOrderResponse so the failure
     * dialog paths have something to read.
     */
    public final QueryOrderResponse getQueryOrderResponse(String trxProcessing, String errorCode, String errorDesc) {
        QueryOrderResponse queryOrderResponse = new QueryOrderResponse();
        queryOrderResponse.setOrderStatus("TRX_PROCESSING");
        queryOrderResponse.setResultCode(errorCode);
        queryOrderResponse.setResultDesc(errorDesc);
        return queryOrderResponse;
    }

    /**
     * 查询订单状态
     *
     * @param sysTransOrderNo 订单号
     */
    @Override
    public final void queryOrderStatus(final String sysTransOrderNo) {
        // Entry point of the query flow. The parent runs first, then the order number is recorded.
        // An empty number stops here: the view is left unfinished and no query is sent.
        super.queryOrderStatus(sysTransOrderNo);
        this.sysTransOrderNo = sysTransOrderNo;
        if (TextUtils.isEmpty(sysTransOrderNo)) {
            LogUtil3.logError("BasePayIapPresenter", "queryOrderStatus but sysTransOrderNo is empty", false);
            setTopViewFinish(false);
            return;
        }

        ReportUtil2.setServiceStartTime(cacheKey, System.currentTimeMillis());

        // This one request object is reused by every retry and by the switch to normal polling, so
        // it must exist before the long query starts.
        mOrderRequest = new QueryOrderRequest();
        mOrderRequest.setOrderNo(sysTransOrderNo);
        LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
        launchStepBuilder.cacheKey = cacheKey;
        launchStepBuilder.stepName = "petalpay_confirm_long_query_start";
        launchStepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
        launchStepBuilder.sceneDesc = "in queryOrderStatus, before innerLongCallback";
        LaunchStep launchStep = launchStepBuilder.build();
        ReportEvent2.Builder eventBuilder = new ReportEvent2.Builder();
        eventBuilder.sceneId = "scene_petal_checkout_paying";
        eventBuilder.resultFlag = false;
        eventBuilder.sceneResult = "0";
        eventBuilder.eventId = "PetalPay_query_before_long_query";
        eventBuilder.result = "success";
        eventBuilder.eventSubType = "before long query";
        eventBuilder.innerParamsString = cacheKey;
        LatencyUtil.logSubFlow(launchStep, eventBuilder, false, false);
        // Querying always starts in long mode; within this class, normal polling only follows a
        // 60001 failure.
        CheckoutRepository.startLongQueryOrder(getActivity(), mOrderRequest, sceneType, longQueryCallback);
    }
}
