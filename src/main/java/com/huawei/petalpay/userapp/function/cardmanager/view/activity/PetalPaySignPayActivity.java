/*
 * Drives the confirmation step of adding a bank card: it shows the card, the holder name and an
 * editable mobile number, then asks the server for a one-time code before handing over to a
 * code-entry screen. init reads the launch intent, picks a presenter by the third-party-bank flag,
 * wires the views and, when the intent carries a bind-mode key, loads a shared BindCardParam,
 * controller, view holder and reporter. Pressing next runs the pay-password and frozen-account
 * checks, the network check and a READ_SMS permission request, then prebinds either through
 * CompleteNumBindStrategy (new mode) or through the presenter and PetalPaySignPayOtpActivity
 * (legacy mode). Results come back through onActivityResult, the alert-dialog callbacks and
 * guidePwdResult, which notify the controller and finish the page. Shared preference keys hold the
 * pending code's mobile number and send time, and they are cleared on failure and on destroy.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.api.bindcard.BiEvent;
import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.bindcard.PromotionBasicInfo;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeParam;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.MapUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.BindCardCommonModel;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.BindCardReporter;
import com.huawei.petalpay.userapp.function.bindcard.BindCardViewHolder;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.userapp.function.bindcard.sms.DefaultSmsCodeController;
import com.huawei.petalpay.userapp.function.bindcard.strategy.CompleteNumBindStrategy;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.cardmanager.view.PetalSignPayUtils;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.SignPayBindOtpPresenterImpl;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.SignPayPresenter;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.SignCardOtpView;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionBindCardBean;
import com.huawei.petalpay.userapp.function.unionpay.common.SoftKeyBoardListener;
import com.huawei.petalpay.userapp.function.unionpay.view.presenter.ThirdBankBindCardPresenterImpl;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.BankCardSampleInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.manager.BankCardSampleManager;
import com.huawei.petalpay.usercommon.base.manager.CardSampleCallback;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.manager.SyncAllParamCallback;
import com.huawei.petalpay.usercommon.base.otp.util.SerializableMapUtil;
import com.huawei.petalpay.usercommon.base.permission.PetalPayPermissionsManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.AccountDetailUtil;
import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.QueryAccountTask;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.BankCardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Confirm the prompt page after binding the card adding mode
 */
