/*
 * Abstract base activity that runs a one-click bank card binding flow. It reads launch data and a
 * shared bind request (param, controller, view holder, reporter) from the intent. It then loads
 * bank agreements and optionally inspects the environment. On "next" it takes one of two paths: a
 * register-and-bind path for accounts that are not open, or a risk check followed by password or
 * face verification for open accounts. Network work goes through SelectAndBindUnionCardPresenter,
 * which reports back through this class's view and callback interfaces, and those callbacks post
 * their UI work to the UI thread. The outcome leaves through setResult, and through the shared
 * BindCardController when one exists under the bind request key.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.annotation.ReportEvent;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.api.bindcard.BiEvent;
import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.api.mkt.IBasePromotion;
import com.huawei.petalpay.userapi.api.mkt.PromotionInfo;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.MapUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.bindcard.BindCardCommonModel;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.BindCardReporter;
import com.huawei.petalpay.userapp.function.bindcard.BindCardViewHolder;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionHelper;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BankPromotionResult;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.register.http.request.OneClickBindRegisterRequest;
import com.huawei.petalpay.userapp.function.register.ui.RegisterAccountActivity;
import com.huawei.petalpay.userapp.function.register.util.BusinessSourceManager;
import com.huawei.petalpay.userapp.function.register.util.RegisterReportUtil;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.userapp.function.unionpay.callback.IBindUnionPayCardResultCallback;
import com.huawei.petalpay.userapp.function.unionpay.callback.IRiskCheckCallback;
import com.huawei.petalpay.userapp.function.unionpay.common.PetalUnionOpsBiUtil;
import com.huawei.petalpay.userapp.function.unionpay.common.PetalUnionPayUtil;
import com.huawei.petalpay.userapp.function.unionpay.http.errorcode.UnionPayCode;
import com.huawei.petalpay.userapp.function.unionpay.http.request.BindUnionPayBankCardRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.request.PetalPayBindCardCheckInfo;
import com.huawei.petalpay.userapp.function.unionpay.http.request.PetalPayRiskCheckRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.BindUnionPayBankCardResultResponse;
import com.huawei.petalpay.userapp.function.unionpay.view.inner.ISelectCardView;
import com.huawei.petalpay.userapp.function.unionpay.view.presenter.SelectAndBindUnionCardPresenter;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.bean.NineEssenceDialogParam;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.http.bean.BindRiskControlInfo;
import com.huawei.petalpay.usercommon.base.http.bean.RiskExtInfo;
import com.huawei.petalpay.usercommon.base.manager.EDDDialogManager;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.util.IntentCommonDataUtil;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.MoreVerifyMethodPresenter;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the card-select view, bind-result callback and risk-check callback, so one instance
 * receives every presenter result; subclasses supply the page, the user's name, ID and mobile
 * inputs, and onAgreementReady.
 */
