/*
 * Drives checkout payment for the order cached under cacheKey. initData fetches and authorizes the
 * user, then processAfterAuthorize prepares networking and risk data and calls startProcess. A
 * chosen payment type passes startPayOrderCheck and startPayOrder, which route it to
 * ThirdPayHandler, a card-binding flow, an account-status check or auth collection. Bind-card
 * results come back through bindCardSucProcess or bindCardCancelOrFail, which recreate the order
 * and resume payment or restore the current page; onResult dispatches activity results by request
 * code. Shared state includes mPaymentType, the per-cacheKey collection type, and mThirdPayProxy,
 * which startThirdPayOrder must create before longQueryThirdOrderStatus can query through it.
 */
package com.huawei.petalpay.checkout.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.petalpay.BeanConverter;
import com.huawei.petalpay.ReportEvent2;
import com.huawei.petalpay.BindCardController2;
import com.huawei.petalpay.CommonDialogFactory;
import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpay.DataDicManager;
import com.huawei.petalpay.HuaweiPayManager;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.InnerParamsUtil;
import com.huawei.petalpay.LaunchStep;
import com.huawei.petalpay.LatencyUtil;
import com.huawei.petalpay.LogUtil2;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.OperationCallback;
import com.huawei.petalpay.ParentAuthorizeManager;
import com.huawei.petalpay.PayRequestFactory;
import com.huawei.petalpay.PayResultListener;
import com.huawei.petalpay.PayTypeManager;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.RiskTokenUtil;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.ThirdPayHandler;
import com.huawei.petalpay.UserServiceManager;
import com.huawei.petalpay.WithholdOrderManager;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.request.base.CheckoutClient;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.common.PayAuth;
import com.huawei.petalpay.checkout.request.createorder.req.CreateOrderRequest;
import com.huawei.petalpay.checkout.request.createorder.resp.CreateOrderResponse;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotLabel;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInterface;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.checkout.request.querysignorder.resp.QuerySignOrderResponse;
import com.huawei.petalpay.userapi.api.bean.HwpCardInfo;
import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.mkt.PromotionCardInfo;
import com.huawei.petalpay.userapi.api.mkt.TradeOrderInfo;
import com.huawei.secure.android.common.intent.IntentUtils;

import java.util.List;

/**
 * Presenter实现类
 *
 **/
public class PayPresenter<V extends IPayView> extends BasePayCommPresenter<V> implements PayResultListener {
    /**
     * Request code checked in onResult; only a RESULT_OK result with this code reads the
     * "OuterPayResult" extra and assembles the pay result from it.
     */
    public static final int REQUEST_CODE_PAYRESULT_PAGE = 51224;

    private static final String TAG = "PayPresenter";

    /**
     * Set from PresenterParams in initData before the view check, so it is filled even when
     * initData stops early.
     */
    public String mPrepayId;

    /**
     * Set from PresenterParams in initData, alongside mPrepayId.
     */
    public String mInnerPrePayStr;

    /**
     * Stays null until startThirdPayOrder runs, and each later call replaces it;
     * longQueryThirdOrderStatus shows a "60004" error dialog while it is null.
     */
    private ThirdPayHandler mThirdPayProxy;

    public PayPresenter(String cacheKey) {
        super(cacheKey);
    }

    @Override
    public void showErrorMsgDialog(String returnCode, String resultCode, String errorMsg) {
        mSourceReturnCode = returnCode;
        baseView.showErrorMsgDialog(resultCode, errorMsg);
    }

    private void continuePayOrLeave() {
        setTopViewFinish(false);
        // isNotWithholdScene is negated, so a withhold scene gets the withhold order dialog and
        // every other scene gets the continue-or-leave prompt.
        if (!ContractNavigator.isNotWithholdScene(cacheKey)) {
            baseView.showWithholdOrderDialog();
        } else {
            baseView.continuePayOrLeave();
        }
    }