public class PetalPaySignPayActivity extends PetalPayBindBaseActivity
        implements View.OnClickListener, SignCardOtpView {
    private static final String PREFIX_TAG = "PetalPaySignPayActivity";
    private HwImageView bankLogoView;

    private HwTextView holderNameView;

    private HwButton nextButton;

    private LinearLayout bottomTipsLayout;

    /**
     * Set once from the intent and then read everywhere: it picks the presenter class, which
     * mobile layout is visible, whether the prebind goes through thirdBankPreBind, whether the
     * pay-password dialog appears on click, and whether fillAccountInfo may overwrite
     * loginMobileMask.
     */
    private boolean isThirdBankFlag;

    /**
     * Created in addSignPresenter and registered in mPresenters; in legacy mode its preSign call
     * starts the code request, whose outcome returns through showOtpResult.
     */
    private SignPayPresenter signPresenter;

    /**
     * Built from the card data only when a prebind starts, so it is null before the first click;
     * getOtpParams and goToOtpPage read it afterwards.
     */
    private BindCardElement bindCardElement;

    /**
     * Read from the extras with Bundle.getBoolean, so it becomes false (not null) whenever the
     * bundle exists but lacks the key, and stays null when there is no bundle.
     */
    private Boolean bankCardNumComplete;

    /**
     * Stays null unless initBindCardMode found a bind-mode key; code that dereferences it is
     * reached only when bindCardCommonModel is non-null or from new-mode callbacks.
     */
    private BindCardParam bindCardParam;

    /**
     * The card being confirmed, taken from the card manager cache, rebuilt from extras, or filled
     * from the third-party bank bean; on the legacy path without extras it can remain null.
     */
    private AccountDetail accountDetail;

    private String channel;

    private String channelPage;

    private String transactionId;

    // The entryType of jump page
    private String entranceType;

    // bank account hash value
    private String bankCardHash;

    // Third Party Bank Guide Card Return URL
    private String bankBackUrl;

    /**
     * Filled only from a successful pay-password result (request 8193, result 301) and then
     * forwarded to the OTP page under BIND_CARD_PWD.
     */
    private String collectPayPwd;

    // Key of the new bind card mode request
    private String bindCardMode;

    /**
     * Supplied per bind-mode key; onResume hands it the current activity and request 14 results
     * finish the page only while its dialog is showing.
     */
    private BindCardViewHolder bindCardViewHolder;

    private HwTextView thirdBankMobileView;

    /**
     * Exists only in new mode; its startBind call sends the prebind and calls sendSmsCode on
     * success or showPreBindError on failure.
     */
    private CompleteNumBindStrategy completeNumBindStrategy;

    /**
     * The caller-side listener of the bind flow, told of success, failure codes and cancellation;
     * every use is null-checked except in new-mode-only paths.
     */
    private BindCardController bindCardController;

    /**
     * Created only after initBindCardMode finds both bindCardParam and bindCardController, so a
     * non-null value is how the rest of the class tells new mode from legacy mode.
     */
    private BindCardCommonModel bindCardCommonModel;

    /**
     * When present, reportBiEvent sends events through it and getReportData merges its parameters;
     * when absent, reporting falls back to BusinessBiUtil.
     */
    private BindCardReporter bindCardReporter;

    private HwTextView licenceContentView;

    /**
     * Masked login mobile number
     */
    private String loginMobileMask;

    private ClearEditTextWithLine mobileEditText;

    private HwErrorTipTextLayout mobileErrorTipLayout;

    private HwTextView bankNoView;

    private HwTextView bankNameView;

    /**
     * Set to true in onSaveInstanceState, the OTP cache is then kept on destroy
     */
    private boolean isSwitchingTheme = false;

    /**
     * Collected through the ReportField annotation; it starts from the parameter's own report map
     * when there is a BindCardParam, otherwise from an empty map.
     */
    @ReportField
    public LinkedHashMap<String, String> getReportInfo() {
        // BindCardParam may be null
        LinkedHashMap<String, String> reportInfo = bindCardParam == null
                ? new LinkedHashMap<>()
                : bindCardParam.getReportInfo().toReportMap();
        // channel and channelPage are read from the fields directly, so their defaults appear here
        // only after getOrderNo or getChannelPage has stored them.
        MapUtil.putOptional(reportInfo, "channelPage", channelPage);
        MapUtil.putOptional(reportInfo, "channel", channel);
        // Bank fields and the transaction id are added only when card data exists; without
        // accountDetail the transaction id is left out even though it is set.
        if (accountDetail != null) {
            MapUtil.putOptional(reportInfo, "bankName", accountDetail.getBankName());
            MapUtil.putOptional(reportInfo, "bankCode", accountDetail.getBankCode());
            MapUtil.putOptional(reportInfo, "transactionId", transactionId);
        }
        return reportInfo;
    }

    /**
     * Must run after readIntentExtras, because isThirdBankFlag picks between the third-party-bank
     * presenter and the OTP presenter; the chosen presenter is both added to mPresenters and
     * attached here.
     */
    private void addSignPresenter() {
        LogPetalPay.info(PREFIX_TAG, "addSignPresenter");
        if (isThirdBankFlag) {
            signPresenter = new ThirdBankBindCardPresenterImpl(this, this);
        } else {
            signPresenter = new SignPayBindOtpPresenterImpl(this, this);
        }

        mPresenters.add(signPresenter);
        signPresenter.onAttach(this, this);
    }

    /**
     * Check whether the account is frozen. If so, show a tip, otherwise go on.
     *
     * @param doSomething what to do next
     */
    private void checkFrozenThen(Caller.None doSomething) {
        // Uses dialog id 20, which the alert callbacks turn into a controller failure and a
        // finish, so a still-frozen account ends the flow instead of running doSomething.
        if (PetalPayAccountManager.getInstance(mContext).isAccountFrozen()) {
            showDialogTip(20, "",
                    getString(R.string.petalpay_common_freeze_tips),
                    getString(R.string.petalpay_common_known));
            return;
        }
        doSomething.onCall();
    }

    /**
     * Start face liveness detection to unfreeze the account
     *
     * @param doSomething To perform subsequent operations
     */
    private void startGarraDorUnfreeze(Caller.None doSomething) {
        LogPetalPay.info(PREFIX_TAG, "garraDorUnFreeze");

        // The face check runs on the Release_Restriction channel and carries the trace report data
        // so the detection is tied to this bind session.
        PetalPayFaceParameter petalPayFaceParameter =
                new PetalPayFaceParameter.FaceBeanBuilder()
                        .setFaceChannel("Release_Restriction")
                        .setReportData(makeTraceReportData()).build();
        // Only cancel, detect-finish and upload do work here: cancel drops the spinner,
        // detect-finish shows one while the result is pending, and upload passes the model on.
        PetalPayFaceCallBack callBack = new PetalPayFaceCallBack() {
            @Override
            public void callBackCancel() {
                cancelProgress();
                LogPetalPay.info(PREFIX_TAG, "doBindCard callBackCancel");
            }

            @Override
            public void callBackFaceDetectFinish() {
                showProgress(getString(R.string.petalpay_bill_details_loading));
            }

            @Override
            public void callBackFaceInfo(GarraDorFaceInfo faceInfo) {
            }

            @Override
            public void callBackFaceUpload(PetalPayFaceModel petalPayFaceModel) {
                LogPetalPay.info(PREFIX_TAG, "doBindCard callBackFaceUpload");
                // The result is posted to the UI thread before dealGarraDorUnFreezeResult touches
                // the progress spinner and dialogs.
                runOnUiThread(() -> handleFaceModel(petalPayFaceModel, doSomething));
            }

            private void handleFaceModel(PetalPayFaceModel model, Caller.None doSomething) {
                dealGarraDorUnFreezeResult(model, doSomething);
            }
        };
        PetalPayFaceHelper.startFaceLive(PetalPaySignPayActivity.this, callBack,
                petalPayFaceParameter);
    }

    /**
     * The result of processing face recognition
     *
     * @param petalPayFaceModel petalPayFaceModel
     * @param doSomething       Do the next
     */
    private void dealGarraDorUnFreezeResult(
            PetalPayFaceModel petalPayFaceModel,
            Caller.None doSomething) {
        LogPetalPay.info(PREFIX_TAG, "dealGarraDorUnFreezeResult");
        // The spinner shown by callBackFaceDetectFinish is removed first, so every branch below
        // ends without a leftover progress view.
        cancelProgress();
        // A missing model is treated as a service error with dialog id 21, which no alert callback
        // here acts on, so the user stays on the page.
        if (petalPayFaceModel == null) {
            LogPetalPay.info(PREFIX_TAG, "petalPayFaceModel is null");
            showDialogTip(
                    21,
                    "",
                    getString(R.string.petalpay_common_service_error),
                    getString(R.string.petalpay_common_known));
            return;
        }

        // Status 0 means the face check passed; the user info is refreshed and the frozen check
        // runs again on fresh data, so doSomething (checkAccountAndProceed when called from there)
        // runs only if the account is no longer frozen.
        if (petalPayFaceModel.getStatus() == 0) {
            bindCardCommonModel.refreshUserInfo(PetalPaySignPayActivity.this, () -> checkFrozenThen(doSomething), PetalPaySignPayActivity.this::showErrorMsg);
        } else {
            showErrorMsg(petalPayFaceModel.getErrorCode(), petalPayFaceModel.getErrorDesc());
        }
    }

    /**
     * get Intent data and check data
     */
    private void readIntentExtras() {
        // SafeIntent wraps the raw launch intent before any extras are read.
        SafeIntent intent = new SafeIntent(getIntent());
        channel = intent.getStringExtra("channel");
        channelPage = intent.getStringExtra("channelPage");
        transactionId = intent.getStringExtra("transactionId");
        LogPetalPay.info(PREFIX_TAG, "mChannel is " + channel + ", mChannelPage is " + channelPage);
        // Defaults to false, so a launch without this extra takes the regular path through
        // readSaveIntentData.
        isThirdBankFlag = intent.getBooleanExtra("isThirdBankFlag", false);
        LogPetalPay.info(PREFIX_TAG, "mIsThirdBankFlag is " + isThirdBankFlag);
        if (isThirdBankFlag) {
            // Get the relevant information of the third party bank guide card
            getThirdBankIntentData();
        } else {
            // Get the relevant information of PetalPay.
            readSaveIntentData(intent);
        }
    }

    /**
     * Obtain the relevant information of PetalPay passed in by the intent.
     *
     * @param intent intent
     */
    private void readSaveIntentData(SafeIntent intent) {
        LogPetalPay.info(PREFIX_TAG, "getSaveIntentData");
        // bundle stays null when the intent is null, which skips all card setup below and leaves
        // accountDetail null.
        Bundle bundle = null;
        if (intent != null) {
            LogPetalPay.info(PREFIX_TAG, "intent not empty");
            entranceType = intent.getStringExtra("entranceTypeKey");
            transType = intent.getStringExtra("flag_trans_type");
            loginMobileMask = intent.getStringExtra("mobileBundleKey");
            // An empty or missing transaction type falls back to COLLECTION, so transType is never
            // empty after this path; finishSignSuccess returns it as TransType.
            if (TextUtils.isEmpty(transType)) {
                transType = "COLLECTION";
            }
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            LogPetalPay.info(PREFIX_TAG, "bundle not empty");
            bankCardHash = bundle.getString("bank_card_hash");
            // A card already known to BankCardManager under this hash wins; the extras below are
            // used only when the lookup returns null.
            accountDetail =
                    BankCardManager.getInstance().findBindCardByAccountNoHash(bankCardHash);
            bankCardNumComplete = bundle.getBoolean("bank_card_num_complete");
            if (accountDetail == null) {
                accountDetail = new AccountDetail();
                SupportBankBean supportBankInfo = new SupportBankBean();
                accountDetail.setCardTag(bundle.getString("card_Tag"));
                accountDetail.setSign(bundle.getBoolean("card_IsSign"));
                accountDetail.setSupport(bundle.getBoolean("card_IsSupport"));
                supportBankInfo.setLogoUrl(bundle.getString("card_BankLogo"));
                supportBankInfo.setBankCode(bundle.getString("card_BankCode"));
                supportBankInfo.setBankName(bundle.getString("card_BankName"));
                accountDetail.setBankName(bundle.getString("card_BankName"));
                accountDetail.setBankCode(bundle.getString("card_BankCode"));
                accountDetail.setAccountType(bundle.getString("card_BankType"));
                accountDetail.setAccountNoMask(bundle.getString("card_BankNum"));
                accountDetail.setAccountNoHash(bankCardHash);
                accountDetail.setComplete(bankCardNumComplete);
                accountDetail.setBankInfo(supportBankInfo);
                accountDetail.setExtInfo(bundle.getString("ext_info"));
                // Only this branch can set a plain card number; requestPreBind prefers it over the
                // hash, and maskCardNo needs it for the success result.
                String encryptCardNo = bundle.getString("card_BankNum_Encrypt");
                if (!TextUtils.isEmpty(encryptCardNo)) {
                    LogPetalPay.info(PREFIX_TAG, "encryptCardNo has value", false);
                    accountDetail.setAccountNo(
                            PetalPayAegisAESUtil.descryptAegisPersistent(encryptCardNo));
                }
            }
        }
    }

    /**
     * Get the relevant information of the third party bank guide card
     */
    private void getThirdBankIntentData() {
        LogPetalPay.info(PREFIX_TAG, "getThirdBankIntentData");
        // accountDetail is created before the bean check, so it is non-null after this method even
        // when the cardBean extra is missing.
        if (accountDetail == null) {
            accountDetail = new AccountDetail();
        }
        SafeIntent intent = new SafeIntent(getIntent());
        PetalUnionBindCardBean thirdBankCardInfo =
                intent.t("cardBean", PetalUnionBindCardBean.class);
        if (thirdBankCardInfo == null) {
            LogPetalPay.error(PREFIX_TAG, "cardBean is null");
            return;
        }
        bankBackUrl = thirdBankCardInfo.getBackUrl();
        // In third-party-bank mode the mobile mask comes from the bank bean, and fillAccountInfo
        // leaves it untouched because of the isThirdBankFlag guard there.
        loginMobileMask = thirdBankCardInfo.getMobileNoMask();
        accountDetail.setAccountName(thirdBankCardInfo.getAccountNameMask());
        accountDetail.setAccountNoMask(thirdBankCardInfo.getCardNoMask());
        accountDetail.setMobileNoMask(thirdBankCardInfo.getMobileNoMask());
        accountDetail.setAccountType(thirdBankCardInfo.getCardType());
        accountDetail.setBankCode(thirdBankCardInfo.getBankCode());
        // The bank code is stored on both accountDetail and its bank info, since thirdBankPreBind
        // reads code and name from the bank info only.
        SupportBankBean supportBankBeanInfo = new SupportBankBean();

        supportBankBeanInfo.setBankCode(thirdBankCardInfo.getBankCode());
        supportBankBeanInfo.setBankName(thirdBankCardInfo.getBankName());
        supportBankBeanInfo.setLogoUrl(thirdBankCardInfo.getBankLogo());
        accountDetail.setBankInfo(supportBankBeanInfo);
    }

    /**
     * Build the channel and bank parameters of the OTP page
     */
    @Override
    public LinkedHashMap<String, String> getOtpParams() {
        // Before the first prebind bindCardElement is null, so the map holds only channelPage and
        // entrance; the bank entries are added once a prebind has built the element.
        LinkedHashMap<String, String> otpParams = new LinkedHashMap<>();
        otpParams.put("channelPage", getChannelPage());
        // The entrance value is the channel, taken through getOrderNo so it gets its default when
        // empty.
        otpParams.put("entrance", getOrderNo());
        if (bindCardElement != null) {
            otpParams.put("bankCode", bindCardElement.getBankCode());
            otpParams.put("bankName", bindCardElement.getBankName());
            otpParams.put("cardType", bindCardElement.getAccountType());
        }
        return otpParams;
    }

    /**
     * Get the channelPage, with a default when it is empty
     */
    @Override
    public String getChannelPage() {
        // The default is written back into the field, so later direct reads such as getReportInfo
        // also see it once this has run.
        if (TextUtils.isEmpty(channelPage)) {
            channelPage = "APP_201_03";
        }
        LogPetalPay.info(PREFIX_TAG, "mChannelPage is " + channelPage);
        return channelPage;
    }

    /**
     * Get the channel, with a default when it is empty
     */
    @Override
    public String getOrderNo() {
        // Same write-back default as getChannelPage; goToOtpPage and getOtpParams both go through
        // this getter.
        if (TextUtils.isEmpty(channel)) {
            channel = "WALLET_APP";
        }
        LogPetalPay.info(PREFIX_TAG, "mChannel is " + channel);
        return channel;
    }

    /**
     * Set the layout file
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_petalpay_signpay;
    }

    @Override
    public String getPrefixTag() {
        return PREFIX_TAG;
    }

    /**
     * Build the business report data
     */
    @Override
    public LinkedHashMap<String, String> getReportData() {
        // Empty strings are the fallbacks when there is no card data, so the report util always
        // receives non-null bank code and card type from this method.
        String bankCode = "";
        String cardType = "";
        if (accountDetail != null) {
            bankCode = accountDetail.getBankCode();
            cardType = accountDetail.getAccountType();
        }
        LinkedHashMap<String, String> reportData =
                ReportDataUtil.getBusinessReportData(
                        channel, channelPage, transactionId, "", bankCode, cardType);
        // The reporter's parameters form the base map and the business data is put on top, so a
        // key present in both ends up with the business value.
        if (bindCardReporter != null) {
            LinkedHashMap<String, String> linkedHashMap = bindCardReporter.buildReportParams();
            linkedHashMap.putAll(reportData);
            return linkedHashMap;
        }
        return reportData;
    }

    /**
     * init
     */
    @Override
    public void init() {
        LogPetalPay.info(PREFIX_TAG, "init");
        // The order matters: the intent is read before the presenter is chosen, views are found
        // before listeners and data use them, and initBindCardMode runs before the start event so
        // that event can already go through bindCardReporter.
        super.init();
        readIntentExtras();
        addSignPresenter();
        findViews();
        bindListeners();
        initViewData();
        initBindCardMode();
        reportBiEvent(35,
                "action_sign_pay_start");
    }

    /**
     * init data
     */
    private void initViewData() {
        setTitle(getString(R.string.petalpay_completing_information));
        if (accountDetail != null) {
            // The mobile field is filled from the card mask or the login mask and left editable so
            // the user can enter a different number.
            setMobileMask(accountDetail.getMobileNoMask());
            // Input box can be modified
            PetalPayCardUtil.switchEditTextInput(this, mobileEditText, true);
            // mBankType is the value later copied into BindCardElement.accountType by both prebind
            // paths.
            mBankType = accountDetail.getAccountType();
            String accountDetailName = accountDetail.getAccountName();
            // An empty holder name on the card falls back to the masked customer name of the
            // logged-in account.
            if (TextUtils.isEmpty(accountDetailName)) {
                // Use the name of the user who logged in
                accountDetailName = PetalPayAccountManager.getInstance(this).getCustNameMask();
            }
            holderNameView.setText(accountDetailName);
            showCardInfo();
        }
        // Without bank info the agreement is shown with an empty bank code, so the licence text is
        // always set up.
        if (accountDetail != null && accountDetail.getBankInfo() != null) {
            showBankAgreement(PetalPayAccountManager.getInstance(mContext).isAccountOpen(),
                    accountDetail.getBankInfo().getBankCode(), licenceContentView, true);
        } else {
            showBankAgreement(PetalPayAccountManager.getInstance(mContext).isAccountOpen(), "", licenceContentView, true);
        }
        // It can be obtained only when the account opening is complete
        if (PetalPayAccountManager.getInstance(this).isAccountOpen()) {
            ThreadPoolManagerUtils.execute(PREFIX_TAG, "queryCustomerInfo",
                    new QueryAccountTask(this, this::onCustomerInfoResponse,
                            new QueryCustomerInfoRequest()));
        }
    }

    /**
     * Callback of the customer info query.
     *
     * @param infoResponse Business response object
     */
    private void onCustomerInfoResponse(QueryCustomerInfoResponse infoResponse) {
        // Hops to the UI thread and refills the fields from the account manager's cached info
        // rather than from the response object.
        runOnUiThread(this::fillAccountInfo);
    }

    /**
     * Fill in the user name and mobile phone number
     */
    private void fillAccountInfo() {
        PetalPayAccountInfo petalPayAccountInfo =
                PetalPayAccountManager.getInstance(this).getPetalPayAccountInfo();
        if (petalPayAccountInfo != null) {
            // For the regular path the login mask is refreshed from the account; in
            // third-party-bank mode the bank's mask from the intent is kept.
            if (!isThirdBankFlag) {
                loginMobileMask = petalPayAccountInfo.getLoginMobileNoMask();
            }
            setMobileMask(accountDetail.getMobileNoMask());
            // The customer name is used only when the holder field is still empty, so a name from
            // the card is never replaced.
            if (TextUtils.isEmpty(holderNameView.getText().toString())) {
                holderNameView.setText(petalPayAccountInfo.getCustNameMask());
            }
        }
    }

    /**
     * Set mobile number mask
     */
    private void setMobileMask(String cardDetailMobileNoMask) {
        // Example: a card mask that is empty, null or equal to the login mask puts the login mask
        // in both fields; a card mask that differs, such as another registered number, clears the
        // editable field so the user must type a number.
        if ((TextUtils.isEmpty(cardDetailMobileNoMask)) || (TextUtils
                .equals(cardDetailMobileNoMask, loginMobileMask))) {
            mobileEditText.setText(loginMobileMask);
            // The read-only third-party-bank field is set only in the first branch; it stays
            // unchanged when the masks differ.
            thirdBankMobileView.setText(loginMobileMask);
        } else {
            LogPetalPay.info(PREFIX_TAG, "cardDetailMobileNoMask is not empty and not equals "
                    + "mLoginMobileMask", false);
            mobileEditText.setText("");
        }
    }

    /**
     * find views that need to used
     */
    private void findViews() {
        bankLogoView = findViewById(R.id.iv_sign_bank_logo);
        bankNameView = findViewById(R.id.tv_sign_bank_name);
        bankNoView = findViewById(R.id.tv_sign_bank_no);
        holderNameView = findViewById(R.id.tv_sign_holder_name);
        mobileErrorTipLayout = findViewById(R.id.error_sign_tip_mobile);
        mobileEditText = findViewById(R.id.cet_sign_mobile);
        nextButton = findViewById(R.id.btn_sign_next);

        thirdBankMobileView = findViewById(R.id.tv_third_bank_mobile_no);
        bottomTipsLayout = findViewById(R.id.bottom_tips);
        licenceContentView = findViewById(R.id.licence_content);

        // Exactly one mobile layout is shown: the editable one for the regular flow, the read-only
        // one for third-party-bank cards.
        findViewById(R.id.signpay_mobile_layout).setVisibility(isThirdBankFlag ? View.GONE : View.VISIBLE);
        findViewById(R.id.third_bank_mobile_layout)
                .setVisibility(isThirdBankFlag ? View.VISIBLE : View.GONE);
    }

    /**
     * bind Listeners
     */
    private void bindListeners() {
        nextButton.setOnClickListener(this);
        initInputViews();
        listenSoftKeyboard();
    }

    /**
     * init the mobile input views
     */
    private void initInputViews() {
        // The cast picks the Activity overload of the phone-field setup.
        ViewPack.initPhoneNoTextDefault((Activity) this, mobileEditText, mobileErrorTipLayout);
        // Each text change re-runs updateNextButtonState, so the button always reflects the
        // current field content.
        ViewPack.listenEditTextChanged(mobileEditText, this::updateNextButtonState);
    }

    /**
     * listen SoftKeyboard showOrHide, when SoftKeyboard shows hide the bottom tips
     */
    private void listenSoftKeyboard() {
        // Hiding the bottom tips while the keyboard is open keeps them from covering the input;
        // they come back when it closes.
        SoftKeyBoardListener listener = new SoftKeyBoardListener(this);
        listener.setChangeListener(
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void onKeyboardShown(int softKeyboardHeight) {
                        bottomTipsLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onKeyboardHidden(int height) {
                        bottomTipsLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Determines whether to enable the binding Button
     */
    private void updateNextButtonState() {
        String phoneNumber = mobileEditText.getText().toString();
        // Corresponding phone number entered
        if (StringUtil.isEmpty(phoneNumber, true)) {
            nextButton.setEnabled(false);
            return;
        }
        // Only 11-character input can enable the button; for example 10 or 12 characters keep it
        // disabled whatever they contain.
        if (phoneNumber.length() != 11) {
            nextButton.setEnabled(false);
            return;
        }
        // An 11-character value passes either as a valid phone number or by being exactly the
        // masked login number, so the prefilled mask enables the button without being a real
        // number.
        nextButton.setEnabled(
                AccountUtil.isValidAllPhoneNumber(phoneNumber) || TextUtils
                        .equals(phoneNumber, loginMobileMask));
    }

    private void showCardInfo() {
        if (accountDetail == null) {
            LogPetalPay.info(PREFIX_TAG, "mAccountDetail is null.", false);
            return;
        }
        // The tail text combines the last-four part returned by BankCardUtil with the localized
        // card type name.
        String cardNoMask = BankCardUtil.getCardFour(accountDetail.getAccountNoMask());
        String cardType =
                BankCardUtil.getCardTypeName(mContext, accountDetail.getAccountType());
        bankNoView.setText(
                getString(R.string.petalpay_bankcard_tail, cardNoMask) + " " + cardType);
        String bankNameDetail = accountDetail.getBankName();
        // An empty bank name on the card falls back to the name in its bank info.
        if (TextUtils.isEmpty(bankNameDetail) && accountDetail.getBankInfo() != null) {
            bankNameDetail = accountDetail.getBankInfo().getBankName();
        }

        String bankName;
        // Cards for which AccountDetailUtil.isHuaweiCard is true get their name wrapped in a
        // card-style string resource; others show the bank name as is.
        if (AccountDetailUtil.isHuaweiCard(accountDetail)) {
            bankName = mContext.getString(R.string.petalpay_huawei_card_style, bankNameDetail);
        } else {
            bankName = bankNameDetail;
        }
        bankNameView.setText(bankName);

        loadCardLogo();
    }

    /**
     * Load the card logo
     */
    private void loadCardLogo() {
        // The card-style branch first asks for a card sample image and only falls back to the bank
        // logo if that fails.
        if (AccountDetailUtil.isHuaweiCard(accountDetail)) {
            loadHuaweiCardSample();
        } else {
            loadBankLogo();
        }
    }

    /**
     * Load bank logo information
     */
    private void loadBankLogo() {
        // Uses accountDetail without a null check; it is reached through showCardInfo, which
        // returns early on null, and through the card-sample fallbacks.
        String bankCode = accountDetail.getBankCode();
        SupportBankBean bankInfo = CommonParamInfoManager.getInstance().findBankInfoByCode(bankCode);
        // A found entry whose code differs from the requested one is treated the same as no entry,
        // which triggers a sync of the common parameters.
        if (bankInfo == null || !TextUtils.equals(bankInfo.getBankCode(), bankCode)) {
            // Bank information not found
            LogPetalPay.warn(PREFIX_TAG, "bankInfo not found", false);
            // After a sync the bank is looked up again by code; both the synced and the local bank
            // list callbacks load the logo on the UI thread, and failure leaves the view
            // unchanged.
            CommonParamInfoManager.getInstance()
                    .getAndSyncCommonParamsInfo(this, new SyncAllParamCallback() {
                        @Override
                        public void onSyncBankList(List<SupportBankBean> bankList) {
                            // Refresh bank logo
                            runOnUiThread(() -> {
                                SupportBankBean bankDetail =
                                        CommonParamInfoManager.getInstance()
                                                .findBankInfoByCode(accountDetail.getBankCode());
                                if (bankDetail != null
                                        && !TextUtils.isEmpty(bankDetail.getLogoUrl())) {
                                    PetalPayGlideUtil.loadImage(
                                            mContext,
                                            bankDetail.getLogoUrl(),
                                            bankLogoView,
                                            R.drawable.bank_default_logo);
                                }
                            });
                        }

                        @Override
                        public void onSyncParamList(List<ParamInfo> paramList) {
                            // Nothing to do here.
                        }

                        @Override
                        public void onSyncFailed() {
                            // Nothing to do here.
                        }

                        @Override
                        public void onLocalBankList(List<SupportBankBean> bankList) {
                            runOnUiThread(() -> {
                                SupportBankBean bankDetail =
                                        CommonParamInfoManager.getInstance()
                                                .findBankInfoByCode(accountDetail.getBankCode());
                                if (bankDetail != null
                                        && !TextUtils.isEmpty(bankDetail.getLogoUrl())) {
                                    PetalPayGlideUtil.loadImage(
                                            mContext,
                                            bankDetail.getLogoUrl(),
                                            bankLogoView,
                                            R.drawable.bank_default_logo);
                                }
                            });
                        }

                        @Override
                        public void onLocalParamList(List<ParamInfo> paramList) {
                            // Nothing to do here.
                        }
                    });
            // Returning here leaves the view as it is until a sync callback loads the logo.
            return;
        }

        // A known bank with no logo URL leaves the view as it is.
        if (TextUtils.isEmpty(bankInfo.getLogoUrl())) {
            // Nothing to do if the logo url is empty.
            return;
        }
        // Load the bank logo from its url.
        PetalPayGlideUtil.loadImage(
                mContext,
                bankInfo.getLogoUrl(),
                bankLogoView,
                R.drawable.bank_default_logo);
    }

    /**
     * Load Huawei card style information
     */
    private void loadHuaweiCardSample() {
        // The card style is requested under the HUAWEI_CARD key; a null sample or a failure both
        // fall back to loadBankLogo on the UI thread.
        BankCardSampleManager.getInstance()
                .queryCardSample(
                        mContext,
                        "HUAWEI_CARD",
                        new CardSampleCallback() {
                            @Override
                            public void onResult(BankCardSampleInfo bankCardSampleInfo) {
                                if (bankCardSampleInfo != null) {
                                    String cardLogo = bankCardSampleInfo.getCardLogo();
                                    UIUtil.runOnUIThread(
                                            () ->
                                                    PetalPayGlideUtil.loadImage(
                                                            mContext,
                                                            cardLogo,
                                                            bankLogoView,
                                                            R.drawable.bank_default_logo));
                                } else {
                                    LogPetalPay.warn(PREFIX_TAG, "bankCardSampleInfo is null", false);
                                    UIUtil.runOnUIThread(() -> loadBankLogo());
                                }
                            }

                            @Override
                            public void onFailed() {
                                // Fall back to the bank logo
                                LogPetalPay.warn(PREFIX_TAG, "queryCardSample failed", false);
                                UIUtil.runOnUIThread(() -> loadBankLogo());
                            }
                        });
    }

    private void requestReadSmsPermission() {
        // All three callbacks continue to checkAccountAndProceed, so denying READ_SMS never blocks
        // binding; it only affects reading the code automatically.
        PetalPayPermissionsManager.getInstance()
                .newRequestPermissions(
                        new PetalPayPermissionsManager.PetalPermissionsResultsCallback() {
                            @Override
                            public void onRequestPermissionsSucess() {
                                checkAccountAndProceed();
                            }

                            @Override
                            public void onRequestPermissionsFail() {
                                checkAccountAndProceed();
                            }

                            @Override
                            public void onRequestPermissionsResult(int[] results) {
                                checkAccountAndProceed();
                            }
                        },
                        PetalPaySignPayActivity.this,
                        Manifest.permission.READ_SMS);
    }

    /**
     * Check whether the account is frozen before submitting the binding card request.
     */
    private void checkAccountAndProceed() {
        PetalPayAccountManager accountManager =
                PetalPayAccountManager.getInstance(mContext);
        // bindCardCommonModel being non-null guarantees bindCardParam is set, so getTransType is
        // reached only in new mode; a frozen account that supports face unfreeze goes through face
        // detection and then re-enters this method.
        if (accountManager.isAccountFrozen() && bindCardCommonModel != null
                && PetalPayFaceHelper.isSupportFaceUnFreeze(bindCardParam.getTransType(), accountManager.getPetalPayAccountInfo())) {
            // The account is frozen and can be thawed
            startGarraDorUnfreeze(this::checkAccountAndProceed);
            return;
        }

        // Third-party-bank cards take the bank request number path; all others build the element
        // from the card data.
        if (isThirdBankFlag) {
            thirdBankPreBind();
        } else {
            requestPreBind();
        }
    }

    /**
     * After receiving the authorization, request bindCard
     */
    private void requestPreBind() {
        LogPetalPay.info(PREFIX_TAG, "requestPreBind", false);
        String mobile = mobileEditText.getText().toString().trim();

        // Empty strings are the defaults, so with no card data the element is built with empty
        // code, name and hash.
        String accountNoHash = "";
        String accountNo = "";
        String bankCode = "";
        String bankName = "";
        if (accountDetail != null) {
            accountNoHash = accountDetail.getAccountNoHash();
            accountNo = accountDetail.getAccountNo();
            bankCode = accountDetail.getBankCode();
            // Code and name each fall back to the bank info when the top-level field is empty, the
            // same fallback used in finishSignSuccess and showCardInfo.
            if (TextUtils.isEmpty(bankCode) && accountDetail.getBankInfo() != null) {
                bankCode = accountDetail.getBankInfo().getBankCode();
            }
            bankName = accountDetail.getBankName();
            if (TextUtils.isEmpty(bankName) && accountDetail.getBankInfo() != null) {
                bankName = accountDetail.getBankInfo().getBankName();
            }
        }

        // The suspended-bank check can stop the flow here, before any element is built or request
        // sent.
        if (checkSuspendBank(bankCode, bankName)) {
            LogPetalPay.info(PREFIX_TAG, "isShowNotSupportedDialog");
            return;
        }

        bindCardElement = new BindCardElement();
        // The mobile number is set only when the user changed it; an unchanged masked login number
        // leaves it null in the element.
        if (!TextUtils.equals(mobile, loginMobileMask)) {
            bindCardElement.setMobileNo(mobile);
        }
        // A plain card number, set only from decrypted extras, is preferred; otherwise the hash
        // identifies the card.
        if (!TextUtils.isEmpty(accountNo)) {
            LogPetalPay.info(PREFIX_TAG, "use accountNo");
            bindCardElement.setAccountNo(accountNo);
        } else {
            // No plain card number, bind the card with its hash.
            LogPetalPay.info(PREFIX_TAG, "use accountNoHash");
            bindCardElement.setAccountNoHash(accountNoHash);
        }
        bindCardElement.setBankCode(bankCode);
        bindCardElement.setBankName(bankName);
        bindCardElement.setAccountType(mBankType);
        // New mode hands the element to the bind strategy; legacy mode goes to startPreBind with
        // the typed mobile number.
        if (bindCardCommonModel != null) {
            startNewPreBind();
        } else {
            startPreBind(mobile);
        }
    }

    @Override
    public void addPresenters() {
        super.addPresenters();
    }

    private void startPreBind(String mobile) {
        LogPetalPay.info(PREFIX_TAG, "startPreBind", false);
        // The remaining countdown for this mobile decides the path: 0 sends a new code through the
        // presenter with a spinner, while any other value reuses the code already sent and opens
        // the OTP page at once.
        int downCountTime =
                PetalSignPayUtils.getRemainingOtpSeconds(
                        PetalPaySignPayActivity.this, mobile);
        LogPetalPay.info(PREFIX_TAG, "downCountTime is " + downCountTime);
        if (downCountTime == 0) {
            showProgress(getString(R.string.petalpay_sign_pay_otp_loading));
            signPresenter.preSign(this, bindCardElement);
        } else {
            goToOtpPage(bindCardElement);
        }
    }

    /**
     * OTP pre bind callback
     *
     * @param isSuccess Whether the current dialog box push is successful
     * @param errorCode Error code of the otp request
     * @param errorDesc Specific error information
     */
    @Override
    public void showOtpResult(boolean isSuccess, String errorCode, String errorDesc) {
        LogPetalPay.info(PREFIX_TAG, "preSignCardNotify isSuccess = " + isSuccess);
        // Posted to the UI thread because the result handling touches the spinner, preferences and
        // dialogs.
        UIUtil.runOnUIThread(() -> onPreSignResult(isSuccess, errorCode, errorDesc));
    }

    private void onPreSignResult(boolean isSuccess, String errorCode, String errorDesc) {
        cancelProgress();
        if (isSuccess) {
            // On success the typed mobile is stored encrypted with the send time, under the same
            // keys cleared on failure and in onDestroy.
            String encMobile =
                    PetalPayAegisAESUtil.encryptAegisPersistent(
                            mobileEditText.getText().toString().trim());
            PetalPaySharePreference.getInstance(this).putString("sp_otp_mobile_key", encMobile);
            PetalPaySharePreference.getInstance(this).putLong("sp_otp_time_key", System.currentTimeMillis());
            goToOtpPage(bindCardElement);
        } else {
            // On failure all three code-cache entries are reset so the next attempt starts without
            // a countdown.
            PetalPaySharePreference.getInstance(this).putString("sp_otp_mobile_key", "");
            PetalPaySharePreference.getInstance(this).putString("sp_otp_pro_sing_no", "");
            PetalPaySharePreference.getInstance(this).putLong("sp_otp_time_key", 0L);
            // This error code gets a two-button dialog with id 320001, whose positive press opens
            // the bind bank card page; all other errors get a one-button dialog with id 76.
            if ("CST320001".equals(errorCode)) {
                showDialogTip(
                        320001,
                        "",
                        errorDesc,
                        getResources().getString(R.string.petalpay_dialog_manage_bank_cards),
                        getResources().getString(R.string.cancel),
                        false);
            } else {
                showDialogTip(
                        76,
                        "",
                        errorDesc,
                        getString(R.string.petalpay_common_known),
                        "",
                        false);
            }
        }
    }

    /**
     * Notification card signing result after OTP verification
     *
     * @param isSuccess   Whether the signature is successful
     * @param errorCode   Error code when signature fails
     * @param errorDesc   Error prompt file displayed when signing fails
     * @param petalBankId PetalBank card id
     */
    @Override
    public void showOtpResultWithPromotion(boolean isSuccess, String errorCode, String errorDesc,
                                           String petalBankId, PromotionBasicInfo promotionBasicInfo) {
        // Only logs; the signing result is handled by the OTP page and returned through
        // onActivityResult.
        LogPetalPay.info(PREFIX_TAG, "signBindCardNotify");
    }

    private void sendSmsCode() {
        // Called as the success callback of CompleteNumBindStrategy.startBind, so it first drops
        // the spinner shown in startNewPreBind.
        cancelProgress();
        String mobile = mobileEditText.getText().toString().trim();
        SmsCodeParam param = new SmsCodeParam();
        param.setMobileNo(mobile);
        // Hold-on-finish, scene and the upgrade guide flag are copied from bindCardParam, which is
        // always set in new mode.
        param.setHoldActivityOnFinish(bindCardParam.isHoldActivityOnFinish());
        param.setScene(bindCardParam.getScene());
        param.setBiFromPageId(getClassName());
        param.setSmsCodeSendTime(System.currentTimeMillis());
        // The controller reports a finished bind to onBindSuccess, which reports the success event
        // and passes the card to bindCardController.
        DefaultSmsCodeController smsCodeController =
                new DefaultSmsCodeController(
                        completeNumBindStrategy, param, this::onBindSuccess);
        smsCodeController.setUploadIdCard(bindCardParam.isCanGuideUpgrade());
        smsCodeController.setBindCardController(bindCardController);
        // Request code 14 is the one onActivityResult matches to finish this page when the view
        // holder's dialog is showing.
        BindCardHelper.startSmsCodeActivity(
                this, 14, bindCardMode, param, smsCodeController);
    }

    private void onBindSuccess(PetalBankCard petalBankCard) {
        LogPetalPay.info(PREFIX_TAG, "onBindSuccess");
        // Event 61 is reported before the controller is told, so it reaches the reporter even if
        // the controller closes the flow.
        reportBiEvent(61, "action_sign_pay_success");
        bindCardController.onSuccess(1, petalBankCard);
    }

    private void startNewPreBind() {
        LogPetalPay.info(PREFIX_TAG, "startNewPreBind");
        PetalBankCard petalBankCard = new PetalBankCard();
        // The element's mobile is null when the user kept the masked login number, which leaves
        // the card's mobile empty unless the card-info-finish branch replaces it.
        petalBankCard.setMobileNo(bindCardElement.getMobileNo());
        petalBankCard.setCardNo(bindCardElement.getAccountNo());
        petalBankCard.setBankCode(bindCardElement.getBankCode());
        petalBankCard.setBankName(bindCardElement.getBankName());

        petalBankCard.setTransType(bindCardParam.getTransType());
        petalBankCard.setMercOrderNo(bindCardParam.getMercOrderNo());
        if (accountDetail != null) {
            petalBankCard.setCardType(accountDetail.getAccountType());
        }

        // When the parameter asks for card-info completion, the card with the typed mobile goes to
        // the controller and no bind request is sent from here.
        if (bindCardParam.isNeedOnCardInfoFinish()) {
            // Inform the host app that the input of card information has been completed.
            String mobile = mobileEditText.getText().toString().trim();
            petalBankCard.setMobileNo(mobile);
            bindCardController.onCardInfoFinish(petalBankCard);
            return;
        }
        // Binding
        showProgress(R.string.petalpay_bill_details_loading);
        // The strategy sends the prebind; success continues in sendSmsCode and failure in
        // showPreBindError.
        completeNumBindStrategy.startBind(
                this,
                petalBankCard,
                this::sendSmsCode,
                this::showPreBindError);
    }

    private void thirdBankPreBind() {
        LogPetalPay.info(PREFIX_TAG, "thirdBankPreBind", false);
        // An element from an earlier attempt is reused, with its bank fields refreshed from the
        // bank info when present.
        if (bindCardElement == null) {
            bindCardElement = new BindCardElement();
        }
        if (accountDetail != null && accountDetail.getBankInfo() != null) {
            bindCardElement.setBankCode(accountDetail.getBankInfo().getBankCode());
            bindCardElement.setBankName(accountDetail.getBankInfo().getBankName());
            bindCardElement.setAccountType(mBankType);
        }
        SafeIntent intent = new SafeIntent(getIntent());
        // The bank request number comes straight from the launch intent on each attempt.
        bindCardElement.setThirdBankRequestNo(intent.getStringExtra("bankRequestNo"));
        // The countdown is looked up by the bank's masked mobile, since third-party-bank cards use
        // a read-only number.
        startPreBind(loginMobileMask);
    }

    private void showPreBindError(String errorCode, String errorMessage) {
        // Follows the same steps as the failure branch of onPreSignResult: drop the spinner, reset
        // the code cache, then pick the dialog by error code.
        cancelProgress();
        PetalPaySharePreference.getInstance(this).putString("sp_otp_mobile_key", "");
        PetalPaySharePreference.getInstance(this).putString("sp_otp_pro_sing_no", "");
        PetalPaySharePreference.getInstance(this).putLong("sp_otp_time_key", 0L);
        if (TextUtils.equals(errorCode, "CST320001")) {
            showDialogTip(
                    320001,
                    "",
                    errorMessage,
                    getResources().getString(
                            com.huawei.petalpay.usercommon.R.string.petalpay_dialog_manage_bank_cards),
                    getResources().getString(com.huawei.petalpay.usercommon.R.string.cancel),
                    false);
        } else {
            showDialogTip(
                    76,
                    "",
                    errorMessage,
                    getString(R.string.petalpay_common_known),
                    "",
                    false);
        }
    }

    private void initBindCardMode() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // No key means legacy mode: bindCardParam, controller and common model stay null, and
        // prebind goes through the presenter.
        bindCardMode = BindCardHelper.getBindRequestKey(safeIntent);
        if (TextUtils.isEmpty(bindCardMode)) {
            LogPetalPay.info(PREFIX_TAG, "not newBindCardMode");
            return;
        }
        bindCardParam = BindCardHelper.getParam(bindCardMode);
        bindCardController = BindCardHelper.getController(bindCardMode);
        // View holder and reporter are fetched before the check below, so they can be set even
        // when the mode is then rejected.
        bindCardViewHolder = BindCardHelper.getViewHolder(bindCardMode);
        bindCardReporter = BindCardHelper.findReporter(bindCardMode, true);

        // Both parameter and controller must exist; otherwise bindCardCommonModel stays null and
        // the page behaves as legacy mode.
        if (bindCardParam == null || bindCardController == null) {
            LogPetalPay.info(PREFIX_TAG, "not newBindCardMode, param not found");
            return;
        }
        bindCardCommonModel = new BindCardCommonModel();
        completeNumBindStrategy = new CompleteNumBindStrategy(bindCardParam);
    }

    /**
     * Set only from the entranceTypeKey extra on the regular path; when true, a successful OTP
     * result finishes through finishSignSuccess instead of result 10000.
     */
    private boolean isBindGuideCard() {
        return TextUtils.equals(entranceType, "bind_guide_card");
    }

    private void showErrorMsg(String errorCode, String errorMsg) {
        LogPetalPay.info(PREFIX_TAG, "showErrorMsg, errorCode:" + errorCode, false);
        cancelProgress();
        // Error code -88 ends silently after the spinner is dropped, with no dialog.
        if (TextUtils.equals(errorCode, "-88")) {
            return;
        }

        PetalPayAccountManager accountManager = PetalPayAccountManager.getInstance(this);
        // Check whether the user needs to re-login
        if (accountManager.userLoginCheck(this, errorCode)) {
            return;
        }

        showDialogTip(
                21,
                "",
                errorMsg,
                getResources().getString(R.string.petalpay_common_known));
    }

    private void goToOtpPage(BindCardElement bindCardElement) {
        // All values travel in one map wrapped in SerializableMapUtil under paramKeyMap.
        Map<String, Object> paramKeyMap = new HashMap<>();
        String mobile = mobileEditText.getText().toString().trim();
        paramKeyMap.put("isThirdBankFlag", isThirdBankFlag);
        paramKeyMap.put("channel", getOrderNo());
        paramKeyMap.put("channelPage", getChannelPage());
        paramKeyMap.put("MOBILE_NO", mobile);
        // The pay password is added only when one was collected through the password page.
        if (!TextUtils.isEmpty(collectPayPwd)) {
            paramKeyMap.put("BIND_CARD_PWD", collectPayPwd);
        }
        paramKeyMap.put(
                "BIND_CARD_ELEMENT",
                bindCardElement);
        paramKeyMap.put(
                "msg",
                getString(R.string.petalpay_login_dialog_tip));
        Intent intent = new SafeIntent(null);
        intent.setClass(this, PetalPaySignPayOtpActivity.class);
        Bundle bundle = new Bundle();
        SerializableMapUtil serializablePramsMap = new SerializableMapUtil();
        serializablePramsMap.setMap(paramKeyMap);
        bundle.putSerializable("paramKeyMap", serializablePramsMap);
        intent.putExtras(bundle);
        // The bank return URL is a separate extra and only sent for third-party-bank cards that
        // have one.
        if (isThirdBankFlag && !TextUtils.isEmpty(bankBackUrl)) {
            intent.putExtra("BANK_BACK_URL", bankBackUrl);
        }
        // Request code 1211 is handled first in onActivityResult.
        SafeStartActivityUtil.startActivityForResult(
                this, intent, 1211);
    }

    /**
     * This and the following view callbacks only log.
     */
    @Override
    public void onCancelBindCard() {
        LogPetalPay.info(PREFIX_TAG, "confirmCancelBind");
    }

    @Override
    public void onSmsCodeReceived(String params) {
        LogPetalPay.info(PREFIX_TAG, "smsCodeReceive");
    }

    /**
     * No processing required
     *
     * @param ocrBankCardNo ocr BankCardNo.
     */
    @Override
    public void onBankNumberRecognized(String ocrBankCardNo) {
        LogPetalPay.info(PREFIX_TAG, "onReturnBankCardNo");
    }

    @Override
    public void showAgreementName(String data) {
        LogPetalPay.info(PREFIX_TAG, "onReturnProtocolName");
    }

    /**
     * No processing required
     *
     * @param data data
     */
    @Override
    public void onIdNumberRecognized(String data) {
        LogPetalPay.info(PREFIX_TAG, "onReturnIdNoCode");
    }

    @Override
    public void onConsentAgreement() {
        // The base handling runs first; without a network connection a one-button dialog with id
        // 76 stops the flow before any permission request.
        super.onConsentAgreement();
        if (!NetworkUtil.isNetworkConnected(PetalPaySignPayActivity.this)) {
            showDialogTip(
                    76,
                    "",
                    getString(R.string.petalpay_network_fail),
                    getString(R.string.petalpay_common_known),
                    "",
                    false);
            return;
        }
        // Also the re-entry point after the pay-password page returns result 301.
        requestReadSmsPermission();
    }

    /**
     * The callback of the page jump result.
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(PREFIX_TAG, "requestCode is " + requestCode + ", resultCode is " + resultCode);
        switch (requestCode) {
            // Result of the OTP page started in goToOtpPage.
            case 1211:
                if (resultCode == RESULT_OK) {
                    // Clearing the flag makes onDestroy reset the code cache once binding has
                    // succeeded.
                    isSwitchingTheme = false;
                    if (isBindGuideCard()) {
                        finishSignSuccess();
                        return;
                    }
                    // Outside the bind-guide entrance, success is reported as 10000 and the page
                    // finishes after the switch.
                    setResult(10000);
                } else if (resultCode == 118) {
                    // A cancel result without data returns without a dialog and keeps the page
                    // open.
                    if (data == null) {
                        LogPetalPay.info(PREFIX_TAG, "otp cancel");
                        return;
                    }
                    String otpErrorDesc = data.getStringExtra("error_desc");
                    if (TextUtils.isEmpty(otpErrorDesc)) {
                        LogPetalPay.info(PREFIX_TAG, "otp cancel desc is empty");
                        // An empty description falls back to the generic system error text, so the
                        // dialog always has a message and the page stays open.
                        otpErrorDesc = getString(R.string.petalpay_common_system_error);
                    }
                    showDialogTip(
                            76,
                            "",
                            otpErrorDesc,
                            getString(R.string.petalpay_common_known),
                            "",
                            false);
                    return;
                } else {
                    // Any other result code is passed through to the caller before finishing.
                    setResult(resultCode);
                }
                break;
            case 14:
                // The SMS code page's result closes this page only while the view holder's dialog
                // is showing; otherwise the page stays.
                if (bindCardViewHolder != null && bindCardViewHolder.getDialogShowing()) {
                    setResult(resultCode, data);
                    finish();
                }
                return;
            case 8193:
                // Result 301 from the pay-password page stores the collected password and restarts
                // the consent flow.
                if (resultCode == 301) {
                    SafeIntent safeIntent = new SafeIntent(data);
                    collectPayPwd =
                            safeIntent.getStringExtra("collect_pay_pwd");
                    onConsentAgreement();
                }
                return;
            default:
                return;
        }
        finish();
    }

    @Override
    public void onAlertDialogKeyBack(int what) {
        super.onAlertDialogKeyBack(what);
        LogPetalPay.info(PREFIX_TAG, "onAlertDialogKeyBack what is " + what);
        // Id 1017 reports a face error to the controller and always finishes, on back press as on
        // positive press.
        if (what == 1017) {
            if (bindCardController != null) {
                bindCardController.onFail(
                        "10905", "alive face error.");
            }
            finish();
            return;
        }
        // For the frozen dialog a back press finishes only when there is a controller to notify;
        // without one the page stays.
        if (what == 20) {
            if (bindCardController != null) {
                bindCardController.onFail(
                        "10903",
                        getString(R.string.petalpay_common_freeze_tips));
                finish();
            }
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        LogPetalPay.info(PREFIX_TAG, "onAlertDialogPositiveClick what is " + what);
        // Handles the same ids as the back press, and in addition 320001 and 4128.
        if (what == 1017) {
            if (bindCardController != null) {
                bindCardController.onFail(
                        "10905", "alive face error.");
            }
            finish();
            return;
        }
        // The positive button of the suspended-card dialog opens the bind bank card page and keeps
        // this page.
        if (what == 320001) {
            JumpPageCommonUtil.jumpToBindBankCard(this, 0);
            return;
        }
        if (what == 20) {
            if (bindCardController != null) {
                bindCardController.onFail(
                        "10903",
                        getString(R.string.petalpay_common_freeze_tips));
                finish();
            }
            return;
        }
        // The pay-password guide dialog from onClick opens the password page with request code
        // 8193, whose result 301 resumes binding.
        if (what == 4128) {
            Intent intent = new Intent();
            intent.putExtra("transactionId", transactionId);
            intent.putExtra("channel", channel);
            intent.putExtra("channelPage", channelPage);
            showPayPasswordActivity(intent, 8193,
                    14);
        }
    }

    @Override
    public void guidePwdResult(int code) {
        super.guidePwdResult(code);
        LogPetalPay.info(PREFIX_TAG, "set pay pwd result code = " + code, false);
        // Code 1 only reports and keeps the page; 3 (cancel) and 2 (failure) notify the controller
        // and finish; any other code only logs.
        switch (code) {
            case 1:
                LogPetalPay.info(PREFIX_TAG, "set pay pwd successful.", false);
                BankCardOpsBiUtil.reportStartOtpSend("" + code);
                return;
            case 3:
                BankCardOpsBiUtil.reportStartOtpSend("" + code, "pass set cancel");
                LogPetalPay.info(PREFIX_TAG, "cancel set pay pwd. finish activity.", false);
                if (bindCardController != null) {
                    bindCardController.onCancel("10500");
                }
                break;
            case 2:
                BankCardOpsBiUtil.reportStartOtpSend("" + code, "pass set fail");
                LogPetalPay.info(PREFIX_TAG, "set pay pwd failed. finish activity.", false);
                if (bindCardController != null) {
                    bindCardController.onFail("10904",
                            "set pay pwd failed");
                }
                break;
            default:
                LogPetalPay.info(PREFIX_TAG, "guidePwdResult else code is " + code);
                return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        LogPetalPay.info(PREFIX_TAG, "onBackPressed");
        // Cancelling first reports the cancel event and tells the controller before the default
        // back handling closes the page.
        cancelSign();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Repeated taps on the same view are dropped so one click starts only one prebind.
        if (PetalPayDoubleClickUtil.isDoubleClick(id)) {
            LogPetalPay.info(PREFIX_TAG, "isDoubleClick");
            return;
        }
        if (id == R.id.btn_sign_next) {
            LogPetalPay.info(PREFIX_TAG, "sign next click isClickAgreeBind is " + mChecked);
            KeyBoardUtils.hideSoftKeyboard(PetalPaySignPayActivity.this);
            reportBiEvent(
                    36, "action_sign_pay_agree");
            PetalPayAccountManager accountManager = PetalPayAccountManager.getInstance(mContext);
            // Third-party-bank cards need a pay password first; without one the guide dialog with
            // id 4128 is shown instead of binding.
            if (isThirdBankFlag && !accountManager.isHasPayPwd()) {
                showDialogTip(4128, "",
                        getResources().getString(R.string.petalpay_promotion_guide_pwd_tip),
                        getResources().getString(R.string.petalpay_guide_dialog_setting),
                        getResources().getString(R.string.petalpay_common_cancle), false);
                return;
            }

            // A frozen opened account is stopped here in legacy mode or when face unfreeze is not
            // supported; in new mode with support it goes on and checkAccountAndProceed starts
            // face detection.
            if (accountManager.isAccountOpen()
                    && accountManager.isAccountFrozen()
                    && (bindCardCommonModel == null
                    || PetalPayFaceHelper.notSupportFaceUnFreeze(bindCardParam.getTransType(), accountManager.getPetalPayAccountInfo()))) {
                showDialogTip(
                        20,
                        "",
                        getString(R.string.petalpay_common_freeze_tips),
                        getString(R.string.petalpay_common_known));
                return;
            }

            onConsentAgreement();
        }
    }

    private String maskCardNo() {
        // Uses accountDetail without a null check and treats a missing number as an empty string.
        String cardNo = accountDetail.getAccountNo();
        if (cardNo == null) {
            LogPetalPay.info(PREFIX_TAG, "card no is null.", false);
            cardNo = "";
        }
        int length = cardNo.length();
        LogPetalPay.info(PREFIX_TAG, "card length is " + length, false);
        // Numbers of 13 or more characters keep the first 6 and last 4 around four stars, so 16
        // characters become 14; shorter numbers, including empty, are returned unchanged.
        if (length >= 13) {
            return SafeString.substring(cardNo, 0, 6)
                    + "****"
                    + SafeString.substring(cardNo, length - 4);
        }
        return cardNo;
    }

    private void finishSignSuccess() {
        LogPetalPay.info(PREFIX_TAG, "signCardSuccess success.", false);
        Intent intent = new SafeIntent(null);
        Bundle bundle = new Bundle();
        // The card number is masked before it is put in the result, and bank code falls back to
        // the bank info when empty.
        bundle.putString("cardNum", maskCardNo());
        if (accountDetail != null) {
            bundle.putString("cardType", accountDetail.getAccountType());
            String bankCode = accountDetail.getBankCode();
            if (TextUtils.isEmpty(bankCode) && accountDetail.getBankInfo() != null) {
                bankCode = accountDetail.getBankInfo().getBankCode();
            }
            LogPetalPay.info(PREFIX_TAG, "signCardSuccess bankCode=" + bankCode);
            bundle.putString("bankCode", bankCode);
        }
        if (!TextUtils.isEmpty(tempToken)) {
            bundle.putString("tempToken", tempToken);
        }
        bundle.putString("TransType", transType);
        intent.putExtras(bundle);
        // Result code 1 is used only for the bind-guide entrance; other successful binds return
        // 10000.
        setResult(1, intent);
        finish();
    }

    /**
     * Cancel signing and notify the bind card controller.
     */
    private void cancelSign() {
        // Clearing the flag makes onDestroy reset the code cache even if a save happened earlier.
        isSwitchingTheme = false;
        KeyBoardUtils.hideSoftKeyboard(this);
        reportBiEvent(37,
                "action_sign_pay_cancel");
        if (bindCardController != null) {
            bindCardController.onCancel("10500");
        }
    }

    private void reportBiEvent(int eventId, String actionId) {
        // Every event id used in this class is non-negative, so the path in practice depends only
        // on whether a reporter exists.
        if (bindCardReporter == null || eventId < 0) {
            BusinessBiUtil.report(this, "PetalPaySignPayActivity", actionId, getReportData());
        } else {
            BiEvent biEvent = bindCardReporter.createEvent(eventId);
            biEvent.setExtraData(getReportData());
            bindCardReporter.reportEvent(biEvent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPetalPay.info(PREFIX_TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        LogPetalPay.info(PREFIX_TAG, "onDestroy isSwitchTheme is " + isSwitchingTheme, false);
        // The code cache is kept only when onSaveInstanceState ran and nothing later reset the
        // flag, so a recreated page can reuse the pending code.
        if (!isSwitchingTheme) {
            PetalPaySharePreference.getInstance(this).putString("sp_otp_mobile_key", "");
            PetalPaySharePreference.getInstance(this).putString("sp_otp_pro_sing_no", "");
            PetalPaySharePreference.getInstance(this).putLong("sp_otp_time_key", 0L);
        }
        // The shared bind cache is cleared only on a real destroy, not on a configuration change,
        // so a recreated page can still look up its parameter and controller by key.
        if (!isChangingConfigurations()) {
            BindCardHelper.clearCache(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view holder is pointed at this activity on each resume, which keeps it bound to the
        // current instance after recreation.
        if (bindCardViewHolder != null) {
            bindCardViewHolder.setActivity(this);
        }
        // Accounts without a pay password are guided to set one on each resume, except for
        // third-party-bank cards, which are asked on the next click instead.
        if (!PetalPayAccountManager.getInstance(mContext).isHasPayPwd() && !isThirdBankFlag) {
            showGuidePwd(true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogPetalPay.info(PREFIX_TAG, "onSaveInstanceState", false);
        // Set after the base save so onDestroy keeps the code cache for the recreated page.
        isSwitchingTheme = true;
    }
}
