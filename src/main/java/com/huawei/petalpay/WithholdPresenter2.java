/*
 * Runs a checkout withholding flow for one cached order, identified by cacheKey. startWithhold
 * shows progress, sets the combined-task countdown to one and calls createWithhold; both of its
 * callbacks feed checkCountDown, and processWithholdInfo stores the response and picks the default
 * payment position. When the user picks a payment type, startSignCheck either binds a card first
 * (bindCardAndRecreate, then recreateWithholdAndSign or handleBindCardCancelOrFail) or collects
 * payment authorization. Authorization continues through authInfoCompleted, proceedWithAuthList
 * and unfreezeAndConfirm, and ends in confirmWithhold. The fields withholdResponse and
 * selectedPaymentType carry state between these asynchronous steps, and every dead end goes
 * through finishWithFailure.
 */
package com.huawei.petalpay;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.view.BasePayPresenter;
import com.huawei.petalpay.checkout.pay.view.IBaseView;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.base.ResultExtend;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.common.PayAuth;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.SwitchLabel;
import com.huawei.petalpay.checkout.request.withholdconfirm.req.WithholdConfirmRequest;
import com.huawei.petalpay.checkout.request.withholdconfirm.resp.WithholdConfirmResponse;
import com.huawei.petalpay.checkout.request.withholdcreate.req.WithholdCreateRequest;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.WithholdCreateResponse;
import com.huawei.petalpay.userapi.api.bean.HwpCardInfo;
import com.huawei.petalpay.userapi.api.bean.PetalPayUserInfo;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.userapi.api.mkt.PromotionCardInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class WithholdPresenter2 extends BasePayPresenter<WithholdView2> {
    /**
     * Last successful create response; null until one arrives. confirmWithhold reads its request
     * id, bindCardAndRecreate reads its card-type limit, and the view receives it on both success
     * and failure.
     */
    public WithholdCreateResponse withholdResponse;
    /**
     * Not assigned in this class; when set, processWithholdInfo moves the default position to the
     * matching entry of the supported list.
     */
    public PaymentType defaultPaymentType;
    /**
     * Within this class it is only cleared, by startSignCheck, when a sign check is not a retry.
     */
    public boolean needsSignRetry;
    /**
     * Set by startAuthFlow; it decides the account-balance check in proceedWithAuthList and is
     * sent in the confirm request.
     */
    public PaymentType selectedPaymentType;

    /**
     * cacheKey is the key for every CacheStore, InnerParamsUtil, LatencyUtil and
     * WithholdTypeManager lookup made here.
     */
    public WithholdPresenter2(String cacheKey) {
        super(cacheKey);
    }

    /**
     * Sends the create request built from the order info cached under cacheKey. Failure and
     * success both end in checkCountDown, so this call counts as the single task that
     * startWithhold registers.
     */
    public final void createWithhold() {
        CacheStore.getPetalInnerParams(this.cacheKey);
        PetalPayLogger.logWithTag("WithholdPresenter", "come in createWithhold: isBnpl: " + false, false);
        String orderInfo = CacheStore.getOrderInfo(this.cacheKey);
        WithholdCreateRequest withholdCreateRequestParams = getWithholdCreateRequestParams(this.cacheKey, orderInfo);
        // Captured before the request so the success callback can report the round-trip time of
        // withholdCreate.
        long currentTimeMillis = System.currentTimeMillis();
        CheckoutRepository.withholdCreate(getActivity(), withholdCreateRequestParams, this.cacheKey, new ResponseCallback() {
            @Override
            public void onFailed(ErrorMessage errorMessage) {
                LogUtil3.logError("WithholdPresenter", "withholdCreate onCallBackFail, and errorCode = " + errorMessage.getErrorCode(), false);
                ((BasePayPresenter) WithholdPresenter2.this).isStartSuccess = false;
                ((BasePayPresenter) WithholdPresenter2.this).combinedTasksErrorMessage = errorMessage;
                WithholdPresenter2.this.checkCountDown(errorMessage);
            }

            @Override
            public void onSuccess(Object o) {
                WithholdCreateResponse withholdCreateResponse = (WithholdCreateResponse) o;
                LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
                launchStepBuilder.cacheKey = WithholdPresenter2.this.cacheKey;
                launchStepBuilder.stepName = "petalpay_launch_withhold_create";
                // Elapsed time of the create call, e.g. a request sent at 1000 ms that succeeds at
                // 1350 ms reports 350.
                launchStepBuilder.elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
                launchStepBuilder.sceneDesc = "withholdCreate onSuccess with sceneType: " + WithholdPresenter2.this.sceneType;
                LaunchStep launchStep = launchStepBuilder.build();
                ReportEvent2.Builder biEventBuilder = new ReportEvent2.Builder();
                biEventBuilder.eventType = "2";
                biEventBuilder.eventId = "PetalPay_withhold_create";
                biEventBuilder.eventGroup = "start";
                biEventBuilder.eventSubType = "withhold create success";
                biEventBuilder.sceneId = "scene_petal_checkout_withhold";
                biEventBuilder.sceneResult = "0";
                biEventBuilder.resultFlag = false;
                LatencyUtil.logSubFlow(launchStep, biEventBuilder, false, false);
                // The response is stored and the default position chosen before the countdown is
                // advanced, so anything that runs on completion already finds withholdResponse
                // set.
                WithholdPresenter2.this.processWithholdInfo(withholdCreateResponse);
                // A fresh ErrorMessage stands for "no error" on the success path.
                WithholdPresenter2.this.checkCountDown(new ErrorMessage());
            }
        });
    }

    /**
     * Entry point that also restarts the whole flow after a forgotten-password reset or a
     * bind-card cancel that needs a refresh.
     */
    public final void startWithhold() {
        getActivity().showProgress(R.string.petalpay_loading);
        // One, because createWithhold is the only task counted; adding a parallel task would
        // require raising this.
        this.atomicCountDown = new AtomicInteger(1);
        // Clears an error left from an earlier round, so it is not reported again for this one.
        this.combinedTasksErrorMessage = null;
        createWithhold();
    }

    /**
     * Re-creates the withhold after a card bind and, only for modes 1 and 4, signs right away with
     * the new card; any other mode, or any missing data, ends in finishWithFailure.
     */
    public final void recreateWithholdAndSign(final int i, @NonNull final PetalBankCard petalBankCard) {
        PetalPayLogger.logWithTag("WithholdPresenter", "come in createWithholdAndSign", false);
        // The new card's temp token is stored under cacheKey before the create request is built.
        InnerParamsUtil.setTempToken(this.cacheKey, petalBankCard.getTempToken());
        String orderInfo = CacheStore.getOrderInfo(this.cacheKey);
        WithholdCreateRequest withholdCreateRequestParams = getWithholdCreateRequestParams(this.cacheKey, orderInfo);
        CheckoutRepository.withholdCreate(getActivity(), withholdCreateRequestParams, this.cacheKey, new ResponseCallback() {
            @Override
            public void onFailed(ErrorMessage errorMessage) {
                LogUtil3.logError("WithholdPresenter", "withholdCreate onCallBackFail, and errorCode = " + errorMessage.getErrorCode(), false);
                // This path is not part of the counted startup task, so a failure only shows the
                // error dialog instead of touching the countdown.
                WithholdPresenter2.this.showErrorMsgDialog(errorMessage.getErrorCode(), errorMessage.obtainDisplayMsg());
            }

            @Override
            public void onSuccess(Object o) {
                WithholdCreateResponse withholdCreateResponse = (WithholdCreateResponse) o;
                PetalPayLogger.logWithTag("WithholdPresenter", "withholdCreate onSuccess", false);
                WithholdPresenter2.this.processWithholdInfo(withholdCreateResponse);
                PetalPayLogger.logWithTag("WithholdPresenter", "processAfterReCreateWithhold, mode is " + i, false);
                // Example: mode 3 stores the refreshed response and then finishes with failure,
                // without signing.
                if (i != 1 && i != 4) {
                    WithholdPresenter2.this.finishWithFailure();
                    return;
                }
                PetalPayLogger.logWithTag("WithholdPresenter", "signAfterRecreateWithhold", false);
                String tempToken = petalBankCard.getTempToken();
                String cardNo = petalBankCard.getCardNo();
                // Signing needs both the temp token and the card number; if either one is empty,
                // the flow fails.
                if (TextUtils.isEmpty(tempToken) || TextUtils.isEmpty(cardNo)) {
                    LogUtil3.logErrorWithThrowable("WithholdPresenter", "signAfterRecreateWithhold but tempToken is null", null, false);
                    WithholdPresenter2.this.finishWithFailure();
                    return;
                }
                // Sign directly with the newly bound card if the refreshed list contains it
                PaymentType matchPayment = null;
                // Picks the first non-null supported entry whose card number equals the bound
                // card's; null entries are skipped.
                for (PaymentType type : WithholdTypeManager.Holder.instance.getSupportWithholdList(WithholdPresenter2.this.cacheKey)) {
                    if (type != null && TextUtils.equals(type.getCardNo(), cardNo)) {
                        matchPayment = type;
                        break;
                    }
                }
                if (matchPayment == null) {
                    LogUtil3.logErrorWithThrowable("WithholdPresenter", "signAfterRecreateWithhold but matchPayment is null", null, false);
                    WithholdPresenter2.this.finishWithFailure();
                    return;
                }
                // The token is written again right before signing, with the value checked above.
                InnerParamsUtil.setTempToken(WithholdPresenter2.this.cacheKey, tempToken);
                // true marks this as a retry, so startSignCheck keeps needsSignRetry unchanged.
                WithholdPresenter2.this.startSignCheck(matchPayment, true);
            }
        });
    }

    /**
     * str is the auth info taken from the first collected PayAuth. The request id falls back to an
     * empty string when no create response has been stored.
     */
    public final void confirmWithhold(String str) {
        WithholdCreateResponse withholdCreateResponse = this.withholdResponse;
        String requestId = withholdCreateResponse != null ? withholdCreateResponse.getRequestId() : "";
        LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
        launchStepBuilder.cacheKey = this.cacheKey;
        launchStepBuilder.stepName = "petalpay_withhold_confirm_start";
        // Elapsed time since LatencyUtil's last recorded update for this cacheKey.
        launchStepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(this.cacheKey);
        launchStepBuilder.sceneDesc = "withholdConfirm start";
        LaunchStep launchStep = launchStepBuilder.build();
        ReportEvent2.Builder biEventBuilder = new ReportEvent2.Builder();
        biEventBuilder.eventType = "0";
        biEventBuilder.eventId = "PetalPay_withhold_confirm_start";
        biEventBuilder.eventGroup = "start";
        biEventBuilder.eventSubType = "withholdConfirm start";
        biEventBuilder.sceneId = "scene_petal_checkout_withhold";
        biEventBuilder.sceneResult = "0";
        biEventBuilder.resultFlag = false;
        LatencyUtil.logSubFlow(launchStep, biEventBuilder, false, false);
        WithholdConfirmRequest confirmParam = getConfirmParam(this.cacheKey, str, this.selectedPaymentType, requestId);
        CheckoutRepository.withholdConfirm(getActivity(), confirmParam, this.cacheKey, new ResponseCallback() {
            @Override
            public void onFailed(ErrorMessage errorMessage) {
                LogUtil3.logError("WithholdPresenter", "confirmWithhold onCallBackFail, and errorCode = " + errorMessage.getErrorCode(), false);
                ResultExtend resultExtend = errorMessage.getResultExtend();
                // A missing extension is replaced by an empty one so the retry check below can run
                // without a null check.
                if (resultExtend == null) {
                    resultExtend = new ResultExtend();
                }
                // When the server asks for verification again, the temp token is dropped and
                // password collection restarts, with no error dialog.
                if (OperationUtils.isRetryVerifyOperation(resultExtend.getNextOperType(), resultExtend.getNextOperation())) {
                    InnerParamsUtil.removeTempToken2(WithholdPresenter2.this.cacheKey);
                    WithholdPresenter2.this.restartCollectPwd();
                    return;
                }
                WithholdPresenter2.this.getActivity().showErrorMsgDialog(errorMessage.getErrorCode(), errorMessage.obtainDisplayMsg());
            }

            @Override
            public void onSuccess(Object o) {
                WithholdConfirmResponse withholdConfirmResponse = (WithholdConfirmResponse) o;
                PetalPayLogger.logWithTag("WithholdPresenter", "confirmWithhold onSuccess", false);
                LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
                launchStepBuilder.cacheKey = WithholdPresenter2.this.cacheKey;
                launchStepBuilder.stepName = "petalpay_withhold_confirm_finish";
                launchStepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(WithholdPresenter2.this.cacheKey);
                launchStepBuilder.sceneDesc = "withholdConfirm onSuccess";
                LaunchStep launchStep = launchStepBuilder.build();
                ReportEvent2.Builder biEventBuilder = new ReportEvent2.Builder();
                biEventBuilder.eventType = "0";
                biEventBuilder.eventId = "PetalPay_withhold_confirm_end";
                biEventBuilder.eventGroup = "success";
                biEventBuilder.eventSubType = "withholdConfirm onSuccess";
                biEventBuilder.sceneId = "scene_petal_checkout_withhold";
                biEventBuilder.sceneResult = "0";
                biEventBuilder.resultFlag = false;
                LatencyUtil.logSubFlow(launchStep, biEventBuilder, false, false);
                // The view receives the confirm response; nothing else changes here.
                WithholdPresenter2.this.baseView.onWithholdConfirmResult(withholdConfirmResponse);
            }
        });
    }

    /**
     * Saves the chosen type in the inner params and in mPaymentType before branching. With no
     * opened account, it goes to card binding with scene 1; otherwise it goes to authorization.
     */
    public final void startSignCheck(@NonNull PaymentType paymentType, boolean z) {
        PetalPayLogger.logWithTag("WithholdPresenter", "startSignCheck ", false);
        CacheStore.updatePetalInnerParams(this.cacheKey, paymentType);
        this.mPaymentType = paymentType;
        CacheStore.getPetalInnerParams(this.cacheKey);
        // A fresh selection (z false) resets the retry flag; the retry from
        // recreateWithholdAndSign passes true and keeps it.
        if (!z) {
            this.needsSignRetry = false;
        }
        if (!ContractNavigator.isAccountOpen()) {
            PetalPayLogger.logWithTag("WithholdPresenter", "startSignCheck but isAccountOpened false", false);
            checkAccountLogin(paymentType, 1);
            return;
        }
        startAuthFlow(paymentType);
    }

    /**
     * i is the bind scene handed to WithholdBindCardCallback: 1 from startSignCheck, 3 from
     * startAuthFlow. With an opened account but an empty access token, the user logs in first and
     * then binds without password verification; every other case binds with verification. For
     * example, a call from startSignCheck with no opened account fails the first test and binds
     * with verification required.
     */
    public final void checkAccountLogin(@NonNull final PaymentType paymentType, final int i) {
        if (ContractNavigator.isAccountOpen() && TextUtils.isEmpty(UserServiceManager.InstanceHolder.instance.getUserInfo().getAccessToken())) {
            updateUserInfoAndLogin(new OperationCallback() {
                @Override
                public void onCancel() {
                    PetalPayLogger.logWithTag("WithholdPresenter", "bindCard and updateUserInfoAndLogin return cancel.", false);
                    // Cancelling the login ends the flow rather than binding without a session.
                    WithholdPresenter2.this.finishWithFailure();
                }

                @Override
                public void onSuccess() {
                    PetalPayLogger.logWithTag("WithholdPresenter", "bindCard and updateUserInfoAndLogin return true.", false);
                    WithholdPresenter2.this.bindCardAndRecreate(paymentType, i, false);
                }
            });
            return;
        }
        bindCardAndRecreate(paymentType, i, true);
    }

    /**
     * A new-card type goes through binding with scene 3 instead of authorization. Any other type
     * is recorded as the selection, together with its display description, before auth info is
     * collected.
     */
    public final void startAuthFlow(@NonNull PaymentType paymentType) {
        if (ContractNavigator.isNewCardScene(paymentType)) {
            checkAccountLogin(paymentType, 3);
            return;
        }
        this.selectedPaymentType = paymentType;
        this.payTypeDesc = ContractNavigator.getPayTypeDesc(getActivity(), paymentType, true);
        collectAuthList();
    }

    /**
     * Builds the bind request from cached parameters and the chosen payment type. z becomes the
     * need-verify-password flag, and promotions are turned off for this bind.
     */
    public final void bindCardAndRecreate(@NonNull PaymentType paymentType, int i, boolean z) {
        boolean isHwpCombination = ContractNavigator.isHwpCombination(paymentType);
        BindCardParam buildBindCardParam = PayRequestFactory.buildBindCardParam(this.cacheKey, isHwpCombination, false);
        buildBindCardParam.setNeedVerifyPwd(z);
        buildBindCardParam.setScene(7);
        buildBindCardParam.setSupportPromotion(false);
        WithholdCreateResponse withholdCreateResponse = this.withholdResponse;
        // The card-type limit is applied only when a create response exists; otherwise the bind
        // has no such limit.
        if (withholdCreateResponse != null) {
            buildBindCardParam.setLimitCardType(withholdCreateResponse.getBankCardType());
        }
        // The payment type's card fields are copied onto a user-API card object so the bind flow
        // starts from the chosen card.
        PetalBankCard petalBankCard = new PetalBankCard();
        petalBankCard.setCardNo(paymentType.getCardNo());
        petalBankCard.setCardType(paymentType.getCardType());
        petalBankCard.setBankCode(paymentType.getBankCode());
        petalBankCard.setCardNoHash(paymentType.getCardNoHash());
        petalBankCard.setBankName(paymentType.getBankName());
        petalBankCard.setCardTag(paymentType.getCardTag());
        petalBankCard.setLogoUrl(paymentType.getLogoUrl());
        petalBankCard.setHwpCombinedCard(isHwpCombination);
        petalBankCard.setUnionPayCardInfo(paymentType.getUnionPayCardInfo());
        // The nested card beans are converted into the user-API bean classes that PetalBankCard
        // accepts.
        petalBankCard.setHwpCardInfo(BeanConverter.convert(paymentType.getHwpCardInfo(), HwpCardInfo.class));
        petalBankCard.setPromotionCardInfo(BeanConverter.convert(paymentType.getPromotionCardInfo(), PromotionCardInfo.class));
        buildBindCardParam.setBankCardInfo(petalBankCard);
        // The bind outcome goes to WithholdBindCardCallback, which keeps this presenter, cacheKey
        // and scene i.
        UserServiceManager.InstanceHolder.instance.startBindCard(getActivity(), buildBindCardParam, new WithholdBindCardCallback(this, this.cacheKey, i));
    }

    @Override
    public final void authInfoCompleted(@NonNull List<PayAuth> list, boolean z) {
        // The base handling runs first. If the inner params say user info must be fetched again,
        // authorization goes through ParentAuthorizeManager with the list kept in
        // AuthorizeCallbackImpl; otherwise the flow continues directly.
        super.authInfoCompleted(list, z);
        if (InnerParamsUtil.isNeedReGetUserInfo(this.cacheKey)) {
            ParentAuthorizeManager.getUserInfoAndAuthorize(getActivity(), this.cacheKey, new AuthorizeCallbackImpl(this, list));
            return;
        }
        proceedWithAuthList(list);
    }

    /**
     * Precondition: list is non-empty, because only its first entry's auth info is used and an
     * empty list would throw on get(0).
     */
    public final void proceedWithAuthList(@NonNull final List<PayAuth> list) {
        // Progress is shown only when a paying status is not already on screen.
        if (!isShowPayingStatus()) {
            this.baseView.showProgress(R.string.petalpay_pay_sign_processing);
        }
        PaymentType paymentType = this.selectedPaymentType;
        // Only account-balance payments check the payment account status first.
        if (paymentType != null && TextUtils.equals(paymentType.getCustPayType(), "AcctBalance")) {
            Bundle bundle = new Bundle();
            bundle.putString("businessType", "cashier");
            UserServiceManager.InstanceHolder.instance.checkPaymentAccountStatus(getActivity(), bundle, new ResultCallBack() {
                @Override
                public void onResult(int i, Bundle bundle2) {
                    // Result code 4 ends the flow; any other code continues to confirmation with
                    // the same auth info.
                    if (i == 4) {
                        WithholdPresenter2.this.finishWithFailure();
                    } else {
                        WithholdPresenter2.this.unfreezeAndConfirm(list.get(0).getAuthInfo());
                    }
                }
            });
        } else {
            unfreezeAndConfirm(list.get(0).getAuthInfo());
        }
    }

    public final void unfreezeAndConfirm(final String str) {
        PetalPayUserInfo userInfo = UserServiceManager.InstanceHolder.instance.getUserInfo();
        // Any account status other than "2" confirms at once. Under "2", confirmation waits for an
        // unfreeze flow, or shows error 60009 when the user may not unfreeze by face.
        if (!TextUtils.equals(userInfo.getAccountStatus(), "2")) {
            confirmWithhold(str);
        } else if (!userInfo.isAllowFacialUnfreeze()) {
            getActivity().showErrorMsgDialog("60009", getActivity().getResources().getString(R.string.petalpay_not_supported_unfreezing_tips));
        } else {
            UnfreezeHelper.startUnfreeze(getActivity(), this.cacheKey, new UnfreezeHelper.UnfreezeCallback() {
                @Override
                public void onNotSupportUnfreeze() {
                    WithholdPresenter2.this.getActivity().showErrorMsgDialog("60009", WithholdPresenter2.this.getActivity().getResources().getString(R.string.petalpay_not_supported_unfreezing_tips));
                }

                @Override
                public void onUnfreezeSuccess() {
                    // After a successful unfreeze, the biometric guide flag is turned off and user
                    // info is refreshed before confirming with the original auth info.
                    InnerParamsUtil.setGuideOpenBiology(WithholdPresenter2.this.cacheKey, false);
                    WithholdPresenter2.this.updateUserInfo(() -> WithholdPresenter2.this.confirmWithhold(str));
                }

                @Override
                public void onUnfreezeFailed(String str2, String str3) {
                    // The unfreeze failure's code and message are shown as they are.
                    WithholdPresenter2.this.getActivity().showErrorMsgDialog(str2, str3);
                }

                @Override
                public void onUnfreezeCancel() {
                    WithholdPresenter2.this.finishWithFailure();
                }
            });
        }
    }

    /**
     * Decides whether a cancelled or failed bind restarts the flow. A login made during binding
     * always restarts; otherwise only scene 1 restarts, and only when the account is now open.
     * Example: scene 3 with no guided login finishes with failure, while scene 1 after the account
     * was opened calls startWithhold.
     */
    public final void handleBindCardCancelOrFail(int i) {
        LogUtil2.logWithIndex("handleBindCardCancelOrFail come in, bindCardScene is: ", i, "WithholdPresenter", false);
        UserServiceManager instance = UserServiceManager.InstanceHolder.instance;
        if (instance.hasGuideLogin) {
            PetalPayLogger.logWithTag("WithholdPresenter", "isNeedRefresh, recreateWithhold now", false);
            // The flag is cleared so the next cancel is not treated as another login refresh.
            instance.hasGuideLogin = false;
        } else if (i != 1 || !ContractNavigator.isAccountOpen()) {
            finishWithFailure();
            return;
        } else {
            PetalPayLogger.logWithTag("WithholdPresenter", "isAccountOpened change to true, recreateWithhold now", false);
        }
        startWithhold();
    }

    /**
     * Shared exit for every failure or cancel path: it reports the view launch and then hands the
     * current create response, which may still be null, to the view's create-result callback.
     */
    public final void finishWithFailure() {
        reportShowWithhold();
        setTopViewFinish(false);
        IBaseView iBaseView = this.baseView;
        // The view may already be detached; in that case only the reporting happens.
        if (iBaseView != null) {
            ((WithholdView2) iBaseView).cancelProgress();
            this.baseView.onWithholdCreateResult(this.withholdResponse);
        }
    }

    public final void reportShowWithhold() {
        LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
        launchStepBuilder.cacheKey = this.cacheKey;
        launchStepBuilder.stepName = "petalpay_launch_before_show_withhold";
        // Elapsed time since LatencyUtil's last update for this cacheKey.
        launchStepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(this.cacheKey);
        launchStepBuilder.sceneDesc = "showWithholdView";
        LaunchStep launchStep = launchStepBuilder.build();
        ReportEvent2.Builder biEventBuilder = new ReportEvent2.Builder();
        biEventBuilder.eventType = "0";
        biEventBuilder.eventId = "PetalPay_withhold_launch";
        biEventBuilder.eventGroup = "start";
        biEventBuilder.eventSubType = "withhold";
        biEventBuilder.sceneId = "scene_petal_checkout_withhold";
        biEventBuilder.sceneResult = "0";
        biEventBuilder.resultFlag = false;
        LatencyUtil.logSubFlow(launchStep, biEventBuilder, false, false);
    }

    @Override
    public final void processSuccessCombinedTask() {
        reportShowWithhold();
        IBaseView iBaseView = this.baseView;
        if (iBaseView != null) {
            ((WithholdView2) iBaseView).cancelProgress();
            this.baseView.onWithholdCreateSuccess(this.withholdResponse);
        }
    }

    @Override
    public final void processWithholdInfo(@NonNull WithholdCreateResponse withholdCreateResponse) {
        // After the base handling, chooses the default position in the supported list and caches
        // the switch label. The response itself is stored last, whatever happened before.
        super.processWithholdInfo(withholdCreateResponse);
        if (ListUtil.isNotEmpty(withholdCreateResponse.getSupportPaymentType())) {
            WithholdTypeManager instance = WithholdTypeManager.Holder.instance;
            String cacheKey = this.cacheKey;
            PaymentType defaultPaymentType = this.defaultPaymentType;
            // With an empty cacheKey the position is not stored at all; this is only logged.
            if (TextUtils.isEmpty(cacheKey)) {
                LogUtil3.logError("WithholdTypeManager", "cache is empty", false);
            } else {
                List<PaymentType> typeList = instance.getSupportWithholdList(cacheKey);
                List<PaymentType> cashierTypeList = instance.getCashierWithholdList(cacheKey);
                // Default entry of the cashier list, falling back to its first entry
                PaymentType defaultType = null;
                // Within the cashier list, the first entry flagged as default wins, and without
                // one the first entry is used. For an empty or null list no default is chosen.
                if (!ListUtil.isNullOrEmpty(cashierTypeList)) {
                    defaultType = cashierTypeList.get(0);
                    for (PaymentType type : cashierTypeList) {
                        if (type != null && type.isDefault()) {
                            defaultType = type;
                            break;
                        }
                    }
                }
                int defaultPosition = ContractNavigator.findCurrentPositionByPayType(typeList, defaultType);
                // A default type that is not found in the supported list falls back to position 0.
                if (defaultPosition == -1) {
                    defaultPosition = 0;
                }
                LogUtil2.logWithIndex("defaultPosition is: ", defaultPosition, "WithholdTypeManager", false);
                // A previously chosen payment type wins over the default one
                if (defaultPaymentType != null && ListUtil.isNotEmpty(typeList)) {
                    // Example: cashier list [A, B*] with B marked default and supported list [C,
                    // B, A] gives position 1; if defaultPaymentType equals A, the loop changes it
                    // to 2.
                    for (int i = 0; i < typeList.size(); i++) {
                        if (defaultPaymentType.equals(typeList.get(i))) {
                            LogUtil2.logWithIndex("update defaultPosition at : ", i, "WithholdTypeManager", false);
                            defaultPosition = i;
                            break;
                        }
                    }
                }
                instance.setDefWithholdPosition(cacheKey, defaultPosition);
            }
        }
        SwitchLabel switchLabel = withholdCreateResponse.getSwitchLabel();
        // The label is cached per key only when the key is non-empty and the response has a label;
        // otherwise the previous cached value is left as it was.
        if (!TextUtils.isEmpty(this.cacheKey) && switchLabel != null) {
            WithholdTypeManager.switchLabelCache.put(this.cacheKey, switchLabel);
        } else {
            LogUtil3.logError("WithholdTypeManager", "setSwitchLabel, input parameter invalid", false);
        }
        this.withholdResponse = withholdCreateResponse;
    }

    @Override
    public final void collectPayAuthInSelectPayType() {
        // The payment list is opened with the "from_verify_page" source, so the user can change
        // the type during verification.
        this.baseView.showSelectPayList("from_verify_page");
    }

    @Override
    public final void collectPayAuthInfoCancel() {
        PetalPayLogger.logWithTag("WithholdPresenter", "collectPayAuthInfoCancel", false);
        // Cancelling auth collection ends the flow through the shared failure exit.
        finishWithFailure();
    }

    @Override
    public final void collectPayAuthInfoForgetFailed() {
        LogUtil3.logError("WithholdPresenter", "collectPayAuthInfoForgetFailed", false);
        finishWithFailure();
    }

    @Override
    public final void collectPayAuthInfoForgetSuccess() {
        PetalPayLogger.logWithTag("WithholdPresenter", "collectPayAuthInfoForgetSuccess", false);
        // After a successful password reset, the flow restarts from withhold creation, with a
        // reset countdown and error.
        startWithhold();
    }
}
