/*
 * Runs the wallet's first-boot entrance screen. On creation it decides whether the device, region,
 * network or login state should skip the screen; otherwise it shows an intro with an agree button
 * and a "later" link. Agreeing starts a chain of steps: onClick → onResourceDecoded →
 * checkLicenseAndLogin → login activity or LocalHandler delay → checkUserCountryCode →
 * enableNfcAndCheckEnv → beginAddCard → checkTsmServiceAndAddCard → checkHwAccountStatus →
 * startAddCardFlow → goToNextPage. Side branches clear local cards or download a package through
 * DownLoadDialogActivity, then rejoin the chain from onActivityResult or onInitResult. Fields such
 * as cardRequestId, cardGroup, processPrefix and isSupportHuaweiPay are written by one step and
 * read by a later one, and the single progress dialog spans several steps.
 */
package com.huawei.wallet.oobe.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.android.dynamicfeature.plugin.language.ResourceDecode;
import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardinfo.impl.LocalCardInfoManager;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeleteLocalCardsCallback;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.server.card.request.QuerySupportHuaweiPayRequset;
import com.huawei.nfc.carrera.server.card.response.QuerySupportHuaweiPayResponse;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.oobe.OobeManager;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.base.bi.ue.UEReportUtils;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.business.financialcommon.api.callback.InitCUPCardOperatorCallback;
import com.huawei.wallet.business.financialcommon.api.util.LicenseUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountChildModeManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.oobe.presentation.main.OOBEDistributeActivity;
import com.huawei.wallet.oobe.presentation.main.OOBEMainActivity;
import com.huawei.wallet.oobe.shared.utils.OOBEReportUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.ResetFactoryUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.util.realname.RealNameUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as its own click listener for the two buttons, receives CUP-operator init results through
 * onInitResult, and receives dispatched events under the two keys that initData registers and
 * onDestroy unregisters.
 */
public class OOBEEntranceActivity extends BaseActivity implements View.OnClickListener, InitCUPCardOperatorCallback, IEventListener
{
    public static final String REPORT_PAGE_TAG = "OOBE_EntranceActivity";
    
    /**
     * Request code used both for the card-clearing flow and for the TSM download dialog opened by
     * checkTsmServiceAndAddCard; a RESULT_OK return with this code resumes at
     * checkHwAccountStatus(DEFAULT_CARD_GROUP).
     */
    public static final int CLEAR_CARD_REQUEST_CODE = 888;
    
    public static final String SETUP_OK_KEY = "oobe_addwallet_setup_ok";
    
    /**
     * The suffix is taken once at class load, so every instance in the same process shares the
     * key, while a new process gets a different one.
     */
    public static final String LICENSE_EVENT_KEY = "OOBEEntranceActivity_License" + System.currentTimeMillis();
    
    public static final String PAGE_EVENT_KEY = "OOBEEntranceActivity_Page";
    
    public static final int MSG_LOGIN_RESULT = 1;
    
    /**
     * Returned by the account login activity that checkLicenseAndLogin starts; on RESULT_OK,
     * onActivityResult schedules the delayed country check.
     */
    public static final int LOGIN_REQUEST_CODE = 19910;
    
    public static final String TAG = OOBEEntranceActivity.class.getSimpleName();
    
    /**
     * Used when the clear-card dialog needs a package install first; on RESULT_OK,
     * onActivityResult continues with initEseAndCheckStatus.
     */
    public static final int UP_INSTALL_REQUEST_CODE = 889;
    
    public static final int DEFAULT_CARD_GROUP = 1;
    
    /**
     * handleNfcEnvResult treats only this value as success; enableNfcAndCheckEnv is the only
     * caller and passes this value.
     */
    public static final int NFC_ENV_OK = 1;
    
    public static final String DEVICE_PROVISIONED_KEY = "device_provisioned";
    
    /**
     * Passed to setResult in exitOobe; it differs from Activity.RESULT_CANCELED, which is 0, so a
     * caller can tell a user exit apart from a plain cancel.
     */
    public static final int RESULT_CANCELED_CODE = -2;
    
    /**
     * Milliseconds within which a second click on the add button is dropped by onClick.
     */
    public static final int DOUBLE_CLICK_INTERVAL_MS = 1500;
    
    public static final String USER_SETUP_COMPLETE_KEY = "user_setup_complete";
    
    /**
     * Minimum versionCode of the TSM service package; for example, version 40 lets the add-card
     * flow go on, while 39 or a missing package opens the download dialog.
     */
    public static final int MIN_TSM_VERSION = 40;
    
    public Context context;
    
    public HwButton addBankCardButton;
    
    public TextView addBankCardCancelView;
    
    public String processPrefix = "";
    
    public String processStartTimestamp = "";
    
    /**
     * Remains 0 until beginAddCard stores the current time; reportIssueCardProcessBI skips
     * reporting while it is 0.
     */
    public long cardRequestId;
    
    /**
     * Set by beginAddCard and read by handleClearCardResult to decide whether account checking
     * leads to startAddCardFlow.
     */
    public int cardGroup;
    
    /**
     * Created in initData, so it stays null when onCreate returns early; sendDelayedLoginCheck
     * uses it.
     */
    public Handler localHandler;
    
    /**
     * Created in checkLicenseAndLogin; the 101 error path in checkHwAccountStatus reads it, so
     * that step depends on checkLicenseAndLogin having run first.
     */
    public LocalCardInfoManager localCardInfoManager = null;
    
    /**
     * Only one dialog is kept; showProgressDialog does nothing while it is showing, so the first
     * message wins until dismissProgressDialog runs.
     */
    public HwProgressDialogInterface progressDialog;
    
    public HwTextView walletNameView;
    
    public HwTextView addCardTipsView;
    
    public TextView privacyTipsView;
    
    public String agreementText;
    
    public ImageView midImageView;
    
    public LinearLayout imgLayout;
    
    /**
     * Reported as the "channel" value in setReportData.
     */
    public int channel = 18;
    
    /**
     * Static, so every instance shares it; initFoldStatus writes it, and onConfigurationChanged
     * and getScreenFoldStatus read it.
     */
    public static boolean isFoldableDevice = false;

