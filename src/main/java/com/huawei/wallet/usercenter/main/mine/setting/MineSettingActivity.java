/*
 * Builds the wallet settings screen and hands each section of it to a helper manager. onCreate
 * picks one of two layouts from device checks, reads the login state and the minimal-entrance
 * flag, and then takes one of two paths. Logged in, it creates the convenience, security, other
 * and privacy managers, builds their views, starts the payment-support query and loads data. Not
 * logged in, it creates only the other, privacy and no-login convenience managers and hides the
 * login-only rows. Later lifecycle, dialog, password and wallet-query callbacks are forwarded to
 * the managers, and several of them call the convenience and security managers directly, so they
 * rely on the logged-in path having created them.
 */
package com.huawei.wallet.usercenter.main.mine.setting;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.PayAlertDialogFragment;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.main.mine.setting.manager.ConvinceSettingManager;
import com.huawei.wallet.usercenter.main.mine.setting.manager.NoLoginConvinceSettingManager;
import com.huawei.wallet.usercenter.main.mine.setting.manager.OtherSettingManager;
import com.huawei.wallet.usercenter.main.mine.setting.manager.PrivacySettingManager;
import com.huawei.wallet.usercenter.main.mine.setting.manager.SecuritySettingManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.HarmonyOSBuildUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

/**
 * Activity for the setting interface
 */
