/*
 * Drives a security settings screen inside a host activity. It finds the preference rows under a
 * root view and decides which rows show from the device type, the region mode, the account state
 * and asynchronous server checks. It also sends each row click to the matching settings screen.
 * initViews looks up the views the other methods use, so it must run before them. Async results
 * either update views on the UI thread or post messages to LocalHandler. Payment-row clicks wait
 * on a CountDownLatch for a background pay-account query, and clicks that need a login or a
 * security-phone check are parked in pendingView or pendingCode and replayed later.
 */
package com.huawei.wallet.usercenter.main.mine.setting.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.server.card.model.PayAccountInfo;
import com.huawei.nfc.carrera.server.card.response.GetPayStatusResponse;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.bi.FaceOperationAnlytics;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.wallet.common.CommonPayServer;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.security.PayPasswordActivity;
import com.huawei.pay.ui.setting.security.SettingPayPassQuizActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.bankcard.unionpay.model.UnionConfigDicItem;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.business.financialapi.api.IPetalPayService;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.ICheckSerCountryCallBack;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.setting.security.SettingPayPasswordActivity;
import com.huawei.wallet.usercenter.main.mine.setting.AuthenticationManagementActivity;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity;
import com.huawei.wallet.usercenter.setting.AuthManagerActivity;
import com.huawei.wallet.usercenter.setting.PaymentSettingsActivity;
import com.huawei.wallet.usercenter.setting.convincesetting.ConvincesettingUtil;
import com.huawei.wallet.usercenter.setting.view.PreferenceListView;
import com.huawei.wallet.usercenter.setting.view.PreferenceView;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.PermissionCheck;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.EnvironmentUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the click listener for the plain preference rows, while the sign-contract row and the
 * two switches get their own listeners.
 */
public class SecuritySettingManager implements View.OnClickListener {

    public static final String PAY_ACCOUNT_TYPE = "1";
    /**
     * handleAccessMessage uses the literal values 100 and 101, which equal these two constants.
     */
    public static final int MSG_SHOW_ACCESS = 100;
    public static final int MSG_HIDE_ACCESS = 101;
    public static final String PAY_SCENE = "settingPay";
    /**
     * Static, so the count is shared by every instance and only feeds the log line in
     * refreshPreferenceList.
     */
    public static int refreshCount = 0;
    /**
     * Same value as the request code passed to startAuthManage in openAuthManager.
     */
    public static final int REQUEST_AUTH_UMPS = 3;
    /**
     * Same value as the literal 400 passed to AccountComonUtil.login and checked in
     * onActivityResult.
     */
    public static final int REQUEST_AUTH_LOGIN = 400;
    /**
     * judgeOverseasCountry sends this value as the literal 1014, and handleCommonMessage answers
     * it with refreshAfterUserInfo.
     */
    public static final int MSG_OVERSEAS_CHECKED = 1014;
    public static final int MSG_HUMS_APPLY_FAIL = 801042060;
    public Activity activity;
    public static final String LOG_TAG = "SecuritySettingManager";
    public PreferenceView payPasswordView;
    public PreferenceView authManagerView;
    public PreferenceView syncDataRecoverView;
    public PreferenceView biometricPaymentView;
    public PreferenceView passwordQuestionsView;
    public PreferenceView signContractView;
    public PreferenceView authenticationManagementView;
    public PreferenceView transitModeView;
    public PreferenceView cardRetrieveView;
    public PreferenceListView preferenceListView;
    public View rootView;
    /**
     * Holds the id of a row click that is waiting for the security-phone check; -1 means nothing
     * is pending, and resumePendingClick only replays values above zero.
     */
    public int pendingCode = -1;
    public InitParams initParams;
    /**
     * Built during construction, so it binds to the looper of the thread that creates the manager,
     * and posted results are handled there.
     */
    public LocalHandler handler = new LocalHandler(this);
    public FaceManager faceManager = null;
    /**
     * The dictionary query in queryFacePaymentDic is fire and forget: both outcomes are only
     * logged and nothing here reads the result.
     */
    public static class FaceQueryDicsResponseCallback implements QueryDicsResponseCallback {
        private FaceQueryDicsResponseCallback() {

        }

        @Override
        public void onSuccess(Object object, int requestCode) {
            LogC.debug(LOG_TAG, "getFacePaymentVersion onSuccess", false);
        }

        @Override
        public void onFail(int requestCode) {
            LogC.debug(LOG_TAG, "getFacePaymentVersion error", false);
        }
    }