public abstract class BaseOneClickBindActivity extends BaseUserAppActivity implements ISelectCardView, IBindUnionPayCardResultCallback,
        IRiskCheckCallback {
    private static final String TAG = "BaseOneClickBindActivity";
    protected String bankName;
    protected String entranceType;
    /**
     * 卡类型
     */
    protected String cardType = "DE";
    /**
     * 渠道类型
     */
    protected String channelCode;
    protected SelectAndBindUnionCardPresenter unionCardPresenter;
    protected String bankCode;
    /**
     * Pay password returned by the password page under "collect_pay_pwd"; bindRegister decrypts it
     * with descryptAegisPersistent before sending, and handleBindResultError empties it on
     * CST340001 so it is collected again.
     */
    protected String password;
    protected String transactionId;

    /**
     * Copied from bindCardParam in initFromIntent; when true, checkTransPwdThenBind skips the
     * password page for accounts without a pay password.
     */
    protected boolean allowRegisterWithoutPwd;
    /**
     * Alternative channel code and the card type it applies to; getChannelCode returns
     * channelCodeSp only while cardType equals cardTypeSp.
     */
    protected String channelCodeSp;
    protected String cardTypeSp;

    protected String channel;
    protected String channelPage;
    protected PetalPayAccountManager accountManager;
    protected UnionBankAgreement unionBankAgreement;
    /**
     * Read from "LAUNCH_TYPE"; prepareBindEnv runs the environment inspector only when it is 1.
     */
    protected int launchType;
    /**
     * Number of face attempts passed to the face flow; the server may overwrite it, and
     * startAliveFace clamps it into 1..3 before use.
     */
    protected int verifyTimes = 3;
    /**
     * Only when true does this activity report cancel or fail to bindController, and clear the
     * BindCardHelper cache in onDestroy.
     */
    protected boolean controllerOwner = false;
    /**
     * Key that links this page to the shared controller, view holder and reporter, and is
     * forwarded to the web pages it launches.
     */
    protected String bindRequestKey;
    protected BindCardParam bindCardParam;
    protected BindCardController bindController;
    protected BindCardViewHolder bindCardViewHolder;
    protected BindCardReporter bindCardReporter;
    /**
     * Set false when the web bind page returns result 4; timeout handlers then call waitUserRetry
     * instead of showing an error dialog.
     */
    protected boolean retryEnabled = true;
    /**
     * True for bind scenes 1 and 7; riskSuccessCallback narrows it with &= and guidePwdResult
     * clears it once a password is set.
     */
    protected boolean needSetPayPwd = false;

    protected String mercOrderNo;
    protected String preferCardType;
    protected String limitCardType;

    /**
     * 检查是否需要规则设置交易密码，如果传入的规则设置成false，则不添加设置交易密码界面
     */
    public boolean canGuideSetPass() {
        // Without a bind param nothing forbids the guide, so the default is to allow it.
        if (bindCardParam == null) {
            return true;
        }
        return bindCardParam.isCanGuideSetPass();
    }

    /**
     * Returns true only after showing the guide tip, for an open account that has no pay password
     * and where guiding is allowed; checkAccountThenBind stops on true and waits for the user.
     */
    public boolean needGuidePwdSetting() {
        // Fetches the manager again here rather than using the accountManager field, so this works
        // even if called before initFromIntent has run.
        PetalPayAccountManager accountManager = PetalPayAccountManager.getInstance(mContext);
        boolean isOpenNotSetPwd = accountManager.isAccountOpen() && !accountManager.isHasPayPwd() && canGuideSetPass();
        LogPetalPay.info(TAG, "needGuidePwdSetting is " + isOpenNotSetPwd, false);

        if (isOpenNotSetPwd) {
            showGuideTip(getResources().getString(R.string.petalpay_promotion_guide_pwd_tip));
            return true;
        }
        return false;
    }

    /**
     * 构造绑卡风控信息
     *
     * @return riskControlInfo
     */
    private BindRiskControlInfo buildRiskInfo() {
        // Starts from an empty BindRiskControlInfo and attaches the JSON of the extended risk info
        // only when serialization yields text, so an empty result leaves the field unset.
        BindRiskControlInfo bindRiskControlInfo = new BindRiskControlInfo();
        RiskExtInfo riskExtInfo = RiskExtInfo.buildRiskControlInfo(bindCardParam);
        riskExtInfo.setChannel(channel);
        riskExtInfo.setChannelPage(channelPage);
        String riskExtInfoStr = StringUtil.toJson(riskExtInfo);
        if (!TextUtils.isEmpty(riskExtInfoStr)) {
            bindRiskControlInfo.setRiskExtInfo(riskExtInfoStr);
        }
        return bindRiskControlInfo;
    }

    /**
     * Common step before any bind: shows progress and sends the risk check. The result arrives at
     * riskSuccessCallback or onRiskCheckFailure, and both of them cancel the progress later.
     */
    public void onConsentAgreement() {
        LogPetalPay.info(TAG, "onConsentAgreement");
        showProgress(getString(R.string.petalpay_bill_details_loading));
        PetalPayBindCardCheckInfo checkInfo = unionCardPresenter.buildBindCardCheckInfo(cardType, bankCode, getChannelCode());
        String mobileNo = getBindMobileNo();
        // The mobile is sent only when a subclass requires it and the value is unmasked; a display
        // value such as 138****1234 is skipped because it contains '*'.
        if (isMobileNoRequired() && !TextUtils.isEmpty(mobileNo) && !mobileNo.contains("*")) {
            LogPetalPay.info(TAG, "bindUnionCard mobileNo length : " + mobileNo.length(), false);
            checkInfo.setMobileNo(mobileNo);
        }
        PetalPayRiskCheckRequest riskCheckRequest = new PetalPayRiskCheckRequest();
        riskCheckRequest.setBindCardCheckInfo(checkInfo);
        riskCheckRequest.setRiskControlInfo(buildRiskInfo());
        unionCardPresenter.queryRiskCheck(riskCheckRequest, this);
    }

    /**
     * Defaults to false, so the base class never adds a mobile number unless a subclass overrides
     * this.
     */
    public boolean isMobileNoRequired() {
        return false;
    }

    /**
     * The bind result came back with empty data; after reporting event 66 this is handled on the
     * UI thread as a card-selection timeout.
     */
    @Override
    public void onBindCancel() {
        LogPetalPay.info(TAG, "bindCardResultDtaEmpty");
        reportEvent(66, "bind_union_pay_process");
        UIUtil.runOnUIThread(this::onSelectCardTimeout);
    }

    /**
     * The bind result is still processing; it reports the same event 66 but shows the "processing"
     * error code.
     */
    @Override
    public void onBindStart() {
        LogPetalPay.info(TAG, "bindCardResultProcessing");
        reportEvent(66, "bind_union_pay_process");
        UIUtil.runOnUIThread(this::onProcessingTimeout);
    }

    /**
     * Only dialog ids 1017 (face failure), 2020 (bind error) and 2021 (result error) reach
     * onRetryDialog; the positive button of 2020 returns before calling this.
     */
    public void onDialogCall(int what) {
        LogPetalPay.info(TAG, "dialogCall what is " + what);
        if (what == 1017
                || what == 2020
                || what == 2021) {
            onRetryDialog(what);
        }
    }

    /**
     * Registration must come first when there is no authorized mobile, or when the bind param
     * disallows bind-register; with a null param only the mobile check applies.
     */
    public boolean needsRegisterFirst() {
        // 没有授权手机号
        if (TextUtils.isEmpty(accountManager.getAuthorizeMobile())) {
            return true;
        }
        // 绑卡流程不支持绑卡开户
        if (bindCardParam != null && !bindCardParam.isSupportBindRegister()) {
            return true;
        }
        return false;
    }

    /**
     * The dialog id chosen here drives the buttons: for 1113 the positive button opens
     * registration and the back or negative button cancels and finishes.
     */
    public void guideToNormalRegister(int dialogId) {
        LogPetalPay.info(TAG, "guideToNormalRegister");
        showDialogTip(dialogId, "", getResources().getString(R.string.petalpay_common_no_register),
                getResources().getString(R.string.petalpay_register_btn_title),
                getResources().getString(R.string.petalpay_common_cancle), false);
    }

    /**
     * Runs on the UI thread after showSelectedAgreement stores a non-empty agreement.
     */
    public abstract void onAgreementReady();//协议加载

    /**
     * Called from showWarning for verify-code retry errors, in place of the error dialog; the base
     * does nothing.
     */
    public void onBindErrorHook(String errorCode, String errorMsg) {
    }

    /**
     * Fallback when the flow stops without a result (offline, face cancelled, timeout with retry
     * disabled, unmatched activity result); the base only logs.
     */
    public void waitUserRetry() {
        LogPetalPay.info(TAG, "auto wait user retry");
    }

    /**
     * Override point for the retry-style dialogs filtered by onDialogCall; the base only logs.
     */
    public void onRetryDialog(int what) {
        LogPetalPay.info(TAG, "retryDialogCallback:what is " + what);
    }

    /**
     * Opens registration with masked account values plus encrypted copies of the subclass inputs;
     * each encrypted extra is added only when its input is non-empty. The result returns under
     * dialogCode, which onActivityResult handles as 1113.
     */
    public void startRegisterAccount(int dialogCode) {
        // The source is recorded before launch so the registration page can attribute the entry to
        // this channel.
        BusinessSourceManager.getInstance().setSource(channel);
        SafeIntent intent = new SafeIntent(null);
        String mobileNo = accountManager.getAuthorizeMobile();
        String realName = accountManager.getCustNameMask();
        String ctfCode = accountManager.getCtfCodeMask();
        String ageGroup = accountManager.getAgeGroupFlag();
        intent.putExtra("mobileBundleKey", mobileNo);
        intent.putExtra("nameBundleKey", realName);
        intent.putExtra("idNoBundleKey", ctfCode);
        intent.putExtra("ageGroupBundleKey", ageGroup);
        intent.putExtra("transactionId", transactionId);
        intent.putExtra("channel", channel);
        if (!TextUtils.isEmpty(getRealName())) {
            intent.putExtra("encryptNameBundleKey",
                    PetalPayAegisAESUtil.encryptAegisPersistent(getRealName()));
        }
        if (!TextUtils.isEmpty(getMobileNo())) {
            intent.putExtra("encryptMobileBundleKey",
                    PetalPayAegisAESUtil.encryptAegisPersistent(getMobileNo()));
        }
        if (!TextUtils.isEmpty(getIdCardNo())) {
            intent.putExtra("encryptIdNoBundleKey",
                    PetalPayAegisAESUtil.encryptAegisPersistent(getIdCardNo()));
        }
        intent.putExtra("justRegisterBundleKey", true);
        intent.setClass(this, RegisterAccountActivity.class);
        intent.putExtra("entranceTypeKey", entranceType);
        intent.setFlags(SafeIntent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityForResult(this, intent, dialogCode);
    }

    /**
     * The result returns as request 1114; resultCode 301 carries the collected password and
     * resumes through onConsentAgreement. desc is shown on the page, for example the server's
     * reason after a CST340001 error.
     */
    public void startPayPasswordActivity(String desc) {
        Intent intent = new Intent();
        intent.putExtra("transactionId", transactionId);
        intent.putExtra("channel", channel);
        intent.putExtra("channelPage", channelPage);
        intent.putExtra("result_desc", desc);
        IntentCommonDataUtil.setEncryptIdCardNum(intent, getIdCardNo());
        IntentCommonDataUtil.setEncryptPhoneNum(intent, getMobileNo());
        showPayPasswordActivity(intent, 1114, 13);
    }

    @Override
    public void init() {
        // super.init must run first; initFromIntent then fills the fields that every later step
        // reads.
        super.init();
        initFromIntent();
    }

    /**
     * Order matters here. The bundle supplies channelCode and channelCodeSp before getChannelCode
     * is used. channel is defaulted before channelPage is derived from it. bindCardParam is read
     * before the scene, the report info and the first reports.
     */
    public void initFromIntent() {
        accountManager = PetalPayAccountManager.getInstance(this);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        launchType = safeIntent.getIntExtra("LAUNCH_TYPE", 0);
        controllerOwner = safeIntent.getBooleanExtra("is_controller_owner", false);
        entranceType = safeIntent.getStringExtra("entranceTypeKey");
        transType = safeIntent.getStringExtra("flag_trans_type");
        mercOrderNo = safeIntent.getStringExtra("mercOrderNo");
        limitCardType = safeIntent.getStringExtra("limit_card_type");
        preferCardType = safeIntent.getStringExtra("preferCardType");

        Bundle bundle = safeIntent.getExtras();
        if (bundle != null) {
            bankName = bundle.getString("bankName");
            bankCode = bundle.getString("bankCode");
            // The "UnionPay" default applies only when extras exist; with no extras channelCode
            // stays null.
            channelCode = bundle.getString("channelCode", "UnionPay");
            transactionId = bundle.getString("transactionId");
            channelCodeSp = bundle.getString("channelCodeSp");
            cardTypeSp = bundle.getString("cardTypeSp");
            LogPetalPay.info(TAG, "mTransactionId = " + transactionId);
        }
        channel = safeIntent.getStringExtra("channel");
        // An empty or missing channel becomes "WALLET_APP" so that the reports and the channelPage
        // lookup always have a value.
        if (TextUtils.isEmpty(channel)) {
            channel = "WALLET_APP";
        }

        channelPage = safeIntent.getStringExtra("channelPage");
        if (TextUtils.isEmpty(channelPage)) {
            channelPage = PetalUnionPayUtil.getUnionPayChannelByScene(channel, getChannelCode());
        }
        LogPetalPay.info(TAG, "mChannelCode: " + channelCode + " and mChannelCodeSp is: " + channelCodeSp + " mChannel is "
                + channel + ", mChannelPage is " + channelPage, false);
        // Produces "start" when no entrance type was passed, otherwise for example "entranceFrom
        // is cashier".
        String entranceFrom = TextUtils.isEmpty(entranceType) ? "start" : "entranceFrom is " + entranceType;

        bindRequestKey = BindCardHelper.getBindRequestKey(safeIntent);
        bindCardParam = BindCardHelper.getParamFromIntent(safeIntent);
        bindController = BindCardHelper.getController(bindRequestKey);
        bindCardViewHolder = BindCardHelper.getViewHolder(bindRequestKey);
        bindCardReporter = BindCardHelper.findReporter(bindRequestKey, true);
        // The reporter can outlive this page under the same key, so bank data from a previous
        // round is cleared before new reports.
        if (bindCardReporter != null) {
            // 清空上一轮上报的银行信息
            bindCardReporter.clearBankInfo();
        }
        if (bindCardParam != null) {
            // Stores the effective channel code in the shared report info; onDestroy resets it to
            // "".
            bindCardParam.getReportInfo().setChannelCode(getChannelCode());
            allowRegisterWithoutPwd = bindCardParam.isAllowBindRegisterWithoutPwd();
        }
        int scene = BindCardHelper.getBindScene(bindCardParam);
        // Scenes 1 and 7 start with password verification enabled; riskSuccessCallback decides
        // whether it is actually shown.
        needSetPayPwd = scene == 1 || scene == 7;
        PetalUnionOpsBiUtil.reportBindEvent(entranceFrom, buildReportMap());
        reportEvent(20, "bind_union_pay_enter");
    }

    //startActivityForResult的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "onActivityResult requestCode is " + requestCode + ", resultCode is " + resultCode);
        // Request 1116 comes from jumpToSelectAnotherBank; this page forwards the child's result
        // unchanged and closes so the caller sees it.
        if (requestCode == 20304 || requestCode == 1116) {
            //非直接绑卡的入口，返回参数直接返回之前的页面
            setResult(resultCode, data);
            finish();
            return;
        }
        // Result 301 for request 1228 is deliberately ignored; without this return it would fall
        // through to waitUserRetry.
        if (requestCode == 1228 && resultCode == 301) {
            return;
        }
        if (requestCode == 1112) {
            // Result 11 means no bank card; it is mapped to UNP200046 so that showBindCardError
            // uses the no-card description.
            if (resultCode == 11) {
                LogPetalPay.info(TAG, "onActivityResult, result_no_bank_card", false);
                reportEvent(30, "action_bind_union_pay_web_bind_card_no_card");
                showBindCardError("UNP200046", "");
                return;
            }
            // Only a cancel (4) disables retry, so a later timeout after a user cancel goes to
            // waitUserRetry instead of an error dialog.
            retryEnabled = resultCode != 4;
            showProgress(getString(R.string.petalpay_bill_details_loading));
            if (resultCode == RESULT_OK) {
                reportEvent(27, "action_bind_union_pay_web_bind_card_success");
                // On success and on failure alike the server result is queried; only the second
                // argument differs, 3 here and 2 below.
                unionCardPresenter.startQueryBindCardResult(this, 3);
            } else {
                // 只要不是成功情况，就查一把后台结果
                int eventId;
                String eventMsg;
                if (resultCode == 4) {
                    eventId = 29;
                    eventMsg = "action_bind_union_pay_web_bind_card_cancel";
                } else {
                    eventId = 28;
                    eventMsg = "action_bind_union_pay_web_bind_card_fail";
                }
                reportEvent(eventId, eventMsg);
                unionCardPresenter.startQueryBindCardResult(this, 2);
            }
        } else if (requestCode == 76) {
            onVerifyResult(resultCode);
        } else if (requestCode == 1113) {
            // After registration returns, an account that is still not open gets the register
            // dialog again; otherwise fresh account info is loaded before onAccountInfoBound.
            if (!accountManager.isAccountOpen()) {
                guideToNormalRegister(1113);
            } else {
                accountManager.getComingAccountInfo(petalPayAccountInfo -> onAccountInfoReady(petalPayAccountInfo));
            }
        } else if (requestCode == 1114 && resultCode == 301) {
            SafeIntent it = new SafeIntent(data);
            password = it.getStringExtra("collect_pay_pwd");
            onConsentAgreement();
        } else {
            waitUserRetry();
        }
    }


    /**
     * 显示选卡结果刷新
     */
    private void onSelectCardTimeout() {
        cancelProgress();
        if (!retryEnabled) {
            waitUserRetry();
            return;
        }
        showBindCardError("DataEmpty", getString(R.string.petalpay_select_card_type_timeout_tip));
    }

    private void onProcessingTimeout() {
        cancelProgress();
        if (!retryEnabled) {
            waitUserRetry();
            return;
        }
        showBindCardError("processing", getString(R.string.petalpay_select_card_type_timeout_tip));
    }

    /**
     * Only open accounts are checked. A true result means the re-login handling took over, so
     * callers stop without showing their own dialog.
     */
    public boolean needReLogin(String errorCode) {
        if (accountManager.isAccountOpen()) {
            return VerifyAccountServiceModel.getInstance()
                    .reLoginVerify(this, true, errorCode);
        }
        return false;
    }

    /**
     * Only logs the outcome: 4 is cancel, 7 is failure, and any other code is treated as success.
     */
    public void onVerifyResult(int resultCode) {
        String message;
        if (resultCode == 4) {
            message = "onActivityResult verify cancel";
        } else if (resultCode == 7) {
            message = "onActivityResult verify failed";
        } else {
            message = "onActivityResult verify success start refreshCardList ";
        }
        LogPetalPay.info(TAG, message + resultCode, false);
    }

    /**
     * Example: with channelCode "UnionPay", channelCodeSp "X" and cardTypeSp "CR", a "DE" card
     * gives "UnionPay" and a "CR" card gives "X"; an empty channelCodeSp always gives channelCode.
     */
    private String getChannelCode() {
        if (!TextUtils.isEmpty(channelCodeSp) && TextUtils.equals(cardType, cardTypeSp)) {
            return channelCodeSp;
        }
        return channelCode;
    }

    /**
     * Empty by default; bindUnionCard and bindRegister send the receipt number and verify code
     * only when both are non-empty.
     */
    public String getReceiptNo() {
        return "";
    }

    public String getVerifyCode() {
        return "";
    }

    public boolean isUnionChannel() {
        return TextUtils.equals(getChannelCode(), "UnionPay");
    }

    /**
     * Null by default, so no BINDCARD_REWARD_BACK override applies and the promotion bundle is
     * built from null.
     */
    public IBasePromotion getPromotionInfo() {
        return null;
    }

    /**
     * Also receives the age-check failures and environment failures. Each one is reported;
     * verify-code retry codes go to onBindErrorHook without a dialog, and everything else is
     * handled on the UI thread.
     */
    @Override
    public void showWarning(String code, String msg) {
        LogPetalPay.warn(TAG, "showErrorMsg", false);
        PetalUnionOpsBiUtil.reportBindFailed(code, msg, buildReportMap());
        if (UnionPayCode.isVerifyCodeNeedRetry(code, "")) {
            onBindErrorHook(code, msg);
            return;
        }
        UIUtil.runOnUIThread(() -> handleBindResultError(code, msg));
    }

    /**
     * The server chose the card-selection web page; it is launched on the UI thread with data and
     * ysfsn joined into one URL.
     */
    @Override
    public void showWarningJump(String data, String ysfsn) {
        LogPetalPay.info(TAG, "jumpUnionWebView");
        PetalUnionOpsBiUtil.reportBindSuccessExtra(buildReportMap());
        UIUtil.runOnUIThread(
                () -> launchSelectCardWeb(data, ysfsn)
        );
    }

    /**
     * Registers or logs the user in as needed before binding; the result is posted back to the UI
     * thread through postEnvResult.
     */
    private void startEnvInspector() {
        EnvInspector inspector = new EnvInspector();
        inspector.setFlags(192, 8);
        if (bindCardParam != null) {
            inspector.setTransType(bindCardParam.getTransType());
        }
        // 注册或登录成功，则吐司提示后再继续后续操作，失败时也以吐司给出提示
        inspector.addShowTipToLoginMission();
        inspector.start(this, (resultCode, alertType, faultCode, faultDesc)
                -> postEnvResult(resultCode, alertType, faultCode, faultDesc));
    }

    /**
     * The presenter must exist before prepareBindEnv, loadBankAgreement or onConsentAgreement,
     * because each of them calls it.
     */
    @Override
    public void addPresenters() {
        unionCardPresenter = new SelectAndBindUnionCardPresenter();
        addToPresenters(unionCardPresenter);
    }

    /**
     * Signs the agreement ids for the current card type; it returns quietly when the agreement is
     * not loaded yet or has no ids for that type. onBindNext calls this only for the "NetsUnion"
     * channel.
     */
    private void signBankAgreement() {
        if (unionBankAgreement == null) {
            LogPetalPay.warn(TAG, "mBankAgreement is null");
            return;
        }
        int[] agreements = unionBankAgreement.getBankAgreementIds(cardType);
        if (agreements.length == 0) {
            LogPetalPay.warn(TAG, "bank agreements is empty");
            return;
        }
        AgreementManager.getInstance().signAgreement(agreements);
    }

    /**
     * Loads the agreements and the bank list, then with launchType 1 runs the environment
     * inspector under progress before showing account info; other launch types show it at once.
     */
    public void prepareBindEnv() {
        loadBankAgreement();
        unionCardPresenter.loadAllUnionBanks(bankCode);
        if (launchType == 1) {
            showProgress(getString(R.string.petalpay_bill_details_loading));
            startEnvInspector();
        } else {
            showAccountInfo();
        }
    }

    private void postEnvResult(int resultCode, int alertType, String faultCode, String desc) {
        runOnUiThread(() -> handleEnvResult(resultCode, faultCode, desc, alertType));
    }

    /**
     * Result codes 1 and 3 continue, and 4 goes back. Any other code shows a warning whose
     * description is used only when the failing step is 128, otherwise it is left empty.
     */
    private void handleEnvResult(int resultCode, String faultCode, String desc, int alertType) {
        if (resultCode == 1 || resultCode == 3) {
            showAccountInfo();
        } else if (resultCode == 4) {
            onBackPressed();
        } else {
            LogPetalPay.error(TAG, "prepareEnv fail with code: " + faultCode + ", desc: " + desc + ", step: " + alertType);
            showWarning(faultCode,
                    alertType == 128 ? desc : "");
        }
    }

    /**
     * A cached agreement with an empty list triggers a load under progress; otherwise the cached
     * agreement is applied at once through showSelectedAgreement.
     */
    public void loadBankAgreement() {
        UnionBankAgreement agreement = unionCardPresenter.getUnionBankAgreement(bankCode, getChannelCode());
        if (CollectionUtil.isEmpty(agreement.getAgreementList())) {
            showProgress(getString(R.string.petalpay_bill_details_loading));
            unionCardPresenter.loadUnionPayParamInfo(bankCode, getChannelCode());
        } else {
            showSelectedAgreement(agreement);
        }
    }

    public boolean isAccountNotOpen() {
        return !accountManager.isAccountOpen();
    }

    /**
     * Hook reached after environment preparation succeeds, or directly when no inspection is run;
     * the base only logs.
     */
    public void showAccountInfo() {
        LogPetalPay.info(TAG, "showAccountInfo");
    }

    @Override
    public synchronized void showSelectedAgreement(UnionBankAgreement unionBankAgreement) {
        LogPetalPay.info(TAG, "onReturnAgreementInfo.", false);
        // 关闭ProgressDialog
        UIUtil.runOnUIThread(this::cancelProgress);
        // 重新设置协议内容
        if (null != unionBankAgreement && !CollectionUtil.isEmpty(unionBankAgreement.getAgreementList())) {
            this.unionBankAgreement = unionBankAgreement;
            UIUtil.runOnUIThread(this::onAgreementReady);
        }
    }

    /**
     * Entry point for the "next" action. When offline it stops with a toast and waitUserRetry.
     * Otherwise accounts that are not open take the register-and-bind path, and open accounts take
     * the account check followed by the risk check.
     */
    public void onBindNext() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showSafeToast(getString(R.string.petalpay_network_fail));
            waitUserRetry();
            reportEvent(16, "action_bind_card_network_connected_error");
            return;
        }
        if ("NetsUnion".equals(getChannelCode())) {
            signBankAgreement();
        }
        reportEvent(21, "bind_union_pay_next");
        if (!accountManager.isAccountOpen()) {
            startBindFlow();
        } else {
            checkAccountThenBind();
        }
    }

    /**
     * A frozen account that cannot be unfrozen by face gets dialog 1115; every button of that
     * dialog ends with result 2 and onFail "10903". Next the password guide may pause the flow,
     * and only then does the risk check start.
     */
    public void checkAccountThenBind() {
        if (accountManager.isAccountFrozen()
                && PetalPayFaceHelper.notSupportFaceUnFreeze(transType, accountManager.getPetalPayAccountInfo())) {
            reportEvent(33, "action_bind_union_pay_account_frozen");
            showDialogTip(1115, "", getString(R.string.petalpay_common_freeze_tips),
                    getString(R.string.petalpay_common_known));
            return;
        }
        if (needGuidePwdSetting()) {
            return;
        }
        onConsentAgreement();
    }

    /**
     * For accounts that are not open: missing prerequisites lead to the register dialog 1113,
     * otherwise an age check runs before the password step.
     */
    public void startBindFlow() {
        if (needsRegisterFirst()) {
            guideToNormalRegister(1113);
        } else {
            verifyIdentityThenBind(this::checkTransPwdThenBind);
        }
    }

    /**
     * Prefers the account's masked name and ID, and falls back to the subclass inputs when they
     * are empty. callback runs only for an adult result, and errors go to showWarning.
     */
    public void verifyIdentityThenBind(Caller.None callback) {
        String realName = accountManager.getMaskRealNameByAnyWay();
        if (TextUtils.isEmpty(realName)) {
            realName = getRealName();
        }
        String ctfCodeMask = accountManager.getCtfCodeMask();
        String ctfCode = TextUtils.isEmpty(ctfCodeMask) ? getIdCardNo() : ctfCodeMask;
        BindCardCommonModel.checkAgeGroup(this, realName, ctfCode, ageGroupFlag -> onBindRegisterCheck(callback, ageGroupFlag),
                this::showWarning);
    }

    /**
     * Goes straight to the risk check when registration without a password is allowed and there is
     * none, when no pay password exists but one was already collected, or when guiding is
     * disabled; otherwise it opens the password page first.
     */
    private void checkTransPwdThenBind() {
        if (allowRegisterWithoutPwd && !accountManager.isHasPayPwd()) {
            onConsentAgreement();
            return;
        }
        if ((!accountManager.isHasPayPwd() && !StringUtil.isEmpty(password, true)) || !canGuideSetPass()) {
            onConsentAgreement();
            return;
        }
        startPayPasswordActivity("");
    }

    /**
     * Reports the failure, then lets re-login take precedence. Both no-card codes replace the
     * description with the no-card text; CST310037 gets a single-button dialog and other codes a
     * two-button dialog whose positive button selects another bank.
     */
    public void showBindCardError(String errorCode, String errorDesc) {
        PetalUnionOpsBiUtil.reportBindFailWithExtra(errorCode, errorDesc, buildReportMap());
        if (needReLogin(errorCode)) {
            LogPetalPay.info(TAG, "need reLogin");
            return;
        }
        if (TextUtils.equals(errorCode, "UNP200046") || TextUtils.equals(errorCode, "NUP200046")) {
            LogPetalPay.info(TAG, "showErrorResult, errorCode: " + errorCode, false);
            errorDesc = getString(R.string.petalpay_one_click_bind_card_no_card_des);
        }
        if (TextUtils.equals(errorCode, "CST310037")) {
            showDialogTip(2020, getString(R.string.petalpay_one_click_bind_card_no_card_title), errorDesc,
                    getResources().getString(R.string.petalpay_common_known));
        } else {
            showDialogTip(2020, getString(R.string.petalpay_one_click_bind_card_no_card_title), errorDesc,
                    getString(R.string.petalpay_one_click_bind_card_no_card_confirm),
                    getString(R.string.petalpay_one_click_bind_card_back), false, true);
        }
    }

    /**
     * Unlike showWarningJump, the URL and ysfsn go to the web page as separate extras ("url" and
     * "url_body").
     */
    @Override
    public void showCardInfo(String data, String ysfsn) {
        LogPetalPay.info(TAG, "jumpNuccWebView");
        PetalUnionOpsBiUtil.reportBindSuccessExtra(buildReportMap());
        UIUtil.runOnUIThread(
                () -> launchNuccWebActivity(data, ysfsn)
        );
    }

    @Override
    public void onRiskCheckFailure(String errorCode, String errorDesc) {
        LogPetalPay.error(TAG, "riskFailedCallback errorCode=" + errorCode);
        runOnUiThread(() -> dismissAndShowError(errorCode, errorDesc));
    }

    @ReportField
    public LinkedHashMap<String, String> getReportInfo() {
        if (bindCardParam == null) {
            return new LinkedHashMap<>();
        }
        // 拿到基本的上报字段信息
        LinkedHashMap<String, String> map = bindCardParam.getReportInfo().toReportMap();
        // 加入当前类的一些记录
        MapUtil.putOptional(map, "channelCode", getChannelCode());
        MapUtil.putOptional(map, "bankCode", bankCode);
        MapUtil.putOptional(map, "bankName", bankName);
        MapUtil.putOptional(map, "cardType", cardType);
        MapUtil.putOptional(map, "channelPage", channelPage);
        // 返回数据
        return map;
    }

    /**
     * Uses plain put, so keys whose fields are unset map to null; LinkedHashMap keeps the
     * insertion order shown here.
     */
    public LinkedHashMap<String, String> buildReportMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("cardType", cardType);
        map.put("entranceType", entranceType);
        map.put("bankName", bankName);
        map.put("bankCode", bankCode);
        map.put("channelCode", getChannelCode());
        map.put("entrance", channel);
        map.put("channelPage", channelPage);
        return map;
    }

    /**
     * Without a reporter, or for a negative id, the report goes through BusinessBiUtil by event
     * name; otherwise the reporter sends an id-based event carrying getReportData as extras.
     */
    public void reportEvent(int eventId, String eventName) {
        BindCardReporter reporter = bindCardReporter;
        if (reporter == null || eventId < 0) {
            BusinessBiUtil.report(this, getClassName(), eventName, getReportData());
            return;
        }
        BiEvent event = reporter.createEvent(eventId);
        event.setExtraData(getReportData());
        bindCardReporter.reportEvent(event);
    }

    @Override
    public LinkedHashMap<String, String> getReportData() {
        LinkedHashMap<String, String> globalMap = ReportDataUtil.getBusinessReportData(channel, channelPage,
                this.transactionId, getChannelCode(), bankCode, cardType);
        BindCardReporter reporter = bindCardReporter;
        if (reporter != null) {
            LinkedHashMap<String, String> localMap = reporter.buildReportParams();
            localMap.putAll(globalMap);
            return localMap;
        }
        return globalMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogPetalPay.info(TAG, "onSaveInstanceState", false);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (unionCardPresenter != null) {
            unionCardPresenter.releaseHandler();
        }
        EventBus.getDefault().unregister(this);
        if (!isChangingConfigurations() && controllerOwner) {
            BindCardHelper.clearCache(this);
        }
        if (bindCardParam != null) {
            bindCardParam.getReportInfo().setChannelCode("");
        }
        super.onDestroy();
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bindCardViewHolder != null) {
            bindCardViewHolder.setActivity(this);
        }
    }

    @Override
    public void onAlertDialogKeyBack(int what) {
        super.onAlertDialogKeyBack(what);
        onDialogCall(what);
        if (what == 1113) {
            setResult(4);
            if (controllerOwner && bindController != null) {
                bindController.onCancel("10301");
            }
            finish();
        } else if (what == 1115) {
            setResult(2);
            if (controllerOwner && bindController != null) {
                bindController.onFail("10903", getString(R.string.petalpay_common_freeze_tips));
            }
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        super.onAlertDialogNegativeClick(what);
        onDialogCall(what);
        if (what == 1113) {
            setResult(4);
            if (controllerOwner && bindController != null) {
                bindController.onCancel("10301");
            }
            finish();
        } else if (what == 1115) {
            setResult(2);
            if (controllerOwner && bindController != null) {
                bindController.onFail("10903", getString(R.string.petalpay_common_freeze_tips));
            }
            finish();
        } else if (what == 1114) {
            reportEvent(32, "action_bind_union_pay_setting_collect_pwd_cancel");
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        if (what == 2020) {
            jumpToSelectAnotherBank();
            return;
        }

        onDialogCall(what);
        if (what == 1113) {
            // 跳转开户界面
            startRegisterAccount(what);
        } else if (what == 1114) {
            // 跳转设置交易密码界面
            startPayPasswordActivity("");
        } else if (what == 1115) {
            // 账号冻结，返回
            setResult(2);
            if (controllerOwner && bindController != null) {
                bindController.onFail("10903", getString(R.string.petalpay_common_freeze_tips));
            }
            finish();
        }
    }

    /**
     * 银联一键绑卡成功的结果。
     *
     * @param accountPay     数据
     * @param isRegisterMode 是否是开户绑卡
     */
    @Override
    public void onBindSuccess(BindUnionPayBankCardResultResponse accountPay, String type, boolean isRegisterMode) {
        LogPetalPay.info(TAG, "bindCardResultSuccess. isRegisterMode is " + isRegisterMode);
        if (isRegisterMode) {
            String entrance = isUnionChannel() ? "one_click_union_bind_register"
                    : "one_click_nets_bind_register";
            RegisterReportUtil.reportEntrance(entrance, channel);
        }
        // 同步更新卡列表发送广播
        PetalPayCardUtil.sendRefreshCombinationCardBroadcast(getContext());
        reportEvent(62, "bind_union_pay_success");
        // 开户绑卡情形，判断是否需要回流
        if (isRegisterMode) {
            accountManager.getComingAccountInfo(petalPayAccountInfo -> routeBindResult(accountPay, petalPayAccountInfo));
        } else {
            runBindResultOnUi(accountPay);
        }
    }

    /**
     * An account under EDD disposal gets that dialog first. Cashier and red-package entrances skip
     * the nine-essence check, and all other entrances run it before the result is delivered.
     */
    private void routeBindResult(BindUnionPayBankCardResultResponse response, PetalPayAccountInfo petalPayAccountInfo) {
        if (PetalPayAccountManager.getInstance(this).isInEddDisposal()) {
            EDDDialogManager.getInstance().showEddDialogByScene(this, bindCardParam,
                    () -> handleBindResponse(response));
            return;
        }
        if (TextUtils.equals("cashier", entranceType)
                || TextUtils.equals("petalpay_redpackage", entranceType)) {
            runBindResultOnUi(response);
            return;
        }
        showNineEssenceThen(() -> onNineEssenceChecked(response));
    }

    private void handleBindResponse(BindUnionPayBankCardResultResponse response) {
        runBindResultOnUi(response);
    }

    private void onNineEssenceChecked(BindUnionPayBankCardResultResponse response) {
        runBindResultOnUi(response);
    }

    /**
     * All three callbacks run next, so whether the user fills, cancels or is not asked, the bind
     * result is still delivered.
     */
    private void showNineEssenceThen(Runnable next) {
        cancelProgress();
        NineEssenceManager.getInstance().setChannel("WALLET_APP_compliance");
        NineEssenceManager.getInstance().setChannelPage("APP_214_compliance");
        NineEssenceDialogParam dialogParam = new NineEssenceDialogParam();
        dialogParam.setTitle(getString(R.string.petalpay_promotion_result));
        dialogParam.setBusinessType("oneClickBindRegister");
        dialogParam.setNeedRetainDialog(true);
        dialogParam.setCancelDesc(R.string.petalpay_nine_essence_fill_later);
        NineEssenceManager.getInstance().checkFillNineEssence(this, dialogParam,
                new NineEssenceManager.PaymentAccountNineEssenceCallback() {
                    @Override
                    public void onNoGuide() {
                        next.run();
                    }

                    @Override
                    public void onFillSuccess() {
                        next.run();
                    }

                    @Override
                    public void onCancel() {
                        next.run();
                    }
                });
    }

    private void runBindResultOnUi(BindUnionPayBankCardResultResponse response) {
        UIUtil.runOnUIThread(() -> finishWithBindResult(response));
    }

    /**
     * With a controller it builds the card, sets the result and reports onSuccess(4, card), then
     * stays open when the param asks to hold the activity; otherwise it flags the holder's dialog
     * as showing and finishes. Without a controller it cancels progress, sets the result and
     * finishes.
     */
    private void finishWithBindResult(BindUnionPayBankCardResultResponse response) {
        if (bindController != null) {
            LogPetalPay.info(TAG, "has controller");
            PetalBankCard card = buildPetalBankCard(response);
            setBackResult(response);
            bindController.onSuccess(4, card);
            if (bindCardParam.isHoldActivityOnFinish()) {
                return;
            }
            bindCardViewHolder.setDialogShowing(true);
        } else {
            cancelProgress();
            setBackResult(response);
        }
        finish();
    }

    /**
     * Reports event 65, then cancels progress and shows the bind error on the UI thread.
     */
    @Override
    public void onBindFailure(String errorCode, String errorDesc) {
        reportEvent(65, "bind_union_pay_fail");
        LogPetalPay.info(TAG, "bindCardResultFailed");
        UIUtil.runOnUIThread(() -> dismissAndShowBindError(errorCode, errorDesc));
    }

    /**
     * getBindMobileNo feeds the risk check and the bind request, while getMobileNo feeds
     * bindRegister and the intents for registration and the password page.
     */
    public abstract String getBindMobileNo();

    public abstract String getRealName();

    public abstract String getIdCardNo();

    public abstract String getMobileNo();

    /**
     * tempToken comes from the face upload, or is "" when no face check ran. Fresh device risk
     * info is built, then the same extended info used by the risk check is copied in.
     */
    public void bindUnionCard(String tempToken) {
        LogPetalPay.info(TAG, "bindUnionCard", false);
        BindUnionPayBankCardRequest bindUnionPayBankCardRequest = new BindUnionPayBankCardRequest();
        bindUnionPayBankCardRequest.setBankCode(bankCode);
        bindUnionPayBankCardRequest.setCardType(cardType);
        bindUnionPayBankCardRequest.setTemporaryToken(tempToken);
        bindUnionPayBankCardRequest.setChannelCode(getChannelCode());
        bindUnionPayBankCardRequest.setChannelPage(channelPage);
        bindUnionPayBankCardRequest.setChannel(channel);
        bindUnionPayBankCardRequest.setMercOrderNo(mercOrderNo);
        bindUnionPayBankCardRequest.setTransType(transType);
        BindRiskControlInfo riskControlInfo = new BindRiskControlInfo().buildRiskControlInfo();
        riskControlInfo.setRiskExtInfo(buildRiskInfo().getRiskExtInfo());
        bindUnionPayBankCardRequest.setRiskControlInfo(riskControlInfo);
        bindUnionPayBankCardRequest.setTransactionId(transactionId);
        String verifyCode = getVerifyCode();
        String receiptNo = getReceiptNo();
        if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(receiptNo)) {
            bindUnionPayBankCardRequest.setReceiptNo(receiptNo);
            bindUnionPayBankCardRequest.setVerifyCode(verifyCode);
        }
        String mobileNo = getBindMobileNo();
        if (isMobileNoRequired() && !TextUtils.isEmpty(mobileNo) && !mobileNo.contains("*")) {
            LogPetalPay.info(TAG, "bindUnionCard mobileNo length : " + mobileNo.length(), false);
            bindUnionPayBankCardRequest.setMobileNo(mobileNo);
        }

        // 营销码相关设置
        if (bindCardParam != null) {
            bindUnionPayBankCardRequest.setAwardIds(bindCardParam.getAwardIds());
            bindUnionPayBankCardRequest.setActivityCode(bindCardParam.getActivityCode());
        }
        IBasePromotion promotion = getPromotionInfo();
        // Applied after the param's activity code, so a BINDCARD_REWARD_BACK promotion number
        // replaces it. Example: param code "A1" plus such a promotion "P9" sends "P9".
        if (promotion instanceof PromotionInfo && TextUtils.equals(((PromotionInfo) promotion).getActivityType(), "BINDCARD_REWARD_BACK")) {
            bindUnionPayBankCardRequest.setActivityCode(promotion.getPromotionNo());
        }
        //正常的绑卡请求
        unionCardPresenter.bindUnionCard(bindUnionPayBankCardRequest);
    }

    /**
     * 生物校验结果回调
     */
    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent verifyEvent) {
        // After the password or biometric check passes, the card is bound without a face token.
        super.collectOrVerifySuccess(verifyEvent);
        bindUnionCard("");
    }

    @Override
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent event) {
        // Cancelling verification only removes progress; the flow then waits for the user to press
        // next again.
        super.cancelCollectOrVerify(event);
        runOnUiThread(this::cancelProgress);

    }

    @Override
    public void forgetPassClickResult(boolean clicked) {
        super.forgetPassClickResult(clicked);
        runOnUiThread(this::cancelProgress);
    }

    @Override
    @ReportEvent(event = "action_bind_union_pay_risk_check")
    public void riskSuccessCallback(final boolean aliveVerifyFlag, final int twoStepVerifyTimes) {
        LogPetalPay.info(TAG, "riskSuccessCallback.");
        if (isAccountNotOpen()) {
            if (!aliveVerifyFlag) {
                bindRegister(null);
            } else {
                runOnUiThread(() -> {
                    cancelProgress();
                    verifyTimes = twoStepVerifyTimes;
                    startAliveFace();
                });
            }
        } else {
            // Without a bind param, password verification is required by default.
            boolean needVerifyPwd = bindCardParam != null ? bindCardParam.isNeedVerifyPwd() : true;
            // The compound assignment also updates the field. Example: scene 1 with no face, an
            // existing pay password and needVerifyPwd true gives true and opens verification; if a
            // face is required it becomes false.
            boolean showVerifyPwd = needSetPayPwd &= !aliveVerifyFlag && accountManager.isHasPayPwd() && needVerifyPwd;
            if (!aliveVerifyFlag) {
                if (showVerifyPwd) {
                    showVerifyActivity(false, true, transType, "",
                            MoreVerifyMethodPresenter.createBindCardMoreMethodBundle(), "");
                } else {
                    bindUnionCard("");
                }
            } else {
                runOnUiThread(() -> {
                    cancelProgress();
                    verifyTimes = twoStepVerifyTimes;
                    startAliveFace();
                });
            }
        }
        // Records the face attempt count for this event, or "0" when no face check was requested.
        postOnce("actionNum", aliveVerifyFlag ? "" + twoStepVerifyTimes : "0");
    }

    /**
     * Register-and-bind request. faceInfo is null when no face was required; otherwise the bizNo
     * or the raw face data is attached, depending on how the face was detected.
     */
    public void bindRegister(GarraDorFaceInfo faceInfo) {
        LogPetalPay.info(TAG, "bindRegister", false);
        OneClickBindRegisterRequest oneClickBindRegisterRequest = new OneClickBindRegisterRequest();
        oneClickBindRegisterRequest.setBankCode(bankCode);
        oneClickBindRegisterRequest.setCardType(cardType);
        oneClickBindRegisterRequest.setChannelCode(getChannelCode());
        oneClickBindRegisterRequest.setChannelPage(channelPage);
        oneClickBindRegisterRequest.setChannel(channel);
        oneClickBindRegisterRequest.setMercOrderNo(mercOrderNo);
        oneClickBindRegisterRequest.setTransType(transType);
        oneClickBindRegisterRequest.setTransactionId(transactionId);
        oneClickBindRegisterRequest.setRiskControlInfo(new BindRiskControlInfo().buildRiskControlInfo());
        if (faceInfo != null) {
            if (faceInfo.isMegviiDetect()) {
                // 旷视人脸采集
                oneClickBindRegisterRequest.setBizNo(faceInfo.getBizNo());
            } else {
                oneClickBindRegisterRequest.setAliveInfo(faceInfo.getFaceData());
            }
        }
        // 支付密码
        if (!TextUtils.isEmpty(password)) {
            oneClickBindRegisterRequest.setTransPwd(PetalPayAegisAESUtil.descryptAegisPersistent(password));
        }
        // 姓名
        if (!accountManager.hasRealNameByAnyWay()) {
            oneClickBindRegisterRequest.setRealName(getRealName());
            oneClickBindRegisterRequest.setCtfCode(getIdCardNo());
        }
        String mobileNo = getMobileNo();
        if (isMobileNoRequired() && !TextUtils.isEmpty(mobileNo) && !mobileNo.contains("*")) {
            LogPetalPay.info(TAG, "bindRegister mobileNo length : " + mobileNo.length(), false);
            oneClickBindRegisterRequest.setMobileNo(mobileNo);
        }
        // 短信验证码
        String verifyCode = getVerifyCode();
        String receiptNo = getReceiptNo();
        if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(receiptNo)) {
            oneClickBindRegisterRequest.setReceiptNo(receiptNo);
            oneClickBindRegisterRequest.setVerifyCode(verifyCode);
        }
        // 营销码相关设置
        if (bindCardParam != null) {
            oneClickBindRegisterRequest.setAwardIds(bindCardParam.getAwardIds());
            oneClickBindRegisterRequest.setActivityCode(bindCardParam.getActivityCode());
        }
        IBasePromotion promotion = getPromotionInfo();
        if (promotion instanceof PromotionInfo && TextUtils.equals(((PromotionInfo) promotion).getActivityType(), "BINDCARD_REWARD_BACK")) {
            oneClickBindRegisterRequest.setActivityCode(promotion.getPromotionNo());
        }
        unionCardPresenter.bindRegister(oneClickBindRegisterRequest);
    }

    @Override
    public void guidePwdResult(int resultCode) {
        super.guidePwdResult(resultCode);
        LogPetalPay.info(TAG, "set pay pwd result code = " + resultCode, false);
        if (resultCode == 1) {
            LogPetalPay.info(TAG, "set pay pwd successful.", false);
            needSetPayPwd = false;
            BankCardOpsBiUtil.reportStartOtpSend("" + resultCode);
            onGuidePwdSetSuccess();
            return;
        }
        if (resultCode == 2 || resultCode == 3) {
            BankCardOpsBiUtil.reportStartOtpSend("" + resultCode,
                    resultCode == 2 ? "pwd set failed" : "cancel set pwd");
            LogPetalPay.info(TAG, "set pay pwd failed. finish activity.", false);
            onBindCardLeave();
            finish();
        }
    }

    public void onGuidePwdSetSuccess() {
        LogPetalPay.info(TAG, "onGuideSetPwdSuccess");
    }

    /**
     * Reports leaving and sets result 4 with controller cancel "10500", but does not finish;
     * callers finish afterwards.
     */
    public void onBindCardLeave() {
        reportEvent(23, "bind_union_pay_leave");
        PetalUnionOpsBiUtil.reportBindCancel();
        setResult(4);
        if (controllerOwner && bindController != null) {
            bindController.onCancel("10500");
        }
    }

    public void onAccountInfoBound() {
    }

    /**
     * Example: a verifyTimes of 0 or 5 becomes 3, while 2 stays 2. For accounts that are not open
     * the face is only collected and handed to bindRegister; otherwise the upload result goes to
     * onFaceUploadResult.
     */
    public void startAliveFace() {
        LogPetalPay.info(TAG, "startAliveFace verifyTimes = " + verifyTimes, false);
        reportEvent(22, "bind_union_pay_skip_face");
        // 刷脸次数仅支持1-3次
        if (verifyTimes > 3 || verifyTimes < 1) {
            verifyTimes = 3;
        }
        PetalPayFaceParameter.FaceBeanBuilder faceBuilder = new PetalPayFaceParameter.FaceBeanBuilder()
                .setTranType("UNION_PAY_BIND")
                .setActionNum(verifyTimes)
                .setFaceChannel("One_Click_Bind_Union")
                .setReportData(makeTraceReportData());
        if (isAccountNotOpen()) {
            faceBuilder.setJustCollectFaceData(true);
        }
        final PetalPayFaceParameter faceParameter = faceBuilder.build();
        PetalPayFaceHelper.startFaceLive(this, new PetalPayFaceCallBack() {
            @Override
            public void callBackFaceUpload(PetalPayFaceModel model) {
                LogPetalPay.info(TAG, "callBackFaceUpload");
                onFaceUploadResult(model);
            }

            @Override
            public void callBackCancel() {
                waitUserRetry();
            }

            @Override
            public void callBackFaceInfo(GarraDorFaceInfo garraDorFaceInfo) {
                // Collected face data is used only when the parameter asked for collection;
                // otherwise binding waits for callBackFaceUpload.
                if (faceParameter.isJustCollectFaceData()) {
                    bindRegister(garraDorFaceInfo);
                }
            }

            @Override
            public void callBackFaceDetectFinish() {
                showProgress(getString(R.string.petalpay_bill_details_loading));
            }
        }, faceParameter);
    }

    /**
     * Status 0 binds with the returned temporary token; any other status shows the failure on the
     * UI thread.
     */
    public void onFaceUploadResult(final PetalPayFaceModel model) {
        LogPetalPay.info(TAG, "dealFaceUploadResult start.", false);
        if (model.getStatus() == 0) {
            bindUnionCard(model.getTemporaryToken());
        } else {
            runOnUiThread(() -> showFaceFailure(model));
        }
    }

    /**
     * Re-login takes precedence; otherwise dialog 1017 shows the face error and is forwarded to
     * onRetryDialog when dismissed.
     */
    private void showFaceFailure(PetalPayFaceModel model) {
        cancelProgress();
        reportEvent(25, "bind_union_pay_face_failed");
        if (needReLogin(model.getErrorCode())) {
            LogPetalPay.warn(TAG, "startAssignUnion userLoginCheck code is " + model.getErrorCode(), false);
            return;
        }
        showDialogTip(1017, "", model.getErrorDesc(), getString(R.string.petalpay_common_known),
                "", false);
    }

    private void onBindRegisterCheck(Caller.None callback, Integer ageGroupFlag) {
        // Compares the string form, so a null flag becomes "null" and, like any value other than
        // 0, goes to the register dialog.
        boolean isBindRegister = "0".equals(String.valueOf(ageGroupFlag));
        if (isBindRegister) {
            LogPetalPay.info(TAG, "is major bind register");
            callback.onCall();
        } else {
            LogPetalPay.info(TAG, "is child bind register");
            guideToNormalRegister(1113);
        }
    }

    private void dismissAndShowBindError(String errorCode, String errorDesc) {
        cancelProgress();
        showBindCardError(errorCode, errorDesc);
    }

    /**
     * CST210010 carries the allowed face attempts in desc and restarts the face flow, and
     * startAliveFace clamps the parsed count into 1..3. CST340001 re-collects the password. Any
     * other code shows dialog 2021, using a system-error text when desc is empty.
     */
    private void handleBindResultError(String errorCode, String desc) {
        cancelProgress();
        if (TextUtils.equals(errorCode, "CST210010")) {
            verifyTimes = StringUtil.parseInt(desc);
            startAliveFace();
            return;
        }
        if (needReLogin(errorCode)) {
            LogPetalPay.info(TAG, "user need login");
            return;
        }
        if (TextUtils.equals(errorCode, "CST340001")) {
            password = "";
            startPayPasswordActivity(desc);
            return;
        }
        showDialogTip(2021, "",
                TextUtils.isEmpty(desc) ? getString(R.string.petalpay_common_system_error) : desc,
                getString(R.string.petalpay_common_known), "", false);
    }

    /**
     * Opens the bind web page as request 1112; onActivityResult then queries the server result.
     */
    private void launchNuccWebActivity(String data, String ysfsn) {
        cancelProgress();
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.putExtra("url", data);
        safeIntent.putExtra("url_body", ysfsn);
        safeIntent.putExtra("bind_card_scene", BindCardHelper.getBindScene(bindCardParam));
        safeIntent.putExtra("bind_card_request_key", bindRequestKey);
        Bundle extras = PromotionHelper.buildPromotionBundle(getPromotionInfo(), (BankPromotionResult) null);
        safeIntent.putExtras(extras);
        safeIntent.setClass(this, PetalNuccWebActivity.class);
        SafeStartActivityUtil.startActivityForResult(this, safeIntent, 1112);
    }

    /**
     * The loaded account info is not used; the hook only signals that the account data has been
     * refreshed.
     */
    private void onAccountInfoReady(PetalPayAccountInfo petalPayAccountInfo) {
        onAccountInfoBound();
    }

    public PetalBankCard buildPetalBankCard(BindUnionPayBankCardResultResponse accountPay) {
        PetalBankCard card = new PetalBankCard();
        card.setCardNo(accountPay.getAccountNoMask());
        card.setBankCode(accountPay.getBankCode());
        card.setCardType(accountPay.getCardType());
        card.setCardNoHash(accountPay.getAccountNoHash());
        card.setBankName(accountPay.getBankName());
        String backToken = accountPay.getTemporaryToken();
        // Falls back to the tempToken field when the response carries no token.
        backToken = TextUtils.isEmpty(backToken) ? tempToken : backToken;
        card.setTempToken(backToken);
        card.setChannelCode(getChannelCode());
        if (bindCardParam != null) {
            card.setActivityCode(bindCardParam.getActivityCode());
            card.setAwardIds(bindCardParam.getAwardIds());
        }
        card.setPromotionBasicInfo(accountPay.getPromotionBasicInfo());
        return card;
    }

    /**
     * A response token is encrypted before being returned, and encryptedTempToken is used when the
     * response has none. Cashier entries get result 1 and all others 10000; a null response still
     * sets that code with an empty intent.
     */
    public void setBackResult(BindUnionPayBankCardResultResponse accountPay) {
        PetalUnionOpsBiUtil.reportBindSuccess(buildReportMap());
        Intent intent = new SafeIntent(null);
        if (accountPay != null) {
            Bundle bundle = new Bundle();
            bundle.putString("cardNum", accountPay.getAccountNoMask());
            bundle.putString("bankCode", accountPay.getBankCode());
            bundle.putString("cardType", accountPay.getCardType());
            String backToken = accountPay.getTemporaryToken();
            backToken = TextUtils.isEmpty(backToken)
                    ? encryptedTempToken : PetalPayAegisAESUtil.encryptAegisPersistent(backToken);
            bundle.putString("tempToken", backToken);
            bundle.putString("channelCode", getChannelCode());
            intent.putExtras(bundle);
        } else {
            LogPetalPay.error(TAG, "backResultSuccess response is null.");
        }

        setResult(TextUtils.equals("cashier", entranceType) ? 1 : 10000
                , intent);
    }

    private void launchSelectCardWeb(String data, String ysfsn) {
        cancelProgress();
        // Example: data "p?a=1" with ysfsn "abc" gives "p?a=1&ysfsn=abc", so data must already
        // contain a query.
        String url = data + "&ysfsn=" + ysfsn;
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setAction("PetalPaySelectCardTypeActivity.union.pay");
        safeIntent.putExtra("url", url);
        safeIntent.putExtra("bind_card_scene", BindCardHelper.getBindScene(bindCardParam));
        safeIntent.putExtra("bind_card_request_key", bindRequestKey);
        Bundle extras = PromotionHelper.buildPromotionBundle(getPromotionInfo(), (BankPromotionResult) null);
        safeIntent.putExtras(extras);
        safeIntent.setClass(this, PetalNuccWebActivity.class);
        SafeStartActivityUtil.startActivityForResult(this, safeIntent, 1112);
    }

    private void dismissAndShowError(String errorCode, String errorDesc) {
        cancelProgress();
        showBindFailDialog(errorCode, errorDesc);
    }

    /**
     * Unlike showBindCardError there is no no-card mapping, and the dialog is always the
     * single-button 2021.
     */
    private void showBindFailDialog(String errorCode, String errorDesc) {
        PetalUnionOpsBiUtil.reportBindFailWithExtra(errorCode, errorDesc, buildReportMap());
        if (needReLogin(errorCode)) {
            LogPetalPay.info(TAG, "need reLogin");
            return;
        }
        showDialogTip(2021, "", errorDesc, getString(R.string.petalpay_common_known), "",
                false);
    }

    public void jumpToSelectAnotherBank() {
        // When the bind card page opened this flow it is still underneath, so this page flags its
        // progress and finishes to reveal it; otherwise that page is launched as 1116 and its
        // result is passed back.
        if (bindCardParam != null && TextUtils.equals(bindCardParam.getFirstShowPage(),
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity")) {
            LogPetalPay.info(TAG, "jumpSelectAnotherBank, bind card page exist.");
            bindCardViewHolder.setProgressShowing(true);
            finish();
            return;
        }
        LogPetalPay.info(TAG, "jumpSelectAnotherBank");
        BindCardHelper.launchBindCardActivity(this, bindRequestKey, 1116, false, false);
    }
}