    // resetFactoryFinished is OOBE can go is true
    public boolean resetFactoryFinished = true;

    // is support huawei pay for no pay only limited_bankcard.
    public boolean isSupportHuaweiPay = true;

    // Is start oobe NET.
    public AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Sets up the screen unless shouldFinishForUnsupportedDevice ends it; in that case the data,
     * view and accessibility setup never run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Must come first: applySystemUiVisibility and shouldFinishForUnsupportedDevice both read
        // this field.
        this.context = this;
        applySystemUiVisibility();
        super.onCreate(savedInstanceState);
        // Done before the possible early return, so it always pairs with the reset in onDestroy.
        OOBEQueryDataManager.getInstance().setOobeShowing(true);
        UiUtil.applyCurrentPadding(findViewById(com.huawei.wallet.walletmain.R.id.root));

        // The device check has already called finish when it returns true, so returning here only
        // skips the remaining setup.
        if (shouldFinishForUnsupportedDevice())
        {
            return;
        }

        initData();
        initView();
        setupAccessibilityDelegate();
        // The flag marks the setup-in-progress state to other code; onDestroy removes it.
        NFCPreferences.getInstance(this).putBoolean("is_on_oobe_or_clone", true);
        UEReportUtils.reportEventAsync(10);
    }
    
    /**
     * Returns true after finishing the activity. A third-party phone finishes without writing any
     * setting. Every other true case goes through markOobeSetupComplete, which writes SETUP_OK_KEY
     * as 1. Trace: a country code other than "CN" with isDeviceUnsupported false ends at the first
     * overseas check. With isDeviceUnsupported true, it ends only if there is no network or no
     * login. With "CN", only the last check on the no-pay control can end it.
     */
    public final boolean shouldFinishForUnsupportedDevice()
    {
        if (PhoneDeviceUtil.isThirdPartyPhone())
        {
            LogC.info(TAG, "isThirdPartyPhone", false);
            finish();
            return true;
        }

        boolean unsupport = CommonUtil.isDeviceUnsupported();
        boolean overSea = !TextUtils.equals("CN", FetchCountryCodeHelp.getCountryCodeFromGrs());
        if (overSea && !unsupport)
        {
            LogC.warn(TAG, "not support oversea noPay devices.finish.", false);
            markOobeSetupComplete();
            return true;
        }
        if (overSea && (!NetworkUtil.isNetworkConnected(context) || !AccountManager.getInstance().isAccountLogin(this)))
        {
            LogC.warn(TAG, "not support nonNetwork or nonLogin oversea pay devices.finish.", false);
            markOobeSetupComplete();
            return true;
        }

        if (!unsupport && OobeManager.isWalletOobeNoPayControlOpen())
        {
            LogC.warn(TAG, "not support inner noPay devices.finish.", false);
            markOobeSetupComplete();
            return true;
        }
        return false;
    }

    /**
     * Picks the layout by theme, then sets up state for the add-card chain. Example processPrefix:
     * "WalletProcess|BindCard|<millis>|OOBEEntranceActivity|", with the same millis as
     * processStartTimestamp. That timestamp is later passed to the download dialog.
     */
    private void initData()
    {
        LogC.info(TAG, "load the layout oobe_nfc_first_enter_layout", false);

        setContentView(WidgetBuilder.isHonor() ? com.huawei.wallet.walletmain.R.layout.oobe_nfc_first_enter_honor_theme_layout
            : com.huawei.wallet.walletmain.R.layout.oobe_nfc_first_enter_layout);
        AccountChildModeManager.checkChildMode(context);
        // 是否尝试获取副屏信息
        initFoldStatus();
        localHandler = new LocalHandler(this);
        processStartTimestamp = String.valueOf(System.currentTimeMillis());
        processPrefix = "WalletProcess" + '|' + "BindCard" + '|' + processStartTimestamp
            + '|' + TAG + '|';
        // Both keys are unregistered in onDestroy; onEventCallBack reacts only to the event type,
        // not to the key.
        EventDispatchManager.getInstance().register(LICENSE_EVENT_KEY, this);
        EventDispatchManager.getInstance().register(PAGE_EVENT_KEY, this);

        // first check ,then set resetFactoryFinished
        if (!RomVersionUtil.isNewRomVersion() && ResetFactoryUtil.isResetFactoryState(context))
        {
            if (ResetFactoryUtil.isResetFactoryEnd(context))
            {
                LogC.info(TAG, "reset factory is end, enter OOBE", false);
                resetFactoryFinished = true;
            }
            else
            {
                LogC.info(TAG, "Skip wallet OOBE step when reset factory.", false);
                resetFactoryFinished = false;
            }
        }
        // Runs off the UI thread; the result is stored in OOBEQueryDataManager, and this screen
        // does not wait for it.
        ThreadPoolFactory.executeByType(10010, TAG, "queryHMSCoreVersion",
            () -> OOBEQueryDataManager.getInstance()
                .queryHmsCoreVersion(RealNameUtil.isHmsVersionSupported(BaseCommonContext.getInstance().getApplicationContext())));
    }

    /**
     * Also called from onConfigurationChanged, so each step re-finds its view and replaces text,
     * listeners and delegates instead of adding to them.
     */
    private void initView()
    {
        setTitle("");
        imgLayout = findViewById(com.huawei.wallet.walletmain.R.id.img_layout);
        int barH = SystemBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgLayout.getLayoutParams();
        // Places the image below the status bar plus 56dp. For example, a 96px status bar at
        // density 3 gives 96 + 168 = 264px.
        params.topMargin = barH + UiUtil.dpToPx(this, 56.0F);
        LogC.i(TAG, "isResetFactoryFinished: " + params.topMargin);
        imgLayout.setLayoutParams(params);
        walletNameView = findViewById(com.huawei.wallet.walletmain.R.id.txt_add_card_tips_wallet);
        walletNameView.setText(
            getResources().getString(ResourceUtil.getStringId(context, "app_name")));
        walletNameView.setVisibility(View.VISIBLE);
        
        addCardTipsView = findViewById(com.huawei.wallet.walletmain.R.id.txt_add_card_tips);
        // The text starts as the full or no-pay introduction depending on isDeviceUnsupported. A
        // pad then replaces it. Without network, without login, or when isDeviceUnsupported is
        // false, it is wrapped as the format argument of the no-net prefix string.
        String showTips = getString(CommonUtil.isDeviceUnsupported() ? com.huawei.wallet.walletmain.R.string.oobe_add_card_function_introduction
            : com.huawei.wallet.walletmain.R.string.oobe_add_card_function_introduction_nopay);
        // pad不展示功能标题
        if (UiUtil.isPad(context))
        {
            showTips = getString(com.huawei.wallet.walletmain.R.string.oobe_add_card_function_introduction_pad);
        }

        // 添加无网络的特殊处理:不展示支持华为支付的卡片以及服务.
        if (!NetworkUtil.isNetworkConnected(context) || !AccountManager.getInstance().isAccountLogin(this) || !CommonUtil.isDeviceUnsupported())
        {
            showTips = String.format(getString(com.huawei.wallet.walletmain.R.string.oobe_add_card_function_introduction_nonet_prefix), showTips);
        }
        addCardTipsView.setText(showTips);
        
        // Posted so that it runs after layout, when getLineCount reflects the real wrapping: a
        // single line is centered, and wrapped text is left-aligned.
        addCardTipsView.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (addCardTipsView.getLineCount() <= 1)
                {
                    addCardTipsView.setGravity(Gravity.CENTER);
                }
                else
                {
                    addCardTipsView.setGravity(Gravity.LEFT);
                }
            }
        });
        
        midImageView = findViewById(com.huawei.wallet.walletmain.R.id.mid_img_new);
        midImageView.setVisibility(View.VISIBLE);
        privacyTipsView = findViewById(com.huawei.wallet.walletmain.R.id.permisson_privacy_tips_tv);
        agreementText = getString(com.huawei.wallet.walletmain.R.string.bank_card_clone_add_card);
        // The quotes are added for every language except German and Japanese before the text goes
        // into the privacy tip.
        if (!LanguageUtil.isGerman() && !LanguageUtil.isJapanese())
        {
            agreementText = "\"" + agreementText + "\"";
        }
        LicenseUtil.initColorNoPermissionTips(OOBEEntranceActivity.this, privacyTipsView, agreementText, true, false,
            true);
        
        addBankCardButton = findViewById(com.huawei.wallet.walletmain.R.id.oobe_add_bank_card);
        addBankCardButton.setOnClickListener(this);
        // Reports the widget as a Button, so accessibility services announce it as one whatever
        // its own class is.
        addBankCardButton.setAccessibilityDelegate(new View.AccessibilityDelegate()
        {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info)
            {
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setClassName(Button.class.getName());
            }
        });
        LogC.i(TAG, "isResetFactoryFinished: " + resetFactoryFinished);

        // The button reads "agree" when the reset has not finished, or when isDeviceUnsupported is
        // true and there is no network or no login. In all other cases it reads "agree and
        // continue". onClick applies the same conditions.
        if (!resetFactoryFinished)
        {
            addBankCardButton.setText(getApplication().getString(com.huawei.wallet.walletmain.R.string.licese_dialog_agree));
        }
        else
        {
            int button = ((CommonUtil.isDeviceUnsupported() && (!NetworkUtil.isNetworkConnected(this)
                || !AccountManager.getInstance().isAccountLogin(this))) ? com.huawei.wallet.walletmain.R.string.licese_dialog_agree
                : com.huawei.wallet.walletmain.R.string.bank_card_agree_and_continue);
            addBankCardButton.setText(getApplication().getString(button));
        }

        addBankCardCancelView = findViewById(com.huawei.wallet.walletmain.R.id.oobe_add_bank_card_cancel);
        addBankCardCancelView.setText(com.huawei.wallet.walletmain.R.string.oobe_add_card_in_wallet_later_new);
        addBankCardCancelView.setOnClickListener(this);
        addBankCardCancelView.setAccessibilityDelegate(new View.AccessibilityDelegate()
        {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info)
            {
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setClassName(Button.class.getName());
            }
        });
    }
    
    /**
     * Undoes the markers set in onCreate; this also runs when onCreate returned early.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        OOBEQueryDataManager.getInstance().setOobeShowing(false);
        EventDispatchManager.getInstance().unregister(LICENSE_EVENT_KEY);
        EventDispatchManager.getInstance().unregister(PAGE_EVENT_KEY);
        NFCPreferences.getInstance(this).remove("is_on_oobe_or_clone");
    }
    
    /**
     * Reapplies the system UI flags on every resume. It also dismisses any progress dialog left
     * from a step that opened another activity and came back.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        applySystemUiVisibility();
        if (isLicenseAccepted())
        {
            HiReportServerUtil
                .reportTrackEvent(this, TAG, "oobeAddBankCardActivity_start", null, "18", null, null);
            WalletPublicEntranceCommonUtil
                .reportEntrance(TAG, "", "oobe", WalletReportUtil.getReportSource(this), true);
        }
        
        dismissProgressDialog();
    }

    /**
     * 上报oobe相关埋点信息
     *
     * @param hianalyticsType hianalytics type
     * @param reportContent   report content
     */
    private void reportOobeEvent(long hianalyticsType, String reportContent)
    {
        if (isLicenseAccepted())
        {
            HiReportServerUtil.reportTrackEventWithSetup(this, TAG, reportContent, null, null, null, null, 0, hianalyticsType);
            HiServerEventUtil.reportSceneEvent(this, hianalyticsType);
            WalletPublicEntranceCommonUtil.reportEntrance(TAG, "", "oobe",
                WalletReportUtil.getReportSource(this), true);
        }
        OOBEReportUtil.reportAddBankCard(REPORT_PAGE_TAG, reportContent + " USER_SETUP_COMPLETE = " + OOBEReportUtil.getUserSetupComplete()
            + " DEVICE_PROVISIONED = " + OOBEReportUtil.getDeviceProvisioned(), reportContent);
    }
    
    @Override
    public void setReportData(Map<String, String> bi)
    {
        super.setReportData(bi);
        bi.put("channel", String.valueOf(channel));
        ConvergenceBindCardReportUtils.addReportData(bi);
    }
    
    /**
     * Back is always consumed. Before the device is provisioned it does nothing; after that it
     * leaves with RESULT_CANCELED_CODE. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        LogC.info(TAG, "onKeyDown", false);

        // 在oobe 阶段不允许用户使用返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
            && !RomUtil.isDeviceProvisioned())
        {
            LogC.info(TAG, "onKeyDown in oobe", false);
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            exitOobe();
            LogC.info(TAG, "onKeyDown exit oobe", false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击返回按钮
     */
    @Override
    public void onHomeRetrunArrowClick()
    {
        LogC.info(TAG, "onHomeRetrunArrowClick", false);
        exitOobe();
    }
    
    /**
     * exit oobe when user click return btn
     */
    private void exitOobe()
    {
        setResult(RESULT_CANCELED_CODE);
        finish();
    }
    
    /**
     * Only TYPE_OOBE_SKIP_FINISH is handled; every other event type is ignored.
     */
    @Override
    public void onEventCallBack(IEventType event, Object object)
    {
        if (event == IEventType.TYPE_OOBE_SKIP_FINISH)
        {
            dismissProgressDialog();
            HiServerEventUtil.reportSceneEvent(this, 10001L);
            finish();
        }
    }
    
    /**
     * Holds the activity weakly, so a pending delayed message does not keep a destroyed screen
     * alive; messages are dropped once the activity is gone or finishing. Built with the
     * no-argument Handler constructor in initData on the main thread, so messages are handled on
     * that thread's looper.
     */
    public static class LocalHandler extends Handler
    {
        public WeakReference<OOBEEntranceActivity> activityRef;
        
        public LocalHandler(OOBEEntranceActivity main)
        {
            activityRef = new WeakReference<>(main);
        }
        
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            OOBEEntranceActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
            {
                LogC.e(TAG, "handleMessage activity is null or finishing");
                return;
            }
            activity.handleLocalMessage(msg);
        }
    }

    /**
     * MSG_LOGIN_RESULT is the only message handled; it continues the chain at
     * checkUserCountryCode.
     */
    private void handleLocalMessage(Message msg)
    {
        if (MSG_LOGIN_RESULT == msg.what)
        {
            checkUserCountryCode();
        }
    }
    
    /**
     * Each request code continues only on RESULT_OK. Any other result, including a cancelled login
     * or download, dismisses the progress dialog and stops the chain until the user clicks again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LogC.info(TAG, processPrefix + "OOBEEntranceActivity start clear card, request is :" + requestCode
            + ",result is :" + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        if (CLEAR_CARD_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK)
        {
            checkHwAccountStatus(DEFAULT_CARD_GROUP);
        }
        else if (UP_INSTALL_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK)
        {
            initEseAndCheckStatus();
        }
        else if (LOGIN_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK)
        {
            sendDelayedLoginCheck();
        }
        else
        {
            dismissProgressDialog();
            LogC.debug(TAG, "No this resultCode in onActivityResult", false);
        }
    }

    /**
     * Both the already-logged-in path and the login-activity return reach checkUserCountryCode
     * through this 500 ms delay.
     */
    public final void sendDelayedLoginCheck()
    {
        localHandler.sendMessageDelayed(localHandler.obtainMessage(MSG_LOGIN_RESULT), 500L);
    }
    
    /**
     * Runs on the UI thread, posted by clearLocalCards. Success re-checks the account with the
     * stored cardGroup; failure offers the retry dialog.
     */
    private void handleClearCardResult(boolean isSuccess)
    {
        LogC.info(TAG, "getClearCardResult isSuccess " + isSuccess, false);
        dismissProgressDialog();
        if (isSuccess)
        {
            ToastManager.showToast(OOBEEntranceActivity.this, R.string.nfc_clean_done);
            checkHwAccountStatus(cardGroup);
        }
        else
        {
            showClearCardDialog(true);
        }
    }
    
    /**
     * On success, only group 1 goes on to startAddCardFlow. Error 101 shows the clear dialog when
     * local group-1 cards exist, and otherwise goes on to add cards. Error 102 shows a
     * server-error toast. Any other code only dismisses the progress dialog.
     */
    private void checkHwAccountStatus(int group)
    {
        LogC.info(TAG, processPrefix + "Start to check HwAccound status.", false);
        NFCAccountManager.loginHwAccountDefault(OOBEEntranceActivity.this, false, new AccountLoginCallback()
        {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo)
            {
                LogC.info(TAG, processPrefix + "Check HWAccount successfully.", false);
                if (group == DEFAULT_CARD_GROUP)
                {
                    startAddCardFlow();
                }
                else
                {
                    dismissProgressDialog();
                    LogC.error(TAG, "No this type card", false);
                }
            }
            
            @Override
            public void onLoginError(int errorCode)
            {
                LogC.info(TAG, processPrefix + "Check HWAccount failed, errorCode " + errorCode, false);
                dismissProgressDialog();
                if (101 == errorCode)
                {
                    if (localCardInfoManager.hasGroupTypeCard(DEFAULT_CARD_GROUP))
                    {
                        showClearCardDialog(false);
                    }
                    else
                    {
                        if (group == DEFAULT_CARD_GROUP)
                        {
                            // This dialog is dismissed inside startAddCardFlow before
                            // goToNextPage.
                            showProgressDialog(getString(R.string.nfc_loading));
                            startAddCardFlow();
                        }
                        else
                        {
                            LogC.error(TAG, "cardGroup is not  1", false);
                        }
                    }
                }
                else if (102 == errorCode)
                {
                    showToast(com.huawei.wallet.walletmain.R.string.bankcard_pos_server_error);
                }
            }
        });
    }
    
    /**
     * if the check is ok, go on oobe
     */
    private void handleNfcEnvResult(int result)
    {
        if (result == NFC_ENV_OK)
        {
            LogC.info(TAG, "checkAndOpenNFCEvnResult OK,go to add card from oobe.", false);
            beginAddCard();
        }
        else
        {
            dismissProgressDialog();
            LogC.error(TAG, "checkAndOpenNFCEvnResult faield.", false);
        }
    }

    /**
     * check nfc status and open
     */
    private void enableNfcAndCheckEnv()
    {
        if (CommonUtil.isDeviceUnsupported())
        {
            enableNfc();
        }
        handleNfcEnvResult(NFC_ENV_OK);
    }

    /**
     * if the tsm version is ok,then go on bind card
     */
    private void checkTsmServiceAndAddCard()
    {
        if (PackageUtil.isAppInstalled(OOBEEntranceActivity.this, "com.unionpay.tsmservice")
            && PackageUtil.getVersionCode(OOBEEntranceActivity.this, "com.unionpay.tsmservice")
            >= MIN_TSM_VERSION)
        {
            checkHwAccountStatus(DEFAULT_CARD_GROUP);
        }
        else
        {
            dismissProgressDialog();
            jumpToDownloadDialog(CLEAR_CARD_REQUEST_CODE);
        }
    }

    /**
     * the logic to handle bankcards
     */
    public final void beginAddCard()
    {
        LogC.info(TAG, "check NFC OK,begin to add card", false);
        cardRequestId = System.currentTimeMillis();
        cardGroup = DEFAULT_CARD_GROUP;
        checkTsmServiceAndAddCard();
    }

    /**
     * continue to add card flow
     */
    public final void startAddCardFlow()
    {
        Runnable checkTask = () -> {
            LogC.info(TAG, processPrefix + "Start to refresh cardlist.", false);
            Router.getCardInfoManager(OOBEEntranceActivity.this).refreshCardList("bankCard");
        };
        
        ThreadPoolFactory.executeByType(10010, TAG, "checkBankCardNum", checkTask);

        reportIssueCardProcessBI(TAG, "begin_add_card_from_oobe");
        LogC.info(TAG, processPrefix + "Start to check card limit info.", false);
        dismissProgressDialog();

        goToNextPage();
    }
    
    /**
     * Opens OOBEMainActivity for the new setup version and OOBEDistributeActivity otherwise. This
     * screen is not finished here; it stays until an exit path such as TYPE_OOBE_SKIP_FINISH in
     * onEventCallBack ends it.
     */
    public final void goToNextPage()
    {
        LogC.i(TAG, "goToNextPage");
        boolean isNewOobe = OOBEQueryDataManager.getInstance().isNewOOBEVersion();
        Intent intent = new SafeIntent(new Intent());
        intent.setPackage(getPackageName());
        intent.setClass(this, isNewOobe ? OOBEMainActivity.class : OOBEDistributeActivity.class);
        intent.putExtra("come_from_oobe", true);
        intent.putExtra("add_news_cards_flag", true);
        reportOobeEvent(10001L, isNewOobe ? "jump to new OOBE." : "jump to old OOBE.");
        SafeStartActivityUtil.startActivity(this, intent);
    }
    
    private boolean isLicenseAccepted()
    {
        return LicenseCommonUtil.isAcceptAgreement();
    }
    
    /**
     * Loads first-run resources when the agreement is not yet accepted, then creates
     * localCardInfoManager before any login step so that later steps can read it. A logged-in user
     * goes straight to the delayed country check; otherwise login begins and its result returns
     * through onActivityResult.
     */
    public final void checkLicenseAndLogin()
    {
        LogC.info(TAG, "check License And Login", false);
        if (!LicenseCommonUtil.isAcceptAgreement())
        {
            LogC.info(TAG, "oobeAgreeUserAgreementAndPrivacy", false);
            initOobeResources();
        }
        localCardInfoManager = new LocalCardInfoManager(this);
        if (!AccountManager.getInstance().isAccountLogin(this))
        {
            LogC.info(TAG, "user not login ,start the HwID oobe page", false);
            // When neither the hms package is installed nor a lite account exists, the deprecated
            // init is used, but only with network. Without network a toast is shown and the method
            // returns, without opening the progress dialog.
            if (!PackageUtil.isAppInstalled(this, "com.huawei.hms") && !AccountManager
                .getInstance().isLiteAccount(this))
            {
                // 校验网络
                if (!NetworkUtil.isNetworkConnected(getApplicationContext()))
                {
                    Toast.makeText(this, com.huawei.wallet.old.R.string.pleaseCheckNetwork, Toast.LENGTH_LONG).show();
                    return;
                }
                AccountManager.getInstance().initHwIdDeprecated(this);
            }
            else
            {
                // The login action is sent to whichever account package is installed, and the
                // result comes back under LOGIN_REQUEST_CODE.
                Intent intent = new Intent("com.huawei.hwid.action.START_BY_OOBE_APP");
                try
                {
                    if (PackageUtil.isAppInstalled(this, "com.huawei.hms"))
                    {
                        intent.setPackage("com.huawei.hms");
                    }
                    else
                    {
                        intent.setPackage("com.huawei.hwid");
                    }
                }
                catch (IllegalArgumentException exception)
                {
                    LogC.e(TAG, "checkLicenseAndLogin setPackage exception");
                }
                SafeStartActivityUtil.startActivityForResultPlain(this, intent, LOGIN_REQUEST_CODE);
            }
        }
        else
        {
            LogC.info(TAG, "user login ok,begin to check user country", false);
            sendDelayedLoginCheck();
        }
    }
    
    /**
     * Shows progress and starts the background pay-support query without waiting for it. It then
     * clears login flags and logs in. A null or "CN" service country continues to the NFC step;
     * any other code, such as "DE", dismisses the dialog and shows a not-opened toast.
     */
    public final void checkUserCountryCode()
    {
        showProgressDialog(getString(R.string.nfc_loading));

        LogC.info(TAG, "user login in ok,begin to check user country code", false);
        queryHuaweiPaySupport();
        AccountManager.getInstance().clearLoginingFlags();
        AccountManager.getInstance().loginHWAccount(this, new AccountLoginCallback()
        {
            @Override
            public void onLoginError(int errorCode)
            {
                dismissProgressDialog();
                LogC.error(TAG, "user account login HWID error.", false);
                showToast(com.huawei.wallet.walletmain.R.string.bankcard_pos_server_error);
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo)
            {
                LogC.info(TAG, "user account login HWID successfully.", false);
                String countryCode = accountInfo.getServiceCountryCode();
                if (countryCode == null || "CN".equals(countryCode))
                {
                    // The dictionary query and the token sync below start after the whole NFC and
                    // add-card chain has been started, and neither is awaited.
                    enableNfcAndCheckEnv();
                    CfgUrlManager.getInstance(getApplicationContext()).queryDicAsync(false);
                    //token1.2转1.0版本
                    syncToken2SupportVersionForOOBE();
                }
                else
                {
                    LogC.info(TAG, "user account login is not internal", false);
                    dismissProgressDialog();
                    ToastManager.showToast(getApplicationContext(), com.huawei.wallet.old.R.string.wallet_not_opened);
                }
            }
        });
    }

    /**
     * 1.2卡转1.0
     */
    public final void syncToken2SupportVersionForOOBE()
    {
        ThreadPoolFactory.executeByType(10010, TAG, "syncToken2SupportVersionForOOBE",
            () -> syncToken2OneCard());
    }

    /**
     * T2支持版本
     */
    public static void syncToken2OneCard()
    {
        Token2OneCardUtils.synsToken2SupportVersion();
    }
    
    /**
     * Handles the add button and treats every other id as the "later" link. On every path
     * ViewClickInstrumentation.clickOnView runs exactly once before the method returns.
     */
    @HAInstrumented
    @Override
    public void onClick(View view)
    {
        int jumpActivity = view.getId();
        
        if (com.huawei.wallet.walletmain.R.id.oobe_add_bank_card == jumpActivity)
        {
            // A repeat click within DOUBLE_CLICK_INTERVAL_MS is dropped here, so the chain cannot
            // be started twice by a fast double tap.
            if (WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), DOUBLE_CLICK_INTERVAL_MS))
            {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            UEReportUtils.reportEventAsync(11);
            // These three early branches each mark setup complete, load resources and finish; they
            // follow the same conditions that chose the button text in initView.
            if (!resetFactoryFinished)
            {
                LogC.info(TAG, "click agree when reset factory not finished", false);
                markAddCardPageClosed();
                Settings.Global.putInt(context.getContentResolver(), SETUP_OK_KEY, 1);
                initOobeResources();
                reportOobeEvent(10001L,
                    "click agree when reset factory not finished in OOBEAddBankCardActivity");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            if (!NetworkUtil.isNetworkConnected(context)
                || !AccountManager.getInstance().isAccountLogin(this))
            {
                LogC.info(TAG, "click agree when no network or not login ", false);
                markAddCardPageClosed();
                Settings.Global.putInt(context.getContentResolver(), SETUP_OK_KEY, 1);
                initOobeResources();
                reportOobeEvent(10001L,
                    !NetworkUtil.isNetworkConnected(context) ? "click agree&continue when network is not ok in OOBEAddBankCardActivity"
                        : "click agree&continue when network is ok and not login in OOBEAddBankCardActivity");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            
            if (!CommonUtil.isDeviceUnsupported())
            {
                LogC.info(TAG, "click agree when device is noPay", false);
                Settings.Global.putInt(context.getContentResolver(), SETUP_OK_KEY, 1);
                initOobeResources();
                reportOobeEvent(10001L,
                    "click agree&continue when device is noPay");
                markAddCardPageClosed();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            // Continues the chain through onResourceDecoded. The field checked next holds whatever
            // the last successful queryHuaweiPaySupport stored; it is true until such a query
            // reports otherwise.
            ResourceDecode.decode(this, this::onResourceDecoded,
                false);
            if (!isSupportHuaweiPay)
            {
                LogC.info(TAG, "click agree when device is noPay", false);
                Settings.Global.putInt(context.getContentResolver(), SETUP_OK_KEY, 1);
                reportOobeEvent(10001L,
                    "click agree&continue when device is noPay");
                markAddCardPageClosed();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            reportOobeEvent(10001L, "click_open_card");
        }
        else
        {
            LogC.info(TAG, "oobe_add_bank_card_later", false);
            UEReportUtils.reportEventAsync(12);
            markAddCardPageClosed();
            reportOobeEvent(10001L,
                "click config later in OOBEAddBankCardActivity");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The callback argument is ignored; decoding only gates the start of checkLicenseAndLogin.
     */
    public final void onResourceDecoded(Object obj)
    {
        checkLicenseAndLogin();
    }
    
    /**
     * Checks and logs the NFC state only; the outcome of isNfcSwitchOn chooses the log line, and
     * callers go on either way.
     */
    private void enableNfc()
    {
        if (!NfcUtil.isNfcOpened(this))
        {
            LogC.info(TAG, " enableNFC", false);
            if (NfcUtil.isNfcSwitchOn(this))
            {
                LogC.info(TAG, " open nfc success", false);
            }
            else
            {
                LogC.info(TAG, " open nfc failed", false);
            }
        }
        else
        {
            LogC.info(TAG, " nfc is already opened", false);
        }
    }

    /**
     * card_request_id is added only for CLEAR_CARD_REQUEST_CODE; the process timestamp is always
     * sent. The result comes back through onActivityResult under the same code.
     */
    public final void jumpToDownloadDialog(int requestCode)
    {
        Intent intent = new Intent(this, DownLoadDialogActivity.class);
        if (requestCode == CLEAR_CARD_REQUEST_CODE)
        {
            intent.putExtra("card_request_id", cardRequestId);
        }
        intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
        
        LogC.info(TAG, processPrefix + "Jump to DownLoadDialogActivity, requestCode " + requestCode, false);

        SafeStartActivityUtil.startActivityForResultPlain(this, intent, requestCode);
    }
    
    /**
     * Each operation is wrapped in setProcessPrefix and resetProcessPrefix, so only that call
     * carries this screen's prefix. The init result arrives in onInitResult. If no operate logic
     * instance is returned, nothing happens and no dialog is shown.
     */
    public final void initEseAndCheckStatus()
    {
        BankCardOperateLogic operateLogic = BankCardOperateLogic.getOrCreateInstance(getApplicationContext());
        if (operateLogic != null)
        {
            showProgressDialog(getString(R.string.CS_waiting_progress_message));

            LogC.info(TAG, processPrefix + "Start to init ESE.", false);
            operateLogic.setProcessPrefix(processPrefix, null);
            operateLogic.initEse();
            operateLogic.resetProcessPrefix();

            LogC.info(TAG, processPrefix + "Start to check ESE and SSD status.", false);
            operateLogic.setProcessPrefix(processPrefix, null);
            operateLogic.initCupCardOperator(this);
            operateLogic.resetProcessPrefix();
        }
    }
    
    /**
     * Skips reporting while cardRequestId is still 0, that is, before beginAddCard has run.
     */
    private void reportIssueCardProcessBI(String reportModule, String repotAction)
    {
        if (0L == cardRequestId)
        {
            LogC.error(TAG, "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = "
                + cardRequestId, false);
            return;
        }
        
        ConvergenceBindCardReportUtils.reportBindCardProcess(this, cardRequestId, reportModule,
            repotAction, "", "", 1, 0);
    }
    
    /**
     * Codes -5 and -3 show the network-failure toast, 0 goes on to clear local cards, and any
     * other value offers the retry dialog.
     */
    @Override
    public void onInitResult(int result)
    {
        dismissProgressDialog();
        if (result == -5 || result == -3)
        {
            showToast(R.string.error_no_network_failed);
        }
        else if (result == 0)
        {
            clearLocalCards();
        }
        else
        {
            showClearCardDialog(true);
        }
    }

    /**
     * The delete callback may arrive on another thread, so its result is passed to
     * handleClearCardResult through runOnUiThread.
     */
    public final void clearLocalCards()
    {
        showProgressDialog(getString(R.string.nfc_cleaning));

        LogC.info(TAG, processPrefix + "OOBEEntranceActivity start clear card", false);
        Router.getCardLostManager(context).deleteLocalCards(new HandleDeleteLocalCardsCallback()
        {
            @Override
            public void onDeleteLocalCardsResult(boolean isSuccess)
            {
                LogC.info(TAG, processPrefix + "Delete local bankcards end, isSuccess "
                    + isSuccess, false);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handleClearCardResult(isSuccess);
                    }
                });
            }
        }, "HandSetAccountRemove");
    }

    /**
     * is_retry picks the retry message over the first-time "remove all cards" tip. Cancelling in
     * either way finishes the screen. Confirming either downloads a needed package first, with
     * UP_INSTALL_REQUEST_CODE, or goes straight to initEseAndCheckStatus.
     */
    public final void showClearCardDialog(boolean is_retry)
    {

        HwDialogInterface hdi = WidgetBuilder.createDialog(OOBEEntranceActivity.this);

        if (is_retry)
        {
            hdi.setMessage(R.string.nfc_retry_clean);
        }
        else
        {
            hdi.setMessage(R.string.nfc_remove_all_bankcard_tip);
        }
        hdi.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction())
                {
                    LogC.info(TAG, processPrefix + "Clean local bank card is canceled by user.", false);
                    dialog.dismiss();
                    HiServerEventUtil.reportSceneEvent(getApplicationContext(), 10001L);
                    finish();
                }
                // Returning true consumes every key, so the dialog's default Back cancel never
                // runs; Back acts only on ACTION_UP in the branch above.
                return true;
            }
        });
        hdi.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which)
            {
                LogC.info(TAG, processPrefix + "Clean local bank card is canceled by user with click negative button.", false);
                dialog.dismiss();
                reportIssueCardProcessBI(TAG, "remove_all_bank_card_canceled");
                HiReportServerUtil
                    .reportTrackEvent(getApplicationContext(), TAG, "remove_all_bank_card_cancel", null,
                        null, null, null);
                HiServerEventUtil.reportSceneEvent(getApplicationContext(), 10001L);
                finish();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        hdi.setPositiveButton(R.string.licese_dialog_agree, new DialogInterface.OnClickListener()
        {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                boolean upApkInstallOrUpdate = UPApkInstallOrUpdateUtil
                    .isUpApkUpdateNeeded(getApplicationContext());
                if (!upApkInstallOrUpdate)
                {
                    // 初始化CUP，然后查询ESE和SSD状态
                    initEseAndCheckStatus();
                }
                else
                {
                    // 跳UP下载页面
                    jumpToDownloadDialog(UP_INSTALL_REQUEST_CODE);
                }
                HiReportServerUtil
                    .reportTrackEvent(getApplicationContext(), TAG, "remove_all_bank_card", null, null,
                        null, null);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        hdi.show();
    }
    
    /**
     * Does nothing while a dialog is already showing. For example, if the loading dialog is up, a
     * later call with the waiting message keeps the loading text.
     */
    private void showProgressDialog(String msg)
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
    
    private void dismissProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
    
    /**
     * Portrait is locked on a folded foldable and on plain phones, and rotation is allowed on an
     * unfolded foldable and on pads. The views are then rebuilt by initView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (WalletPhoneStateUtil.isGlPhone())
        {
            LogC.i(TAG, "dealConfigurationChanged, is glphone , donothing");
        }
        else if (isFoldableDevice)
        {
            LogC.i(TAG, " dealConfigurationChanged");
            if (getScreenFoldStatus(this) == 2)
            {
                LogC.i(TAG, " dealConfigurationChanged & close, keep orientation portrait");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            else
            {
                LogC.i(TAG, " dealConfigurationChanged & open, can rotation");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
        else if (UiUtil.isPad(this))
        {
            LogC.i(TAG, "dealConfigurationChanged, is pad , can rotation");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        else
        {
            LogC.i(TAG, "dealConfigurationChanged, is phone , keep orientation portrait");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initView();
    }
    
    public final void initFoldStatus()
    {
        isFoldableDevice = WalletPhoneStateUtil.isFoldScreen();
    }
    
    /**
     * Returns 2 for closed and 1 for open. On a foldable, the height/width ratio decides:
     * 2480/2200 ≈ 1.127 lies within 0.5–1.1428572 and gives 1, while 2480/1148 ≈ 2.16 gives 2. On
     * other devices only a pad with orientation 1 gives 1. A null context gives 2.
     */
    public final int getScreenFoldStatus(Context context)
    {
        if (context == null)
        {
            LogC.e(TAG, "getScreenFoldStatus context is null & close");
            return 2;
        }
        if (isFoldableDevice)
        {
            DisplayMetrics displayMetrics = UiUtil.getDisplayMetrics(context);
            float width = displayMetrics.widthPixels;
            float height = displayMetrics.heightPixels;
            float h2wRatio = height / width;


            LogC.i(TAG, "getScreenFoldStatus isHuaweiMateX height|width|h2wRatio = " + height + "|" + width
                + "|" + h2wRatio);

            if (h2wRatio > 1.1428572F
                || h2wRatio < 0.5F)
            {
                LogC.i(TAG, "getScreenFoldStatus isHuaweiMateX & close");
                return 2;
            }
            LogC.i(TAG, "getScreenFoldStatus isHuaweiMateX & open");
            return 1;
        }
        else
        {
            if (UiUtil.isPad(context))
            {
                int orientation = UiUtil.getPadOrientation(context);
                if (1 == orientation)
                {
                    LogC.i(TAG, "getScreenFoldStatus isPad & open");
                    return 1;
                }
            }
            return 2;
        }
    }
    
    /**
     * Writes the add-card page flag as 0 in secure settings, then finishes. The callers in onClick
     * write SETUP_OK_KEY themselves when needed.
     */
    public final void markAddCardPageClosed()
    {
        Settings.Secure.putInt(context.getContentResolver(), "HwWalletAddCardPage",
            0);
        finish();
    }
    
    /**
     * Marks setup as done through the global SETUP_OK_KEY flag before finishing;
     * shouldFinishForUnsupportedDevice uses this to skip the screen.
     */
    public final void markOobeSetupComplete()
    {
        Settings.Global.putInt(context.getContentResolver(), SETUP_OK_KEY, 1);
        finish();
    }
    
    /**
     * Removing and re-adding the four views sets the order in which accessibility services visit
     * them: scroll content, privacy tip, add button, later link.
     */
    public final void setupAccessibilityDelegate()
    {
        getWindow().getDecorView()
            .setAccessibilityDelegate(new View.AccessibilityDelegate()
            {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info)
                {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.removeChild((View) findViewById(com.huawei.wallet.walletmain.R.id.oobe_add_new_scrollview));
                    info.removeChild(privacyTipsView);
                    info.removeChild(addBankCardButton);
                    info.removeChild(addBankCardCancelView);
                    info.addChild((View) findViewById(com.huawei.wallet.walletmain.R.id.oobe_add_new_scrollview));
                    info.addChild(privacyTipsView);
                    info.addChild(addBankCardButton);
                    info.addChild(addBankCardCancelView);
                }
            });
    }

    /**
     * Runs on a pool thread and writes isSupportHuaweiPay only when the response has return code
     * 0; a null or failed response keeps the previous value.
     */
    public final void queryHuaweiPaySupport()
    {
        ThreadPoolFactory.executeByType(10010, TAG, "QuerySupportHuaweiPay",
                new WalletRunnable()
                {
                    @Override
                    public void run()
                    {
                        LogC.info(TAG, "query support beg", false);

                        QuerySupportHuaweiPayRequset request = new QuerySupportHuaweiPayRequset();
                        WiseCloudVirtualCardServer wiseCloudVirtualCardServer =
                                new WiseCloudVirtualCardServer(OOBEEntranceActivity.this.context, "VirtualCard");
                        request.setTerminal(PhoneDeviceUtil.getDeviceModel());
                        request.setRomVersion(PhoneDeviceUtil.getRomVersion());
                        request.setIsNeedServiceTokenAuth(false);
                        QuerySupportHuaweiPayResponse reponse =
                                wiseCloudVirtualCardServer.querySupportHuaweiPay(request);

                        if (reponse != null && reponse.returnCode == 0)
                        {
                            isSupportHuaweiPay = reponse.isSupport;
                            LogC.info(TAG, "query support success, isSupport = " + reponse.isSupport, false);
                        }
                        else
                        {
                            LogC.info(TAG, "query support fail ", false);
                        }
                    }
                });
    }

    public static void syncUnionPayQuickPassAuth()
    {
        UnionPayQuickPassAuthUtil.queryUnionPayAuthInfo(null);
    }
    
    public static void refreshRootedConfig()
    {
        WalletProductConfigUtil.getInstance().setProductFlag(false);
    }

    /**
     * The NFC dialog is dismissed on every call. getAndSet lets the dictionary refresh and the two
     * background syncs run only once per instance, even though several onClick branches and
     * checkLicenseAndLogin may call this method.
     */
    public final void initOobeResources()
    {
        Router.getNFCOpenApi(getApplicationContext()).dismissNfcDialog();

        if (!initStarted.getAndSet(true))
        {
            PortDicsManager.getInstance(this.context).refreshBatchDics();
            ThreadPoolFactory.executeByType(10030, TAG,
                    "getUnionPayQuickPassAuthInfo", () -> syncUnionPayQuickPassAuth());
            ThreadPoolFactory.executeByType(10030, TAG,
                    "isRooted", () -> refreshRootedConfig());
        }
    }

    /**
     * Chooses between two fixed flag sets depending on whether the device is in the setup-setting
     * mode. It is called before super.onCreate and again on every resume.
     */
    public final void applySystemUiVisibility()
    {
        if (getWindow() != null && getWindow().getDecorView() != null)
        {
            if (OobeManager.isOobeSettingMode(this.context))
            {
                getWindow().getDecorView().setSystemUiVisibility(11520);
            }
            else
            {
                getWindow().getDecorView().setSystemUiVisibility(12034);
            }
        }
    }


}