    /**
     * Holds the manager weakly so that queued messages do not keep it alive; once it is collected,
     * messages are logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<SecuritySettingManager> activityRef;

        public LocalHandler(SecuritySettingManager securitySettingManager) {
            this.activityRef = new WeakReference<>(securitySettingManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SecuritySettingManager activity = this.activityRef.get();
            if (activity == null) {
                LogC.error(SecuritySettingManager.LOG_TAG, "activity is null", false);
                return;
            }
            // Every message goes through both dispatchers, and each one ignores the codes it does
            // not know.
            activity.handleCommonMessage(msg);
            activity.handleAccessMessage(msg);
        }
    }

    /**
     * When set, onPayPassVerifyFail reports a face-verification failure event and then resets it.
     */
    public boolean faceVerifying = false;
    /**
     * Written by the background pay-account query and read by handlePaymentClick; it stays false
     * if the query returns no account info.
     */
    public boolean petalPayRegistered = false;
    /**
     * supportBusiness and supportHuaweiPay are filled by two separate callbacks, and each callback
     * reads both, so whichever finishes second sees both values.
     */
    public String supportBusiness;
    /**
     * Starts at one, so a payment-row click before the first query ends takes the waiting path in
     * onClick; loadData swaps in a fresh latch on each load.
     */
    public CountDownLatch countDownLatch = new CountDownLatch(1);
    /**
     * Stays false until the overseas-country check answers; while false, several paths hide the
     * authentication row.
     */
    public boolean isChinese = false;
    public boolean supportHuaweiPay = false;
    public boolean fromMinimalActivity = false;
    public View pendingView;
    /**
     * Registered only on the transit-mode and card-retrieve rows, and only when
     * initTransitSwitches gets past its checks.
     */
    public PreferenceView.PreferenceSwitchClickListener switchClickListener = new PreferenceView.PreferenceSwitchClickListener() {
        @Override
        public void onClick(int id) {
            if (id == R.id.transit_mode) {
                // The API gets the inverse of the current switch state before the view is flipped,
                // so both read the same prior state; for example, checked true stores false and
                // unchecks the row.
                ApiManager.getInstance(BancomatManagerApi.class).setTransitMode(true ^ SecuritySettingManager.this.transitModeView.isSwitchChecked());
                SecuritySettingManager.this.transitModeView.setSwitchChecked(true ^ SecuritySettingManager.this.transitModeView.isSwitchChecked());
            } else if (id == R.id.card_retrieve_switch) {
                // Turning card retrieval off needs a confirmation dialog, but turning it on
                // toggles at once.
                if (SecuritySettingManager.this.cardRetrieveView.isSwitchChecked()) {
                    SecuritySettingManager.this.showCardRetrieveCloseDialog();
                } else {
                    SecuritySettingManager.this.toggleCardRetrieveSwitch();
                }
            }
        }
    };

    public SecuritySettingManager(Activity activity, View rootView, InitParams initParams) {
        // The secure keyboard helper is set up with the activity before anything else touches it.
        SecureKeyboardUtil.init(activity);
        this.activity = activity;
        this.rootView = rootView;
        this.initParams = initParams;
        Intent actIntent = activity.getIntent();
        if (actIntent != null) {
            // The extras are read through SafeIntent; the phone-state permission check runs only
            // when the launch extras carry HMS set to true.
            BaseBundle bundle = new SafeIntent(actIntent).getExtras();
            if (bundle != null && bundle.getBoolean("HMS", false)) {
                PermissionCheck.getInstance().checkPermission(this.activity, this.activity, "android.permission.READ_PHONE_STATE");
            }
        }
    }

    /**
     * Visibility is decided in order: base rows first, then region, transit switches, the
     * lite-device override and the async region check.
     */
    public void initViews() {
        this.authManagerView = (PreferenceView) this.rootView.findViewById(R.id.auth_manager_layout);
        this.authManagerView.setOnClickListener(this);
        this.passwordQuestionsView = (PreferenceView) this.rootView.findViewById(R.id.password_secrity_questions_layout);
        this.passwordQuestionsView.setOnClickListener(this);
        this.syncDataRecoverView = (PreferenceView) this.rootView.findViewById(R.id.sync_data_recover_layout);
        this.syncDataRecoverView.setOnClickListener(this);
        this.payPasswordView = (PreferenceView) this.rootView.findViewById(R.id.security_pay_password_layout);
        this.payPasswordView.setOnClickListener(this);
        this.biometricPaymentView = (PreferenceView) this.rootView.findViewById(R.id.biometric_feature_payment_layout);
        this.biometricPaymentView.setOnClickListener(this);
        // Runs before the lite-device update because that update relies on these rows already
        // being found.
        initAuthenticationView();
        this.signContractView = (PreferenceView) this.rootView.findViewById(R.id.sign_contract_layout);
        // The sign-contract row only gets a click listener in China mode; otherwise it keeps its
        // layout visibility and does nothing on click.
        if (AccountComonUtil.isChinaMode()) {
            this.signContractView.setVisibility(View.VISIBLE);
            initSignContractListener();
        }
        initTransitSwitches();
        updateLiteHmsViews();
        // Only starts the async region check; its result arrives later as MSG_OVERSEAS_CHECKED.
        judgeOverseasCountry();
        UiUtil.setMargin(this.rootView.findViewById(R.id.normal_view), 0, 0, 0, 0);
        // Found last, so refreshPreferenceList guards against it still being null.
        this.preferenceListView = (PreferenceListView) this.rootView.findViewById(R.id.sec_setting_preference_list_view);
    }

    /**
     * Only affects lite HMS devices: the pay password and question rows show, while sign-contract,
     * biometric and auth-manager rows hide.
     */
    public final void updateLiteHmsViews() {
        if (PhoneDeviceUtil.isLiteHmsDevice()) {
            LiteAccountManager.getInstance().initLiteAccount(LOG_TAG, "initLiteHmsView");
            // Repeats the lite-device check already made above, so inside this branch the first
            // arm runs.
            if (isLiteDevice()) {
                this.payPasswordView.setVisibility(View.VISIBLE);
                this.passwordQuestionsView.setVisibility(View.VISIBLE);
            } else {
                this.payPasswordView.setVisibility(View.GONE);
                this.signContractView.setVisibility(View.GONE);
                this.passwordQuestionsView.setVisibility(View.GONE);
            }
            // Hidden in both arms, so the sign-contract row never shows on a lite device, whatever
            // initViews set earlier.
            this.signContractView.setVisibility(View.GONE);
            this.biometricPaymentView.setVisibility(View.GONE);
            this.authManagerView.setVisibility(View.GONE);
        }
    }