    /**
     * Recreates the order after a card is bound; on success it refreshes order info, keeps
     * withhold info when needed and resumes through payAfterReCreateOrder; on failure it shows the
     * server error code and display message.
     */
    private void createOrderAndPay(int bindCardScene, @NonNull PetalBankCard bankCard) {
        PetalPayLogger.logWithTag(TAG, "createOrderAndPay come in", false);

        CreateOrderRequest request = getCreateOrderParam();

        CheckoutRepository.startCreateOrder(getActivity(), request, cacheKey,
                new ResponseCallback<CreateOrderResponse>() {
                    @Override
                    public void onSuccess(CreateOrderResponse response) {
                        PetalPayLogger.logWithTag(TAG, "createOrderAndPay onSuccess", false);
                        processOrderInfo(response);

                        // Checks the refreshed order's pay types against
                        // PayTypeManager.supportPayTypes before payment resumes.
                        boolean hasAvailablePayType = ContractNavigator.hasAvailablePayType(cacheKey,
                                PayTypeManager.supportPayTypes);
                        // A true result ends the flow here with the service error dialog, so no
                        // withhold info is stored and payAfterReCreateOrder is not called.
                        if (hasAvailablePayType) {
                            LogUtil3.logErrorWithThrowable(TAG, "no available pay type and exit pay", null, false);
                            showErrorMsgDialog("-1", getActivity().getString(
                                    R.string.petalpay_sevice_error));
                            return;
                        }

                        if (!ContractNavigator.isNotWithholdScene(cacheKey)) {
                            // In withhold scenes the new order's withhold info is stored under
                            // cacheKey before payment resumes, so the withhold dialog can use it
                            // later.
                            WithholdOrderManager.Holder.INSTANCE.setWithholdInfo(cacheKey, response.getWithholdInfo());
                        }

                        payAfterReCreateOrder(bindCardScene, bankCard);
                    }

                    @Override
                    public void onFailed(ErrorMessage errorMessage) {
                        PetalPayLogger.logWithTag(TAG, "createOrderAndPay onFailed", false);
                        showErrorMsgDialog(errorMessage.getErrorCode(), errorMessage.obtainDisplayMsg());
                    }
                });
    }

    /**
     * Returns false only when the view is missing; initData then stops and never fetches user
     * info.
     */
    private boolean isParamsVerifyOK() {
        if (baseView == null) {
            LogUtil3.logError(TAG, "view is null", false);
            return false;
        }
        return true;
    }

    /**
     * Runs only after getUserInfo's authorization succeeds; it initializes the network client,
     * fetches the risk token and root detection info, queries the pay status using the application
     * context, and then starts the checkout process.
     */
    private void processAfterAuthorize() {
        PetalPayLogger.logWithTag(TAG, "start processAfterAuthorize", false);
        getActivity();
        /**
         * 初始化网络，风险信息header，华为pay信息查询。
         */
        CheckoutClient.initNetworkKt();
        RiskTokenUtil.fetchRiskToken(getActivity());
        RiskTokenUtil.fetchRootDetectInfo(getActivity());
        HuaweiPayManager.queryHuaweiPayStatus(getActivity().getApplicationContext());
        startProcess();
    }

    /**
     * Used by authInfoCompleted when the cached inner params require fresh user info; a successful
     * re-authorization continues payment with the same authList and mPaymentType.
     */
    private void reGetUserInfoBeforePay(@NonNull List<PayAuth> authList) {
        ParentAuthorizeManager.getUserInfoAndAuthorize(getActivity(), cacheKey,
                new ParentAuthorizeManager.AuthorizeCallback() {
                    @Override
                    public void onAuthorizeSuccess() {
                        checkAccountStatusAndPay(mPaymentType, authList, false);
                    }

                    @Override
                    public void onAuthorizeFail(String errorCode, String errorMsg) {
                        showErrorMsgDialog(errorCode, errorMsg);
                    }

                    @Override
                    public void onAuthorizeCancel() {
                        // Cancelling parental authorization leaves checkout with code "30000"
                        // under the launch scene.
                        baseView.exitPay("30000", "parentAuthorize cancel",
                                "scene_petal_checkout_launch");
                    }

                    @Override
                    public void beforeDoAuthorize() {
                        // Unlike the callback in getUserInfo, this one clears the top-view finish
                        // flag and shows the paying progress before authorization starts.
                        setTopViewFinish(false);
                        baseView.showProgress(R.string.petalpay_paying);
                    }

                    @Override
                    public void onGetUserFail(ErrorMessage errorMessage) {
                        showErrorMsgDialog(errorMessage.getErrorCode(), errorMessage.obtainDisplayMsg());
                    }
                });
    }

