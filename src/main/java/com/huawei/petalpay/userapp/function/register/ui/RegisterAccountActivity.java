/*
 * Runs account registration from launch to exit. It reads the launch intent, checks the network,
 * asks RegisterPresenter whether the user already has an account, and then shows either an ID-card
 * upload page or an input form held in contentView. A register tap runs pre-registration and
 * branches on the age group it returns, with a guardian flow for minors. It then collects face
 * data and a payment password through result activities and submits them in one parameter map.
 * Presenter callbacks arrive through the IRegisterAccountView methods and switch to the UI thread,
 * while the registering flag blocks repeated submits until a failure or cancel clears it; most
 * exits pass through dealRegisterResult, which clears BusinessSourceManager and finishes by
 * entrance type.
 */
package com.huawei.petalpay.userapp.function.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportEvent;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.IModifyTitleView;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIDCardCache;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIdCardHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadImageSubmitCallback;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.PayChangeUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.base.present.GetFaqUrlPresenter;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.base.view.IFaqUrlGetView;
import com.huawei.petalpay.userapp.function.cashier.util.ActionFlagUtil;
import com.huawei.petalpay.userapp.function.detail.ui.PetalPayAccountBalanceActivity;
import com.huawei.petalpay.userapp.function.register.presenter.RegisterPresenter;
import com.huawei.petalpay.userapp.function.register.ui.inter.IRegisterAccountView;
import com.huawei.petalpay.userapp.function.register.util.BusinessSourceManager;
import com.huawei.petalpay.userapp.function.register.util.RegisterReportUtil;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalPayUnionAgreement;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.NineEssenceDialogParam;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.bi.PetalReporter;
import com.huawei.petalpay.usercommon.base.control.NineEssenceSwitchManager;
import com.huawei.petalpay.usercommon.base.dialog.PetalUnderageDialog;
import com.huawei.petalpay.usercommon.base.license.AgreementLicenseDialog;
import com.huawei.petalpay.usercommon.base.license.AgreementLicenseDialogListener;
import com.huawei.petalpay.usercommon.base.listener.ClickCallBackListener;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.popwindow.CommonNineEssenceDialog;
import com.huawei.petalpay.usercommon.base.util.IntentCommonDataUtil;
import com.huawei.petalpay.usercommon.base.util.LicenseClickUtil;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.function.account.PetalWebViewActivityUtilWrapper;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayChildrenCallBack;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayChildrenHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.idcard.adapter.UploadIdCardAdapter;
import com.huawei.petalpay.usercommon.function.idcard.helper.JumpUploadIdCardHelper;
import com.huawei.petalpay.usercommon.function.idcard.helper.NineEssenceDialogHelper;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayActivityManager;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayBaseLibUtil;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.util.WalletLicenseUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.NoScrollViewPager;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalCommonDialogHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the presenter view interface, the protocol-link ClickCallBackListener, the underage
 * dialog, the children (guardian) callbacks, the FAQ-url view and the ID-card upload submit
 * callback. Every asynchronous step of registration therefore reports back into this one activity
 * and works on its shared fields.
 */
