/*
 * Runs the checkout flow for one cached order, from launch to payment and its error handling.
 * Launch goes startProcess, then the service URL query, then obtainPublicKey, then
 * startCombinedTasks. That last step starts order creation and the data-dictionary query side by
 * side and joins them through atomicCountDown in checkCountDown. Payment collects a credential
 * through the auth collector, builds a PayOrderRequest, may unfreeze the account first, and routes
 * the response by risk decision: pass, risk verification then reportRiskInfo, or refusal. All
 * state is keyed by cacheKey in shared caches (CacheStore, PayTypeManager, WithholdTypeManager)
 * and in fields such as sysTransOrderNo and verificationItem. Many methods are empty hooks that a
 * subclass may override.
 */
package com.huawei.petalpay.checkout.pay.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hms.ui.SafeBundle;
import com.huawei.petalpay.InnerParamsUtil;
import com.huawei.petalpay.DataDicResponseCallback;
import com.huawei.petalpay.DataDicManager;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.SmallPwdFreeManager;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.common.fragment.SmsCodeDialogFragment;
import com.huawei.petalpay.checkout.pay.dialog.common.CommonBaseDialogFragment;
import com.huawei.petalpay.checkout.pay.view.combined.SubOrderDetailDialogFragment;
import com.huawei.petalpay.checkout.request.withholdcreate.req.DeviceInfo;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.base.ResultExtend;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.callback.common.QueryDataCallback;
import com.huawei.petalpay.checkout.request.common.AppRiskControlInfo;
import com.huawei.petalpay.checkout.request.common.NextJumpInfo;
import com.huawei.petalpay.checkout.request.common.PayAuth;
import com.huawei.petalpay.checkout.request.common.RiskControlDecision;
import com.huawei.petalpay.checkout.request.common.SubmitBody;
import com.huawei.petalpay.checkout.request.createorder.req.CreateOrderRequest;
import com.huawei.petalpay.checkout.request.createorder.req.ExtInfo;
import com.huawei.petalpay.checkout.request.createorder.req.RedPacket;
import com.huawei.petalpay.checkout.request.createorder.resp.CombinedTransactionOrder;
import com.huawei.petalpay.checkout.request.createorder.resp.CouponInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.CreateOrderResponse;
import com.huawei.petalpay.checkout.request.createorder.resp.InnerWithholdInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotLabel;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionGen;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInterface;
import com.huawei.petalpay.checkout.request.createorder.resp.RecMktInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.SwitchLabel;
import com.huawei.petalpay.checkout.request.createorder.resp.TransactionOrder;
import com.huawei.petalpay.checkout.request.datadic.req.DataDicRequest;
import com.huawei.petalpay.checkout.request.datadic.req.ParamBody;
import com.huawei.petalpay.checkout.request.getpubkey.resp.GetPubKeyResponse;
import com.huawei.petalpay.checkout.request.payorder.req.MixPaymentType;
import com.huawei.petalpay.checkout.request.payorder.req.PayOrderRequest;
import com.huawei.petalpay.checkout.request.payorder.resp.PayOrderResponse;
import com.huawei.petalpay.checkout.request.queryorder.req.QueryOrderRequest;
import com.huawei.petalpay.checkout.request.queryorder.resp.OrderResultExtend;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.checkout.request.risk.req.ReportRiskControlRequest;
import com.huawei.petalpay.checkout.request.risk.req.RiskVerification;
import com.huawei.petalpay.checkout.request.risk.resp.ReportRiskControlResponse;
import com.huawei.petalpay.checkout.request.unreglist.req.PaymentList4UnregRequest;
import com.huawei.petalpay.checkout.request.unreglist.resp.PaymentList4UnregResponse;
import com.huawei.petalpay.checkout.request.withholdconfirm.req.WithholdConfirmRequest;
import com.huawei.petalpay.checkout.request.withholdcreate.req.BNPLPreEvaluateRequest;
import com.huawei.petalpay.checkout.request.withholdcreate.req.MercWithholdInfo;
import com.huawei.petalpay.checkout.request.withholdcreate.req.WithholdCreateRequest;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.ContractInfo;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.WithholdCreateResponse;
import com.huawei.petalpay.RiskTokenUtil;
import com.huawei.petalpay.CacheManager;
import com.huawei.petalpay.DeviceInfoManager2;
import com.huawei.petalpay.CashierEventTracker;
import com.huawei.petalpay.LogUtil2;
import com.huawei.petalpay.ResourceUtil2;
import com.huawei.petalpay.WithholdTypeManager;
import com.huawei.petalpay.PaymentTypeComparator2;
import com.huawei.petalpay.CheckoutListener;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.WithholdOrderManager;
import com.huawei.petalpay.StringBuilderUtil;
import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpay.ErrorCodeManageUtil;
import com.huawei.petalpay.LaunchStep;
import com.huawei.petalpay.PageParams;
import com.huawei.petalpay.SelectedPayItem;
import com.huawei.petalpay.OperationCallback;
import com.huawei.petalpay.LatencyUtil;
import com.huawei.petalpay.RiskFaceVerifyHelper;
import com.huawei.petalpay.iap.confirm.InnerInvokeActivity;
import com.huawei.petalpay.AuthInfoCollectorView;
import com.huawei.petalpay.CheckCfcaHelper;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.RiskInfoCollector;
import com.huawei.petalpay.GrsManager2;
import com.huawei.petalpay.RiskCollectCallback;
import com.huawei.petalpay.RiskPwdVerifyCallback;
import com.huawei.petalpay.CallBackListener;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.OperationUtils;
import com.huawei.petalpay.RiskPwdVerifyHelper;
import com.huawei.petalpay.BeanConverter;
import com.huawei.petalpay.UserInfoCallback;
import com.huawei.petalpay.ReportEvent2;
import com.huawei.petalpay.PayTypeSets;
import com.huawei.petalpay.SmsCodePresenter2;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.ResultInfo2;
import com.huawei.petalpay.CommonDialogFactory;
import com.huawei.petalpay.PromotionManager;
import com.huawei.petalpay.ProgressState;
import com.huawei.petalpay.UnfreezeHelper;
import com.huawei.petalpay.PublicKeyManager2;
import com.huawei.petalpay.UnionPayManager;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.ListenerRegistry;
import com.huawei.petalpay.BindCardTipProvider;
import com.huawei.petalpay.SecureRandomUtil;
import com.huawei.petalpay.ButtonConfig;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.PaymentTypeComparator3;
import com.huawei.petalpay.PaymentHintStrategy;
import com.huawei.petalpay.RequestCallback2;
import com.huawei.petalpay.BaseVerifyHelper;
import com.huawei.petalpay.NetworkUtil2;
import com.huawei.petalpay.PayTypeManager;
import com.huawei.petalpay.CashierConfig;
import com.huawei.petalpay.UserServiceManager;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.petalpay.PaymentTextProvider;
import com.huawei.petalpay.NineEssenceGuideManager;
import com.huawei.petalpay.PaymentTypeHolder;
import com.huawei.petalpay.CryptoUtil2;
import com.huawei.petalpay.BalanceNotEnoughStrategy;
import com.huawei.petalpay.userapi.api.bean.PetalPayUserInfo;
import com.huawei.petalpay.userapi.api.bindcard.BindCardView;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.api.util.SystemBaseUtil;
import com.huawei.secure.android.common.util.HexUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePayPresenter<V extends IBasePayView> extends BasePresenter<V> {
    public static final int REQUEST_CODE_START_UNION_PAY = 51216;
    public static final int REQUEST_CODE_START_HUAWEI_PAY = 51217;
    public static final int REQUEST_CODE_UPDATE_ACCOUNT_OR_UPLOAD_ID_IMAGE = 51218;
    public static final String PAY_RESULT = "OuterPayResult";
    private static final String TAG = "BasePayPresenter";
    /**
     * Created anew by each collectAuthInfo call and null until the first one. finishVerifyView and
     * setShowPayingStatus only log and return while it is null. Its payAuthViewClickable flag is
     * what isShowPayingStatus reports.
     */
    public AuthInfoCollectorView authInfoCollector;
    /**
     * Set through setBindCardView. setTopViewFinish calls finishWithOK on it and then clears it,
     * so each bind-card view is finished at most once however many dialogs follow.
     */
    public BindCardView mBindCardView;
    /**
     * The last selected payment method. The collector's updatePaymentType callback refreshes it
     * from PayTypeManager. getAuthInfoCollectParams and recommendByErrorTypeAndPaymentType read it
     * as the method that was just tried.
     */
    public PaymentType mPaymentType;
    /**
     * Derived once from cacheKey in the constructor. It is passed as the scene to the risk report
     * request and appended to the launch latency descriptions.
     */
    public String sceneType; // 场景类型
    /**
     * Auth type of the first PayAuth recorded by authInfoCompleted. isFaceAuthType compares it
     * with a fixed value.
     */
    public String mAuthType;
    public int queryTime = 0;
    /**
     * Raw append-info JSON supplied from outside. getAppendInfo rewrites its custAppendInfo and
     * adds the transaction id before it goes into the list, create-order and withhold requests.
     */
    public String appendInfo;
    /**
     * Order number taken from the create-order response by handleTransOrder or
     * handleCombinedTransOrder. It is then used by the pay request, the risk collector, the risk
     * report and the order query. collectRiskInfo does nothing while it is empty.
     */
    public String sysTransOrderNo;
    /**
     * Built lazily by the first collectRiskInfo call. It captures sysTransOrderNo and
     * verificationItem as they are at that moment, and later calls reuse it for as long as it is
     * non-null.
     */
    public RiskInfoCollector riskInfoCollector;
    /**
     * Verification items from the latest risk decision "400". collectRiskInfo refuses to start
     * while this list is null or empty.
     */
    public List<String> verificationItem;
    public QueryOrderRequest mOrderRequest;
    /**
     * Joined outcome of the parallel launch tasks. Any failing task sets it to false.
     * startCombinedTasks and recreateOrder reset it to true before starting, and checkCountDown
     * reads it once the countdown reaches zero.
     */
    public boolean isStartSuccess = true;
    /**
     * Number of launch tasks still outstanding: 2 from startCombinedTasks, 1 from recreateOrder.
     * checkCountDown dereferences it, so one of those two must assign it before any create-order
     * or list callback runs.
     */
    public AtomicInteger atomicCountDown;
    /**
     * Error of the last failed launch task. processFailCombinedTask uses its code as the fallback
     * when the final error message has no code.
     */
    public ErrorMessage combinedTasksErrorMessage;
    /**
     * Error code saved by both changePayType variants before a dialog or recommendation is shown.
     */
    public String mSourceReturnCode = "";
    /**
     * Copied into SelectedPayItem.payChannel each time collection parameters are built.
     */
    public String payTypeDesc;
    /**
     * Wall-clock start of startProcess. recordStartProcessCostTime subtracts it from the current
     * time, so if startProcess never ran the stored duration equals the current epoch
     * milliseconds.
     */
    private long startProcessStartTime = 0;
    /**
     * ResultExtend from the most recent error that carried one. checkCountDown holds it until the
     * countdown reaches zero and then clears it, so a later launch starts without it.
     */
    private ResultExtend mResultExtend;

    /**
     * BasePresenter keeps the cacheKey. The scene type is worked out once here, so a presenter
     * serves a single scene for its whole life.
     */
    public BasePayPresenter(String cacheKey) {
        super(cacheKey);
        sceneType = ContractNavigator.getSceneTypeByCacheKey(cacheKey);
    }

    /**
     * Same request with no prepay id, so the request body leaves that field unset.
     */
    public void queryPayListUnReg() {
        queryPayListUnReg(null);
    }

    /**
     * Top views are finished and progress is cancelled first, so the error dialog is not hidden
     * behind a bind-card or verify view.
     */
    public void showErrorMsgDialog(String errorCode, String displayMsg) {
        setTopViewFinish(false);
        baseView.cancelProgress();
        baseView.showErrorMsgDialog(errorCode, displayMsg);
    }

    /**
     * Fetches the payment list using the user's access token. Both outcomes go to the same
     * handlers as startCreateOrder, so this request counts as one launch task in the
     * checkCountDown join.
     */
    public void queryPayListUnReg(String prepayId) {
        String accessToken = UserServiceManager.InstanceHolder.instance.getUserInfo().getHwAccessToken();
        // With no token the request is not sent. The task is marked failed, and an empty
        // ErrorMessage still decrements the countdown so the join can finish.
        if (TextUtils.isEmpty(accessToken)) {
            LogUtil3.logErrorWithThrowable(TAG, "isAccountOpened false but hwAT is empty", null, false);
            isStartSuccess = false;
            checkCountDown(new ErrorMessage());
            return;
        }
        getActivity().setSceneId("scene_petal_checkout_launch");
        // Captured before the request so the success and failure handlers can both record the
        // create-order cost.
        long startTime = System.currentTimeMillis();
        PaymentList4UnregRequest requestBody = getPaymentList4UnregRequest(prepayId);
        // 发起查询支付渠道请求
        CheckoutRepository.paymentUnRegList(getActivity(), requestBody, cacheKey, accessToken,
                new ResponseCallback<PaymentList4UnregResponse>() {
                    @Override
                    public void onSuccess(PaymentList4UnregResponse response) {
                        PetalPayLogger.logWithTag(TAG, "paymentUnRegList onSuccess", false);
                        // Entry tracking runs before the response is processed. A null transOrder
                        // is only logged and does not stop handleCreateOrderSuc.
                        reportOperEvent(response.getTransOrder());
                        handleCreateOrderSuc(response, startTime);
                    }

                    @Override
                    public void onFailed(ErrorMessage errorMessage) {
                        LogUtil3.logError(TAG, "paymentUnRegList onFailed: ", false);
                        handleCreateOrderFail(errorMessage, startTime);
                    }
                });
    }

    /**
     * Uses the overload that carries the query response only when one exists; otherwise the dialog
     * is the same as the two-argument version.
     */
    public void showErrorMsgDialog(String errorCode, String errorMsg, QueryOrderResponse queryOrderResponse) {
        setTopViewFinish(false);
        baseView.cancelProgress();
        if (queryOrderResponse == null) {
            baseView.showErrorMsgDialog(errorCode, errorMsg);
        } else {
            baseView.showErrorMsgDialog(errorCode, errorMsg, queryOrderResponse);
        }
    }

    /**
     * Reports a retry-pay BI event, remembers the error code and shows a single-button notice.
     * When either text is empty it returns before reporting, so no event or dialog appears.
     */
    private void changePayType(String desc, String errorCode) {
        if (TextUtils.isEmpty(desc) || TextUtils.isEmpty(errorCode)) {
            LogUtil3.logError(TAG, "changePayType contentText or errorCode is empty", false);
            return;
        }
        ReportEvent2 biEvent = new ReportEvent2();
        biEvent.eventType = null;
        biEvent.eventId = "PetalPay_retry_pay";
        biEvent.startTime = 0L;
        biEvent.eventSubType = desc;
        biEvent.eventGroup = errorCode;
        biEvent.delayTotal = null;
        biEvent.transactionId = null;
        biEvent.sceneResult = "0";
        biEvent.openType = null;
        ReportEvent2.setSuccess(biEvent, false);
        biEvent.sceneId = "scene_petal_checkout_paying";
        biEvent.transactionId = null;
        biEvent.payType = null;
        biEvent.startTime = 0L;
        biEvent.innerParamsString = null;
        biEvent.innerParams = null;
        biEvent.duration = 0L;
        biEvent.result = null;
        // The event is reported before the dialog opens, so it is recorded even if the dialog
        // never shows.
        biEvent.report();
        mSourceReturnCode = errorCode;
        // 展示感知弹框
        showDialogFragment(CommonDialogFactory.createDialogWithTexts(4, "", desc, R.string.petalpay_sure, 0));
    }

    /**
     * Same retry-pay report as the two-argument version. Instead of a plain notice it marks the
     * failed card and recommends another method based on errorType.
     */
    private void changePayType(String desc, String errorCode, String errorType) {
        if (TextUtils.isEmpty(desc) || TextUtils.isEmpty(errorCode)) {
            LogUtil3.logError(TAG, "changePayType contentText or errorCode is empty", false);
        }
        ReportEvent2 biEvent = new ReportEvent2();
        biEvent.eventType = null;
        biEvent.eventId = "PetalPay_retry_pay";
        biEvent.startTime = 0L;
        biEvent.eventSubType = desc;
        biEvent.eventGroup = errorCode;
        biEvent.delayTotal = null;
        biEvent.transactionId = null;
        biEvent.sceneResult = "0";
        biEvent.openType = null;
        ReportEvent2.setSuccess(biEvent, false);
        biEvent.sceneId = "scene_petal_checkout_paying";
        biEvent.transactionId = null;
        biEvent.payType = null;
        biEvent.startTime = 0L;
        biEvent.innerParamsString = null;
        biEvent.innerParams = null;
        biEvent.duration = 0L;
        biEvent.result = null;
        biEvent.report();
        mSourceReturnCode = errorCode;
        recommendByErrorTypeAndPaymentType(errorType);
    }

    /**
     * Entry point for "change payment method" outcomes. It drops the temp token cached for this
     * cacheKey before either branch. Without an extension there is no error type, so the plain
     * notice is used. Otherwise the bank-card error type picks the recommendation, for example
     * "BALANCE" yields the balance-not-enough wording.
     */
    public void changePayTypePreProcess(String desc, String errorCode, String nextOperationExtend) {
        InnerParamsUtil.removeTempToken2(cacheKey);
        if (TextUtils.isEmpty(nextOperationExtend)) {
            LogUtil3.logError(TAG, "nextOperationExtend is empty, won't disable paymentType", false);
            changePayType(desc, errorCode);
            return;
        }

        // Yields "" when the extension has no usable bankCard.errorType. The recommendation then
        // treats it as a non-"BALANCE" error.
        String errorType = getNextOperationExtendErrorType(nextOperationExtend);
        changePayType(desc, errorCode, errorType);
    }

    /**
     * Splits the selected promotions into coupon ids and activity ids on the main MixPaymentType.
     * Entries of any other type are skipped. innerParams.subMerchantId ends up with the type of
     * the last matching entry: [COUPON c1, PROMOTION p1] gives selectCoupon [c1], selectActivityId
     * [p1] and subMerchantId "PROMOTION".
     */
    private void addPromotion(MixPaymentType mixPaymentType) {
        // 从缓存获取innerParams对象
        InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);

        // 获取选择的优惠券
        List<PromotionInterface> selectedPromotions = PayTypeManager.InstanceHolder.instance
                .getCurrentSelectPromotions(cacheKey);
        // With no selection list neither id list is set on the MixPaymentType and the cache is not
        // rewritten.
        if (selectedPromotions == null) {
            LogUtil3.logError(TAG, "setPromotionParam, currentSelectPromotion is null", false);
            return;
        }
        List<String> selectedActivityIds = new ArrayList<>();
        List<String> selectedCouponIds = new ArrayList<>();
        // 封装选中优惠券/红包ID
        for (int ii = 0; ii < selectedPromotions.size(); ii++) {
            PromotionInterface promotion = selectedPromotions.get(ii);
            if (promotion == null) {
                LogUtil3.logError(TAG, "setPromotionParam, promotion is null and pos is " + ii, false);
                continue;
            }
            if ("COUPON".equals(promotion.getPromotionType())) {
                selectedCouponIds.add(promotion.getPromotionNo());
                innerParams.subMerchantId = "COUPON";
                continue;
            }
            if ("PROMOTION".equals(promotion.getPromotionType())) {
                selectedActivityIds.add(promotion.getPromotionNo());
                innerParams.subMerchantId = "PROMOTION";
            }
        }
        // Both lists are always set once a selection list exists, possibly empty, for example when
        // every entry was null.
        mixPaymentType.setSelectCoupon(selectedCouponIds);
        mixPaymentType.setSelectActivityId(selectedActivityIds);
        // 设置后更新innerParams
        CacheStore.putPetalInnerParams(cacheKey, innerParams);
    }

    /**
     * Account status "2" leads to facial unfreezing before the payment. Any other status pays at
     * once after logging how long the pay parameters took to build.
     */
    private void checkUserAccountStatusAndPay(PayOrderRequest payOrderParam) {
        PetalPayUserInfo petalPayUserInfo = UserServiceManager.InstanceHolder.instance.getUserInfo();
        if (!TextUtils.equals(petalPayUserInfo.getAccountStatus(), "2")) {
            // 塞入请求payOrder的时延
            LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
            stepBuilder.cacheKey = cacheKey;
            stepBuilder.stepName = "petalpay_get_pay_order_param";
            // Elapsed time since the last latency update recorded for this cacheKey.
            stepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
            stepBuilder.sceneDesc = "in checkAccountStatusAndPay(), getPayOrderParam delay before startPayOrder";
            LaunchStep lastStep = stepBuilder.build();
            ReportEvent2.Builder eventTimeBiEvent = new ReportEvent2.Builder();
            eventTimeBiEvent.eventType = "0";
            eventTimeBiEvent.eventId = "PetalPay_get_pay_order_param";
            eventTimeBiEvent.eventGroup = "success";
            eventTimeBiEvent.eventSubType = "get payOrderParam, before startPayOrder";
            eventTimeBiEvent.sceneId = "scene_petal_checkout_paying";
            eventTimeBiEvent.sceneResult = "0";
            eventTimeBiEvent.resultFlag = false;
            LatencyUtil.logSubFlow(lastStep, eventTimeBiEvent, false, false);
            startPayOrder(payOrderParam);
            return;
        }
        // 账号状态不允许面容解冻
        if (!petalPayUserInfo.isAllowFacialUnfreeze()) {
            PetalPayLogger.logWithTag(TAG, "accountStatus is not allow app unfreeze", false);
            // 提示用户不支持解冻
            showErrorMsgDialog("60009",
                    getActivity().getResources().getString(R.string.petalpay_not_supported_unfreezing_tips));
            return;
        }
        // 开始面容解冻
        UnfreezeHelper.startUnfreeze(getActivity(), cacheKey, new UnfreezeHelper.UnfreezeCallback() {
            @Override
            public void onNotSupportUnfreeze() {
                // 提示用户不支持解冻
                showErrorMsgDialog("60009",
                        getActivity().getResources()
                                .getString(R.string.petalpay_not_supported_unfreezing_tips));
            }

            @Override
            public void onUnfreezeCancel() {
                // 解冻交易取消
                unfreezeCancel();
            }

            @Override
            public void onUnfreezeFailed(String errCode, String errMsg) {
                // 解冻调用失败
                showErrorMsgDialog(errCode, errMsg);
            }

            @Override
            public void onUnfreezeSuccess() {
                // 解冻成功后更新用户信息，重新发起支付
                InnerParamsUtil.setGuideOpenBiology(cacheKey, false);
                updateUserInfo(() -> startPayOrder(payOrderParam));
            }
        });
    }

    /**
     * True while the collector marks its view as paying. setShowPayingStatus(true) sets this after
     * a credential is collected, and finishVerifyView clears it. startPayOrder shows its own
     * progress only when this is false.
     */
    public boolean isShowPayingStatus() {
        boolean result = false;
        if (authInfoCollector != null) {
            result = authInfoCollector.payAuthViewClickable;
        }
        return result;
    }

    /**
     * Builds the risk collector's listener and page parameters. Generic PageParams fields carry
     * the data: title holds sysTransOrderNo, tags the verification items and url the cacheKey.
     */
    private void createRiskInfoCollector() {
        RiskCollectCallback listener = new RiskCollectCallback() {
            @Override
            public void onCompleted(List<RiskVerification> riskVerificationList) {
                ReportUtil2.reportEventWithParams("PetalPay_collect_risk_info", "success", "onCompleted", null);
                // A finished collection goes straight to the risk report for the current order
                // number.
                reportRiskInfo(sysTransOrderNo, riskVerificationList);
            }

            @Override
            public void onCollectFailed(String errorCode, String errorMsg) {
                setTopViewFinish(false);

                ReportUtil2.reportEventWithParams("PetalPay_collect_risk_info", "failed", "onCollectFailed", null);
                // Code 10907 exits the checkout. Any other collection failure offers
                // re-verification with the returned message.
                if (TextUtils.equals("10907", errorCode)) {
                    exitPay("-1", "payment failed by user not support face alive",
                            "scene_petal_checkout_launch");
                } else {
                    reVerifyRiskInfo(null, errorMsg);
                }
            }

            @Override
            public void onCancel() {
                ReportUtil2.reportEventWithParams("PetalPay_collect_risk_info", "cancel", "onCancel", null);
                setTopViewFinish(false);
                // On cancel the top views are finished first, then the activity's risk-back
                // handling takes over.
                getActivity().riskBack();
            }

            @Override
            public void onResetPwdSuccess() {
                ReportUtil2.reportEventWithParams("PetalPay_collect_risk_info", "success", "onResetPwdSuccess", null);
                collectRiskAuthInfoForgetSuccess();
            }

            @Override
            public void onRiskError() {
                ReportUtil2.reportEventWithParams("PetalPay_collect_risk_info", "60003", "onRiskError", null);
                // Shows error 60005 with an empty message; the BI event is tagged 60003.
                showErrorMsgDialog("60005", "");
            }
        };
        PageParams param = new PageParams();
        param.activity = getActivity();
        param.listener = listener;
        param.title = sysTransOrderNo;
        param.tags = verificationItem;
        param.url = cacheKey;
        riskInfoCollector = new RiskInfoCollector(param);
    }

    /**
     * Dialog type 6 with sure and cancel buttons. A null or empty message is replaced by the
     * generic failed text.
     */
    private void reVerifyRiskInfo(String title, String msg) {
        showDialogFragment(CommonDialogFactory.createDialogWithTexts(6, title,
                TextUtils.isEmpty(msg) ? getActivity().getResources().getString(R.string.petalpay_result_failed) : msg,
                R.string.petalpay_sure, R.string.petalpay_cancel));
    }

    /**
     * Reads an error type nested two levels deep. The extension is JSON whose "bankCard" value is
     * itself a JSON string, and "errorType" is read from that. For example, bankCard set to the
     * string {"errorType":"BALANCE"} gives "BALANCE". A missing or malformed level at any point
     * gives "".
     */
    private String getNextOperationExtendErrorType(String nextOperationExtend) {

        if (TextUtils.isEmpty(nextOperationExtend)) {
            LogUtil3.logError(TAG, "empty nextOperationExtend", false);
            return "";
        }
        // Sanitised before parsing; a parse failure at either level is logged and gives "".
        nextOperationExtend = CommonUtil2.sanitizeJson(nextOperationExtend);
        JSONObject nextOperationExtendJson;
        String bankCardStr;
        try {
            nextOperationExtendJson = new JSONObject(nextOperationExtend);
            bankCardStr = nextOperationExtendJson.optString("bankCard");
        } catch (JSONException e) {
            LogUtil3.logError(TAG, "json Exception when parsing nextOperationExtend", false);
            bankCardStr = "";
        }

        if (TextUtils.isEmpty(bankCardStr)) {
            LogUtil3.logError(TAG, "bankCardStr is null, return", false);
            return "";
        }

        JSONObject bankCard;

        try {
            bankCard = new JSONObject(bankCardStr);
            return bankCard.optString("errorType");
        } catch (JSONException e) {
            LogUtil3.logError(TAG, "json Exception when parsing bankcard", false);
        }
        return "";
    }

    @NonNull
    private PaymentList4UnregRequest getPaymentList4UnregRequest(String prepayId) {
        // 生成请求payList的param数据
        PaymentList4UnregRequest requestBody = new PaymentList4UnregRequest();
        String orderInfo;
        // The prepay id is set only when present, so the no-argument variant sends none.
        if (!TextUtils.isEmpty(prepayId)) {
            requestBody.setPrepayId(prepayId);
        }
        orderInfo = CacheStore.getOrderInfo(cacheKey);
        if (ContractNavigator.isCombinedPayScene(cacheKey)) {
            // 组合支付场景，走combinedMercOrderApply流程
            requestBody.setCombinedMercOrderApply(orderInfo);
        } else {
            requestBody.setMercOrderApply(orderInfo);
        }
        requestBody.setTransType(ContractNavigator.getTransTypeBySceneType((cacheKey)));
        // 当前是代扣的话
        if (!ContractNavigator.isNotWithholdScene(cacheKey)) {
            requestBody.setServiceType("SIGN_WITHHOLD");
        }
        // 终端信息入参适配
        String sKey = CryptoUtil2.generateRandomHexKey();
        String enSKey = CryptoUtil2.encryptSessionKey(sKey);
        requestBody.setEnSessionKey(enSKey);
        String terminalJson = DeviceInfoManager2.Holder.instance.getTerminalJson(getActivity(), cacheKey);
        String encTerm = SmCryptoUtil.encryptWithSm4(sKey, terminalJson);
        requestBody.setTerminal(encTerm);
        // getAppendInfo returns "" when there is nothing to send, and then the field stays unset.
        String appendInfo = getAppendInfo();
        if (!TextUtils.isEmpty(appendInfo)) {
            requestBody.setAppendInfo(appendInfo);
        }
        return requestBody;
    }

    /**
     * Refreshes the user info, then runs the callback. A null callback returns before any progress
     * is shown. On success the progress stays up for the callback's next step. On failure the
     * progress is cancelled and the error dialog is shown instead.
     */
    public void updateUserInfo(final UserInfoCallback callback) {
        if (callback == null) {
            LogUtil3.logError(TAG, "updateUserInfo but callback is null", false);
            return;
        }
        baseView.showProgress(R.string.petalpay_loading);
        UserServiceManager.InstanceHolder.instance.getUserInfo(getActivity(), cacheKey, new RequestCallback2() {
            @Override
            public void onSuccess() {
                LogUtil3.logError(TAG, "updateUserInfo getUserInfoFromUserApp onSuccess", false);
                callback.onSuccess();
            }

            @Override
            public void onFailed(ErrorMessage errorMessage) {
                LogUtil3.logError(TAG, "updateUserInfo getUserInfoFromUserApp onFailed", false);
                baseView.cancelProgress();
                showErrorMsgDialog(errorMessage.getErrorCode(), errorMessage.obtainDisplayMsg());
            }
        });
    }

    /**
     * Same refresh as updateUserInfo. A failure with code 10401 calls callback.onCancel instead of
     * showing an error dialog.
     */
    public void updateUserInfoAndLogin(final OperationCallback callback) {
        if (callback == null) {
            LogUtil3.logError(TAG, "updateUserInfoAndLogin but callback is null", false);
            return;
        }
        baseView.showProgress(R.string.petalpay_loading);
        UserServiceManager.InstanceHolder.instance.getUserInfo(getActivity(), cacheKey, new RequestCallback2() {
            @Override
            public void onSuccess() {
                LogUtil3.logError(TAG, "updateUserInfoAndLogin getUserInfoFromUserApp onSuccess", false);
                callback.onSuccess();
            }

            @Override
            public void onFailed(ErrorMessage errorMessage) {
                String errCode = errorMessage.getErrorCode();
                LogUtil3.logError(TAG, "updateUserInfoAndLogin onFailed, errCode = " + errCode, false);
                baseView.cancelProgress();
                if (TextUtils.equals("10401", errCode)) {
                    callback.onCancel();
                } else {
                    showErrorMsgDialog(errCode, errorMessage.obtainDisplayMsg());
                }
            }
        });
    }

    /**
     * Turns a risk decision code into the BI label: "300" gives pass, "400" check, "999" reject.
     * Null, empty or any other code gives "unknown".
     */
    private String getRiskDesFromDecision(String decision) {
        if (TextUtils.isEmpty(decision)) {
            return "unknown";
        }
        switch (decision) {
            case "300":
                return "pass";
            case "400":
                return "check";
            case "999":
                return "reject";
            default:
                return "unknown";
        }
    }

    /**
     * True only when the recorded auth type is exactly "PAYMENT_FORGETPWD"; a null mAuthType gives
     * false.
     */
    public boolean isFaceAuthType() {
        boolean result = false;
        if ("PAYMENT_FORGETPWD".equals(mAuthType)) {
            result = true;
        }
        return result;
    }

    /**
     * Reports a click on the password page with cacheKey as its only element parameter.
     */
    private void reportTokenCollect(String type) {
        LinkedHashMap<String, String> pageElemeMap = new LinkedHashMap<>();
        pageElemeMap.put("key_operation_inner_params", cacheKey);
        ReportUtil2.reportClick("page_pwd_input", type, pageElemeMap);
    }

    /**
     * Opens the sub-order detail dialog. showDialogFragment finishes the verify view first, so the
     * back callback runs collectAuthInfo again to bring the credential input back.
     */
    private void handleEntrySubOrderDetail() {
        PetalPayLogger.logWithTag(TAG, "handleEntrySubOrderDetail come in", false);
        ReportUtil2.reportEventWithParams("PetalPay_collect_auth", "click", "onSubOrderDetail", null);
        showDialogFragment(new SubOrderDetailDialogFragment(cacheKey, () -> {
            PetalPayLogger.logWithTag(TAG, "onOrderDetailBack come in", false);
            collectAuthInfo();
        }));
    }

    /**
     * Reuses the existing collector with freshly computed parameters, including the
     * small-password-free decision. A new collector is built only when none exists.
     */
    public void restartCollectPwd() {
        setTopViewFinish(false);

        if (authInfoCollector == null) {
            collectAuthInfo();
        } else {
            authInfoCollector.startCollect(getAuthInfoCollectParams());
            reportTokenCollect("event_pay_pwd_input_show");
        }
    }

    /**
     * Picks the step after a passed risk check. When there is no pay type it only finishes the top
     * views and stops. Types in thirdPartyPayTypeSet launch their external app through the jump
     * info. Every other type goes straight to the order status query.
     */
    private void handlePaymentRiskPass(NextJumpInfo nextJumpInfo) {
        // 风控通过后处理下一步操作
        String payType = InnerParamsUtil.getPayType(cacheKey);
        if (TextUtils.isEmpty(payType)) {
            LogUtil3.logError(TAG, "handlePaymentRiskPass, but payType is null", false);
            setTopViewFinish(false);
        } else {
            PetalPayLogger.logWithTag(TAG, "handlePaymentRiskPass, payType = " + payType, false);
            // 第三方支付方式走拉起
            if (PayTypeManager.thirdPartyPayTypeSet.contains(payType)) {
                handleThirdPayJump(nextJumpInfo, payType);
            } else {
                // 其他支付方式走直接查询
                queryOrderStatus(sysTransOrderNo);
            }
        }
    }

    /**
     * Routes a successful pay response by its risk decision: "300" continues, "400" starts risk
     * verification, and "999", any other value or a missing decision show error 60003.
     */
    private void handlePaymentSucceed(PayOrderResponse response) {
        PetalPayLogger.logWithTag(TAG, "handlePaymentSucceed", false);
        RiskControlDecision riskControlDecision = response.getRiskControlDecision();
        if (riskControlDecision == null) {
            LogUtil3.logError(TAG, "handlePaymentSucceed, but riskControlDecision is null", false);
            showErrorMsgDialog("60003", "");
            ReportUtil2.reportEventWithParams("PetalPay_risk_decision", "", "decision is null", null);
            return;
        }
        String decision = riskControlDecision.getDecision();
        PetalPayLogger.logWithTag(TAG, "handlePaymentSuccess success, risk decision is " + decision, false);
        ReportUtil2.reportEventWithParams("PetalPay_risk_decision", decision, getRiskDesFromDecision(decision), null);
        if ("300".equals(decision)) {
            // 风控通过, 处理下一步操作
            handlePaymentRiskPass(response.getNextJumpInfo());
        } else if ("400".equals(decision)) {
            // 需要风控感知
            InnerParamsUtil.setGuideOpenBiology(cacheKey, false);
            // Replaced before collecting. An existing riskInfoCollector keeps the items it was
            // built with, because collectRiskInfo only builds one when it is null.
            verificationItem = riskControlDecision.getVerificationItem();
            collectRiskInfo(true);
        } else if ("999".equals(decision)) {
            // 风控拒绝，不允许支付
            showErrorMsgDialog("60003", "");
        } else {
            // risk decision 异常，不允许支付
            showErrorMsgDialog("60003", "");
            LogUtil3.logError(TAG, "handlePaymentSuccess riskControlDecision is unknown", false);
        }
    }

    /**
     * Handles a failed risk report. Special account codes come first; oriResultCode is preferred,
     * and errorCode is checked only when it is empty. SMS-code and retry-verify outcomes adopt the
     * display message when present and fall through to the re-verify dialog at the end.
     * Change-method, upload-ID and every other outcome return early with their own dialog.
     */
    private void disposeRiskReportFailed(ErrorMessage errorMessage) {
        String errorMsg = errorMessage.getDesc();
        String errorCode = errorMessage.getErrorCode();
        ResultExtend resultExtend = errorMessage.getResultExtend();
        if (resultExtend == null) {
            resultExtend = new ResultExtend();
        }
        LogUtil3.logError(TAG, StringBuilderUtil.newBuilder("startPayOrder onFailed, resultExtend is : ")
                .append(resultExtend.toString()).toString(), false);

        String oriResultCode = resultExtend.getOriResultCode();
        // Example: oriResultCode "" and errorCode "X" check "X"; a non-empty oriResultCode is
        // checked instead of errorCode.
        if (ErrorCodeManageUtil.isSpecialAccountCode(!TextUtils.isEmpty(oriResultCode) ? oriResultCode : errorCode)) {
            PetalPayLogger.logWithTag(TAG, "disposeRiskReportFailed, need update account type", false);
            // 展示弹框提示用户，去自主升级
            showUpdateAccountTypeTip();
            return;
        }
        if (TextUtils.equals(resultExtend.getNextOperType(), "OtherOper")
                && TextUtils.equals(resultExtend.getNextOperation(), "GetSmsCode")) {
            // 短信风控验证提示
            String msg = resultExtend.getDisplayMsg();
            if (!TextUtils.isEmpty(msg)) {
                errorMsg = msg;
            }
        } else if (OperationUtils.isRetryVerifyOperation(resultExtend.getNextOperType(),
                resultExtend.getNextOperation())) {
            String msg = resultExtend.getDisplayMsg();
            if (!TextUtils.isEmpty(msg)) {
                errorMsg = msg;
            }
        } else if (OperationUtils.isChangePayTypeOperation(resultExtend.getNextOperType(),
                resultExtend.getNextOperation())) {
            // 推荐修改支付方式
            String msg = resultExtend.getDisplayMsg();
            // Falls back to the error description when the extension has no display message.
            if (TextUtils.isEmpty(msg)) {
                msg = errorMsg;
            }
            changePayTypePreProcess(msg, errorCode, resultExtend.getNextOperationExtend());
            return;
        } else if (OperationUtils.isUploadIdOperation(resultExtend.getNextOperType(),
                resultExtend.getNextOperation())) {
            // 上传身份证引导弹框
            String msg = resultExtend.getDisplayMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = errorMsg;
            }
            showUploadIDImageTip(msg);
            return;
        } else {
            getActivity().cancelProgress();
            // The last case uses the extension's display message, not the description that the
            // earlier branches may have replaced.
            showErrorMsgDialog(errorMessage.getErrorCode(), resultExtend.getDisplayMsg());
            return;
        }
        reVerifyRiskInfo(null, errorMsg);
    }

    /**
     * Sends the pay order through CheckCfcaHelper. The paying scene is set first. A progress
     * dialog appears only when the collector is not already showing paying status. Success logs
     * latency and routes by risk decision. Failure goes either to an order query or to
     * disposePaymentFailed.
     */
    private void startPayOrder(PayOrderRequest requestBody) {
        getActivity().setSceneId("scene_petal_checkout_paying");
        if (!isShowPayingStatus()) {
            baseView.showProgress(R.string.petalpay_paying);
        }
        CheckCfcaHelper.startCheckCfca(getActivity(), requestBody, cacheKey, new ResponseCallback<PayOrderResponse>() {
            @Override
            public void onSuccess(PayOrderResponse payOrderResponse) {
                LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
                stepBuilder.cacheKey = cacheKey;
                stepBuilder.stepName = "petalpay_confirm_pay_order_finish";
                stepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
                stepBuilder.sceneDesc = "startPayOrder onSuccess";
                LaunchStep lastStep = stepBuilder.build();
                ReportEvent2.Builder eventTimeBiEvent = new ReportEvent2.Builder();
                eventTimeBiEvent.eventType = "0";
                eventTimeBiEvent.eventId = "PetalPay_payment_confirm_end";
                eventTimeBiEvent.eventGroup = "success";
                eventTimeBiEvent.eventSubType = "startPayOrder onSuccess";
                eventTimeBiEvent.sceneId = "scene_petal_checkout_paying";
                eventTimeBiEvent.sceneResult = "0";
                eventTimeBiEvent.resultFlag = false;
                LatencyUtil.logSubFlow(lastStep, eventTimeBiEvent, false, false);
                handlePaymentSucceed(payOrderResponse);
            }

            @Override
            public void onFailed(ErrorMessage errorMessage) {
                LogUtil3.logError(TAG, "startPayOrder failed", false);
                // A replay error does not show the failure. The order is queried instead, so a
                // payment that actually went through is not reported as failed.
                if (ContractNavigator.isErrorReplay2(errorMessage)) {
                    LogUtil3.logErrorWithThrowable(TAG,
                            "in startPayOrder(), replay request invalid, query to confirm result", null, false);
                    queryOrderStatus(sysTransOrderNo);
                    return;
                }

                disposePaymentFailed(errorMessage);
            }
        });
    }

    /**
     * Routes a failed payment by its next operation. Retry-verify drops the token and collects
     * again. Change-method recommends another method. Upload-ID shows the ID tip. ReFreshPayType
     * clears the token and the promotions. TransRestrict shows the guide dialog and then exits.
     * Anything else shows the error dialog. Special account codes are checked before all of these,
     * with oriResultCode preferred.
     */
    private void disposePaymentFailed(ErrorMessage errorMessage) {
        ResultExtend resultExtend = errorMessage.getResultExtend();
        if (resultExtend == null) {
            resultExtend = new ResultExtend();
        }
        LogUtil3.logError(TAG, "disposePaymentFailed onFailed , resultExtend is : " + resultExtend, false);

        String errorCode = errorMessage.getErrorCode();
        String oriResultCode = resultExtend.getOriResultCode();
        if (ErrorCodeManageUtil.isSpecialAccountCode(!TextUtils.isEmpty(oriResultCode) ? oriResultCode : errorCode)) {
            PetalPayLogger.logWithTag(TAG, "disposePaymentFailed, need update account type", false);
            // 展示弹框提示用户，去自主升级
            showUpdateAccountTypeTip();
            return;
        }
        // May be empty. showUnselectedOrderDetail substitutes its default text; the other branches
        // pass it on as it is.
        String errorMsg = resultExtend.getDisplayMsg();
        if (TextUtils.isEmpty(errorMsg)) {
            LogUtil3.logError(TAG, "disposePaymentFailed, resultExtend.getDisplayMsg() is null", false);
        }
        String nextOperType = resultExtend.getNextOperType();
        String nextOperation = resultExtend.getNextOperation();
        BasePayActivity activity = getActivity();
        // 场景1：验密错误(重输验密)
        if (OperationUtils.isRetryVerifyOperation(nextOperType, nextOperation)) {
            // 清除tempToken，重走收集密码流程
            InnerParamsUtil.removeTempToken2(cacheKey);
            restartCollectPwd();
        } else if (OperationUtils.isChangePayTypeOperation(nextOperType, nextOperation)) {
            // 场景2：可替换支付方式，提示用户更换支付方式
            changePayTypePreProcess(errorMsg, errorCode, resultExtend.getNextOperationExtend());
        } else if (OperationUtils.isUploadIdOperation(nextOperType, nextOperation)) {
            // 场景三：上传实名认证，展示引导弹框
            showUploadIDImageTip(errorMsg);
        } else if (TextUtils.equals(nextOperType, "OtherOper")
                && TextUtils.equals(nextOperation, "ReFreshPayType")) {
            InnerParamsUtil.removeTempToken2(cacheKey);
            showUnselectedOrderDetail(errorMsg);
        } else if (TextUtils.equals(nextOperType, "OtherOper")
                && TextUtils.equals(nextOperation, "TransRestrict") && activity != null) {
            PetalPayLogger.logWithTag(TAG, "isTransRestrict, come in.", false);
            ResultInfo2 resultInfo2 = new ResultInfo2();
            resultInfo2.name = errorMsg;
            resultInfo2.enabled = true;
            setTopViewFinish(false);
            baseView.cancelProgress();
            // Top views and progress are cleared before the guide dialog. When it completes, the
            // checkout exits with "-1".
            NineEssenceGuideManager.showGuideFillNineEssenceDialog(activity, resultInfo2, (bundle) -> {
                PetalPayLogger.logWithTag(TAG, "isTransRestrict, complete.", false);
                // 弹框结束后退出
                exitPay("-1", "payment failed by trans restrict",
                        "scene_petal_checkout_paying");
            });
        } else {
            // 场景4：其他错误，直接展示错误信息弹框
            showErrorMsgDialog(errorCode, resultExtend.getDisplayMsg());
        }
    }

    /**
     * The first argument to the activity's exitPay depends only on the activity type: "30008" for
     * InnerInvokeActivity and "-1" otherwise. The code passed in travels as the third argument.
     * For example, exitPay("-1", msg, scene) on a plain activity calls exitPay("-1", msg, "-1",
     * scene).
     */
    private void exitPay(String code, String message, String scene) {
        if (getActivity() instanceof InnerInvokeActivity) {
            getActivity().exitPay("30008", message, code, scene);
        } else {
            getActivity().exitPay("-1", message, code, scene);
        }
    }

    /**
     * Reports the collected risk verification. SMS values are encrypted in the request built here.
     * A loading dialog is shown during the call. Success continues with the response's own jump
     * info, exactly as a passed risk decision does. Failure cancels progress and routes the error.
     */
    public void reportRiskInfo(String sysTransOrderNo, List<RiskVerification> riskVerification) {
        PetalPayLogger.logWithTag(TAG, "reportRiskInfo", false);
        // 构建请求参数
        ReportRiskControlRequest requestBody = getReportRiskControlRequest(sysTransOrderNo, riskVerification);

        // 发起上报请求，成功后处理风控通过流程
        getActivity().showProgress(getActivity().getResources().getString(R.string.petalpay_loading));
        CheckoutRepository.startReportRiskControl(getActivity(), requestBody, sceneType,
                new ResponseCallback<ReportRiskControlResponse>() {
                    @Override
                    public void onSuccess(ReportRiskControlResponse response) {
                        PetalPayLogger.logWithTag(TAG, "reportRiskInfo, onSuccess", false);
                        handlePaymentRiskPass(response.getNextJumpInfo());
                    }

                    @Override
                    public void onFailed(ErrorMessage errorMessage) {
                        PetalPayLogger.logWithTag(TAG, "reportRiskInfo, onFailed", false);
                        getActivity().cancelProgress();
                        disposeRiskReportFailed(errorMessage);
                    }
                });
    }

    /**
     * Hands the tn to the launcher for its pay type. An empty argument is only logged, and pay
     * types other than the two listed do nothing.
     */
    private void handleTnJump(String payType, String tn) {
        if (TextUtils.isEmpty(payType) || TextUtils.isEmpty(tn)) {
            LogUtil3.logErrorWithThrowable(TAG, "handleTnJump, but payType or tn is null", null, false);
        } else {
            switch (payType) {
                case "CloudFlashPayment":
                    UnionPayManager.startUnionPay(getActivity(), tn);
                    break;
                case "HuaweiPay":
                    UserServiceManager.InstanceHolder.instance.startHuaweiPay(getActivity(), tn);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Encryption rewrites the list items in place before the list is attached, so the caller's
     * RiskVerification objects end up holding ciphertext as well.
     */
    private ReportRiskControlRequest getReportRiskControlRequest(String sysTransOrderNo,
                                                                 List<RiskVerification> riskVerification) {
        ReportRiskControlRequest requestBody = new ReportRiskControlRequest();
        encryptSmsValue(riskVerification, requestBody);
        requestBody.setSysTransOrderNo(sysTransOrderNo);
        requestBody.setVerification(riskVerification);
        return requestBody;
    }

    /**
     * Encrypts only entries whose item is "sys_sms_verify" and whose value is non-empty. All of
     * them share one fresh random key, whose encrypted form goes into the request. With an empty
     * list the method returns before any session key is set.
     */
    private void encryptSmsValue(List<RiskVerification> riskVerification, ReportRiskControlRequest requestBody) {
        if (ListUtil.isNullOrEmpty(riskVerification)) {
            LogUtil3.logError(TAG, "encryptSmsValue but verification is empty", false);
            return;
        }

        // Unlike the hex-key helper used for the create-order and list requests, this key is
        // hex-encoded from secure random bytes.
        String sKey = HexUtil.b(SecureRandomUtil.generateSecureRandomBytes());
        String enSKey = CryptoUtil2.encryptSessionKey(sKey);
        requestBody.setEnSessionKey(enSKey);
        String encTerm;
        for (int index = 0; index < riskVerification.size(); index++) {
            RiskVerification verification = riskVerification.get(index);
            if (verification == null) {
                LogUtil3.logError(TAG, "riskVerification is null", false);
                continue;
            }
            String verificationValue = verification.getVerificationValue();
            if (!TextUtils.isEmpty(verificationValue)
                    && "sys_sms_verify".equals(verification.getVerificationItem())) {
                encTerm = SmCryptoUtil.encryptWithSm4(sKey, verificationValue);
                verification.setVerificationValue(encTerm);
            }
        }
    }

    /**
     * Checks the jump info, the parsed submit body and its tn in that order. Any gap cancels
     * progress and shows error 61007. An empty payType only logs and returns, without that dialog.
     */
    public void handleThirdPayJump(final NextJumpInfo nextJump, String payType) {
        if (nextJump == null || nextJump.getSubmitBody() == null) {
            LogUtil3.logErrorWithThrowable(TAG, "handleThirdPayJump, but nextJumpInfo or submitBody is null", null,
                    false);
            getActivity().cancelProgress();
            baseView.showErrorMsgDialog("61007", "");
            return;
        }
        // The submit body arrives as JSON text inside the jump info and is parsed here; a null
        // result counts as missing.
        SubmitBody submitBody = SubmitBody.fromJson(nextJump.getSubmitBody());
        if (submitBody == null || TextUtils.isEmpty(submitBody.getTn())) {
            LogUtil3.logErrorWithThrowable(TAG, "handleThirdPayJump, but submitBody or tn is null", null, false);
            getActivity().cancelProgress();
            baseView.showErrorMsgDialog("61007", "");
            return;
        }
        if (TextUtils.isEmpty(payType)) {
            LogUtil3.logError(TAG, "handleThirdPayJump, but payType is null", false);
            return;
        }
        switch (payType) {
            case "CloudFlashPayment":
            case "HuaweiPay":
                handleTnJump(payType, submitBody.getTn());
                break;
            default:
                LogUtil3.logError(TAG, "handleThirdPayJump, but payType does not match", false);
                break;
        }
    }

    /**
     * Builds the promotion list for paying right after a card is bound. The coupon selection wins
     * over the promotion selection. A coupon number or activity id equal to "00000000" is not
     * added. A reward-back activity whose coupon can be used needs the matching coupon from the
     * payment type. If no coupon matches, the constrained checkout is shown instead of paying.
     */
    public void processAfterBindCard(@NonNull PaymentType paymentType, @NonNull PetalBankCard bankCard) {
        // 获取用户选择的优惠券信息
        CouponInfo couponInfo = BeanConverter.convert(bankCard.getCouponInfoSelected(), CouponInfo.class);
        PromotionInfo selectPromotion = BeanConverter.convert(bankCard.getPromotionSelected(), PromotionInfo.class);
        // 存放用户选择的优惠
        List<PromotionInterface> selectedPromotions = new ArrayList<>();
        if (couponInfo != null) {
            PetalPayLogger.logWithTag(TAG, "selectCoupon is not null", false);
            if (!"00000000".equals(couponInfo.getCouponNo())) {
                PetalPayLogger.logWithTag(TAG, "selectCoupon is not use", false);
                selectedPromotions.add(couponInfo);
            }
            // An unadded coupon still pays, with an empty promotion list.
            directPay(paymentType, selectedPromotions);
        } else if (selectPromotion != null) {
            if ("00000000".equals(selectPromotion.getActivityId())) {
                PetalPayLogger.logWithTag(TAG, "selectPromotion is not use", false);
                directPay(paymentType, selectedPromotions);
            } else if (!"BINDCARD_REWARD_BACK".equals(selectPromotion.getActivityType())) {
                PetalPayLogger.logWithTag(TAG, "selectPromotion is not bind reward back", false);
                selectedPromotions.add(selectPromotion);
                directPay(paymentType, selectedPromotions);
            } else {
                // 选择了绑卡满返的活动，找到对应的优惠券
                if (!selectPromotion.isCouponAvail4Pay()) {
                    PetalPayLogger.logWithTag(TAG, "selectPromotion is bind reward back but isCouponAvail4Pay false",
                            false);
                    directPay(paymentType, selectedPromotions);
                } else {
                    List<CouponInfo> paymentCouponList = paymentType.getCouponInfo();
                    if (ListUtil.isNullOrEmpty(paymentCouponList)) {
                        PetalPayLogger.logWithTag(TAG, "selectPromotion is bind reward back"
                                + " but paymentCouponList is empty", false);
                        // With no coupons on the payment type there is nothing to match, so the
                        // constrained checkout is shown instead of paying.
                        showConstrainedCheckout();
                    } else {
                        // 查找当前选择的优惠券，通过活动ID/批次号/优惠金额确认
                        for (CouponInfo couponInfoTmp : paymentCouponList) {
                            if (isTargetCoupon(couponInfoTmp, selectPromotion)) {
                                PetalPayLogger.logWithTag(TAG, "selectPromotion is bind reward back and find coupon",
                                        false);
                                selectedPromotions.add(couponInfoTmp);
                                directPay(paymentType, selectedPromotions);
                                return;
                            }
                        }
                        PetalPayLogger.logWithTag(TAG, "selectPromotion is bind reward back but not find coupon",
                                false);
                        showConstrainedCheckout();
                    }
                }
            }
        } else {
            PetalPayLogger.logWithTag(TAG, "selectCoupon and selectPromotion both null", false);
            // Passes null rather than an empty list when neither selection exists.
            directPay(paymentType, null);
        }
    }

    /**
     * Empty here. processAfterBindCard hands every chosen promotion list to it.
     */
    public void directPay(PaymentType paymentType, List<PromotionInterface> selectedPromotions) {
    }

    /**
     * Empty here. processAfterBindCard calls it when a reward-back coupon cannot be found.
     */
    public void showConstrainedCheckout() {
    }

    /**
     * A coupon matches only when activity id, batch number (against awardBatchNo) and amount all
     * agree. Amounts are compared with ==. A null argument gives false.
     */
    private boolean isTargetCoupon(CouponInfo couponInfo, PromotionInfo promotionInfo) {
        boolean result = false;
        if (couponInfo == null || promotionInfo == null) {
            LogUtil3.logError(TAG, "isTargetCoupon but couponInfo or selectPromotion is null", false);
            return result;
        }
        boolean activityCheck = TextUtils.equals(couponInfo.getActivityId(), promotionInfo.getActivityId());
        boolean couponBatchCheck = TextUtils.equals(couponInfo.getCouponBatchNo(), promotionInfo.getAwardBatchNo());
        boolean promotionAmountCheck = couponInfo.getCouponAmount() == promotionInfo.getPromotionAmount();
        if (activityCheck && couponBatchCheck && promotionAmountCheck) {
            result = true;
        }
        return result;
    }

    /**
     * authInfo组件填充完信息回调
     */
    public void authInfoCompleted(@NonNull List<PayAuth> payAuthList, boolean isPaySuccess) {
        PetalPayLogger.logWithTag(TAG, "authInfoCompleted", false);

        // 记录验密AuthType
        if (ListUtil.isNotEmpty(payAuthList)) {
            mAuthType = payAuthList.get(0).getAuthType();
            // 将凭证写入InnerParams
            InnerParamsUtil.setTempToken(cacheKey, payAuthList.get(0).getAuthInfo());
            InnerParamsUtil.setGuideOpenBiology(cacheKey, true);
        }

    }

    /**
     * The cache and the current selection are updated before the pay parameters are built, because
     * getPayOrderParam reads both (selected promotions and pay type). Account-balance payments
     * first check the payment account. Result code 4 leads to the cancel path; any other code
     * continues with the same prepared request.
     */
    public void checkAccountStatusAndPay(@NonNull PaymentType paymentType, List<PayAuth> payAuthList,
                                         boolean isFromIAP) {
        CacheStore.updatePetalInnerParams(cacheKey, paymentType);
        PayTypeManager.InstanceHolder.instance.setCurrentSelectPaymentType(paymentType, cacheKey);
        PayOrderRequest payOrderParam = getPayOrderParam(paymentType, payAuthList, isFromIAP);
        if (TextUtils.equals(paymentType.getCustPayType(), "AcctBalance")) {
            Bundle bundle = new Bundle();
            bundle.putString("businessType", "cashier");
            UserServiceManager.InstanceHolder.instance.checkPaymentAccountStatus(getActivity(), bundle, new ResultCallBack() {
                @Override
                public void onResult(int resultCode, Bundle data) {
                    if (resultCode == 4) {
                        setTopViewFinish(false);
                        fillNineEssenceCancel();
                    } else {
                        checkUserAccountStatusAndPay(payOrderParam);
                    }
                }
            });
        } else {
            checkUserAccountStatusAndPay(payOrderParam);
        }
    }

    public void collectPayAuthInfoFail() {
        // A collection error is treated exactly like a cancel.
        collectPayAuthInfoCancel();
    }

    /**
     * Empty collector hooks follow, each called from the matching collectAuthInfo or
     * risk-collector callback. In this class those events produce only their BI report.
     */
    public void collectPayAuthInfoCancel() {

    }

    public void collectPayAuthInfoForgetFailed() {

    }

    public void collectPayAuthInfoForgetSuccess() {

    }

    public void collectPayAuthSelectPromotionUnbindCard() {

    }

    public void collectPayAuthInSelectPayType() {

    }

    public void collectPayAuthInSelectPromotion() {

    }

    /**
     * Called from the risk collector's onResetPwdSuccess, not from the payment-credential
     * collector.
     */
    public void collectRiskAuthInfoForgetSuccess() {

    }

    /**
     * Shows the password-setting dialog when the user has no password and the scene does not skip
     * that step. Otherwise it replaces authInfoCollector with a new view wired to the hooks and
     * starts collecting. Both the password path and the small-password-free path end in
     * authInfoCompleted.
     */
    public void collectAuthInfo() {
        if (!UserServiceManager.InstanceHolder.instance.getUserInfo().isSetPwd() && !ContractNavigator.isSkipPwdSetting(cacheKey)) {
            PetalPayLogger.logWithTag(TAG, "collectAuthInfo, show password set dialog", false);
            showPasswordSetDialog();
            return;
        }
        PetalPayLogger.logWithTag(TAG, "collectAuthInfo, start to collect password", false);
        // Finishes any bind-card or verify view still on screen before the new collector opens.
        setTopViewFinish(false);
        authInfoCollector = new AuthInfoCollectorView(getActivity(), new CheckoutListener() {
            @Override
            public void showFragment(final DialogFragment dialogFragment) {
                showDialogFragment(dialogFragment);
            }

            @Override
            public void updatePaymentType() {
                PetalPayLogger.logWithTag(TAG, "updatePaymentType", false);
                mPaymentType = PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(cacheKey);
            }

            @Override
            public void onCompleted(List<PayAuth> payAuthList) {
                PetalPayLogger.logWithTag(TAG, "authInfo Collector onCompleted", false);
                ReportUtil2.setPwdInputFinishTime2(cacheKey, System.currentTimeMillis());
                // A null list is reported and nothing else happens; the collector is left open.
                if (payAuthList == null) {
                    LogUtil3.logError(TAG, "authInfo Collector payAuthList is null", false);
                    ReportUtil2.reportEventWithParams("PetalPay_collect_auth", "failed", "payAuthList is null", null);
                    return;
                }
                LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
                stepBuilder.cacheKey = cacheKey;
                stepBuilder.stepName = "petalpay_confirm_pay_start";
                stepBuilder.elapsedMillis = 0L;
                stepBuilder.sceneDesc = "in onCompleted(), collect payAuthList success";
                LaunchStep lastStep = stepBuilder.build();
                ReportEvent2.Builder eventTimeBiEvent = new ReportEvent2.Builder();
                eventTimeBiEvent.eventType = "0";
                eventTimeBiEvent.eventId = "PetalPay_payment_confirm_start";
                eventTimeBiEvent.eventGroup = "success";
                eventTimeBiEvent.eventSubType = "after collecting pwd";
                eventTimeBiEvent.sceneId = "scene_petal_checkout_paying";
                eventTimeBiEvent.sceneResult = "0";
                eventTimeBiEvent.resultFlag = false;
                LatencyUtil.logSubFlow(lastStep, eventTimeBiEvent, true, false);
                reportTokenCollect("event_pay_pwd_input_completed");
                // Marks the view as paying so startPayOrder does not put its own progress dialog
                // on top.
                setShowPayingStatus(true);
                authInfoCompleted(payAuthList, false);
            }

            @Override
            public void onCollectError() {
                ReportUtil2.reportEventWithParams("PetalPay_collect_auth", "failed", "collectError", null);
                collectPayAuthInfoFail();
            }

            @Override
            public void onResetPwdSuccess() {
                ReportUtil2.reportEventWithParams("PetalPay_collect_auth", "success", "onResetPwdSuccess", null);
                collectPayAuthInfoForgetSuccess();
            }

            @Override
            public void onResetPwdFailed() {
                ReportUtil2.reportEventWithParams("PetalPay_collect_auth", "failed", "onResetPwdFailed", null);
                collectPayAuthInfoForgetFailed();
            }

            @Override
            public void onCancel() {
                ReportUtil2.reportEventWithParams("PetalPay_collect_auth", "success", "onCancel", null);
                collectPayAuthInfoCancel();
            }

            @Override
            public void onSelectPayType() {
                ReportUtil2.reportEventWithParams("PetalPay_collect_auth", "click", "onSelectPayType", null);
                collectPayAuthInSelectPayType();
            }

            @Override
            public void onSelectPromotion() {
                ReportUtil2.reportEventWithParams("PetalPay_collect_auth", "click", "onSelectPromotion", null);
                collectPayAuthInSelectPromotion();
            }

            @Override
            public void onSelectPromotionUnbindCard() {
                PetalPayLogger.logWithTag(TAG, "onSelectPromotionUnbindCard", false);
                collectPayAuthSelectPromotionUnbindCard();
            }

            @Override
            public void onSubOrderDetail() {
                handleEntrySubOrderDetail();
            }

            // Small-password-free success uses a PayAuth of type "small_pwd_free_auth" with empty
            // auth info and then takes the same path as a collected password.
            @Override
            public void onPwdFreeSuccess() {
                PetalPayLogger.logWithTag(TAG, "small pwd free", false);
                // 使用空密码凭证
                PayAuth payAuth = new PayAuth();
                payAuth.setAuthType("small_pwd_free_auth");
                payAuth.setAuthInfo("");
                List<PayAuth> payAuthList = new ArrayList<>();
                payAuthList.add(payAuth);

                ReportUtil2.setPwdInputFinishTime2(cacheKey, System.currentTimeMillis());
                LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
                stepBuilder.cacheKey = cacheKey;
                stepBuilder.stepName = "petalpay_confirm_pay_start";
                stepBuilder.elapsedMillis = 0L;
                stepBuilder.sceneDesc = "in onCompleted(), collect payAuthList success";
                LaunchStep lastStep = stepBuilder.build();
                ReportEvent2.Builder eventTimeBiEvent = new ReportEvent2.Builder();
                eventTimeBiEvent.eventType = "0";
                eventTimeBiEvent.eventId = "PetalPay_payment_confirm_start";
                eventTimeBiEvent.eventGroup = "success";
                eventTimeBiEvent.eventSubType = "after small pwd free";
                eventTimeBiEvent.sceneId = "scene_petal_checkout_paying";
                eventTimeBiEvent.sceneResult = "0";
                eventTimeBiEvent.resultFlag = false;
                LatencyUtil.logSubFlow(lastStep, eventTimeBiEvent, true, false);
                // 设置拉起支付密码视图对象为不可操作状态，防止误触
                setShowPayingStatus(true);
                authInfoCompleted(payAuthList, false);
            }
        });
        authInfoCollector.startCollect(getAuthInfoCollectParams());
        reportTokenCollect("event_pay_pwd_input_show");
    }

    /**
     * Reuses a cached credential list when there is one, which skips the input UI altogether.
     * Otherwise it cancels any progress and opens the collector.
     */
    public void collectAuthList() {
        PetalPayLogger.logWithTag(TAG, "collectAuthList come in", false);
        List<PayAuth> payAuthList = InnerParamsUtil.getPayAuthList2(cacheKey);
        if (ListUtil.isNullOrEmpty(payAuthList)) {
            PetalPayLogger.logWithTag(TAG, "in collectAuthList, payAuthList empty", false);
            baseView.cancelProgress();
            collectAuthInfo();
            ReportUtil2.reportEventWithParams("PetalPay_collect_auth", "start", "start to collect auth", null);
        } else {
            PetalPayLogger.logWithTag(TAG, "payAuthList cached is not empty, reuse", false);
            authInfoCompleted(payAuthList, false);
            reportTokenCollect("event_pay_pwd_has_token");
        }
    }

    /**
     * Starts the verification chosen by the collector's helper type: password, SMS code or face.
     * It needs a non-empty order number and verification item list, and silently returns without
     * either. isAutoSend becomes the SMS dialog's pendingSend flag.
     */
    public void collectRiskInfo(boolean isAutoSend) {
        setTopViewFinish(false);
        if (TextUtils.isEmpty(sysTransOrderNo)) {
            LogUtil3.logError(TAG, "collectRiskInfo sysTransOrderNo is empty", false);
            return;
        }
        if (ListUtil.isNullOrEmpty(verificationItem)) {
            LogUtil3.logError(TAG, "collectRiskInfo verificationItem is empty", false);
            return;
        }
        if (riskInfoCollector == null) {
            createRiskInfoCollector();
        }
        baseView.cancelProgress();
        BaseVerifyHelper currentHelper = riskInfoCollector.helper;
        if (currentHelper == null) {
            LogUtil3.logError("RiskInfoCollector", "startCollect but currentHelper is null", false);
            return;
        }
        String collectDesc;
        if (currentHelper instanceof RiskPwdVerifyCallback) {
            RiskPwdVerifyCallback pwdVerifyHelper = (RiskPwdVerifyCallback) currentHelper;
            FragmentActivity activity = pwdVerifyHelper.activityRef.get();
            if (activity == null) {
                LogUtil3.logError("RiskPwdVerifyHelper", "startCollect but fragmentActivity is null", false);
            } else {
                Intent intent = new Intent();
                intent.putExtra("flag_need_verify", true);
                // The trans type comes from the helper's token, which is passed as the cache key.
                intent.putExtra("flag_trans_type", ContractNavigator.getTransTypeBySceneType(pwdVerifyHelper.token));
                UserServiceManager.InstanceHolder.instance.verifyPassword(activity, pwdVerifyHelper.token, intent,
                        new RiskPwdVerifyHelper(pwdVerifyHelper));
            }
            collectDesc = "collect pwd";
        } else if (currentHelper instanceof SmsCodePresenter2) {
            SmsCodePresenter2 smsHelper = (SmsCodePresenter2) currentHelper;
            SmsCodeDialogFragment fragment = SmsCodeDialogFragment.newInstance(smsHelper.orderId, smsHelper.token);
            fragment.callback = smsHelper;
            fragment.stateCallback = smsHelper;
            fragment.pendingSend = isAutoSend;
            fragment.smsType = smsHelper.smsType;
            fragment.verifyItem = smsHelper.verifyItem;
            fragment.sysTransOrderNo = smsHelper.orderId;
            try {
                FragmentActivity activity = smsHelper.activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    // Any fragment already tagged "alertdialog" is removed in the same
                    // transaction, so only one SMS dialog is shown.
                    Fragment oldFragment = activity.getSupportFragmentManager().findFragmentByTag("alertdialog");
                    if (oldFragment != null) {
                        transaction.remove(oldFragment);
                    }
                    transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    transaction.add(fragment, "alertdialog");
                    // Allowing state loss lets the dialog commit even after the activity state is
                    // saved. An IllegalStateException is only logged.
                    transaction.commitAllowingStateLoss();
                }
            } catch (IllegalStateException e) {
                PetalPayLogger.logDebug("IllegalStateException");
            }
            collectDesc = "collect sms";
        } else if (currentHelper instanceof RiskFaceVerifyHelper) {
            ((RiskFaceVerifyHelper) currentHelper).startCollect();
            collectDesc = "collect face";
        } else {
            collectDesc = "collect risk auth but ont match currentHelper";
        }
        ReportUtil2.reportEventWithParams("PetalPay_collect_risk_info", "start", collectDesc, null);
    }

    public void fillNineEssenceCancel() {
        // A cancelled account-info fill is handled the same way as a cancelled unfreeze.
        unfreezeCancel();
    }

    public void unfreezeCancel() {
    }

    public BasePayActivity getActivity() {
        // Assumes the view's activity is a BasePayActivity; any other activity type makes this
        // cast throw ClassCastException.
        return (BasePayActivity) baseView.getActivity();
    }

    /**
     * Builds the collector parameters, using generic SelectedPayItem fields: displayName holds
     * cacheKey, iconUrl holds sceneType, and selected holds the small-password-free decision. That
     * decision is true only when the server flag for this cacheKey is TRUE, the device has a lock
     * screen set, no login guidance is pending, and needTokenMap is not TRUE for the key.
     */
    private SelectedPayItem getAuthInfoCollectParams() {
        final SelectedPayItem selectedPayItem = new SelectedPayItem();
        selectedPayItem.payChannel = payTypeDesc;
        String cacheKey = this.cacheKey;
        selectedPayItem.displayName = cacheKey;
        ContextWrapper activity = getActivity();
        // 判断是否满足小额免密
        boolean isSmallPwdFree = false;
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("SmallPwdFreeManager", "getSmallPwdFreeInfo but cacheKey is empty", false);
            PetalPayLogger.logWithTag("SmallPwdFreeManager", "isSmallPwdFree: server limited", false);
        } else if (Boolean.TRUE.equals(SmallPwdFreeManager.smallPwdFreeMap.get(cacheKey))) {
            if (activity != null && SystemBaseUtil.hasSetLockInfo(activity.getBaseContext())
                    && !InnerParamsUtil.getIsNeedGuidePetalLogin(cacheKey)) {
                if (TextUtils.isEmpty(cacheKey)) {
                    LogUtil3.logError("SmallPwdFreeManager", "isNeedTokenCacheMap but cacheKey is empty", false);
                    isSmallPwdFree = true;
                } else if (Boolean.TRUE.equals(SmallPwdFreeManager.needTokenMap.get(cacheKey))) {
                    PetalPayLogger.logWithTag("SmallPwdFreeManager", "isSmallPwdFree: is need token", false);
                } else {
                    isSmallPwdFree = true;
                }
            } else {
                PetalPayLogger.logWithTag("SmallPwdFreeManager",
                        "isSmallPwdFree: no keyguard secure or current user not login petal", false);
            }
        } else {
            PetalPayLogger.logWithTag("SmallPwdFreeManager", "isSmallPwdFree: server limited", false);
        }
        selectedPayItem.selected = isSmallPwdFree;
        selectedPayItem.paymentType = mPaymentType;
        selectedPayItem.iconUrl = sceneType;
        return selectedPayItem;
    }

    /**
     * Caches the withhold payment lists for this cacheKey. Allowed card types come from
     * bankCardType: empty is treated as "AL", "AL" allows both CR and DE, and any other value
     * allows only itself. Only types in defaultWithholdTypes are considered. Available ones that
     * pass the card check go through addToPaymentTypeList. Personal ones that are unavailable, or
     * bound to a disallowed card type, go to contractListeners. Other unavailable types are
     * dropped.
     */
    public void processWithholdInfo(@NonNull WithholdCreateResponse withholdCreateResponse) {
        List<PaymentType> supportPaymentTypes = withholdCreateResponse.getSupportPaymentType();
        if (ListUtil.isNotEmpty(supportPaymentTypes)) {
            String cacheKey = this.cacheKey;
            String bankCardType = withholdCreateResponse.getBankCardType();
            if (ListUtil.isNullOrEmpty(supportPaymentTypes)) {
                LogUtil3.logError("WithholdTypeManager", "setWithholdPaymentList but supportPaymentTypes is empty",
                        false);
            } else {
                ArrayList<String> cardTypes = new ArrayList<>();
                if (TextUtils.isEmpty(bankCardType)) {
                    LogUtil3.logError("WithholdTypeManager", "setWithholdPaymentList but bankCardType is empty", false);
                    bankCardType = "AL";
                }
                // Example: "AL" gives cardTypes [CR, DE]; "CR" gives [CR].
                if ("AL".equals(bankCardType)) {
                    cardTypes.add("CR");
                    bankCardType = "DE";
                }
                cardTypes.add(bankCardType);
                WithholdTypeManager.withholdCreateMap.put(cacheKey, cardTypes);
                CopyOnWriteArrayList<PaymentType> availableList = new CopyOnWriteArrayList<>();
                ListenerRegistry registry = new ListenerRegistry();
                for (PaymentType type : supportPaymentTypes) {
                    if (!WithholdTypeManager.defaultWithholdTypes.contains(type.getCustPayType())) {
                        continue;
                    }
                    if (type.isAvailable()) {
                        if (!ContractNavigator.isPersonalBoundCard2(type) || cardTypes.contains(type.getCardType())) {
                            ContractNavigator.addToPaymentTypeList(registry, type);
                            continue;
                        }
                    } else if (!ContractNavigator.isPersonalPaymentType2(type)) {
                        continue;
                    }
                    registry.contractListeners.add(type);
                }
                Collections.sort(registry.errorListeners, new PaymentTypeComparator3());
                Collections.sort(registry.contractListeners, new PaymentTypeComparator3());
                Collections.sort(registry.statusListeners, new PaymentTypeComparator3());
                Collections.sort(registry.eventListeners, new PaymentTypeComparator3());
                // The available list leaves out contractListeners, while allList includes them.
                // The cashier map receives the available list re-sorted with
                // PaymentTypeComparator2.
                availableList.addAll(registry.errorListeners);
                availableList.addAll(registry.statusListeners);
                availableList.addAll(registry.eventListeners);
                CopyOnWriteArrayList<PaymentType> allList = new CopyOnWriteArrayList<>();
                allList.addAll(registry.errorListeners);
                allList.addAll(registry.contractListeners);
                allList.addAll(registry.statusListeners);
                allList.addAll(registry.eventListeners);
                registry.resultListeners.addAll(allList);
                CopyOnWriteArrayList<PaymentType> sortedList = new CopyOnWriteArrayList<>(availableList);
                Collections.sort(sortedList, new PaymentTypeComparator2());
                WithholdTypeManager.cashierWithholdMap.put(cacheKey, sortedList);
                WithholdTypeManager.usefulWithholdMap.put(cacheKey, new ArrayList<>(availableList));
                WithholdTypeManager.supportWithholdMap.put(cacheKey, registry.resultListeners);
            }
        }
        // 如果更新的是代扣收银台
        List<ContractInfo> contractInfoList = withholdCreateResponse.getContractList();
        // Contract infos are cached only when the response has a non-empty list; otherwise the
        // earlier entry stays.
        if (ListUtil.isNotEmpty(contractInfoList)) {
            if (ListUtil.isNullOrEmpty(contractInfoList)) {
                LogUtil3.logError("WithholdTypeManager", "setWithhodContractList but supportPaymentType is empty",
                        false);
            } else {
                WithholdTypeManager.contractListMap.put(cacheKey, contractInfoList);
            }
        }
    }

    /**
     * Stores the order number and caches the order details. The red-packet send scene reuses
     * generic InnerParams fields: createTime holds the total amount, statusText the currency, and
     * the session mode the sub-merchant list as text. Every other scene goes through
     * CacheStore.updateOrderInnerParams.
     */
    public void handleTransOrder(TransactionOrder transactionOrder, String mercPromoInfo,
                                 @Nullable InnerWithholdInfo innerWithholdInfo) {
        if (transactionOrder == null) {
            LogUtil3.logErrorWithThrowable(TAG, "handleTransOrder but transactionOrder is null", null, false);
            return;
        }
        sysTransOrderNo = transactionOrder.getSysTransOrderNo();
        InnerParams paymentOrderState;
        if ("REDPACK_SND".equals(ContractNavigator.getSceneTypeByCacheKey(cacheKey))) {
            RedPacket redPacket = transactionOrder.getRedPacket();
            ExtInfo extInfo = transactionOrder.getExtInfo();
            paymentOrderState = CacheStore.getPetalInnerParams(cacheKey);
            // Red-packet data are written onto a fresh InnerParams when nothing is cached yet.
            if (paymentOrderState == null) {
                paymentOrderState = new InnerParams();
            }
            if (redPacket != null) {
                paymentOrderState.createTime = (redPacket.getTotalAmount());
                paymentOrderState.statusText = redPacket.getCurrency();
                if (extInfo != null && ListUtil.isNotEmpty(extInfo.getSubMercNoList())) {
                    paymentOrderState.getSession().mode =
                            extInfo.getSubMercNoList().toString();
                }
            }
            CacheStore.putPetalInnerParams(cacheKey, paymentOrderState);
        } else {
            paymentOrderState = CacheStore.updateOrderInnerParams(cacheKey, transactionOrder,
                    null, mercPromoInfo, innerWithholdInfo);
            CacheStore.putPetalInnerParams(cacheKey, paymentOrderState);
        }
    }

    /**
     * The combined order number becomes sysTransOrderNo, so later pay and risk requests refer to
     * the combined order.
     */
    public void handleCombinedTransOrder(CombinedTransactionOrder combinedTransOrder, String mercPromoInfo) {
        if (combinedTransOrder == null) {
            LogUtil3.logErrorWithThrowable(TAG, "handleCombinedTransOrder but combinedTransOrder is null", null,
                    false);
            return;
        }
        sysTransOrderNo = combinedTransOrder.getCombinedSysTransOrderNo();
        InnerParams paymentOrderState = CacheStore.updateOrderInnerParams(cacheKey, null,
                combinedTransOrder, mercPromoInfo, null);
        CacheStore.putPetalInnerParams(cacheKey, paymentOrderState);
    }

    /**
     * Stores the promotion label only when its message, its payment type, that type's serial
     * number, a non-empty recMktInfo list and the first entry's mktId are all present. Only the
     * first recMktInfo entry is checked.
     */
    public void processPromotLabel(CreateOrderResponse response) {
        PromotLabel promotLabel = response.getPromotLabel();
        if (promotLabel == null) {
            LogUtil3.logError(TAG, "processPromotLabel but promotLabel is null", false);
            return;
        }
        if (TextUtils.isEmpty(promotLabel.getShowMsg()) || promotLabel.getPromotPaymentType() == null) {
            LogUtil3.logError(TAG, "processPromotLabel but showMsg or promotPaymentType is null", false);
            return;
        }
        PaymentType promotPaymentType = promotLabel.getPromotPaymentType();
        if (TextUtils.isEmpty(promotPaymentType.getPayTypeSerialNo())
                || ListUtil.isNullOrEmpty(promotPaymentType.getRecMktInfo())) {
            LogUtil3.logError(TAG, "processPromotLabel, but payTypeSerialNo or recMktInfoList is null", false);
            return;
        }
        RecMktInfo recMktInfo = promotPaymentType.getRecMktInfo().get(0);
        if (recMktInfo == null || TextUtils.isEmpty(recMktInfo.getMktId())) {
            LogUtil3.logError(TAG, "processPromotLabel but recMktInfo or mktId is null", false);
            return;
        }
        PayTypeManager.InstanceHolder.instance.setPromotLabel2(cacheKey, promotLabel);
    }

    /**
     * Caches the merchant withhold info for this cacheKey; a missing value leaves the cache
     * unchanged.
     */
    public void processPayWithholdMercInfo(@NonNull CreateOrderResponse response) {
        if (response.getMercWithholdInfo() == null) {
            LogUtil3.logError(TAG, "in processPayWithholdMercInfo(), mercWithholdInfo null, skip", false);
            return;
        }
        MercWithholdInfo mercWithholdInfo = response.getMercWithholdInfo();
        if (!TextUtils.isEmpty(cacheKey) && mercWithholdInfo != null) {
            WithholdTypeManager.payWithholdMercInfoMap.put(cacheKey, mercWithholdInfo);
        } else {
            LogUtil3.logError("WithholdTypeManager",
                    "in setPayWithholdMercInfo(), key or mercWithholdInfo illegal", false);
        }
    }

    /**
     * Logs and caches the switch label for this cacheKey; an empty cacheKey is only logged.
     */
    public void processSwitchLabel(CreateOrderResponse response) {
        if (response.getSwitchLabel() == null) {
            LogUtil3.logError(TAG, "switchLabel null, skip", false);
            return;
        }
        response.getSwitchLabel().getShowMsg();
        PetalPayLogger.logMark(TAG, StringBuilderUtil.newBuilder("in processSwitchLabel(): ")
                .append(response.getSwitchLabel().toString()).toString());
        SwitchLabel switchLabel = response.getSwitchLabel();
        if (!TextUtils.isEmpty(cacheKey) && switchLabel != null) {
            PayTypeManager.switchLabels.put(cacheKey, switchLabel);
        } else {
            LogUtil3.logError("PayTypeManager", "in setSwitchLabel(), input parameter invalid", false);
        }
    }

    /**
     * Applies a create-order response to the caches. Labels and withhold info come first, then the
     * order, which sets sysTransOrderNo, then the small-password-free flag and the payment types.
     * The combined or single order branch follows the scene of cacheKey, not which order the
     * response contains.
     */
    public void processOrderInfo(@NonNull CreateOrderResponse response) {
        TransactionOrder transOrder = response.getTransOrder();
        CombinedTransactionOrder combinedTransOrder = response.getCombinedTransOrder();
        String mercPromoInfo = response.getMercPromoInfo();
        List<PaymentType> supportPaymentTypes = response.getSupportPaymentType();
        processSwitchLabel(response);
        processPromotLabel(response);
        processPayWithholdMercInfo(response);
        // 如果是组合支付场景
        if (ContractNavigator.isCombinedPayScene(cacheKey)) {
            PetalPayLogger.logWithTag(TAG, "processOrderInfo and isCombinedPay", false);
            handleCombinedTransOrder(combinedTransOrder, mercPromoInfo);
        } else {
            handleTransOrder(transOrder, mercPromoInfo, response.getInnerWithholdInfo());
        }

        // Only ever stores TRUE. A response without a usable flag leaves an earlier TRUE for the
        // same cacheKey in place.
        if (response.getSmallPwdFreeInfo() != null && response.getSmallPwdFreeInfo().isUsable()) {
            if (TextUtils.isEmpty(cacheKey)) {
                LogUtil3.logError("SmallPwdFreeManager", "setSmallPwdFreeInfo but cacheKey is empty", false);
            } else {
                SmallPwdFreeManager.smallPwdFreeMap.put(cacheKey, Boolean.TRUE);
            }
        }
        PayTypeManager.InstanceHolder.instance.cachePaymentTypes(supportPaymentTypes, cacheKey);
        PayTypeManager.InstanceHolder.instance.setIsAvailable4FastPay(cacheKey, response.getIsAvailable4FastPay());
    }

    /**
     * Tracks the cashier entry with the order's append rule and ext info; a null order is only
     * logged.
     */
    public void reportOperEvent(final TransactionOrder transOrder) {
        if (transOrder == null) {
            LogUtil3.logError(TAG, "reportOperEvent, but transOrder is null", false);
            return;
        }
        CashierEventTracker.trackCashierEntry(cacheKey, transOrder.getMercAppendRule(), transOrder.getExtInfo());
    }

    /**
     * Stores a fast-payment condition built from the given card, using the cached holder when
     * there is one. Any empty argument returns without touching the cache.
     */
    public void updateCondition(String bankCode, String cardType, String cardNo) {
        if (TextUtils.isEmpty(bankCode) || TextUtils.isEmpty(cardType) || TextUtils.isEmpty(cardNo)) {
            LogUtil3.logError(TAG, "updateCondition but some param is empty", false);
            return;
        }
        PaymentType newPaymentType = new PaymentType();
        newPaymentType.setCustPayType("BankFastPayment");
        newPaymentType.setPaymentTools("AGMT");
        newPaymentType.setBankCode(bankCode);
        newPaymentType.setCardType(cardType);
        newPaymentType.setCardNo(cardNo);

        PaymentTypeHolder holder = PayTypeManager.InstanceHolder.instance.getPaymentCondition(cacheKey);
        if (holder == null) {
            holder = new PaymentTypeHolder();
        }
        holder.paymentType = newPaymentType;
        PayTypeManager.InstanceHolder.instance.setPaymentCondition(cacheKey, holder);
    }

    // section for combined tasks start

    public String getAppendInfo() {
        if (TextUtils.isEmpty(appendInfo)) {
            PetalPayLogger.logWithTag(TAG, "appendInfo is empty, no further processing is required", false);
            return "";
        }
        String result = "";
        JSONObject appendInfoJson;
        String custAppendInfo;

        try {
            appendInfoJson = new JSONObject(appendInfo);
            custAppendInfo = appendInfoJson.optString("custAppendInfo");
            if (TextUtils.isEmpty(custAppendInfo)) {
                PetalPayLogger.logWithTag(TAG, "originCustAppendInfo is empty, no further processing is required", false);
            } else {
                custAppendInfo = ContractNavigator.filterSupportedCardTags(custAppendInfo);
                appendInfoJson.putOpt("custAppendInfo", custAppendInfo);
                String transId = InnerParamsUtil.getTransactionId(cacheKey);
                appendInfoJson.putOpt("transactionId", transId);
                PetalPayLogger.logWithTag(TAG, "appendInfo is not empty, set it up", false);
                result = appendInfoJson.toString();
            }
        } catch (JSONException e) {
            LogUtil3.logError(TAG, "assembleAppendInfo occur JSONException", false);
        }
        return result;
    }

    /**
     * Finishing the verify view also drops the paying status, so the next startPayOrder shows its
     * own progress again.
     */
    public void finishVerifyView(boolean isShowShade) {
        if (authInfoCollector == null) {
            LogUtil3.logError(TAG, "finishVerifyView: authInfoCollector is null", false);
            return;
        }
        authInfoCollector.finishVerifyView(isShowShade);

        setShowPayingStatus(false);
    }

    public void handleUpdateAccountTypeSuccess() {
        PetalPayLogger.logWithTag(TAG, "handleUpdateAccountTypeSuccess", false);
    }

    public void handleUpdateAccountTypeFail() {
        LogUtil3.logError(TAG, "handleUpdateAccountTypeFail", false);
    }

    /**
     * Refreshes the user info before acting on the account-type result. Code 10000 runs the
     * success hook and any other code the failure hook. If the refresh fails, neither hook runs
     * and the error dialog appears instead.
     */
    public void onResultUpdateAccountType(int resultCode) {
        LogUtil2.logWithIndex("onResultUpdateAccountType, resultCode = ", resultCode, TAG, false);
        UserServiceManager.InstanceHolder.instance.getUserInfo(getActivity(), cacheKey, new RequestCallback2() {
            @Override
            public void onFailed(ErrorMessage errorMessage) {
                LogUtil3.logError(TAG, "onResultUpdateAccountType failed", false);
                showErrorMsgDialog(errorMessage.getErrorCode(), errorMessage.obtainDisplayMsg());
            }

            @Override
            public void onSuccess() {
                if (resultCode == 10000) {
                    handleUpdateAccountTypeSuccess();
                } else {
                    handleUpdateAccountTypeFail();
                }
            }
        });
    }

    public void hideDialogFragment() {
        getActivity().hideDialogFragment();
    }

    /**
     * Reruns only order creation. The countdown is 1 because the dictionary is not queried again.
     * isStartSuccess is reset so the earlier failure does not decide the new result.
     */
    public void recreateOrder() {
        getActivity().showProgress(R.string.petalpay_loading);
        atomicCountDown = new AtomicInteger(1);
        isStartSuccess = true;
        // 重新请求创单流程
        startCreateCheckout();
    }

    /**
     * Launch entry point. Without a connected network it shows the network error dialog with code
     * 22 and stops. Otherwise it records the start time and queries the service URLs. It moves on
     * to the public key only when the URLs are actually cached, and exits the checkout on any
     * failure.
     */
    public void startProcess() {
        PetalPayLogger.logWithTag(TAG, "startProcess come in", false);
        NetworkInfo activeNetworkInfo = NetworkUtil2.getActiveNetworkInfo2(getActivity());
        // 判断网络情况，无网络提示用户
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            getActivity().showNetWorkErrorDialog(22);
        } else {
            // 记录开始流程的时间点
            startProcessStartTime = System.currentTimeMillis();
            LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
            stepBuilder.cacheKey = cacheKey;
            stepBuilder.stepName = "petalpay_launch_before_grs";
            stepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
            stepBuilder.sceneDesc = StringBuilderUtil.newBuilder("in petalpay launch, startProcess with sceneType: ")
                    .append(sceneType).toString();
            LaunchStep lastStep = stepBuilder.build();
            ReportEvent2.Builder eventTimeBiEvent = new ReportEvent2.Builder();
            eventTimeBiEvent.eventType = "0";
            eventTimeBiEvent.eventId = "PetalPay_before_query_grs_of_pay";
            eventTimeBiEvent.eventGroup = "start";
            eventTimeBiEvent.eventSubType = "before querying grs";
            eventTimeBiEvent.sceneId = "scene_petal_checkout_all_progress";
            eventTimeBiEvent.sceneResult = "0";
            eventTimeBiEvent.resultFlag = false;
            LatencyUtil.logSubFlow(lastStep, eventTimeBiEvent, false, false);

            GrsManager2.InstanceHolder.INSTANCE.queryGrsUrls(getActivity(), new CallBackListener() {
                @Override
                public void onCallBackSuccess() {
                    String errorCode = GrsManager2.ERROR_CODE;
                    // A successful callback is not enough; without cached URLs the checkout exits
                    // with GrsManager2.ERROR_CODE.
                    if (!GrsManager2.InstanceHolder.INSTANCE.isUrlsCached()) {
                        LogUtil3.logError(TAG, "startProcess onCallBackSuccess, but getPetalPayUrl is empty", false);
                        exitPay(errorCode, "petalPayUrl is empty", "scene_petal_checkout_launch");
                        return;
                    }
                    // 更新时延
                    LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
                    stepBuilder.cacheKey = cacheKey;
                    stepBuilder.stepName = "petalpay_launch_query_grs";
                    stepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
                    stepBuilder.sceneDesc = StringBuilderUtil.newBuilder("queryGrsUrls cost time withSceneType: ")
                            .append(sceneType).toString();
                    LaunchStep lastStep = stepBuilder.build();
                    ReportEvent2.Builder eventTimeBiEvent = new ReportEvent2.Builder();
                    eventTimeBiEvent.eventType = "0";
                    eventTimeBiEvent.eventId = "PetalPay_after_query_grs_of_pay";
                    eventTimeBiEvent.eventGroup = "start";
                    eventTimeBiEvent.eventSubType = "after querying grs";
                    eventTimeBiEvent.sceneId = "scene_petal_checkout_all_progress";
                    eventTimeBiEvent.sceneResult = "0";
                    eventTimeBiEvent.resultFlag = false;
                    LatencyUtil.logSubFlow(lastStep, eventTimeBiEvent, false, false);
                    obtainPublicKey();
                }

                @Override
                public void onCallBackFail(String errorCode) {
                    LogUtil3.logError(TAG, "startProcess onCallBackFail, and errorCode = " + errorCode, false);
                    String msg = "queryGrsUrls, errorCode = " + errorCode;
                    exitPay(errorCode, msg, "scene_petal_checkout_launch");
                }
            });
        }
    }

    /**
     * The launch cost is recorded before the parallel tasks start, so it covers the URL and public
     * key steps only.
     */
    private void startPayProcess() {
        recordStartProcessCostTime();
        startCombinedTasks();
    }

    /**
     * Stores the launch cost in the session's duration; when no params are cached, nothing is
     * stored.
     */
    private void recordStartProcessCostTime() {
        long costTime = System.currentTimeMillis() - startProcessStartTime;
        InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);
        if (innerParams != null) {
            innerParams.getSession().duration = costTime;
        }
    }

    /**
     * Runs after a failed bank-card payment. A failed fast-payment card is marked unavailable with
     * a tip in {"maintainStatement": text} and put at the front of the recommended-unavailable
     * list. Another method is then selected: an available balance account or a bound fast-payment
     * card first, otherwise a new-card entry, otherwise the first available type. Last, the dialog
     * text is chosen from the recommendation and the error type.
     */
    private void recommendByErrorTypeAndPaymentType(String errorType) {
        PetalPayLogger.logWithTag(TAG, "recommendByErrorTypeAndPaymentType start", false);

        String cacheKey = this.cacheKey;
        PaymentType lastSelectPaymentType = mPaymentType;
        if (lastSelectPaymentType == null) {
            LogUtil3.logError("GetRecommendUtil", "last select paymentType is null", false);
        } else if (!TextUtils.equals(lastSelectPaymentType.getCustPayType(), "BankFastPayment")) {
            LogUtil3.logError("GetRecommendUtil", "abnormal scene : not BankFastPayment, return", false);
        } else {
            // 标记上次选择的银行卡不可用
            Context context = ContextHolder2.Holder.INSTANCE.context;
            Resources resources;
            int tipsRes;
            // Tip choice: "BALANCE" on a "DE" card gives the bank-card-not-enough text, "BALANCE"
            // on any other card the credit-card text, and any other error type the status-error
            // text.
            if (TextUtils.equals(errorType, "BALANCE")) {
                boolean isDebitCard = TextUtils.equals(lastSelectPaymentType.getCardType(), "DE");
                resources = context.getResources();
                tipsRes = isDebitCard ? R.string.petalpay_bankcard_not_enough_tips
                        : R.string.petalpay_creditcard_not_enough_tips;
            } else {
                resources = context.getResources();
                tipsRes = R.string.petalpay_bankcard_status_error_tips;
            }
            String maintainStatement = resources.getString(tipsRes);
            JSONObject statementJson = new JSONObject();
            try {
                statementJson.putOpt("maintainStatement", maintainStatement);
            } catch (JSONException e) {
                LogUtil3.logError("GetRecommendUtil", "jsonException occur", false);
            }
            PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
            PaymentType downgrade;
            if (TextUtils.isEmpty(cacheKey)) {
                LogUtil3.logError("PayTypeManager", "invalid cacheKey or paymentType", false);
                downgrade = null;
            } else {
                // The match is searched in the supported list first, and the current list is used
                // only when that finds nothing.
                downgrade = payTypeManager.findMatchPaymentType(payTypeManager.getSupportPayTypeList(cacheKey),
                        lastSelectPaymentType);
                PaymentType currentMatch = payTypeManager.findMatchPaymentType(
                        payTypeManager.getCurrentPayTypeList(cacheKey), lastSelectPaymentType);
                if (downgrade == null) {
                    downgrade = currentMatch;
                }
            }
            if (downgrade == null) {
                LogUtil3.logError("GetRecommendUtil", "can't find match paymentType in cache", false);
            } else {
                downgrade.setDisplayMsg(statementJson.toString());
                downgrade.setAvailable(false);
                if (!TextUtils.isEmpty(cacheKey)) {
                    ArrayList<PaymentType> recUnavailableList = new ArrayList<>();
                    recUnavailableList.add(downgrade);
                    // The new entry stays first and earlier entries follow it, so repeated
                    // failures build up the list.
                    List<PaymentType> lastRecUnavailableList = payTypeManager.getRecUnavailablePayTypeList(cacheKey);
                    if (ListUtil.isNotEmpty(lastRecUnavailableList)) {
                        recUnavailableList.addAll(lastRecUnavailableList);
                    }
                    PayTypeManager.recUnavailablePayTypes.put(cacheKey, recUnavailableList);
                } else {
                    LogUtil3.logError("PayTypeManager", "addRecUnavailablePayType, cacheKey or paymentType is null",
                            false);
                }
                // The current list for this cacheKey is cached again after the change.
                payTypeManager.cachePaymentTypes(payTypeManager.getCurrentPayTypeList(cacheKey), cacheKey);
            }
        }

        // 查找可推荐的支付方式：优先账户类，其次新绑卡
        List<PaymentType> currentPayTypeList = PayTypeManager.InstanceHolder.instance.getCurrentPayTypeList(cacheKey);
        PaymentType recommendType;
        findUsable: {
            if (!TextUtils.isEmpty(cacheKey) && !ListUtil.isNullOrEmpty(currentPayTypeList)) {
                recommendType = null;
                // The first available balance account, or fast-payment card with a card tag in
                // cardBindTypes, wins at once and ends the labelled block. An available new-card
                // entry is only remembered, and a later one replaces an earlier one. Example:
                // [NewBankCard, bound BankFastPayment], both available, picks the card.
                for (PaymentType candidate : currentPayTypeList) {
                    if (candidate != null && candidate.isAvailable()) {
                        if (!TextUtils.equals(candidate.getCustPayType(), "AcctBalance")
                                && (!TextUtils.equals(candidate.getCustPayType(), "BankFastPayment")
                                || !PayTypeSets.cardBindTypes.contains(candidate.getCardTag()))) {
                            if (TextUtils.equals(candidate.getCustPayType(), "NewBankCard")) {
                                recommendType = candidate;
                            }
                            continue;
                        }
                        PetalPayLogger.logWithTag("PayTypeManager", "find useable payment type account", false);
                        PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
                        payTypeManager.setDefaultPromotion(candidate, cacheKey);
                        payTypeManager.setCurrentSelectPaymentType(candidate, cacheKey);
                        recommendType = candidate;
                        break findUsable;
                    }
                }
                if (recommendType != null) {
                    PetalPayLogger.logWithTag("PayTypeManager", "find useable payment type bank card", false);
                    PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
                    payTypeManager.setDefaultPromotion(recommendType, cacheKey);
                    payTypeManager.setCurrentSelectPaymentType(recommendType, cacheKey);
                } else {
                    LogUtil3.logError("PayTypeManager", "not found usable tool", false);
                    recommendType = null;
                }
            } else {
                LogUtil3.logError("PayTypeManager", "currentPayTypeList is null", false);
                recommendType = null;
            }
        }
        // With no recommendation the first available type is still selected, but recommendType
        // stays null, so the balance-not-enough wording is used.
        if (recommendType == null) {
            // 没有可推荐的支付方式时，选中第一个可用的支付方式
            List<PaymentType> payTypeList = PayTypeManager.InstanceHolder.instance.getCurrentPayTypeList(cacheKey);
            PaymentType firstAvailable;
            findAvailable: {
                if (!ListUtil.isNullOrEmpty(payTypeList)) {
                    Iterator<PaymentType> iterator = payTypeList.iterator();
                    while (iterator.hasNext()) {
                        firstAvailable = iterator.next();
                        if (firstAvailable.isAvailable()) {
                            break findAvailable;
                        }
                    }
                } else {
                    LogUtil3.logError("PayTypeManager", "currentPayTypeList is null", false);
                }
                firstAvailable = null;
            }
            if (firstAvailable == null) {
                LogUtil3.logError("GetRecommendUtil", "no use payment type", false);
            } else {
                PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
                payTypeManager.setDefaultPromotion(firstAvailable, cacheKey);
                payTypeManager.setCurrentSelectPaymentType(firstAvailable, cacheKey);
            }
            recommendType = null;
        }
        String custPayType;
        if (recommendType != null) {
            custPayType = recommendType.getCustPayType();
        } else {
            custPayType = "";
        }
        PaymentTextProvider paymentTextProvider;
        // Null or any unlisted type gives "" and the default balance-not-enough provider.
        switch (custPayType) {
            case "BankFastPayment":
            case "AcctBalance":
                PetalPayLogger.logWithTag("GetRecommendUtil", "recommend card pay scene", false);
                paymentTextProvider = new PaymentHintStrategy();
                break;
            case "NewBankCard":
                PetalPayLogger.logWithTag("GetRecommendUtil", "recommend bind card scene", false);
                paymentTextProvider = new BindCardTipProvider();
                break;
            default:
                PetalPayLogger.logWithTag("GetRecommendUtil", "no recommend card scene", false);
                paymentTextProvider = new BalanceNotEnoughStrategy();
                break;
        }
        CashierConfig cashierConfig = new CashierConfig();
        // A "BALANCE" error on a "DE" card uses the provider's title (balance not enough), other
        // "BALANCE" cases its tip (credit limit not enough), and every other error its
        // description (status error).
        if (TextUtils.equals(errorType, "BALANCE")) {
            if (mPaymentType != null && TextUtils.equals(mPaymentType.getCardType(), "DE")) {
                cashierConfig.serialNo = paymentTextProvider.getPaymentTitle(mPaymentType, recommendType);
            } else {
                cashierConfig.serialNo = paymentTextProvider.getPaymentTip(mPaymentType, recommendType);
            }
        } else {
            cashierConfig.serialNo = paymentTextProvider.getPaymentDesc(mPaymentType, recommendType);
        }
        cashierConfig.config = paymentTextProvider.getPayConfig();
        cashierConfig.version = paymentTextProvider.getVersion();
        showRecommendDialog(cashierConfig);
    }

    /**
     * Versions 2 and 3 get a two-button CommonBaseDialogFragment of code 23. Generic ProgressState
     * fields carry the data: message holds the text, status the secondary button and mode the
     * primary button. Any other version gets a type-3 one-button dialog, with the service-error
     * text when desc is empty and the confirm button when the secondary button resource is 0.
     */
    private void showRecommendDialog(CashierConfig cashierConfig) {
        PetalPayLogger.logWithTag(TAG, "showRecommendDialog", false);
        String desc = cashierConfig.serialNo;
        int version = cashierConfig.version;
        if (version == 3 || version == 2) {
            ButtonConfig buttonConfig = cashierConfig.config;
            int secondaryRes = buttonConfig.secondaryButtonRes;
            int primaryRes = buttonConfig.primaryButtonRes;
            CommonBaseDialogFragment dialogFragment = new CommonBaseDialogFragment();
            Bundle bundle = new Bundle();
            ProgressState model = new ProgressState();
            model.code = 23;
            model.title = "";
            model.message = desc;
            model.total = 0;
            model.status = secondaryRes;
            model.mode = primaryRes;
            model.enabled = false;
            model.selected = false;
            bundle.putParcelable("commonDialogParam", model);
            dialogFragment.setArguments(bundle);
            showDialogFragment(dialogFragment);
        } else {
            if (TextUtils.isEmpty(desc)) {
                desc = ContextHolder2.Holder.INSTANCE.context.getString(R.string.petalpay_sevice_error);
            }
            int buttonDescRes = cashierConfig.config.secondaryButtonRes;
            if (buttonDescRes == 0) {
                buttonDescRes = R.string.petalpay_confirm;
            }
            LogUtil3.logError(TAG, "no recommend scene", false);
            showDialogFragment(CommonDialogFactory.createDialogWithText(3, desc
                    , buttonDescRes));
        }
    }

    /**
     * Clears the selected promotions, marks the inner params completed and shows the
     * unselected-order dialog. An empty message becomes the promotion-unavailable text.
     */
    public void showUnselectedOrderDetail(String msg) {
        setTopViewFinish(false);
        removePromoActivityAfterTry();
        String hintMsg;
        if (TextUtils.isEmpty(msg)) {
            hintMsg = getActivity().getResources().getString(R.string.petalpay_promotion_unavailable_tips);
        } else {
            hintMsg = msg;
        }
        InnerParamsUtil.markCompleted(cacheKey);
        baseView.cancelProgress();
        baseView.showUnSelectedOrderDialog(hintMsg);
    }

    // 清除所选优惠券和满返
    private void removePromoActivityAfterTry() {
        PayTypeManager payTypeInstance = PayTypeManager.InstanceHolder.instance;
        PaymentType currentSelectPayment = payTypeInstance.getSelectedPaymentType(cacheKey);
        // 如果当前选中的支付工具为null或没有序列号，则直接返回
        if (currentSelectPayment == null || TextUtils.isEmpty(currentSelectPayment.getPayTypeSerialNo())) {
            LogUtil3.logErrorWithThrowable(TAG, "in removePromoActivityAfterTry, currentSelectPayment error", null,
                    false);
            return;
        }
        PetalPayLogger.logMark(TAG, "in removePromoActivityAfterTry(), promotion activity failed");
        // 清空所有满返相关信息并重新封装promotionGen
        currentSelectPayment.setPromotionInfo(new ArrayList<>());
        PetalPayLogger.logWithTag("PayUtil",
                "in removeAllPromotionsAndUpdatePromotionGen(), promoitonInfo set to empty list", false);
        currentSelectPayment.removeAllPromoInfosInRecMktInfos();
        PromotionGen promotionGen = PromotionManager.processPaymentMktInfo(currentSelectPayment);
        if (promotionGen == null) {
            LogUtil3.logErrorWithThrowable("PayUtil", "in processAndUpdatePromotionGen(), promotionGen null", null,
                    false);
            promotionGen = new PromotionGen();
        }
        payTypeInstance.getPromotionMap(cacheKey).put(currentSelectPayment.getPayTypeSerialNo(), promotionGen);
        PayTypeManager.InstanceHolder.instance.removeCurrentSelPromo(cacheKey);
    }

    /**
     * Sends the create-order request. Success and failure both feed the launch join through
     * handleCreateOrderSuc and handleCreateOrderFail.
     */
    public void startCreateOrder() {
        PetalPayLogger.logWithTag(TAG, "startCreateOrder come in", false);
        getActivity().setSceneId("scene_petal_checkout_launch");
        CreateOrderRequest orderParam = getCreateOrderParam();
        // 记录请求开始时间
        long startTime = System.currentTimeMillis();
        // 统一创单
        CheckoutRepository.startCreateOrder(getActivity(), orderParam, cacheKey,
                new ResponseCallback<CreateOrderResponse>() {
                    @Override
                    public void onSuccess(CreateOrderResponse response) {
                        // 更新时延
                        LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
                        stepBuilder.cacheKey = cacheKey;
                        stepBuilder.stepName = "petalpay_launch_after_creating_order";
                        // Measured from this request's own start, unlike the steps that measure
                        // from the last latency update.
                        stepBuilder.elapsedMillis = System.currentTimeMillis() - startTime;
                        stepBuilder.sceneDesc = StringBuilderUtil.newBuilder("createOrder success with sceneType: ")
                                .append(sceneType).toString();
                        LaunchStep lastStep = stepBuilder.build();
                        ReportEvent2.Builder eventTimeBiEvent = new ReportEvent2.Builder();
                        eventTimeBiEvent.eventType = "0";
                        eventTimeBiEvent.eventId = "PetalPay_after_create_order";
                        eventTimeBiEvent.eventGroup = "start";
                        eventTimeBiEvent.eventSubType = "after create order";
                        eventTimeBiEvent.sceneId = "scene_petal_checkout_launch";
                        eventTimeBiEvent.sceneResult = "0";
                        eventTimeBiEvent.resultFlag = false;
                        LatencyUtil.logSubFlow(lastStep, eventTimeBiEvent, false, false);
                        handleCreateOrderSuc(response, startTime);
                    }

                    @Override
                    public void onFailed(ErrorMessage errorMessage) {
                        handleCreateOrderFail(errorMessage, startTime);
                    }
                });
    }

    @NonNull
    public WithholdConfirmRequest getConfirmParam(String sceneId, String tempToken, @NonNull PaymentType paymentType,
                                                  String requestId) {
        WithholdConfirmRequest confirmRequest = new WithholdConfirmRequest();
        confirmRequest.setTemporaryToken(tempToken);
        confirmRequest.setTransType("AGMT_WITHHOLD");
        confirmRequest.setCardNoHash(paymentType.getCardNoHash());
        confirmRequest.setCardNo(paymentType.getCardNo());
        confirmRequest.setBankCode(paymentType.getBankCode());
        confirmRequest.setCardTag(paymentType.getCardTag());
        // 设置请求流水号
        confirmRequest.setRequestId(requestId);
        // 构建终端参数
        DeviceInfo deviceInfo = DeviceInfoManager2.Holder.instance.buildDeviceInfo(getActivity(), sceneId);
        confirmRequest.setDeviceInfo(deviceInfo);
        // 按照支付方式类型区分channelPage
        confirmRequest.setChannelPage(
                ContractNavigator.isHwpCombination(paymentType) ? "APP_CASHIER_202" : "APP_CASHIER_201");
        // 用户选择的升签状态
        if (paymentType.getUnionPayCardInfo() != null) {
            confirmRequest.setUpgradeMercContract(paymentType.getUnionPayCardInfo().isUpgradeMercContract());
        }
        // 设置channel
        confirmRequest.setChannel(ContractNavigator.getChannelBySceneType(sceneId));
        return confirmRequest;
    }

    /**
     * Same order-info placement and encrypted terminal scheme as the payment-list request. Append
     * info is added only when getAppendInfo returns something.
     */
    public CreateOrderRequest getCreateOrderParam() {
        CreateOrderRequest orderRequest = new CreateOrderRequest();
        String orderInfo = CacheStore.getOrderInfo(cacheKey);
        if (ContractNavigator.isCombinedPayScene(cacheKey)) {
            // 组合支付场景，走combinedMercOrderApply流程
            orderRequest.setCombinedMercOrderApply(orderInfo);
        } else {
            orderRequest.setMercOrderApply(orderInfo);
        }

        // 终端信息入参适配
        String sKey0 = CryptoUtil2.generateRandomHexKey();
        String enSKey0 = CryptoUtil2.encryptSessionKey(sKey0);
        orderRequest.setEnSessionKey(enSKey0);
        String terminalJson = DeviceInfoManager2.Holder.instance.getTerminalJson(getActivity(), cacheKey);
        String encTerm = SmCryptoUtil.encryptWithSm4(sKey0, terminalJson);
        orderRequest.setTerminal(encTerm);
        String appendInfo = getAppendInfo();
        if (!TextUtils.isEmpty(appendInfo)) {
            orderRequest.setAppendInfo(appendInfo);
        }
        return orderRequest;
    }

    /**
     * Called once when every launch task has succeeded; this version only logs.
     */
    public void processSuccessCombinedTask() {
        PetalPayLogger.logWithTag(TAG, "processSuccessCombinedTask come in", false);
    }

    /**
     * Reports a failed launch. The stored ResultExtend wins when it has a display message: an
     * empty error code is filled from the last failed task, or "60006" without one. Then a special
     * account code shows the upgrade tip, an upload-ID operation shows the ID tip, and anything
     * else shows the message. Without a display message the create-order-failed text is shown.
     */
    private void processFailCombinedTask(ErrorMessage errorMessage) {
        getActivity().cancelProgress();
        if (mResultExtend != null && !TextUtils.isEmpty(mResultExtend.getDisplayMsg())) {
            String errorMsg = mResultExtend.getDisplayMsg();
            // The final error can be the empty ErrorMessage of a task that succeeded last.
            // Example: create order fails, then the dictionary succeeds; the code is then taken
            // from combinedTasksErrorMessage.
            if (TextUtils.isEmpty(errorMessage.getErrorCode())) {
                String errCode = combinedTasksErrorMessage != null ? combinedTasksErrorMessage.getErrorCode()
                        : "60006";
                errorMessage.setErrorCode(errCode);
            }
            if (ErrorCodeManageUtil.isSpecialAccountCode(errorMessage.getErrorCode())) {
                PetalPayLogger.logWithTag(TAG, "startCreateOrder, need update account type", false);
                // 展示弹框提示用户，去自主升级
                showUpdateAccountTypeTip();
            } else {
                if (OperationUtils.isUploadIdOperation(mResultExtend.getNextOperType(),
                        mResultExtend.getNextOperation())) {
                    showUploadIDImageTip(mResultExtend.getDisplayMsg());
                } else {
                    showErrorMsgDialog(errorMessage.getErrorCode(), errorMsg);
                }
            }
        } else {
            LogUtil3.logError(TAG, "mResultExtend null or displayMsg empty", false);
            String defaultMsg =
                    getActivity().getResources().getString(R.string.petalpay_create_order_failed);
            showErrorMsgDialog(errorMessage.getErrorCode(), defaultMsg);
        }
    }

    /**
     * Records the cost and applies the response. In withhold scenes it also stores the withhold
     * info. Last, it decrements the join with an empty error, so the order data are cached before
     * any final handler runs.
     */
    public void handleCreateOrderSuc(CreateOrderResponse response, long startTime) {
        recordCreateOrderCostTime(startTime);
        processOrderInfo(response);
        if (!ContractNavigator.isNotWithholdScene(cacheKey)) {
            // 代扣收银台,设置InnerWithholdInfo到内存中
            WithholdOrderManager.Holder.INSTANCE.setWithholdInfo(cacheKey, response.getWithholdInfo());
        }
        checkCountDown(new ErrorMessage());
    }

    public void recordCreateOrderCostTime(long startTime) {
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);
        if (innerParams != null) {
            // The create-order cost is stored in the session's endTime field.
            innerParams.getSession().endTime = costTime;
        }
    }

    /**
     * Loads the data dictionary, from the server or from the in-memory cache. It fetches when no
     * timestamp is stored, the timestamp is at least 600000 ms away from now in either direction,
     * or paraList is empty. Example: stored 1000000 and now 1500000 gives 500000, so the cache is
     * used. The cache path calls onQuerySuccess synchronously, so the join may be decremented
     * before this method returns.
     */
    public void startQueryDic(final Context activity) {
        long startTime = System.currentTimeMillis();
        DataDicManager dataDicManager = DataDicManager.InstanceHolder.INSTANCE;
        QueryDataCallback queryDic = new QueryDataCallback() {
            @Override
            public void onQuerySuccess() {
                PetalPayLogger.logWithTag(TAG, "startQueryDic onQuerySuccess", false);
                recordQueryDicCostTime(startTime);
                // 更新时延
                LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
                stepBuilder.cacheKey = cacheKey;
                stepBuilder.stepName = "petalpay_launch_after_get_data_dic";
                stepBuilder.elapsedMillis = System.currentTimeMillis() - startTime;
                stepBuilder.sceneDesc = StringBuilderUtil.newBuilder("startQueryDic onQuerySuccess, with sceneType: ")
                        .append(sceneType).toString();
                LaunchStep lastStep = stepBuilder.build();
                ReportEvent2.Builder eventTimeBiEvent = new ReportEvent2.Builder();
                eventTimeBiEvent.eventType = "0";
                eventTimeBiEvent.eventId = "PetalPay_after_get_data_dic";
                eventTimeBiEvent.eventGroup = "start";
                eventTimeBiEvent.eventSubType = "after query dic";
                eventTimeBiEvent.sceneId = "scene_petal_checkout_launch";
                eventTimeBiEvent.sceneResult = "0";
                eventTimeBiEvent.resultFlag = false;
                LatencyUtil.logSubFlow(lastStep, eventTimeBiEvent, false, false);
                checkCountDown(new ErrorMessage());
            }

            @Override
            public void onQueryFail(ErrorMessage errorMessage) {
                LogUtil3.logError(TAG, StringBuilderUtil.newBuilder("startQueryDic onQueryFail, errorCode is: ")
                        .append(errorMessage.getErrorCode()).toString(), false);
                recordQueryDicCostTime(startTime);
                // A failed dictionary query fails the whole launch once the join completes.
                isStartSuccess = false;
                combinedTasksErrorMessage = errorMessage;
                checkCountDown(errorMessage);
            }
        };
        // 缓存超过10分钟或字典为空时从服务端查询
        ConcurrentHashMap timeCache = CacheManager.Holder.INSTANCE.getOrCreateCache().cache;
        // containsKey is checked first, so the timestamp is parsed only when it exists.
        if (!timeCache.containsKey("queryDataDic")
                || Math.abs(System.currentTimeMillis()
                - BeanConverter.parseLong((String) timeCache.get("queryDataDic"))) >= 600000L
                || !ListUtil.isNotEmpty(dataDicManager.paraList)) {
            PetalPayLogger.logWithTag("DataDicManager", "getDataDic from server", false);
            DataDicRequest request = new DataDicRequest();
            ArrayList<ParamBody> paramBodyList = new ArrayList<>();
            ParamBody bindCardBody = new ParamBody();
            bindCardBody.setParamType("type_bindcard");
            paramBodyList.add(bindCardBody);
            ParamBody custMsgBody = new ParamBody();
            custMsgBody.setParamType("CUST_MSG");
            paramBodyList.add(custMsgBody);
            ParamBody signTitleBody = new ParamBody();
            signTitleBody.setParamType("CUST_WITHHOLD_SIGN_TEMPLATE_TITLE");
            paramBodyList.add(signTitleBody);
            ParamBody paySignTitleBody = new ParamBody();
            paySignTitleBody.setParamType("CUST_WITHHOLD_PAYSIGN_TEMPLATE_TITLE");
            paramBodyList.add(paySignTitleBody);
            ParamBody upgradeTitleBody = new ParamBody();
            upgradeTitleBody.setParamType("CUST_UPGRADE_CONTRACT_TEMPLATE_TITLE");
            paramBodyList.add(upgradeTitleBody);
            ParamBody custBusBody = new ParamBody();
            custBusBody.setParamType("CUST_BUS");
            paramBodyList.add(custBusBody);
            ParamBody payWithholdBody = new ParamBody();
            payWithholdBody.setParamType("PARAM_TYPE_PAY_WITHHOLD");
            paramBodyList.add(payWithholdBody);
            request.setParamBodyList(paramBodyList);
            // Seven parameter types are requested and the bank list is not.
            request.setNeedBankList(false);
            CheckoutRepository.startQueryDataDic(activity, request,
                    new DataDicResponseCallback(dataDicManager, queryDic));
        } else {
            PetalPayLogger.logWithTag("DataDicManager", "getDataDic from cache", false);
            queryDic.onQuerySuccess();
        }
    }

    /**
     * The dictionary cost is stored in the session's requestTime field.
     */
    private void recordQueryDicCostTime(long startTime) {
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);
        if (innerParams != null) {
            innerParams.getSession().requestTime = costTime;
        }
    }

    /**
     * Join point for the launch tasks. Every call keeps the latest non-null ResultExtend and
     * decrements the count. Only the call that brings it to exactly 0 acts, choosing success or
     * failure from isStartSuccess, and then clears the stored extension. Example with 2: create
     * order fails (count 1), then the dictionary succeeds (count 0), which leads to
     * processFailCombinedTask.
     */
    public void checkCountDown(ErrorMessage errorMessage) {
        if (errorMessage.getResultExtend() != null) {
            mResultExtend = errorMessage.getResultExtend();
        }
        // 当计数器为0时说明两项并行任务都完成了
        if (atomicCountDown.decrementAndGet() == 0) {
            if (isStartSuccess) {
                PetalPayLogger.logWithTag(TAG, "checkCountDown start success", false);
                processSuccessCombinedTask();
            } else {
                LogUtil3.logError(TAG, "checkCountDown start failed", false);
                processFailCombinedTask(errorMessage);
            }
            mResultExtend = null;
        }
    }

    /**
     * Opens the password-setting flow with the trans type and transaction id. The user service is
     * created on first use. The result code and any temp token go to onSetPasswordResult.
     */
    public void startPassWordSetting(Context activity) {
        PetalPayLogger.logWithTag(TAG, "startPassWordSetting", false);
        Bundle bundle = new Bundle();
        String transType = ContractNavigator.getTransTypeBySceneType(cacheKey);
        bundle.putString("transType", transType);
        UserServiceManager userServiceManager = UserServiceManager.InstanceHolder.instance;
        ResultCallBack back = new ResultCallBack() {
            @Override
            public void onResult(int i, Bundle bundle) {
                PetalPayLogger.logWithTag(TAG, "startPassWordSetting, i = " + i, false);
                ReportUtil2.reportInfo("PetalPay_User_jump_pwd_setting", "success", "i = " + i);
                // SafeBundle wraps the returned bundle before the token is read.
                SafeBundle data = new SafeBundle(bundle);
                String tempToken = data.getString("tempToken");
                onSetPasswordResult(i, tempToken);
            }
        };
        PetalPayLogger.logWithTag("UserServiceManager", "start jumpPassWordSetting", false);
        if (userServiceManager.userService == null) {
            userServiceManager.userService = userServiceManager.createUserService();
        }
        ReportUtil2.reportInfo("PetalPay_User_jump_pwd_setting", "start", "begin to set password");
        userServiceManager.userService.passWordSetting(activity, "event_cashier",
                userServiceManager.addTransactionIdToBundle(bundle, cacheKey), back);
    }

    private void onSetPasswordResult(int resultCode, String tempToken) {
        PetalPayLogger.logWithTag(TAG, "onSetPasswordResult", false);
        // Result 1 counts as success; any other code is treated as a cancel.
        if (resultCode == 1) {
            PetalPayLogger.logWithTag(TAG, "onSetPasswordResult resultCode is success", false);
            updateUserInfoAndPay(tempToken);
        } else {
            PetalPayLogger.logWithTag(TAG, "onSetPasswordResult is not success", false);
            ReportUtil2.reportEventWithParams("PetalPay_collect_auth", "cancel", "cancel collect", null);
            collectPayAuthInfoCancel();
        }
    }

    /**
     * Refreshes the user info, then turns the token from password setting into a
     * "payment_pwd_verify" PayAuth, so the user does not type the new password again. With no
     * token the collector opens instead.
     */
    private void updateUserInfoAndPay(final String token) {
        PetalPayLogger.logWithTag(TAG, "updateUserInfoAndPay", false);
        UserServiceManager.InstanceHolder.instance.getUserInfo(getActivity(), cacheKey, new RequestCallback2() {
            @Override
            public void onSuccess() {
                PetalPayLogger.logWithTag(TAG, "updateUserInfoAndPay success", false);
                if (TextUtils.isEmpty(token)) {
                    LogUtil3.logError(TAG, "onSetPasswordResult, but tempToken is null", false);
                    collectAuthInfo();
                    ReportUtil2.reportEventWithParams("PetalPay_User_jump_pwd_setting", "failed",
                            "onSetPasswordResult, but tempToken is null", null);
                } else {
                    PetalPayLogger.logWithTag(TAG, "onSetPasswordResult, tempToken is not null", false);
                    List<PayAuth> payAuthList = new ArrayList<>();
                    PayAuth payAuth = new PayAuth();
                    payAuth.setAuthType("payment_pwd_verify");
                    payAuth.setAuthInfo(token);
                    payAuthList.add(payAuth);
                    authInfoCompleted(payAuthList, false);
                }
            }

            @Override
            public void onFailed(ErrorMessage errorMessage) {
                LogUtil3.logError(TAG, "updateUserInfoAndPay failed", false);
                showErrorMsgDialog(errorMessage.getErrorCode(), errorMessage.obtainDisplayMsg());
            }
        });
    }

    /**
     * Starts order creation and the dictionary query together. The count of 2 and the reset flags
     * must be in place before either starts, because the dictionary cache path reports success
     * synchronously.
     */
    public void startCombinedTasks() {
        PetalPayLogger.logWithTag(TAG, "startCombinedTasks come in", false);
        atomicCountDown = new AtomicInteger(2);
        // Reset so an error code left from a previous launch is not reused as a fallback.
        // isStartSuccess is reset as well.
        combinedTasksErrorMessage = null;
        isStartSuccess = true;
        // 发起统一创单
        startCreateCheckout();

        // 发起查询dic
        startQueryDic(getActivity());
    }

    /**
     * Single entry used by both startCombinedTasks and recreateOrder.
     */
    public void startCreateCheckout() {
        PetalPayLogger.logWithTag(TAG, "startCreateCheckout come in", false);
        startCreateOrder();
    }

    /**
     * Fetches the public key. On success it saves a non-null response and starts the pay process.
     * On failure, code "-2" or the URL error code exits the checkout, and any other code shows the
     * error dialog.
     */
    private void obtainPublicKey() {
        PetalPayLogger.logWithTag(TAG, "start to obtainPublicKey", false);
        PublicKeyManager2.SingletonHolder.INSTANCE.getPublicKey(getActivity(), new ResponseCallback<GetPubKeyResponse>() {
            @Override
            public void onSuccess(GetPubKeyResponse getPubKeyResponse) {
                LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
                stepBuilder.cacheKey = cacheKey;
                stepBuilder.stepName = "petalpay_launch_after_get_pub_key";
                stepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
                stepBuilder.sceneDesc = StringBuilderUtil
                        .newBuilder("processAfterGrs and getPublicKey onSuccess with SceneType: ")
                        .append(sceneType).toString();
                LaunchStep lastStep = stepBuilder.build();
                ReportEvent2.Builder eventTimeBiEvent = new ReportEvent2.Builder();
                eventTimeBiEvent.eventType = "0";
                eventTimeBiEvent.eventId = "PetalPay_after_query_pub_key";
                eventTimeBiEvent.eventGroup = "start";
                eventTimeBiEvent.eventSubType = "after querying pub-key";
                eventTimeBiEvent.sceneId = "scene_petal_checkout_all_progress";
                eventTimeBiEvent.sceneResult = "0";
                eventTimeBiEvent.resultFlag = false;
                LatencyUtil.logSubFlow(lastStep, eventTimeBiEvent, false, false);

                // 存入公钥
                if (getPubKeyResponse != null) {
                    PublicKeyManager2.SingletonHolder.INSTANCE.savePublicKey(getActivity(), getPubKeyResponse);
                }
                startPayProcess();
            }

            @Override
            public void onFailed(ErrorMessage errorMessage) {
                LogUtil3.logError(TAG, "getPublicKey failed", false);
                String errorCode = errorMessage.getErrorCode();
                getActivity().cancelProgress();
                if (TextUtils.equals("-2", errorCode) || TextUtils.equals(GrsManager2.ERROR_CODE, errorCode)) {
                    LogUtil3.logError(TAG, "getPublicKey failed, errorCode = " + errorCode, false);
                    String msg = "obtainPublicKey, errorCode = " + errorCode;
                    exitPay(errorCode, msg, "scene_petal_checkout_launch");
                } else {
                    showErrorMsgDialog(errorCode, errorMessage.obtainDisplayMsg());
                }
            }
        });
    }

    /**
     * Records the cost, marks the launch failed and keeps this error as the code fallback. Whether
     * it is reported now depends on whether this is the last task to finish.
     */
    public void handleCreateOrderFail(@NonNull ErrorMessage errorMessage, long startTime) {
        recordCreateOrderCostTime(startTime);
        ResultExtend resultExtend = errorMessage.getResultExtend();
        if (resultExtend == null) {
            resultExtend = new ResultExtend();
        }
        LogUtil3.logError(TAG, StringBuilderUtil.newBuilder("handleCreateOrderFail errorCode: ")
                .append(errorMessage.getErrorCode()).append(", oriResultCode：")
                .append(resultExtend.getOriResultCode()).append(", displayMsg：")
                .append(resultExtend.getDisplayMsg()).toString(), false);
        isStartSuccess = false;
        combinedTasksErrorMessage = errorMessage;
        // 计数减一，是否处理最终结果取决于当前是否为最后一个任务
        checkCountDown(errorMessage);
    }

    /**
     * Top views are finished first so the password-setting dialog is not hidden.
     */
    public void showPasswordSetDialog() {
        setTopViewFinish(false);
        baseView.showPasswordSetDialog();
    }

    /**
     * This version only records the start-of-query latency step.
     */
    public void queryOrderStatus(final String sysTransOrderNo) {
        reportBeginQueryOrderStatus();
    }

    public void reportBeginQueryOrderStatus() {
        LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
        stepBuilder.cacheKey = cacheKey;
        stepBuilder.stepName = "petalpay_confirm_start_querying";
        stepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
        stepBuilder.sceneDesc = "in BasePayPresenter base queryOrderStatus()";
        LaunchStep lastStep = stepBuilder.build();
        ReportEvent2.Builder eventTimeBiEvent = new ReportEvent2.Builder();
        eventTimeBiEvent.eventType = "0";
        eventTimeBiEvent.eventId = "PetalPay_payment_order_query_start";
        eventTimeBiEvent.eventGroup = "success";
        eventTimeBiEvent.eventSubType = "before querying order in base";
        eventTimeBiEvent.sceneId = "scene_petal_checkout_paying";
        eventTimeBiEvent.sceneResult = "0";
        eventTimeBiEvent.resultFlag = false;
        LatencyUtil.logSubFlow(lastStep, eventTimeBiEvent, false, false);
    }

    /**
     * Sends the long-query failure both as a page click and as a BI event, with the original
     * result code and the display message.
     */
    public void reportLongQueryFailed(@NonNull OrderResultExtend orderResultExtend) {
        LinkedHashMap<String, String> pageElemeMap = new LinkedHashMap<>();
        pageElemeMap.put("returnCode", orderResultExtend.getOriResultCode());
        pageElemeMap.put("returnMsg", orderResultExtend.getDisplayMsg());
        ReportUtil2.reportClick("page_result", "event_result_long_query_trx_failed", pageElemeMap);
        ReportUtil2.reportEventWithParams("PetalPay_long_query_trx_failed", orderResultExtend.getOriResultCode(),
                orderResultExtend.getDisplayMsg(), null);
    }

    public void setBindCardView(BindCardView mBindCardView) {
        this.mBindCardView = mBindCardView;
    }

    /**
     * With no collector the flag has nowhere to be stored, so the call is only logged.
     */
    public void setShowPayingStatus(boolean isShowPaying) {
        if (authInfoCollector == null) {
            LogUtil3.logError(TAG, "setShowPayingStatus: authInfoCollector is null", false);
            return;
        }
        authInfoCollector.payAuthViewClickable = isShowPaying;
    }

    /**
     * Finishes and drops the bind-card view, then the verify view. Every dialog and error path
     * calls this first.
     */
    public void setTopViewFinish(boolean isFinishShowed) {
        if (mBindCardView != null) {
            PetalPayLogger.logWithTag(TAG, "setBindCardViewFinish and mBindCardView is not null", false);
            mBindCardView.finishWithOK();
            mBindCardView = null;
        }
        finishVerifyView(isFinishShowed);
    }

    /**
     * Every dialog opened here first closes the top views and the progress, so at most one of them
     * is visible.
     */
    public void showDialogFragment(DialogFragment dialogFragment) {
        setTopViewFinish(false);
        baseView.cancelProgress();
        getActivity().showDialogFragment(dialogFragment);
    }

    /**
     * Dialog type 9 with the account-type tip, a bind-card button and cancel.
     */
    public void showUpdateAccountTypeTip() {
        // 展示弹框提示用户，去绑卡
        String tip = ContextHolder2.Holder.INSTANCE.context.getString(R.string.petalpay_update_account_type_tip);
        showDialogFragment(CommonDialogFactory.createDialogWithTexts(
                9, null, tip, R.string.petalpay_to_bind_card, R.string.petalpay_cancel));
    }

    /**
     * Dialog type 25. The upload button's string is looked up by name at runtime.
     */
    public void showUploadIDImageTip(final String hintMsg) {
        // 展示弹框提示用户,去上传身份证照片
        showDialogFragment(CommonDialogFactory.createDialogWithTexts(25, null, hintMsg,
                ResourceUtil2.getStringResId(getActivity(), "petalpay_common_upgrade_upload_certificate"),
                R.string.petalpay_cancel));
    }

    public String getSysTransOrderNo() {
        return sysTransOrderNo;
    }

    // risk confirm start

    @NonNull
    private AppRiskControlInfo obtainAppRiskControlInfo() {
        AppRiskControlInfo appRiskControlInfo = new AppRiskControlInfo();

        RiskTokenUtil.fetchRiskToken(getActivity());
        String riskToken = RiskTokenUtil.riskToken;
        appRiskControlInfo.setRiskToken(TextUtils.isEmpty(riskToken) ? "" : riskToken);
        return appRiskControlInfo;
    }

    /**
     * Builds the pay-order request and returns null when the pre-request step refuses. The
     * selected promotions go on the first MixPaymentType only. The credential list, the encrypted
     * terminal and the risk token follow. An IAP entry sets appendInfo to {"integrationId":"IAP"}.
     * Finally the inner params take the pay type from the first entry's serial number.
     */
    public PayOrderRequest getPayOrderParam(@NonNull PaymentType paymentType, List<PayAuth> payAuthList
            , boolean isFromIAP) {
        PayOrderRequest requestBody = new PayOrderRequest();

        // 执行请求前处理
        if (!requestBody.excuteReqBefore(getActivity(), cacheKey)) {
            LogUtil3.logError(TAG, "getPayOrderParam, but execute before false", false);
            return null;
        }
        // 统一创单流水号
        requestBody.setSysTransOrderNo(sysTransOrderNo);

        List<MixPaymentType> mixPaymentType = ContractNavigator.buildMixPaymentTypes(paymentType, cacheKey);

        // 将选择的优惠加在主支付方式里面
        if (ListUtil.isNotEmpty(mixPaymentType) && mixPaymentType.get(0) != null) {
            addPromotion(mixPaymentType.get(0));
        }

        requestBody.setSelectedPayType(mixPaymentType);
        requestBody.setPaymentAuth(payAuthList);

        // 终端信息入参适配
        String sKey = HexUtil.b(SecureRandomUtil.generateSecureRandomBytes());
        String enSKey = CryptoUtil2.encryptSessionKey(sKey);
        requestBody.setEnSessionKey(enSKey);
        String terminalJson = DeviceInfoManager2.Holder.instance.getTerminalJson(getActivity(), cacheKey);
        String encTerm = SmCryptoUtil.encryptWithSm4(sKey, terminalJson);
        requestBody.setTerminal(encTerm);

        // provide risk token
        requestBody.setRiskControlInfo(obtainAppRiskControlInfo());

        // 从IAP进入时设置integrationId
        if (isFromIAP) {
            JSONObject jAppendInfo = new JSONObject();
            try {
                jAppendInfo.putOpt("integrationId", "IAP");
                requestBody.setAppendInfo(jAppendInfo.toString());
                PetalPayLogger.logMark(TAG, "startPayOrder getPayOrderParam isFromIAP");
            } catch (JSONException e) {
                LogUtil3.logError(TAG, "isFromIAP putOpt occur JSONException", false);
            }
        }
        if (ListUtil.isNotEmpty(mixPaymentType) && mixPaymentType.get(0) != null) {
            ContractNavigator.updatePayTypeForInnerParam(mixPaymentType.get(0).getPaymentTypeSerialNo(), cacheKey);
        }
        return requestBody;
    }

    /**
     * Builds the withhold create request with sceneId used as the cache key for InnerParams. appId
     * comes from that entry's appId, and the request's scene id from its sessionToken. Both are ""
     * when nothing is cached. showNum is fixed at 2.
     */
    public WithholdCreateRequest getWithholdCreateRequestParams(String sceneId, String mercWithholdInfo) {
        WithholdCreateRequest withholdCreateRequest = new WithholdCreateRequest();
        CacheStore.getPetalInnerParams(sceneId);
        withholdCreateRequest.setMercWithholdInfo(mercWithholdInfo);
        // 构建终端参数
        DeviceInfo deviceInfo = DeviceInfoManager2.Holder.instance.buildDeviceInfo(getActivity(), sceneId);
        withholdCreateRequest.setDeviceInfo(deviceInfo);
        withholdCreateRequest.setAppendInfo(getAppendInfo());
        InnerParams appIdParams = CacheStore.getPetalInnerParams(sceneId);
        String innerSceneId = "";
        String appId;
        if (appIdParams == null) {
            LogUtil3.logError("InnerParamsUtil", "getAppIdH but innerParams is null", false);
            appId = "";
        } else {
            appId = appIdParams.appId;
        }
        withholdCreateRequest.setAppId(appId);
        InnerParams sceneIdParams = CacheStore.getPetalInnerParams(sceneId);
        if (sceneIdParams == null) {
            LogUtil3.logError("InnerParamsUtil", "getSceneIdH but innerParams is null", false);
        } else {
            innerSceneId = sceneIdParams.sessionToken;
        }
        withholdCreateRequest.setSceneId(innerSceneId);
        withholdCreateRequest.setShowNum(2);
        return withholdCreateRequest;
    }
// risk confirm end

    @NonNull
    public BNPLPreEvaluateRequest getPreEvaluateParam(String sceneId) {
        BNPLPreEvaluateRequest bnplPreEvaluateRequest = new BNPLPreEvaluateRequest();
        CacheStore.getPetalInnerParams(sceneId);
        LogUtil3.logError(TAG, "getBNPLWithholdRequestParams: not BNPL withhold", false);
        return bnplPreEvaluateRequest;
    }
}