    /**
     * Shared fallback for failed or cancelled steps; withhold scenes get the withhold order dialog
     * instead of the default order dialog.
     */
    private void showDefaultOderDialog() {
        setTopViewFinish(false);
        if (!ContractNavigator.isNotWithholdScene(cacheKey)) {
            baseView.showWithholdOrderDialog();
        } else {
            baseView.showDefaultOderDialog();
        }
    }

    /**
     * Restores the UI after a cancelled bind or login, or after an unfinished pay result. Page 2
     * re-shows the pay list, page 4 re-selects the last payment type and collects auth again, and
     * any other page gets the default order dialog.
     */
    private void showWithCurrentPage() {
        baseView.cancelProgress();
        if (baseView.getCurrentPage() == 2) {
            PetalPayLogger.logWithTag(TAG, "currentPage is select pay list", false);
            baseView.showSelectPayList(null);
        } else if (baseView.getCurrentPage() == 4) {
            PetalPayLogger.logWithTag(TAG, "currentPage is verify page", false);
            PaymentType lastSelectedPaymentType = ContractNavigator.getLastSelectedPaymentType(cacheKey);
            // With no last selected payment type on page 4, the method returns after cancelling
            // progress and shows nothing new.
            if (lastSelectedPaymentType == null) {
                LogUtil3.logError(TAG, "currentPage is verify page and lastBankFastPayment is null", false);
                return;
            }
            // The last selection becomes current again and is saved with its promotion before the
            // inner-params payment type is cleared and auth collection restarts.
            mPaymentType = lastSelectedPaymentType;
            ContractNavigator.saveCurrentPaymentAndPromotion(cacheKey, mPaymentType);
            InnerParamsUtil.setPaymentType(cacheKey, null);
            collectAuthInfo();
        } else {
            showDefaultOderDialog();
        }
    }

