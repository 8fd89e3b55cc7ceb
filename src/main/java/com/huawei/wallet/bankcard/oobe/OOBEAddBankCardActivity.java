/*
 * Runs the OOBE bank-card page: the user accepts the agreement, is logged in to an account, and is
 * led through NFC, service-app and card-limit checks into card-number entry. The add button starts
 * a chain in which each step's callback or activity result calls the next one: login, a delayed
 * country check, NFC enabling, the tsmservice version check, an account status check, then a
 * chip-space or card-limit check, and finally InputCardNumActivity. If the account check reports
 * local bank cards left over, a dialog offers to clear them. Clearing may first need a download,
 * then sets up the ESE and CUP operator, deletes the cards and repeats the account check. Request
 * codes 888, 889, 900 and 19910 tie each launched activity back to its branch in onActivityResult.
 * The shared progress dialog, request id and log prefix carry state across the steps.
 */
package com.huawei.wallet.bankcard.oobe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CheckCardLimitInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.LocalCardInfoManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardLimitInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.response.InitCUPCardOperatorCallback;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeleteLocalCardsCallback;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.support.widget.HwButton;
import com.huawei.support.widget.HwTextView;
import com.huawei.wallet.base.utils.CanAddCardCallback;
import com.huawei.wallet.base.utils.CheckNXPSpaceCallback;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.ResetFactoryUtil;
import com.huawei.wallet.util.SystemBarHelper;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.Map;

/**
 * Acts as its own click listener, CUP operator callback and event listener, so the results of
 * several asynchronous steps come back to this one instance; the fields below hold the state those
 * callbacks share.
 */
