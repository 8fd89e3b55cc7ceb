/*
 * Runs the recommended-card bind flow: initParams reads the bind request from the intent and the
 * caches keyed by requestKey, and init either runs an environment check first (launchType 1) or
 * goes straight to startAuthFlow. The auth and QR-token checks route to one of three places: the
 * bind form fragment, the authorization dialog, or the one-click helper page. When the form
 * submits, onBindCard checks the account's frozen, open and password state, and may verify the
 * holder or guide the user to register, before doBindCard picks a strategy and SMS controller and
 * opens the SMS page. Later steps come back through onActivityResult by request code and through
 * alert dialogs keyed by their "what" value. errorCode and errorMsg are stored before dialog 12001
 * and reported when it closes. The bankCard set by onBindCard is read by later steps that build
 * SMS, register and password intents.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bean.HwpCardInfo;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportEvent;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeController;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeParam;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.api.mkt.IBasePromotion;
import com.huawei.petalpay.userapi.api.mkt.PromotionInfo;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.auth.manger.PetalAuthManager;
import com.huawei.petalpay.userapp.function.auth.ui.inner.AuthManagerCallback;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionBindModel;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionHelper;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionSelectFragment;
import com.huawei.petalpay.userapp.function.bindcard.sms.DefaultSmsCodeController;
import com.huawei.petalpay.userapp.function.bindcard.sms.QrTokenSmsCodeController;
import com.huawei.petalpay.userapp.function.bindcard.strategy.CompleteNumBindStrategy;
import com.huawei.petalpay.userapp.function.bindcard.strategy.IBindCardStrategy;
import com.huawei.petalpay.userapp.function.bindcard.strategy.QrTokenBindStrategy;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BankPromotionResult;
import com.huawei.petalpay.userapp.function.cardmanager.bean.CardBin;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PromotionCardDetail;
import com.huawei.petalpay.userapp.function.cardmanager.bean.QrTokenPromotionCard;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenCheckValidRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PromotionCardDetailResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QrTokenCheckValidResponse;
import com.huawei.petalpay.userapp.function.cardmanager.task.CheckQrTokenPromotionCardValidTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.QueryPromotionCardDetailTask;
import com.huawei.petalpay.userapp.function.register.ui.RegisterAccountActivity;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.manager.EDDDialogManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.IntentCommonDataUtil;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the listeners of the four fragments it shows (bind form, card selector, promotion
 * selector and auth dialog), so each user choice in them comes back here. Each callback either
 * reopens one of these fragments, starts another page, or ends the activity.
 */