    /**
     * Starts binding a card for payment. If the account is open but the stored access token is
     * empty, it logs in first; login success binds without password verification and cancellation
     * restores the current page. Otherwise it binds with password verification. Neither path asks
     * for agreement rebinding.
     */
    private void startBindCardPay(@NonNull PaymentType paymentType, int bindCardScene) {
        if (ContractNavigator.isAccountOpen()) {
            UserServiceManager instance = UserServiceManager.InstanceHolder.instance;
            if (TextUtils.isEmpty(instance.getUserInfo().getAccessToken())) {
                updateUserInfoAndLogin(new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        PetalPayLogger.logWithTag(TAG, "startBindCardPay and updateUserInfoAndLogin return true.",
                                false);
                        startBindCardPay(paymentType, bindCardScene,
                                new BindCardController2(PayPresenter.this, cacheKey, bindCardScene), false,
                                false);
                    }

                    @Override
                    public void onCancel() {
                        PetalPayLogger.logWithTag(TAG, "startBindCardPay and updateUserInfoAndLogin return cancel.",
                                false);
                        showWithCurrentPage();
                    }
                });
                return;
            }
        }
        startBindCardPay(paymentType, bindCardScene, new BindCardController2(this, cacheKey, bindCardScene), false,
                true);
    }

    /**
     * Builds the BindCardParam and hands it to UserServiceManager with the given controller, which
     * receives the bind result.
     */
    private void startBindCardPay(@NonNull PaymentType paymentType, int bindCardScene, BindCardController controller,
            boolean needAgmtRebind, boolean needVerifyPwd) {
        getActivity().setSceneId("scene_petal_checkout_all_progress");
        boolean couldSaveSignNo = false;
        // Only scene 1 in a non-withhold scene may save the sign number; every other scene leaves
        // couldSaveSignNo false.
        if (1 == bindCardScene) {
            couldSaveSignNo = ContractNavigator.isNotWithholdScene(cacheKey);
        }

        // The pass-through appendInfo set in initData travels as the trade order's sysTransNo.
        String sysTransNo = getAppendInfo();

        boolean isCombineCard = ContractNavigator.isHwpCombination(paymentType);
        BindCardParam bindCardParam = PayRequestFactory.buildBindCardParam(cacheKey, isCombineCard,
                couldSaveSignNo);
        // Keeps the calling activity open when binding finishes, so the bind result can continue
        // the payment.
        bindCardParam.setHoldActivityOnFinish(true);
        bindCardParam.setSupportPromotion(true);

        String mercOrderNo = InnerParamsUtil.getMercOrderNo(cacheKey);
        bindCardParam.setMercOrderNo(mercOrderNo);

        bindCardParam.setLimitCardType(ContractNavigator.getNewBankCardType(cacheKey));

        // A null payment type is only logged; the param is then sent with no bank card or trade
        // order info.
        if (paymentType == null) {
            LogUtil3.logError("BindCardParamManager", "getPayParam but paymentType is null", false);
        } else {
            //如果是营销签约卡,则传入bankCode,拉起绑卡页面,特定bankCode的营销签约信息
            if ("NEWCARDPROMOTION".equals(paymentType.getCustPayType())) {
                bindCardParam.setTargetBankCode(paymentType.getBankCode());
            }
            // Copies the selected card's fields into the user-api card type, including the
            // combined-card flag computed above.
            PetalBankCard bankCard = new PetalBankCard();
            bankCard.setCardNo(paymentType.getCardNo());
            bankCard.setCardType(paymentType.getCardType());
            bankCard.setBankCode(paymentType.getBankCode());
            bankCard.setBankName(paymentType.getBankName());
            bankCard.setCardTag(paymentType.getCardTag());
            bankCard.setLogoUrl(paymentType.getLogoUrl());
            bankCard.setHwpCombinedCard(isCombineCard);
            bankCard.setUnionPayCardInfo(paymentType.getUnionPayCardInfo());
            bankCard.setCardNoHash(paymentType.getAccountNoHash());
            bankCard.setCardBinNo(paymentType.getCardBin());

            // The card info and promotion info are converted with BeanConverter because the
            // user-api beans are separate types from the checkout response types.
            HwpCardInfo hwpCardInfo = BeanConverter.convert(paymentType.getHwpCardInfo(), HwpCardInfo.class);
            bankCard.setHwpCardInfo(hwpCardInfo);

            PromotionCardInfo promotionCardInfo = BeanConverter.convert(paymentType.getPromotionCardInfo(),
                    PromotionCardInfo.class);
            bankCard.setPromotionCardInfo(promotionCardInfo);

            bindCardParam.setBankCardInfo(bankCard);

            // The trade order is built from checkout-side types and then converted into the
            // user-api TradeOrderInfo that BindCardParam accepts.
            com.huawei.petalpay.checkout.pay.controller.TradeOrderInfo createOrderRequest =
                    PayRequestFactory.buildTradeOrderInfo(cacheKey,
                    paymentType, sysTransNo);
            TradeOrderInfo tradeOrderInfo = BeanConverter.convert(createOrderRequest, TradeOrderInfo.class);
            bindCardParam.setTradeOrderInfo(tradeOrderInfo);
        }

        bindCardParam.setAgmtRebind(needAgmtRebind);
        bindCardParam.setNeedVerifyPwd(needVerifyPwd);

        UserServiceManager instance = UserServiceManager.InstanceHolder.instance;
        instance.startBindCard(getActivity(), bindCardParam, controller);
    }

    @Override
    public void authInfoCompleted(@NonNull List<PayAuth> authList, boolean isCache) {
        super.authInfoCompleted(authList, isCache);
        if (InnerParamsUtil.isNeedReGetUserInfo(cacheKey)) {
            reGetUserInfoBeforePay(authList);
        } else {
            checkAccountStatusAndPay(mPaymentType, authList, false);
        }
    }

    /**
     * Called when binding is cancelled or fails. The promotion label is cleared first. The order
     * is recreated when the user was guided to log in, which resets hasGuideLogin, or when scene 1
     * now has an open account; otherwise the current page is restored. Example: scene 2 with no
     * guided login goes to showWithCurrentPage.
     */
    public void bindCardCancelOrFail(int bindCardScene) {
        LogUtil2.logWithIndex("bindCardCancelOrFail come in, bindCardScene is: ", bindCardScene,
                TAG, false);

        String cacheKey = this.cacheKey;
        PayTypeManager.InstanceHolder.instance.setPromotLabel2(cacheKey, (PromotLabel) null);

        UserServiceManager instance = UserServiceManager.InstanceHolder.instance;
        if (instance.hasGuideLogin) {
            PetalPayLogger.logWithTag(TAG, "isNeedRefresh, recreateOrder now", false);
            instance.hasGuideLogin = false;
        } else if (bindCardScene == 1 && ContractNavigator.isAccountOpen()) {
            PetalPayLogger.logWithTag(TAG, "isAccountOpened change to true, recreateOrder now", false);
        } else {
            showWithCurrentPage();
            return;
        }
        recreateOrder();
    }

    /**
     * Updates the order conditions with the bound card's bank code, type and number, clears the
     * promotion label, then recreates the order; the new order resumes via payAfterReCreateOrder
     * and handleBindCardSuccess.
     */
    public void bindCardSucProcess(int bindCardScene, @NonNull PetalBankCard bankCard) {
        updateCondition(bankCard.getBankCode(), bankCard.getCardType(), bankCard.getCardNo());

        PayTypeManager.InstanceHolder.instance.setPromotLabel2(cacheKey, (PromotLabel) null);
        createCheckoutAndPay(bindCardScene, bankCard);
    }

    @Override
    public void collectPayAuthInSelectPayType() {
        // The "from_verify_page" marker tells the view that the pay list was opened from the
        // verification step.
        baseView.showSelectPayList("from_verify_page");
    }

    @Override
    public void collectPayAuthInSelectPromotion() {
        baseView.showSelectPromotions(mPaymentType, "from_verify_page");
    }

    @Override
    public void collectPayAuthInfoCancel() {
        // Cancelling auth collection keeps the withhold dialog in withhold scenes and otherwise
        // lets the user continue paying or leave.
        continuePayOrLeave();
    }

    @Override
    public void collectPayAuthInfoFail() {
        showDefaultOderDialog();
    }

    @Override
    public void collectPayAuthInfoForgetFailed() {
        showDefaultOderDialog();
    }

    @Override
    public void collectPayAuthInfoForgetSuccess() {
        // After a forgotten password is reset the order is recreated, so payment restarts with a
        // fresh order.
        recreateOrder();
    }

    @Override
    public void collectPayAuthSelectPromotionUnbindCard() {
        // Page 4 is set before the check, so a later showWithCurrentPage treats the user as being
        // on the verify page and reselects the last payment type.
        baseView.setCurrentPage(4);
        startPayOrderCheck(mPaymentType);
    }

    @Override
    public void collectRiskAuthInfoForgetSuccess() {
        recreateOrder();
    }

    /**
     * Public entry that delegates to createOrderAndPay.
     */
    public void createCheckoutAndPay(int bindCardScene, @NonNull PetalBankCard bankCard) {
        createOrderAndPay(bindCardScene, bankCard);
    }

    @Override
    public void directPay(PaymentType paymentType, List<PromotionInterface> promotionList) {
        PetalPayLogger.logWithTag(TAG, "come in directlyPay", false);

        if (promotionList == null) {
            PayTypeManager.InstanceHolder.instance.removeCurrentSelPromo(cacheKey);
        } else {
            PayTypeManager.InstanceHolder.instance.setCurrentSelectPromotion(promotionList, cacheKey);
        }
        startPayOrderCheck(paymentType);
    }

    @Override
    public void dispatchThirdOrderQueryFailed(String returnCode, String resultCode, String errorMsg,
            QueryOrderResponse response) {
        mSourceReturnCode = returnCode;
        baseView.showErrorMsgDialog(resultCode, errorMsg, response);
    }

    @Override
    public void dispatchThirdOrderQuerySuccess(String returnCode, String sysTransOrderNo,
            QueryOrderResponse response) {
        Bundle bundle = new Bundle();
        bundle.putString("thirdOrderQueryRstToken", sysTransOrderNo);
        showPayResultPage(returnCode, response, null, null, bundle);
    }

    @Override
    public void doBindCardWhenOrderFailed() {
        PaymentType paymentType = PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(cacheKey);

        startBindCardPay(paymentType, 2,
                new BindCardController2(this, cacheKey, 2) {
                    @Override
                    public void onCancel(String returnCode) {
                        PetalPayLogger.logWithTag(TAG, "doBindCardWhenOrderFailed onCancel", false);
                        PayPresenter.this.bindCardWhenOrderFailed(true);
                    }
                }, true, true);
    }

    public void getUserInfo() {
        // Login guidance is turned off unless both the scene check and the CP check ask for it; it
        // is set back to true once authorization succeeds.
        if (!ContractNavigator.isNeedGuidePetalLoginScene(cacheKey) || !ContractNavigator.isNeedGuidePetalLoginByCp(cacheKey)) {
            InnerParamsUtil.setNeedGuidePetalLogin(cacheKey, false);
        }
        ParentAuthorizeManager.getUserInfoAndAuthorize(getActivity(), cacheKey,
                new ParentAuthorizeManager.AuthorizeCallback() {
                    @Override
                    public void onAuthorizeSuccess() {
                        InnerParamsUtil.setNeedGuidePetalLogin(cacheKey, true);
                        processAfterAuthorize();
                    }

                    @Override
                    public void onAuthorizeFail(String errorCode, String errorMsg) {
                        showErrorMsgDialog(errorCode, errorMsg);
                    }

                    @Override
                    public void onAuthorizeCancel() {
                        baseView.exitPay("30000", "parentAuthorize cancel",
                                "scene_petal_checkout_launch");
                    }

                    @Override
                    public void beforeDoAuthorize() {
                    }

                    @Override
                    public void onGetUserFail(ErrorMessage errorMessage) {
                        showErrorMsgDialog(errorMessage.getErrorCode(), errorMessage.obtainDisplayMsg());
                    }
                });
    }

    /**
     * Continues payment with a newly bound card. Both the temp token and the card number must be
     * non-empty, and the card number must match a payment type in the current order; the token is
     * then stored under cacheKey and processAfterBindCard runs. If any of these is missing, the
     * default order dialog is shown.
     */
    public void handleBindCardSuccess(int bindCardScene, @NonNull PetalBankCard bankCard) {
        PetalPayLogger.logWithTag(TAG, "handleBindCardSuccess, mode is " + bindCardScene, false);
        String tempToken = bankCard.getTempToken();
        String cardNo = bankCard.getCardNo();
        if (!TextUtils.isEmpty(tempToken) && !TextUtils.isEmpty(cardNo)) {
            PaymentType matchPayment = ContractNavigator.findCardByCardNo(cacheKey, cardNo);
            if (matchPayment == null) {
                LogUtil3.logErrorWithThrowable(TAG, "handleBindCardSuccess but matchPayment is null", null, false);
                showDefaultOderDialog();
                return;
            }
            InnerParamsUtil.setTempToken(cacheKey, tempToken);
            processAfterBindCard(matchPayment, bankCard);
            return;
        }
        LogUtil3.logErrorWithThrowable(TAG, "handleBindCardSuccess but tempToken is null", null, false);
        showDefaultOderDialog();
    }

    @Override
    public void handleUpdateAccountTypeFail() {
        super.handleUpdateAccountTypeFail();
        recreateOrder();
    }

    @Override
    public void handleUpdateAccountTypeSuccess() {
        super.handleUpdateAccountTypeSuccess();
        recreateOrder();
    }

    /**
     * @param requestCode 请求标识
     * @param resultCode 请求处理的结果码
     * @param intent Intent对象
     */
    public void onResult(int requestCode, int resultCode, @Nullable Intent intent) {
        // SafeIntent wraps a possibly null intent, so the extras can be read through it.
        SafeIntent safeIntent = new SafeIntent(intent);
        // An OK result from the pay result page carries the sign-order response under
        // "OuterPayResult"; a non-OK result with this code matches no branch and does nothing.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_PAYRESULT_PAGE == requestCode) {
            QuerySignOrderResponse queryOrderResponse = IntentUtils.z(safeIntent, "OuterPayResult",
                    QuerySignOrderResponse.class);
            assemblePayResult(queryOrderResponse);
        } else if (requestCode == 51218) {
            onResultUpdateAccountType(resultCode);
        } else if (requestCode == 51217
                || requestCode == 51216) {
            if (resultCode == 1
                    || resultCode == 2) {
                if (InnerParamsUtil.getCollectionType(cacheKey) == "2BCollection") {
                    longQueryThirdOrderStatus(sysTransOrderNo);
                } else {
                    queryOrderStatus(sysTransOrderNo);
                }
            } else {
                showWithCurrentPage();
            }
        }
    }

    /**
     * Only scenes 1 and 4 continue into handleBindCardSuccess after the order is recreated; any
     * other scene shows the default order dialog.
     */
    public void payAfterReCreateOrder(int bindCardScene, @NonNull PetalBankCard bankCard) {
        LogUtil2.logWithIndex("payAfterReCreateOrder, mode is ", bindCardScene,
                TAG, false);
        if (bindCardScene == 1
                || bindCardScene == 4) {
            handleBindCardSuccess(bindCardScene, bankCard);
        } else {
            showDefaultOderDialog();
        }
    }

    @Override
    public void processSuccessCombinedTask() {
        LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
        stepBuilder.cacheKey = cacheKey;
        stepBuilder.stepName = "petalpay_process_combined_task";
        stepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
        stepBuilder.sceneDesc = "in processSuccessCombinedTask(), before show OrderDetail";
        LaunchStep launchStep = stepBuilder.build();

        ReportEvent2.Builder biBuilder = new ReportEvent2.Builder();
        biBuilder.eventType = "0";
        biBuilder.eventId = "PetalPay_process_combined_tasks";
        biBuilder.result = "success";
        biBuilder.eventSubType = "processSuccessCombinedTask finish";
        biBuilder.sceneId = "scene_petal_checkout_paying";
        biBuilder.sceneResult = "0";
        biBuilder.resultFlag = false;
        LatencyUtil.logSubFlow(launchStep, biBuilder, false, false);

        ContractNavigator.clearHwpCardHwpMktInfo(cacheKey);
        baseView.cancelProgress();
        baseView.notifyPayList();
    }

    @Override
    public void showConstrainedCheckout() {
        PetalPayLogger.logWithTag(TAG, "come in show constrained checkout", false);
        // 先更新参数
        InnerParams payInnerParams = CacheStore.getPetalInnerParams(cacheKey);
        if (payInnerParams != null) {
            payInnerParams.isClosed = true;
        }
        showUnselectedOrderDetail("");
    }

    @Override
    public void startCreateCheckout() {
        if (!ContractNavigator.isAccountOpen() && !ContractNavigator.isPullHuaweiPayScene(ContractNavigator.getSceneTypeByCacheKey(cacheKey))) {
            queryPayListUnReg();
        } else {
            super.startCreateCheckout();
        }
    }

    /**
     * Validates the chosen payment type before paying. A missing cust pay type shows the "60004"
     * error. Exceeding the bound-card limit shows a dialog with the dictionary text, or the local
     * string when that text is empty. Otherwise the inner params and mPaymentType are updated and
     * startPayOrder runs.
     */
    public void startPayOrderCheck(@NonNull PaymentType paymentType) {
        PetalPayLogger.logWithTag(TAG, "startPayOrderCheck", false);
        getActivity().setSceneId("scene_petal_checkout_all_progress");
        if (paymentType == null || TextUtils.isEmpty(paymentType.getCustPayType())) {
            LogUtil3.logErrorWithThrowable(TAG, "startPayOrderCheck, but custPayType is null", null, false);
            showErrorMsgDialog("60004", "");
            return;
        }

        // 检查绑卡数量是否超限
        if (ContractNavigator.checkBankCardExceedLimit(paymentType.getCustPayType(), cacheKey)) {
            LogUtil3.logError(TAG, "startPayOrderCheck, but bond bank num exceeds max count", false);
            String bindMaxCount = DataDicManager.InstanceHolder.INSTANCE.getDicDataByKey("CUST_MSG",
                    "BOUND_CARD_MAX_NUM");
            if (TextUtils.isEmpty(bindMaxCount)) {
                bindMaxCount = ContextHolder2.Holder.INSTANCE.context.getString(
                        R.string.petalpay_bank_card_bind_max_count);
            }
            showDialogFragment(CommonDialogFactory.createDialogWithText(-1,
                    bindMaxCount, R.string.petalpay_confirm));
            return;
        }

        // The cached params and mPaymentType are updated only after both checks pass, so a
        // rejected type leaves the previous selection in place.
        CacheStore.updatePetalInnerParams(cacheKey, paymentType);
        mPaymentType = paymentType;
        startPayOrder(paymentType);
    }

    /**
     * Routes the payment. The external-handler check runs first and marks "2BCollection" in
     * startThirdPayOrder; every other path marks "2CCollection". Because the closed-account check
     * comes before the pay-type checks, any type goes to a scene 1 bind while the account is not
     * open.
     */
    private void startPayOrder(@NonNull PaymentType paymentType) {
        //检查是否要拉起华为pay，拉起二方
        if (ContractNavigator.shouldPullHuaweiPay(cacheKey, paymentType)) {
            PetalPayLogger.logWithTag(TAG, "startPayOrder and shouldPullHuaweiPay", false);
            startThirdPayOrder(paymentType);
        } else {
            InnerParamsUtil.setCollectionType(cacheKey, "2CCollection");
            if (!ContractNavigator.isAccountOpen()) {
                PetalPayLogger.logWithTag(TAG, "startPayOrder but isAccountOpened false", false);
                startBindCardPay(paymentType, 1);
            } else if ("CloudFlashPayment".equals(paymentType.getCustPayType())) {
                checkAccountStatusAndPay(paymentType, null, false);
            } else if ("HuaweiPay".equals(paymentType.getCustPayType())) {
                UserServiceManager manager = UserServiceManager.InstanceHolder.instance;
                // A "HuaweiPay" type without a payment password set prompts the user to set one
                // before any account check.
                if (!manager.getUserInfo().isSetPwd()) {
                    PetalPayLogger.logWithTag(TAG, "startPayOrder, show password set dialog", false);
                    showPasswordSetDialog();
                } else {
                    checkAccountStatusAndPay(paymentType, null, false);
                }
            } else if (ContractNavigator.isNewCardScene(paymentType)) {
                startBindCardPay(paymentType, 2);
            } else {
                // The remaining types keep a pay type description for the auth collection that
                // follows.
                payTypeDesc = ContractNavigator.getPayTypeDesc(getActivity(), paymentType, false);
                collectAuthList();
            }
        }
    }

    /**
     * Marks the order for the "2BCollection" route and creates a new handler with the current
     * sysTransOrderNo copied at this point, so onResult and longQueryThirdOrderStatus can reach
     * it.
     */
    public void startThirdPayOrder(PaymentType paymentType) {
        InnerParamsUtil.setCollectionType(cacheKey, "2BCollection");
        mThirdPayProxy = new ThirdPayHandler(cacheKey, baseView, this);
        mThirdPayProxy.sysTransOrderNo = sysTransOrderNo;
        mThirdPayProxy.startPayOrder(paymentType);
    }

    @Override
    public void unfreezeCancel() {
        showDefaultOderDialog();
    }

    /**
     * Stores the append info and prepay strings, then starts fetching user info only when the view
     * is present.
     */
    public void initData(@NonNull PresenterParams presenterParams) {
        appendInfo = ContractNavigator.getSupportCardTagListJsonStr(); //透子段
        mPrepayId = presenterParams.getPrepayId();
        mInnerPrePayStr = presenterParams.getInnerPrePayStr();
        if (!isParamsVerifyOK()) {
            return;
        }
        getUserInfo();
    }

    public void longQueryThirdOrderStatus(String sysTransOrderNo) {
        // The start of the query is reported before the proxy check, so it is reported even when
        // the query cannot run.
        reportBeginQueryOrderStatus();
        if (mThirdPayProxy == null) {
            LogUtil3.logErrorWithThrowable(TAG, "mThirdPayProxy is null", null, false);
            baseView.showErrorMsgDialog("60004", "");
        } else {
            mThirdPayProxy.longQueryThirdOrderStatus(sysTransOrderNo);
        }
    }
}