public class OOBEAddBankCardActivity extends NFCBaseActivity implements View.OnClickListener, InitCUPCardOperatorCallback, IEventListener {
    /**
     * Computed once when the class is initialised, so every instance in the process registers
     * under the same time-suffixed id; onDestroy removes the listener by the same id.
     */
    public static final String EVENT_ID = "OOBEAddBankCardActivity_License" + System.currentTimeMillis();
    /**
     * Global setting that onCreate writes with the value 1 when the device's NFC show plan is not
     * 2, just before the page finishes.
     */
    public static final String OOBE_ADD_WALLET_SETUP_OK_KEY = "oobe_addwallet_setup_ok";
    public static final int OOBE_ADD_WALLET_SETUP_OK_VALUE = 1;
    public static final String OOBE_HWCLOUD_SETUP_OK = "oobe_hwcloud_setup_ok";
    public static final String PAGE_EVENT_ID = "OOBEAddBankCardActivity_Page";
    private static final String TAG = "OOBEAddBankCardActivity";
    /**
     * Set to 1 by startAddCard and handed back to checkHwAccountStatus after local cards are
     * cleared; checkHwAccountStatus only continues the flow for type 1.
     */
    private int addCardType;
    private CheckBox agreeCheckBox;
    private CardInfoManagerApi cardInfoManagerApi;
    /**
     * Millisecond timestamp taken in startAddCard; it stays 0 before that, and
     * reportIssueCardProcess skips reporting while it is 0. It is passed to InputCardNumActivity
     * and, only for request 888, to the download page.
     */
    private long cardRequestId;
    private TextView cancelButton;
    /**
     * Sent as key_enterance to InputCardNumActivity and as the channel value in setReportData, so
     * the report map gets channel "18".
     */
    private int cardEntrance = 18;
    private HwDialogInterface dialog = null;
    private Context context = null;
    /**
     * Set only when the request-900 password check returns RESULT_OK with a non-empty tempST
     * extra; until then onResume restarts the check for child accounts, and onCreate clears the
     * flag.
     */
    private boolean pwdVerified = false;
    private HwTextView backView = null;
    private HwTextView addCardTipsView = null;
    private HwButton addBankCardButton = null;
    /**
     * Only message 1 is handled. scheduleCountryCheck posts it with a 500 ms delay and onDestroy
     * removes any pending one, so the login does not run after the page is gone.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (1 == message.what) {
                OOBEAddBankCardActivity.this.loginAndCheckCountry();
            }
        }
    };
    private TextView bottomTextView = null;
    private TextView privacyTipsView = null;
    private HwProgressDialogInterface progressDialog = null;
    /**
     * Built in initContent as WalletProcess|BindCard|<timestamp>|OOBEAddBankCard| and put in front
     * of the flow's log lines, so every line of one visit carries the same timestamp.
     */
    private String processPrefix = "";
    private String walletProcessTimestamp = "";
    private LocalCardInfoManager localCardInfoManager = null;
    /**
     * Receives the answer of OpenCardUtil.isNeedCheckNXPSpace started in startAddCardFlow. True
     * goes on to the chip-space check, whose answer lands in canAddCardCallback; false goes to the
     * card-limit check instead.
     */
    private CheckNXPSpaceCallback checkNxpSpaceCallback = new CheckNXPSpaceCallback() {
        @Override
        public void onNxpSpaceChecked(boolean z) {
            LogC.i("OOBEAddBankCardActivity", "isNeedCheckNXPPSpace:" + z, false);
            if (z) {
                OpenCardUtil.judgeCanAddCard(OOBEAddBankCardActivity.this.context, OpenCardUtil.getOneBankCardChipSize(OOBEAddBankCardActivity.this.context), OOBEAddBankCardActivity.this.canAddCardCallback);
            } else {
                OOBEAddBankCardActivity.this.checkCardLimit();
            }
        }
    };
    private CanAddCardCallback canAddCardCallback = new CanAddCardCallback() {
        @Override
        public void onCanAddCardResult(final CanAddCardResponse canAddCardResponse) {
            // Switches to the UI thread because the dialogs and the activity start below touch
            // views. Both OpenCardUtil's progress and this page's progress are closed, since
            // either may be showing.
            OOBEAddBankCardActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OpenCardUtil.cancelProgress();
                    OOBEAddBankCardActivity.this.dismissProgress();
                    // Stops if the page is finishing, so no dialog or activity is started from a
                    // page that is going away.
                    if (OOBEAddBankCardActivity.this.isFinishing()) {
                        LogC.i("OOBEAddBankCardActivity", "CardLimit OOBEAddBankCardActivity, activity is finishing", false);
                    } else if (canAddCardResponse != null && !canAddCardResponse.isAllowOpenCard()) {
                        LogC.i("OOBEAddBankCardActivity", "forbid to add card because of reaching card limit size", false);
                        OOBEAddBankCardActivity.this.showErrorDialog(R.string.addcard_reach_nxp_max_size);
                    } else {
                        LogC.i("OOBEAddBankCardActivity", "continue to add card", false);
                        OOBEAddBankCardActivity.this.jumpToInputCardNum(null);
                    }
                }
            });
        }
    };

    @Override
    public void checkNfcAndOpen() {
        // Hands the base class request to checkNFC, which always reports the environment as ready.
        checkNFC();
    }

    /** The base screen's NFC check and its result hand on to this page's own steps. */
    public void checkNFC() {
        // Tries to switch NFC on but does not use the outcome; the environment result passed on is
        // the literal 1, so startAddCard follows every time.
        enableNfcIfNeeded();
        checkAndOpenNFCEnvResult(1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The context is stored before super.onCreate, so the base class and the later steps that
        // read this.context find it set.
        this.context = this;
        // Window features must be requested before any content is set; setContentView only runs
        // later in initContent.
        requestWindowFeature(1);
        this.pwdVerified = false;
        if (!(getWindow() == null || getWindow().getDecorView() == null)) {
            LogC.i(TAG, "setWindUiVisibiliy", false);
            // Hide the navigation bar in immersive sticky mode
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 2 | 2048);
        }
        super.onCreate(bundle);
        UIUtil.initVerHorSwitch(this);
        // On EMUI API level 19 or later, a device still in reset-factory state skips this page
        // unless the reset has ended; other devices go straight on.
        if (EMUIBuildUtil.VERSION.EMUI_API_LEVEL >= 19 && ResetFactoryUtil.isResetFactoryState(this.context)) {
            if (!ResetFactoryUtil.isResetFactoryEnd(this.context)) {
                LogC.i(TAG, "Skip wallet OOBE step when reset factory.", false);
                finish();
                return;
            }
            LogC.i(TAG, "reset factory is end, enter OOBE", false);
        }
        SystemBarHelper.setBackButtonVisible(getWindow());
        setupStatusBarColor();
        // When the NFC show plan is anything but 2, the page marks the wallet step done in global
        // settings, reports scene event 10001 and closes without building any views.
        if (2 != NFCFragmentUtil.getNFCShowPlan(this)) {
            LogC.w(TAG, "device is not suport HuaweiPay.finish.", false);
            Settings.Global.putInt(this.context.getContentResolver(), OOBE_ADD_WALLET_SETUP_OK_KEY, 1);
            HiServerEventUtil.reportSceneEvent(this, 10001L);
            finish();
            return;
        }
        // initContent must run before initViews, because initViews looks up views in the layout
        // that initContent sets.
        initContent();
        initViews();
        // READ_PHONE_STATE is only requested here; the result callback just logs it and the add
        // flow does not wait for it.
        if (!BaseLibUtil.isGrantedPermission(this, "android.permission.READ_PHONE_STATE")) {
            PermissionsManager.getInstance().newRequestPermissions(new MyPermissionsResultsCallback(), this, "android.permission.READ_PHONE_STATE");
        }
    }

    /**
     * On EMUI 4.0 widgets, the status bar background is drawn white through reflection. If the
     * flag constant cannot be read, the window is left unchanged.
     */
    private void setupStatusBarColor() {
        if (WidgetBuilder.isEmui40()) {
            Window window = getWindow();
            Object staticFieldObj = ReflectionUtils.getStaticFieldObj("android.view.WindowManager$LayoutParams", "FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
            if (staticFieldObj != null) {
                window.addFlags(((Integer) staticFieldObj).intValue());
                ReflectionUtils.invokeObjectMethod(window, "android.view.Window", "setStatusBarColor", Integer.valueOf(getResources().getColor(R.color.white, null)));
            }
        }
    }

    /**
     * Analytics calls across the page run only once the user agreement has been accepted.
     */
    public boolean isReport() {
        return LicenseCommonUtil.isAcceptAgreement();
    }

    private void initContent() {
        this.walletProcessTimestamp = String.valueOf(System.currentTimeMillis());
        this.processPrefix = "WalletProcess|BindCard|" + this.walletProcessTimestamp + "|OOBEAddBankCard|";
        // Both listeners are removed in onDestroy. Only TYPE_OOBE_SKIP_FINISH is acted on in
        // onEventCallBack.
        EventDispatchManager.getInstance().addEventListener(EVENT_ID, this);
        EventDispatchManager.getInstance().addEventListener(PAGE_EVENT_ID, this);
        LogC.i(TAG, "load the layout oobe_nfc_first_enter_layout", false);
        // Honor builds get their own themed layout; both layouts must contain the view ids used in
        // initViews.
        if (WidgetBuilder.isHonor()) {
            setContentView(com.huawei.wallet.bankcard.R.layout.oobe_nfc_first_enter_honor_theme_layout);
        } else {
            setContentView(com.huawei.wallet.bankcard.R.layout.oobe_nfc_first_enter_layout);
        }
        UiUtil.adapterRing(findViewById(com.huawei.wallet.bankcard.R.id.root));
        showHead(R.string.nfc_name);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A child account must pass the guardian password check each time the page resumes until
        // it succeeds. A failed or cancelled check finishes the page in onActivityResult.
        if (AccountComonUtil.isChildAccount() && !this.pwdVerified) {
            startPwdVerify();
        }
        if (!(getWindow() == null || getWindow().getDecorView() == null)) {
            // Re-applies the flags set in onCreate whenever the system UI visibility changes, so
            // the bars hide again after the user reveals them.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    OOBEAddBankCardActivity.this.getWindow().getDecorView().setSystemUiVisibility(OOBEAddBankCardActivity.this.getWindow().getDecorView().getSystemUiVisibility() | 2 | 2048);
                }
            });
        }
        if (isReport()) {
            HiReportServerUtil.reportTrackEvent(this, TAG, "oobeAddBankCardActivity_start", null, "18", null, null);
            WalletPublicEntranceCommonUtil.handEntryCommonOperations(OOBEAddBankCardActivity.class.getName(), "", "oobe", WalletReportUtil.getActivityExternalPackageName(this));
        }
    }

    /**
     * Also re-run by onConfigurationChanged. Each run finds the views again, rebinds the click
     * listeners, resets the agreement box to checked and rewrites its texts.
     */
    private void initViews() {
        HwButton hwButton = (HwButton) findViewById(com.huawei.wallet.bankcard.R.id.oobe_add_bank_card);
        this.addBankCardButton = hwButton;
        hwButton.setOnClickListener(this);
        this.addCardTipsView = (HwTextView) findViewById(com.huawei.wallet.bankcard.R.id.txt_add_card_tips);
        TextView textView = (TextView) findViewById(com.huawei.wallet.bankcard.R.id.oobe_add_bank_card_cancel);
        this.cancelButton = textView;
        textView.setOnClickListener(this);
        HwTextView hwTextView = (HwTextView) findViewById(com.huawei.wallet.bankcard.R.id.oobe_add_bank_card_back);
        this.backView = hwTextView;
        this.agreeCheckBox = (CheckBox) findViewById(com.huawei.wallet.bankcard.R.id.welcome_bottom_cb);
        this.bottomTextView = (TextView) findViewById(com.huawei.wallet.bankcard.R.id.welcome_bottom_text);
        hwTextView.setOnClickListener(this);
        this.privacyTipsView = (TextView) findViewById(com.huawei.wallet.bankcard.R.id.permisson_privacy_tips_tv);
        this.agreeCheckBox.setChecked(true);
        this.bottomTextView.setText(ResourceUtil.getStringId(this.context, "hw_protocol_welcomepage_cb_content"));
        String string = getString(com.huawei.wallet.bankcard.R.string.nfc_add_bank_card);
        // Outside German and Japanese, the label is wrapped in double quotes before it goes into
        // the privacy text, so a label X becomes "X".
        if (!LanguageUtil.isDE() && !LanguageUtil.isJapan()) {
            string = "\"" + string + "\"";
        }
        LicenseCommonUtil.setAgreementAndPrivacyText(this, this.privacyTipsView, string, true);
    }

    /**
     * Opens the account password check under request code 900. The guardian user id and name are
     * added only when known; the site id is always added.
     */
    private void startPwdVerify() {
        Intent pwdVerifyIntent = AccountComonUtil.createVerifyPasswordIntent(this.context);
        pwdVerifyIntent.putExtra("VERIFY_PASSWORD_TYPE", "granted");
        if (AccountComonUtil.getGuardianUserId() != null) {
            pwdVerifyIntent.putExtra("userId", AccountComonUtil.getGuardianUserId());
        }
        if (AccountComonUtil.getGuardianAccount() != null) {
            pwdVerifyIntent.putExtra("userName", AccountComonUtil.getGuardianAccount());
        }
        pwdVerifyIntent.putExtra("siteId", AccountComonUtil.getSiteId());
        SafeStartActivityUtil.startActivityForResult(this, pwdVerifyIntent, 900);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Binds the views again after a configuration change; the layout itself is not inflated
        // again.
        initViews();
    }

    @Override
    public void onEventCallBack(IEventType iEventType, Object obj) {
        // Any other event type is ignored.
        if (iEventType == IEventType.TYPE_OOBE_SKIP_FINISH) {
            dismissProgress();
            HiServerEventUtil.reportSceneEvent(this, 10001L);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (com.huawei.wallet.bankcard.R.id.oobe_add_bank_card == id) {
            // Taps that come too fast after the previous one are dropped, so the login chain does
            // not start twice.
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            checkLicenseAndLogin();
            if (isReport()) {
                HiReportServerUtil.reportTrackEvent(this, TAG, "click_open_card", null, null, null, null);
                WalletPublicEntranceCommonUtil.handEntryCommonOperations(OOBEAddBankCardActivity.class.getName(), "", "oobe", WalletReportUtil.getActivityExternalPackageName(this));
            }
        } else if (com.huawei.wallet.bankcard.R.id.oobe_add_bank_card_back == id) {
            // The back view returns result code -2 to the caller. The cancel view and any other id
            // fall into the else branch, which finishes without setting a result.
            setResult(-2);
            finish();
        } else {
            if (isReport()) {
                HiReportServerUtil.reportTrackEvent(this, TAG, "back_Key", null, null, null, null);
                HiServerEventUtil.reportSceneEvent(this, 10001L);
                WalletPublicEntranceCommonUtil.handEntryCommonOperations(OOBEAddBankCardActivity.class.getName(), "", "oobe", WalletReportUtil.getActivityExternalPackageName(this));
            }
            finish();
        }
    }

    /**
     * Entry of the add flow. The API objects later used by checkCardLimit and checkHwAccountStatus
     * are only created here, so those steps require the add button to have been pressed. A
     * logged-in user goes to the delayed country check. Otherwise the account app's OOBE page
     * opens for request 19910, and its RESULT_OK schedules the same check.
     */
    private void checkLicenseAndLogin() {
        LogC.i(TAG, "check License And Login", false);
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.i(TAG, "oobeAgreeUserAgreementAndPrivacy", false);
            Router.getNFCOpenApi(getApplicationContext()).dismissNfcDialog(); // NFCOpenApiImpl: agrees to the user agreement (full service)
        }
        saveWelcomeCheckStatus();
        this.cardInfoManagerApi = Router.getCardInfoManagerApi(this.context);
        this.localCardInfoManager = new LocalCardInfoManager(this);
        if (AccountManager.getInstance().hasLoginHWAccount(this)) {
            LogC.i(TAG, "user login ok,begin to check user country", false);
            scheduleCountryCheck();
            return;
        }
        LogC.i(TAG, "user not login ,start the HwID oobe page", false);
        // com.huawei.hms is preferred when installed. Without it and without the account app, the
        // network is checked and the code either shows a toast or calls initHwIdDeprecated.
        if (PackageUtil.isAppInstalled(this, "com.huawei.hms") || PayAccountManager.getInstance().isHuaweiAccountInstalled(this)) {
            Intent intent = new Intent("com.huawei.hwid.action.START_BY_OOBE_APP");
            if (PackageUtil.isAppInstalled(this, "com.huawei.hms")) {
                intent.setPackage("com.huawei.hms");
            } else {
                intent.setPackage("com.huawei.hwid");
            }
            SafeStartActivityUtil.startActivityForResult(this, intent, 19910);
        } else if (!Util.isNetworkAvailable(this)) {
            Toast.makeText(this, com.huawei.wallet.old.R.string.pleaseCheckNetwork, 1).show();
        } else {
            PayAccountManager.getInstance().initHwIdDeprecated(this);
        }
    }

    /**
     * Stores the checkbox state only for China; in other countries nothing is saved.
     */
    private void saveWelcomeCheckStatus() {
        if (LicenseCommonUtil.isChinaCountry(this.context) && this.agreeCheckBox != null) {
            UserCenterPreferences.getInstance(getApplicationContext()).setValue("welcome_page_checkbox_status", this.agreeCheckBox.isChecked());
            LogC.i(TAG, "OOBE process ,start to save checkBox status to SP " + this.agreeCheckBox.isChecked(), false);
        }
    }

    /**
     * The message what value must match the 1 checked in mHandler.
     */
    private void scheduleCountryCheck() {
        this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(1), 500);
    }

    /**
     * The progress dialog shown here stays up through the following NFC, service and account
     * checks. It is closed by whichever later step ends or redirects the flow.
     */
    private void loginAndCheckCountry() {
        showProgress(getString(R.string.nfc_loading));
        LogC.i(TAG, "user login in ok,begin to check user country code", false);
        // The manager's login flag is reset before logging in again, so the callback below fires
        // for this request.
        AccountManager.getInstance().clearIsLogin();
        AccountManager.getInstance().loginHWAccount(this, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.i(OOBEAddBankCardActivity.TAG, "user account login HWID successfully.", false);
                String serviceCountryCode = accountInfo.getServiceCountryCode();
                // A null service country is treated like CN and continues to the NFC step. Any
                // other code shows the not-opened toast, closes the progress and stops the flow.
                if (serviceCountryCode == null || "CN".equals(serviceCountryCode)) {
                    OOBEAddBankCardActivity.this.checkNFC();
                    CfgUrlManager.getInstance(OOBEAddBankCardActivity.this.getApplicationContext()).queryDicAsync(false);
                    return;
                }
                LogC.i(OOBEAddBankCardActivity.TAG, "user account login is not internal", false);
                OOBEAddBankCardActivity.this.dismissProgress();
                ToastManager.show(OOBEAddBankCardActivity.this.getApplicationContext(), com.huawei.wallet.old.R.string.wallet_not_opened);
            }

            @Override
            public void onLoginError(int i) {
                OOBEAddBankCardActivity.this.dismissProgress();
                LogC.e(OOBEAddBankCardActivity.TAG, "user account login HWID successfully.", false);
            }
        });
    }

    /**
     * The result of enableNFC is only logged; the flow carries on either way.
     */
    private void enableNfcIfNeeded() {
        if (!NfcUtil.isEnabledNFC(this.context)) {
            LogC.i(TAG, " enableNFC", false);
            if (NfcUtil.enableNFC(this.context)) {
                LogC.i(TAG, " open nfc success", false);
            } else {
                LogC.i(TAG, " open nfc failed", false);
            }
        } else {
            LogC.i(TAG, " nfc is already opened", false);
        }
    }

    private void startAddCard() {
        LogC.i(TAG, "check NFC OK,begin to add card", false);
        // Each attempt gets a new request id, which ties the following analytics, the download
        // page and the InputCardNumActivity launch together.
        this.cardRequestId = System.currentTimeMillis();
        this.addCardType = 1;
        checkTsmServiceAndAddCard();
    }

    @Override
    public void handleNfcEnvResult(int i) {
        checkAndOpenNFCEnvResult(i);
    }

    /**
     * Only 1 continues to startAddCard; any other value closes the progress dialog and stops.
     */
    public void checkAndOpenNFCEnvResult(int i) {
        if (i == 1) {
            LogC.i(TAG, "checkAndOpenNFCEvnResult OK,go to add card from oobe.", false);
            startAddCard();
            return;
        }
        dismissProgress();
        LogC.e(TAG, "checkAndOpenNFCEvnResult faield.", false);
    }

    /**
     * The card list refresh runs on the thread pool and is not awaited; the space check starts at
     * once. OpenCardUtil's own progress is shown right after the check is started, and both
     * possible callbacks cancel it.
     */
    private void startAddCardFlow() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogC.i(OOBEAddBankCardActivity.TAG, OOBEAddBankCardActivity.this.processPrefix + "Start to refresh cardlist.", false);
                Router.getCardInfoManagerApi(OOBEAddBankCardActivity.this.context).refreshCardList("bankCard");
            }
        });
        reportIssueCardProcess(TAG, "begin_add_card_from_oobe");
        LogC.i(TAG, this.processPrefix + "Start to check card limit info.", false);
        OpenCardUtil.isNeedCheckNXPSpace(this.context, this.checkNxpSpaceCallback);
        OpenCardUtil.showProgress(this, getString(R.string.nfc_loading), 300);
    }

    /**
     * Checks the account with false passed as the second argument. Only cardType 1 continues; any
     * other type closes the progress and logs an error.
     */
    private void checkHwAccountStatus(final int cardType) {
        LogC.i(TAG, this.processPrefix + "Start to check HwAccound status.", false);
        NFCAccountManager.loginHWAccount(this, false, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.i(OOBEAddBankCardActivity.TAG, OOBEAddBankCardActivity.this.processPrefix + "Check HWAccount successfully.", false);
                if (cardType == 1) {
                    OOBEAddBankCardActivity.this.startAddCardFlow();
                    return;
                }
                OOBEAddBankCardActivity.this.dismissProgress();
                LogC.e(OOBEAddBankCardActivity.TAG, "No this type card", false);
            }

            @Override
            public void onLoginError(int i) {
                LogC.i(OOBEAddBankCardActivity.TAG, OOBEAddBankCardActivity.this.processPrefix + "Check HWAccount failed, errorCode " + i, false);
                OOBEAddBankCardActivity.this.dismissProgress();
                // Error 101 with a local card of group type 1 asks to clear the cards first. With
                // no such card, the flow goes on as after a successful check. Error 102 shows a
                // system error toast, and any other code only closes the progress.
                if (101 == i) {
                    if (OOBEAddBankCardActivity.this.localCardInfoManager.hasGroupTypeCard(1)) {
                        OOBEAddBankCardActivity.this.showCleanCardDialog(false);
                    } else if (cardType == 1) {
                        OOBEAddBankCardActivity activity = OOBEAddBankCardActivity.this;
                        activity.showProgress(activity.getString(R.string.nfc_loading));
                        OOBEAddBankCardActivity.this.startAddCardFlow();
                    } else {
                        LogC.e(OOBEAddBankCardActivity.TAG, "cardGroup is not  1", false);
                    }
                } else if (102 == i) {
                    OOBEAddBankCardActivity.this.showToast(R.string.nfc_account_system_error);
                }
            }
        });
    }

    /**
     * The card number and image are added only when identify info is given. The action, the
     * explicit class, the request id, the entrance, the third-invoke flag, the card type and the
     * start timestamp are always set.
     */
    private void jumpToInputCardNum(CardIdentifyInfo cardIdentifyInfo) {
        CaptureMethod.setCameraMode();
        Intent intent = new Intent();
        if (cardIdentifyInfo != null) {
            intent.putExtra("card_num", cardIdentifyInfo.getCardNum());
            intent.putExtra("card_img", cardIdentifyInfo.getBitmap());
            LogC.i(TAG, this.processPrefix + "Add captured card info from camera.", false);
        }
        intent.setAction("com.huawei.wallet.oobe.INPUTCARDNUMBACTIVITY");
        intent.setClass(getApplication(), InputCardNumActivity.class);
        intent.putExtra("card_request_id", this.cardRequestId);
        intent.putExtra("key_enterance", this.cardEntrance);
        intent.putExtra("key_third_invoke", true);
        intent.putExtra("key_nfc_add_card_type", 1);
        intent.putExtra("wallet_process_start_timestamp", this.walletProcessTimestamp);
        LogC.i(TAG, this.processPrefix + "Jump to InputCardNumActivity.", false);
        ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeCustomAnimation(this, com.huawei.wallet.bankcard.R.anim.slide_in_from_right, com.huawei.wallet.bankcard.R.anim.slide_out_from_left).toBundle());
    }

    /**
     * One dialog is created on first use and reused after that; only its message changes. It
     * cannot be cancelled, and its single button just closes it.
     */
    private void showErrorDialog(int i) {
        if (this.dialog == null) {
            HwDialogInterface createDialog = WidgetBuilder.createDialog(this);
            this.dialog = createDialog;
            createDialog.setCancelable(false);
            this.dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, null);
        }
        this.dialog.setMessage(getResources().getString(i));
        this.dialog.show();
    }

    /**
     * 888 is used when the tsmservice package is missing or too old, and only it carries the card
     * request id. 889 is used before clearing cards when isNeedDownloadUPApk is true. Both results
     * come back in onActivityResult.
     */
    private void jumpToDownloadDialog(int i) {
        Intent intent = new Intent(this, DownLoadDialogActivity.class);
        if (888 == i) {
            intent.putExtra("card_request_id", this.cardRequestId);
        }
        intent.putExtra("wallet_process_start_timestamp", this.walletProcessTimestamp);
        LogC.i(TAG, this.processPrefix + "Jump to DownLoadDialogActivity, requestCode " + i, false);
        SafeStartActivityUtil.startActivityForResult(this, intent, i);
    }

    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        map.put("channel", String.valueOf(this.cardEntrance));
    }

    /**
     * Each known request code resumes its branch only on RESULT_OK (-1). A non-OK result for 888,
     * 889 or 19910, and any unknown code, just closes the progress. Request 900 differs: anything
     * other than OK with a non-empty tempST finishes the page.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        LogC.i(TAG, this.processPrefix + "OOBEAddBankCardActivity start clear card, request is :" + i + ",result is :" + i2, false);
        super.onActivityResult(i, i2, intent);
        if (888 == i && i2 == -1) {
            checkHwAccountStatus(1);
        } else if (i == 900) {
            if (i2 == -1 && intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("tempST"))) {
                this.pwdVerified = true;
            } else {
                finish();
            }
        } else if (889 == i && i2 == -1) {
            initEseAndCupOperator();
        } else if (19910 == i && i2 == -1) {
            scheduleCountryCheck();
        } else {
            dismissProgress();
            LogC.d(TAG, "No this resultCode in onActivityResult", false);
        }
    }

    /**
     * true shows the retry message after a failed clear, false the first remove-all prompt.
     * Confirming starts the ESE and CUP setup, either directly or after the 889 download.
     */
    private void showCleanCardDialog(boolean z) {
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this);
        if (z) {
            createDialog.setMessage(R.string.nfc_retry_clean);
        } else {
            createDialog.setMessage(R.string.nfc_remove_all_bankcard_tip);
        }
        createDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Back key (4) on key-up cancels the flow and finishes the page. Returning true
                // consumes every key, so no other key closes the dialog.
                if (i == 4 && 1 == keyEvent.getAction()) {
                    LogC.i(OOBEAddBankCardActivity.TAG, OOBEAddBankCardActivity.this.processPrefix + "Clean local bank card is canceled by user.", false);
                    dialogInterface.dismiss();
                    HiServerEventUtil.reportSceneEvent(OOBEAddBankCardActivity.this, 10001L);
                    OOBEAddBankCardActivity.this.finish();
                }
                return true;
            }
        });
        createDialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LogC.i(OOBEAddBankCardActivity.TAG, OOBEAddBankCardActivity.this.processPrefix + "Clean local bank card is canceled by user with click negative button.", false);
                dialogInterface.dismiss();
                OOBEAddBankCardActivity.this.reportIssueCardProcess(OOBEAddBankCardActivity.TAG, "remove_all_bank_card_canceled");
                HiReportServerUtil.reportTrackEvent(OOBEAddBankCardActivity.this, OOBEAddBankCardActivity.TAG, "remove_all_bank_card_cancel", null, null, null, null);
                HiServerEventUtil.reportSceneEvent(OOBEAddBankCardActivity.this, 10001L);
                OOBEAddBankCardActivity.this.finish();
            }
        });
        createDialog.setPositiveButton(R.string.huaweipay_hcoin_use_flow_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The download is needed first only when isNeedDownloadUPApk says so; its
                // RESULT_OK then reaches initEseAndCupOperator through onActivityResult.
                if (!UPApkInstallOrUpdateUtil.isNeedDownloadUPApk(OOBEAddBankCardActivity.this.getApplicationContext())) {
                    OOBEAddBankCardActivity.this.initEseAndCupOperator();
                } else {
                    OOBEAddBankCardActivity.this.jumpToDownloadDialog(889);
                }
                HiReportServerUtil.reportTrackEvent(OOBEAddBankCardActivity.this, OOBEAddBankCardActivity.TAG, "remove_all_bank_card", null, null, null, null);
            }
        });
        createDialog.show();
    }

    /**
     * If no BankCardOperateLogic instance is returned, nothing happens, not even a progress
     * dialog. The shared instance gets this flow's log prefix around each call, and the prefix is
     * reset right after the call returns.
     */
    private void initEseAndCupOperator() {
        BankCardOperateLogic instance = BankCardOperateLogic.getInstance(getApplicationContext());
        if (instance != null) {
            showProgress(getString(R.string.CS_waiting_progress_message));
            LogC.i(TAG, this.processPrefix + "Start to init ESE.", false);
            instance.setProcessPrefix(this.processPrefix, null);
            instance.initEseInfo(isReport(), null);
            instance.resetProcessPrefix();
            LogC.i(TAG, this.processPrefix + "Start to check ESE and SSD status.", false);
            instance.setProcessPrefix(this.processPrefix, null);
            // The CUP result comes back through initCUPCardOperatorResult.
            instance.initCupCardOperator(this::initCUPCardOperatorResult);
            instance.resetProcessPrefix();
        }
    }

    /**
     * On success the account check is repeated with the saved addCardType, so after clearing the
     * flow re-enters at checkHwAccountStatus. On failure the retry dialog opens.
     */
    private void onClearCardResult(boolean z) {
        LogC.i(TAG, "getClearCardResult isSuccess " + z, false);
        dismissProgress();
        if (z) {
            ToastManager.show(this, R.string.nfc_clean_done);
            checkHwAccountStatus(this.addCardType);
            return;
        }
        showCleanCardDialog(true);
    }

    /**
     * A new dialog is built only when none is showing. If one is already up, the new message is
     * dropped and the old text stays.
     */
    public void showProgress(String str) {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            HwProgressDialogInterface createProgressDialog = WidgetBuilder.createProgressDialog(this);
            this.progressDialog = createProgressDialog;
            createProgressDialog.setProgressStyle(0);
            this.progressDialog.setMessage(str);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }
    }

    /**
     * Safe to call when no dialog exists or it is already hidden, which is why many steps call it
     * without checking.
     */
    private void dismissProgress() {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * The tsmservice package must be installed with version code 40 or higher. Otherwise the
     * progress is closed and the download page opens with request 888, whose RESULT_OK resumes at
     * checkHwAccountStatus(1).
     */
    private void checkTsmServiceAndAddCard() {
        if (!PackageUtil.isAppInstalled(this, "com.unionpay.tsmservice") || PackageUtil.getVersionCode(this, "com.unionpay.tsmservice") < 40) {
            dismissProgress();
            jumpToDownloadDialog(888);
            return;
        }
        checkHwAccountStatus(1);
    }

    @Override
    public void initCUPCardOperatorResult(int i) {
        dismissProgress();
        // Codes -5 and -3 get a network error toast and end the flow. Any other non-zero code
        // reopens the retry dialog, and 0 goes on to delete the local cards.
        if (i == -5 || i == -3) {
            showToast(R.string.error_no_network_failed);
        } else if (i != 0) {
            showCleanCardDialog(true);
        } else {
            clearLocalBankCards();
        }
    }

    /**
     * Static, so it holds no reference to the page. It only logs whether the first requested
     * permission, READ_PHONE_STATE, was granted (0); a null or empty result counts as failure.
     */
    static class MyPermissionsResultsCallback implements PermissionsManager.PermissionsResultsCallback {
        private MyPermissionsResultsCallback() {
        }

        @Override
        public void onRequestPermissionsResult(int[] iArr) {
            if (iArr == null || iArr.length <= 0 || iArr[0] != 0) {
                LogC.i(OOBEAddBankCardActivity.TAG, "OOBEAddBankCardActivity apply READ_PHONE_STATE fail!", false);
            } else {
                LogC.i(OOBEAddBankCardActivity.TAG, "OOBEAddBankCardActivity apply READ_PHONE_STATE success!", false);
            }
        }
    }

    private void clearLocalBankCards() {
        showProgress(getString(R.string.nfc_cleaning));
        LogC.i(TAG, this.processPrefix + "OOBEAddBankCardActivity start clear card", false);
        Router.getCardLostManagerApi(this.context).deleteLocalCards(new HandleDeleteLocalCardsCallback() {
            @Override
            public void onDeleteLocalCardsResult(final boolean z) {
                LogC.i(OOBEAddBankCardActivity.TAG, OOBEAddBankCardActivity.this.processPrefix + "Delete local bankcards end, isSuccess " + z, false);
                // The delete callback may arrive off the main thread, so the result handler is
                // posted to the UI thread before it touches dialogs or toasts.
                OOBEAddBankCardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OOBEAddBankCardActivity.this.onClearCardResult(z);
                    }
                });
            }
        }, "HandSet");
    }

    private void reportIssueCardProcess(String str, String str2) {
        // Reports are skipped while cardRequestId is 0, which holds until startAddCard has run.
        if (0 == this.cardRequestId) {
            LogC.e(TAG, "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = " + this.cardRequestId, false);
            return;
        }
        NfcHianalyticsUtil.reportCardIssueProcessSimple(this, this.cardRequestId, str, str2, "", "", 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending delayed country check is dropped so loginAndCheckCountry cannot run on a
        // destroyed page. The listeners added in initContent are removed by the same ids.
        this.mHandler.removeMessages(1);
        EventDispatchManager.getInstance().removeEventListener(EVENT_ID);
        EventDispatchManager.getInstance().removeEventListener(PAGE_EVENT_ID);
    }

    /**
     * Uses the cardInfoManagerApi created in checkLicenseAndLogin. Both progress dialogs close
     * first, and nothing more happens if the page is finishing. Result 0 opens card-number entry,
     * -90 and -91 both show the limit dialog, and any other result shows a server connection
     * toast.
     */
    private void checkCardLimit() {
        this.cardInfoManagerApi.checkCardLimitInfo(2, new CheckCardLimitInfoCallback() {
            @Override
            public void onCardLimitInfo(int i, CardLimitInfo cardLimitInfo) {
                LogC.i(OOBEAddBankCardActivity.TAG, OOBEAddBankCardActivity.this.processPrefix + "Check card limit info end, result " + i, false);
                OpenCardUtil.cancelProgress();
                OOBEAddBankCardActivity.this.dismissProgress();
                if (OOBEAddBankCardActivity.this.isFinishing()) {
                    LogC.i(OOBEAddBankCardActivity.TAG, "CardLimit OOBEAddBankCardActivity, activity is finishing", false);
                } else if (i == 0) {
                    OOBEAddBankCardActivity.this.jumpToInputCardNum(null);
                } else if (-90 == i) {
                    OOBEAddBankCardActivity.this.showErrorDialog(com.huawei.wallet.bankcard.R.string.nfc_add_bank_card_reach_limit);
                } else if (-91 == i) {
                    OOBEAddBankCardActivity.this.showErrorDialog(com.huawei.wallet.bankcard.R.string.nfc_add_bank_card_reach_limit);
                } else {
                    ToastManager.show(OOBEAddBankCardActivity.this.getApplicationContext(), R.string.unconnect_server);
                }
            }
        });
    }
}
