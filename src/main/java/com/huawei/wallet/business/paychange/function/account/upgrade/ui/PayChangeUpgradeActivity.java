/*
 * Runs the screen that upgrades an existing change account through ID-image capture, an SMS
 * one-time password and a server upgrade call. On creation it reads the bank id and entry source
 * from the launching intent and builds a presenter. In card-entry mode it also shows an address,
 * company and job form, prefilled from cached account data and from a server user-info query. The
 * OCR result intent carries the upgrade payload: it is first sent to request an SMS code, and then
 * the returned code id and the typed password are submitted with it through the presenter. Each
 * outcome is posted as a Message to a main-looper handler, which switches the page between the
 * form, a network-failure view, a result view and a failure-reason list, and sets the result the
 * caller receives.
 */
package com.huawei.wallet.business.paychange.function.account.upgrade.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.constant.PayChangeCommonConstant;
import com.huawei.wallet.business.financialcommon.api.eventbus.ConvCardChangeEvent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.module.AddressInfo;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.base.util.DialogDismissCallback;
import com.huawei.wallet.business.paychange.base.util.JumpCountDown;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeErrorCodeUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpCodeInputComplete;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpVerifyComplete;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpVerifyResultCallback;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.base.view.resultview.ResultThreeSectionView;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinAccountUserInfoQueryResponse;
import com.huawei.wallet.business.paychange.function.account.create.ui.OccupationActivity;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.account.manage.util.PayChangeSelectAddressUtil;
import com.huawei.wallet.business.paychange.function.account.upgrade.adapter.UpgradeFailReasonAdapter;
import com.huawei.wallet.business.paychange.function.account.upgrade.presenter.IPayChangeUpgradePresenter;
import com.huawei.wallet.business.paychange.function.account.upgrade.presenter.PayChangeUpgradePresenterImpl;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.model.BankAccountModel;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportUtil;
import com.huawei.wallet.business.paychange.function.util.OpenBankAddressUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.selectadress.view.SelectAddressView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 升级产品账户界面
 */