    public final void initTransitSwitches() {
        // In a restricted environment, or with the bancomat business unsupported, both switch rows
        // keep their layout state and their fields stay null.
        if (EnvironmentUtil.isRestrictedEnvironment() || !SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isBancomatSupported()) {
            return;
        }
        // The rows also need the business bundle installed, because their state comes from
        // BancomatManagerApi.
        if (BundleDFManager.getInstance().isBundleInstalled("DFBusiness")) {
            this.transitModeView = (PreferenceView) this.rootView.findViewById(R.id.transit_mode);
            this.transitModeView.setSwitchChecked(ApiManager.getInstance(BancomatManagerApi.class).isTransitMode());
            this.transitModeView.setPreferenceSwitchClickListener(this.switchClickListener, R.id.transit_mode);
            this.transitModeView.setVisibility(View.VISIBLE);
            this.cardRetrieveView = (PreferenceView) this.rootView.findViewById(R.id.card_retrieve_switch);
            // The subtitle is built before the initial switch state and listener are applied.
            setCardRetrieveSubtitle(this.cardRetrieveView);
            this.cardRetrieveView.setSwitchChecked(ApiManager.getInstance(BancomatManagerApi.class).getCardRetrieveSwitch());
            this.cardRetrieveView.setPreferenceSwitchClickListener(this.switchClickListener, R.id.card_retrieve_switch);
            this.cardRetrieveView.setVisibility(View.VISIBLE);
        }
    }

    public final void initSignContractListener() {
        this.signContractView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (SecuritySettingManager.this.activity instanceof MineSettingActivity) {
                    ((MineSettingActivity) SecuritySettingManager.this.activity).refreshDoubleClickHighlight();
                }
                LogC.info(SecuritySettingManager.LOG_TAG, "sign_contract_layout click");
                // A double click only reports the click to the instrumentation and skips the jump.
                if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
                    LogC.info(SecuritySettingManager.LOG_TAG, "Quick click");
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                Router.getRouterPetalPayManager(SecuritySettingManager.this.activity).jumpWithholdQueryActivity(SecuritySettingManager.this.activity);
                WalletMineHiAnalyticsUtil.reportMineHeartEvent(SecuritySettingManager.this.activity, getClass().getName(), 1, "click Password-free Withholding", 0, "Wallet Settings, click Password-free Withholding.", "wallet_mine_security_setting");
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    public final void initAuthenticationView() {
        this.authenticationManagementView = (PreferenceView) this.rootView.findViewById(R.id.authentication_management_layout);
        // Lite devices get the gesture-password title at once, while other non-overseas builds get
        // it only if the async shield-card query reports no support.
        if (PhoneDeviceUtil.isLiteHmsDevice()) {
            this.authenticationManagementView.setTitle(R.string.gestrue_password);
        } else if (!CommonUtil.isOverseaVersion()) {
            ShieldCardManager.getInstance(BaseCommonContext.getContext()).queryShieldCardAsync(isSupport -> onShieldCardResult(isSupport));
        }
        this.authenticationManagementView.setOnClickListener(this);
    }

    /**
     * Besides getting the face manager, this starts the face dictionary query, hides the sync row
     * outside China mode and decides the auth-manager row.
     */
    public void initFaceManager() {
        this.faceManager = FaceManager.getInstance(this.activity);
        LogC.debug(LOG_TAG, "facemanager: " + this.faceManager, false);
        queryFacePaymentDic();
        hideSyncDataView();
        refreshCardRetrieveEntry();
    }

    public void loadData() {
        // Each load gets its own latch, and the task counts down the captured one, so an earlier
        // query finishing late cannot release a later load's latch.
        final CountDownLatch latch = new CountDownLatch(1);
        this.countDownLatch = latch;
        ThreadPoolFactory.execute(10010, LOG_TAG, "isPetalPayAccountReady", new Runnable() {
            @Override
            public void run() {
                SecuritySettingManager.this.queryPetalPayAccount(latch);
            }
        });
        // These run at once from cached state and do not wait for the account query.
        refreshPaymentStatus();
        savePaymentTypeFlag();
        refreshPreferenceList();
    }

    public void onWalletInfoQuerySuccess() {
        LogC.debug(LOG_TAG, "onWalletInfoQuerySuccess", false);
        // A row click parked for the security-phone check is replayed before the rows refresh.
        resumePendingClick();
        refreshPaymentStatus();
        savePaymentTypeFlag();
        refreshPreferenceList();
    }

    public void onWalletInfoQueryFail(String errCode) {
        LogC.debug(LOG_TAG, "onWalletInfoQueryFail", false);
        // Chooses one of three toasts: no network; network up and code client10009 gives the
        // safe-info message; any other code, including null or empty, gives the server-connection
        // message.
        showWalletInfoError(errCode);
    }

    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse verifyResult) {
        LogC.debug(LOG_TAG, "onPayPassVerifyFail", false);
        // The face failure event is reported only while a face verification is in progress, and
        // the flag is cleared either way.
        if (this.faceVerifying) {
            FaceOperationAnlytics.reportFaceEvent("Wallet_088002", "", errorCode, "001", false);
        }
        this.faceVerifying = false;
    }

    public void onPayPassVerifySuccess(String payPass, int verifyType) {
        LogC.debug(LOG_TAG, "onPayPassVerifySuccess passWdType: " + verifyType, false);
        // Both outputs are cleared first, so a value from an earlier verification never survives
        // into this one.
        this.initParams.fingerVerifyInfo = null;
        this.initParams.payPassword = null;
        // Type 1 stores the value as fingerprint info and marks the payment as not password-based;
        // any other type stores it as the pay password.
        if (verifyType == 1) {
            this.initParams.fingerVerifyInfo = "finger print=" + payPass;
            this.initParams.isPasswordPay = false;
        } else {
            this.initParams.payPassword = payPass;
        }
    }

    public void hideSecureKeyboard() {
        SecureKeyboardUtil.hideKeyboard();
    }

    public final void showWalletInfoError(String errCode) {
        if (Util.isNetworkAvailable(this.activity)) {
            if (TextUtils.isEmpty(errCode) || !errCode.equals("client10009")) {
                SecureKeyboardUtil.showToast(this.activity, R.string.unconnect_server);
            } else {
                SecureKeyboardUtil.showToast(this.activity, R.string.unobtain_safeinfo);
            }
        } else {
            SecureKeyboardUtil.showToast(this.activity, R.string.no_network);
        }
    }