public class RegisterAccountActivity extends BaseUserAppActivity implements IRegisterAccountView, View.OnClickListener, ClickCallBackListener, PetalUnderageDialog.IUnderageDialogCallBack, PetalPayChildrenCallBack,
        IFaqUrlGetView, UploadImageSubmitCallback {

    private static final String TAG = "RegisterAccountActivity";

    /**
     * Result codes passed to setResult and dealRegisterResult; registerAuthFail passes 0, which
     * matches neither constant.
     */
    private static final int REGISTER_SUCCESS = 1;

    private static final int REGISTER_CANCEL = -1;

    /**
     * Request codes for the activities started for a result; onActivityResult dispatches on them,
     * and any code it does not match is forwarded to contentView.
     */
    private static final int REQUEST_CODE_COLLECT_PAY_PWD = 8193;

    private static final int REQUEST_CODE_BIND_BANK = 2333;

    private static final int REQUEST_CODE_BIND_MERGE_CARD = 1229;

    private static final int REGISTER_CHILDREN_REQUEST_CODE = 125;

    /**
     * Message ids for handleMessage; ids 1 and 2, posted by showNameError and showGuardianError,
     * and any other unmatched id fall to the default branch and go to contentView.showMessage.
     */
    private static final int MSG_ERROR_TIP_TOAST = 3;

    private static final int MSG_SHOW_GUIDE_PWD = 4;
    private static final int MSG_SHOW_GUIDE_BIND = 5;
    private static final int MSG_SHOW_GUIDE_BIND_PROMOTION = 10;

    /**
     * Dialog ids passed to showDialogTip and matched again in the positive, negative and key-back
     * handlers to pick the follow-up step.
     */
    private static final int DIALOG_WHAT_CARD = 1002;

    private static final int DIALOG_WHAT_FACE_FAIL = 1017;

    private static final int DIALOG_WHAT_PAY_PWD = 4128;

    private static final int DIALOG_WHAT_REGISTER_ERROR = 10012;

    private static final int ALERT_DIALOG_CTF_ERROR_TIP = 10010;
    // 校验不通过
    private static final int DIALOG_FAQ_TIP = 10011;
    /**
     * Last error code stored through setTransPwdError, starting as "0"; handleRegisterFailure
     * branches on it, and it is sent with the back-press report and the leave report in onStop.
     */
    private String errorCode = "0";
    private final Handler handler = new Handler();
    /**
     * Input form, created once in showInputRegister; it stays null until the register view is
     * first shown, which is why onDestroy, state save and restore, and buildRegisterParams check
     * it.
     */
    private IRegisterContentView contentView;
    private HwTextView checkBoxText;
    private HwButton registerButton;

    private LinearLayout netUnavailableLayout;

    private RelativeLayout loadingLayout;

    // 防重入标识
    private volatile boolean registering = false;

    /**
     * Raw channel extra; when it is non-empty it overrides the source that setBusinessSource
     * derived from the entrance type.
     */
    private String channel;

    private PetalUnderageDialog underageDialog;
    private RegisterPresenter registerPresenter;

    /**
     * Guardian token from the children or underage flow; it is sent with every register request
     * and cleared after a generic registration failure, so a retry starts without it.
     */
    private String guardianToken = "";

    /**
     * 不跳主页余额页
     */
    private boolean justRegisterMode = false;

    // 加密的支付密码
    private String encryptPwd;

    // 生物校验信息
    private String aliveInfo;

    /**
     * 生物校验流水号
     */
    private String aliveBizNo;

    // 引导必备信息标识
    private int guideFlag;

    /**
     * Account type sent to the presenter for auth and registration; a fixed default replaces it
     * when the intent carries none.
     */
    private String accountType;

    private PetalPayAccountManager accountManager;

    private GetFaqUrlPresenter faqUrlPresenter;

    /**
     * Switch config loaded asynchronously; while it is null, isRegisterUploadEnabled and
     * isScanRegisterFirst both return false, so the simple input-first layout is chosen.
     */
    private NineEssenceSwitchManager.NineEssenceSwitchBean switchBean;

    /**
     * Two sibling pages; showIdCardUpload and showInputRegister each make one visible and hide the
     * other.
     */
    private View inputRegisterView;
    private View scanRegisterView;

    private NoScrollViewPager uploadViewPager;

    /**
     * Upload fragment, created lazily by initElderMode or showIdCardUpload, whichever runs first,
     * and reused after that.
     */
    private Fragment uploadFragment;

    private UploadIdCardAdapter uploadAdapter;

    /**
     * 注册完成后是否停留在调用方流程
     */
    private boolean stayAfterRegister = false;

    // 重新设置支付密码中
    private boolean payPwdPending = false;

    /**
     * 是否需要检查九要素
     */
    private boolean guideNineEssence = true;
    @ReportField(name = "businessType")
    protected String mBusinessType = "register";
    @ReportField(name = "entranceType")
    private String mEntranceType;
    /**
     * Cached by every getChannelPage call; buildRegisterParams logs this field right after calling
     * the getter, so the logged value is current.
     */
    private String channelPage;
    @ReportField(name = "transactionId")
    private String mTransactionId;

    /**
     * 跳转标志，接收传递的Intent
     *
     */
    private void initFromIntent() {
        // accountManager is first assigned here and createUploadFragment reads it, so this method
        // must run before initElderMode.
        accountManager = PetalPayAccountManager.getInstance(this);
        SafeIntent intent = new SafeIntent(getIntent());
        justRegisterMode = intent.getBooleanExtra("justRegisterBundleKey", false);
        accountType = intent.getStringExtra("accountTypeBundleKey");

        mEntranceType = intent.getStringExtra("entranceTypeKey");
        // The default 24 equals 8 + 16, the two flag values tested for the password guide in
        // showIdError and for the bind-card guide in showGuideBindDialog.
        guideFlag = intent.getIntExtra("flag_is_need_guide", 24);
        stayAfterRegister = intent.getBooleanExtra("isStayAfterReg", false);
        // An empty entrance type becomes "wallet". This keeps the later switch in
        // isThirdPartyEntrance on a non-null string and makes setBusinessSource map it to
        // WALLET_APP.
        if (TextUtils.isEmpty(mEntranceType)) {
            mEntranceType = "wallet";
        }
        // Runs after the entrance default is applied and before the channel extra is read, so a
        // non-empty channel extra at the check below wins over this mapping.
        setBusinessSource();
        if (TextUtils.isEmpty(accountType)) {
            accountType = "HUAWEI_UP";
        }
        mTransactionId = intent.getStringExtra("transactionId");
        channel = intent.getStringExtra("channel");
        guideNineEssence = intent.getBooleanExtra("guideNineEssence", true);

        // Example: entrance "cashier" first sets the source to APP_CASHIER, and a channel extra of
        // "X" then replaces it with "X".
        if (!TextUtils.isEmpty(channel)) {
            BusinessSourceManager.getInstance().setSource(channel);
        }
        LogPetalPay.info(TAG, "entranceType is " + mEntranceType + ","
                + "source:" + BusinessSourceManager.getInstance().getSourceOrDefault());
        // Reports entry into the registration scene under the scene id added by
        // createReportBuilder.
        createReportBuilder()
                .addEventId("Wallet_PetalPay_001001")
                .report();
    }

    private PetalReporter.DevReportBuilder createReportBuilder() {
        return PetalReporter.devReportWith(this).addSceneId("Wallet_PetalPay_001");
    }

    /**
     * Maps entrance types to a business source; any entrance type not listed leaves the current
     * source unchanged.
     */
    private void setBusinessSource() {
        if (TextUtils.equals(mEntranceType, "cashier")) {
            BusinessSourceManager.getInstance().setSource("APP_CASHIER");
        } else if (TextUtils.equals(mEntranceType, "paychange_create")
                || TextUtils.equals(mEntranceType, "paychange_upgrade")
                || TextUtils.equals(mEntranceType, "paychange")) {
            BusinessSourceManager.getInstance().setSource("COIN_CARD");
        } else if (TextUtils.equals(mEntranceType, "wallet_home")
                || TextUtils.equals(mEntranceType, "wallet")) {
            BusinessSourceManager.getInstance().setSource("WALLET_APP");
        } else if (TextUtils.equals(mEntranceType, "promotion_bind_card")) {
            // For promotion_bind_card a source set earlier by the caller is kept, and "H5--" is
            // filled in only when none exists.
            if (TextUtils.isEmpty(BusinessSourceManager.getInstance().getSource())) {
                BusinessSourceManager.getInstance().setSource("H5--");
            }
        }
    }

    @ReportField(name = "channel")
    public String getOpenSource() {
        return BusinessSourceManager.getInstance().getSourceOrDefault();
    }

    /**
     * 设置协议点击事件
     *
     */
    private void setProtocolLinkText() {
        // Embeds the combined service-and-privacy string inside the tip sentence and marks only
        // that part as a link. This activity is passed as the ClickCallBackListener; of its three
        // protocol callbacks, only performOneProtocolClick does anything.
        String serviceAndPrivacy = getString(
                com.huawei.petalpay.userapp.R.string.petalpay_service_protocol_and_privacy_combine);
        String sentence = getString(com.huawei.petalpay.userapp.R.string.petalpay_withhold_contract_tip_one,
                serviceAndPrivacy);
        LicenseClickUtil.setLicenseTextColor(this, checkBoxText, this, sentence, new String[] {serviceAndPrivacy});
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void initViews() {
        // Looks up the views that the rest of the class uses without null checks; the two
        // network-error views both route to onClick, which reloads the config.
        showHead(com.huawei.petalpay.userapp.R.string.petalpay_register_head_new_title);
        loadingLayout = findViewById(com.huawei.petalpay.userapp.R.id.item_loading_layout);
        inputRegisterView = findViewById(com.huawei.petalpay.userapp.R.id.input_register);
        scanRegisterView = findViewById(com.huawei.petalpay.userapp.R.id.scan_register);

        netUnavailableLayout = findViewById(com.huawei.petalpay.userapp.R.id.petal_net_unavailable_ui);
        View errorPage = netUnavailableLayout.findViewById(com.huawei.petalpay.userapp.R.id.webview_error_linearLayout);
        errorPage.setOnClickListener(this);
        View refreshButton = netUnavailableLayout.findViewById(com.huawei.petalpay.userapp.R.id.net_refresh);
        refreshButton.setOnClickListener(this);

        // 隐私协议选择框
        checkBoxText = findViewById(com.huawei.petalpay.userapp.R.id.register_check_box_txt);

        // 提交按钮
        registerButton = findViewById(com.huawei.petalpay.userapp.R.id.register_btn);
        registerButton.setOnClickListener(this);
    }

    /**
     * Only elder mode changes the layout here: the scan page's title moves into the upload
     * fragment and two text views get font limits.
     */
    private void initElderMode() {
        if (!UITool.isElderMode()) {
            return;
        }
        // The title view is removed from the scan page and handed to the upload fragment through
        // IModifyTitleView; this creates the fragment early, and showIdCardUpload reuses it later.
        View titleView = scanRegisterView.findViewById(com.huawei.petalpay.userapp.R.id.register_title);
        ((ViewGroup) scanRegisterView).removeView(titleView);
        if (uploadFragment == null) {
            uploadFragment = createUploadFragment();
        }
        if (uploadFragment instanceof IModifyTitleView) {
            ((IModifyTitleView) uploadFragment).setTitleView(titleView);
        }

        // Applies the elder-mode text limits with sizes 12 for the security hint and 16 for the
        // security title.
        UIUtil.setElderModeLimitTwoFontTextView(
                (TextView) findViewById(com.huawei.petalpay.userapp.R.id.register_security_hint), 12.0F);
        UIUtil.setElderModeLimitTwoFontTextView(
                (TextView) findViewById(com.huawei.petalpay.userapp.R.id.register_security_title), 16.0F);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        // Order matters: initViews finds the views that initElderMode and loadSwitchConfig touch,
        // and initFromIntent sets accountManager and accountType before they are read.
        initViews();
        initFromIntent();
        initElderMode();
        loadSwitchConfig();
        setProtocolLinkText();
        super.init();
    }

    private void loadSwitchConfig() {
        // When offline, only the network-error layout shows. When online, the loading layout shows
        // and two requests start in parallel: the register auth, whose answer returns through
        // setButtonEnabled(boolean) or showPhoneError, and the switch config, stored by
        // setSwitchBean.
        boolean isNetAvailable = NetworkUtil.isNetworkConnected(this);
        if (isNetAvailable) {
            showContentView(View.GONE, View.VISIBLE);
            registerPresenter.authForRegister(this, accountType);
            NineEssenceSwitchManager.getInstance().getAllSwitch(this::setSwitchBean);
        } else {
            showContentView(View.VISIBLE, View.GONE);
        }
    }

    private void setSwitchBean(NineEssenceSwitchManager.NineEssenceSwitchBean switchBean) {
        this.switchBean = switchBean;
    }

    /**
     * Returns false until switchBean arrives, which makes showInputRegister pick
     * SimpleRegisterView when the form is built before the config.
     */
    private boolean isRegisterUploadEnabled() {
        if (switchBean == null) {
            return false;
        }

        return switchBean.isRegisterUpload();
    }

    private boolean isScanRegisterFirst() {
        if (switchBean == null) {
            return false;
        }

        return switchBean.isScanRegisterFirst();
    }

    /**
     * The first argument is the visibility of the network-error layout, not a boolean. The
     * register page is shown only when both layouts are GONE, as hideContentAndLoading and
     * resetContentVisibility request.
     */
    private void showContentView(int netAvailable, int loadingVisibility) {
        LogPetalPay.info(TAG, "showContentView, netVisible:" + netAvailable
                + "|loadingVisible:" + loadingVisibility);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(loadingVisibility);
        }
        if (netUnavailableLayout != null) {
            netUnavailableLayout.setVisibility(netAvailable);
        }
        if (netAvailable == View.GONE && loadingVisibility == View.GONE) {
            showRegisterView();
        }
    }

    @Override
    @ReportEvent(event = "cancel_register")
    public void onBackPressed() {
        LogPetalPay.info(TAG, "onBackPressed");

        // When the upload page is meant to come first and the user is on the input form, back
        // returns to the upload page instead of leaving.
        if (isScanRegisterFirst() && scanRegisterView.getVisibility() == View.GONE) {
            showIdCardUpload();
        } else {
            // The cancel report carries errorCode, so a back press after a failed attempt reports
            // that attempt's code.
            createReportBuilder()
                    .addEventId("Wallet_PetalPay_001002")
                    .addEventResultCode(errorCode)
                    .report();
            // The paychange create and upgrade entrances finish straight away without
            // dealRegisterResult, so BusinessSourceManager keeps its source and channel.
            if (TextUtils.equals(mEntranceType, "paychange_create")
                    || TextUtils.equals(mEntranceType, "paychange_upgrade")) {
                finish();
            } else {
                // Every other entrance ends through the cancel path of dealRegisterResult.
                dealRegisterResult(REGISTER_CANCEL);
                postOnce("resultCode", errorCode);
            }
        }
    }

    @Override
    public void showProgress3() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
    }

    @Override
    public void hideProgress() {
        // Runs showLoadingProgress on the UI thread, which shows the loading progress dialog.
        runOnUiThread(this::showLoadingProgress);
    }

    @Override
    public void showMessage(String message) {
        postMessage(MSG_ERROR_TIP_TOAST, message);
    }

    @Override
    public void showGuardianError(String message) {
        postMessage(2, message);
    }

    @Override
    public void showNameError(String message) {
        postMessage(1, message);
    }

    /**
     * Dispatches directly through runOnUiThread; the Handler field plays no part here.
     */
    private void postMessage(int what, String message) {
        runOnUiThread(() -> handleMessage(what, message));
    }

    private void handleMessage(int what, String message) {
        switch (what) {
            case MSG_ERROR_TIP_TOAST:
                LogPetalPay.info(TAG, "handleMessage MSG_ERROR_TIP_TOAST.", false);
                // Blank messages are dropped, so no empty toast appears.
                if (StringUtil.isEmpty(message, true)) {
                    return;
                }
                showSafeToast(message);
                break;
            case MSG_SHOW_GUIDE_PWD:
                LogPetalPay.info(TAG, "handleMessage MSG_SHOW_GUIDE_PWD.", false);
                // Third-bank card binding opens the password page with the back bar hidden under
                // request code 1228. That code is not matched in onActivityResult, so its result
                // reaches contentView.
                if (TextUtils.equals(mEntranceType, "third_bank_bind_card")) {
                    Intent intent = new Intent();
                    intent.putExtra("isThirdBankEntry", true);
                    intent.putExtra("notShowBackBar", true);
                    showPayPasswordActivity(intent, 1228, 10);
                } else {
                    showGuidePwd(false);
                }
                break;
            case MSG_SHOW_GUIDE_BIND:
                LogPetalPay.info(TAG, "handleMessage MSG_SHOW_GUIDE_BIND.", false);
                showBindDialog(false, false);
                break;
            case MSG_SHOW_GUIDE_BIND_PROMOTION:
                LogPetalPay.info(TAG, "handleMessage MSG_SHOW_GUIDE_BIND_PROMOTION.", false);
                showBindDialog(false, true);
                break;
            default:
                // Any id not handled above, including 1, 2, 6 and 7, is passed to the form, which
                // decides how to show it.
                contentView.showMessage(what, message);
                break;
        }
    }

    @Override
    public void showCodeError(String eCode, String eMsg) {
        LogPetalPay.error(TAG, "preRegisterFailed eCode = " + eCode);
        runOnUiThread(() -> showRegisterError(eCode, eMsg));
    }

    @Override
    public void showSmsError(String message) {
        // The flag is cleared before the UI work is posted, so a tap made right after this call is
        // accepted.
        registering = false;
        LogPetalPay.info(TAG, "registerFail: clickRegister=" + registering, false);
        runOnUiThread(() -> handleRegisterFailure(message));
    }

    private void handleRegisterFailure(String message) {
        cancelProgress();
        // Branches on errorCode, which was stored earlier through showTransPwdError, and not on
        // the message text.
        if (TextUtils.equals(errorCode, "CST310006")) {
            showDialogTip(ALERT_DIALOG_CTF_ERROR_TIP, "", message,
                    getResources().getString(R.string.petalpay_dialog_re_enter),
                    getResources().getString(R.string.cancel), false, true);
            return;
        }
        // For this code the stored password is discarded and the password page reopens with the
        // server message. Because payPwdPending is set, the returned password is routed to
        // consumePayPwdPending instead of starting another registration automatically.
        if (TextUtils.equals(errorCode, "CST340001")) {
            encryptPwd = "";
            payPwdPending = true;
            showPayPasswordPage(message);
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            showSafeToast(message);
        }
        // On a generic failure the guardian token is dropped and the form gets result code 1, so
        // its next submission needs a fresh guardian step.
        guardianToken = "";
        contentView.setResultCode(1);
    }

    public void refreshRegisterView() {
        runOnUiThread(this::updateRegisterView);
    }

    /**
     * Clears the pending-password state set by handleRegisterFailure, then tells the form with id
     * 6 that registration succeeded.
     */
    private void updateRegisterView() {
        if (payPwdPending) {
            payPwdPending = false;
            contentView.hideLoading();
        }
        contentView.showMessage(6, "");
    }

    @Override
    public void showIdError(String message) {
        registering = false;
        LogPetalPay.info(TAG, "showGuidePwdDialog: clickRegister=" + registering, false);

        runOnUiThread(this::resetInputView);
        // In just-register mode no guide is shown: the activity reports success and closes once
        // the nine-essence check finishes.
        if (justRegisterMode) {
            LogPetalPay.info(TAG, "is just register mode");
            setResult(REGISTER_SUCCESS);
            runAfterAccountCheck(this::closeActivity);
            return;
        }
        if (TextUtils.equals(mEntranceType, "paychange_upgrade")
                || TextUtils.equals(mEntranceType, "petalpay_redpackage")) {
            LogPetalPay.info(TAG, "showGuidePwdDialog, entranceType don't need guide", false);
            dealRegisterResult(REGISTER_SUCCESS);
            return;
        }
        // Message "-1" ends at once. Message "0" with flag 8 set opens the password guide;
        // anything else goes to the bind-card guide. Example: the default flag 24 with message "0"
        // shows the password guide.
        if (TextUtils.equals(message, "-1")) {
            dealRegisterResult(REGISTER_SUCCESS);
            return;
        }
        boolean isGuidePwd = ActionFlagUtil.isRequestFlag(guideFlag, 8);
        if (TextUtils.equals(message, "0") && isGuidePwd) {
            postMessage(MSG_SHOW_GUIDE_PWD, "");
        } else {
            showGuideBindDialog();
        }
    }

    /**
     * Flag 16 is checked before 64, so when both are set the plain bind guide wins; with neither
     * set, registration ends as a success.
     */
    public void showGuideBindDialog() {
        if (TextUtils.equals(mEntranceType, "paychange_upgrade")
                || TextUtils.equals(mEntranceType, "petalpay_redpackage")) {
            LogPetalPay.info(TAG, "showGuideBindDialog, entranceType don't need guide", false);
            dealRegisterResult(REGISTER_SUCCESS);
            return;
        }
        boolean isGuideBind = ActionFlagUtil.isRequestFlag(guideFlag, 16);
        boolean isGuideBindPromotion = ActionFlagUtil.isRequestFlag(guideFlag, 64);
        if (isGuideBind) {
            postMessage(MSG_SHOW_GUIDE_BIND, "");
        } else if (isGuideBindPromotion) {
            postMessage(MSG_SHOW_GUIDE_BIND_PROMOTION, "");
        } else {
            dealRegisterResult(REGISTER_SUCCESS);
        }
    }

    public void setTransPwdError(String errorCode) {
        LogPetalPay.info(TAG, "setErrorCode:" + errorCode, false);
        this.errorCode = errorCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG,
                "requestCode is " + requestCode + "resultCode is " + resultCode,
                false);
        // Request 108 passes its result and data straight back to this activity's caller and
        // closes.
        if (requestCode == 108) {
            setResult(resultCode, data);
            finish();
        } else if (requestCode == 9528) {
            if (resultCode == 10000) {
                JumpPageCommonUtil.jumpToBindBankCard(this, REQUEST_CODE_BIND_BANK);
            } else if (resultCode == 10001) {
                dealRegisterResult(REGISTER_SUCCESS);
            } else {
                LogPetalPay.info(TAG, "else resultCode is " + resultCode);
            }
        } else if (requestCode == REQUEST_CODE_BIND_BANK) {
            dealRegisterResult(REGISTER_SUCCESS);
        } else if (requestCode == REQUEST_CODE_BIND_MERGE_CARD) {
            // Maps the card page result to guideCardResult: 10000 → 1, 10001 → 2, anything else →
            // 3. guideCardResult then reports the value and ends with success in every case.
            if (resultCode == 10000) {
                guideCardResult(1);
            } else {
                guideCardResult(resultCode == 10001 ? 2 : 3);
            }

        } else if (requestCode == REGISTER_CHILDREN_REQUEST_CODE) {
            // The underage flow must return RESULT_OK with data. Otherwise the registering flag is
            // cleared so the button accepts a new tap.
            if (resultCode != Activity.RESULT_OK || data == null) {
                LogPetalPay.error(TAG, "data is null or resultCode not is RESULT_OK.");
                registering = false;
                return;
            }

            // The guardian token from the underage activity is stored before re-reading the form,
            // so checkPayPwdAndRegister sends it with the register request.
            guardianToken = data.getStringExtra("guardianToken");

            Map<String, String> params = contentView.collectParams();

            // Registration continues only when the form still holds a non-empty codeStrKey value.
            String unionPayAccessCode = params.get("codeStrKey");
            if (TextUtils.isEmpty(unionPayAccessCode)) {
                LogPetalPay.error(TAG, "mCodeET data is null.");
                registering = false;
                return;
            }
            checkPayPwdAndRegister();
        } else if (requestCode == REQUEST_CODE_COLLECT_PAY_PWD) {
            // Only result 301 with data counts as a collected password; any other result dismisses
            // progress and clears both pending flags.
            if (resultCode != 301 || data == null) {
                cancelProgress();
                payPwdPending = false;
                registering = false;
                LogPetalPay.info(TAG, "data is null or resultCode not is PAY_PWD_STATE_SUCCESS.");
                return;
            }
            // The password is kept in the encrypted form returned by the password page;
            // startRegister decrypts it only when building the request.
            encryptPwd = new SafeIntent(data).getStringExtra("collect_pay_pwd");
            if (consumePayPwdPending()) {
                return;
            }
            startRegister();
        } else {
            // 由各个组件处理
            if (contentView != null) {
                contentView.onActivityResult(requestCode, resultCode, data);
            }
            LogPetalPay.error(TAG, "else");
        }
    }

    /**
     * Returns true and signals the form with id 7 when the password was re-collected after a
     * CST340001 failure, so the caller skips startRegister.
     */
    private boolean consumePayPwdPending() {
        if (payPwdPending) {
            contentView.showMessage(7, "");
            return true;
        }
        return false;
    }

    private void handleAliveFaceFailed(String errMsg) {
        LogPetalPay.error(TAG, "handleAliveFaceFailed, errMsg is " + errMsg);
        runOnUiThread(() -> showFaceError(errMsg));
    }

    /**
     * 提示注册失败
     *
     */
    private void showRegisterError(String errorCode, String errorMsg) {
        // Clears the in-flight flag and progress, then picks a dialog by code. CST310006 offers
        // re-entry through ALERT_DIALOG_CTF_ERROR_TIP, CST310023 offers the FAQ through
        // DIALOG_FAQ_TIP, and any other code shows a single-button notice.
        registering = false;
        cancelProgress();
        if (TextUtils.equals(errorCode, "CST310006")) {
            showDialogTip(ALERT_DIALOG_CTF_ERROR_TIP, "", errorMsg,
                    getResources().getString(R.string.petalpay_dialog_re_enter),
                    getResources().getString(R.string.cancel), false, true);
        } else if (TextUtils.equals(errorCode, "CST310023")) {
            showDialogTip(DIALOG_FAQ_TIP, "", errorMsg,
                    getResources().getString(com.huawei.petalpay.userapp.R.string.petalpay_check_reason),
                    getResources().getString(R.string.cancel), false, true);
        } else {
            showDialogTip(DIALOG_WHAT_REGISTER_ERROR, "",
                errorMsg, getString(com.huawei.petalpay.userapp.R.string.petalpay_common_known), "", false);
        }
    }

    /**
     * 提示引导绑卡
     *
     * @param isHavePromotion 是否有绑卡才送活动
     */
    public void showBindDialog(boolean isNeed, boolean isHavePromotion) {
        // With isNeed false the dialog is skipped and the card page opens after a 500 ms delay
        // posted on the decor view; the calls in this class pass false.
        if (!isNeed) {
            getWindow().getDecorView().postDelayed(() -> this.jumpToBindCard(isHavePromotion), 500);
            return;
        }
        // Reports that the bind-card guide dialog was shown; its buttons are handled under
        // DIALOG_WHAT_CARD in the dialog callbacks.
        DevOpsBiUtil.report("Wallet_PetalPay_011", "Wallet_PetalPay_011007");

        showDialogTip(DIALOG_WHAT_CARD, "",
                getResources().getString(com.huawei.petalpay.userapp.R.string.petalpay_guide_bind_card_tip),
                getResources().getString(com.huawei.petalpay.userapp.R.string.petalpay_guide_dialog_bind),
                getResources().getString(com.huawei.petalpay.userapp.R.string.petalpay_common_cancle), false);
    }

    /**
     * Both pages use REQUEST_CODE_BIND_MERGE_CARD, so either result is mapped in onActivityResult
     * and ends through guideCardResult.
     */
    private void jumpToBindCard(boolean isHavePromotion) {
        if (isHavePromotion) {
            JumpPageCommonUtil.jumpToMergeAddCardWithRegister(this,
                    BusinessSourceManager.getInstance().getSource(), "", true, REQUEST_CODE_BIND_MERGE_CARD);
        } else {
            JumpPageCommonUtil.jumpToMergeAddCard(this,
                    BusinessSourceManager.getInstance().getSource(), REQUEST_CODE_BIND_MERGE_CARD);
        }
    }

    private void jumpHomeActivity() {
        LogPetalPay.info(TAG, "jumpHomeActivity", false);
        // Shows the success toast through showMessage, which queues it on the UI thread.
        showMessage(getResources().getString(com.huawei.petalpay.userapp.R.string.petalpay_register_success));

        // An existing balance activity is finished before a new one is opened, so the stack ends
        // up with one balance page.
        PetalPayActivityManager.getManager().finishActivity(PetalPayAccountBalanceActivity.class);
        JumpPageCommonUtil.jumpToAccountBalance(RegisterAccountActivity.this);
        finish();
    }

    /**
     * 完成注册stay逻辑
     */
    private void dealRegisterResult(int resultCode) {
        LogPetalPay.info(TAG, "dealRegisterResult resultCode is " + resultCode);
        // The channel is read before the source and channel are cleared. finishByEntrance receives
        // this captured value because the manager is already empty when it runs.
        String source = BusinessSourceManager.getInstance().getChannel();
        BusinessSourceManager.getInstance().setSource("");
        BusinessSourceManager.getInstance().setChannel("");
        if (resultCode == REGISTER_SUCCESS) {
            // A success waits for the nine-essence check before finishing, while cancel and other
            // codes finish at once.
            CustomReport.with(this).onEvent(0, "action_register_success_enter_home");
            runAfterAccountCheck(() -> finishByEntrance(resultCode, source));
        } else {
            finishByEntrance(resultCode, source);
        }
    }

    /**
     * With guideNineEssence false the action runs immediately. Otherwise it runs only after the
     * account info has been fetched and the nine-essence check has answered.
     */
    private void runAfterAccountCheck(Runnable action) {
        if (!guideNineEssence) {
            action.run();
            return;
        }
        accountManager.getComingAccountInfo((accountInfo) -> checkNineEssenceThen(action, accountInfo));
    }

    private void checkNineEssenceThen(Runnable action, PetalPayAccountInfo accountInfo) {
        NineEssenceManager.getInstance().setChannel("WALLET_APP_compliance");
        // The channel page depends on the form type: NineEssenceRegisterView gets
        // APP_202_compliance and any other form gets APP_201_compliance.
        if (contentView instanceof NineEssenceRegisterView) {
            NineEssenceManager.getInstance().setChannelPage("APP_202_compliance");
        } else {
            NineEssenceManager.getInstance().setChannelPage("APP_201_compliance");
        }
        NineEssenceDialogParam dialogParam = new NineEssenceDialogParam();
        dialogParam.setTitle(getString(com.huawei.petalpay.userapp.R.string.petalpay_guid_opne_biology_success_des));
        dialogParam.setBusinessType("register");
        dialogParam.setNeedRetainDialog(true);
        dialogParam.setCancelDesc(com.huawei.petalpay.userapp.R.string.petalpay_nine_essence_fill_later);
        // All three outcomes (filled, cancelled, not guided) run the same action, so declining the
        // prompt does not block finishing.
        NineEssenceManager.getInstance().checkFillNineEssence(this, dialogParam, new NineEssenceManager.PaymentAccountNineEssenceCallback() {
            @Override
            public void onFillSuccess() {
                action.run();
            }

            @Override
            public void onCancel() {
                action.run();
            }

            @Override
            public void onNoGuide() {
                action.run();
            }
        });
    }

    /**
     * Branches are tried in this order: just-register mode, stay-after-register, the two paychange
     * entrances, third_party with the captured source, the non-third-party entrances, then the
     * rest. Branches that do not return end with the finish at the bottom.
     */
    private void finishByEntrance(int resultCode, String source) {
        if (justRegisterMode) {
            LogPetalPay.info(TAG, "is just register mode");
            setResult(resultCode);
        } else if (stayAfterRegister) {
            LogPetalPay.info(TAG, "mIsThirdStayAfterReg is true");
            setResult(resultCode);
            if (resultCode == REGISTER_SUCCESS) {
                jumpHomeActivity();
            } else {
                finish();
            }
            return;
        } else if (TextUtils.equals(mEntranceType, "paychange_create")) {
            PayChangeUtil.gotoPetalResultPage(this);
        } else if (TextUtils.equals(mEntranceType, "paychange_upgrade")) {
            PayChangeUtil.noticePetalPayCreateAccount(this);
        } else if (TextUtils.equals(mEntranceType, "third_party") &&
                TextUtils.equals(source, "HI_CAR_SDK_101")) {
            if (resultCode == REGISTER_SUCCESS) {
                jumpHomeActivity();
            } else {
                setResult(resultCode);
                finish();
            }
            return;
        } else if (!isThirdPartyEntrance()) {
            // The wallet entrance returns here: cancel finishes and success goes to the balance
            // page; any other code leaves the activity open.
            if (TextUtils.equals(mEntranceType, "wallet")) {
                if (resultCode == REGISTER_CANCEL) {
                    LogPetalPay.info(TAG, "quitPetalPay_REGISTER_CANCEL", false);
                    finish();
                } else if (resultCode == REGISTER_SUCCESS) {
                    jumpHomeActivity();
                } else {
                    LogPetalPay.info(TAG, "home other");
                }
                return;
            } else if (TextUtils.equals(mEntranceType, "verify")) {
                if (resultCode == REGISTER_CANCEL) {
                    LogPetalPay.info(TAG, "quitPetalPay_ENTRANCE_TYPE_VERIFY", false);
                    AccountUtil.quitPetalPay(this);
                    finish();
                } else if (resultCode == REGISTER_SUCCESS) {
                    jumpHomeActivity();
                } else {
                    LogPetalPay.info(TAG, "home other");
                }
            }
            // These three entrances set the result and reach the final finish. Other
            // non-third-party entrances set the result and finish only for the success and cancel
            // codes.
            if (TextUtils.equals(mEntranceType, "iap_card_list")
                    || TextUtils.equals(mEntranceType, "promotion_register")
                    || TextUtils.equals(mEntranceType, "third_bank_bind_card")) {
                setResult(resultCode);
            } else {
                if (resultCode == REGISTER_CANCEL || resultCode == REGISTER_SUCCESS) {
                    setResult(resultCode);
                    finish();
                }
                return;
            }
        } else {
            setResult(resultCode);
        }
        finish();
    }

    /**
     * Dismisses both the activity progress dialog and the form's own loading state.
     */
    private void resetInputView() {
        cancelProgress();
        contentView.hideLoading();
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Enables or disables the register button with the value the form reports.
     */
    private void setButtonEnabled(Boolean enabled) {
        registerButton.setEnabled(enabled);
    }

    public void registerAuthSuccess(boolean isRegistered) {
        LogPetalPay.info(TAG, "registerAuthSuccess:" + isRegistered, false);
        // An existing account skips the form and ends as a success.
        if (isRegistered) {
            dealRegisterResult(REGISTER_SUCCESS);
        } else {
            // When auth answers before the switch config, the config is fetched again and the
            // content is shown from onSwitchBeanLoaded. The choice between upload page and form
            // then sees the config.
            if (switchBean == null) {
                NineEssenceSwitchManager.getInstance().getAllSwitch(this::onSwitchBeanLoaded);
                return;
            }

            runOnUiThread(this::hideContentAndLoading);
        }
    }

    public void registerAuthFail(String message) {
        // Shows the failure text, then exits through dealRegisterResult with code 0.
        LogPetalPay.info(TAG, "registerAuthFail", false);
        showMessage(message);
        dealRegisterResult(0);
    }

    private void hideContentAndLoading() {
        showContentView(View.GONE, View.GONE);
    }

    private void onSwitchBeanLoaded(NineEssenceSwitchManager.NineEssenceSwitchBean switchBean) {
        this.switchBean = switchBean;
        runOnUiThread(this::resetContentVisibility);
    }

    private void resetContentVisibility() {
        showContentView(View.GONE, View.GONE);
    }

    @Override
    public void guideCardResult(int resultCode) {
        super.guideCardResult(resultCode);
        // Reports the bind outcome before dealRegisterResult runs, because dealRegisterResult
        // clears the source and may finish the activity.
        RegisterReportUtil.reportRegisterBind(resultCode, getAllData());
        CustomReport report = new CustomReport(this);
        report.addReportField("resultCode", String.valueOf(resultCode));
        report.onEvent(0, "action_register_bind_card");
        dealRegisterResult(REGISTER_SUCCESS);
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogWhat) {
        super.onAlertDialogPositiveClick(dialogWhat);
        LogPetalPay.info(TAG, "onAlertDialogPositiveClick what is " + dialogWhat);
        if (dialogWhat == DIALOG_WHAT_PAY_PWD) {
            showPayPasswordPage("");
        } else if (dialogWhat == ALERT_DIALOG_CTF_ERROR_TIP) {
            contentView.setResultCode(2);
            registerButton.setEnabled(false);
        } else if (dialogWhat == DIALOG_FAQ_TIP) {
            // Uses the FAQ url cached in preferences. If none is cached, faqUrlPresenter fetches
            // it, and the page opens later in showFaqUrlError.
            String strFaqUrl = PetalPaySharePreference.getInstance(mContext)
                    .getString("sp_rare_character_url", "");
            if (TextUtils.isEmpty(strFaqUrl)) {
                if (faqUrlPresenter != null) {
                    faqUrlPresenter.getFaqUrl("RARE_CHARACTER_FAQ",
                            "sp_rare_character_url");
                }
            } else {
                PetalWebViewActivityUtilWrapper.
                        jumpCommonWebView(this,
                                strFaqUrl,
                                getString(
                                        com.huawei.petalpay.userapp.R.string.petalpay_bill_details_help_download_questions),
                                PetalPayAccountManager.getInstance(getContext()).isAccountOpen(),
                                hasRealName());
            }
        } else if (dialogWhat == DIALOG_WHAT_CARD) {
            LogPetalPay.info(TAG, " DIALOG_WHAT_CARD channel:"
                    + BusinessSourceManager.getInstance().getSource(), false);
            // The positive button on the bind guide opens the merged add-card page with activity
            // type 1 under the same merge-card request code.
            JumpPageCommonUtil.
                    jumpToMergeAddCardWithActivityType(this,
                            BusinessSourceManager.getInstance().getSource(),
                            REQUEST_CODE_BIND_MERGE_CARD,
                            1);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogWhat) {
        super.onAlertDialogNegativeClick(dialogWhat);
        // Dismissing the password dialog dismisses progress and clears the registering flag;
        // dismissing the bind guide counts as result 3, which still ends registration as a
        // success.
        if (dialogWhat == DIALOG_WHAT_PAY_PWD) {
            cancelProgress();
            registering = false;
        }
        if (dialogWhat == DIALOG_WHAT_CARD) {
            guideCardResult(3);
        }
    }

    @Override
    public void onAlertDialogKeyBack(int dialogWhat) {
        super.onAlertDialogKeyBack(dialogWhat);
        // The back key is treated the same as the negative button for both dialogs.
        if (dialogWhat == DIALOG_WHAT_PAY_PWD) {
            cancelProgress();
            registering = false;
        }
        if (dialogWhat == DIALOG_WHAT_CARD) {
            guideCardResult(3);
        }
    }

    private void onRegisterClick() {
        // Sets the flag before the presenter call so onClick ignores taps until a failure or
        // cancel clears it. The pre-register answer arrives in showDialogMessage with the age
        // group, or in showCodeError.
        registering = true;
        showProgress(getString(com.huawei.petalpay.userapp.R.string.petalpay_bill_details_loading));
        contentView.showLoading();
        registerPresenter.preRegisterAccount(buildRegisterParams(), hasRealName());
    }

    private void startFaceLive() {
        LogPetalPay.info(TAG, "startAliveFaceAndSetPwd");
        // Builds a face check that only collects face data, with action count 3, and carries the
        // guardian token; the register request later sends the collected data.
        PetalPayFaceParameter faceParam = new PetalPayFaceParameter.FaceBeanBuilder()
                .setTranType("CREATE_CUST")
                .setActionNum(3)
                .setJustCollectFaceData(true)
                .setFaceChannel("Register_ResetPwd")
                .setReportData(makeTraceReportData())
                .setGuardianToken(guardianToken)
                .build();
        PetalPayFaceCallBack callBack = new PetalPayFaceCallBack() {
            @Override
            public void callBackCancel() {
                // A cancelled face check clears progress and both flags, so the user can start
                // again from the button.
                LogPetalPay.info(TAG, "startAliveFaceAndSetPwd callBackCancel");
                cancelProgress();
                registering = false;
                payPwdPending = false;
            }

            @Override
            public void callBackFaceDetectFinish() {
                showProgress(getString(com.huawei.petalpay.userapp.R.string.petalpay_bill_details_loading));
            }

            @Override
            public void callBackFaceUpload(PetalPayFaceModel faceModel) {
                LogPetalPay.info(TAG, "startAliveFaceAndSetPwd callBackFaceUpload");
                // A null model is only logged, and the flow does not continue from this callback.
                if (null == faceModel) {
                    LogPetalPay.error(TAG, "startAliveFaceAndSetPwd callBackFaceUpload, but faceModel is null");
                    return;
                }
                // A non-zero status ends the attempt through showFaceError with the model's error
                // text.
                if (faceModel.getStatus() != 0) {
                    // 进行界面显示信息提示
                    handleAliveFaceFailed(faceModel.getErrorDesc());
                    return;
                }
                showPayPasswordPage("");
            }

            @Override
            public void callBackFaceInfo(GarraDorFaceInfo liveInfo) {
                // Runs only when the parameters asked for collection, which the builder above
                // always sets.
                if (!faceParam.isJustCollectFaceData()) {
                    return;
                }
                // Depending on the detect flag, either a business number or raw face data is kept;
                // startRegister sends whichever is non-empty.
                if (liveInfo.isMegviiDetect()) {
                    aliveBizNo = liveInfo.getBizNo();
                } else {
                    aliveInfo = liveInfo.getFaceData();
                }
                LogPetalPay.info(TAG, "startAliveFaceAndSetPwd, start to set pwd");
                showPayPasswordPage("");
            }
        };
        PetalPayFaceHelper.startFaceLive(this, callBack, faceParam);
    }

    @Override
    public void addPresenters() {
        // The presenters are created once and registered with the base activity each time this
        // runs.
        if (registerPresenter == null) {
            registerPresenter = new RegisterPresenter();
        }
        addToPresenters(registerPresenter);
        if (faqUrlPresenter == null) {
            faqUrlPresenter = new GetFaqUrlPresenter(this);
        }
        addToPresenters(faqUrlPresenter);

    }

    @Override
    public void performTwoProtocolClick(String userInfo) {
    }

    @Override
    public void performThreeProtocolClick(String userInfo) {
    }

    @Override
    @ReportEvent(event = "action_register_click_protocol_content")
    public void performOneProtocolClick(String userInfo) {
        // Lists the service agreement and then the privacy agreement, each with its url, for the
        // agreement dialog.
        List<PetalPayUnionAgreement> serviceList = new ArrayList<>();
        PetalPayUnionAgreement serviceAgreement = new PetalPayUnionAgreement();
        serviceAgreement.setAgreementName(getString(
                com.huawei.petalpay.userapp.R.string.petalpay_common_about_service_agreement_sub));
        serviceAgreement.setAgreementUrl(WalletLicenseUtil.getPetalPayAgreementUrl(this));
        PetalPayUnionAgreement privacyAgreement = new PetalPayUnionAgreement();
        privacyAgreement.setAgreementName(getString(
                com.huawei.petalpay.userapp.R.string.petalpay_register_protocol_petal_privacy));
        privacyAgreement.setAgreementUrl(WalletLicenseUtil.getPetalPayPrivacyUrl(this));
        serviceList.add(serviceAgreement);
        serviceList.add(privacyAgreement);
        showAgreementDialog(serviceList, this);
        // Records the tapped link text once under "title".
        postOnce("title", userInfo);
    }

    /**
     * 展示弹框
     *
     * @param list          列表数据
     * @param activity      activity
     */
    private void showAgreementDialog(List<PetalPayUnionAgreement> list, Activity activity) {
        // The dialog shows only the list and a close button; the agree callback is empty because
        // no sure button is displayed.
        AgreementLicenseDialog<PetalPayUnionAgreement> dialog =
                new AgreementLicenseDialog<>(activity,
                        new AgreementLicenseDialogListener<PetalPayUnionAgreement>() {

                            @Override
                            public void onItemClick(int position, PetalPayUnionAgreement bankAgreement) {

                                // Item taps are ignored when they come too fast, or when the item
                                // or its url is missing.
                                if (NoDoubleClickUtils.isFastDoubleClick()) {
                                    LogPetalPay.warn(TAG, "onItemClick FastDoubleClick.", false);
                                    return;
                                }
                                if (bankAgreement == null) {
                                    LogPetalPay.warn(TAG, "bankAgreement is null.", false);
                                    return;
                                }
                                String url = bankAgreement.getAgreementUrl();
                                if (TextUtils.isEmpty(url)) {
                                    LogPetalPay.warn(TAG, "url is empty.", false);
                                    return;
                                }
                                WalletLicenseWrapper
                                        .startUnionPayAgreementPage(activity, url, bankAgreement.getAgreementName());
                            }

                            @Override
                            public void onAgreeClick() {
                            }
                        });
        dialog.setGetNameFunction(PetalPayUnionAgreement::getAgreementName);
        dialog.setDataList(list);
        dialog.setCloseButtonContent(activity.getString(com.huawei.petalpay.userapp.R.string.hwpay_close));
        dialog.setSureButtonShow(false);
        dialog.setTitleShow(false);
        dialog.show();
    }

    @Override
    public void onRefreshData() {
    }

    @Override
    @ReportEvent(event = "action_register_set_pwd")
    public void guidePwdResult(int resultCode) {
        super.guidePwdResult(resultCode);
        RegisterReportUtil.reportPassSet(resultCode, getAllData());
        // Result 1 continues to the bind-card guide, results 2 and 3 end registration as a
        // success, and other values only log.
        switch (resultCode) {
            case 1:
                showGuideBindDialog();
                break;
            case 2:
            case 3:
                dealRegisterResult(REGISTER_SUCCESS);
                break;
            default:
                LogPetalPay.info(TAG, "guidePwdResult nothing", false);
                break;
        }
        // Records the password guide result once under "resultCode".
        postOnce("resultCode", String.valueOf(resultCode));
    }

    @Override
    public void showDialogMessage(String title, String dialogMessage) {
        // Only dialogMessage is used, read as the age-group code from pre-registration.
        runOnUiThread(() -> handleAgeGroup(dialogMessage));
    }

    private void handleAgeGroup(String dialogMessage) {
        // The age group is stored on the account manager before branching.
        PetalPayAccountManager.getInstance(this).setAgeGroupFlag(dialogMessage);
        // "2" opens the children flow, whose result comes back through childrenSuccess,
        // childrenFailed or childrenCancel. "1" shows the underage dialog, whose confirm leads to
        // clickSure. "0" continues straight to the password check.
        if (TextUtils.equals(dialogMessage, "2")) {
            // 儿童标识,不能注册
            cancelProgress();
            registering = false;
            PetalPayChildrenHelper.getInstance().gotoChildrenActivity(RegisterAccountActivity.this,
                    RegisterAccountActivity.this);
        } else if (TextUtils.equals(dialogMessage, "1")) {
            // 成年不满18岁
            cancelProgress();
            registering = false;
            underageDialog = new PetalUnderageDialog(RegisterAccountActivity.this,
                    RegisterAccountActivity.this);
            underageDialog.show();
        } else if (TextUtils.equals(dialogMessage, "0")) {
            checkPayPwdAndRegister();
        }
    }

    private void checkPayPwdAndRegister() {
        // Trace: with an existing pay password and no collected password, face collection runs
        // first and then the password page. With a collected password, registration starts
        // directly. With neither, the password page opens first.
        if (PetalPayAccountManager.getInstance(mContext).isHasPayPwd()
                || !StringUtil.isEmpty(encryptPwd, true)) {
            if (!TextUtils.isEmpty(encryptPwd)) {
                LogPetalPay.info(TAG, "checkPwdStatusAndRegister but mEncryptPwd is not null", false);
                startRegister();
            } else {
                startFaceLive();
            }
        } else {
            showPayPasswordPage("");
        }
    }

    private void showPayPasswordPage(String resultDesc) {
        Intent intent = new Intent();
        // The password page gets the transaction, channel and channel page, plus the form's ID
        // number and phone stored through the encrypting helpers.
        intent.putExtra("transactionId", mTransactionId);
        intent.putExtra("channel", BusinessSourceManager.getInstance().getSource());
        intent.putExtra("channelPage", getChannelPage());

        intent.putExtra("result_desc", resultDesc);

        Map<String, String> params = contentView.collectParams();

        IntentCommonDataUtil.setEncryptIdCardNum(intent, params.get("idNoStrKey"));
        IntentCommonDataUtil.setEncryptPhoneNum(intent, params.get("mobileStrKey"));
        // The result returns under REQUEST_CODE_COLLECT_PAY_PWD, where it either starts
        // registration or goes to the pending-password branch.
        showPayPasswordActivity(intent, REQUEST_CODE_COLLECT_PAY_PWD, 13);
    }

    @ReportEvent(event = "action_register_click_submit_btn")
    private void startRegister() {
        // Registration is marked in flight and loading is shown before the request is built; the
        // presenter's answer arrives through showIdError, showSmsError or showTransPwdError.
        registering = true;
        showProgress(getString(com.huawei.petalpay.userapp.R.string.petalpay_bill_details_loading));
        contentView.showLoading();
        Map<String, String> map = buildRegisterParams();
        // Optional fields are added only when non-empty. The password is decrypted only here, at
        // request time.
        if (!TextUtils.isEmpty(this.encryptPwd)) {
            map.put("transPwd", PetalPayAegisAESUtil.descryptAegisPersistent(this.encryptPwd));
        }
        if (!TextUtils.isEmpty(this.aliveInfo)) {
            map.put("aliveInfo", this.aliveInfo);
        }
        if (!TextUtils.isEmpty(this.aliveBizNo)) {
            map.put("aliveBizNo", this.aliveBizNo);
        }
        registerPresenter.registerAccount(this, map, hasRealName());

    }

    private Map<String, String> buildRegisterParams() {
        Map<String, String> map = new HashMap<>();
        // Form values are copied first, so the fixed keys below replace any same-named keys the
        // form supplies.
        if (contentView != null) {
            map.putAll(contentView.collectParams());
        }
        map.put("accountType", accountType);
        map.put("channelPage", getChannelPage());
        LogPetalPay.info(TAG, "ChannelPage is " + channelPage);
        map.put("entranceType", mEntranceType);
        map.put("guardianToken", guardianToken);
        map.put("transactionId", mTransactionId);
        return map;
    }

    @ReportField(name = "channelPage")
    private String getChannelPage() {
        // Example: entrance "wallet" with a known real name gives APP_102, and without one
        // APP_101. Any other entrance uses the manager's channel, or APP_103 when that channel is
        // empty.
        if (TextUtils.equals(mEntranceType, "wallet_home")
                || TextUtils.equals(mEntranceType, "wallet")) {
            channelPage = hasRealName() ? "APP_102" : "APP_101";
        } else {
            channelPage = BusinessSourceManager.getInstance().getChannel();
            if (TextUtils.isEmpty(channelPage)) {
                channelPage = "APP_103";
            }
        }
        return channelPage;
    }

    @ReportField(name = "isRealName")
    private boolean hasRealName() {
        // Checked on every call, so it reflects the account state at that moment.
        return PetalPayAccountManager.getInstance(this).hasRealNameByAnyWay();
    }

    private boolean isThirdPartyEntrance() {
        // These five entrance types are treated as third party in finishByEntrance: they set the
        // result and finish without jumping anywhere.
        switch (mEntranceType) {
            case "cashier":
            case "petalpay_redpackage":
            case "third_party":
            case "settingPay":
            case "paychange":
                return true;
            default:
                return false;
        }
    }

    @Override
    public void childrenSuccess(String token, String errorMessage) {
        LogPetalPay.info(TAG, "childrenSuccess guardianToken is empty: " + TextUtils.isEmpty(token));
        // Stores the token even when it is empty, then continues to the password check, just as
        // the underage path does.
        guardianToken = token;
        checkPayPwdAndRegister();
    }

    @Override
    public void childrenFailed(String errorCode, String errorMessage) {
        LogPetalPay.error(TAG, "childrenFailed errorCode is " + errorCode, false);
        // Shows the failure text with a single acknowledgement button under dialog id 10002.
        showDialogTip(10002, "", errorMessage, "",
                getResources().getString(com.huawei.petalpay.userapp.R.string.petalpay_common_known), false);
    }

    @Override
    public void childrenCancel() {
        LogPetalPay.error(TAG, "childrenCancel");
        // Cancelling the guardian flow only clears the in-flight flag, so the user can tap
        // register again.
        registering = false;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // A fast double tap is ignored, but click instrumentation is still recorded before
        // returning.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (id == com.huawei.petalpay.userapp.R.id.net_refresh) {
            LogPetalPay.info(TAG, "onClick net_refresh", false);
            // The refresh button reloads when the network is back and otherwise opens system
            // settings; the error page itself always reloads.
            if (NetworkUtil.isNetworkConnected(mContext)) {
                loadSwitchConfig();
            } else {
                PetalPayBaseLibUtil.jumpToSettings(this);
            }
        } else if (id == com.huawei.petalpay.userapp.R.id.webview_error_linearLayout) {
            LogPetalPay.info(TAG, "onClick webview_error_linearLayout", false);
            loadSwitchConfig();
        } else {
            // Offline taps on other views only show a network toast.
            if (!NetworkUtil.isNetworkConnected(this)) {
                showSafeToast(getString(com.huawei.petalpay.userapp.R.string.petalpay_network_fail));
            } else if (id == com.huawei.petalpay.userapp.R.id.register_btn) {
                LogPetalPay.info(TAG, "onClick register_btn", false);
                // The registering flag is the guard against double submission; it stays true from
                // onRegisterClick or startRegister until a failure or cancel path clears it.
                if (!registering) {
                    onRegisterClick();
                } else {
                    LogPetalPay.info(TAG, "register is going ", false);
                }
            } else {
                LogPetalPay.info(TAG, "onClick other", false);
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public int getLayoutId() {
        return com.huawei.petalpay.userapp.R.layout.activity_register;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void showFaqUrlError(String faqUrl) {
        LogPetalPay.info(TAG, "Get Faq success");
        if (!TextUtils.isEmpty(faqUrl)) {
            PetalWebViewActivityUtilWrapper.jumpCommonWebView(this, faqUrl,
                    getString(com.huawei.petalpay.userapp.R.string.petalpay_bill_details_help_download_questions),
                    PetalPayAccountManager.getInstance(getContext()).isAccountOpen(), hasRealName());
        }
    }

    @Override
    public void showFaqUrl(String faqType, String errorCode) {
        LogPetalPay.error(TAG, "Get Faq failed" + errorCode);
    }

    @Override
    public void onStart() {
        // Enter and leave events bracket each visible period, and the leave event carries the
        // current errorCode.
        CustomReport.with(this).onEvent(0, "action_register_enter");
        super.onStart();
    }

    @Override
    public void onStop() {
        CustomReport report = new CustomReport(this);
        report.addReportField("resultCode", errorCode);
        report.onEvent(0, "action_register_leave");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The form exists only after showInputRegister, hence the null checks here and in the two
        // state methods.
        if (contentView != null) {
            contentView.reset();
        }
        super.onDestroy();
    }

    @Override
    public void clickCancel() {
        LogPetalPay.info(TAG, "clickCancel", false);
    }

    @Override
    public void clickSure() {
        // Starts the underage activity with the presenter's temp token encrypted; its result
        // returns under REGISTER_CHILDREN_REQUEST_CODE.
        SafeIntent alertIntent = new SafeIntent(null);
        alertIntent.setClass(this, PetalPayUnderageActivity.class);
        alertIntent.putExtra("authorizeTempToken",
                PetalPayAegisAESUtil.encryptAegisPersistent(registerPresenter.getTempToken()));
        SafeStartActivityUtil.startActivityForResult(this, alertIntent, REGISTER_CHILDREN_REQUEST_CODE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (contentView != null) {
            contentView.saveState(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (contentView != null) {
            contentView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onRealNameInfoAmbiguity() {
        // Uses the masked real name in the message when one exists, and otherwise the generic
        // inconsistency text.
        String realNameMask = PetalPayAccountManager.getInstance(mContext)
                .getMaskRealNameByAnyWay();
        String message = TextUtils.isEmpty(realNameMask)
                ? getString(com.huawei.petalpay.userapp.R.string.petalpay_realname_not_consistency)
                : getString(com.huawei.petalpay.userapp.R.string.petalpay_certificate_info_verify_failed,
                realNameMask);
        PetalCommonDialogHelper.showDialog(this,
                message,
                getString(com.huawei.petalpay.userapp.R.string.petalpay_common_known),
                "",
                new PetalCommonDialogHelper.ClickListener() {
                    @Override
                    public void onClickPositive() {
                        // Confirming clears the uploaded ID pictures and the upload cache, so the
                        // user must upload again.
                        RegisterAccountActivity.this.clearIdCardData();
                    }
                });
    }

    private void showIdCardUpload() {
        inputRegisterView.setVisibility(View.GONE);
        scanRegisterView.setVisibility(View.VISIBLE);
        // The pager, hint text and switch link are set up on the first visit only; later visits
        // re-initialise the OCR engine.
        if (uploadAdapter == null) {
            if (uploadFragment == null) {
                uploadFragment = createUploadFragment();
            }

            ArrayList<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(uploadFragment);

            uploadViewPager = scanRegisterView.findViewById(com.huawei.petalpay.userapp.R.id.no_scroll_viewpager);
            uploadAdapter = new UploadIdCardAdapter(getSupportFragmentManager(), fragmentList);

            uploadViewPager.setAdapter(uploadAdapter);
            uploadViewPager.setCurrentItem(0);

            TextView hintView = findViewById(com.huawei.petalpay.userapp.R.id.register_security_hint);
            // The hint names the masked real name when one is known, and otherwise shows the
            // generic upload hint.
            if (accountManager.hasRealNameByAnyWay()) {
                hintView.setText(getString(com.huawei.petalpay.userapp.R.string.petalpay_upload_real_name_hint,
                        accountManager.getMaskRealNameByAnyWay()));
            } else {
                hintView.setText(com.huawei.petalpay.userapp.R.string.petalpay_upload_image_hint);
            }

            TextView inputCardView = scanRegisterView.findViewById(com.huawei.petalpay.userapp.R.id.switch_input_card_info);
            Drawable faqIcon = ResourcesCompat.getDrawable(getResources(),
                    com.huawei.petalpay.userapp.R.drawable.ic_public_help,
                    null);
            // The help icon is sized to 14 dp square and padded 4 dp from the text; without
            // setBounds a relative compound drawable would not be laid out.
            if (faqIcon != null) {
                faqIcon.setBounds(0,
                        0,
                        UIUtil.dip2px(this, 14),
                        UIUtil.dip2px(this, 14));
            }

            inputCardView.setCompoundDrawablesRelative(faqIcon, null, null, null);
            inputCardView.setCompoundDrawablePadding(UIUtil.dip2px(this, 4.0f));
            // The switch link leaves the upload page for the empty input form, wrapped so repeated
            // taps are filtered.
            inputCardView.setOnClickListener(new SingleClickWrapper(this::onScanRegisterClick));
        } else {
            UploadIdCardHelper.initOcrEngine(this);
        }
    }

    private Fragment createUploadFragment() {
        Fragment fragment = UploadIdCardHelper.newInstance();

        Bundle bundle = new Bundle();
        // The fragment hides its own upload hint, and when a real name is known it receives the
        // masked name and ID number.
        bundle.putBoolean("hideUploadHint", true);
        if (accountManager.hasRealNameByAnyWay()) {
            bundle.putString("maskName", accountManager.getMaskRealNameByAnyWay());
            bundle.putString("maskIdNo", accountManager.getCtfCodeMask());
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onUploadRecImage(boolean result) {
    }

    @Override
    public void onSubmitUploadImage() {
        // Submit taps that come too fast are ignored.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogPetalPay.warn(TAG, "onSubmit FastDoubleClick.", false);
            return;
        }

        if (isIdCardWillExpired()) {
            LogPetalPay.info(TAG, "isIdCardWillExpired");
            // The time the expiry warning is shown is recorded before the dialog opens. Cancel
            // keeps the current card and continues; confirm clears the pictures and cache.
            NineEssenceManager.getInstance().setWillExpiredLastShowTime(System.currentTimeMillis());
            NineEssenceDialogHelper.showIdCardWillExpiredDialog(this, new CommonNineEssenceDialog.DialogCallback() {
                @Override
                public void onCancel() {
                    LogPetalPay.info(TAG, "click cancel");
                    prepareIdCardUpload();
                }

                @Override
                public void onConfirm() {
                    LogPetalPay.info(TAG, "click confirm");
                    clearIdCardData();
                }
            }, "register");
        } else {
            prepareIdCardUpload();
        }
    }

    private void prepareIdCardUpload() {
        showProgress(R.string.petalpay_bill_details_loading);
        // Caches the recognised card data asynchronously; onIdCardCached continues once it is
        // stored.
        JumpUploadIdCardHelper.cacheImageData(this::onIdCardCached);
    }

    private void clearIdCardData() {
        UploadIdCardHelper.clearIdPicture(uploadFragment);
        UploadIDCardCache.getInstance().clearAll();
    }

    private void onIdCardCached() {
        cancelProgress();
        // Opens the form marked as filled from OCR, then clears the fragment's pictures because
        // the data is now cached.
        showInputRegister(true);
        UploadIdCardHelper.clearIdPicture(uploadFragment);
    }

    private void showRegisterView() {
        // Picks the first page from the switch config; with no config loaded the input form is
        // shown.
        if (isScanRegisterFirst()) {
            showIdCardUpload();
        } else {
            showInputRegister(false);
        }
    }

    @HAInstrumented
    private void onScanRegisterClick(View view) {
        showInputRegister(false);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Callbacks and intent handling run on every call, including calls made after the form already
     * exists.
     */
    private void showInputRegister(boolean isFromOcr) {
        inputRegisterView.setVisibility(View.VISIBLE);
        scanRegisterView.setVisibility(View.GONE);

        if (contentView == null) {
            ViewStub contentViewStub = findViewById(com.huawei.petalpay.userapp.R.id.register_input_layout);
            // The form type is fixed on first creation. NineEssenceRegisterView is used when
            // upload is enabled or the upload page comes first; otherwise SimpleRegisterView.
            if (isRegisterUploadEnabled() || isScanRegisterFirst()) {
                contentView = new NineEssenceRegisterView(this, contentViewStub);
            } else {
                contentView = new SimpleRegisterView(this, contentViewStub);
            }
        }

        contentView.setBooleanCallback(this::setButtonEnabled);
        contentView.setPairCallback(this::sendVerificationCode);

        SafeIntent intent = new SafeIntent(getIntent());
        // The copied intent tells the form whether its data came from OCR: true from
        // onIdCardCached, false from the other callers.
        intent.putExtra("load_id_image_result", isFromOcr);

        contentView.handleIntent(intent);
    }

    private void sendVerificationCode(String phone, String code) {
        // A non-empty code is stored on the presenter as the request number; an empty code asks
        // the presenter to send an SMS to the phone with the current parameters.
        if (!TextUtils.isEmpty(code)) {
            registerPresenter.setRequestNo(code);
        } else {
            registerPresenter.sendSMSCode(this, buildRegisterParams(), phone);
        }
    }

    private void showLoadingProgress() {
        showProgress(com.huawei.petalpay.userapp.R.string.petalpay_bill_details_loading);
    }

    private void showFaceError(String error) {
        // Clears progress and the in-flight flag, then shows the face failure under
        // DIALOG_WHAT_FACE_FAIL with a single button.
        cancelProgress();
        registering = false;
        showDialogTip(
            DIALOG_WHAT_FACE_FAIL,
            "",
            error,
            getString(com.huawei.petalpay.userapp.R.string.petalpay_common_known),
            "",
            false
        );
    }

    private boolean isIdCardWillExpired() {
        // The cached validity string is split, and its second part is taken as the end date. With
        // no date or fewer than two parts the card is treated as not expiring; otherwise the end
        // date is checked with a window argument of 60.
        String date = UploadIDCardCache.getInstance().getValiddate();
        if (!TextUtils.isEmpty(date)) {
            String[] dates = UploadIdCardHelper.splitValidDate(date);
            if (dates.length > 1) {
                String endData = dates[1];
                return NineEssenceManager.isEndTimeExpired(endData, 60);
            }
        }

        return false;
    }

    @Override
    public void showTransPwdError(String message) {
        // Stores the message as errorCode; handleRegisterFailure reads it when showSmsError
        // arrives.
        setTransPwdError(message);
    }

    @Override
    public void onRegisterSuccess() {
        // Routes the presenter's success signal to the form update on the UI thread.
        refreshRegisterView();
    }

    @Override
    public void setButtonEnabled(boolean state) {
        // The presenter's boolean answer to authForRegister arrives here and is handled as the
        // registered state.
        registerAuthSuccess(state);
    }

    @Override
    public void showPhoneError(String message) {
        // The presenter's auth failure arrives here, shows its message and exits with code 0.
        registerAuthFail(message);
    }
}