public class PayChangeUpgradeActivity extends CoinMultiCommonBaseActivity implements IUpgradeView,
        OtpCodeInputComplete, OtpVerifyComplete, DialogDismissCallback, View.OnClickListener,
        SelectAddressView.OnHuaweiCardAddressSelectListener {
    // 升级銀行卡成功
    public static final int MSG_UPGRADE_SUCCESS = 3001;

    // 升级银行卡失败
    public static final int MSG_UPGRADE_FAILED = 3002;

    // OTP验证错误
    public static final int MSG_OTP_FAILED = 602;

    // 通知显示OTP dialog
    public static final int MSG_SHOW_OTP = 601;

    /**
     * 返回码，标识升级成功
     */
    public static final int RESULT_SUCCESS = 3009;

    /**
     * 返回码，标识取消
     */
    public static final int RESULT_CANCELED = 3011;

    /**
     * Request code used to start the ID-image OCR page; onActivityResult routes its result codes
     * 200 (uploaded) and 501 (cancelled).
     */
    public static final int REQUEST_CODE_EID_IMAGE = 100;

    /**
     * Shortest address text, in characters, that the text watcher, enableSubmitBtn and
     * checkAddress accept; for example, "12345" (5 chars) shows the length error and keeps Next
     * disabled.
     */
    public static final int MIN_ADDRESS_LENGTH = 6;

    /**
     * Shortest company name the company watcher and enableSubmitBtn accept; 3 characters shows the
     * error, 4 passes.
     */
    public static final int MIN_COMPANY_NAME_LENGTH = 4;

    public static final String LOG_TAG = "PayChangeUpgradeActivity";

    /**
     * Intent extra key holding the EidInfoBean that supplies the bank id, and outside card-entry
     * mode also the phone and name.
     */
    public static final String UPGRADE_PARAMS_EXTRA = "upgradeBundleParams";

    public static final String UPGRADE_MOBILE_NO_EXTRA = "upgradeBundleMobileNo";

    public static final String SUGGESTION_EXTRA = "suggestion";

    public static final String CAUSE_EXTRA = "cause";

    public static final String ERROR_CODE_EXTRA = "errorCode";

    /**
     * Request code for the occupation picker; only a result code of 200 with extras updates jobNo
     * and the job label.
     */
    public static final int REQUEST_CODE_JOB = 308;

    public static final int REQUEST_CODE_SPARE = 1214;

    /**
     * Company name field of the card-entry form; its text is encrypted into the OCR bundle by
     * prepareForUpgrade.
     */
    public ClearEditTextWithLine companyInput;


    /**
     * Three-part failure view (title, cause, suggestion) filled by showUpgradeFailed when the
     * failure bundle carries every key.
     */
    public ResultThreeSectionView resultSection;
    /**
     * 手机号码
     */
    public String mobileNo;


    /**
     * Countdown on the success page; kept so onDestroy and the done button can cancel it.
     */
    public JumpCountDown jumpCountDown;


    public LinearLayout resultPageLayout;

    /**
     * OCR 结果Intent
     */
    public Intent ocrResultIntent;

    public IPayChangeUpgradePresenter presenter;

    /**
     * Callback from the OTP dialog, saved in submitOtp so showErrorDialog can hand server errors
     * back to the dialog.
     */
    public OtpVerifyResultCallback otpResultCallback;

    /**
     * True when the entry source opens the card-financial flow; it selects the form-based path in
     * initView, onActivityResult and initData.
     */
    public Boolean comeFromHuaweiCard;

    public HwButton imageUploadButton;

    public String bankId11;

    public HwButton nextButton;

    // 账户姓名
    public String userName;

    /**
     * Occupation code chosen in the picker or loaded from user info; enableSubmitBtn requires it
     * to be non-blank.
     */
    public String jobNo;
    public HwErrorTipTextLayout companyErrorLayout;
    public View networkFailLayout;
    public View upgradeResultLayout;
    public View tipsLayout;
    public View manageMoneyLayout;
    public ImageView resultImage;
    public TextView resultText;
    public TextView resultDescText;
    public View guideLayout;
    public ListView failReasonList;
    public AccountInfo userInfo;
    /**
     * Code id of the current SMS code, set by showMessage and overridden in submitOtp when the
     * dialog supplies a non-empty one.
     */
    public String codeId;
    public HwTextView jobText;
    public HwTextView realNameText;
    public HwTextView idCardNumberText;
    public ClearEditTextWithLine addressInput;
    public HwTextView manageMoneyAddressText;
    /**
     * Address codes and names start as empty strings, so enableSubmitBtn keeps Next disabled until
     * an address is chosen in the dialog or restored from user info.
     */
    public String cityCode = "";
    public String districtCode = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public HwErrorTipTextLayout addressErrorLayout;
    public String provinceCode = "";

    /**
     * Address picker dialog, created lazily on the first tap and reused so a later tap can reopen
     * it at the last selection.
     */
    public SelectAddressView selectAddressView;

    /**
     * Delivers upgrade messages on the main thread; it holds the activity only weakly, so a
     * message that arrives after the activity is collected is dropped instead of keeping the
     * screen alive.
     */
    public static class UpgradeHandler extends Handler {

        public final WeakReference<PayChangeUpgradeActivity> activityRef;

        public UpgradeHandler(PayChangeUpgradeActivity mActivity) {
            // Bound to the main looper so handleUpgradeMessage can touch views even when the
            // message was sent from a background callback.
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            PayChangeUpgradeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.handleUpgradeMessage(msg);
        }
    }

    /**
     * One handler per activity; onDestroy clears its pending messages.
     */
    public final UpgradeHandler upgradeHandler = new UpgradeHandler(this);

    /**
     * Set only in card-entry mode when the OCR page returns 200, and cleared when it returns 501;
     * enableSubmitBtn checks it first.
     */
    public boolean eidImageUploaded;

    /**
     * Opens the one-time-password dialog with the bank id, the upgrade OTP type, the phone number
     * and the current code id; the dialog reports code entry, verification and dismissal back to
     * this activity.
     */
    private void showOtpDialog() {
        SafeBundle bundle = new SafeBundle();
        bundle.W0("BankIdentity", bankId11);
        bundle.W0("OneTimePasswordType", CoinConstants.OtpType.UPGRADE_ACCOUNT.value);
        bundle.W0("MobileNumber", mobileNo);
        bundle.W0("codeIdentity", codeId);
        PaychangeOtpDialog otpDialog = PaychangeOtpDialog.newInstance(bundle.i());
        otpDialog.setOtpInputCompleteCallback(this);
        otpDialog.setVerifyCompleteCallback(this);
        otpDialog.setDismissCallback(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(4099);
        // commitAllowingStateLoss lets the dialog be added even if the activity state was already
        // saved, since this runs from a handler message that may arrive late.
        transaction.add(otpDialog, "OtpDialog").commitAllowingStateLoss();
    }

    /**
     * Shows or hides the tips section and the manage-money form together; null checks guard calls
     * that come before initView has found them.
     */
    private void setSectionVisibility(int tipVisibility, int addressVisibility) {
        if (this.tipsLayout != null) {
            this.tipsLayout.setVisibility(tipVisibility);
        }
        if (this.manageMoneyLayout != null) {
            this.manageMoneyLayout.setVisibility(addressVisibility);
        }
    }

    @Override
    public void onCodeEntered(String otpValue, String accountIdentity, String s1, String s2) {
        LogPayChange.logWarn(LOG_TAG, "onOtpCodeInputComplete", false);
    }

    @Override
    public void submitOtp(String otpValue, String codeId, OtpVerifyResultCallback otpVerifyResultCallback) {
        if (!TextUtils.isEmpty(codeId)) {
            this.codeId = codeId;
        }
        if (TextUtils.isEmpty(otpValue)) {
            LogPayChange.logWarn(LOG_TAG, "onOtpCodeInputComplete otpValue is  NULL :", false);
            return;
        }
        if (TextUtils.isEmpty(this.codeId)) {
            LogPayChange.logWarn(LOG_TAG, "onOtpCodeInputComplete  codeId  is  NULL :", false);
            return;
        }
        if (ocrResultIntent == null) {
            LogPayChange.logWarn(LOG_TAG, "onOtpCodeInputComplete   getIntent is  NULL :", false);
            return;
        }
        presenter.submitUpgrade(ocrResultIntent, otpValue, this.codeId);
        // Kept so showErrorDialog can later return a server error to this dialog.
        this.otpResultCallback = otpVerifyResultCallback;
    }

    @Override
    public void onVerifyResponse(OtpVerifyResponse otpVerifyResponse) {
        LogPayChange.logWarn(LOG_TAG, "onOtpVerifyComplete", false);
        if (otpVerifyResponse == null) {
            return;
        }
        PayChangeBiReportUtil.reportOpenBi(this, "PayChangeUpgradeActivity", bankId11, String.valueOf(otpVerifyResponse.getReturnCode()), "action_paychange_upgrade_result");
        LogPayChange.logWarn(LOG_TAG, "onOtpVerifyComplete errorCode:" + otpVerifyResponse.getErrorCode() + ", returnCode" + otpVerifyResponse.getReturnCode() + ", CauseCodeMsg " + otpVerifyResponse.getCauseCodeMsg(""), false);
        Message msg = Message.obtain();
        Bundle retBundle = new Bundle();
        if (otpVerifyResponse.getReturnCode() != 0) {
            msg.what = MSG_UPGRADE_FAILED;
            // The suggestion uses the response's error message, falling back to the local string
            // that the error-code mapper picks for this error code.
            retBundle.putString(
                    SUGGESTION_EXTRA, otpVerifyResponse.getErrorCodeMsg(getResources().getString(
                    PayChangeErrorCodeUtil.getInstance().mapErrorCode(otpVerifyResponse.getErrorCode()))));
            retBundle.putString(ERROR_CODE_EXTRA, otpVerifyResponse.getErrorCode());
            // The cause falls back to the generic system-error string when the response has none.
            retBundle.putString(CAUSE_EXTRA, otpVerifyResponse.getCauseCodeMsg(mContext.getString(R.string.nfc_account_system_error)));
        } else {
            msg.what = MSG_UPGRADE_SUCCESS;
            // With return code 0, a non-empty cause message is read as a JSON array of strings;
            // handleUpgradeMessage then shows these reasons instead of the success page.
            if (!TextUtils.isEmpty(otpVerifyResponse.getCauseCodeMsg(""))) {
                List<String> causeCodeList = new ArrayList<String>();
                Type listType = TypeToken.getParameterized(List.class, String.class).getType();
                try {
                    causeCodeList = new Gson().fromJson(otpVerifyResponse.getCauseCodeMsg(""), listType);
                } catch (JsonSyntaxException e) {
                    // A malformed cause message leaves the list empty, so the bundle carries no
                    // reasons.
                    LogPayChange.logWarn(LOG_TAG, "parse JsonSyntaxException", false);
                }
                retBundle.putStringArrayList(CAUSE_EXTRA, (ArrayList<String>) causeCodeList);
            }
        }
        msg.setData(retBundle);
        upgradeHandler.sendMessage(msg);
    }

    @Override
    public void showMessage(String codeId) {
        this.codeId = codeId;
        upgradeHandler.sendEmptyMessage(MSG_SHOW_OTP);
    }

    @Override
    public void showErrorDialog(int returnCode, String errorCode, String errorMsg, String causeCode) {
        LogPayChange.logWarn(LOG_TAG, "onUpgrade errorCode:" + errorCode + ", returnCode" + returnCode, false);
        if (-1 == returnCode) {
            errorMsg = getResources().getString(R.string.card_network_fail);
        }
        if (otpResultCallback != null) {
            otpResultCallback.onResult(returnCode, errorCode, errorMsg, causeCode);
        }
    }

    @Override
    public void showErrorTip(int returnCode, String errorMsg, String causeCode) {
        PayChangeBiReportUtil.reportOpenBi(this, "PayChangeUpgradeActivity", bankId11, String.valueOf(returnCode), "action_paychange_upgrade_otp_result");
        Message msg = Message.obtain();
        msg.what = MSG_OTP_FAILED;
        Bundle bundle = new Bundle();
        bundle.putString(SUGGESTION_EXTRA, errorMsg);
        bundle.putString(CAUSE_EXTRA, causeCode);
        bundle.putString("errorCode", String.valueOf(returnCode));
        msg.setData(bundle);
        upgradeHandler.sendMessage(msg);
    }

    /**
     * Runs in onCreate, before initView, which needs comeFromHuaweiCard and bankId11. When the
     * params extra is missing it returns early, leaving bankId11 and presenter unset.
     */
    private void initIntentData() {
        comeFromHuaweiCard = PayChangeCommonUtil.isHuaweiCardFinancialOpen(source);
        LogPayChange.logWarn(LOG_TAG, " isComeFromHuaweiCard is " + comeFromHuaweiCard, false);
        Intent intent = new SafeIntent(getIntent());
        EidInfoBean eidInfoBean = intent.getParcelableExtra(UPGRADE_PARAMS_EXTRA);
        if (eidInfoBean == null) {
            LogPayChange.logDebug(LOG_TAG, " extra is empty", false);
            return;
        }
        bankId11 = eidInfoBean.getBankId();
        if (presenter == null) {
            presenter = new PayChangeUpgradePresenterImpl(this, this);
        }
    }

    /**
     * Runs on every onResume outside card-entry mode, reloading phone, bank id and name from the
     * intent; in card-entry mode these come from loadAccountInfo and the user-info query instead.
     */
    private void initData() {
        if (comeFromHuaweiCard) {
            return;
        }
        EidInfoBean eidInfoBean = new SafeIntent(getIntent()).getParcelableExtra(UPGRADE_PARAMS_EXTRA);
        if (eidInfoBean == null) {
            LogPayChange.logWarn(LOG_TAG, " extra is empty", false);
            return;
        }
        this.mobileNo = eidInfoBean.getPhone();
        this.bankId11 = eidInfoBean.getBankId();
        this.userName = eidInfoBean.getName();
        // When the extra has no phone, the number stored for this bank id in the account manager
        // is used.
        if (TextUtils.isEmpty(this.mobileNo)) {
            this.mobileNo = MultiPayChangeAccountManage.getInstance().getAccountMobile(this.bankId11);
        }
        OpenBankAddressUtil.downloadAddressFileIfNeeded(this.bankId11, this);
    }

    private void initView() {
        this.networkFailLayout = findViewById(R.id.network_fail_layout);
        HwButton setNetworkButton = (HwButton) findViewById(R.id.set_network_button);
        // Minimum width is half the screen width, e.g. 540 px on a 1080 px screen.
        setNetworkButton.setMinWidth(ScreenUtil.getScreenWidth(this) / 2);
        setNetworkButton.setOnClickListener(this);
        this.upgradeResultLayout = findViewById(R.id.upgrade_result_layout);
        this.resultPageLayout = findViewById(R.id.paychange_result_page_result_part);
        this.resultImage = findViewById(R.id.paychange_result_img);
        this.resultText = (TextView) findViewById(R.id.paychange_recharge_result_text);
        this.resultDescText = (TextView) findViewById(R.id.paychange_recharge_result_desc_text);
        this.findViewById(R.id.paychange_result_page_end).setOnClickListener(this);
        this.manageMoneyLayout = findViewById(R.id.upgrade_manage_money_layout);
        this.tipsLayout = findViewById(R.id.upgrade_tips_layout);
        // Starts invisible; setSectionVisibility at the end of initView picks the visible section
        // for the mode.
        this.tipsLayout.setVisibility(View.INVISIBLE);
        this.manageMoneyAddressText = (HwTextView) findViewById(R.id.manage_money_address);
        this.addressInput = (ClearEditTextWithLine) findViewById(R.id.manage_money_address_info);
        this.addressErrorLayout = (HwErrorTipTextLayout) findViewById(R.id.manage_money_address_tip);
        this.findViewById(R.id.manage_money_address_layout).setOnClickListener(this);
        this.findViewById(R.id.manage_money_tip_job_layout).setOnClickListener(this);
        this.jobText = (HwTextView) findViewById(R.id.manage_money_job);
        this.companyErrorLayout = (HwErrorTipTextLayout) findViewById(R.id.manage_money_company_tip);
        this.companyInput = (ClearEditTextWithLine) findViewById(R.id.manage_money_company);
        this.realNameText = (HwTextView) findViewById(R.id.manage_money_real_name_info_name);
        this.idCardNumberText = (HwTextView) findViewById(R.id.manage_id_card_number_text);
        HwTextView idCardText = (HwTextView) findViewById(R.id.manage_id_card_text);
        if (idCardText != null) {
            idCardText.setText(ResourceUtil.getStringId(this, "transportation_ride_code_user_id_num"));
        }
        TextView upgradeLimitTipsText = (TextView) findViewById(R.id.upgrade_limit_tips);
        String localeTags = getResources().getConfiguration().getLocales().get(0).getLanguage();
        // The tips string takes two numbers. A primary locale in the "zh" language gets 20 and 1;
        // every other locale gets 200000 and 10000.
        if ("zh".equalsIgnoreCase(localeTags)) {
            upgradeLimitTipsText.setText(String.format(Locale.ROOT, getResources().getString(
                    R.string.paychange_upgrade_introduction_tips5_new), 20, 1));
        } else {
            upgradeLimitTipsText.setText(String.format(Locale.ROOT, getResources().getString(
                    R.string.paychange_upgrade_introduction_tips5_new), 200000, 10000));
        }
        ImageView topImageView = this.findViewById(R.id.paychange_upgrade_top_img);
        WalletImageRequest requestBuilder = new WalletImageRequest(LOG_TAG + "_initView_paychange_upgrade_top_img",
                this, topImageView)
                .setUrl(PayChangeCloudRes.upgradeBgImg);
        WalletImageLoader.loadImage(requestBuilder);

        this.findViewById(R.id.upgrade_upload_eid_button).setOnClickListener(this);
        imageUploadButton = this.findViewById(R.id.manage_money_image_upload);
        imageUploadButton.setOnClickListener(this);
        nextButton = findViewById(R.id.manage_money_next_btn);
        nextButton.setOnClickListener(this);

        TextView upgradePennyTextView = (TextView) this.findViewById(R.id.upgrade_penny_tips);
        // The penny tips text is formatted with the amount "0.01" and hidden for bank ids that the
        // account manager's isIcbcCmbcBank check flags.
        upgradePennyTextView.setText(getResources().getString(R.string.paychange_more_bank_upgrade_penny_tips, "0.01"));
        if (MultiPayChangeAccountManage.getInstance().isIcbcCmbcBank(bankId11)) {
            upgradePennyTextView.setVisibility(View.GONE);
        } else {
            upgradePennyTextView.setVisibility(View.VISIBLE);
        }

        initResultSection();

        initGuideView();
        addTextWatchers();

        // Card-entry mode shows the form instead of the tips, fills it from cached account data,
        // then asks the server for full user info, which overwrites those values when it arrives.
        if (comeFromHuaweiCard) {
            setSectionVisibility(View.GONE, View.VISIBLE);
            loadAccountInfo();
            queryUserInfo(bankId11);
        } else {
            setSectionVisibility(View.VISIBLE, View.GONE);
        }
    }

    public final void initResultSection() {
        this.resultSection = (ResultThreeSectionView) this.findViewById(R.id.paychange_result_three_section_view);
    }

    /**
     * Wires validation for the address and company inputs: each change shows a length error when
     * the text is non-blank but shorter than its minimum, clears the error otherwise, and
     * re-evaluates the Next button.
     */
    private void addTextWatchers() {
        // Losing focus runs the server address check through onAddressFocusChange.
        addressInput.setOnFocusChangeListener((view, hasFocus) -> onAddressFocusChange(view, hasFocus));
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtil.isEmpty(addressInput.getText().toString(), true)) {
                    addressErrorLayout.setError(null);
                }
                // Length is measured on the raw text, so surrounding spaces count toward the
                // minimum.
                if (!StringUtil.isEmptyText(addressInput.getText(), true)
                        && addressInput.getText().length() < MIN_ADDRESS_LENGTH) {
                    addressErrorLayout.setError(getString(R.string.paychange_coin_eid_tips,
                            getString(R.string.paychange_eid_valid_address), MIN_ADDRESS_LENGTH));
                } else {
                    addressErrorLayout.setError(null);
                }
                enableSubmitBtn();
            }
        });

        companyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtil.isEmpty(companyInput.getText().toString(), true)) {
                    companyErrorLayout.setError(null);
                }
                if (!StringUtil.isEmptyText(companyInput.getText(), true)
                        && companyInput.getText().length() < MIN_COMPANY_NAME_LENGTH) {
                    companyErrorLayout.setError(getString(R.string.paychange_coin_eid_tips,
                            getString(R.string.paychange_eid_company_name), MIN_COMPANY_NAME_LENGTH));
                } else {
                    companyErrorLayout.setError(null);
                }
                enableSubmitBtn();
            }
        });
    }

    /**
     * Finds the failure-reason guide views; its return button closes the activity, and a dark
     * theme swaps the title background.
     */
    private void initGuideView() {
        this.guideLayout = findViewById(R.id.upgrade_guide_layout);
        this.failReasonList = (ListView) findViewById(R.id.fail_reason_list);
        HwButton returnBtn = (HwButton) findViewById(R.id.fail_reason_return);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.upgrade_guide_tile_layout);

        if (BaseActionBarUtil.isDarkTheme(this)) {
            titleLayout.setBackgroundResource(R.drawable.cancel_check_dark_bkg);
        }
        returnBtn.setOnClickListener(view -> onReturnClick(view));
    }

    /**
     * Fills the card-entry form from locally stored account data; the name and ID number are shown
     * masked by the anonymous helpers, and empty values leave the labels unchanged.
     */
    public final void loadAccountInfo() {
        this.mobileNo = MultiPayChangeAccountManage.getInstance().getAccountMobile(this.bankId11);
        this.userName = MultiPayChangeAccountManage.getInstance().getAccountName(this.bankId11);

        if (!TextUtils.isEmpty(userName)) {
            realNameText.setText(PayChangeCommonUtil.anonymousName(userName));
        }

        String accountIdCard = MultiPayChangeAccountManage.getInstance().getAccountIdCard(this.bankId11);
        if (!TextUtils.isEmpty(accountIdCard)) {
            idCardNumberText.setText(PayChangeCommonUtil.anonymousIdNum(accountIdCard));
        }
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        networkFailLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        // A result already on screen is left in place; otherwise the network-failure view replaces
        // the form.
        if (this.upgradeResultLayout.getVisibility() != View.VISIBLE) {
            setResultLayoutVisibility(View.VISIBLE, View.GONE);
        }
    }

    /**
     * Switches between network-failure and result views and always hides the tips and form
     * sections.
     */
    public final void setResultLayoutVisibility(int networkVisibility, int resultVisibility) {
        networkFailLayout.setVisibility(networkVisibility);
        this.upgradeResultLayout.setVisibility(resultVisibility);
        this.setSectionVisibility(View.GONE, View.GONE);
    }

    @Override
    public String getInputPhone() {
        return source;
    }

    @Override
    public String getBankId6() {
        return bankId11;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.logWarn(LOG_TAG,
                "onActivityResult, requestCode:" + requestCode + ", resultCode:" + resultCode, false);

        if (requestCode == REQUEST_CODE_EID_IMAGE) {
            switch (resultCode) {
                // 200 means the ID images were uploaded: card-entry mode records that and waits
                // for the form's Next button, while the other mode requests the SMS code right
                // away.
                case 200:
                    reportEidUploadSuccess();
                    if (presenter == null) {
                        LogPayChange.logWarn(LOG_TAG, "presenter is null", false);
                        break;
                    }
                    // Stored before branching, because both submitOtp and prepareForUpgrade read
                    // it later.
                    ocrResultIntent = data;
                    if (comeFromHuaweiCard) {
                        eidImageUploaded = true;
                        imageUploadButton.setText(R.string.paychange_manage_idcard_image_ok);
                        enableSubmitBtn();
                    } else {
                        presenter.requestSmsCode(ocrResultIntent, mobileNo, bankId11);
                    }
                    break;
                // 501 is reported as a user cancel; in card-entry mode it also clears the upload
                // flag so Next is disabled again.
                case 501:
                    if (comeFromHuaweiCard) {
                        eidImageUploaded = false;
                        enableSubmitBtn();
                    }
                    reportUserCancel();
                    break;
                default:
                    break;
            }
        } else if (requestCode == 1018) {
            // Any result for request code 1018 ends this screen with result 3010.
            setResult(3010);
            finish();
        } else if (requestCode == REQUEST_CODE_JOB && resultCode == 200) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            SafeIntent safeIntent = new SafeIntent(data);
            jobNo = safeIntent.getStringExtra("accountJobNo");
            String jobName = safeIntent.getStringExtra("accountJobName");
            if (!StringUtil.isEmpty(jobName, true)) {
                jobText.setText(jobName);
            }
            enableSubmitBtn();
        }
    }

    public final void setResultCanceled() {
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onResume() {
        LogPayChange.logWarn(LOG_TAG, "onResume", false);
        super.onResume();
        // initData runs here, not in onCreate, so phone and bank id are reread from the intent
        // each time the screen returns to the foreground.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogPayChange.logWarn(LOG_TAG, "onDestroy", false);
        if (this.jumpCountDown != null) {
            this.jumpCountDown.cancel();
        }
        upgradeHandler.removeCallbacksAndMessages(null);
        if (selectAddressView != null) {
            if (selectAddressView.isAdded() && !selectAddressView.isHidden()) {
                selectAddressView.dismissAllowingStateLoss();
            }
            selectAddressView.onListenerDestroy();
            selectAddressView = null;
        }
    }

    @Override
    public void onBackPressed() {
        LogPayChange.logWarn(LOG_TAG, "onBackPressed", false);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogPayChange.logWarn(LOG_TAG, "onHomeReturnArrowClick", false);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.logWarn(LOG_TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // The header and layout must be set before initIntentData and initView, which look up
        // views and use the intent data.
        showHead(R.string.paychange_upgrade_header);
        setContentView(R.layout.activity_upgrade);

        initIntentData();
        initView();
    }

    /**
     * Shows the failure page. When the bundle holds suggestion, cause and error code, the title
     * becomes the failed text followed by the code in brackets, e.g. code "1001" gives
     * "<failed>(1001)"; otherwise only a generic server-error line appears.
     */
    public final void showUpgradeFailed(Message msg) {
        setResultLayoutVisibility(View.GONE, View.VISIBLE);
        resultImage.setImageResource(R.drawable.ic_failure_normal);
        resultText.setText(getResources().getString(R.string.paychange_upgrade_failed));
        Bundle failBundle = msg.getData();
        if (failBundle != null && failBundle.containsKey(SUGGESTION_EXTRA) && failBundle.containsKey(CAUSE_EXTRA)
                && failBundle.containsKey(ERROR_CODE_EXTRA)) {
            String suggesion = failBundle.getString(SUGGESTION_EXTRA);
            String cause = failBundle.getString(CAUSE_EXTRA);
            String errorCode = failBundle.getString(ERROR_CODE_EXTRA);

            String errorTips = getResources().getString(R.string.paychange_upgrade_failed) + "(" + errorCode + ")";

            resultDescText.setVisibility(View.GONE);
            resultSection.setVisibility(View.VISIBLE);
            resultSection.setResult(errorTips, cause, suggesion);
        } else {
            resultDescText.setText(getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID));
        }
        TalkBackUtils.focusForScreenReader(mContext, resultPageLayout);
        // RESULT_CANCELED is set only after the screen-reader delay, so focus can move to the
        // result first.
        UIUtil.runOnUiThreadDelayed(() -> setResultCanceled(), TalkBackUtils.getScreenReaderDelay(mContext));

    }

    /**
     * Used when the upgrade call returned 0 but listed causes; the caller still gets
     * RESULT_CANCELED, and each cause is shown through the reason adapter for this bank id.
     */
    public final void showFailReasons(ArrayList<String> causes) {
        setResult(RESULT_CANCELED);
        LogPayChange.logWarn(LOG_TAG, "reason list" + causes.toString(), false);
        UpgradeFailReasonAdapter adapter = new UpgradeFailReasonAdapter(bankId11, causes, this, mContext);
        failReasonList.setAdapter(adapter);
    }

    /**
     * Applies a successful upgrade: refreshes main-page info for the card-financial entry, marks
     * the account type "2" locally, resets its lock reason, shows the success page and notifies
     * listeners.
     */
    private void onUpgradeSuccess() {
        if (PayChangeCommonUtil.isHuaweiCardFinancialOpen(source)) {
            PaychangeCommonServiceModel.getInstance().queryMainPageInfo(BaseCommonContext.getContext(), null);
        }

        MultiPayChangeAccountManage.getInstance().setAccountType(bankId11, "2");
        MultiPayChangeAccountManage.getInstance().resetBestLockReason(bankId11);

        this.resultImage.setImageResource(R.drawable.ic_successful_normal);
        this.resultText.setText(getResources().getString(R.string.paychange_upgrade_success));
        TalkBackUtils.focusForScreenReader(mContext, resultPageLayout);

        // Runs for 3000 ms with 1000 ms ticks on the description text; its last argument equals
        // RESULT_SUCCESS.
        this.jumpCountDown = new JumpCountDown(this, this.resultDescText, 3 * 1000, 1000, 3009);
        this.jumpCountDown.start();
        // Posts a card-change event so listeners can refresh for this bank id.
        EventBus.getDefault().post(new ConvCardChangeEvent().setCardId(this.bankId11)
                .setCardNumber("paychange_main_page_refresh_upgrade_account_success"));
        setResult(RESULT_SUCCESS);
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.set_network_button == id) {
            LogPayChange.logWarn(LOG_TAG, "onClick,set network.", false);
            BaseLibUtil.gotoNetworkSetting(this);
        } else if (R.id.paychange_result_page_end == id) {
            LogPayChange.logWarn(LOG_TAG, "onClick done", false);
            PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId11, "", "action_paychange_upgrade_done");
            if (this.jumpCountDown != null) {
                this.jumpCountDown.cancel();
            }
            finish();
        } else if (R.id.manage_money_image_upload == id || R.id.upgrade_upload_eid_button == id) {
            if (StringUtil.isEmpty(bankId11, true)) {
                LogPayChange.logWarn(LOG_TAG, "jumpToOCR bankId is empty ", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // Clearing focus first triggers the address focus listener, so a pending address check
            // runs before leaving the page.
            clearAddressFocus();
            LogPayChange.logWarn(LOG_TAG, "upgrade account old step", false);
            EidInfoBean eidInfoBean = new EidInfoBean();
            eidInfoBean.setName(bankId11);
            eidInfoBean.setIdNo(userName);
            // The entry source goes into the address field only in card-entry mode, but into the
            // issue-authority field always.
            if (comeFromHuaweiCard) {
                eidInfoBean.setAddress(source);
            }
            eidInfoBean.setIssueAuthority(source);
            PaychangeJumpPageUtil.getInstance().jumpToEidOcr(this, eidInfoBean, REQUEST_CODE_EID_IMAGE);
        } else if (id == R.id.manage_money_address_layout) {
            LogPayChange.logWarn(LOG_TAG, "onClick open_account_address_layout.", false);
            clearAddressFocus();
            showSelectAddressDialog();
        } else if (R.id.manage_money_tip_job_layout == id || R.id.manage_money_job == id) {
            LogPayChange.logWarn(LOG_TAG, "onClick open_account_tip_job_layout", false);
            clearAddressFocus();

            Intent jobIntent = new SafeIntent(new Intent());
            jobIntent.setClass(this, OccupationActivity.class);
            SafeStartActivityUtil.startActivityForResultPlain(this, jobIntent, REQUEST_CODE_JOB);
        } else if (R.id.manage_money_next_btn == id) {
            LogPayChange.logWarn(LOG_TAG, "onClick manage_money_next_btn", false);
            prepareForUpgrade();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Sends the analytics events for a successful ID upload: an open report with code "0" and a
     * scene update with status "0".
     */
    public final void reportEidUploadSuccess() {
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId11, "0", "action_paychange_upgrade_ocr_result");

        PayChangeSceneInfo sceneAccountInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_002", "Wallet_paychange_002001");
        sceneAccountInfo.setBankId(bankId11);
        sceneAccountInfo.setEntrance(source);
        PayChangeBiReportUtil.updateSceneInfo(sceneAccountInfo, "0", "eid image upload success", "", "");
    }

    /**
     * Sends the cancel events: an open report labelled as a user cancel and a scene update with
     * status "-1" and result code "-2".
     */
    public final void reportUserCancel() {
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId11, "user cancel", "action_paychange_upgrade_ocr_result");

        PayChangeSceneInfo sceneAccountInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_002", "Wallet_paychange_002001");
        sceneAccountInfo.setBankId(bankId11);
        sceneAccountInfo.setEntrance(source);
        PayChangeBiReportUtil.updateSceneInfo(sceneAccountInfo, "-1", "user cancel", "", "-2");
    }

    /**
     * Records the user-info query result in a scene update; a null response sends nothing.
     */
    public final void reportUpgradeResponse(PayChangeResponse response) {
        if (response == null) {
            return;
        }
        PayChangeSceneInfo sceneAccountInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_002", "Wallet_paychange_002004");
        sceneAccountInfo.setBankId(bankId11);
        sceneAccountInfo.setEntrance(source);
        PayChangeBiReportUtil.updateSceneInfo(sceneAccountInfo, String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(), MergeReportUtil.toResultCode(response.getReturnCode()));
    }

    @Override
    public void onDialogDismiss() {
        LogPayChange.logWarn(LOG_TAG, "onDialogDismiss", false);
        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * Card-entry step after Next: writes province, city and district plainly, and the company name
     * and an AddressInfo JSON encrypted, into the OCR intent's eid bundle, then requests the SMS
     * code with that intent. Without an OCR intent holding that bundle, nothing is sent.
     */
    public final void prepareForUpgrade() {
        if (ocrResultIntent != null && ocrResultIntent.hasExtra("payChangeBundleNameEid")) {
            Bundle bundle = ocrResultIntent.getBundleExtra("payChangeBundleNameEid");
            SafeBundle safeBundle = new SafeBundle(bundle);
            safeBundle.W0("payChangeBundleKeyDistrict", district);
            safeBundle.W0("payChangeBundleKeyProvince", province);
            safeBundle.W0("payChangeBundleKeyCity", city);
            safeBundle.W0("payChangeBundleKeyCompanyName", CommonAegisAESManager.getInstance().encryptAegisPersistentString(companyInput.getText().toString()));
            AddressInfo addressInfo = new AddressInfo();
            addressInfo.setAddress(addressInput.getText().toString());
            addressInfo.setArea(district);
            addressInfo.setCity(city);
            addressInfo.setProvince(province);
            safeBundle.W0("payChangeBundleKeyAddressInfo", CommonAegisAESManager.getInstance().encryptAegisPersistentString(new Gson().toJson(addressInfo)));
            // The updated bundle is put back into the same intent, so the later submitUpgrade call
            // sends these fields too.
            ocrResultIntent.putExtra("payChangeBundleNameEid", safeBundle.i());
            if (presenter != null) {
                this.presenter.requestSmsCode(ocrResultIntent, this.mobileNo, this.bankId11);
            }
        } else {
            LogPayChange.logDebugPair(LOG_TAG, "prepareForUpgrade  Extras is null", false);
        }
    }

    @HAInstrumented
    public final void onAddressFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            checkAddress();
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @HAInstrumented
    public final void onReturnClick(View view) {
        this.finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Asks the server for the account user info of this bank id; the answer arrives through
     * onUserInfoResult.
     */
    public final void queryUserInfo(String cardId) {
        PayChangeRequest request = new PayChangeRequest();
        request.setBankId(cardId);
        BankAccountModel.getInstance().queryAccountUserInfo(this.getContext(), request,
                res -> onUserInfoResult(res));
    }

    /**
     * Reports the response first, then ignores it unless it is non-null, has return code 0 and has
     * user info; valid data is applied on the UI thread because it updates views.
     */
    public final void onUserInfoResult(CoinAccountUserInfoQueryResponse response) {
        reportUpgradeResponse(response);
        if (response == null || response.returnCode != 0 || response.getUserInfo() == null) {
            return;
        }
        UIUtil.runOnUiThread(() -> {
            applyUserInfo(response);
        });

    }

    /**
     * Overwrites name, phone and job with server values and fills the form; setting the input
     * texts fires the text watchers, which validate and re-evaluate Next.
     */
    public final void applyUserInfo(CoinAccountUserInfoQueryResponse response) {
        userInfo = response.getUserInfo();
        userName = userInfo.getName();
        mobileNo = userInfo.getMobileNo();
        jobNo = userInfo.getJob();
        realNameText.setText(PayChangeCommonUtil.anonymousName(userInfo.getName()));
        idCardNumberText.setText(PayChangeCommonUtil.anonymousIdNum(userInfo.getCertifId()));
        companyInput.setText(userInfo.getCompanyName());
        addressInput.setText(userInfo.getAddress());

        checkAddress();
        // A stored province replays the selection callback so both the address label and the codes
        // for reopening the picker are restored.
        if (!TextUtils.isEmpty(userInfo.getProvince())) {
            onHuaweiCardAddressSelected(userInfo.getProvinceCode(), userInfo.getProvince(), userInfo.getCityCode(), userInfo.getCity(), userInfo.getDistrictCode(), userInfo.getDistrict());
        }
        jobText.setText(userInfo.getJobName());
        enableSubmitBtn();
    }

    /**
     * Sends the address for server validation only when online, when the bank supports the check
     * and when the text has at least 6 characters; shorter text is left to the local length error.
     */
    private void checkAddress() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            return;
        }
        if (IsSupportUtil.isAddressCheckSupported(bankId11) && addressInput.getText().length() >= 6) {
            Map<String, String> body = new HashMap();
            body.put("bankId", bankId11);
            body.put("address", addressInput.getText().toString());
            body.put("source", source);
            BankAccountModel.getInstance().asyncCheckCoinAccountAddress(
                    (String res) -> onAddressCheckResult(res),
                    body, PayChangeCommonConstant.UpgradeAccountScene.UPGRADE_ACCOUNT);
        }
    }

    /**
     * The check result may arrive off the main thread, so the error is set on the UI thread.
     */
    public final void onAddressCheckResult(String error) {
        runOnUiThread(() -> {
            showAddressError(error);
        });
    }

    private void clearAddressFocus() {
        addressInput.clearFocus();
    }

    /**
     * Shows the server's address message as the field error; enableSubmitBtn then keeps Next
     * disabled while it is non-empty.
     */
    public final void showAddressError(String error) {
        addressErrorLayout.setError(error);
        enableSubmitBtn();
    }

    /**
     * On the first call it builds the picker with empty description and item, tips shown, the
     * address path for this bank and any saved selection; later calls reuse it and preselect the
     * saved codes.
     */
    public final void showSelectAddressDialog() {
        if (selectAddressView == null) {
            selectAddressView = new SelectAddressView();
            Bundle bundle = new Bundle();
            bundle.putString("selectaddress_bundle_disc", "");
            bundle.putString("selectaddress_bundle_item", "");
            bundle.putString("selectaddress_bundle_tips_show", "show");
            selectAddressView.setArguments(bundle);
            selectAddressView.setHuaweiCardAddressListener(this);
            if (!TextUtils.isEmpty(provinceCode)) {
                selectAddressView.setAdressDataOnShow(provinceCode, cityCode, districtCode);
            }
            bundle.putString("selectaddress_bundle_cbg_address",
                    PayChangeSelectAddressUtil.getCgbAddressPath(bankId11));
        } else {
            selectAddressView.setAdressDataOnShow(provinceCode, cityCode, districtCode);
        }
        selectAddressView.show(getFragmentManager(), "paychange_selectaddress");
    }

    @Override
    public void onHuaweiCardAddressSelected(String provinceCode, String provinceName,
            String cityCode, String cityName, String districtCode, String districtName) {
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
        this.province = provinceName;
        this.city = cityName;
        this.district = districtName;
        StringBuilder address = new StringBuilder(provinceName);
        if (!TextUtils.isEmpty(this.city)) {
            address.append(city);
        }
        if (!TextUtils.isEmpty(this.district)) {
            address.append(district);
        }
        manageMoneyAddressText.setText(address.toString());
        enableSubmitBtn();
    }

    /**
     * Enables Next only when the ID image is uploaded, a province is chosen, the address is
     * non-blank, at least 6 characters and has no error shown, and the company (at least 4
     * characters) and the job code are filled; the first unmet check disables it.
     */
    public final void enableSubmitBtn() {
        if (!this.eidImageUploaded) {
            this.nextButton.setEnabled(false);
        } else if (StringUtil.isEmpty(province, true)) {
            this.nextButton.setEnabled(false);
        } else if (StringUtil.isEmpty(addressInput.getText().toString(), true)) {
            this.nextButton.setEnabled(false);
        } else if (addressInput.getText().length() < MIN_ADDRESS_LENGTH) {
            this.nextButton.setEnabled(false);
        } else if (!StringUtil.isEmptyText(addressErrorLayout.getError(), true)) {
            this.nextButton.setEnabled(false);
        } else if (StringUtil.isEmpty(companyInput.getText().toString(), true)
                || StringUtil.isEmpty(jobNo, true)) {
            this.nextButton.setEnabled(false);
        } else if (companyInput.getText().length() < MIN_COMPANY_NAME_LENGTH) {
            this.nextButton.setEnabled(false);
        } else {
            this.nextButton.setEnabled(true);
        }
    }

    /**
     * Runs on the main thread for each upgrade message and chooses which page the activity shows.
     */
    public final void handleUpgradeMessage(Message msg) {
        if (msg == null) {
            LogPayChange.logDebug(LOG_TAG, "Message is null.", false);
            return;
        }
        LogPayChange.logWarn(LOG_TAG, "msg:" + msg.what, false);
        switch (msg.what) {
            case MSG_UPGRADE_SUCCESS:
                setResultLayoutVisibility(View.GONE, View.VISIBLE);
                Bundle bundle = msg.getData();
                ArrayList<String> causes = new ArrayList<String>();
                // A success message without the cause key keeps the empty list and leads to
                // onUpgradeSuccess.
                if (bundle != null && bundle.containsKey(CAUSE_EXTRA)) {
                    causes = bundle.getStringArrayList(CAUSE_EXTRA);
                }

                // Causes returned with a success code replace the result view with the guide list
                // of reasons.
                if (!ListUtils.isEmpty(causes)) {
                    this.upgradeResultLayout.setVisibility(View.GONE);
                    this.setSectionVisibility(View.GONE, View.GONE);
                    this.guideLayout.setVisibility(View.VISIBLE);
                    showFailReasons(causes);
                } else {
                    onUpgradeSuccess();
                }
                break;
            // OTP failures and upgrade failures share one failure page.
            case MSG_OTP_FAILED:
            case MSG_UPGRADE_FAILED:
                showUpgradeFailed(msg);
                break;
            case MSG_SHOW_OTP:
                PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId11, "success",
                        "action_paychange_upgrade_otp_result");
                showOtpDialog();
                break;
            default:
                break;
        }
    }
}