    public final void queryFacePaymentDic() {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("sysinfo");
        request.setItemName("face_payment");
        // The callback only logs, so this request has no effect on the screen.
        PortDicsManager.getInstance(this.activity).asyncQueryDics(request, new FaceQueryDicsResponseCallback());
    }

    /**
     * Uses the registration flag from the account query: when registered, the two payment rows
     * open the external payment pages; otherwise the click goes through the normal row dispatch.
     */
    public final void handlePaymentClick(View v) {
        if (this.petalPayRegistered) {
            if (v.getId() == R.id.security_pay_password_layout) {
                // Looks up the financial service component and opens its page with the settingPay
                // scene.
                ComponentRepository.b().lookup("FinancialServiceApi").b(IPetalPayService.class).openPetalPayPage(this.activity, PAY_SCENE);
            } else if (v.getId() == R.id.biometric_feature_payment_layout) {
                Router.getRouterPetalPayManager(this.activity).jumpToPaymentSetting(this.activity, new Intent());
            }
        } else {
            handleLayoutClick(v.getId());
        }
    }

    public final void handleLayoutClick(int id) {
        // The authentication-management row skips the security-phone check because of
        // short-circuiting; any other row continues only when processGesturePasswordLayout returns
        // false.
        if (R.id.authentication_management_layout == id || !processGesturePasswordLayout(id)) {
            if (id == R.id.password_secrity_questions_layout) {
                WalletMineHiAnalyticsUtil.reportMineHeartEvent(this.activity, getClass().getName(), 4, "click password security questions", 0, "Wallet Settings, click password security questions", "wallet_mine_security_setting");
                Intent intent = new Intent(this.activity, SettingPayPassQuizActivity.class);
                // The question screen gets an encrypted consumer info of type 2 for the current
                // user, plus the encrypted init params.
                CInfoSetPwdOrQuiz cinfo = new CInfoSetPwdOrQuiz(this.initParams.getUserId());
                cinfo.setType(2);
                ParamsEncryptUtil.putEncryptedConsumerInfo(intent, cinfo);
                ParamsEncryptUtil.putEncryptedInitParams(intent, this.initParams);
                this.activity.startActivity(intent);
            } else if (id != R.id.sync_data_recover_layout) {
                if (id == R.id.security_pay_password_layout) {
                    onPayPasswordClick();
                } else if (id == R.id.biometric_feature_payment_layout) {
                    WalletMineHiAnalyticsUtil.reportMineHeartEvent(this.activity, getClass().getName(), 2, "click set biometric feature payment method", 0, "Wallet Settings, click set biometric feature payment method", "wallet_mine_security_setting");
                    Intent intent2 = new Intent(this.activity, PaymentSettingsActivity.class);
                    intent2.putExtra("isFromMinimalActivity", this.fromMinimalActivity);
                    ParamsEncryptUtil.putEncryptedInitParams(intent2, this.initParams);
                    this.activity.startActivity(intent2);
                } else if (id == R.id.auth_manager_layout) {
                    openAuthManager();
                } else if (id == R.id.authentication_management_layout) {
                    openAuthenticationManagement();
                }
            }
        }
    }

    public final void openAuthenticationManagement() {
        WalletMineHiAnalyticsUtil.reportMineHeartEvent(this.activity, getClass().getName(), 3, "click set authentication management ", 3, "Wallet Settings, click set authentication management", "wallet_mine_security_setting");
        // Wrapped in SafeIntent and started through SafeStartActivityUtil, with the
        // minimal-activity flag and encrypted init params attached.
        Intent intent = new SafeIntent(new Intent(this.activity, AuthenticationManagementActivity.class));
        intent.putExtra("isFromMinimalActivity", this.fromMinimalActivity);
        ParamsEncryptUtil.putEncryptedInitParams(intent, this.initParams);
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }

    public final void openAuthManager() {
        LogC.debug(LOG_TAG, "auth management clicked ,jump to manager activity", false);
        // When the in-app auth manager is not supported, the external service handles auth
        // management with request code 3.
        if (AccountComonUtil.isAuthManagerSupported(this.activity)) {
            Intent Intent = new Intent(this.activity, AuthManagerActivity.class);
            Intent intent = new SafeIntent(Intent);
            intent.putExtra("isFromMinimalActivity", this.fromMinimalActivity);
            SafeStartActivityUtil.startActivity(this.activity, intent);
        } else {
            FinancialServiceModuleUtil.getUmpsService().startAuthManage(this.activity, 3);
        }
        // The analytics event is reported after either branch.
        WalletMineHiAnalyticsUtil.reportMineHeartEvent(this.activity, getClass().getName(), 1, "click auth manager", 0, "Wallet Settings, click auth manager", "wallet_mine_security_setting");
    }

    public final void setGesturePasswordTitle() {
        this.authenticationManagementView.setTitle(R.string.gestrue_password);
    }

    // Returns true when the click has to wait for the security info check.
    public final boolean processGesturePasswordLayout(int id) {
        // The security-phone check runs before the lite-device test, so it runs on lite devices
        // too, although they always get false here. When the phone is not ready, the row id is
        // parked and the handler's success message later replays it through resumePendingClick.
        boolean isPhone = SecureUtil.checkSecurityPhone(this.activity, this.initParams, this.handler, R.id.hwaccount_get_userinfo_success, R.id.hwaccount_get_userinfo_fail);
        if (PhoneDeviceUtil.isLiteHmsDevice()) {
            return false;
        }
        if (!isPhone) {
            if (!isProgressShowing()) {
                showProgress(this.activity.getString(R.string.wallet_main_loading));
            }
            this.pendingCode = id;
            return true;
        }
        LogC.debug(LOG_TAG, "processGestruePassordLayout hasSecurityPhoneInit true", false);
        // With the phone ready, the result depends on the security-info check, so a true result
        // from it also blocks the click.
        if (SecureUtil.checkSecurityInfo(this.activity, this.initParams.getUserId(), this.initParams)) {
            return true;
        }
        return false;
    }

