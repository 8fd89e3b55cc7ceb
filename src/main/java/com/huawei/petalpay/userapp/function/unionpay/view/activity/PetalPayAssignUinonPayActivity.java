/*
 * Runs the UnionPay card-binding authorization page. It shows the user's masked name and phone,
 * can collect a phone number and SMS code, runs a face liveness check, and then asks
 * AssignUnionPayPresenterImp to submit an AssignApplyRequest. The presenter reports back through
 * the IAssignUnionPayView callbacks, and each one re-posts its UI work to the main thread. On
 * success the synced cards go to a follow-up card page, and the first card's details return to the
 * caller through setResult. Failures show dialogs whose ids drive handleDialogResult. The
 * receiptNo value from SMS sending gates the agree button, and a cached syncCards list makes a
 * later agree click skip re-authorization.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.api.bindcard.BiEvent;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.MapUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.BindCardReporter;
import com.huawei.petalpay.userapp.function.bindcard.SmsControlView;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.register.util.BusinessSourceManager;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalPayUnionAgreement;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPayUrlBean;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionPaySyncCard;
import com.huawei.petalpay.userapp.function.unionpay.common.PetalUnionOpsBiUtil;
import com.huawei.petalpay.userapp.function.unionpay.common.PetalUnionPayUtil;
import com.huawei.petalpay.userapp.function.unionpay.common.SoftKeyBoardListener;
import com.huawei.petalpay.userapp.function.unionpay.http.errorcode.UnionPayCode;
import com.huawei.petalpay.userapp.function.unionpay.http.request.AssignApplyRequest;
import com.huawei.petalpay.userapp.function.unionpay.view.inner.IAssignUnionPayView;
import com.huawei.petalpay.userapp.function.unionpay.view.presenter.AssignUnionPayPresenterImp;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.license.LicenseDialog;
import com.huawei.petalpay.usercommon.base.listener.ClickCallBackListener;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.CommonParamUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.manager.SyncCommonParamBack;
import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.base.util.LicenseClickUtil;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.ui.widget.HwErrorTipLayout;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.BaseActionBarUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ThemeUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.util.WebViewUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银联卡页面
 */
