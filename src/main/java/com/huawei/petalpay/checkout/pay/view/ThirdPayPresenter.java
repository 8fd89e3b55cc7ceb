/*
 * Runs a checkout that pays through an external payment type named by the caller. It checks that
 * type against an allowed set, has the user accept the license and sign in, then sets up
 * networking, creates the order, filters the returned payment types and passes the matching one to
 * the view. Payment and order-status queries go to a ThirdPayHandler, which is built only after
 * sign-in succeeds; the handler reports back through the PayResultListener callbacks. When
 * isFromIAP is set, a successful order query returns a result to the caller at once; otherwise the
 * sign order is queried and its response is assembled into the pay result.
 */
package com.huawei.petalpay.checkout.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.ui.SafeBundle;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.petalpay.InnerParamsUtil;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.request.base.CheckoutClient;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.base.ResultExtend;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.createorder.req.CreateOrderRequest;
import com.huawei.petalpay.checkout.request.createorder.resp.CombinedTransactionOrder;
import com.huawei.petalpay.checkout.request.createorder.resp.CreateOrderResponse;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.TransactionOrder;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.checkout.request.querysignorder.resp.QuerySignOrderResponse;
import com.huawei.petalpay.RiskTokenUtil;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.StringBuilderUtil;
import com.huawei.petalpay.iap.result.InnerPayResult;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.PayTypeSets;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.PayResultListener;
import com.huawei.petalpay.ThirdPayHandler;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.NetworkUtil2;
import com.huawei.petalpay.PayTypeManager;
import com.huawei.petalpay.UserServiceManager;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.secure.android.common.intent.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPayPresenter extends BasePayCommPresenter<IThirdPayView> implements PayResultListener {

    private static final String TAG = "ThirdPayPresenter";

    /**
     * 是外部传过来的三方支付类型
     */
    public static final String THIRD_PAY_TYPE = "thirdPayType";

    /**
     * 三方支付类型
     */
    private String thirdPayType;

    /**
     * 需要访问三方支付，该proxy负责这块
     */
    private ThirdPayHandler mThirdPayProxy;

    /**
     * 风险令牌
     */
    private String rstToken;

    /**
     * 判断是否是IAP支付的请求，默认false，非IAP
     */
    private boolean isFromIAP;

    /**
     * cacheKey goes to the base presenter and is the key for every CacheStore, InnerParamsUtil,
     * ContractNavigator and PayTypeManager lookup in this presenter.
     */
    public ThirdPayPresenter(String cacheKey) {
        super(cacheKey);
    }

    @Override
    public void showErrorMsgDialog(final String resultCode, final String errorCode, final String hint) {
        // The result code is kept in mSourceReturnCode so that a later exitWithResult reports it
        // as the origin code; the dialog itself gets only the error code and hint.
        mSourceReturnCode = resultCode;
        getActivity().showErrorMsgDialog(errorCode, hint);
    }

    /**
     * 初始化页面需要加载的数据，点击页面事件，需要统计的埋点
     *
     * @param thirdPayType 三方支付类型
     */
    public void initData(String thirdPayType) {
        this.thirdPayType = thirdPayType;
        InnerParams petalInnerParams = CacheStore.getPetalInnerParams(cacheKey);
        // The IAP flag is taken from the isCancelled field of the cached params; when no params
        // are cached the flag is false.
        isFromIAP = petalInnerParams != null && petalInnerParams.isCancelled;
        // thirdPayType and isFromIAP are already set here, so they keep their values even when
        // this early return is taken.
        if (baseView == null) {
            LogUtil3.logError(TAG, "view is null", false);
            return;
        }
        ReportUtil2.reportEventWithParams(
                "PetalPay_select_third_pay_type",
                "enter",
                "select third pay type = " + thirdPayType,
                null);
        // An unsupported type exits with 30001 before any sign-in or network work starts.
        if (!isSupportThirdPayType()) {
            LogUtil3.logError(TAG, "pay params error, third pay type is not support", false);
            baseView.exitPay("30001",
                    "pay type is not support",
                    "scene_petal_checkout_launch");
            return;
        }
        initPayData();
    }

    /**
     * 三方支付时支持支付类型校验
     *
     * @return true:支持
     */
    private boolean isSupportThirdPayType() {
        // IAP requests are checked against cloudOrHuaweiPay and all others against huaweiPayOnly,
        // by exact set membership; startCreateCheckout filters by the same two sets.
        if (isFromIAP) {
            PetalPayLogger.logWithTag(TAG, "Third pay request is from IAP", false);
            if (PayTypeSets.cloudOrHuaweiPay.contains(thirdPayType)) {
                return true;
            } else {
                LogUtil3.logError(TAG,
                        StringBuilderUtil.newBuilder("failed to find thirdPayType: ").append(thirdPayType).toString(),
                        false);
                return false;
            }
        }
        if (PayTypeSets.huaweiPayOnly.contains(thirdPayType)) {
            return true;
        }
        LogUtil3.logError(TAG,
                StringBuilderUtil.newBuilder("failed to find thirdPayType: ").append(thirdPayType).toString(),
                false);
        return false;
    }

    /**
     * 引导用户登录华为账号
     */
    private void initPayData() {
        // The start time is taken before the sign-in flow begins, so reportDuration measures the
        // whole license and login interaction.
        final long startTime = System.currentTimeMillis();
        UserServiceManager.InstanceHolder.instance
                .guideUserAgreeLicenseAndLoginIn(getActivity(), new ResultCallBack() {
                    @Override
                    public void onResult(int resultCode, Bundle bundle) {
                        PetalPayLogger.logWithTag(TAG,
                                "loginSystemHwAccount, onResult i = " + resultCode, false);
                        ReportUtil2.reportDuration("PetalPay_User_license_and_login", "success",
                                "resultCode = " + resultCode, startTime);
                        // Result 1 continues to environment setup, 2 shows an error dialog and 4
                        // exits as a user cancel with 30000; any other code leads to no further
                        // action.
                        if (resultCode == 1) {
                            PetalPayLogger.logWithTag(TAG, "loginSystemHwAccount success", false);
                            String hwAccessToken = new SafeBundle(bundle).getString("hwAT");
                            // Without an access token the flow stops here, so initPayEnvironment
                            // never runs and mThirdPayProxy stays null.
                            if (TextUtils.isEmpty(hwAccessToken)) {
                                LogUtil3.logErrorWithThrowable(TAG,
                                        "guideUserAgreeLicenseAndLoginIn, but hwAT is null", null,
                                        false);
                                getActivity().showErrorMsgDialog("-1",
                                        "");
                                return;
                            }
                            // The token is stored in the shared user info before
                            // initPayEnvironment so the network work that follows can use it.
                            UserServiceManager.InstanceHolder.instance.getUserInfo().setHwAccessToken(hwAccessToken);
                            initPayEnvironment();
                        } else if (resultCode == 2) {
                            LogUtil3.logError(TAG, "loginSystemHwAccount failed", false);
                            getActivity().showErrorMsgDialog("-1", "");
                        } else if (resultCode == 4) {
                            PetalPayLogger.logWithTag(TAG, "loginSystemHwAccount canceled", false);
                            getActivity().exitPay("30000",
                                    "payment cancelled by user", "scene_petal_checkout_launch");
                        }
                    }
                });
    }

    /**
     * 初始化
     */
    private void initPayEnvironment() {
        getActivity();
        // 网络的初始化
        CheckoutClient.initNetworkKt();
        RiskTokenUtil.fetchRootDetectInfo(getActivity());
        // mThirdPayProxy is assigned only after startProcess returns; until then the pay and query
        // methods find it null and show a 60004 dialog.
        startProcess();
        mThirdPayProxy = new ThirdPayHandler(cacheKey, baseView, this);
    }

    /**
     * 开始combined支付的任务
     */
    @Override
    public void startCombinedTasks() {
        PetalPayLogger.logWithTag(TAG, "startCombinedTasks come in", false);
        // Combined tasks go through the same order-creation path as a single order.
        startCreateCheckout();
    }

    /**
     * 开始创单
     */
    @Override
    public void startCreateCheckout() {
        PetalPayLogger.logWithTag(TAG, "startCreateOrder come in", false);
        getActivity().setSceneId("scene_petal_checkout_launch");
        // The request carries the cached order info and a transactionId append info built by
        // getCreateOrderParam.
        CreateOrderRequest request = getCreateOrderParam();
        String mercCode = InnerParamsUtil.getMercNo(cacheKey);
        CheckoutRepository
                .startCorpCreateOrder(getActivity(), request, cacheKey, mercCode,
                        new ResponseCallback<CreateOrderResponse>() {
                            @Override
                            public void onSuccess(CreateOrderResponse response) {
                                PetalPayLogger.logWithTag(TAG, "startCreateOrder onSuccess", false);
                                TransactionOrder transOrder = response.getTransOrder();
                                CombinedTransactionOrder combinedTransOrder = response.getCombinedTransOrder();
                                String mercPromoInfo = response.getMercPromoInfo();
                                // Only one of the two orders in the response is used: the combined
                                // order in a combined-pay scene, otherwise the plain transaction
                                // order.
                                if (ContractNavigator.isCombinedPayScene(cacheKey)) {
                                    handleCombinedTransOrder(combinedTransOrder, mercPromoInfo);
                                } else {
                                    handleTransOrder(transOrder, mercPromoInfo, null);
                                }
                                PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
                                List<PaymentType> supportPaymentType = response.getSupportPaymentType();
                                List<String> custPayTypeList;
                                // The allowed list is copied into a new ArrayList, so the shared
                                // PayTypeSets collections are never modified here.
                                if (isFromIAP) {
                                    custPayTypeList = new ArrayList<>(PayTypeSets.cloudOrHuaweiPay);
                                } else {
                                    custPayTypeList = new ArrayList<>(PayTypeSets.huaweiPayOnly);
                                }
                                // keep only the available pay types that the caller supports
                                List<PaymentType> showPayTypeList = new ArrayList<>();
                                // Example: supported [A available, B unavailable, C] with allowed
                                // [A, B] gives show list [A] and builder "A,"; B is dropped
                                // without a log because it is allowed but unavailable, while C
                                // logs both the "not include" and the "not show" lines.
                                if (!ListUtil.isNullOrEmpty(supportPaymentType)
                                        && !ListUtil.isNullOrEmpty(custPayTypeList)) {
                                    StringBuilder builder = new StringBuilder();
                                    for (PaymentType type : supportPaymentType) {
                                        String custPayType = type.getCustPayType();
                                        if (ListUtil.isNullOrEmpty(custPayTypeList)) {
                                            LogUtil3.logError("PayTypeManager",
                                                    "showThirdPayType, but custPayTypeList is null", false);
                                        } else {
                                            if (custPayTypeList.contains(custPayType)) {
                                                if (type.isAvailable()) {
                                                    showPayTypeList.add(type);
                                                    builder.append(custPayType);
                                                    builder.append(",");
                                                }
                                                continue;
                                            }
                                            LogUtil3.logError("PayTypeManager",
                                                    "showThirdPayType, custPayType not include:" + custPayType, false);
                                        }
                                        PetalPayLogger.logWithTag("PayTypeManager",
                                                "processPaymentList, but not show : " + custPayType, false);
                                    }
                                    payTypeManager.logSupportPayTypes(builder);
                                    // The filtered list is cached under cacheKey, even when it
                                    // ends up empty; when either input list is empty nothing is
                                    // stored, and getSelectPaymentType then falls back to any list
                                    // already cached for the key or to defaultPayTypeList.
                                    PayTypeManager.unusedPromotionCache.put(cacheKey, showPayTypeList);
                                } else {
                                    LogUtil3.logError("PayTypeManager",
                                            "payTypeList is empty or custSupportList is empty", false);
                                }
                                // startToPay gets null when no payment type matches thirdPayType.
                                baseView.startToPay(getSelectPaymentType());
                            }

                            @Override
                            public void onFailed(ErrorMessage errorMessage) {
                                processCreateOrderFailed(errorMessage);
                            }
                        });
    }

    /**
     * init createOrder whole request param
     *
     * @return CreateOrderRequest
     */
    @Override
    public CreateOrderRequest getCreateOrderParam() {
        CreateOrderRequest mercOrderRequest = new CreateOrderRequest();
        String mercOrderApply = CacheStore.getOrderInfo(cacheKey);
        // The same order info string goes into the combined field or the plain field, depending on
        // the scene.
        if (ContractNavigator.isCombinedPayScene(cacheKey)) {
            mercOrderRequest.setCombinedMercOrderApply(mercOrderApply);
        } else {
            mercOrderRequest.setMercOrderApply(mercOrderApply);
        }
        PetalPayLogger.logWithTag("PayUtil", "getTransactionIdAppendInfo come in", false);
        String appendInfo;
        try {
            JSONObject obj = new JSONObject();
            // putOpt skips null values, so a missing transaction id yields "{}" rather than a null
            // entry.
            obj.putOpt("transactionId", InnerParamsUtil.getTransactionId(cacheKey));
            appendInfo = obj.toString();
        } catch (JSONException e) {
            LogUtil3.logError("PayUtil", "getTransactionIdAppendInfo occur JSONException", false);
            // If the JSON build fails, the request is still sent, with an empty append info.
            appendInfo = "";
        }
        mercOrderRequest.setAppendInfo(appendInfo);
        return mercOrderRequest;
    }

    /**
     * create order failed callback
     *
     * @param errorMessage error message
     */
    private void processCreateOrderFailed(ErrorMessage errorMessage) {
        ResultExtend extendResult = errorMessage.getResultExtend();
        // An empty ResultExtend stands in for a missing one so the log line and displayMsg read
        // below need no null checks.
        if (extendResult == null) {
            extendResult = new ResultExtend();
        }
        LogUtil3.logError(TAG, StringBuilderUtil.newBuilder("startCreateOrder onFailed, errorCode is: ")
                .append(errorMessage.getErrorCode()).append(", oriResultCode\uff1a")
                .append(extendResult.getOriResultCode()).append(", displayMsg\uff1a")
                .append(extendResult.getDisplayMsg()).toString(), false);
        // Progress is cancelled before the dialog so the spinner does not stay over the error.
        getActivity().cancelProgress();
        String bubbleHint = extendResult.getDisplayMsg();
        // The server's display message wins; the local create-order-failed string is used only
        // when it is empty.
        if (TextUtils.isEmpty(bubbleHint)) {
            bubbleHint = getActivity().getResources().getString(R.string.petalpay_create_order_failed);
        }
        if (TextUtils.isEmpty(errorMessage.getErrorCode())) {
            // A blank error code is replaced with 60006 on the ErrorMessage itself before the
            // dialog reads it back.
            errorMessage.setErrorCode("60006");
        }
        getActivity().showErrorMsgDialog(errorMessage.getErrorCode(), bubbleHint);
    }

    public void onResult(int mRequestCode, int mResultCode, @NonNull Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        // For either of the two pay request codes, result 1 starts a long status query, 2 a short
        // one, and any other value exits as a user cancel; each query uses the inherited
        // sysTransOrderNo.
        if (mRequestCode == 51217
                || mRequestCode == 51216) {
            ReportUtil2.reportEventWithParams("PetalPay_third_pay_back_result",
                    Integer.toString(mResultCode),
                    Integer.toString(mRequestCode),
                    null);
            if (mResultCode == 1) {
                longQueryThirdOrderStatus(sysTransOrderNo);
            } else if (mResultCode == 2) {
                shortQueryThirdOrderStatus(sysTransOrderNo);
            } else {
                baseView.exitPay("30000",
                        "payment cancelled by user",
                        "scene_petal_checkout_launch");
            }
        } else if (Activity.RESULT_OK == mResultCode
                && 51224 == mRequestCode) {
            // A RESULT_OK return for this request code ends in assemblePayResult; any other
            // request and result pairing is ignored.
            QuerySignOrderResponse result =
                    IntentUtils.z(safeIntent, "OuterPayResult", QuerySignOrderResponse.class);
            assemblePayResult(result);
        }
    }

    @Override
    public void shortQueryThirdOrderStatus(String transOrderNo) {
        // The query start is reported before the handler check, so it is reported even when the
        // handler is null and the 60004 dialog follows.
        reportBeginQueryOrderStatus();
        if (mThirdPayProxy != null) {
            mThirdPayProxy.shortQueryThirdOrderStatus(transOrderNo);
        } else {
            LogUtil3.logErrorWithThrowable(TAG, "mThirdPayProxy is null", null, false);
            getActivity().showErrorMsgDialog("60004", "");
        }
    }

    public void longQueryThirdOrderStatus(String transOrderNo) {
        // Same shape as the short query; the handler chooses how long to poll.
        reportBeginQueryOrderStatus();
        if (mThirdPayProxy != null) {
            mThirdPayProxy.longQueryThirdOrderStatus(transOrderNo);
        } else {
            LogUtil3.logErrorWithThrowable(TAG, "mThirdPayProxy is null", null, false);
            getActivity().showErrorMsgDialog("60004", "");
        }
    }

    @Override
    public void dispatchThirdOrderQuerySuccess(String transOrderNo, String riskToken, QueryOrderResponse response) {
        // The risk token is kept for the sign-order query that follows on the non-IAP path.
        this.rstToken = riskToken;
        if (isFromIAP) {
            // query order status success, need feedback pay suc for iap pay scene
            exitWithResult("0", "pay success", "");
            return;
        }
        querySignOrderStatus(transOrderNo);
    }

    /**
     * Query third pay sign order status
     *
     * @param transOrderNo transOrderNo
     */
    private void querySignOrderStatus(String transOrderNo) {
        PetalPayLogger.logWithTag(TAG, "come in querySignOrderStatus", false);
        // Without a handler the sign order cannot be queried, so the user sees the overtime dialog
        // with processing status instead of an error code.
        if (mThirdPayProxy == null) {
            LogUtil3.logErrorWithThrowable(TAG, "mThirdPayProxy is null", null, false);
            this.showProcessingDialog();
            return;
        }

        // The network is checked first; when offline the query is not sent and a 61001 dialog
        // explains the network error.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            getActivity().showErrorMsgDialog("61001",
                    getActivity().getResources().getString(R.string.petalpay_query_result_by_network_error));
            return;
        }
        mThirdPayProxy.queryThirdSignOrderStatus(transOrderNo, rstToken);
    }

    /**
     * show the result overtime dialog with processing status
     */
    private void showProcessingDialog() {
        // An empty response is passed because no query result exists on this path.
        QueryOrderResponse queryOrderResponse = new QueryOrderResponse();
        baseView.showErrorMsgDialog(
                getActivity().getResources().getString(R.string.petalpay_result_overtime),
                "TRX_PROCESSING",
                queryOrderResponse);
    }

    @Override
    public void dispatchThirdOrderQueryFailed(String resultCode, String errorCode, String bubbleHint,
                                              QueryOrderResponse response) {
        // The origin code is stored before branching, so an IAP exit and the dialog path both keep
        // it.
        mSourceReturnCode = resultCode;
        // For IAP requests, a still-processing order returns 30004 to the caller instead of
        // showing a dialog.
        if (isFromIAP && TextUtils.equals(errorCode, "TRX_PROCESSING")) {
            exitWithResult("30004", "pay processing", null);
            return;
        }
        baseView.showErrorMsgDialog(errorCode, bubbleHint, response);
    }

    /**
     * exit current activity
     *
     * @param code result code
     * @param msg  description
     * @param info information
     */
    private void exitWithResult(String code, String msg, String info) {
        // Progress is cancelled first; sysInfo is set only for non-empty info, as {"payFailInfo":
        // info}. The activity is cast to ThirdPayActivity, so this presenter must be attached to
        // that activity or the cast throws.
        getActivity().cancelProgress();
        InnerPayResult result = new InnerPayResult();
        result.setReturnCode(code);
        result.setReturnMsg(msg);
        if (!TextUtils.isEmpty(info)) {
            JSONObject obj = new JSONObject();
            try {
                obj.putOpt("payFailInfo", info);
            } catch (JSONException e) {
                LogUtil3.logError(TAG, "putOpt payFailInfo occur JSONException", false);
            }
            result.setSysInfo(obj.toString());
        }
        // The origin code is whatever the last showErrorMsgDialog or dispatchThirdOrderQueryFailed
        // stored, and stays null if neither has run.
        result.setOriginCode(mSourceReturnCode);
        result.setScene("scene_petal_checkout_paying");
        ((ThirdPayActivity) getActivity()).exitInnerPay(result);
    }

    @Override
    public void dispatchThirdSignOrderResult(@NonNull QuerySignOrderResponse response) {
        PetalPayLogger.logWithTag(TAG, "onQueryThirdSignOrderResult come in", false);
        // Sign-order results from the handler and from the activity result in onResult end in the
        // same assembly step.
        assemblePayResult(response);
    }

    /**
     * 开始支付
     *
     * @param payType 支付类型
     */
    public void startPayForOrder(PaymentType payType) {
        if (mThirdPayProxy != null) {
            // The handler gets the current order number just before startPayOrder, so it pays the
            // order from the latest creation.
            mThirdPayProxy.sysTransOrderNo = sysTransOrderNo;
            mThirdPayProxy.startPayOrder(payType);
        } else {
            getActivity().showErrorMsgDialog("60004", "");
        }
    }

    /**
     * 开始第三方支付
     */
    public void startThirdPayOrder(PaymentType payType) {
    }

    /**
     * 根据third pay type取对应的PaymentType
     *
     * @return third pay type
     */
    private PaymentType getSelectPaymentType() {
        PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
        List<PaymentType> typeList;
        // The list comes from the cache for cacheKey when one is stored, otherwise from
        // defaultPayTypeList, which is also used when cacheKey is empty.
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("PayTypeManager", "getSupportThirdPayTypeList, but cacheKey is empty", false);
            typeList = payTypeManager.defaultPayTypeList;
        } else if (PayTypeManager.unusedPromotionCache.get(cacheKey) != null) {
            typeList = (List<PaymentType>) PayTypeManager.unusedPromotionCache.get(cacheKey);
        } else {
            typeList = payTypeManager.defaultPayTypeList;
        }
        String errorMsg;
        // The first entry whose custPayType equals thirdPayType ignoring case is returned; for
        // example, thirdPayType "abc" matches custPayType "ABC".
        if (typeList != null && typeList.size() != 0 && thirdPayType != null) {
            for (PaymentType type : typeList) {
                if (thirdPayType.equalsIgnoreCase(type.getCustPayType())) {
                    PetalPayLogger.logWithTag(TAG, "match type succeed", false);
                    return type;
                }
            }
            errorMsg = StringBuilderUtil.newBuilder("failed to match type thirdPayType:")
                    .append(thirdPayType)
                    .toString();
        } else {
            errorMsg = "failed to find valid paymentType";
        }
        // null is returned when the list is null or empty, when thirdPayType is null, or when
        // nothing matches; each case logs its own message.
        LogUtil3.logError(TAG, errorMsg, false);
        return null;
    }
}