    public final void hideProgress() {
        if (this.activity instanceof BaseActivity) {
            ((BaseActivity) this.activity).cancelProgress();
        }
    }

    public final void handleCommonMessage(Message msg) {
        LogC.info(LOG_TAG, "handlerMesg " + msg.what);
        int what = msg.what;
        // Success hides the progress and replays the parked row click; failure drops the parked
        // click without replaying it.
        if (what == R.id.hwaccount_get_userinfo_success) {
            hideProgress();
            resumePendingClick();
        } else if (what == R.id.hwaccount_get_userinfo_fail) {
            hideProgress();
            LogC.warn(LOG_TAG, "get userInfo fail.", false);
            this.pendingCode = -1;
        } else if (what == MSG_OVERSEAS_CHECKED) {
            refreshAfterUserInfo();
        } else if (what == MSG_HUMS_APPLY_FAIL) {
            // Shows the apply-failure text formatted with the value 5 and hides any progress.
            SecureKeyboardUtil.showToastText(this.activity,
                    this.activity.getResources().getString(R.string.usercenter_hums_apply_fail_new, Integer.valueOf(5)));
            hideProgress();
        }
    }

    public final void handleAccessMessage(Message msg) {
        int i = msg.what;
        // 100 always shows the authentication row, while 101 hides it only when the region is not
        // Chinese; both refresh the dividers after a change.
        if (i != 100) {
            if (i == 101) {
                LogC.info(LOG_TAG, "setAccess hide view ");
                if (!this.isChinese) {
                    this.authenticationManagementView.setVisibility(View.GONE);
                    refreshPreferenceList();
                }
            }
        } else {
            LogC.info(LOG_TAG, "setAccess show view ");
            this.authenticationManagementView.setVisibility(View.VISIBLE);
            refreshPreferenceList();
        }
    }

    /**
     * Returns the same answer as PhoneDeviceUtil.isLiteHmsDevice.
     */
    public final boolean isLiteDevice() {
        if (!PhoneDeviceUtil.isLiteHmsDevice()) {
            return false;
        }
        return true;
    }

    public final boolean isPayPasswordSet() {
        return WalletInfoManager.getInstance().hasPayPassword(this.initParams.getUserId());
    }

    public final void refreshPaymentStatus() {
        boolean passwordEnabled = isPayPasswordSet();
        boolean fingerprintEnabled = FingerInfoController.isFingerprintEnabled(this.initParams.getUserId());
        boolean faceEnabled = WalletInfoManager.isFaceEnabled(this.initParams.getUserId());
        // With no pay account info, or with none of the three payment methods enabled, the
        // authentication row is hidden unless the region is Chinese and no support queries start.
        if (PayAccountManager.queryAccountInfo(this.initParams.getUserId()) == null || (!passwordEnabled && !fingerprintEnabled && !faceEnabled)) {
            if (!this.isChinese) {
                this.authenticationManagementView.setVisibility(View.GONE);
            }
        } else {
            checkHuaweiPaySupport();
            // The business query runs only for a logged-in user outside China mode, so in China
            // mode supportBusiness stays at its earlier value.
            if (AccountManager.getInstance().isLoggedIn(this.activity) && !AccountComonUtil.isChinaMode()) {
                querySupportBusiness();
            }
        }
    }

    /**
     * Picks one method by priority, face then fingerprint then password, sets the biometric row
     * subtitle and stores 1, 2, 3 or 0 for none. For example, face and password both enabled give
     * flag 1 and the face subtitle.
     */
    public final void savePaymentTypeFlag() {
        boolean passwordEnabled = isPayPasswordSet();
        boolean fingerprintEnabled = FingerInfoController.isFingerprintEnabled(this.initParams.getUserId());
        boolean faceEnabled = WalletInfoManager.isFaceEnabled(this.initParams.getUserId());
        int pwdTypeFlag = 0;
        if (faceEnabled) {
            this.biometricPaymentView.setSubTitle(R.string.payment_activity_face);
            pwdTypeFlag = 1;
        } else if (fingerprintEnabled) {
            this.biometricPaymentView.setSubTitle(R.string.payment_activity_fingerprint);
            pwdTypeFlag = 2;
        } else if (passwordEnabled) {
            this.biometricPaymentView.setSubTitle(R.string.payment_activity_password);
            pwdTypeFlag = 3;
        } else {
            LogC.info(LOG_TAG, "setCurrentPaymentView no enable");
        }
        LogC.info(LOG_TAG, "setCurrentPaymentView passwordEnabled=" + passwordEnabled + ", fingerprintEnabled=" + fingerprintEnabled + ", faceEnabled=" + faceEnabled + ", pwdTypeFlag=" + pwdTypeFlag);
        UserCenterPreferences.getInstance(this.activity).putInt("mine_pwd_type_sp_flag", pwdTypeFlag);
    }

    public final void resumePendingClick() {
        // The field is cleared before the replay, so a replay that parks again through the
        // security check stores a fresh code and does not loop on the old one.
        if (this.pendingCode > 0) {
            int code = this.pendingCode;
            this.pendingCode = -1;
            handleLayoutClick(code);
        }
    }

    public final void resumeClickAction(View view) {
        // Called on the UI thread after a wait, so it closes the loading progress shown by onClick
        // before dispatching.
        hideProgress();
        handlePaymentClick(view);
    }