@TargetApi(14)
public class MineSettingActivity extends BaseWalletActivity
    implements PayAlertDialogFragment.AlertDialogListener, SupportHuaweiPayCallback {
    public static final String TAG = MineSettingActivity.class.getSimpleName();

    /**
     * Event name sent by reportSettingExposure, once per onCreate.
     */
    public static final String EXPOSURE_PAGE_EVENT = "event_exposure_setting_page";

    /**
     * Created in both branches of onCreate, so onResume calls it without a null check.
     */
    public PrivacySettingManager privacySettingManager;

    /**
     * Read in onCreate from the "isFromMinimalActivity" extra, defaulting to false. It is passed
     * to the managers and the third-app page, and it controls the extra padding.
     */
    public boolean isFromMinimal = false;

    /**
     * Created only on the logged-in path and stays null otherwise, which is why onDestroy,
     * onSaveInstanceState and onLoginHwAccountSuccess check it.
     */
    public ConvinceSettingManager convinceSettingManager;

    /**
     * Created only on the logged-in path, like convinceSettingManager.
     */
    public SecuritySettingManager securitySettingManager;

    /**
     * Created in both branches of onCreate.
     */
    public OtherSettingManager otherSettingManager;

    /**
     * Looked up in initView, so it is only set on the logged-in path.
     */
    public HwAdvancedCardView thirdAppJumpCard;

    /**
     * Login state taken once in onCreate and not refreshed in this class, so onRestart and
     * onResume act on the state at creation.
     */
    public boolean isLogin;

    /**
     * Set from the intent only when no convenience manager exists, and cleared once the no-login
     * manager has turned its highlight off.
     */
    public boolean showDoubleClickHighlight;
    /**
     * Created only on the not-logged-in path of onCreate.
     */
    public NoLoginConvinceSettingManager noLoginConvinceSettingManager;

    /**
     * Runs last in the logged-in setup, after initView and initHwPayView, and relies on the
     * managers built just before.
     */
    private void initData() {
        convinceSettingManager.initPaySettings();
        securitySettingManager.initFaceManager();
        otherSettingManager.initialize();
    }

    /**
     * Each manager builds its views first, then the third-app card is wired, then the privacy
     * views; this is called only on the logged-in path.
     */
    private void initView() {
        convinceSettingManager.initViews();
        securitySettingManager.initViews();
        otherSettingManager.initViews();

        thirdAppJumpCard = findViewById(R.id.third_app_jump_manager);

        // From the minimal entrance the card gets a 12 dp start and end margin, converted to
        // pixels for this display.
        if (isFromMinimal) {
            int paddingStartEnd = UiUtil.dpToPx(this, 12f);
            ViewUtil.setMarginStartEnd(thirdAppJumpCard, paddingStartEnd, paddingStartEnd);
        }

        thirdAppJumpCard.setClickable(true);
        thirdAppJumpCard.setFocusable(true);
        thirdAppJumpCard.setOnClickListener(v -> {
            // The highlight is cleared on every tap, before the repeat-click check.
            convinceSettingManager.setHighlightBackground(false, true, 0L);
            // A repeated tap still reports the click to instrumentation but opens nothing. A
            // normal tap opens ThirdAppJumpManagerActivity with the minimal flag and reports a
            // jump event. clickOnView runs on both exits.
            if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            LogC.info(TAG, "mThirdAppJumpManager click");
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(MineSettingActivity.this, ThirdAppJumpManagerActivity.class);
            intent.putExtra("isFromMinimalActivity", isFromMinimal);
            SafeStartActivityUtil.startActivityPlain(MineSettingActivity.this, intent);
            ActivityUtil.reportThirdAppJumpEvent("ThridAppJump", "Jump manager page");

            ViewClickInstrumentation.clickOnView(v);
        });

        // The card is shown only when AccountComonUtil.isChina2 returns true; otherwise it is
        // removed from the layout.
        if (!AccountComonUtil.isChina2()) {
            thirdAppJumpCard.setVisibility(View.GONE);
        } else {
            thirdAppJumpCard.setVisibility(View.VISIBLE);
        }

        privacySettingManager.initViews();
    }

    /**
     * Hides the rows that need a logged-in account. It runs after the other and privacy managers'
     * initViews, so it overrides any visibility they set. Some of these ids are hidden again by
     * hideNotifySettingViews.
     */
    public final void hideNoLoginSettingViews() {
        findViewById(R.id.convince_setting_layout).setVisibility(View.GONE);
        findViewById(R.id.security_setting_rootview).setVisibility(View.GONE);
        findViewById(R.id.privatra_location_switch_layout).setVisibility(View.GONE);
        findViewById(R.id.ll_notify_where).setVisibility(View.GONE);
        findViewById(R.id.tv_open_channel_notification_alert_tip).setVisibility(View.GONE);
        findViewById(R.id.divideLine_5).setVisibility(View.GONE);
        findViewById(R.id.service_notice_item).setVisibility(View.GONE);
        findViewById(R.id.divideLine_4).setVisibility(View.GONE);
        findViewById(R.id.transaction_repayment_notice_item).setVisibility(View.GONE);
        findViewById(R.id.marketing_notification_cn_item).setVisibility(View.GONE);
        findViewById(R.id.tv_open_notification_alert_tip).setVisibility(View.GONE);
        findViewById(R.id.rl_open_notifications).setVisibility(View.GONE);
        findViewById(R.id.beacon_area_layout).setVisibility(View.GONE);
        findViewById(R.id.ll_auto_NFC_layout).setVisibility(View.GONE);
        findViewById(R.id.approach_notice_item).setVisibility(View.GONE);
        findViewById(R.id.divideLine_6).setVisibility(View.GONE);
    }

    /**
     * Runs at the end of onCreate on both paths, after all managers have set up their views, so
     * these notification, location and recommendation rows start hidden whatever the managers
     * chose.
     */
    public final void hideNotifySettingViews() {
        findViewById(R.id.tv_other_setting_top_notify_title).setVisibility(View.GONE);
        findViewById(R.id.rl_open_notifications).setVisibility(View.GONE);
        findViewById(R.id.tv_open_notification_alert_tip).setVisibility(View.GONE);
        findViewById(R.id.notice_card_layout).setVisibility(View.GONE);
        findViewById(R.id.tv_open_channel_notification_alert_tip).setVisibility(View.GONE);
        findViewById(R.id.ll_notify_where).setVisibility(View.GONE);
        findViewById(R.id.privatra_location_switch_layout).setVisibility(View.GONE);
        findViewById(R.id.personal_title).setVisibility(View.GONE);
        findViewById(R.id.personal_tuijian_card).setVisibility(View.GONE);
    }

    @Override
    public void onQueryResult(boolean isSupport) {
        LogC.info(TAG, "isSupport " + isSupport);
        convinceSettingManager.onQueryResult(isSupport);
        otherSettingManager.setLayoutReady(isSupport);
    }

    @Override
    public Resources getResources() {
        if (!ElderModeUtil.isElderModeEnabled()) {
            return super.getResources();
        }

        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1f);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        convinceSettingManager.handleActivityResult(requestCode, resultCode, data);
        securitySettingManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAlertDialogKeyBack(int messageId) {
        LogC.debugWithFlag(TAG, " onAlertDialogKeyBack ", false);
        super.onAlertDialogKeyBack(messageId);
    }

    @Override
    public void onAlertDialogNegativeClick(int messageId) {
        super.onAlertDialogNegativeClick(messageId);
        convinceSettingManager.handleVerifyPassRequest(messageId);
    }

    @Override
    public void onAlertDialogPositiveClick(int messageId) {
        LogC.debugWithFlag(TAG, " onAlertDialogPositiveClick ", false);
        super.onAlertDialogPositiveClick(messageId);
    }

    @Override
    public void onBackPressed() {
        WalletMineHiAnalyticsUtil
            .reportMineHeartEvent(mContext, this.getClass().getName(), 7, "click back", 0,
                "Wallet Setting, click back", "wallet_mine_setting");
        super.onBackPressed();
    }

    @Override
    public void onCheckPasswordSuccess() {
        super.onCheckPasswordSuccess();
        LogC.infoWithFlag(TAG, " onCheckPasswordSuccess ", false);
        securitySettingManager.openPayPassword();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation handling and the horizontal inset are applied only when the foldable is not
        // in full display mode, and the inset only when the IsSupportOrientation flag is true.
        if (!UiUtil.isFoldableDisplayModeFull()) {
            dealDXDCloseOrientation();
            if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
                UIUtil.applyHorizontalInset(MineSettingActivity.this,
                    findViewById(R.id.conv_pay_activity_setting_rootview), true);
            }
        }
        if (otherSettingManager != null) {
            otherSettingManager.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.infoWithFlag(TAG, "onCreate ", false);
        com.huawei.pay.ui.util.UiUtil.setThemeByGray(this, false);
        View rootView;
        // The nopay layout is used only when all four checks hold: the HONOR brand, a supported
        // device, PhoneDeviceUtil.isHuawei true, and not HarmonyOS.
        if ("HONOR".equalsIgnoreCase(Build.BRAND) && !CommonUtil.isDeviceUnsupported() && PhoneDeviceUtil.isHuawei()
            && !HarmonyOSBuildUtil.isHarmonyOs()) {
            LogC.info(TAG, "onCreate.It is old honor phone");
            rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_mine_setting_nopay, null);
        } else {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_mine_setting, null);
        }
        setContentView(rootView);
        setTitle(R.string.where_seting);

        isLogin = AccountManager.getInstance().isAccountLogin(mContext);
        isFromMinimal = new SafeIntent(getIntent()).getBooleanExtra("isFromMinimalActivity", false);
        LogC.info(TAG, "isLogin = " + isLogin);

        if (isLogin) {
            // The merchant key is filled from the current user id only when initParams exists and
            // its key is empty. If the id is empty as well, only an error is logged.
            // onWalletNewAuthSuccess later reads this key.
            if (initParams != null && TextUtils.isEmpty(initParams.getMerchantKey())) {
                String accountId = AccountManager.getInstance().getCurrentUserId(this);
                if (!StringUtil.isEmpty(accountId, true)) {
                    initParams.setMerchantKey(accountId);
                } else {
                    LogC.error(TAG, "mInitParams accountId is null and user id is null");
                }
            }
            // All four managers, and their minimal-entrance flags, are set before initView,
            // initHwPayView and initData run. The bundle given to these constructors is the one
            // filled in onSaveInstanceState.
            convinceSettingManager = new ConvinceSettingManager(this, rootView, initParams, savedInstanceState);
            convinceSettingManager.setFromMineSettings(true);

            securitySettingManager = new SecuritySettingManager(this, rootView, initParams);

            otherSettingManager = new OtherSettingManager(this, rootView, initParams, savedInstanceState);

            privacySettingManager = new PrivacySettingManager(this, rootView);

            convinceSettingManager.setFromMinimalEntrance(isFromMinimal);
            securitySettingManager.setFromMinimalActivity(isFromMinimal);
            otherSettingManager.setFromMinimalActivity(isFromMinimal);

            initView();
            initHwPayView();
            initData();
        } else {
            // Not logged in, the other manager builds its views and resumes here directly.
            // hideNoLoginSettingViews runs afterwards so it can hide rows that initViews may have
            // shown.
            otherSettingManager = new OtherSettingManager(this, rootView, initParams, savedInstanceState);
            otherSettingManager.initViews();
            otherSettingManager.onResume();

            privacySettingManager = new PrivacySettingManager(this, rootView);
            privacySettingManager.initViews();

            noLoginConvinceSettingManager = new NoLoginConvinceSettingManager(
                    this, rootView, isFromMinimal);

            hideNoLoginSettingViews();
            otherSettingManager.setFromMinimalActivity(isFromMinimal);
        }

        // These three steps run on both paths, after the branch-specific managers exist.
        adjustMinimalLayoutPadding();

        reportSettingExposure();
        hideNotifySettingViews();
    }

    @Override
    public void onDestroy() {
        // Each manager is null-checked because the not-logged-in path leaves the convenience and
        // security managers unset.
        super.onDestroy();
        if (convinceSettingManager != null) {
            convinceSettingManager.releaseResources();
        }
        if (securitySettingManager != null) {
            securitySettingManager.hideSecureKeyboard();
        }
        if (otherSettingManager != null) {
            otherSettingManager.onDestroy();
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    @Override
    public void onLoginHwAccountError(int errorMessage) {
        // The error code is logged with the raw flag set to true, then handled by the base class.
        LogC.errorWithFlagRaw(TAG, " onLoginHwAccountError " + errorMessage, true);
        super.onLoginHwAccountError(errorMessage);
    }

    @Override
    public void onLoginHwAccountSuccess(AccountInfo account) {
        LogC.infoWithFlag(TAG, " onLoginHwAccountSuccess ", false);
        super.onLoginHwAccountSuccess(account);
        // Only the convenience manager reacts to a login; it is absent when the screen was opened
        // logged out.
        if (convinceSettingManager != null) {
            convinceSettingManager.onHwAccountLoginSucceeded();
        }
    }

    @Override
    public void onPayPassVerifyFail(final String paycode, VerifyPwdOrQuizResponse response) {
        // The failure code and response go only to the security manager, after the base class has
        // handled them.
        super.onPayPassVerifyFail(paycode, response);
        LogC.infoWithFlag(TAG, " onPayPassVerifyFail errorCode = " + paycode, false);
        securitySettingManager.onPayPassVerifyFail(paycode, response);
    }

    @Override
    public void onPayPassVerifySuccess(final String oldOrNewPayPwd, int verifyPasswdType) {
        LogC.infoWithFlag(TAG, "onPayPassVerifySuccess passWdType: " + verifyPasswdType, false);
        // A successful verification goes to both managers, convenience first.
        super.onPayPassVerifySuccess(oldOrNewPayPwd, verifyPasswdType);
        convinceSettingManager.onPayPassVerifySuccess(oldOrNewPayPwd, verifyPasswdType);
        securitySettingManager.onPayPassVerifySuccess(oldOrNewPayPwd, verifyPasswdType);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The pay-app message is refreshed only on the logged-in path, where the convenience
        // manager exists.
        if (isLogin) {
            convinceSettingManager.refreshPayAppMsg();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(TAG, "onResume() isLogin is " + isLogin);
        // The convenience and security managers refresh only when logged in. The other and privacy
        // managers exist on both paths and always refresh. The no-login manager receives the
        // isLogin value from creation.
        if (isLogin) {
            convinceSettingManager.refreshSettingsOnResume();
            securitySettingManager.loadData();
        }
        otherSettingManager.refreshOnResume();
        if (noLoginConvinceSettingManager != null) {
            noLoginConvinceSettingManager.updateLayoutVisibility(isLogin);
        }
        privacySettingManager.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The managers write their state before super saves the bundle, and each is null-checked
        // for the logged-out path.
        if (convinceSettingManager != null) {
            convinceSettingManager.saveInstanceState(outState);
        }
        if (otherSettingManager != null) {
            otherSettingManager.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWalletInfoQueryFail(String errorCode) {
        // Hides the progress indicator and runs the overload check with the "unobtain settinginfo"
        // message, then forwards the code to both managers.
        super.onWalletInfoQueryFail(errorCode);
        cancelProgress();
        checkServiceOverLoad(errorCode, getResources().getString(R.string.unobtain_settinginfo));
        convinceSettingManager.onWalletInfoQueryFail(errorCode);
        securitySettingManager.onWalletInfoQueryFail(errorCode);
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        // Hides the progress indicator, then lets both managers refresh from the queried wallet
        // info.
        super.onWalletInfoQuerySuccess();
        cancelProgress();
        convinceSettingManager.onWalletInfoQuerySuccess();
        securitySettingManager.onWalletInfoQuerySuccess();
    }

    @Override
    public void onWalletNewAuthFail(String errorCode) {
        // Unlike a query failure, an auth failure only runs the overload check; no manager is
        // told.
        super.onWalletNewAuthFail(errorCode);
        LogC.errorWithFlagRaw(TAG, TAG + " onWalletNewAuthFail errorCode : " + errorCode, true);
        checkServiceOverLoad(errorCode, getResources().getString(R.string.unobtain_settinginfo));
    }

    @Override
    public void onWalletNewAuthSuccess() {
        // After authentication succeeds, the pay-password prompt opens with the merchant key
        // filled in onCreate, so initParams must be non-null here.
        super.onWalletNewAuthSuccess();
        LogC.errorWithFlag(TAG, TAG + " onWalletNewAuthSuccess ", false);
        showVerifyPayPass(initParams.getMerchantKey(), null, false);
    }

    public final void reportSettingExposure() {
        // The login state is sent as the string "true" or "false".
        ReportUtil.build(EXPOSURE_PAGE_EVENT).addCommonParams().setContext(this)
            .addParam("isLogin", isLogin ? "true" : "false").report();
    }

    public final void adjustMinimalLayoutPadding() {
        // Does nothing unless the screen came from the minimal entrance.
        if (!isFromMinimal) {
            LogC.info(TAG, "initFromMinimalView,is not from minimal page");
            return;
        }
        // Section titles get 24 dp of start and end padding and section contents get 12 dp, both
        // converted to pixels.
        int defPadding = UiUtil.dpToPx(this, 24f);
        int defTallPadding = UiUtil.dpToPx(this, 12f);

        // The convenience and security sections are padded only when logged in, since they are
        // hidden otherwise.
        if (isLogin) {
            View convinceSettingTitleView = findViewById(R.id.convince_setting_title_view);
            View convinceSettingContentView = findViewById(R.id.convince_setting_content_view);

            View securitySettingTitleView = findViewById(R.id.security_title_view);
            View securitySettingContentView = findViewById(R.id.sec_setting_preference_list_view);

            ViewUtil.setPaddingStartEnd(convinceSettingTitleView, defPadding, defPadding);
            ViewUtil.setPaddingStartEnd(convinceSettingContentView, defTallPadding, defTallPadding);

            ViewUtil.setPaddingStartEnd(securitySettingTitleView, defPadding, defPadding);
            ViewUtil.setPaddingStartEnd(securitySettingContentView, defTallPadding, defTallPadding);
        }

        View privacySettingTitleView = findViewById(R.id.privacy_title_view);
        View otherSettingTitleView = findViewById(R.id.tv_other_setting_bottom_title);

        View privacySettingContentView = findViewById(R.id.privacy_content_view);
        View otherSettingContentView = findViewById(R.id.other_setting_content);

        ViewUtil.setPaddingStartEnd(privacySettingTitleView, defPadding, defPadding);
        ViewUtil.setPaddingStartEnd(otherSettingTitleView, defPadding, defPadding);

        ViewUtil.setPaddingStartEnd(privacySettingContentView, defTallPadding, defTallPadding);
        ViewUtil.setPaddingStartEnd(otherSettingContentView, defTallPadding, defTallPadding);

        // The privacy manager's blue switch and the convenience manager's more-settings row are
        // updated after padding, each only if its manager exists.
        if (privacySettingManager != null) {
            privacySettingManager.updateBlueSwitch(isFromMinimal);
        }

        if (convinceSettingManager != null) {
            convinceSettingManager.refreshMoreSettingVisibility();
        }
    }

    /**
     * Logged in, this just clears the convenience highlight. Otherwise it reads the
     * "show_double_click_highlight" extra and returns if it is false. If it is true, it turns the
     * no-login highlight off and resets the flag, but the flag stays true when that manager is
     * absent.
     */
    public void refreshDoubleClickHighlight() {
        if (convinceSettingManager != null) {
            convinceSettingManager.setHighlightBackground(false, true, 0L);
        } else {
            showDoubleClickHighlight = new SafeIntent(getIntent())
                    .getBooleanExtra("show_double_click_highlight", false);
            if (!showDoubleClickHighlight) {
                return;
            }
            if (noLoginConvinceSettingManager != null) {
                noLoginConvinceSettingManager.setHighlightEnabled(false);
                showDoubleClickHighlight = false;
            }
        }
    }

    /**
     * Passes this activity as the SupportHuaweiPayCallback, so the answer arrives in
     * onQueryResult.
     */
    public final void initHwPayView() {
        LogC.infoWithFlag(TAG, " setHwpayView", false);
        NFCOpenApiImpl.checkHuaweiPaySupport(this, this);
    }
}