public class PetalPayAssignUinonPayActivity extends BaseUserAppActivity implements IAssignUnionPayView, View.OnClickListener,
        ClickCallBackListener, SyncCommonParamBack {
    /**
     * Used as the log tag, returned by getPrefixTag and passed as the report source to
     * BusinessBiUtil.
     */
    private static final String TAG = "PetalPayAssignUinonPayActivity";

    /**
     * Dialog and action id for a successful bind; handleDialogResult packs the chosen card's
     * details into the result for it.
     */
    private static final int CONFIRM_AUTH = 10131;

    /**
     * Built in initSmsControl; its isCounting state decides whether the SMS button may be enabled,
     * and onDestroy resets it.
     */
    private SmsControlView smsControlView;
    private String channelPage;
    private String channel;
    /**
     * Read from the "entranceTypeKey" extra; the value "cashier" switches result codes to 1/2
     * instead of 10000/10001. Bundle.getString can replace the empty default with null, which
     * TextUtils.equals handles.
     */
    private String entranceType = "";

    private ClearEditTextWithLine mobileEdit;
    private ClearEditTextWithLine smsCodeEdit;
    private TextView smsCodeButton;
    private HwErrorTipLayout phoneErrorLayout;
    private HwErrorTipLayout smsErrorLayout;

    private HwTextView protocolCheckText;
    /**
     * Clickable agreement name inside protocolCheckText, resolved by showProtocolText.
     */
    private String protocolName;

    private HwImageView middleIcon;

    private HwTextView supportTextView;
    private HwTextView supportBankTextView;
    /**
     * Holds the masked-phone hint; while the SMS row stays GONE, refreshAgreeButton enables agree
     * unconditionally, and the modify icon swaps this hint for the editable rows.
     */
    private View modifyHintLayout;
    private TextView modifyHint;
    private ImageView modifyIcon;

    private AssignUnionPayPresenterImp presenter;
    //发送短信之后获取
    private String receiptNo;
    /**
     * Masked login number shown in the modify hint; it comes from the intent extras or the account
     * info.
     */
    private String mobileNo;
    private HwButton agreeButton;
    private ScrollView scrollView;

    private HwTextView nameText;
    private LicenseDialog licenseDialog;
    /**
     * True only while a support-bank click waits for the URL to be fetched, so
     * openSupportUrlOrError opens the page only for a pending request.
     */
    private boolean waitingSupportUrl = false;
    /**
     * Parsed from the CUST_PAGE_LINK common parameter; once it is set, later clicks open the page
     * without fetching again.
     */
    private String supportBankUrl;

    /**
     * cardNum, bankCode and cardType hold the first synced card, and unionPayAccountNum holds the
     * card count as text; all of them go into the CONFIRM_AUTH result bundle.
     */
    private String cardNum;
    private String bankCode;
    private String cardType;
    private String unionPayAccountNum;
    /**
     * Cached only on the non-automatic sync path, so a later agree click re-shows these cards
     * instead of running face verification again.
     */
    private ArrayList<UnionPaySyncCard> syncCards;
    /**
     * Filtered list handed to the add-card result page; request code 5694 replays it through
     * showSyncedCards.
     */
    private ArrayList<UnionPaySyncCard> pendingSyncCards;
    private String transactionId;
    /**
     * errorCode and errorMsg keep the last bind failure, which is serialized into the errorInfo
     * extra when dialog 1014 closes.
     */
    private String errorCode;
    private String errorMsg;
    /**
     * Set only when exactly one agreement exists, so the protocol link opens it directly; with
     * several agreements, licenseDialog is used instead.
     */
    private PetalPayUnionAgreement singleAgreement;
    /**
     * reporter and bindCardParam are looked up by the bind request key in loadIntentData and may
     * be null; reporting falls back to plain business data when they are.
     */
    private BindCardReporter reporter;
    private BindCardParam bindCardParam;

    @Override
    public void init() {
        initViews();

        initClickListeners();

        loadIntentData();

        initAgreement();

        initAccountInfo();
    }

    @Override
    public void addPresenters() {
        // Keeps a direct reference to the presenter as well as registering it with the base class.
        addToPresenters(presenter = new AssignUnionPayPresenterImp());
    }

    private void initViews() {
        supportTextView = findViewById(R.id.tv_unionpay_support);
        supportBankTextView = findViewById(R.id.tv_unionpay_support_bank);
        mobileEdit = findViewById(R.id.petalpay_union_auth_mobileno);
        phoneErrorLayout = findViewById(R.id.phone_layout);
        phoneErrorLayout.setDivider(findViewById(R.id.phone_divider));
        smsErrorLayout = findViewById(R.id.sms_tip_code);
        smsErrorLayout.setDivider(findViewById(R.id.sms_divider));
        smsCodeEdit = findViewById(R.id.sms_code);
        smsCodeButton = findViewById(R.id.sms_code_btn);
        protocolCheckText = findViewById(R.id.petalpay_union_auth_check_box_one_txt);
        agreeButton = findViewById(R.id.petalpay_union_auth_agree);
        nameText = findViewById(R.id.petalpay_union_auth_name);
        middleIcon = findViewById(R.id.ic_middle);
        scrollView = findViewById(R.id.petalpay_union_auth_scrollview);
        // In dark theme the middle icon is forced to opaque white with a color filter.
        if (BaseActionBarUtil.getDarkTheme(this)) {
            middleIcon.setColorFilter(0xffffffff);
        }
        modifyHintLayout = findViewById(R.id.modify_hint_layout);
        modifyHint = findViewById(R.id.modify_hint);
        modifyIcon = findViewById(R.id.modify_icon);
        // The edit icon is tinted white in dark theme before it is attached to modifyIcon.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.petal_ic_public_edit, null);
        if (ThemeUtil.isDarkTheme(this)) {
            Drawable newDrawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(newDrawable, getResources().getColor(R.color.white));
        }
        modifyIcon.setImageDrawable(drawable);
        // These helpers run after all the findViewById calls because they use mobileEdit,
        // smsCodeEdit, smsCodeButton and the error layouts.
        initModifyIconClick();
        initMobileWatcher();
        initSmsControl();
        applyElderMode();
    }

    /**
     * Does nothing outside elder mode. In elder mode it caps the inputs and labels at 16 and the
     * protocol line at 10, through UIUtil.
     */
    private void applyElderMode() {
        boolean isElderMode = UITool.isElderMode();
        if (!isElderMode) {
            return;
        }
        UIUtil.setElderModeLimitTwoFontTextView(nameText, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(mobileEdit, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(smsCodeEdit, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(smsCodeButton, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(nameText, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(protocolCheckText, 10.0F);
    }

    private void initMobileWatcher() {
        // ViewPack applies the default phone-number behavior and wires phoneErrorLayout for error
        // display.
        ViewPack.initPhoneNoTextDefault((Activity) this, mobileEdit, (HwErrorTipTextLayout) phoneErrorLayout);
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //// no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //// no-op
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit re-evaluates both the SMS button and the agree button.
                refreshAgreeButton();
            }
        });
    }

    private void initModifyIconClick() {
        modifyIcon.setOnClickListener(new SingleClickWrapper(this::onModifyIconClick));
    }

    /**
     * Reveals the phone and SMS rows, hides the masked hint, then focuses the phone field and
     * opens the keyboard. Because smsErrorLayout becomes visible, refreshAgreeButton then requires
     * a valid phone, a 6-digit code and a receipt number before agree is enabled.
     */
    private void onModifyIconClick(View v) {
        findViewById(R.id.name_divider).setVisibility(View.VISIBLE);
        phoneErrorLayout.setVisibility(View.VISIBLE);
        smsErrorLayout.setVisibility(View.VISIBLE);
        modifyHintLayout.setVisibility(View.GONE);
        mobileEdit.requestFocus();
        KeyBoardUtils.showSoftKeyboard(mobileEdit, this);
        refreshAgreeButton();
    }

    /**
     * Uses the presenter's cached agreements when the list is non-empty. Otherwise it shows the
     * default protocol name, shows progress and requests the parameter info with the fixed
     * argument shown. The loaded agreement later arrives in showBankAgreement, which cancels the
     * progress.
     */
    private void initAgreement() {
        final UnionBankAgreement agreement = presenter.getUnionBankAgreement();
        if (agreement.getAgreementList() != null && !agreement.getAgreementList().isEmpty()) {
            showProtocolText(agreement.getAgreementName());
            showAgreements(agreement.getAgreementList());
        } else {
            showProtocolText("");
            showProgress(getString(R.string.petalpay_bill_details_loading));
            presenter.loadUnionPayParamInfo("888888");
        }
    }

    /**
     * Falls back to the default protocol string when agreementName is empty. The name is formatted
     * into the tip and made clickable, with this activity passed as the ClickCallBackListener.
     */
    private void showProtocolText(String agreementName) {
        protocolName = getString(R.string.petalpay_uionpay_auth_protocol_content_new);
        if (!TextUtils.isEmpty(agreementName)) {
            protocolName = agreementName;
        }
        String protocolText = getString(R.string.petalpay_withhold_contract_tip_one, protocolName);
        LicenseClickUtil.setLicenseTextColor(this, protocolCheckText, this, protocolText, protocolName);
    }

    private void initSmsControl() {
        //关闭清除按钮
        smsCodeEdit.setClearFunctionEnable(false);

        // Resend requests send an SMS to the number currently typed. Countdown ticks disable the
        // button and show the remaining seconds, and the finish event re-enables it with the
        // resend label.
        smsControlView = new SmsControlView(this, smsCodeEdit, smsCodeButton, new SmsControlView.Listener() {
            @Override
            public void onResendRequested() {
                presenter.sendSmsCode(getMobileNumber());
            }

            @Override
            public void onCodeInput(String str) {
                refreshAgreeButton();
            }

            @Override
            public void onCountDownTick(int restSecond, String second) {
                smsCodeButton.setEnabled(false);
                smsCodeButton.setText(second);
            }

            @Override
            public void onCountDownFinished() {
                smsCodeButton.setEnabled(true);
                smsCodeButton.setText(getResources().getString(R.string.petalpay_open_account_code_again_btn));
            }
        });

        smsCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The error is checked only when focus leaves a non-blank field. For example,
                // "12345" shows the code error on blur and "123456" clears it. Gaining focus or
                // leaving the field blank always clears the error.
                if (!hasFocus && !StringUtil.isEmpty(smsCodeEdit.getText(), true)) {
                    String smsCode = smsCodeEdit.getText().toString();
                    if (smsCode.length() != 6) {
                        LogPetalPay.warn(TAG, "leave but smsCode is invalid", false);
                        smsErrorLayout.setError(getString(R.string.petalpay_register_code_error));
                    } else {
                        smsErrorLayout.setError(null);
                    }
                } else {
                    smsErrorLayout.setError(null);
                }
            }
        });
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //// no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //// no-op
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field also clears any stale error before the buttons are refreshed.
                if (StringUtil.isEmpty(smsCodeEdit.getText().toString(), true)) {
                    smsErrorLayout.setError(null);
                }
                refreshAgreeButton();
            }
        });
    }

    private void initClickListeners() {
        agreeButton.setOnClickListener(this);
        supportBankTextView.setOnClickListener(this);

        // The keyboard listener is set up here so the page can scroll when an input field opens
        // the keyboard.
        initSoftKeyboardListener();
    }

    private void initSoftKeyboardListener() {
        new SoftKeyBoardListener(this).setChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // Posting defers the scroll to a later main-thread message. The 32dp nudge then
                // applies after the keyboard-driven layout change.
                scrollView.post(this::scrollToFocusedInput);
            }

            private void scrollToFocusedInput() {
                scrollView.smoothScrollBy(0, UIUtil.dip2px(PetalPayAssignUinonPayActivity.this, 32.0F));
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                //// no-op
            }
        });
    }

    /**
     * With cached account info, the masked values show at once and the pay-password check runs.
     * Otherwise it loads customer info, and onAccountInfo later does the same work when the result
     * arrives.
     */
    private void initAccountInfo() {
        PetalPayAccountInfo accountInfo = presenter.getAccountInfo(PetalPayAssignUinonPayActivity.this);
        if (accountInfo != null) {
            mobileNo = accountInfo.getLoginMobileNoMask();
            showUserInfo(accountInfo.getLoginMobileNoMask(), accountInfo.getCustNameMask());
            checkPayPassword();
        } else {
            showProgress(getString(R.string.petalpay_bill_details_loading));
            presenter.loadCustomerInfo(PetalPayAssignUinonPayActivity.this);
        }
    }

    /**
     * 检查设置密码
     */
    private void checkPayPassword() {
        boolean hasSetPWord = PetalPayAccountManager.getInstance(mContext).isHasPayPwd();
        LogPetalPay.info(TAG, "hasSetPWord is " + hasSetPWord, false);
        // Shows the password guide tip only when no payment password is set.
        if (!hasSetPWord) {
            showGuideTip(getResources().getString(R.string.petalpay_promotion_guide_pwd_tip));
        }
    }

    /**
     * Empty values leave the current text untouched, so a later call with missing data does not
     * blank values shown by an earlier call.
     */
    private void showUserInfo(String mobileNo, String custName) {
        if (!TextUtils.isEmpty(mobileNo)) {
            modifyHint.setText(getString(R.string.petalpay_union_phone_display, mobileNo));
        }
        if (!TextUtils.isEmpty(custName)) {
            nameText.setText(custName);
        }
    }

    private void loadIntentData() {
        // SafeIntent wraps the launch intent for reading extras. transType feeds the
        // frozen-account check in onClick.
        SafeIntent intent = new SafeIntent(this.getIntent());
        channelPage = intent.getStringExtra("channelPage");
        channel = intent.getStringExtra("channel");
        transType = intent.getStringExtra("flag_trans_type");
        String requestId = BindCardHelper.getBindRequestKey(intent);
        // The reporter is found by the bind request key, and its bank info is cleared so earlier
        // bank data does not leak into this page's reports.
        reporter = BindCardHelper.findReporter(requestId, true);
        bindCardParam = BindCardHelper.getParam(requestId);
        if (reporter != null) {
            reporter.clearBankInfo();
        }
        if (TextUtils.isEmpty(channelPage)) {
            LogPetalPay.warn(TAG, "getIntentData -> channelPage isEmpty", false);
        }
        LogPetalPay.info(TAG, "mChannel is " + channel + ", mChannelPage is " + channelPage);

        // The BI label stays "start" unless an entrance type is supplied, in which case it names
        // that entrance.
        String from = "start";
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            entranceType = bundle.getString("entranceTypeKey");
            transactionId = bundle.getString("transactionId");
            mobileNo = bundle.getString("mobileBundleKey");
            String custName = bundle.getString("nameBundleKey");
            showUserInfo(mobileNo, custName);
            if (!TextUtils.isEmpty(entranceType)) {
                from = "entranceFrom is " + entranceType;
            }
            LogPetalPay.info(TAG, "mTransactionId = " + transactionId);
        }
        LogPetalPay.info(TAG, "getIntentData " + from);
        PetalUnionOpsBiUtil.reportAuthEvent(from);
        // Event 40 marks page entry; reportEvent sends it through the reporter when one exists.
        reportEvent(40, "assign_union_pay_enter");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Repeated clicks on the same view id are dropped before the network check and any other
        // work.
        if (PetalPayDoubleClickUtil.isDoubleClick(i)) {
            LogPetalPay.info(TAG, "click isFastDoubleClick", false);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            showSafeToast(PetalPayAssignUinonPayActivity.this.getString(R.string.petalpay_network_fail));
            return;
        }

        if (i == R.id.petalpay_union_auth_agree) {
            // After a non-automatic sync, syncCards is cached, so pressing agree again replays the
            // card list without another face check.
            if (!CollectionUtil.isEmpty(syncCards)) {
                showSyncCards(false, syncCards);
                return;
            }

            PetalPayAccountManager accountManager = PetalPayAccountManager.getInstance(this);
            // A frozen account whose face-unfreeze is not supported gets dialog 1;
            // handleDialogResult sets result 10001 for it and finishes.
            if (accountManager.isAccountFrozen() && PetalPayFaceHelper.notSupportFaceUnFreeze(transType,
                    accountManager.getPetalPayAccountInfo())) {
                showDialogTip(1,
                        "",
                        getString(R.string.petalpay_common_freeze_tips),
                        getString(R.string.petalpay_common_known));
                return;
            }

            // Event 41 is reported before face verification starts, and startFaceVerify then
            // reports 42.
            reportEvent(41, "assign_union_pay_click_agree");
            startFaceVerify();
        } else if (i == R.id.tv_unionpay_support_bank) {
            LogPetalPay.info(TAG, "Click support bank button.", false);
            openSupportBankPage();
        }
    }

    /**
     * With a cached URL the support page opens directly. Otherwise it marks the wait, shows
     * loading and requests the CUST_PAGE_LINK parameter, which completes in onSyncParamList or
     * onSyncFailed.
     */
    private void openSupportBankPage() {
        if (TextUtils.isEmpty(supportBankUrl)) {
            waitingSupportUrl = true;
            showLoading();
            CommonParamInfoManager.getInstance().sysParamWithType(this,
                    "CUST_PAGE_LINK", true, this);
        } else {
            WebViewUtil.jumpSupportCardListWeb(this, supportBankUrl);
        }
    }

    /**
     * Dismissing a dialog with the back key goes through the same handling as pressing its
     * positive button.
     */
    @Override
    public void onAlertDialogKeyBack(int id) {
        super.onAlertDialogKeyBack(id);
        handleDialogResult(id);
    }

    @Override
    public void onAlertDialogPositiveClick(int id) {
        super.onAlertDialogPositiveClick(id);
        handleDialogResult(id);
    }

    /**
     * Maps dialog ids to results. Id 1 sets 10001, CONFIRM_AUTH returns the card details, and 1014
     * returns errorInfo; each of these finishes the activity. Id 1017 and any other id return
     * without finishing, so the page stays open for a retry.
     */
    private void handleDialogResult(int action) {
        LogPetalPay.info(TAG, "dialogCall what is " + action);
        switch (action) {
            case 1:
                reportEvent(45, "assign_union_pay_click_agree");
                setResult(10001);
                break;

            case 1017:
                LogPetalPay.info(TAG, "dialogCall:what is " + action);
                return;

            case CONFIRM_AUTH:
                SafeIntent intent = new SafeIntent(null);
                Bundle bundle = new Bundle();
                bundle.putString("unionPayAccountNum", unionPayAccountNum);
                bundle.putString("cardNum", cardNum);
                bundle.putString("bankCode", bankCode);
                bundle.putString("cardType", cardType);
                // tempToken is the inherited field that the base class holds; it is returned
                // alongside the card details.
                bundle.putString("tempToken", tempToken);
                intent.putExtras(bundle);
                // Cashier entrances get result 1 and other entrances get 10000, both with the same
                // bundle.
                if (TextUtils.equals("cashier", entranceType)) {
                    setResult(1, intent);
                } else {
                    setResult(10000, intent);
                }
                break;
            case 1014:
                intent = new SafeIntent(null);
                bundle = new Bundle();
                try {
                    // Builds errorInfo as a JSON object with errorCode and errorMsg.
                    // JSONObject.put with a null value removes the key, so a missing code or
                    // message is simply omitted.
                    JSONObject objectFail = new JSONObject();
                    objectFail.put("errorCode", errorCode);
                    objectFail.put("errorMsg", errorMsg);
                    bundle.putString("errorInfo", objectFail.toString());
                } catch (JSONException e) {
                    LogPetalPay.error(TAG, "assignUnionFailed JSONException");
                }
                intent.putExtras(bundle);
                if (TextUtils.equals("cashier", entranceType)) {
                    setResult(2, intent);
                } else {
                    setResult(10001, intent);
                }
                break;
            default:
                return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // cancelAssign sets result 4 before the base class finishes the activity, so the caller
        // receives the cancel code.
        cancelAssign();
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "onActivityResult requestCode is " + resultCode, false);
        // Any verify result other than cancel (4) or failure (7) reloads customer info, which then
        // goes through onAccountInfo.
        if (requestCode == 76) {
            // 4 cancel, 7 failed, others success
            if (resultCode == 4) {
                LogPetalPay.info(TAG, "onActivityResult verify cancel" + resultCode, false);
            } else if (resultCode == 7) {
                LogPetalPay.info(TAG, "onActivityResult verify failed" + resultCode, false);
            } else {
                LogPetalPay.info(TAG, "onActivityResult verify success start refreshCardList " + resultCode, false);
                showProgress(getString(R.string.petalpay_bill_details_loading));
                presenter.loadCustomerInfo(this);
            }
        } else if (requestCode == 5693) {
            // Only result 1 from the sync page finishes the bind, using the list it returns; other
            // result codes leave this page open.
            if (resultCode == 1) {
                SafeIntent newIntent = new SafeIntent(data);
                ArrayList<UnionPaySyncCard> cardList =
                        newIntent.getParcelableArrayListExtra("union_pay_card_list_sync_success");
                showSyncedCards(cardList, false);
            }
        } else if (requestCode == 5694) {
            // The add-card result page finishes the bind with the filtered list whatever its
            // result code.
            showSyncedCards(pendingSyncCards, false);
        }
    }

    @Override
    public void showNotice(final String receiptNO) {
        // Stores the receipt needed by refreshAgreeButton and startAssign, then starts the SMS
        // countdown on the UI thread.
        receiptNo = receiptNO;
        runOnUiThread(this::resumeSmsControl);
    }

    @Override
    public void showResult(String errorCode, String errorMsg) {
        // The error is stored first, so dialog 1014 can serialize it later, before it is reported
        // and shown on the UI thread.
        LogPetalPay.info(TAG, "assign union pay failed. errCode : " + errorCode, false);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        PetalUnionOpsBiUtil.reportAuthFail(errorCode, errorMsg);
        reportEvent(67, "assign_union_pay_failed");
        UIUtil.runOnUIThread(() -> showAssignError(errorCode, errorMsg));
    }

    @Override
    public void showBankAgreement(final UnionBankAgreement agreement) {
        UIUtil.runOnUIThread(() -> onAgreementLoaded(agreement));
    }

    /**
     * A null agreement only cancels the progress, which leaves the default protocol text in place.
     */
    private void onAgreementLoaded(UnionBankAgreement agreement) {
        cancelProgress();
        if (agreement != null) {
            showProtocolText(agreement.getAgreementName());
            showAgreements(agreement.getAgreementList());
        }
    }

    /**
     * The dialog is built once and reused; later calls only replace its titles. A click position
     * indexes into bankAgreements, so titles and agreements line up by list order.
     */
    private void showLicenseDialog(List<PetalPayUnionAgreement> bankAgreements) {
        ArrayList<String> titles = new ArrayList<>();
        for (PetalPayUnionAgreement agreement : bankAgreements) {
            titles.add(agreement.getAgreementName());
        }

        if (licenseDialog == null) {
            licenseDialog = new LicenseDialog(PetalPayAssignUinonPayActivity.this,
                    (position, str) -> openAgreement(bankAgreements, position, str));
        }

        licenseDialog.setDataList(titles);
    }

    /**
     * 拉取到用户信息后刷新UI展示
     */
    @Override
    public void showAccountInfo(final PetalPayAccountInfo accountInfo, String errorCode, String errorMsg) {
        UIUtil.runOnUIThread(() -> onAccountInfo(accountInfo, errorCode, errorMsg));
    }

    /**
     * When accountInfo is null, a re-login check runs, and if that does not apply, dialog 1014
     * closes the page with an error result. Otherwise the masked values are shown and the password
     * check runs.
     */
    private void onAccountInfo(PetalPayAccountInfo accountInfo, String errorCode, String errorMsg) {
        cancelProgress();
        if (accountInfo == null) {
            LogPetalPay.warn(TAG, "accountInfo is null", false);
            if (!reLoginCheck(errorCode)) {
                showDialogTip(1014, "",
                        errorMsg, getString(R.string.petalpay_common_known), "", false);
            }
            return;
        }

        mobileNo = accountInfo.getLoginMobileNoMask();
        showUserInfo(mobileNo, accountInfo.getCustNameMask());
        checkPayPassword();
    }

    /**
     * Re-login errors are left to reLoginCheck. Retryable verify-code errors appear inline under
     * the SMS field so the user can re-enter the code. Any other error shows dialog 1014, which
     * ends the page.
     */
    private void showAssignError(String errorCode, String errorMsg) {
        cancelProgress();
        if (reLoginCheck(errorCode)) {
            LogPetalPay.warn(TAG, "userLoginCheck code is " + errorCode, false);
            return;
        }

        if (UnionPayCode.isVerifyCodeNeedRetry(errorCode, "")) {
            smsErrorLayout.setError(errorMsg);
        } else {
            showDialogTip(1014, "", errorMsg,
                    getString(R.string.petalpay_common_known), "", false);
        }
    }

    /**
     * Called by the presenter on success, and by onClick with the cached list and false. The
     * success event is reported before the UI work is posted.
     */
    @Override
    public void showSyncCards(boolean isAutoSyncFlag, ArrayList<UnionPaySyncCard> unionPaySyncCards) {
        reportEvent(-1, "assign_union_pay_success");
        PetalUnionOpsBiUtil.reportAuthSuccess();
        LogPetalPay.info(TAG, "assignUnionSuccessful isAutoSyncFlag is " + isAutoSyncFlag + " unionPaySyncCards size is "
                + CollectionUtil.size(unionPaySyncCards));
        UIUtil.runOnUIThread(() -> onSyncCardsLoaded(unionPaySyncCards, isAutoSyncFlag));
    }

    /**
     * An empty result skips the card pages and goes straight to showSyncedCards with the automatic
     * flag, so the zero-card message is used. The automatic path filters the cards for the result
     * page, and the manual path caches them in syncCards for the sync page.
     */
    private void onSyncCardsLoaded(ArrayList<UnionPaySyncCard> unionCards, boolean isAutoSyncFlag) {
        cancelProgress();
        if (CollectionUtil.isEmpty(unionCards)) {
            showSyncedCards(unionCards, true);
            return;
        }

        if (isAutoSyncFlag) {
            pendingSyncCards = PetalUnionPayUtil.filterSyncSuccessCards(unionCards);
            PetalUnionPayUtil.startAddCardResultActivity(this, pendingSyncCards);
        } else {
            syncCards = unionCards;
            PetalUnionPayUtil.startSyncUnionPayCardActivity(this, unionCards, false);
        }
    }

    /**
     * Reports event 42, then starts liveness for the "UNION_PAY_BIND" transaction. Progress is
     * shown once detection finishes. Cancel only logs, and the upload result moves to the UI
     * thread and into startAssign.
     */
    private void startFaceVerify() {
        LogPetalPay.info(TAG, "startAliveFace", false);
        reportEvent(42, "assign_union_pay_skip_face");
        PetalPayFaceParameter petalPayFaceParameter = new PetalPayFaceParameter.FaceBeanBuilder()
                .setTranType("UNION_PAY_BIND").setFaceChannel("Sign_UnionPay")
                .setReportData(makeTraceReportData())
                .build();

        PetalPayFaceHelper.startFaceLive(PetalPayAssignUinonPayActivity.this, new PetalPayFaceCallBack() {
            @Override
            public void callBackFaceInfo(GarraDorFaceInfo faceInfo) {
                //// no-op
            }

            @Override
            public void callBackFaceDetectFinish() {
                showProgress(getString(R.string.petalpay_bill_details_loading));
            }

            @Override
            public void callBackCancel() {
                LogPetalPay.info(TAG, "callBackCancel");
            }

            @Override
            public void callBackFaceUpload(PetalPayFaceModel petalPayFaceModel) {
                LogPetalPay.info(TAG, "callBackFaceUpload");
                runOnUiThread(() -> startAssign(petalPayFaceModel));
            }
        }, petalPayFaceParameter);
    }

    private void startAssign(PetalPayFaceModel petalPayFaceModel) {
        // Status 0 means liveness passed. The request always carries the temporary token,
        // channelPage and onlyAuthFlag false, and the typed phone, code and receipt only when an
        // SMS was requested.
        if (petalPayFaceModel.getStatus() == 0) {
            AssignApplyRequest assignApplyRequest = new AssignApplyRequest();
            if (!TextUtils.isEmpty(receiptNo)) {
                assignApplyRequest.setMobileNo(getMobileNumber());
                assignApplyRequest.setVerifyCode(getSmsCode());
                assignApplyRequest.setReceiptNo(receiptNo);
            }
            assignApplyRequest.setTemporaryToken(petalPayFaceModel.getTemporaryToken());
            assignApplyRequest.setChannelPage(channelPage);
            assignApplyRequest.setOnlyAuthFlag(false);
            presenter.agreeAssignUnionPay(PetalPayAssignUinonPayActivity.this, assignApplyRequest);
        } else {
            // A failed face check reports event 44. Either reLoginCheck handles it, or dialog 1017
            // shows the reason without closing the page.
            reportEvent(44, "assign_union_pay_face_failed");
            cancelProgress();
            if (reLoginCheck(petalPayFaceModel.getErrorCode())) {
                LogPetalPay.warn(TAG, "startAssignUnion userLoginCheck code is " + petalPayFaceModel.getErrorCode(), false);
            } else {
                showDialogTip(1017, "", petalPayFaceModel.getErrorDesc(),
                        getString(R.string.petalpay_common_known), "", false);
            }
        }
    }

    @Override
    public void showMessage(String title, String msg) {
        // Only the message is shown as a toast; the title is ignored.
        runOnUiThread(() -> showMessageToast(msg));
    }

    private void showMessageToast(String msg) {
        showToast(msg);
    }

    /**
     * Records the card count as text, for example "3" for three cards, and the first card's bank
     * code, type and masked number. Cashier entrances finish at once and toast only on the
     * automatic path. Other entrances show a confirm dialog on the automatic path, or finish
     * directly otherwise.
     */
    private void showSyncedCards(ArrayList<UnionPaySyncCard> unionPaySyncCards, boolean isAutoSyncFlag) {
        unionPayAccountNum = "" + CollectionUtil.size(unionPaySyncCards);
        String message = getString(R.string.petalpay_uionpay_auth_successful_tip_new);
        if (CollectionUtil.isEmpty(unionPaySyncCards)) {
            message = getString(R.string.petalpay_uionpay_auth_successful_zero_tip);
        } else {
            UnionPaySyncCard unionCard = unionPaySyncCards.get(0);
            bankCode = unionCard.getBankCode();
            cardType = unionCard.getCardType();
            cardNum = unionCard.getCardNoMask();
        }

        if (TextUtils.equals("cashier", entranceType)) {
            handleDialogResult(CONFIRM_AUTH);
            if (isAutoSyncFlag) {
                showToast(message);
            }
        } else {
            if (isAutoSyncFlag) {
                showDialogTip(CONFIRM_AUTH, "", message,
                        getString(R.string.petalpay_common_known), "", false);
            } else {
                handleDialogResult(CONFIRM_AUTH);
            }
        }
    }

    private void resumeSmsControl() {
        smsControlView.startDefaultCountDown();
    }

    /**
     * While the SMS row is hidden, agree is always enabled. Otherwise the SMS button needs an
     * 11-character number that passes isValidAllPhoneNumber and no running countdown. Agree also
     * needs a 6-character code and a receipt, so a valid number with "12345" keeps agree disabled
     * until a sixth digit arrives after showNotice.
     */
    private void refreshAgreeButton() {
        if (smsErrorLayout.getVisibility() == View.GONE) {
            agreeButton.setEnabled(true);
            return;
        }
        String mobileNumber = getMobileNumber();
        boolean isValid = (mobileNumber.length() == 11) && AccountUtil.isValidAllPhoneNumber(mobileNumber);
        if (smsControlView != null && smsControlView.isCounting()) {
            smsCodeButton.setEnabled(false);
        } else {
            smsCodeButton.setEnabled(isValid);
        }
        // 手机号与短信验证码都有效时才可提交
        isValid = isValid && (getSmsCode().length() == 6) && !TextUtils.isEmpty(receiptNo);
        agreeButton.setEnabled(isValid);
    }

    @NonNull
    private String getSmsCode() {
        return smsCodeEdit.getText().toString();
    }

    /**
     * 获取当前页面显示的手机号
     */
    @NonNull
    private String getMobileNumber() {
        return mobileEdit.getText().toString();
    }

    /**
     * Failure path for the support-URL fetch: it hides the loading indicator and shows a generic
     * error toast.
     */
    private void showSystemError() {
        cancelLoading();
        showToast(getString(R.string.petalpay_common_system_error));
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * 银联指定绑卡协议展示
     *
     * @param bankAgreements 协议列表
     */
    private void showAgreements(List<PetalPayUnionAgreement> bankAgreements) {
        if (bankAgreements != null && !bankAgreements.isEmpty()) {
            if (bankAgreements.size() == 1) {
                singleAgreement = bankAgreements.get(0);
            } else {
                showLicenseDialog(bankAgreements);
            }
            return;
        }
        LogPetalPay.error(TAG, "bankAgreements is null.", false);
    }

    /**
     * Ignores fast repeat taps, and skips a null agreement or an empty URL after logging it.
     */
    private void openAgreement(List<PetalPayUnionAgreement> bankAgreements, int pos, String str) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }

        PetalPayUnionAgreement bankAgreement = bankAgreements.get(pos);
        if (bankAgreement == null) {
            LogPetalPay.error(TAG, "bankAgreement is null.", false);
            return;
        }

        String url = bankAgreement.getAgreementUrl();
        if (TextUtils.isEmpty(url)) {
            LogPetalPay.error(TAG, "AgreementUrl is empty.", false);
            return;
        }

        WalletLicenseWrapper.startUnionPayAgreementPage(this, url, bankAgreement.getAgreementName());
    }

    /**
     * Callers treat true as "handled by the account re-login flow" and then skip their own error
     * UI.
     */
    private boolean reLoginCheck(String code) {
        return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, code);
    }

    /**
     * 点击第一个协议
     *
     * @param fromString 未用到
     */
    @Override
    public void performOneProtocolClick(String fromString) {
        // Opens the single agreement directly, or shows the list dialog if one was built and is
        // not already visible. With neither present, the tap does nothing.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }

        if (singleAgreement != null) {
            WalletLicenseWrapper.startUnionPayAgreementPage(this, singleAgreement.getAgreementUrl(),
                    singleAgreement.getAgreementName());
        } else {
            if (licenseDialog != null && !licenseDialog.isShowing()) {
                licenseDialog.show();
            }
        }
    }

    @Override
    public void performTwoProtocolClick(String fromString) {
    }

    @Override
    public void performThreeProtocolClick(String fromString) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPetalPay.info(TAG, "onCreate");
        // Sets the page title after the base onCreate has run.
        setTitle(getString(R.string.petalpay_un_union_auth));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogPetalPay.info(TAG, "onSaveInstanceState", false);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        // The layout choice follows the same elder-mode flag that applyElderMode checks.
        return UITool.isElderMode() ? R.layout.activity_unionpay_auth_elder : R.layout.activity_unionpay_auth;
    }

    @Override
    public void onDestroy() {
        LogPetalPay.info(TAG, "onDestroy");
        // Resets the SMS control created in initSmsControl before the base class tears the page
        // down.
        smsControlView.reset();
        super.onDestroy();
    }

    @Override
    public LinkedHashMap<String, String> getReportData() {
        // With a reporter, its parameters are merged with the business data, and putAll lets
        // business values win on shared keys.
        LinkedHashMap<String, String> params = ReportDataUtil.getBusinessReportData(getSelectedBankName(),
                channelPage, transactionId);

        if (reporter == null) {
            return params;
        } else {
            LinkedHashMap<String, String> uploadInfo = reporter.buildReportParams();
            uploadInfo.putAll(params);
            return uploadInfo;
        }
    }

    @ReportField
    public LinkedHashMap<String, String> getReportInfo() {
        // Without a bind parameter, only channel and channelPage are reported, through
        // MapUtil.putOptional.
        if (bindCardParam == null) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            MapUtil.putOptional(params, "channel", channel);
            MapUtil.putOptional(params, "channelPage", channelPage);
            return params;
        } else {
            return bindCardParam.getReportInfo().toReportMap();
        }
    }

    /**
     * Reports event 43 and the cancel, then sets result code 4 for the caller.
     */
    private void cancelAssign() {
        LogPetalPay.info(TAG, "cancelAssign", false);
        reportEvent(43, "assign_union_pay_leave");
        PetalUnionOpsBiUtil.reportAuthCancel();
        setResult(4);
    }

    @Override
    public String getSelectedBankName() {
        if (!TextUtils.isEmpty(channel)) {
            LogPetalPay.info(TAG, "mChannel is not empty.", false);
            return channel;
        }
        if (!TextUtils.isEmpty(BusinessSourceManager.getInstance().getSourceType())) {
            LogPetalPay.info(TAG, "getBindSource is not empty.", false);
            channel = BusinessSourceManager.getInstance().getSourceType();
        }
        if (TextUtils.isEmpty(channel)) {
            LogPetalPay.warn(TAG, "mChannel is empty.", false);
            channel = "WALLET_APP";
        }
        return channel;
    }

    /**
     * Negative event types or a missing reporter go through BusinessBiUtil under the given name;
     * for example, showSyncCards passes -1, so success always takes that route. Only the success
     * event adds unionPayAccountNum.
     */
    private void reportEvent(int eventType, String fail) {
        LinkedHashMap<String, String> biInfo = getReportData();
        if ("assign_union_pay_success".equals(fail)) {
            biInfo.put("unionPayAccountNum", unionPayAccountNum);
        }
        if (reporter == null || eventType < 0) {
            BusinessBiUtil.report(this, TAG, fail, biInfo);
        } else {
            BiEvent bindBankFailedEvent = reporter.createEvent(eventType);
            bindBankFailedEvent.setExtraData(biInfo);
            reporter.reportEvent(bindBankFailedEvent);
        }
    }

    /**
     * Opens the page only for a pending click with a parsed URL. Otherwise it shows the
     * system-error toast, including when the parameter could not be parsed.
     */
    private void openSupportUrlOrError() {
        cancelLoading();
        if (waitingSupportUrl && !TextUtils.isEmpty(supportBankUrl)) {
            waitingSupportUrl = false;
            WebViewUtil.jumpSupportCardListWeb(PetalPayAssignUinonPayActivity.this, supportBankUrl);
        } else {
            showToast(getString(R.string.petalpay_common_system_error));
        }
    }

    @Override
    public void onSyncParamList(List<ParamInfo> paramInfos) {
        LogPetalPay.info(TAG, "onSyncParamList");
        String jsonList = CommonParamUtil.findParamInfo(paramInfos,
                "CUST_PAGE_LINK", "UNION_PAY_BANK_H5");
        try {
            Gson gson = new Gson();
            PetalUnionPayUrlBean unionSupportBankBean = gson.fromJson(jsonList, PetalUnionPayUrlBean.class);
            if (unionSupportBankBean != null) {
                supportBankUrl = unionSupportBankBean.getUrl();
            }
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.error(TAG, "onSyncParamList toJsonList Exception", false);
        }
        runOnUiThread(this::openSupportUrlOrError);
    }

    @Override
    public String getBusinessTransactionId() {
        return transactionId;
    }

    @Override
    public void onSyncFailed() {
        // Fetch failure for the support-bank parameter; the error toast is shown on the UI thread.
        LogPetalPay.info(TAG, "onSyncFailed");
        runOnUiThread(this::showSystemError);
    }

    @Override
    public void guidePwdResult(int isGoToPwd) {
        super.guidePwdResult(isGoToPwd);
        LogPetalPay.info(TAG, "set pay pwd result code = " + isGoToPwd, false);
        // Code 1 only reports success. Codes 2 (set failed) and 3 (cancelled) report the reason,
        // cancel the bind with result 4 and close the page. Any other code does nothing here.
        if (isGoToPwd == 1) {
            LogPetalPay.info(TAG, "set pay pwd successful.", false);
            BankCardOpsBiUtil.reportStartOtpSend(String.valueOf(isGoToPwd));
        } else if (isGoToPwd == 2
                || isGoToPwd == 3) {
            BankCardOpsBiUtil.reportStartOtpSend(String.valueOf(isGoToPwd),
                    isGoToPwd == 2 ? "pwd set failed" : "cancel set pwd");
            LogPetalPay.info(TAG, "set pay pwd failed. finish activity.", false);
            cancelAssign();
            finish();
        }
    }
}