    // Waits for the Petal Pay account query before handling the click.
    public final void waitAndHandleClick(View view) {
        try {
            // Waits at most 3000 ms; on timeout the click goes on with whatever petalPayRegistered
            // holds, which is false if the query has not set it.
            this.countDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogC.error(LOG_TAG, "InterruptedException", false);
        }
        // When a login is needed, the view is parked and replayed by onActivityResult after a
        // successful login; that path also hides the progress.
        if (AccountComonUtil.needLogin()) {
            AccountComonUtil.login(this.activity, null, 400);
            this.pendingView = view;
            return;
        }
        // The wait runs on a worker thread, so the dispatch is posted back to the UI thread.
        this.activity.runOnUiThread(() -> resumeClickAction(view));
    }

    public final void queryPetalPayAccount() {
        // Reuses the current latch; loadData instead passes its own new latch to the private
        // overload.
        queryPetalPayAccount(this.countDownLatch);
    }

    private void queryPetalPayAccount(CountDownLatch latch) {
        GetPayStatusResponse mGetPayStatusResponse = new CommonPayServer().queryPayStatus(PAY_ACCOUNT_TYPE, this.activity);
        // A null response or missing account info leaves petalPayRegistered unchanged, but the
        // latch is still counted down so waiters are not held until the timeout.
        if (!(mGetPayStatusResponse == null || mGetPayStatusResponse.getHwPayAccountInfo() == null)) {
            PayAccountInfo payAccountInfo = mGetPayStatusResponse.getHwPayAccountInfo();
            LogC.info(LOG_TAG, "payAccountInfo isRegisterFlag" + payAccountInfo.isRegisterFlag());
            this.petalPayRegistered = payAccountInfo.isRegisterFlag();
        }
        latch.countDown();
    }

    /**
     * Progress handling only works when the host is a BaseActivity; for other activities these
     * helpers report false or do nothing.
     */
    public final boolean isProgressShowing() {
        if (this.activity instanceof BaseActivity) {
            return ((BaseActivity) this.activity).isShowingProgress();
        }
        return false;
    }

    public final void showProgress(String message) {
        if (this.activity instanceof BaseActivity) {
            ((BaseActivity) this.activity).showProgress(message);
        }
    }

    public final void checkHuaweiPaySupport() {
        NFCOpenApiImpl.querySupportHuaweiPay(this.activity, new SupportHuaweiPayCallback() {
            @Override
            public void onQueryResult(boolean isSupport) {
                SecuritySettingManager.this.supportHuaweiPay = isSupport;
                // Reads supportBusiness as left by querySupportBusiness, which may still be unset
                // if that query has not answered.
                boolean isSupportAccessCard = WalletCardViewQueryManager.isSupportAccessCard(SecuritySettingManager.this.activity, SecuritySettingManager.this.supportBusiness, SecuritySettingManager.this.supportHuaweiPay, "");
                LogC.info(SecuritySettingManager.LOG_TAG, "isSupportHuaweiPay isSupportAccessCard " + isSupportAccessCard + ", isChinese " + SecuritySettingManager.this.isChinese);
                if (isSupportAccessCard) {
                    // Gets this manager's handler, whose handleAccessMessage shows or hides the
                    // authentication row on 100 or 101.
                    ConvincesettingUtil.queryAccessCardSwitch(SecuritySettingManager.this.activity, SecuritySettingManager.this.handler, new View(SecuritySettingManager.this.activity));
                } else {
                    SecuritySettingManager.this.updateAuthViewVisibility(true);
                }
            }
        });
    }