public class PetalPayRecBindCardActivity extends BaseUserAppActivity implements
    PetalPayRecBindCardFragment.RecBindCardListener,
    RecCardSelectDialogFragment.PaySelectListener,
    PromotionSelectFragment.PromotionSelListener, PetalPayRecBindAuthFragment.AuthListener {

    protected static final String TAG = "PetalPayRecBindCardActivity";

    /**
     * Passed to EnvInspector.setFlags together with the value 10.
     */
    private static final int REQUEST_CODE_ENV_INSPECTOR = 220;

    /**
     * Result of the one-click helper page started by startBindCardHelper, handled first in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_BIND_CARD_HELPER = 20304;

    /**
     * Pay-password page. It is also the dialog "what" that, on back or negative, reopens the form
     * instead of finishing.
     */
    private static final int REQUEST_CODE_PASSWORD = 12006;

    /**
     * Second request code passed to showPayPasswordActivity by jumpToPayPassword; onBindCard
     * passes 14 in its place.
     */
    private static final int REQUEST_CODE_COLLECT_PWD = 13;

    /**
     * Register page request code. It is also the "what" of the dialog shown by
     * guideToNormalRegister; a positive click on that dialog calls jumpToRegisterActivity.
     */
    private static final int REQUEST_CODE_REGISTER = 12004;

    /**
     * onActivityResult handles this code: result 5 retries doBindCard, and any other result
     * reports the stored error and finishes.
     */
    private static final int REQUEST_CODE_LIVE_DETECT_AUTH = 76;

    /**
     * SMS page request code. Its result is either handed back as is or passed to handleSmsError,
     * depending on viewHolder.getBindDone.
     */
    private static final int REQUEST_CODE_SMS_VERIFY = 14;

    /**
     * Set-password page request code. A result of 301 continues to doBindCard.
     */
    private static final int REQUEST_CODE_SET_PWD = 15;

    /**
     * Extra key under which jumpToPayPassword hands an error message to the password page.
     */
    private static final String REQUEST_RESULT_DES_KEY = "result_desc";

    @ReportField(name = "transactionId")
    protected String mTransactionId;

    @ReportField(name = "cardType")
    protected String mCardType;

    @ReportField(name = "cardNoSource")
    protected String mCardNoSource;

    @ReportField(name = "cardSource")
    protected String mCardSource;

    @ReportField(name = "is_huawei_card")
    private boolean mIsHuaweiCard;

    /**
     * Card-bin number from the "card_CardBinNo" extra. Only checkCardBin reads it, for the
     * promotion lookup.
     */
    private String cardBinNo;

    /**
     * Key for the per-request entries that BindCardHelper holds: the controller, the view holder,
     * the promotion model and the bind data.
     */
    protected String requestKey;

    @ReportField(name = "bankName")
    protected String mBankName;

    @ReportField(name = "bankCode")
    protected String mBankCode;

    /**
     * When true, failures and cancels are forwarded to bindCardController, and onDestroy clears
     * the BindCardHelper cache.
     */
    protected boolean controllerOwner = false;

    /**
     * Shared with the SMS page through the cache. onResume points it at this instance, and its
     * getBindDone decides how the SMS result is handled.
     */
    private BindCardViewHolder viewHolder;

    private BindCardParam bindCardParam;

    private BindCardController bindCardController;

    /**
     * Read from the "LAUNCH_TYPE" extra, defaulting to 0; the value 1 makes init run
     * startEnvInspect first.
     */
    private int launchType;

    /**
     * Masked card number from the intent. It is used only when a single card detail has to be
     * built from hwpCardInfo.
     */
    private String cardNoMask;

    /**
     * Set in doBindCard to true when the account was not open before binding, and read by
     * onBindSuccess to decide on the EDD dialog.
     */
    private boolean isNewAccount = false;

    /**
     * The form currently shown, if any. showBindCardDialog skips creating a new one while this one
     * is still added.
     */
    private PetalPayRecBindCardFragment bindCardFragment;

    /**
     * Password as returned by the password page under "collect_pay_pwd". createSmsCodeParam
     * decrypts it only when it is non-empty, and handleSmsError empties it on CST340001.
     */
    private String transPwd;

    /**
     * Stored together with errorMsg just before dialog 12001 is shown, and reported by onBindFail
     * when that dialog closes or when live-detect verification fails.
     */
    private String errorCode;

    private String errorMsg;

    /**
     * Holds the union bank agreement, which prepareUnionAgreement fills, signUnionAgreement reads,
     * and the register result resets to null.
     */
    private BindCardCommonModel commonModel;

    /**
     * Set by onBindCard from the form. It is null until then, so createSmsCodeParam,
     * jumpToRegisterActivity and jumpToPayPassword need onBindCard to have run first.
     */
    private PetalBankCard bankCard;

    private PetalPayAccountManager accountManager;

    private PromotionBindModel promotionBindModel;

    /**
     * Chosen promotion. It starts as the recommended one from the cached promotion result and is
     * replaced by the selector or the card-bin lookup. It ends up on the card in both onBindCard
     * and onBindSuccess.
     */
    private IBasePromotion promotion;

    /**
     * Full promotion result. It is given to the promotion selector; the form gets only the chosen
     * promotion.
     */
    private BankPromotionResult bankPromotionResult;

    /**
     * Card details. A non-empty list means the card is already known. It comes from the intent and
     * is replaced either by queryCardDetail's result or by the QR-token-filtered list.
     */
    private ArrayList<PromotionCardDetail> promotionCardDetails;

    /**
     * Card info from the "hwp_card_info" extra. When it is non-null, startAuthFlow takes the
     * authorize path, and onBindCard copies it onto the card, where createBindStrategy reads it.
     */
    private HwpCardInfo hwpCardInfo;

    private String logoUrl;

    /**
     * Index chosen in the card selector, passed to the form as "position". It defaults to 0 before
     * any selection.
     */
    private int position;

    /**
     * Pairs the SMS controller type with the strategy type, so the SMS page continues the same
     * kind of bind. The else branch casts to CompleteNumBindStrategy, which holds because
     * createBindStrategy returns only these two types. Both controllers receive the shared bind
     * controller, and callBack is onBindSuccess when called from doBindCard.
     */
    private SmsCodeController createSmsCodeController(IBindCardStrategy strategy,
        SmsCodeParam smsCodeParam, BindCardController bindCardController,
        Caller.One<PetalBankCard> callBack) {
        SmsCodeController smsCodeController;
        if (strategy instanceof QrTokenBindStrategy) {
            smsCodeController = new QrTokenSmsCodeController((QrTokenBindStrategy) strategy,
                smsCodeParam, callBack);
            ((QrTokenSmsCodeController) smsCodeController).setBindCardController(bindCardController);
        } else {
            smsCodeController = new DefaultSmsCodeController((CompleteNumBindStrategy) strategy,
                smsCodeParam, callBack);
            ((DefaultSmsCodeController) smsCodeController).setBindCardController(bindCardController);
        }
        return smsCodeController;
    }

    /**
     * Picks the QR-token strategy when the card's hash type is "QRTOKEN" or when its hwpCardInfo
     * has a non-empty QR token id. For example, a card with hash type null but a token id present
     * still gets QrTokenBindStrategy; a card with neither gets CompleteNumBindStrategy. Each
     * strategy is built from the same bindCardParam.
     */
    private IBindCardStrategy createBindStrategy(@NonNull PetalBankCard card) {
        HwpCardInfo hwpCardInfo = card.getHwpCardInfo();
        if ("QRTOKEN".equals(card.getCardNoHashType())) {
            return new QrTokenBindStrategy(bindCardParam);
        } else if (hwpCardInfo != null && !TextUtils.isEmpty(hwpCardInfo.getQrTokenId())) {
            return new QrTokenBindStrategy(bindCardParam);
        } else {
            return new CompleteNumBindStrategy(bindCardParam);
        }
    }

    /**
     * Follow-up passed to the EDD dialog. It reports success with type 1, the same as the direct
     * path in onBindSuccess.
     */
    private void notifyBindSuccess(PetalBankCard bankCard) {
        bindCardController.onSuccess(1, bankCard);
    }

    /**
     * Static accessor, used by the anonymous auth callback in onProtocolAgree to reach the account
     * manager.
     */
    public static PetalPayAccountManager getAccountManager(PetalPayRecBindCardActivity target) {
        return target.accountManager;
    }

    public static BindCardController getBindCardController(PetalPayRecBindCardActivity target) {
        return target.bindCardController;
    }

    /**
     * hasFullCardNo means card details are already known. When BindCardHelper.isWalletCardKey accepts the card
     * source, known details still need agreement 10000060 to be signed, and without details the
     * auth dialog opens. For other sources, known details go to the form, with a card-bin
     * promotion lookup first when BindCardHelper.hasBankCardNo accepts the param. Without details, the helper
     * page takes over.
     */
    private void startBindFlow() {
        LogPetalPay.info(TAG, "mCardSource is " + mCardSource, false);
        // Only a non-empty detail list counts as a known card, so an empty list takes the same
        // branches as having no list.
        boolean hasFullCardNo = !CollectionUtil.isEmpty(promotionCardDetails);
        LogPetalPay.info(TAG, "hasFullCardNo: " + hasFullCardNo, false);
        if (BindCardHelper.isWalletCardKey(mCardSource)) {
            if (hasFullCardNo) {
                showProgress(R.string.petalpay_bill_details_loading);
                // The answer arrives through onSignStatusChecked, which moves to the UI thread;
                // onSignStatusResult then cancels this progress and opens the form or the upgrade
                // auth dialog.
                AgreementManager.getInstance().getAgreementTypeSignStatus(
                    10000060,
                    this::onSignStatusChecked);
            } else {
                showAuthDialog(false);
            }
        } else if (hasFullCardNo) {
            if (BindCardHelper.hasBankCardNo(bindCardParam)) {
                checkCardBin();
            } else {
                showBindCardFragment();
            }
        } else {
            startBindCardHelper();
        }
    }

    @Override
    public void onPromotionSelect() {
        showPromotionSelector();
    }

    /**
     * Moves the inspector result to the UI thread and reorders the arguments so that stage comes
     * last for handleEnvResult.
     */
    private void onEnvInspectResult(int code, int stage, String errorCode, String errorMsg) {
        runOnUiThread(() -> handleEnvResult(code, errorCode, errorMsg, stage));
    }

    /**
     * Progress is cancelled before the SMS page opens. Its result returns under
     * REQUEST_CODE_SMS_VERIFY, and the controller continues the bind from that page.
     */
    private void showReceiveSmsPage(SmsCodeParam smsCodeParam, SmsCodeController smsCodeController) {
        LogPetalPay.info(TAG, "showReceiveSmsPage");
        cancelProgress();
        BindCardHelper.startSmsCodeActivity(this, REQUEST_CODE_SMS_VERIFY, requestKey, smsCodeParam, smsCodeController);
    }

    /**
     * Starts face liveness with channel "Release_Restriction" to lift a freeze. An upload goes to
     * handleFaceLiveResult on the UI thread, and a cancel reopens the form. callBack runs only
     * after status 0, a user-info refresh, and a check that the account is no longer frozen. From
     * doBindCard, callBack is doBindCard itself, so the bind repeats its frozen check.
     */
    private void startGarraDorUnfreeze(Caller.None callBack) {
        LogPetalPay.info(TAG, "garraDorUnFreeze");
        PetalPayFaceParameter mFaceParameter
            = new PetalPayFaceParameter.FaceBeanBuilder()
            .setFaceChannel("Release_Restriction")
            .setReportData(makeTraceReportData()).build();
        PetalPayFaceHelper.startFaceLive(this, new PetalPayFaceCallBack() {
            @Override
            public void callBackFaceInfo(GarraDorFaceInfo garraDorFaceInfo) {
            }

            @Override
            public void callBackFaceUpload(PetalPayFaceModel petalPayFaceModel) {
                LogPetalPay.info(TAG, "doBindCard callBackFaceUpload");
                runOnUiThread(() -> callBackFaceUpload(petalPayFaceModel, callBack));
            }

            /**
             * 人脸检测结束回调
             */
            @Override
            public void callBackFaceDetectFinish() {
                // This progress stays up until handleFaceLiveResult cancels it or moves on.
                showProgress(PetalPayRecBindCardActivity.this.getString(R.string.petalpay_bill_details_loading));
            }

            @Override
            public void callBackCancel() {
                showAuthorizeProtocolStatic(PetalPayRecBindCardActivity.this);
                LogPetalPay.info(TAG, "doBindCard callBackCancel");
            }

            private void callBackFaceUpload(PetalPayFaceModel petalPayFaceModel, Caller.None callBackFaceUpload) {
                handleFaceResultFor(PetalPayRecBindCardActivity.this, petalPayFaceModel, callBackFaceUpload);
            }
        }, mFaceParameter);
    }

    /**
     * Cancels progress and opens the auth dialog. isUpgrade is true from the sign-status and
     * agreement checks, where agreement 10000060 is unsigned, and false from startBindFlow when no
     * card details are known.
     */
    private void showAuthDialog(boolean isAccreditTransV5) {
        cancelProgress();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUpgrade", isAccreditTransV5);
        showDialogFragment(
            PetalPayRecBindAuthFragment.newInstance(bundle));
    }

    /**
     * The error is not shown: any failure of the detail query falls back to the helper page.
     */
    private void onQueryCardDetailError(String errorCode, String errorMsg) {
        startBindCardHelper();
    }

    /**
     * "-88" reopens the form. When userLoginCheck returns true, the login case is handled there
     * and nothing more is shown. CST320001 uses dialog 320001, whose positive button calls
     * JumpPageCommonUtil.jumpToBindBankCard(this, 0). UNP200055 reopens the form with the message. Only the last
     * branch stores the code and message, which handleDialogResult reports once dialog 12001 is
     * closed.
     */
    private void showErrorMsg(String errorCode, String errorMsg) {
        LogPetalPay.info(TAG, "showErrorMsg, errorCode:" + errorCode, false);
        cancelProgress();
        if (TextUtils.equals(errorCode, "-88")) {
            showBindCardFragment();
        } else if (accountManager.userLoginCheck(this, errorCode)) {
            return;
        } else if (TextUtils.equals(errorCode, "CST320001")) {
            showDialogTip(320001, "", errorMsg,
                getResources().getString(
                    com.huawei.petalpay.usercommon.R.string.petalpay_dialog_manage_bank_cards),
                getResources().getString(com.huawei.petalpay.usercommon.R.string.cancel), false);
        } else if (TextUtils.equals(errorCode, "UNP200055")) {
            LogPetalPay.warn(TAG, "phone num error");
            Bundle bundle = new Bundle();
            bundle.putString("errorMsg", errorMsg);
            showBindCardDialog(bundle);
        } else {
            // Both values are stored after the dialog is shown; handleDialogResult reads them only
            // once the dialog closes.
            showDialogTip(12001, "", errorMsg,
                getResources().getString(R.string.petalpay_common_known));
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    @Override
    public void onCancel3() {
        showBindCardFragment();
    }

    /**
     * Codes 1 and 3 continue to startAuthFlow, and 4 leaves through onBackPressed, which reports
     * cancel 10500 when owning the controller. Any other code shows dialog 12001.
     */
    private void handleEnvResult(int code, String errorCode, String errorMsg, int stage) {
        switch (code) {
            case 1:
            case 3:
                startAuthFlow();
                break;
            case 4:
                onBackPressed();
                break;
            default:
                LogPetalPay.error(TAG, "prepareEnv fail with code: " + errorCode + ", desc: " + errorMsg + ", step: " + stage);
                // Only stage 128 keeps the inspector's own message; every other stage shows the
                // generic system-error text instead.
                if (stage != 128) {
                    errorMsg = getString(R.string.petalpay_common_system_error);
                }
                showDialogTip(12001, "", errorMsg,
                    getString(R.string.petalpay_common_known));
                this.errorCode = errorCode;
                this.errorMsg = errorMsg;
                break;
        }
    }

    /**
     * Runs after the refresh that follows a successful face check. If the account is still frozen,
     * dialog 12009 is shown, and closing it reports "10903" and finishes; otherwise callback
     * proceeds.
     */
    private void checkFrozenThen(Caller.None callback) {
        if (accountManager.isAccountFrozen()) {
            showDialogTip(12009, "", getString(R.string.petalpay_common_freeze_tips),
                getString(R.string.petalpay_common_known));
        } else {
            callback.onCall();
        }
    }

    /**
     * Despite its name, opens the plain form through showBindCardFragment without the
     * "showAuthorizeProtocol" flag; showAuthorizeProtocolFor is the one that sets it.
     */
    public static void showAuthorizeProtocolStatic(PetalPayRecBindCardActivity target) {
        target.showBindCardFragment();
    }

    @Override
    public void onCardSelected(int position) {
        this.position = position;
        showBindCardFragment();
    }

    /**
     * Builds the form arguments in layers: a copy of the intent extras first, then the caller's
     * bundle over it, then fixed keys that override both. If there are no card details but
     * hwpCardInfo is present, one detail is built from the intent's bank fields, so the form
     * always has a card to show in that case. The union agreement is prepared only after
     * bindCardFragment is assigned, because applyUnionAgreement calls into it.
     */
    private void showBindCardDialog(Bundle bundle) {
        cancelProgress();
        // While a form is still added, the call does nothing, so a bundle passed here is dropped.
        // For example, the UNP200055 errorMsg is lost if the form is already open.
        if (bindCardFragment != null && bindCardFragment.isAdded()) {
            return;
        }
        Bundle intentBundle = new SafeIntent(getIntent()).getExtras();
        Bundle bundleRes;
        if (intentBundle == null) {
            bundleRes = new Bundle();
        } else {
            // Copies the extras so that the puts below do not change the intent's own bundle.
            bundleRes = new Bundle(intentBundle);
        }
        if (bundle != null) {
            bundleRes.putAll(bundle);
        }
        bundleRes.putString("bind_card_request_key", requestKey);
        if (!CollectionUtil.isEmpty(promotionCardDetails)) {
            bundleRes.putParcelableArrayList("promotion_card_details",
                promotionCardDetails);
        } else if (hwpCardInfo != null) {
            PromotionCardDetail detail = new PromotionCardDetail();
            detail.setBankName(mBankName);
            detail.setBankCode(mBankCode);
            detail.setCardType(mCardType);
            detail.setLogoUrl(logoUrl);
            detail.setCardNoMask(cardNoMask);
            detail.setHuaweiCard(mIsHuaweiCard);
            ArrayList<PromotionCardDetail> details = new ArrayList<>();
            details.add(detail);
            bundleRes.putParcelableArrayList("promotion_card_details",
                details);
        }
        bundleRes.putInt("position", position);
        // Passes a null result, so the form receives only the chosen promotion;
        // showPromotionSelector passes the full result.
        bundleRes.putAll(PromotionHelper.buildPromotionBundle(promotion, (BankPromotionResult) null));
        bundleRes.putString("card_NoSource", mCardNoSource);
        bundleRes.putBoolean("is_huawei_card", mIsHuaweiCard);
        // After a failed attempt, the holder name, id and mobile from the last submitted card are
        // filled back into the form.
        if (bankCard != null) {
            bundleRes.putString("accountName", bankCard.getHolderName());
            bundleRes.putString("idNo", bankCard.getIdNo());
            bundleRes.putString("mobileNo", bankCard.getMobileNo());
        }
        bindCardFragment = PetalPayRecBindCardFragment.newInstance(bundleRes);
        showDialogFragment(bindCardFragment);
        prepareUnionAgreement();
    }

    /**
     * Static entry used by the auth callback in startAuthFlow. It opens the form with
     * "showAuthorizeProtocol" set to true.
     */
    public static void showAuthorizeProtocolFor(PetalPayRecBindCardActivity target) {
        target.showAuthorizeProtocol();
    }

    /**
     * The account info itself is not used. After registration opens the account, the stored card
     * is submitted again on the UI thread.
     */
    private void onComingAccountInfo(PetalPayAccountInfo info) {
        UIUtil.runOnUIThread(this::bindWithCurrentCard);
    }

    /**
     * Caches the queried agreement, so a later reopen of the form and signUnionAgreement both
     * reuse it without a new query.
     */
    private void applyUnionAgreement(UnionBankAgreement agreement) {
        commonModel.setUnionAgreement(agreement);
        bindCardFragment.showAgreement(mCardType, agreement);
    }

    /**
     * Moves to the UI thread before acting on the result of the agreement 10000060 status query.
     */
    private void onSignStatusChecked(Boolean isSigned) {
        LogPetalPay.info(TAG, "init, sign status is " + isSigned, false);
        UIUtil.runOnUIThread(() -> onSignStatusResult(isSigned));
    }

    /**
     * Runs the detail query on the thread pool with the card info from bindCardParam. Success goes
     * to onCardDetailLoaded and any error to the helper page. showAgreement is passed through to
     * the task.
     */
    private void queryCardDetail(boolean showAgreement) {
        ThreadPoolManagerUtils.execute(TAG, "queryCardDetail", new QueryPromotionCardDetailTask(this, bindCardParam.getBankCardInfo(), this::onCardDetailLoaded, this::onQueryCardDetailError, showAgreement));
    }

    /**
     * Called when the form is submitted. It signs the card type's union agreements, copies bank
     * and transaction fields from this activity and bindCardParam onto the card, and stores the
     * card. It then chooses the next step from the account state: open, frozen and not able to
     * unfreeze by face gives dialog 12009; open with no pay password opens the password page; not
     * open verifies the holder first; otherwise it binds.
     */
    @Override
    public void onBindCard(PetalBankCard bankCard) {
        hideDialogFragment();
        signUnionAgreement();
        bankCard.setBankCode(mBankCode);
        bankCard.setBankName(mBankName);
        bankCard.setCardType(mCardType);
        bankCard.setTransType(bindCardParam.getTransType());
        bankCard.setMercOrderNo(bindCardParam.getMercOrderNo());
        bankCard.setAwardIds(bindCardParam.getAwardIds());
        bankCard.setActivityCode(bindCardParam.getActivityCode());
        bankCard.setHwpCardInfo(hwpCardInfo);
        // For a "BINDCARD_REWARD_BACK" promotion, the promotion number replaces the activity code
        // copied from bindCardParam just above.
        if (promotion instanceof PromotionInfo) {
            String type = ((PromotionInfo) promotion).getActivityType();
            if (TextUtils.equals(type, "BINDCARD_REWARD_BACK")) {
                bankCard.setActivityCode(promotion.getPromotionNo());
            }
        }
        this.bankCard = bankCard;
        // This block handles the frozen accounts that face unfreeze cannot help. doBindCard
        // handles the ones that face unfreeze supports.
        if (accountManager.isAccountOpen() && accountManager.isAccountFrozen()
            && PetalPayFaceHelper.notSupportFaceUnFreeze(bindCardParam.getTransType(),
            accountManager.getPetalPayAccountInfo())) {
            showDialogTip(12009, "", getString(R.string.petalpay_common_freeze_tips),
                getString(R.string.petalpay_common_known));
            return;
        }
        if (accountManager.isAccountOpen() && !accountManager.isHasPayPwd()) {
            // The password page returns under REQUEST_CODE_PASSWORD; a result of 301 carries the
            // collected password on into doBindCard.
            showPayPasswordActivity(new Intent(), REQUEST_CODE_PASSWORD, 14);
        } else if (!accountManager.isAccountOpen()) {
            verifyCardHolder(bankCard, this::bindAfterPasswordCheck);
        } else {
            doBindCard();
        }
    }

    /**
     * When the card has no id number, falls back to the account's masked certificate code. The
     * age-group check result goes to onRegisterCheck, and any error goes to showErrorMsg.
     */
    private void verifyCardHolder(PetalBankCard bankCard, Caller.None callBack) {
        String idNo = bankCard.getIdNo();
        if (TextUtils.isEmpty(idNo)) {
            idNo = accountManager.getCtfCodeMask();
        }
        BindCardCommonModel.checkAgeGroup(this, bankCard.getHolderName(), idNo, res -> onRegisterCheck(callBack, res),
            (errorCode, errorMsg) -> showErrorMsg(errorCode, errorMsg));
    }

    private void onSmsCodeReady(SmsCodeParam smsCodeParam, SmsCodeController smsCodeController) {
        showReceiveSmsPage(smsCodeParam, smsCodeController);
    }

    private void hideProgressAndCall(Caller.None callBack) {
        cancelProgress();
        callBack.onCall();
    }

    /**
     * Splits the known details into QR-token cards, which need a validity check, and other cards,
     * which are always kept. The hash map is keyed by card hash, so with duplicate hashes only the
     * last detail remains. With no QR-token cards, callEmpty runs at once and no request is made.
     */
    private void checkQrTokenCards(Caller.None callEmpty, Caller.None callNext) {
        List<QrTokenPromotionCard> qrTokenPromotionCards = new ArrayList<>();
        ArrayList<PromotionCardDetail> detailsWithActNo = new ArrayList<>();
        Map<String, PromotionCardDetail> promotionCardDetailMap = new HashMap<>();
        // A null or empty detail list leaves all three collections empty, which leads straight to
        // callEmpty.
        if (!CollectionUtil.isEmpty(promotionCardDetails)) {
            for (PromotionCardDetail detail : promotionCardDetails) {
                promotionCardDetailMap.put(detail.getBindCardHash(), detail);
                if (TextUtils.equals(detail.getBindCardHashType(), "QRTOKEN")) {
                    QrTokenPromotionCard qrTokenPromotionCard = new QrTokenPromotionCard();
                    qrTokenPromotionCard.setQrTokenHash(detail.getBindCardHash());
                    qrTokenPromotionCard.setCardType(detail.getCardType());
                    qrTokenPromotionCard.setBankCode(detail.getBankCode());
                    qrTokenPromotionCards.add(qrTokenPromotionCard);
                } else {
                    detailsWithActNo.add(detail);
                }
            }
        }
        if (CollectionUtil.isEmpty(qrTokenPromotionCards)) {
            callEmpty.onCall();
        } else {
            showProgress(getString(R.string.petalpay_bill_details_loading));
            QrTokenCheckValidRequest request = new QrTokenCheckValidRequest();
            request.setQrTokenPromotionCards(qrTokenPromotionCards);
            // postQrTokenCheckResult takes callEmpty before callNext, so the two callbacks land
            // swapped. From startAuthFlow, an empty valid list therefore ends in
            // startBindCardHelper, and a non-empty one in startBindFlow.
            ThreadPoolManagerUtils.execute(TAG, "checkQrTokenPromotionCardValid", new CheckQrTokenPromotionCardValidTask(this, request, response -> postQrTokenCheckResult(detailsWithActNo, promotionCardDetailMap, callNext, callEmpty, response),
                (errorCode, errorMsg) -> onQrTokenCheckFail(callNext, errorCode, errorMsg)));
        }
    }

    /**
     * Compares the text form of id with "0". Only 0 counts as a major and continues; any other
     * value, including null (which becomes "null"), shows the register guide dialog.
     */
    private void onRegisterCheck(Caller.None callBack, Integer id) {
        if ("0".equals(String.valueOf(id))) {
            LogPetalPay.info(TAG, "is major bind register");
            callBack.onCall();
        } else {
            LogPetalPay.info(TAG, "is child bind register");
            guideToNormalRegister(REQUEST_CODE_REGISTER);
        }
    }

    /**
     * The error is ignored: progress is hidden and callNext runs, which from startAuthFlow is the
     * helper page.
     */
    private void onQrTokenCheckFail(Caller.None callNext, String errorCode, String errorMsg) {
        UIUtil.runOnUIThread(() -> hideProgressAndCall(callNext));
    }

    @Override
    public void onPromotionSelected(IBasePromotion promotion) {
        // Stores the chosen promotion before reopening the form, which receives it through the
        // promotion bundle.
        this.promotion = promotion;
        showBindCardFragment();
    }

    public static void goToBindCardHelper(PetalPayRecBindCardActivity target) {
        target.startBindCardHelper();
    }

    public static void handleFaceResultFor(PetalPayRecBindCardActivity target, PetalPayFaceModel petalPayFaceModel, Caller.None callBackFaceUpload) {
        target.handleFaceLiveResult(petalPayFaceModel, callBackFaceUpload);
    }

    public static void showAuthDialogFor(PetalPayRecBindCardActivity target, boolean isAccreditTransV5) {
        target.showAuthDialog(isAccreditTransV5);
    }

    /**
     * The lookup's recommended promotion replaces any earlier choice. The full result is kept for
     * the selector.
     */
    private void onBankPromotionLoaded(BankPromotionResult result) {
        promotion = PromotionHelper.selectRecommendedPromotion(result);
        bankPromotionResult = result;
        runOnUiThread(this::showBindCardFragment);
    }

    /**
     * Copies the list into an ArrayList, because the field and the form's parcelable list both
     * need that type. An empty result falls back to the helper page.
     */
    private void onCardDetailLoaded(PromotionCardDetailResponse response) {
        List<PromotionCardDetail> cardDetails = response.getPromotionCardDetails();
        if (!CollectionUtil.isEmpty(cardDetails)) {
            LogPetalPay.info(TAG, "queryCardDetail,hasAccountNo ", false);
            promotionCardDetails = new ArrayList<>(cardDetails);
            runOnUiThread(this::showBindCardFragment);
        } else {
            startBindCardHelper();
        }
    }

    /**
     * Valid QR-token cards are looked up by hash and appended after the non-QR details. For
     * example, two non-QR details plus one valid token give a list of three; no non-QR details and
     * no valid tokens give an empty list and callEmpty.
     */
    private void onQrTokenChecked(QrTokenCheckValidResponse response, ArrayList<PromotionCardDetail> detailsWithActNo, Map<String, PromotionCardDetail> promotionCardDetailMap, Caller.None callEmpty, Caller.None callNext) {
        cancelProgress();
        List<QrTokenPromotionCard> checkResultCards = response.getQrTokenCheckResultCards();
        if (!CollectionUtil.isEmpty(checkResultCards)) {
            for (QrTokenPromotionCard card : checkResultCards) {
                if (card.isQrTokenValid()) {
                    detailsWithActNo.add(promotionCardDetailMap.get(card.getQrTokenHash()));
                }
            }
        }
        if (CollectionUtil.isEmpty(detailsWithActNo)) {
            callEmpty.onCall();
        } else {
            // Replaces the field so the form and the card selector see only the filtered list.
            this.promotionCardDetails = detailsWithActNo;
            callNext.onCall();
        }
    }

    /**
     * A null model shows dialog 12001 and stores "10903" with the service-error text for the
     * report. Status 0 refreshes user info and then checks the freeze again. Any other status is
     * shown through showErrorMsg with the model's own code and description.
     */
    private void handleFaceLiveResult(PetalPayFaceModel petalPayFaceModel, Caller.None callBackFaceUpload) {
        LogPetalPay.info(TAG, "dealGarraDorUnFreezeResult");
        if (petalPayFaceModel == null) {
            cancelProgress();
            LogPetalPay.info(TAG, "petalPayFaceModel is null");
            showDialogTip(12001, "", getString(R.string.petalpay_common_service_error),
                getString(R.string.petalpay_common_known));
            errorCode = "10903";
            errorMsg = getString(R.string.petalpay_common_service_error);
        } else if (petalPayFaceModel.getStatus() == 0) {
            commonModel.refreshUserInfo(this, () -> checkFrozenThen(callBackFaceUpload),
                (errorCode, errorMsg) -> showErrorMsg(errorCode, errorMsg));
        } else {
            showErrorMsg(petalPayFaceModel.getErrorCode(), petalPayFaceModel.getErrorDesc());
        }
    }

    /**
     * CST340001 clears the stored password and reopens the password page with the message.
     * UNP200046 and CNL100002 go through showErrorMsg. Any other code just reopens the form.
     */
    private void handleSmsError(@NonNull SafeIntent data) {
        String errorCode = data.getStringExtra("errorCode");
        String errorMsg = data.getStringExtra("errorMsg");
        if (TextUtils.equals(errorCode, "CST340001")) {
            LogPetalPay.info(TAG, "dealSmsCodeErrorScene, errorCode: " + errorCode);
            transPwd = "";
            jumpToPayPassword(errorMsg);
        } else if (TextUtils.equals(errorCode, "UNP200046")
            || TextUtils.equals(errorCode, "CNL100002")) {
            showErrorMsg(errorCode, errorMsg);
        } else {
            showBindCardFragment();
        }
    }

    /**
     * Signed opens the form; unsigned opens the auth dialog with isUpgrade true.
     */
    private void onSignStatusResult(Boolean isSigned) {
        cancelProgress();
        if (isSigned) {
            showBindCardFragment();
        } else {
            showAuthDialog(true);
        }
    }

    /**
     * Moves to the UI thread; the argument order here determines which callback onQrTokenChecked
     * treats as empty and which as next.
     */
    private void postQrTokenCheckResult(ArrayList<PromotionCardDetail> detailsWithActNo, Map<String, PromotionCardDetail> promotionCardDetailMap, Caller.None callEmpty, Caller.None callNext, QrTokenCheckValidResponse response) {
        UIUtil.runOnUIThread(() -> onQrTokenChecked(response, detailsWithActNo, promotionCardDetailMap, callEmpty, callNext));
    }

    /**
     * Needs bankCard to be set. The stored password is decrypted only when non-empty, so an empty
     * one leaves the SMS param without a password. The send time is stamped when the param is
     * built.
     */
    private SmsCodeParam createSmsCodeParam() {
        SmsCodeParam smsCodeParam = new SmsCodeParam();
        smsCodeParam.setMobileNo(bankCard.getMobileNo());
        if (!TextUtils.isEmpty(transPwd)) {
            smsCodeParam.setTransPwd(PetalPayAegisAESUtil.descryptAegisPersistent(transPwd));
        }
        smsCodeParam.setHoldActivityOnFinish(bindCardParam.isHoldActivityOnFinish());
        smsCodeParam.setScene(bindCardParam.getScene());
        smsCodeParam.setBiFromPageId(getClassName());
        smsCodeParam.setSmsCodeSendTime(System.currentTimeMillis());
        return smsCodeParam;
    }

    /**
     * An open, frozen account that face unfreeze supports goes through the face check, which calls
     * doBindCard again when it succeeds. Otherwise the strategy, SMS param and SMS controller are
     * built for the stored card, and startBind either opens the SMS page or shows the error.
     */
    private void doBindCard() {
        LogPetalPay.info(TAG, "doBindCard");
        if (accountManager.isAccountOpen() && accountManager.isAccountFrozen()
            && PetalPayFaceHelper.isSupportFaceUnFreeze(bindCardParam.getTransType(),
            accountManager.getPetalPayAccountInfo())) {
            startGarraDorUnfreeze(this::doBindCard);
        } else {
            // Captured before the bind starts, and read later in onBindSuccess.
            isNewAccount = !accountManager.isAccountOpen();
            showProgress(R.string.petalpay_bill_details_loading);
            IBindCardStrategy bindCardStrategy = createBindStrategy(bankCard);
            SmsCodeParam smsCodeParam = createSmsCodeParam();
            SmsCodeController smsCodeController =
                createSmsCodeController(bindCardStrategy, smsCodeParam, bindCardController, this::onBindSuccess);
            bindCardStrategy.startBind(this, bankCard,
                () -> onSmsCodeReady(smsCodeParam, smsCodeController),
                (errorCode, errorMsg) -> showErrorMsg(errorCode, errorMsg));
        }
    }

    /**
     * Dialog with "what" equal to the given code. A positive click opens the register page;
     * negative or back reopens the form.
     */
    private void guideToNormalRegister(int requestCodeRegister) {
        LogPetalPay.info(TAG, "guideToNormalRegister");
        showDialogTip(requestCodeRegister, "", getResources()
                .getString(R.string.petalpay_common_no_register),
            getResources().getString(R.string.petalpay_register_btn_title), getResources()
                .getString(R.string.petalpay_common_cancle), false);
    }

    /**
     * Sends the account's masked values together with encrypted copies of the card's holder name,
     * mobile and id number. Each encrypted copy is added only when its value is non-empty. The
     * result returns under REQUEST_CODE_REGISTER.
     */
    private void jumpToRegisterActivity(int requestCode) {
        LogPetalPay.info(TAG, "jumpToRegisterActivity");
        SafeIntent intent = new SafeIntent(null);
        String mobileMask = accountManager.getAuthorizeMobile();
        String custNameMask = accountManager.getCustNameMask();
        String ctfCodeMask = accountManager.getCtfCodeMask();
        String ageGroupFlag = accountManager.getAgeGroupFlag();
        intent.putExtra("transactionId", bindCardParam.getReportInfo().getTransactionId());
        intent.putExtra("channel", bindCardParam.getReportInfo().getChannel());
        intent.putExtra("mobileBundleKey", mobileMask);
        intent.putExtra("nameBundleKey", custNameMask);
        intent.putExtra("idNoBundleKey", ctfCodeMask);
        intent.putExtra("ageGroupBundleKey", ageGroupFlag);

        if (!TextUtils.isEmpty(bankCard.getHolderName())) {
            String encName = PetalPayAegisAESUtil
                .encryptAegisPersistent(bankCard.getHolderName());
            intent.putExtra("encryptNameBundleKey", encName);
        }
        if (!TextUtils.isEmpty(bankCard.getMobileNo())) {
            String encMobile = PetalPayAegisAESUtil
                .encryptAegisPersistent(bankCard.getMobileNo());
            intent.putExtra("encryptMobileBundleKey", encMobile);
        }
        if (!TextUtils.isEmpty(bankCard.getIdNo())) {
            String encIdNo = PetalPayAegisAESUtil
                .encryptAegisPersistent(bankCard.getIdNo());
            intent.putExtra("encryptIdNoBundleKey", encIdNo);
        }

        intent.putExtra("justRegisterBundleKey", true);
        intent.setClass(this, RegisterAccountActivity.class);
        intent.putExtra("entranceTypeKey", bindCardParam.getReportInfo().getEntranceType());
        // CLEAR_TOP brings back an existing register page instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityForResult(this, intent, requestCode);
    }

    /**
     * Uses the cached agreement when present; otherwise it queries by bank code, and
     * applyUnionAgreement shows the result in the form.
     */
    private void prepareUnionAgreement() {
        UnionBankAgreement unionBankAgreement = commonModel.getUnionAgreement();
        if (unionBankAgreement == null) {
            commonModel.queryBankAgreement(getContext(), mBankCode, this::applyUnionAgreement);
        } else {
            bindCardFragment.showAgreement(mCardType, unionBankAgreement);
        }
    }

    /**
     * The result returns under REQUEST_CODE_BIND_CARD_HELPER. The last argument is always false
     * here.
     */
    private void startBindCardHelper() {
        BindCardHelper.routeOneClickBind(this, requestKey, REQUEST_CODE_BIND_CARD_HELPER, mBankCode,
            mCardType, bindCardParam, controllerOwner, false);
    }

    /**
     * The result returns under REQUEST_CODE_SET_PWD; a result of 301 continues to doBindCard.
     */
    private void jumpToSetPwd() {
        LogPetalPay.info(TAG, "jumpToSetPwd");
        Intent jumpToSetPasswordIntent = new Intent();
        jumpToSetPasswordIntent.putExtra("transType", bindCardParam.getTransType());
        jumpToSetPasswordIntent.putExtra("biTransactionId", getReportDataTraceId());
        jumpToSetPasswordIntent.putExtra("flag_is_show_guide", false);
        JumpPageCommonUtil.jumpToGuidePassSettingFromContext(
            this,
            jumpToSetPasswordIntent,
            REQUEST_CODE_SET_PWD);
    }

    private void showSystemError() {
        // Uses dialog 12001 without setting errorCode or errorMsg, so closing it reports whatever
        // values those fields hold at that time.
        showDialogTip(12001, "",
            getString(R.string.petalpay_error_system_error), getString(R.string.petalpay_common_known));
    }

    @ReportField
    public LinkedHashMap<String, String> getReportInfo() {
        // Returns an empty map when initParams has not set bindCardParam, which includes the case
        // where the intent carried no param.
        if (bindCardParam == null) {
            return new LinkedHashMap<>();
        }
        return bindCardParam.getReportInfo().toReportMap();
    }

    @ReportEvent(event = "PetalPay_rec_bind_fail")
    private void onBindFail(String errorCode, String errorMsg) {
        if (controllerOwner) {
            bindCardController.onFail(errorCode, errorMsg);
        }
        postOnce("event_result", errorCode);
        postOnce("event_result_des", errorMsg);
    }

    /**
     * The EDD dialog is shown only for an account in EDD disposal that was not open when
     * doBindCard ran, in a scene that BindCardHelper.isNetsUnionMode accepts, and success is delivered after the
     * dialog. Otherwise success is delivered at once with type 1.
     */
    @ReportEvent(event = "PetalPay_rec_bind_success")
    private void onBindSuccess(PetalBankCard bankCard) {
        LogPetalPay.info(TAG, "onBindSuccess");
        // The selected promotion is attached here as well, because the card reaching this callback
        // comes from the SMS controller.
        bankCard.setMktInfoSelected(this.promotion);
        if (accountManager.isInEddDisposal() && isNewAccount &&
            BindCardHelper.isNetsUnionMode(bindCardParam.getScene())) {
            EDDDialogManager.getInstance().
                showEddDialogByScene(this, bindCardParam,
                    () -> notifyBindSuccess(bankCard));
        } else {
            bindCardController.onSuccess(1, bankCard);
        }
    }

    private void bindWithCurrentCard() {
        // Submits the stored card again after registration, running every account check in
        // onBindCard a second time.
        onBindCard(bankCard);
    }

    /**
     * Reached only for an account that is not open and whose holder passed verification. When
     * bindCardParam allows binding without a password and none is set, it binds directly; every
     * other case opens the password page with no message.
     */
    private void bindAfterPasswordCheck() {
        if (bindCardParam.isAllowBindRegisterWithoutPwd()) {
            if (!accountManager.isHasPayPwd()) {
                doBindCard();
                return;
            }
        }
        jumpToPayPassword("");
    }

    /**
     * Without hwpCardInfo, the QR-token check runs and then either startBindFlow or the helper
     * page follows. With it, authorize runs: success goes to the helper page; status "1" opens the
     * form or the upgrade auth dialog depending on whether agreement 10000060 is signed; any other
     * status opens the form with the authorize flag.
     */
    private void startAuthFlow() {
        if (hwpCardInfo == null) {
            checkQrTokenCards(this::startBindFlow, this::startBindCardHelper);
        } else {
            // The 500L is passed to showProgress unchanged.
            showProgress(getString(R.string.petalpay_bill_details_loading), 500L);
            PetalAuthManager.getInstance().authorize(new AuthManagerCallback() {
                @Override
                public void onAuthSucceeded(String subErrCode, String errCodeDesc) {
                    runOnUiThread(this::onAuthDone);
                }

                private void onAuthDone() {
                    cancelProgress();
                    goToBindCardHelper(PetalPayRecBindCardActivity.this);
                }

                @Override
                public void onAuthFailed(String statusCode, String statusDesc) {
                    if ("1".equals(statusCode)) {
                        // Uses the boolean overload of the status query, here on the callback's
                        // thread, before moving to the UI thread.
                        boolean hasSign = AgreementManager.getInstance()
                            .getAgreementTypeSignStatus(10000060);
                        LogPetalPay.info(TAG, "has auth and hasSign Agreement " + hasSign);
                        runOnUiThread(() -> onAgreementChecked(hasSign));
                    } else {
                        runOnUiThread(this::onAuthNotDone);
                    }
                }

                private void onAgreementChecked(boolean hasSign) {
                    cancelProgress();
                    if (hasSign) {
                        showAuthorizeProtocolStatic(PetalPayRecBindCardActivity.this);
                    } else {
                        showAuthDialogFor(PetalPayRecBindCardActivity.this, true);
                    }
                }

                private void onAuthNotDone() {
                    showAuthorizeProtocolFor(PetalPayRecBindCardActivity.this);
                }
            });
        }
    }

    /**
     * The result arrives through onEnvInspectResult; this progress stays up until the auth flow or
     * the result dialog replaces it.
     */
    private void startEnvInspect() {
        showProgress(this.getString(R.string.petalpay_bill_details_loading));
        EnvInspector envInspector = new EnvInspector();
        envInspector.setFlags(REQUEST_CODE_ENV_INSPECTOR, 10);
        envInspector.setTransType(bindCardParam.getTransType());
        envInspector.addShowTipToLoginMission();
        envInspector.start(this, this::onEnvInspectResult);
    }

    /**
     * Without a cached promotion model there is nothing to look up, so the form opens directly.
     * Otherwise the promotion result for this card bin goes to onBankPromotionLoaded, which opens
     * the form.
     */
    private void checkCardBin() {
        if (promotionBindModel == null) {
            showBindCardFragment();
            return;
        }
        CardBin cardBin = new CardBin();
        cardBin.setCardType(mCardType);
        cardBin.setBankCode(mBankCode);
        cardBin.setCardBinNo(cardBinNo);
        promotionBindModel.queryInputCardPromotion(this, cardBin, this::onBankPromotionLoaded);
    }

    private void showAuthorizeProtocol() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showAuthorizeProtocol", true);
        showBindCardDialog(bundle);
    }

    private void showBindCardFragment() {
        // An empty bundle adds nothing on top of the intent extras and the fixed keys.
        showBindCardDialog(new Bundle());
    }

    /**
     * Gives the selector both the current choice and the full result, and the selection returns
     * through onPromotionSelected.
     */
    private void showPromotionSelector() {
        PromotionSelectFragment dialogFragment
            = PromotionSelectFragment.newInstance(
            PromotionHelper.buildPromotionBundle(this.promotion, bankPromotionResult));
        showDialogFragment(dialogFragment);
    }

    /**
     * Needs bankCard to be set, because the encrypted id and phone come from it. errorMsg is empty
     * on the plain path and holds the SMS error on CST340001.
     */
    private void jumpToPayPassword(String errorMsg) {
        Intent androidIntent = new Intent();
        androidIntent.putExtra("biTransactionId", getReportDataTraceId());
        androidIntent.putExtra(REQUEST_RESULT_DES_KEY, errorMsg);
        IntentCommonDataUtil.setEncryptIdCardNum(androidIntent, bankCard.getIdNo());
        IntentCommonDataUtil.setEncryptPhoneNum(androidIntent, bankCard.getMobileNo());
        showPayPasswordActivity(androidIntent, REQUEST_CODE_PASSWORD, REQUEST_CODE_COLLECT_PWD);
    }

    /**
     * Signs nothing when no agreement is cached or when the card type maps to no agreement ids, so
     * onBindCard continues either way.
     */
    private void signUnionAgreement() {
        UnionBankAgreement unionBankAgreement = commonModel.getUnionAgreement();
        if (unionBankAgreement == null) {
            LogPetalPay.warn(TAG, "unionBankAgreement is null");
            return;
        }
        int[] ids = unionBankAgreement.getBankAgreementIds(mCardType);
        if (ids.length == 0) {
            LogPetalPay.warn(TAG, "agreementIds is empty");
            return;
        }
        AgreementManager.getInstance().signAgreement(ids);
    }

    @Override
    public void onCancelSelect() {
        showBindCardFragment();
    }

    /**
     * Signs agreement 10000060 and then authorizes with type "1". The user-info push to the
     * controller and the enabling of the bind data callback run in onAuthFailed; onAuthSucceeded
     * only logs.
     */
    @Override
    public void onProtocolAgree() {
        AgreementManager.getInstance().signAgreement(10000060, null);
        PetalAuthManager.getInstance().authorizeWithType("1", "",
            new AuthManagerCallback() {
                @Override
                public void onAuthSucceeded(String subErrCode, String errCodeDesc) {
                    LogPetalPay.warn(TAG, "authFailed");
                }

                @Override
                public void onAuthFailed(String statusCode, String statusDesc) {
                    LogPetalPay.info(TAG, "authSuccess");
                    getBindCardController(PetalPayRecBindCardActivity.this).onUserInfoChanged(getAccountManager(
                        PetalPayRecBindCardActivity.this).makePetalPayUserInfo(), true);
                    BindCardData bindCardData = BindCardHelper.getBindCardData(requestKey);
                    // Bind data may be absent for this request key, in which case no callback is
                    // enabled.
                    if (bindCardData != null) {
                        bindCardData.setCallbackEnabled(true);
                        bindCardData.notifyCallback(true);
                    }
                }
            });
    }

    @Override
    public void onCardSelect() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("promotion_card_details", promotionCardDetails);
        bundle.putInt("scene_key", bindCardParam.getScene());
        RecCardSelectDialogFragment dialogFragment = RecCardSelectDialogFragment.newInstance(bundle);
        showDialogFragment(dialogFragment);
    }

    /**
     * Finishes at once when the intent or caches lack the param, controller or view holder, so
     * later methods can assume these three are set.
     */
    @Override
    public void init() {
        super.init();
        if (!initParams()) {
            finish();
            return;
        }
        if (launchType == 1) {
            startEnvInspect();
        } else {
            startAuthFlow();
        }
    }

    /**
     * Only dialogs 12001 and 12009 report a failure and finish; for dialog 12009 the reported pair
     * is always "10903" with the freeze text. Any other "what" returns here, and the caller
     * decides what happens next.
     */
    public void handleDialogResult(int what) {
        LogPetalPay.info(TAG, "dialogCall what is " + what);
        if (what == 12001) {
            onBindFail(errorCode, errorMsg);
        } else if (what == 12009) {
            onBindFail("10903",
                getString(R.string.petalpay_common_freeze_tips));
        } else {
            return;
        }
        finish();
    }

    /**
     * Reads the launch type, ownership flag and request key, then loads the param and the cached
     * controller, view holder and promotion model by that key. It returns false, logging which one
     * is missing, when the param, controller or view holder is null. A missing promotion model is
     * allowed and only disables the card-bin lookup.
     */
    public boolean initParams() {
        accountManager = PetalPayAccountManager.getInstance(this.getContext());
        SafeIntent intent = new SafeIntent(getIntent());
        launchType = intent.getIntExtra("LAUNCH_TYPE", 0);
        controllerOwner = intent.getBooleanExtra("is_controller_owner", false);
        requestKey = BindCardHelper.getBindRequestKey(intent);
        bindCardParam = BindCardHelper.getParamFromIntent(intent);
        bindCardController = BindCardHelper.getController(requestKey);
        viewHolder = BindCardHelper.getViewHolder(requestKey);
        promotionBindModel = BindCardHelper.getPromotionModel(requestKey);
        if (bindCardParam == null || bindCardController == null || viewHolder == null) {
            LogPetalPay.error(TAG, bindCardParam == null ? "bindCardParam is null"
                : (bindCardController == null ? "mBindCardController is null" : "mBindCardViewHolder is null"));
            return false;
        }
        // The initial promotion is the recommended one from the cached result.
        if (promotionBindModel != null) {
            bankPromotionResult = promotionBindModel.getPromotionResult();
            promotion = PromotionHelper.selectRecommendedPromotion(bankPromotionResult);
        }
        // Without extras, the bank fields, card source and details stay null, which sends
        // startBindFlow to the helper page.
        Bundle intentBundle = intent.getExtras();
        if (intentBundle != null) {
            mBankName = intentBundle.getString("card_BankName");
            mBankCode = intentBundle.getString("card_BankCode");
            mCardType = intentBundle.getString("card_BankType");
            mCardSource = intentBundle.getString("card_Source");
            mCardNoSource = intentBundle.getString("card_NoSource");
            mIsHuaweiCard = intentBundle.getBoolean("is_huawei_card");
            logoUrl = intentBundle.getString("card_BankLogo");
            cardNoMask = intentBundle.getString("card_BankNum");
            hwpCardInfo = intentBundle.getParcelable("hwp_card_info");
            mTransactionId = intentBundle.getString("transactionId");
            promotionCardDetails = intentBundle.getParcelableArrayList("promotion_card_details");
            cardBinNo = intentBundle.getString("card_CardBinNo");
            LogPetalPay.info(TAG, "mTransactionId = " + mTransactionId);
        }
        commonModel = new BindCardCommonModel();
        // Marks the report channel with the value "11" for the rest of the flow.
        bindCardParam.getReportInfo().setChannelPageHow("11");
        return true;
    }

    /**
     * Dispatches by request code. Helper and SMS results may be handed back to the caller with
     * finish; password, set-password, register and live-detect results continue or reopen the
     * form. Unknown codes are forwarded to the bind controller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "onActivityResult requestCode is " + requestCode
            + ", resultCode is " + resultCode);
        SafeIntent safeIntent = new SafeIntent(data);
        if (requestCode == REQUEST_CODE_BIND_CARD_HELPER) {
            // An alternate result shows the system-error dialog and keeps the activity open; every
            // other helper result is passed on and the activity finishes.
            if (BindCardHelper.isAlternateBindResult(resultCode, data)) {
                UIUtil.runOnUIThread(this::showSystemError);
            } else {
                if (BindCardHelper.isBindSuccess(resultCode, data)) {
                    // The helper path reports type 2 with an empty card, while the SMS path
                    // reports type 1 with the bound card.
                    bindCardController.onSuccess(2,
                        new PetalBankCard());
                } else if (BindCardHelper.isBindFailed(resultCode, data)) {
                    bindCardController.onFail("10503", "");
                } else if (BindCardHelper.isBindInterrupted(resultCode, data)) {
                    bindCardController.onCancel("10504");
                }
                // The helper's result code and data are passed through unchanged to whoever
                // started this activity.
                setResult(resultCode, data);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_SMS_VERIFY) {
            // When the view holder asks for it, the result is handed back and the activity
            // finishes. Otherwise handleSmsError handles the result.
            if (viewHolder.getBindDone()) {
                setResult(resultCode, data);
                finish();
                return;
            }
            handleSmsError(safeIntent);
        } else if (requestCode == REQUEST_CODE_PASSWORD) {
            if (resultCode == 301) {
                // A result of 301 means the password was collected; it is stored for
                // createSmsCodeParam before the bind starts.
                transPwd = safeIntent.getStringExtra("collect_pay_pwd");
                doBindCard();
            } else {
                showBindCardFragment();
            }
        } else if (requestCode == REQUEST_CODE_SET_PWD) {
            if (resultCode == 301) {
                doBindCard();
            } else {
                showBindCardFragment();
            }
        } else if (requestCode == REQUEST_CODE_REGISTER) {
            // After a successful registration the cached agreement is cleared so it is queried
            // again, and the stored card is bound once the account info arrives. If the account is
            // still not open, the form reopens.
            if (accountManager.isAccountOpen()) {
                commonModel.setUnionAgreement((UnionBankAgreement) null);
                accountManager.getComingAccountInfo(
                    this::onComingAccountInfo);
            } else {
                showBindCardFragment();
            }
        } else if (requestCode == REQUEST_CODE_LIVE_DETECT_AUTH) {
            // Only result 5 counts as a passed verification; any other result reports the stored
            // error and closes the activity.
            if (resultCode == 5) {
                LogPetalPay.info(TAG, "onActivityResult verify success start showBindCardDialog", false);
                doBindCard();
            } else {
                LogPetalPay.error(TAG, "onActivityResult verify failed", false);
                onBindFail(errorCode, errorMsg);
                finish();
            }
        } else {
            // Codes this activity does not handle go to the bind controller.
            bindCardController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back on the register, set-password or password dialog reopens the form; any other dialog
     * finishes after handleDialogResult has reported it.
     */
    @Override
    public void onAlertDialogKeyBack(int what) {
        super.onAlertDialogKeyBack(what);
        LogPetalPay.info(TAG, "onAlertDialogKeyBack what: " + what);
        handleDialogResult(what);
        if (what == REQUEST_CODE_REGISTER || what == REQUEST_CODE_SET_PWD
            || what == REQUEST_CODE_PASSWORD) {
            showBindCardFragment();
            LogPetalPay.info(TAG, "ignore");
        } else {
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        super.onAlertDialogNegativeClick(what);
        LogPetalPay.info(TAG, "onAlertDialogPositiveClick what: " + what);
        handleDialogResult(what);
        if (what == REQUEST_CODE_REGISTER || what == REQUEST_CODE_SET_PWD
            || what == REQUEST_CODE_PASSWORD) {
            LogPetalPay.info(TAG, "ignore");
            showBindCardFragment();
        } else {
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        LogPetalPay.info(TAG, "onAlertDialogPositiveClick what: " + what);
        handleDialogResult(what);
        if (what == REQUEST_CODE_REGISTER) {
            jumpToRegisterActivity(what);
        } else if (what == REQUEST_CODE_SET_PWD) {
            jumpToSetPwd();
        } else if (what == REQUEST_CODE_PASSWORD) {
            jumpToPayPassword("");
        } else if (what == 320001) {
            JumpPageCommonUtil.jumpToBindBankCard(this, 0);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(4);
        if (controllerOwner) {
            bindCardController.onCancel("10500");
        }
        super.onBackPressed();
    }

    @Override
    public void onCancel() {
        onBackPressed();
    }

    @Override
    @ReportEvent(event = "action_cancel_bank_info_auth")
    public void onCancelAuth() {
        LogPetalPay.info(TAG, "onCancelAuth");
        if (controllerOwner) {
            bindCardController.onCancel("10500");
        }
        finish();
    }

    @Override
    @ReportEvent(event = "action_confirm_bank_info_auth")
    public void onConfirmAuth() {
        LogPetalPay.info(TAG, "onConfirmAuth");
        hideDialogFragment();
        if (hwpCardInfo == null && CollectionUtil.isEmpty(promotionCardDetails)) {
            queryCardDetail(true);
        } else {
            showBindCardFragment();
        }
        onProtocolAgree();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs.
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * A configuration change keeps the cache, so the recreated activity still finds its controller
     * and view holder. Only the owner clears it on a real exit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bindCardFragment != null && bindCardFragment.isAdded()) {
            bindCardFragment.dismiss();
        }
        if (!isChangingConfigurations() && controllerOwner) {
            BindCardHelper.clearCache(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points the shared view holder back at this instance on every resume, including after the
        // SMS page returns.
        viewHolder.setActivity(this);
    }

    @Override
    @ReportEvent(event = "action_switch_bank_info_auth")
    public void onSwitch() {
        LogPetalPay.info(TAG, "onSwitch");
        hideDialogFragment();
        startBindCardHelper();
    }
}
