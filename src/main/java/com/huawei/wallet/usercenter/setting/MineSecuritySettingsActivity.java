/*
 * Runs the wallet's security settings screen. It loads the account's wallet security info, shows
 * the current payment method, sends taps on each row to the matching settings screen, and lets the
 * user switch the authentication requirement for access cards and car keys on or off. onCreate and
 * onResume start several async queries: wallet info, service region, contactless payment support,
 * supported business, cloud switch status and the car entrance flag. Their results arrive through
 * callbacks or through LocalHandler, which hands every message first to handleLocalMessage and
 * then to handleViewMessage. Taps that arrive before security or user info is ready are kept in
 * pendingClickId and replayed later, while switch changes take effect only after onPayPassVerified
 * calls applySwitchChange.
 */
package com.huawei.wallet.usercenter.setting;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.bi.FaceOperationAnlytics;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.setting.security.SettingPayPassQuizActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.pay.util.Util;
import com.huawei.qrcode.logic.down.ThreadPoolManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.R;
import com.huawei.wallet.accesscard.logic.task.ActivatedOrDeactivateDefaultCardRunnable;
import com.huawei.wallet.accesscard.ui.BaseThreeAuthTypeActivity;
import com.huawei.wallet.bankcard.signcontract.ui.activity.SignRelationshipActivity;
import com.huawei.wallet.base.hicloud.HiCloudManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.util.CheckOwnerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardCallback;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.ICheckSerCountryCallBack;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.ui.setting.security.SettingPasswordActivity;
import com.huawei.wallet.ui.setting.security.SettingPayPasswordActivity;
import com.huawei.wallet.usercenter.setting.backup.BackUpPassDataActivity;
import com.huawei.wallet.usercenter.setting.convincesetting.ConvincesettingUtil;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.PermissionCheck;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 手机钱包安全设置
 */