    /**
     * With true, the row shows exactly when the region is Chinese; with false, it can only be
     * hidden for a non-Chinese region and is never forced visible. The work is posted to the UI
     * thread because it is called from async callbacks.
     */
    public final void updateAuthViewVisibility(final boolean showIfChinese) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showIfChinese) {
                    if (!SecuritySettingManager.this.isChinese) {
                        SecuritySettingManager.this.authenticationManagementView.setVisibility(View.GONE);
                    } else {
                        SecuritySettingManager.this.authenticationManagementView.setVisibility(View.VISIBLE);
                    }
                } else if (!SecuritySettingManager.this.isChinese) {
                    SecuritySettingManager.this.authenticationManagementView.setVisibility(View.GONE);
                }
                SecuritySettingManager.this.refreshPreferenceList();
            }
        });
    }

    public final void checkUnionPayVersion() {
        // Only overseas builds or regions, or devices that support non-pay bank cards, can show
        // the auth-manager row; all others get 8, which is View.GONE.
        if (CommonUtil.isOverseaVersion() || CommonUtil.isOverseaRegion() || new QuerySupportNonPayBankCardManager(this.activity.getBaseContext()).isSupportNonPayBankCard()) {
            UnionConfigDicItem item = UnionPayUtil.parseUnionConfigDicItem(GetDicUtil.getDicItemValue("bankcard_unionpay_send", "bankcard_unionpay_send_card"));
            // A dictionary minimum of 999999999 falls back to the stored preference, which itself
            // defaults to 999999999. For example, a minimum of 120 with version code 110 hides the
            // row, while 120 or above shows it.
            int upAccountMinVersion = 999999999 == item.getMinVersion() ? NFCPreferences.getInstance(this.activity).getInt("wallet.unionPay.up.account", 999999999) : item.getMinVersion();
            int packageVersion = PackageUtil.getVersionCode(this.activity);
            if (packageVersion < upAccountMinVersion) {
                LogC.error(LOG_TAG, "The current version does not support the service.", false);
                setAuthManagerVisibility(8);
                return;
            }
            setAuthManagerVisibility(0);
            return;
        }
        setAuthManagerVisibility(8);
    }

    public final void querySupportBusiness() {
        // Failure is only logged, leaving supportBusiness and the authentication row as they were.
        SupportBusinessManager.getInstance(this.activity).querySupportBusiness(new IOverSeasCallBack() {
            @Override
            public void fail(String errCode) {
                LogC.debug(SecuritySettingManager.LOG_TAG, "getSupportBusiness failed, errCode=" + errCode, false);
            }

            @Override
            public void success(String supportBusiness) {
                LogC.debug(SecuritySettingManager.LOG_TAG, "getSupportBusiness success", false);
                SecuritySettingManager.this.supportBusiness = supportBusiness;
                boolean isSupportAccessCard = WalletCardViewQueryManager.isSupportAccessCard(SecuritySettingManager.this.activity, SecuritySettingManager.this.supportBusiness, SecuritySettingManager.this.supportHuaweiPay, "");
                LogC.info(SecuritySettingManager.LOG_TAG, "setAccessAuthentication isSupportAccessCard " + isSupportAccessCard + ", isChinese " + SecuritySettingManager.this.isChinese);
                if (isSupportAccessCard) {
                    ConvincesettingUtil.queryAccessCardSwitch(SecuritySettingManager.this.activity, SecuritySettingManager.this.handler, new View(SecuritySettingManager.this.activity));
                } else {
                    SecuritySettingManager.this.updateAuthViewVisibility(false);
                }
            }
        });
    }

    /**
     * Redraws the dividers after rows change visibility; the null check covers calls made before
     * initViews assigns the list view.
     */
    public final void refreshPreferenceList() {
        if (this.preferenceListView != null) {
            this.preferenceListView.setDividerLineForAllChildren();
        }
        LogC.info(LOG_TAG, "refresh counts = " + (++refreshCount));
    }

    /**
     * Despite the name, this decides the auth-manager row: China mode uses the version check, and
     * elsewhere the service's support flag picks View.VISIBLE (0) or View.GONE (8).
     */
    public final void refreshCardRetrieveEntry() {
        if (AccountComonUtil.isChinaMode()) {
            checkUnionPayVersion();
        } else if (FinancialServiceModuleUtil.getUmpsService().isAuthManageSupported()) {
            setAuthManagerVisibility(0);
        } else {
            setAuthManagerVisibility(8);
        }
    }

    public final void setAuthManagerVisibility(int visibility) {
        // On lite devices the row stays hidden as set by updateLiteHmsViews.
        if (!PhoneDeviceUtil.isLiteHmsDevice()) {
            this.authManagerView.setVisibility(visibility);
        }
    }

    public void hideSyncDataView() {
        if (!AccountComonUtil.isChinaMode()) {
            this.syncDataRecoverView.setVisibility(View.GONE);
        }
    }

    public void setFromMinimalActivity(boolean isFrom) {
        this.fromMinimalActivity = isFrom;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (this.activity instanceof MineSettingActivity) {
            ((MineSettingActivity) this.activity).refreshDoubleClickHighlight();
        }
        // Clicks on the same view within 1000 ms are dropped, and every exit path still reports
        // the click to the instrumentation.
        if (WalletDoubleClickUtil.isFastClick(view.getId(), 1000)) {
            LogC.debug(LOG_TAG, "mine security activity onclick fast", false);
            ViewClickInstrumentation.clickOnView(view);
        } else if (!Util.isNetworkAvailable(this.activity)) {
            SecureKeyboardUtil.showToast(this.activity, R.string.huaweipay_network_error);
            ViewClickInstrumentation.clickOnView(view);
        } else {
            // Only the biometric row, and the pay password row on non-lite devices, depend on the
            // account query; on lite devices the pay password row goes straight to the row
            // dispatch.
            if (R.id.biometric_feature_payment_layout == view.getId() || (R.id.security_pay_password_layout == view.getId() && !PhoneDeviceUtil.isLiteHmsDevice())) {
                LogC.debug(LOG_TAG, "countDownLatch.getCount() is " + this.countDownLatch.getCount(), false);
                // A count of zero means the account query has finished, so the click can be
                // handled at once after the login check.
                if (this.countDownLatch.getCount() == 0) {
                    if (AccountComonUtil.needLogin()) {
                        AccountComonUtil.login(this.activity, null, 400);
                        this.pendingView = view;
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    handlePaymentClick(view);
                } else {
                    if (!isProgressShowing()) {
                        showProgress(this.activity.getString(R.string.wallet_main_loading));
                    }
                    // Otherwise a worker thread waits on the latch, so the UI thread never blocks,
                    // while the loading progress stays up.
                    ThreadPoolFactory.execute(10010, LOG_TAG, "jumpToPaymentSetting", new Runnable() {
                        @Override
                        public void run() {
                            SecuritySettingManager.this.waitAndHandleClick(view);
                        }
                    });
                }
            } else {
                handleLayoutClick(view.getId());
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    public final void onPayPasswordClick() {
        // With a pay password set, the settings screen opens; without one, the account password is
        // verified first through the host activity.
        if (isPayPasswordSet()) {
            WalletMineHiAnalyticsUtil.reportMineHeartEvent(this.activity, getClass().getName(), 1, "click pay password", 0, "Wallet Settings, click pay password have pay password.", "wallet_mine_security_setting");
            Intent intent = new Intent(this.activity, SettingPayPasswordActivity.class);
            intent.putExtra("isFromMinimalActivity", this.fromMinimalActivity);
            ParamsEncryptUtil.putEncryptedInitParams(intent, this.initParams);
            this.activity.startActivity(intent);
            return;
        }
        WalletMineHiAnalyticsUtil.reportMineHeartEvent(this.activity, getClass().getName(), 1, "click pay password", 1001, "Wallet Settings, click pay password have not pay password. need to set pay password", "wallet_mine_security_setting");
        verifyHuaweiIdPassword(this.initParams.getUserId());
    }

    public final void verifyHuaweiIdPassword(String setpwd) {
        // Does nothing when the host is not a BaseActivity.
        if (this.activity instanceof BaseActivity) {
            ((BaseActivity) this.activity).checkHuaweiIdPassword(setpwd);
        }
    }

    /**
     * Reached through MSG_OVERSEAS_CHECKED, so the rows are recalculated once isChinese is known.
     */
    public final void refreshAfterUserInfo() {
        refreshPaymentStatus();
        savePaymentTypeFlag();
        refreshPreferenceList();
    }

    public void openPayPassword() {
        // Lite devices open the plain pay password screen without the minimal-activity flag, while
        // others open the settings screen with it.
        if (PhoneDeviceUtil.isLiteHmsDevice()) {
            Intent intent = new Intent(this.activity, PayPasswordActivity.class);
            ParamsEncryptUtil.putEncryptedInitParams(intent, this.initParams);
            this.activity.startActivity(intent);
            return;
        }
        Intent intentSet = new Intent(this.activity, SettingPayPasswordActivity.class);
        intentSet.putExtra("isFromMinimalActivity", this.fromMinimalActivity);
        ParamsEncryptUtil.putEncryptedInitParams(intentSet, this.initParams);
        this.activity.startActivity(intentSet);
    }

    public final void judgeOverseasCountry() {
        LogC.debug(LOG_TAG, "MineSecuritySettingsActivity judgeShowOverseas.", false);
        ICheckSerCountryCallBack mOverSeasCallBack = new ICheckSerCountryCallBack() {
            @Override
            public void onCheckFail(String errCode) {
                LogC.debug(SecuritySettingManager.LOG_TAG, "MineSecuritySettingsActivity judgeShowOverseas failed, errCode:" + errCode, false);
            }

            @Override
            public void onCheckResult(boolean isChinese) {
                LogC.debug(SecuritySettingManager.LOG_TAG, "MineSecuritySettingsActivity judgeShowOverseas success, isChinese=" + isChinese, false);
                // The flag is set before the message is sent, so the handler's refresh reads the
                // new value.
                SecuritySettingManager.this.isChinese = isChinese;
                SecuritySettingManager.this.handler.sendEmptyMessage(1014);
            }
        };
        OverSeasManager.getInstance(this.activity.getApplicationContext()).checkServiceCountry(mOverSeasCallBack);
    }

    public final void toggleCardRetrieveSwitch() {
        // Both calls read the switch before it changes, so the API and the view end in the same
        // new state.
        ApiManager.getInstance(BancomatManagerApi.class).setCardRetrieveSwitch(true ^ this.cardRetrieveView.isSwitchChecked());
        this.cardRetrieveView.setSwitchChecked(true ^ this.cardRetrieveView.isSwitchChecked());
    }

    public final void setCardRetrieveSubtitle(PreferenceView preferenceView) {
        String whereCanUseText = this.activity.getResources().getString(R.string.hw_setting_where_can_use_detail_here_global);
        // Puts the where-can-use text into the localized subtitle with a Locale.ROOT format, then
        // marks that same text as a span and a clickable agreement link.
        String subtitle = String.format(Locale.ROOT, this.activity.getResources().getString(com.huawei.wallet.business.financialresource.R.string.bancomat_setting_card_retrieve_subtitle), new Object[]{whereCanUseText});
        SpannableString spannableString = new SpannableString(subtitle);
        SpanUtil.applySpans(spannableString, new String[]{whereCanUseText});
        int color = this.activity.getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color);
        String licenseTip = this.activity.getResources().getString(com.huawei.base.R.string.huaweipay_license_note1);
        Activity activity = this.activity;
        LicenseCommonUtil.setAgreementClickSpan(spannableString, activity, 10005, whereCanUseText, licenseTip, color);
        preferenceView.setSubTitle(spannableString);
        // A link movement method is needed for the span in the subtitle to react to taps, and it
        // shows the pressed color while touched.
        LocalLinkMovementMethod movementMethod = new LocalLinkMovementMethod();
        movementMethod.setPressedColor(this.activity.getResources().getColor(com.huawei.base.R.color.wt_license_click_h5));
        preferenceView.setSubTitleMovementMethod(movementMethod);
    }

    public final void showCardRetrieveCloseDialog() {
        HwDialogCustom backHintDialog = new HwDialogCustom(this.activity);
        // The dialog cannot be dismissed by back or outside touch, so it closes only through one
        // of its two buttons.
        backHintDialog.setCancelable(false);
        backHintDialog.setCanceledOnTouchOutside(false);
        backHintDialog.setMessage(this.activity.getResources().getString(com.huawei.wallet.business.financialresource.R.string.bancomat_setting_card_retrieve_tips));
        // Keep-open only logs, so the switch stays on; the positive button turns it off through
        // confirmDialogOperation.
        backHintDialog.setNegativeButton(R.string.hw_other_setting_close_dialog_no_close, (dialog, whichButton) -> cancelDialogOperation(dialog, whichButton));
        backHintDialog.setPositiveButton(R.string.hw_other_setting_close_dialog_still_close, (dialog, whichButton) -> confirmDialogOperation(dialog, whichButton));
        backHintDialog.show();
    }

    @HAInstrumented
    public static void cancelDialogOperation(DialogInterface dialog, int whichButton) {
        LogC.info(LOG_TAG, "cancel operation");
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    @HAInstrumented
    public final void confirmDialogOperation(DialogInterface dialog, int whichButton) {
        LogC.info(LOG_TAG, "confirm operation");
        toggleCardRetrieveSwitch();
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Progress is hidden for every result, but only a successful login result with a parked
        // view replays the payment click.
        hideProgress();
        if (requestCode == 400 && resultCode == Activity.RESULT_OK && this.pendingView != null) {
            handlePaymentClick(this.pendingView);
        }
    }

    public final void onShieldCardResult(boolean isSupport) {
        LogC.info(LOG_TAG, "shieldCard isSupport = " + isSupport);
        // Only the unsupported case changes the view, setting the gesture-password title on the UI
        // thread, since the query answers asynchronously.
        if (!isSupport) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SecuritySettingManager.this.setGesturePasswordTitle();
                }
            });
        }
    }
}