public class MineSecuritySettingsActivity extends BaseThreeAuthTypeActivity
    implements View.OnClickListener {
    private static final String TAG = "MineSecuritySettingsActivity";

    /** 支持业务查询返回的结果 @see SupportBusinessManager **/
    private String supportBusinessData;

    /**
     * Tells applySwitchChange which switch the last row tap targeted: true for the access-card
     * row, false for the car row.
     */
    private boolean isAccessCardSelected;

    /**
     * Shows the active payment method; updatePaymentText picks face first, then fingerprint, then
     * password.
     */
    private TextView currentPaymentText;

    /** 保存当前的设置 **/
    private Switch accessCardSwitch;

    /**
     * Car-key counterpart of accessCardSwitch, backed by the "print_finger_verify_car_enable"
     * preference.
     */
    private Switch carSwitch;

    /**
     * Posted by the region callback so that refreshAfterUserInfo runs on this activity's handler.
     */
    private static final int RESRESH_SECURITY_STATE = 1014;

    /**
     * 读取指纹开关设置成功
     */
    private static final int GET_ACCESS_STATUS_SUCCESS = 28;

    /**
     * Sent after queryCarEntranceFlag has stored carEntranceFlag; handleViewMessage then shows or
     * hides the car row.
     */
    private static final int SHOW_KEYCREADER_SWITCH = 103;

    /**
     * For this and HIDE_SWITCH, the message's obj must be the View whose visibility
     * handleViewMessage changes.
     */
    private static final int SHOW_SWITCH = 100;
    
    private static final int HIDE_SWITCH = 101;

    /**
     * 用于保存用户点击的item
     */
    private int pendingClickId = -1;

    /**
     * Created as a field initializer, so it is bound to the main looper and its messages run on
     * the UI thread.
     */
    private LocalHandler handler = new LocalHandler(this);

    /**
     * Set in initViews only on the branch that changes the background; otherwise adaptPadLayout
     * looks it up on first use.
     */
    private ViewGroup settingLayout;

    private LinearLayout carLayout;

    /**
     * Starts disabled in initViews; refreshSecurityState enables it only when account info exists
     * and at least one payment method is set.
     */
    private LinearLayout fingerPrintAccessCardLayout;

    private RelativeLayout carLayoutClick;

    /**
     * Set by the region callback in checkOverseasStatus; stays false until that callback runs, so
     * the car row remains hidden until then.
     */
    private boolean isChinese = false;

    /**
     * Written by the checkHuaweiPaySupport callback and read by querySupportBusiness, so the value
     * it sees depends on which query finished first.
     */
    private boolean supportsHuaweiPay = false;

    private boolean isFacePaymentFlow = false;

    /**
     * Time in milliseconds of the previous tap; onClick uses it for a 300 ms debounce.
     */
    private long lastClickTime = 0l;

    /**
     * Assigned in loadWalletInfo, but only on the path that does not return early for a missing
     * network.
     */
    private FaceManager faceManager = null;

    /**
     * Starts at 999, which differs from 0, so the car row stays hidden until queryCarEntranceFlag
     * reports a value of exactly 0.
     */
    private int carEntranceFlag = 999;

    /**
     * Shown and clickable only when AccountComonUtil.isChina() is true; otherwise it keeps its
     * layout visibility.
     */
    private RelativeLayout signContractLayout;

    /**
     * Finishes at once when no init params or account id exist, because almost every later step
     * reads mInitParams.getAccountId(). initViews must run before any refresh, since
     * refreshSecurityState and the handler cases dereference the views it binds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setBanOverLayActivity(this);
        if (null == mInitParams || TextUtils.isEmpty(mInitParams.getAccountId())) {
            finish();
            return;
        }
        UiUtil.setThemeByGray(this, false);
        boolean isDarkMode = BaseActionBarUtil.getDarkTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isDarkMode) {
            this.getWindow().setStatusBarColor(0xE6000000);
        }
        setContentView(R.layout.activity_mine_security_setting_layout);
        loadWalletInfo();
        initViews();
        setPatternGoneExternal();
        setBackUpGoneExternal();
        // A boolean launch extra keyed "HMS" decides whether the phone-state permission check
        // runs; a missing intent or missing extras skip it.
        Intent intentPermission = getIntent();
        if (intentPermission != null) {
            Bundle intent = new SafeIntent(intentPermission).getExtras();
            if (intent != null) {
                boolean isHMS = intent.getBoolean("HMS",false);
                if (isHMS) {
                    PermissionCheck.getInstance().permissionCheck(this, this, Manifest.permission.READ_PHONE_STATE);
                }
            }
        }
    }

    /**
     * Runs on every return to the screen. The cloud switch query reports through handler with code
     * 28, which equals GET_ACCESS_STATUS_SUCCESS, and local state is then refreshed from
     * preferences.
     */
    @Override
    public void onResume() {
        super.onResume();
        WalletCommonCheckAuthManager.getInstance(this).obtainUserConfigFromServer(handler, 28, 29);
        refreshSecurityState();
        updatePaymentText();
    }

    /**
     * The switches start from their stored preferences, and both authentication rows start
     * disabled with grey titles until refreshSecurityState decides they apply.
     */
    private void initViews() {
        accessCardSwitch = findViewById(R.id.security_setting_finger_print_accesscard_switch);
        // WidgetBuilder may hand back a different instance, so the field is reassigned and
        // null-checked before use.
        accessCardSwitch = WidgetBuilder.createSwitch(this, accessCardSwitch);
        if (accessCardSwitch != null) {
            accessCardSwitch.setChecked(UserCenterPreferences.getInstance(this)
                .getValue("finger_print_verify_access_card_enable", false));
        }
        fingerPrintAccessCardLayout = findViewById(R.id.security_setting_finger_print_for_accesscard_layout);
        findViewById(R.id.security_setting_finger_print_for_accesscard_layout_click).setOnClickListener(this);
        // Disabled until refreshSecurityState confirms account info and a payment method.
        fingerPrintAccessCardLayout.setEnabled(false);
        carLayout = findViewById(R.id.security_setting_for_car_layout);
        carLayout.setEnabled(false);
        // The car row is hidden by default and only shown when a SHOW_KEYCREADER_SWITCH message
        // arrives with carEntranceFlag equal to 0.
        carLayout.setVisibility(View.GONE);
        carLayoutClick = findViewById(R.id.security_setting_for_car_layout_click);
        carLayoutClick.setOnClickListener(this);
        carSwitch = findViewById(R.id.security_setting_car_switch);
        carSwitch = WidgetBuilder.createSwitch(this, carSwitch);
        if (carSwitch != null) {
            carSwitch.setChecked(UserCenterPreferences.getInstance(this)
                .getValue("print_finger_verify_car_enable", false));
        }
        setGreyTitleColor(R.id.security_setting_finger_print_for_access_title);
        setGreyTitleColor(R.id.security_setting_finger_print_for_car_title);
        showHead(R.string.security_settings_tip);
        findViewById(R.id.gestruePassword_layout).setOnClickListener(this);
        findViewById(R.id.password_secrity_questions_layout).setOnClickListener(this);
        findViewById(R.id.sync_data_recover_layout).setOnClickListener(this);
        findViewById(R.id.security_pay_password_layout).setOnClickListener(this);
        findViewById(R.id.biometric_feature_payment_layout).setOnClickListener(this);
        currentPaymentText = (TextView) findViewById(R.id.current_payment_text);
        signContractLayout = (RelativeLayout) findViewById(R.id.sign_contract_layout);
        if (AccountComonUtil.isChina()) {
            signContractLayout.setVisibility(View.VISIBLE);
            signContractLayout.setOnClickListener(this);
        }
        adaptPadLayout();
        checkOverseasStatus();
        if (WidgetBuilder.isIsNova() && !BaseActionBarUtil.getDarkTheme(this)) {
            settingLayout = findViewById(R.id.security_setting_layout);
            settingLayout.setBackgroundColor(getResources().getColor(R.color.emui_white));
        }
        com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(findViewById(R.id.normal_view), 0, 0, 0, 0);
    }
   
    /**
     * Hides the gesture-password row outside China; it shares the view_security_question divider
     * with setBackUpGoneExternal, so either call hides it.
     */
    public void setPatternGoneExternal(){
        if (!AccountComonUtil.isChina()){
            findViewById(R.id.gestruePassword_layout).setVisibility(View.GONE);
            findViewById(R.id.view_security_question).setVisibility(View.GONE);
        }
    }
  
    public void setBackUpGoneExternal(){
        if (!AccountComonUtil.isChina()){
            findViewById(R.id.sync_data_recover_layout).setVisibility(View.GONE);
            findViewById(R.id.view_security_question).setVisibility(View.GONE);
        }
    }
    /**
     * Priority is face, then fingerprint, then password. For example, with both fingerprint and
     * password set, the fingerprint label is shown; with none set, the text is left as it was.
     */
    private void updatePaymentText() {
        boolean isPwd = isPayPasswordSet();
        boolean isFinger = FingerInfoController.canPayByFingerPrint(mInitParams.getAccountId());
        boolean isFace = WalletInfoManager.canPayByFace(mInitParams.getAccountId());
        if (isFace) {
            currentPaymentText.setText(R.string.payment_activity_face);
        } else if (isFinger) {
            currentPaymentText.setText(R.string.payment_activity_fingerprint);
        } else if (isPwd) {
            currentPaymentText.setText(R.string.payment_activity_password);
        }
    }

    /**
     * Fetches the "face_payment" item from the "sysinfo" dictionary and stores it as a string in
     * OverSeasPreferences. A null result or a failure leaves the stored value unchanged.
     */
    private void queryFacePaymentVersion() {
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("sysinfo");
        defaultQueryDicsRequest.setItemName("face_payment");
        PortDicsManager.getInstance(mContext)
                .asyncQueryDics(defaultQueryDicsRequest, new QueryDicsResponseCallback() {
                            @Override
                            public void onSuccess(Object object, int result) {
                                LogC.i(TAG, "getFacePaymentVersion onSuccess", false);
                                if (object != null) {
                                    String facePaymentVersion = String.valueOf(object);
                                    OverSeasPreferences.getInstance(mContext)
                                            .putString("face_payment", facePaymentVersion);
                                }
                            }

                            @Override
                            public void onFail(int code) {
                                LogC.i(TAG, "getFacePaymentVersion error", false);
                            }
                        }
                );
    }

    /**
     * Used only when logged in and outside China. On success it caches the business data and, if
     * that data together with the current contactless support flag allows access cards, queries
     * the access-card switch state. This covers the case where this result arrives after
     * checkHuaweiPaySupport has already run.
     */
    private void querySupportBusiness() {
        SupportBusinessManager.getInstance(mContext)
            .getSupportBusinessData(new IOverSeasCallBack() {
                                        @Override
                                        public void success(String data) {
                                            LogC.i(TAG, "getSupportBusiness success", false);
                                            supportBusinessData = data;
                                            if (WalletCardViewQueryManager
                                                .isSupportAccessCard(mContext, supportBusinessData,
                                                    supportsHuaweiPay, "")) {
                                                ConvincesettingUtil.queryAccessCardSwitch(MineSecuritySettingsActivity.this, handler,fingerPrintAccessCardLayout);
                                            }
                                        }

                                        @Override
                                        public void failed(final String resultCode) {
                                            // Failure is only logged; supportBusinessData keeps
                                            // its previous value, which may still be null.
                                            LogC.i(TAG, "getSupportBusiness failed, errCode=" + resultCode, false);
                                        }
                                    }
            );
    }

    /**
     * 校验手机是否支持HuaweiPay
     */
    private void checkHuaweiPaySupport() {
        // The callback decides whether the authentication rows stay visible. Supported and either
        // not logged in or in China: query the access-card switch and the car entrance flag.
        // Supported elsewhere: query the access-card switch only if the cached business data
        // allows access cards. In every other case, including no support, both rows are hidden.
        NFCOpenApiImpl.isSupportHuaweiPay(mContext, new SupportHuaweiPayCallback() {
            @Override
            public void onQueryResult(boolean isSuportHuaweiPay) {
                if (isSuportHuaweiPay) {
                	supportsHuaweiPay = true;
                    if(!AccountManager.getInstance().hasLoginHWAccount(mContext) || AccountComonUtil.isChina()){
                        ConvincesettingUtil.queryAccessCardSwitch(MineSecuritySettingsActivity.this, handler,fingerPrintAccessCardLayout);
                        queryCarEntranceFlag();
                        return;
                    }
                    // supportBusinessData may still be null here if querySupportBusiness has not
                    // returned yet; that callback repeats this check when it does.
                    if (WalletCardViewQueryManager
                        .isSupportAccessCard(mContext, supportBusinessData,
                            supportsHuaweiPay, "")) {
                        ConvincesettingUtil.queryAccessCardSwitch(MineSecuritySettingsActivity.this, handler,fingerPrintAccessCardLayout);
                        return;
                    }
                } else {
                	supportsHuaweiPay = false;
                }
                fingerPrintAccessCardLayout.setVisibility(View.GONE);
                carLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Applies the tablet page offset only when the IsSupportOrientation boolean resource is true.
     * It runs again on configuration changes so the offset follows the new screen size.
     */
    private void adaptPadLayout() {
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            if (null == settingLayout) {
                settingLayout = findViewById(R.id.security_setting_layout);
            }
            UIUtil.setPadPageOffset(this, settingLayout, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adaptPadLayout();
    }

    /**
     * Reloads both switches from preferences, but only when the attestation public key check
     * passes or the server reports an effective new finger for this user. Otherwise the switches
     * keep whatever state they already show.
     */
    private void syncSwitchStatus(AccountInfo accountInfo) {
        if (FingerPrintManager.isAttestationPublickKey() || WalletInfoManager
            .hasEffectNewFingerInServer(accountInfo.getUserId())) {
            if (accessCardSwitch != null) {
                accessCardSwitch.setChecked(UserCenterPreferences.getInstance(this)
                                .getValue("finger_print_verify_access_card_enable",false));
            }
            if (carSwitch != null) {
                carSwitch.setChecked(UserCenterPreferences.getInstance(this)
                    .getValue("print_finger_verify_car_enable", false));
            }
        }
    }

    /**
     * Rebuilds the authentication rows from local state. The switches are set from preferences and
     * the car row is hidden outside China. If account info exists and any payment method is set,
     * the rows are enabled and the support and business queries start; otherwise both rows are
     * hidden.
     */
    private void refreshSecurityState() {
        boolean isPwd = isPayPasswordSet();
        boolean isFingerprint = FingerInfoController.canPayByFingerPrint(mInitParams.getAccountId());
        final boolean isFace = WalletInfoManager.canPayByFace(mInitParams.getAccountId());
        if (accessCardSwitch != null) {
            boolean isChecked = UserCenterPreferences.getInstance(this)
                    .getValue("finger_print_verify_access_card_enable", false);
            accessCardSwitch.setChecked(isChecked);
        }

        if (carSwitch != null) {
            boolean isChecked = UserCenterPreferences.getInstance(this)
                .getValue("print_finger_verify_car_enable", false);
            carSwitch.setChecked(isChecked);
        }
        // isChinese is false until the region callback runs, so on the first pass the car row is
        // always hidden here.
        if (!isChinese) {
            carLayout.setVisibility(View.GONE);
        }
        if (PayAccountManager.queryAccountInfo(mInitParams.getAccountId()) != null
            && (isPwd || isFingerprint || isFace)) {
            fingerPrintAccessCardLayout.setEnabled(true);
            if (isChinese) {
                carLayout.setEnabled(true);
            }
            checkHuaweiPaySupport();
            if(AccountManager.getInstance().hasLoginHWAccount(mContext) && !AccountComonUtil.isChina()){
                querySupportBusiness();
            }
            setThemeTitleColor(R.id.security_setting_finger_print_for_access_title);
            if (isChinese) {
                setThemeTitleColor(R.id.security_setting_finger_print_for_car_title);
            }
        } else {
            fingerPrintAccessCardLayout.setVisibility(View.GONE);
            carLayout.setVisibility(View.GONE);
        }
        // Posted to the main looper so the fingerprint sync runs after the current main-thread
        // work finishes, and only when account info is present and the device supports
        // fingerprints.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccountInfo accountInfo = PayAccountManager.queryAccountInfo(mInitParams.getAccountId());
                if (accountInfo != null) {
                    if (FingerPrintManager.isSupportFingerPrint()) {
                        syncSwitchStatus(accountInfo);
                    }
                }
            }
        });
    }

    /**
     * Runs the pass-group version lookup on a pool thread, writes the result into carEntranceFlag,
     * then signals the handler. The UI change happens in handleViewMessage on the main thread.
     */
    private void queryCarEntranceFlag() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IPassManagerImpl iPassManager = new IPassManagerImpl();
                carEntranceFlag = iPassManager.passGroupSupportVersion(MineSecuritySettingsActivity.this,
                    "key_car");
                LogC.i(TAG, "carEnteranceFlag = " + carEntranceFlag, false);
                handler.sendEmptyMessage(SHOW_KEYCREADER_SWITCH);
            }
        });
    }
    
    /**
     * Starts a wallet info query only when security info is not cached yet. Without a network it
     * shows a dialog and returns early, which also skips the face manager and face-version query.
     */
    private void loadWalletInfo() {
        if (!isSecurityInfoQueried()) {
            if (!Util.isNetworkAvailable(this)) {
                SecureKeyboardUtil.showOpenDialog(this, R.string.no_network);
                return;
            }
            showProgress(getString(R.string.wallet_main_loading));
            queryWalletInfo(mInitParams.getAccountId(), 8576);
        }
        faceManager = FaceManager.getInstance(this);
        LogC.i(TAG, "facemanager: " + faceManager, false);
        queryFacePaymentVersion();
    }

    /**
     * Completes the flow started in loadWalletInfo: the progress is closed, a tap stored while
     * info was missing is replayed, and the screen is refreshed.
     */
    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        cancelProgress();
        performPendingClick();
        refreshSecurityState();
        updatePaymentText();
    }

    @Override
    public void onWalletInfoQueryFail(String resultCode) {
        super.onWalletInfoQueryFail(resultCode);
        cancelProgress();
        checkServiceOverLoad(resultCode, getResources().getString(R.string.unobtain_safeinfo));
    }

    /**
     * Handles the view-related message codes. Every message also passes through handleLocalMessage
     * first, so codes handled there fall through to the default case here.
     */
    private void handleViewMessage(Message message) {
        if (message == null) {
            return;
        }
        switch (message.what) {
            case HIDE_SWITCH:
                ((View) message.obj).setVisibility(View.GONE);
                break;
            // The obj is cast to a Map without checking; a wrong type or missing data ends in the
            // catch blocks, which log and leave the switches unchanged.
            case GET_ACCESS_STATUS_SUCCESS:
                try {
                    applyAuthStatus((Map<String, Object>) message.obj);
                } catch (RuntimeException e) {
                    LogC.i(TAG, "get_access_status_success runtime exception ", false);
                } catch (Exception e) {
                    LogC.i(TAG, "get_access_status_success exception ", false);
                }
                break;
            case SHOW_SWITCH:
                ((View) message.obj).setVisibility(View.VISIBLE);
                break;
            case SHOW_KEYCREADER_SWITCH:
                // Only a flag of exactly 0 shows the car row; the initial 999 and any other value
                // keep it hidden.
                if (carEntranceFlag == 0) {
                    carLayout.setVisibility(View.VISIBLE);
                } else {
                    carLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies the cloud values for "isNeedAccessCardAuth" and "isNeedCarKeyAuth". Each one is used
     * only if it is a Boolean and its switch exists. The switch is set on the UI thread, then
     * updateDefaultCardState runs on a pool thread with isAccess true for the access card and
     * false for the car key.
     */
    private void applyAuthStatus(Map<String, Object> dataMap) {
        LogC.i("MineSecuritySettingsActivity", "setAccessAndKeyCarAuth begin ", false);
        if (dataMap != null && dataMap.containsKey("isNeedAccessCardAuth")) {
            Object data = dataMap.get("isNeedAccessCardAuth");
            if (data instanceof Boolean && accessCardSwitch != null) {
            	LogC.i("MineSecuritySettingsActivity", "get_first_fingerprint_settings_success isNeedAuth： " + data, false);
            	accessCardSwitch.setChecked((Boolean) data);
                // Copied into a final local so the anonymous Runnable can capture it.
                final Object authValue = data;
                Runnable setDefaultCardRunnable = new Runnable() {
                    @Override
                    public void run() {
                        updateDefaultCardState((Boolean) authValue,true);
                    }
                };
                ThreadPoolManager.getInstance().execute(setDefaultCardRunnable);
            }
        }
        if (dataMap != null && dataMap.containsKey("isNeedCarKeyAuth")) {
            Object data = dataMap.get("isNeedCarKeyAuth");
            if (data instanceof Boolean && carSwitch != null) {
                LogC.i("MineSecuritySettingsActivity", "get_first_fingerprint_settings_success isKeyCarNeedAuth： " + data,
                    false);
                carSwitch.setChecked((Boolean) data);
                final Object authValue = data;
                Runnable setDefaultCardRunnable = new Runnable() {
                    @Override
                    public void run() {
                        updateDefaultCardState((Boolean) authValue,false);
                    }
                };
                ThreadPoolManager.getInstance().execute(setDefaultCardRunnable);
            }
        }
    }

    /**
     * Handles the non-view message codes; handleViewMessage sees the same message next.
     */
    private void handleLocalMessage(Message msg) {
        switch (msg.what) {
            case 1021:
                SecureKeyboardUtil.showOpenDialog(mContext, R.string.unconnect_server);
                break;
            case 1022:
                // The obj must hold an Integer; it is passed on as the backup type extra of the
                // backup screen.
                int backupIndex = (Integer) msg.obj;
                openBackUpActivity(backupIndex);
                break;
            case RESRESH_SECURITY_STATE:
                refreshAfterUserInfo();
                break;
            // Reply to the phone check in handleItemClick; on success the tap that was stored
            // there is replayed.
            case R.id.hwaccount_get_userinfo_success:
                cancelProgress();
                performPendingClick();
                break;
            case R.id.hwaccount_get_userinfo_fail:
                cancelProgress();
                LogC.w(TAG, "get userInfo fail.", false);
                // On failure the stored tap is dropped so a later wallet-info success does not
                // replay it.
                pendingClickId = -1;
                break;
            case 801042060:
                SecureKeyboardUtil.showOpenDialog(this, R.string.usercenter_hums_apply_fail);
                cancelProgress();
                break;
            default:
                break;
        }
    }

    /**
     * Runs a stored tap only when the id is positive, because -1 marks "nothing pending". The id
     * is cleared before handleItemClick so that handleItemClick can store it again if it defers
     * once more.
     */
    private void performPendingClick() {
        int id = pendingClickId;
        if (id > 0) {
            pendingClickId = -1;
            handleItemClick(id);
        }
    }

    /**
     * Gates every tap in order: debounce, network, then security info. Taps less than 300 ms apart
     * are ignored, and lastClickTime is updated even for an ignored tap. For example, taps at
     * 1000, 1200 and 1400 ms each fall within 200 ms of the previous one, so only the first goes
     * through. Math.abs keeps a backwards clock from producing a negative span.
     */
    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        long timeSpan = Math.abs(clickTime - lastClickTime);
        lastClickTime = clickTime;
        if (timeSpan < 300) {
            LogC.i(TAG, "mine security activity onclick last= " + timeSpan, false);
            return;
        }

        if (!Util.isNetworkAvailable(mContext)) {
            SecureKeyboardUtil.showOpenDialog(this, R.string.huaweipay_network_error);
            return;
        }

        // When security info is missing, the load is started and the tap is kept;
        // onWalletInfoQuerySuccess replays it.
        if (!isSecurityInfoQueried()) {
            loadWalletInfo();
            pendingClickId = v.getId();
            return;
        }
        handleItemClick(v.getId());
    }

    /**
     * Every row except gesture password first needs the security-phone check. If that check is not
     * satisfied yet, a progress indicator is shown and the tap is stored until a user-info success
     * or failure message arrives. If jumpToGuideSetPwd returns true, the tap ends there.
     */
    private void handleItemClick(int viewId) {
        if (R.id.gestruePassword_layout != viewId) {
            if (!SecureUtil.checkSecurityPhone(this, mInitParams,
                this.handler, R.id.hwaccount_get_userinfo_success, R.id.hwaccount_get_userinfo_fail)) {
                if (!isShowingProgress()) {
                    showProgress(getString(R.string.wallet_main_loading));
                }
                this.pendingClickId = viewId;
                return;
            }
            if (SecureUtil.jumpToGuideSetPwd(MineSecuritySettingsActivity.this,
                    mInitParams.getAccountId(), mInitParams)) {
                return;
            }
        }

        Intent intent;
        switch (viewId) {
            case R.id.security_pay_password_layout:// set pay password / modify pay password
                startPayPasswordFlow();
                break;
            // Only records which switch was tapped; the change itself is applied after
            // verification, when onPayPassVerified calls applySwitchChange, which reads
            // isAccessCardSelected.
            case R.id.security_setting_finger_print_for_accesscard_layout_click:
                isAccessCardSelected = true;
                updateAllFingers();
                WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(this,
                    this.getClass().getName(), 3, "click user accessCard need authentication",
                    0, "Wallet SecuritySettings, click user accessCard need authentication, switch status "
                        + accessCardSwitch.isChecked(), "wallet_mine_security_setting");
                break;

            case R.id.security_setting_for_car_layout_click:
                isAccessCardSelected = false;
                updateAllFingers();
                break;

            case R.id.gestruePassword_layout: // set gesture password / modify gesture password
                WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(MineSecuritySettingsActivity.this,
                    MineSecuritySettingsActivity.this.getClass().getName(), 5, "click gesture password", 0,
                    "Wallet SecuritySettings, click gesture password", "wallet_mine_security_setting");
                intent = new Intent(this, SettingPasswordActivity.class);
                ParamsEncryptUtil.setInitParamsToIntent(intent, mInitParams);
                startActivity(intent);
                break;
            case R.id.password_secrity_questions_layout: // set security questions / modify security questions
                WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(this,
                        this.getClass().getName(), 4, "click password security questions",
                        0,
                        "Wallet SecuritySettings, click password security questions",
                        "wallet_mine_security_setting");

                intent = new Intent(this, SettingPayPassQuizActivity.class);
                CInfoSetPwdOrQuiz info = new CInfoSetPwdOrQuiz(mInitParams.getAccountId());
                info.setType(2);
                ParamsEncryptUtil.putEncryptedConsumerInfo(intent, info);
                ParamsEncryptUtil.setInitParamsToIntent(intent, mInitParams);
                startActivity(intent);
                break;
            case R.id.sync_data_recover_layout:
                // Backup and restore are refused for a non-owner; the backup flag result comes
                // back through handler.
                if (CheckOwnerUtil.isNotOwner(mContext)) {
                    LogC.i(TAG, " is not owner", false);
                    return;
                }
                HiCloudManager.getInstance(mContext).getWalletPassBackupFlagBySuccess(mContext, handler);
                break;
            case R.id.sign_contract_layout:
                LogC.i(TAG,"sign_contract_layout click");
                intent = new Intent(this, SignRelationshipActivity.class);
                startActivity(intent);
                break;
            case R.id.biometric_feature_payment_layout:
                WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(MineSecuritySettingsActivity.this,
                        MineSecuritySettingsActivity.this.getClass().getName(), 2, "click set biometric feature payment method", 0,
                        "Wallet SecuritySettings, click set biometric feature payment method", "wallet_mine_security_setting");

                intent = new Intent(this, PaymentSettingsActivity.class);
                ParamsEncryptUtil.setInitParamsToIntent(intent, mInitParams);
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    /**
     * 启动支付密码处理流程
     */
    private void startPayPasswordFlow() {
        // With a pay password already set, the settings screen opens directly. Without one, the
        // account password is checked first, and onCheckPasswordSuccess opens the same screen.
        if (isPayPasswordSet()) {
            WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(this,
                this.getClass().getName(), 1, "click pay password", 0,
                "Wallet SecuritySettings, click pay password have pay password.",
                "wallet_mine_security_setting");
            Intent intent = new Intent(MineSecuritySettingsActivity.this, SettingPayPasswordActivity.class);
            ParamsEncryptUtil.setInitParamsToIntent(intent, mInitParams);
            startActivity(intent);
        }else {
            WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(this,
                this.getClass().getName(), 1, "click pay password",
                1001,
                "Wallet SecuritySettings, click pay password have not pay password. need to set pay password",
                "wallet_mine_security_setting");
            checkHuaweiIdPassword(mInitParams.getAccountId());
        }
    }

    /**
     * Both stored credentials are cleared first so only one of them is ever kept. Type 1 stores a
     * prefixed fingerprint value and clears the V2 flag; any other type stores the plain pay
     * password.
     */
    @Override
    public void onPayPassVerifySuccess(String payPassword, int passWdType) {
        LogC.i(TAG, "onPayPassVerifySuccess passWdType: " + passWdType, false);
        super.onPayPassVerifySuccess(payPassword, passWdType);
        mInitParams.fingerPassword = null;
        mInitParams.payPassword = null;
        if (passWdType == 1) {
            mInitParams.fingerPassword = "finger print=" + payPassword;
            mInitParams.isV2Finger = false;
        } else {
            mInitParams.payPassword = payPassword;
        }
    }

    /**
     * A face-open failure is reported only while isFacePaymentFlow is set; the flag is always
     * reset afterwards.
     */
    @Override
    public void onPayPassVerifyFail(String detail, VerifyPwdOrQuizResponse pwdQuizResponse) {
        super.onPayPassVerifyFail(detail,pwdQuizResponse);
        LogC.i(TAG, "onPayPassVerifyFail", false);
        if (isFacePaymentFlow) {
            FaceOperationAnlytics.reportOpenFace("Wallet_088002", "", detail, "001", false);
        }
        isFacePaymentFlow = false;
    }

    /**
     * check if user outside China
     */
    private void checkOverseasStatus() {
        // The region result is stored in isChinese and then posted as RESRESH_SECURITY_STATE, so
        // the refresh runs on the handler's main thread rather than in the callback. An error is
        // only logged, and isChinese keeps its current value.
        LogC.i(TAG, "MineSecuritySettingsActivity judgeShowOverseas.", false);
        ICheckSerCountryCallBack iCheckSerCountryCallBack = new ICheckSerCountryCallBack() {
            @Override
            public void isChineses(final boolean isChineseInput) {
                LogC.i(TAG, "MineSecuritySettingsActivity judgeShowOverseas success, isChinese="
                        + isChineseInput, false);
                isChinese = isChineseInput;
                handler.sendEmptyMessage(RESRESH_SECURITY_STATE);
            }

            @Override
            public void checkError(String errCode) {
                LogC.i(TAG, "MineSecuritySettingsActivity judgeShowOverseas failed, errCode:" +
                        errCode, false);
            }
        };
        OverSeasManager manager = OverSeasManager.getInstance(getApplicationContext());
        manager.isChinese(iCheckSerCountryCallBack);
    }

    /**
     * Returns false when no wallet info is cached for the account, so callers start a query
     * instead of acting.
     */
    private boolean isSecurityInfoQueried() {
        WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(mInitParams.getAccountId());
        if (walletInfo == null) {
            return false;
        }
        return walletInfo.hasSecurityInfo();
    }

    @Override
    public void onCheckPasswordSuccess() {
        super.onCheckPasswordSuccess();
        Intent intent = new Intent(MineSecuritySettingsActivity.this, SettingPayPasswordActivity.class);
        ParamsEncryptUtil.setInitParamsToIntent(intent, mInitParams);
        startActivity(intent);
    }

    /**
     * Inverts the targeted switch. For example, when the access-card switch is checked,
     * applyCardSwitch(false, true) turns authentication off; when it is unchecked,
     * applyCardSwitch(true, true) turns it on.
     */
    private void applySwitchChange() {
        if (isAccessCardSelected) {
            if (accessCardSwitch.isChecked()) {
                applyCardSwitch(false,true);
            } else {
                applyCardSwitch(true,true);
            }
        } else {
            if (carSwitch.isChecked()) {
                applyCardSwitch(false,false);
            } else {
                applyCardSwitch(true,false);
            }
        }
    }

    /**
     * The listen mask receives the inverse of isAuthNeeded. Card activation runs on a pool thread,
     * the new value goes to the cloud status, and the switch is updated on the caller's thread.
     * Only the car-key call also passes the "print_finger_verify_car_enable" preference key, which
     * is the key initViews and refreshSecurityState read for carSwitch.
     */
    private void applyCardSwitch(boolean isAuthNeeded,boolean isAccessCard) {
        RFConfChangeManager.getInstance(mContext).updateAccesscardListenTechMask(!isAuthNeeded,isAccessCard);
        ActivatedOrDeactivateDefaultCardRunnable activatedOrDeactivateDefaultCardRunnable
            = new ActivatedOrDeactivateDefaultCardRunnable(mContext, isAuthNeeded,isAccessCard);
        ThreadPoolManager.getInstance().execute(activatedOrDeactivateDefaultCardRunnable);
        if (isAccessCard) {
            WalletCommonCheckAuthManager.getInstance(mContext).
                setCommonSwitchCloudStatus(true, "isNeedAccessCardAuth", isAuthNeeded);
            accessCardSwitch.setChecked(isAuthNeeded);
        } else {
            WalletCommonCheckAuthManager.getInstance(mContext).
                setCommonSwitchCloudStatus(true, "isNeedCarKeyAuth", isAuthNeeded,
                                        "print_finger_verify_car_enable");
            carSwitch.setChecked(isAuthNeeded);
        }
    }

    /**
     * Runs when RESRESH_SECURITY_STATE arrives, after the region result has changed isChinese.
     */
    private void refreshAfterUserInfo() {
        refreshSecurityState();
        updatePaymentText();
    }

    
    private boolean isPayPasswordSet() {
        return WalletInfoManager.getInstance().isSetPayPass(mInitParams.getAccountId());
    }

    private void setGreyTitleColor(int textId) {
        ((TextView) findViewById(textId)).
            setTextColor(this.getResources().getColor(R.color.huaweipay_black_a_33));
    }

    /**
     * Used once a row becomes usable; the colour follows the dark or light theme, replacing the
     * grey set in initViews.
     */
    private void setThemeTitleColor(int textId) {
        if (BaseActionBarUtil.getDarkTheme(this)) {
            ((TextView) findViewById(textId)).
                setTextColor(this.getResources().getColor(R.color.mineSecurityDark));
        } else {
            ((TextView) findViewById(textId)).
                setTextColor(this.getResources().getColor(R.color.mineSecurityLight));
        }
    }

    /**
     * This is the point where a tapped authentication switch actually changes; it relies on
     * isAccessCardSelected having been set by handleItemClick.
     */
    @Override
    public void onPayPassVerified() {
        applySwitchChange();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(mContext, this.getClass().getName(),
                6, "click back", 0,
                "Wallet SecuritySettings, click back", "wallet_mine_convince_setting");
        super.onBackPressed();
    }
    /**
     * open the backup activity
     * @param backupIndex int
     */
    private void openBackUpActivity(final int backupIndex) {
        // The eID support query runs on a pool thread, and its callback starts the backup screen
        // with both the backup type and the eID support result.
        LogC.i(TAG," isSupportEid is begin", false);
        Runnable accessReaderRunnable = new QuerySupportedEidCardRunnable(mContext,new QuerySupportedEidCardCallback() {
            @Override
            public void onQueryResult(boolean isSupport) {
                Intent intent = new Intent(MineSecuritySettingsActivity.this, BackUpPassDataActivity.class);
                intent.putExtra("backUpType", backupIndex);
                intent.putExtra("supportEid",isSupport);
                startActivity(intent);
            }
        });
        ThreadPoolManager.getInstance().execute(accessReaderRunnable);
        
    }

    /**
     * Called from a pool thread. For a default card whose group type is 4 or 6, an activated card
     * that needs auth is deactivated, and an inactive card that does not need auth is activated.
     * The listen mask is then updated with the inverse of isSwitchCard, whatever the card type.
     * Without a context or a default card it returns before any change.
     */
    private void updateDefaultCardState(boolean isSwitchCard,boolean isAccess) {
        if (null == mContext) {
            LogC.e("MineSecuritySettingsActivity", "setSwithcChangeDefaultCard mContext is null", false);
            return;
        }
        LogC.i("MineSecuritySettingsActivity", "setSwithcChangeDefaultCard begin", false);
        TACardInfo defaultCardInfo = WalletTaManager.getInstance(mContext).getDefaultCard();
        if (defaultCardInfo == null) {
            LogC.e("MineSecuritySettingsActivity", "setSwithcChangeDefaultCard defaultCardInfo is null", false);
            return;
        }
        if ((4 == defaultCardInfo.getCardGroupType()) || (6 == defaultCardInfo.getCardGroupType())) {
            if (defaultCardInfo.isActivated() && AccessAndWhiteCardAuthUtil.isNeedAuth2(mContext, defaultCardInfo)) {
                CardActivationSwitch cardActivationSwitch = new CardActivationSwitch(mContext);
                boolean bRet = cardActivationSwitch.deactivateCard(defaultCardInfo.getAid());
                LogC.i("MineSecuritySettingsActivity",
                    " setSwithcChangeDefaultCard, deactivate the target card aid = " + defaultCardInfo.getAid()
                    + "in TA result=" + bRet, false);
            } else if (!defaultCardInfo.isActivated() && AccessAndWhiteCardAuthUtil.isNotAuth2(mContext, defaultCardInfo)) {
                CardActivationSwitch cardActivationSwitch = new CardActivationSwitch(mContext);
                boolean bRet = cardActivationSwitch.activateCard(defaultCardInfo.getAid(),-1,"");
                LogC.i("MineSecuritySettingsActivity",
                            " setSwithcChangeDefaultCard, activate the target card aid = " + defaultCardInfo.getAid()
                            + "in TA result=" + bRet, false);
            }
        }
        RFConfChangeManager.getInstance(mContext).updateAccesscardListenTechMask(!isSwitchCard,isAccess);
        LogC.i("MineSecuritySettingsActivity", "setSwithcChangeDefaultCard end", false);
    }


    /**
     * Holds the activity through a WeakReference so queued messages do not keep a closed activity
     * alive. A message that arrives after the activity is collected is only logged.
     */
    static class LocalHandler extends Handler {
        private WeakReference<MineSecuritySettingsActivity> activityRef;

        public LocalHandler(MineSecuritySettingsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Each message goes to both dispatchers, so message codes must stay distinct across
         * handleLocalMessage and handleViewMessage.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MineSecuritySettingsActivity refActivity = this.activityRef.get();
            if (refActivity == null) {
                LogC.e(TAG, "activity is null", false);
            } else {
                refActivity.handleLocalMessage(msg);
                refActivity.handleViewMessage(msg);
            }
        }
    }
}
