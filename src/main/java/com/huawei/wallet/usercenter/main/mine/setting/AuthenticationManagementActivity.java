/*
 * Drives a settings screen with three switches that decide whether access cards, car keys and
 * one-card passes need user authentication, plus a gesture-password section owned by
 * GesturePasswordManager. onCreate inflates the layout and initView restores each switch from
 * UserCenterPreferences. onResume fetches the server copy and reruns refreshSwitches, which shows
 * the switch card only for an account with a pay password, fingerprint pay or face pay. Results
 * from background work and callbacks (region check, pay support, pass status, payable cards,
 * server config) reach the UI as messages through LocalHandler, whose handleMessageWhat shows or
 * hides rows. A tap records the pending type in authSwitchValue and may ask for confirmation in a
 * dialog; the actual flip is applied by applyCheckChangeState, which onPayPassVerified calls.
 */
package com.huawei.wallet.usercenter.main.mine.setting;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Switch;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.accesscard.logic.task.ActivatedOrDeactivateDefaultCardRunnable;
import com.huawei.wallet.accesscard.ui.BaseThreeAuthTypeActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.ICheckSerCountryCallBack;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.usercenter.main.mine.setting.manager.GesturePasswordManager;
import com.huawei.wallet.usercenter.setting.convincesetting.ConvincesettingUtil;
import com.huawei.wallet.usercenter.setting.view.PreferenceView;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ConcurrentModificationException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AuthenticationManagementActivity extends BaseThreeAuthTypeActivity implements
        View.OnClickListener, QueryPayableCardCallback {
    public static final String TAG = "AuthenticationManagementActivity";

    /**
     * Message codes handled by handleMessageWhat; SHOW and HIDE cast msg.obj to View, so a sender
     * must put the target row there.
     */
    public static final int MSG_SHOW_VIEW = 100;

    public static final int MSG_HIDE_VIEW = 101;

    /**
     * Posted by showHideCarSwitch after it has stored carEntranceFlag on a pool thread; the
     * handler then reads that flag to decide the car row's visibility.
     */
    public static final int MSG_CAR_ENTRANCE_FLAG = 103;

    /**
     * Posted from several paths (payable card scan, campus pass status, missing pay support); only
     * handleVisibilityMessage acts on it, and repeated posts just reapply the same visibility.
     */
    public static final int MSG_ONE_CARD_ENTRANCE = 104;

    // 待认证的开关类型，0 表示无
    public static final int AUTH_TYPE_ACCESS_CARD = 1;
    public static final int AUTH_TYPE_CAR_KEY = 2;
    public static final int AUTH_TYPE_ONE_CARD = 3;

    public HwAdvancedCardView securitySettingLayout;

    // 门禁卡认证
    public PreferenceView accessCardPreference;

    // 车钥匙认证
    public PreferenceView carKeyPreference;

    //一卡通认证
    public PreferenceView oneCardPreference;

    // 手势密码管理器
    public GesturePasswordManager gesturePasswordManager;

    /**
     * Time of the previous onClick, used by the 300 ms double-tap guard; starting at 0 makes the
     * first interval huge, so the first tap is always accepted.
     */
    public long lastClickTime = 0L;

    /**
     * Success code passed to obtainUserConfigFromServer in onResume; its msg.obj is expected to be
     * the user config map.
     */
    public static final int MSG_ACCESS_STATUS_SUCCESS = 28;

    /**
     * Filled only by a successful querySupportBusiness; until then it is null when passed to
     * isAccessCardAllowed.
     */
    public String supportBusiness;

    /**
     * Set by the callback in checkHuaweiPaySupport and passed to isAccessCardAllowed; false until
     * that callback runs.
     */
    public boolean isSupportHuaweiPay = false;

    /**
     * Decides, when MSG_ONE_CARD_ENTRANCE arrives, whether the access-card and car-key rows give
     * way to the one-card row; set by initTitle or by the shield-card query result.
     */
    public boolean isShieldCardSupported = false;

    /**
     * Written on a pool thread by showHideCarSwitch and read on the handler thread, hence
     * volatile; it starts at 999, which is not 0, so the car row stays hidden unless the pass
     * query produces 0.
     */
    public volatile int carEntranceFlag = 999;

    /**
     * Failure code paired with MSG_ACCESS_STATUS_SUCCESS; handleMessageWhat has no case for it, so
     * a failed server fetch changes nothing on screen.
     */
    public static final int MSG_CHECK_AUTH_FAILED = 29;

    /**
     * Looked up lazily by adjustRootViewForOrientation and reused on later configuration changes.
     */
    public ViewGroup rootView;
    public static final int MSG_OVERSEAS_JUDGED = 1006;
    /**
     * Pending switch type, one of the AUTH_TYPE constants or 0 for none; set when a switch is
     * tapped, read and then reset to 0 by applyCheckChangeState.
     */
    public int authSwitchValue;
    /**
     * Result of judgeShowOverseas; it stays false until that check succeeds, so earlier
     * refreshSwitches calls keep the car-key and one-card rows hidden and disabled.
     */
    public boolean isChineseRegion = false;
    /**
     * No-argument Handler built during field initialization, so it binds to the Looper of the
     * thread creating the activity; results posted here from pool threads run on that thread.
     */
    public LocalHandler messageHandler = new LocalHandler(this);
    /**
     * Read from the intent in initMinimalLayout and forwarded to the gesture password manager.
     */
    public boolean isFromMinimalActivity = false;
    /**
     * Routes switch taps by view id; only the car branch sets authSwitchValue here, because
     * onCarSwitchChanged, unlike the other two handlers, does not set it itself.
     */
    public PreferenceView.PreferenceSwitchClickListener switchClickListener =
            new PreferenceView.PreferenceSwitchClickListener() {
                @Override
                public void onClick(int id) {
                    if (id == R.id.security_setting_finger_print_for_accesscard_layout) {
                        onAccessCardSwitchChanged();
                    } else if (id == R.id.security_setting_for_car_layout) {
                        AuthenticationManagementActivity.this.authSwitchValue = AUTH_TYPE_CAR_KEY;
                        onCarSwitchChanged();
                    } else if (id == R.id.security_setting_for_one_card_layout) {
                        onOneCardSwitchChanged();
                    }
                }
            };

    /**
     * Reads the isFromMinimalActivity intent extra and, only when it is true, applies 12 dp
     * horizontal padding and -4 dp margins and gives the three rows the blue switch style. It
     * dereferences the preference fields and gesturePasswordManager, so it must run after initView
     * has looked up the rows and after onCreate has built the manager.
     */
    private void initMinimalLayout() {
        this.isFromMinimalActivity = new SafeIntent(getIntent()).getBooleanExtra("isFromMinimalActivity", false);
        if (!this.isFromMinimalActivity) {
            return;
        }
        int radius = UiUtil.dpToPx(this, 12.0F);
        ViewUtil.setHorizontalPadding(this.securitySettingLayout, radius, radius);
        int size = UiUtil.dpToPx(this, -4.0F);
        ViewUtil.setMargins(findViewById(
                R.id.ll_auth_security_layout), 0, 0, size, 0);
        View gesturePasswordLayout = findViewById(R.id.gestrue_password_layout);
        // Gesture rows are adjusted only when their container is visible at this point.
        if (ViewUtil.isVisible(gesturePasswordLayout)) {
            ViewUtil.setMargins(gesturePasswordLayout, radius, 0, radius, 0);
            ViewUtil.setHorizontalPadding(findViewById(R.id.gestrue_password_tv), radius, radius);
            ViewUtil.setHorizontalPadding(findViewById(R.id.gestrue_password_tip_tv), radius, radius);
            ViewUtil.setMargins(findViewById(R.id.gestruePassword_enable_layout), 0, 0, size, 0);
            ViewUtil.setMargins(findViewById(R.id.gestruePassword_path_layout), 0, 0, size, 0);
        }
        PreferenceView.setBlueSwitch(this, this.accessCardPreference);
        PreferenceView.setBlueSwitch(this, this.carKeyPreference);
        PreferenceView.setBlueSwitch(this, this.oneCardPreference);
        this.gesturePasswordManager.setFromMinimalActivity(this.isFromMinimalActivity);
    }

    /**
     * Chooses the title and the starting isShieldCardSupported: the first two branches decide
     * synchronously and set it false, while the third leaves it unchanged until the shield-card
     * query answers through settingTitle.
     */
    private void initTitle() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            setTitle(R.string.gestrue_password);
            findViewById(R.id.gestrue_password_tv).setVisibility(View.GONE);
            this.isShieldCardSupported = false;
        } else if (CommonUtil.isDeviceUnsupported()) {
            setTitle(R.string.hw_setting_authentication_management_global);
            this.isShieldCardSupported = false;
        } else {
            // settingTitle posts the view work with runOnUiThread, so this callback may arrive on
            // any thread.
            ShieldCardManager.getInstance(BaseCommonContext.getContext()).queryShieldCardAsync(isSupport ->
                    AuthenticationManagementActivity.this.settingTitle(isSupport));
        }
    }

    /**
     * Looks up the pay password state for the user id in initParams; refreshSwitches accepts it as
     * one of its three pay methods.
     */
    private boolean hasSetPayPassword() {
        return WalletInfoManager.getInstance().isPayPassSet(this.initParams.getUserId());
    }

    /**
     * Looks up the three switch rows, restores each switch from its UserCenterPreferences key
     * (false when unset), and leaves all three disabled, with car key and one card also hidden,
     * until refreshSwitches and the handler messages enable or reveal them. It also starts the
     * asynchronous region check, whose answer later reruns refreshSwitches.
     */
    private void initView() {
        initTitle();
        this.securitySettingLayout = (HwAdvancedCardView) findViewById(
                R.id.security_setting_layout);
        this.accessCardPreference = (PreferenceView) findViewById(
                R.id.security_setting_finger_print_for_accesscard_layout);
        this.carKeyPreference = (PreferenceView) findViewById(R.id.security_setting_for_car_layout);
        this.oneCardPreference = (PreferenceView) findViewById(
                R.id.security_setting_for_one_card_layout);
        initMinimalLayout();
        this.accessCardPreference.setPreferenceSwitchClickListener(this.switchClickListener,
                R.id.security_setting_finger_print_for_accesscard_layout);
        // Stays disabled until refreshSwitches finds an account with a pay method.
        this.accessCardPreference.setEnabled(false);
        boolean isShow = UserCenterPreferences.getInstance(this).getBoolean(
                "finger_print_verify_access_card_enable", false);
        this.accessCardPreference.setSwitch(isShow);
        this.carKeyPreference.setEnabled(false);
        this.carKeyPreference.setVisibility(View.GONE);
        this.carKeyPreference.setPreferenceSwitchClickListener(this.switchClickListener,
                R.id.security_setting_for_car_layout);
        boolean isKeyCarSwitch = UserCenterPreferences.getInstance(this).getBoolean(
                "print_finger_verify_car_enable", false);
        this.carKeyPreference.setSwitch(isKeyCarSwitch);
        this.carKeyPreference.setDividerLineVisible(false);
        this.oneCardPreference.setDividerLineVisible(false);
        this.oneCardPreference.setEnabled(false);
        this.oneCardPreference.setVisibility(View.GONE);
        this.oneCardPreference.setPreferenceSwitchClickListener(this.switchClickListener,
                R.id.security_setting_for_one_card_layout);
        boolean iskeyOneCardSwitch = UserCenterPreferences.getInstance(this).getBoolean(
                "print_finger_verify_one_card_enable", false);
        this.oneCardPreference.setSwitch(iskeyOneCardSwitch);
        adjustRootViewForOrientation();
        judgeShowOverseas();
        hideGesturePasswordLayoutIfNeeded();
        // Screen readers announce each row as a checkable switch.
        ViewCompat.setAccessibilityDelegate(this.accessCardPreference,
                new PaymentSettingAccessibility());
        ViewCompat.setAccessibilityDelegate(this.carKeyPreference,
                new PaymentSettingAccessibility());
        ViewCompat.setAccessibilityDelegate(this.oneCardPreference,
                new PaymentSettingAccessibility());
        // Whole-row clicks reach onClick only when a screen reader is on at creation; the switch
        // listener set above stays in place either way.
        if (TalkBackUtils.isScreenReaderEnabled(this)) {
            this.accessCardPreference.setOnClickListener(this);
            this.carKeyPreference.setOnClickListener(this);
            this.oneCardPreference.setOnClickListener(this);
        }
    }

    /**
     * Hides the gesture password section unless AccountComonUtil.isChina2() holds.
     */
    public void hideGesturePasswordLayoutIfNeeded() {
        if (!AccountComonUtil.isChina2()) {
            findViewById(R.id.gestrue_password_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Without shield-card support it uses the gesture-password title and hides that section's
     * heading; with support it uses the global authentication title. The flag it sets later
     * controls how MSG_ONE_CARD_ENTRANCE reshapes the row list.
     */
    public final void setTitleByShieldCard(final boolean isSupport) {
        if (!isSupport) {
            setTitle(R.string.gestrue_password);
            findViewById(R.id.gestrue_password_tv).setVisibility(View.GONE);
            this.isShieldCardSupported = false;
        } else {
            setTitle(R.string.hw_setting_authentication_management_global);
            this.isShieldCardSupported = true;
        }
    }

    public final void settingTitle(final boolean isSupport) {
        LogC.info(TAG, "settingTitle shieldCard isSupport = " + isSupport);
        runOnUiThread(() -> AuthenticationManagementActivity.this.setTitleByShieldCard(isSupport));
    }

    /**
     * Runs the inherited updateAllFingers, then sends a heartbeat event carrying the switch state
     * as it is now, before any flip, since the switch changes only in applyCheckChangeState.
     */
    public final void reportAccessCardAuth() {
        updateAllFingers();
        WalletMineHiAnalyticsUtil.reportMineHeartEvent(
                this, getClass().getName(),
                3, "click user accessCard need authentication", 0,
                "Wallet SecuritySettings, click user accessCard need authentication, switch status " + this.accessCardPreference.isChecked(),
                "wallet_mine_security_setting");
    }

    /**
     * Sends the car-key state twice, as a VOC operation event under carKeyStatus and as a mine
     * heartbeat event; callers pass the state from before the flip.
     */
    public final void reportCarKeyAuth(boolean carSwitch) {
        LinkedHashMap<String, String> carActive = new LinkedHashMap<>();
        carActive.put("carKeyStatusSwitch",
                "click user carKey need authentication, switch status " + carSwitch);
        WalletHiAnalytics.reportOperationEventForVoc(0, "carKeyStatus", carActive);
        WalletMineHiAnalyticsUtil.reportMineHeartEvent(
                this, getClass().getName(),
                7, "click user carKey need authentication", 0,
                "Wallet SecuritySettings, click carKey car need authentication, switch status " + carSwitch,
                "wallet_mine_security_setting");
    }

    /**
     * Same pair of reports as reportCarKeyAuth, under oneCardStatus and with the one-card wording.
     */
    public final void reportOneCardAuth(boolean oneCardSwitch) {
        LinkedHashMap<String, String> oneCardActive = new LinkedHashMap<>();
        oneCardActive.put("oneCardStatusSwitch",
                "click user oneCard need authentication, switch status " + oneCardSwitch);
        WalletHiAnalytics.reportOperationEventForVoc(0, "oneCardStatus", oneCardActive);
        WalletMineHiAnalyticsUtil.reportMineHeartEvent(
                this, getClass().getName(),
                6, "click user oneCard need authentication", 0,
                "Wallet SecuritySettings, click user oneCard need authentication, switch status " + oneCardSwitch,
                "wallet_mine_security_setting");
    }

    /**
     * Marks the access card as pending. When the switch is off, so the tap would turn
     * authentication on, and the cloud intelligent-switch setting is on, the user must confirm the
     * warning dialog before the report runs; in every other case it runs at once. Example: switch
     * off and cloud on shows the dialog; switch on skips it regardless of the cloud setting.
     */
    public final void onAccessCardSwitchChanged() {
        this.authSwitchValue = AUTH_TYPE_ACCESS_CARD;
        if (!this.accessCardPreference.isChecked()
                && IntelligentSwitchCardUtil.isCloudSwitchOn(this.mContext)) {
            showAffectIntelligentCard(new AccessCardAcceptDialogInterface());
        } else {
            reportAccessCardAuth();
        }
    }

    /**
     * Positive button of the access-card warning; it runs the report that
     * onAccessCardSwitchChanged held back.
     */
    public class AccessCardAcceptDialogInterface implements DialogInterface.OnClickListener {
        private AccessCardAcceptDialogInterface() {

        }

        /**
         * this method call by android fw
         * @param dialog dialog
         * @param which position
         */
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            reportAccessCardAuth();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * 拦截back键，返回时关闭手势密码
     */
    @Override
    public void onBackPressed() {
        // Gesture event dispatch is paused before the base class closes the activity.
        this.gesturePasswordManager.pauseDispatchGuestureEvent();
        super.onBackPressed();
    }

    @Override
    public void onCheckPasswordError() {
        LogC.info(TAG, "onCheckPasswordError");

        super.onCheckPasswordError();
        // The manager's checked flag is reset to false on failure, just as onCheckPasswordSuccess
        // resets it.
        this.gesturePasswordManager.setHuaweiIdChecked(false);
    }

    @Override
    public void onCheckPasswordSuccess() {
        LogC.info(TAG, " onCheckPasswordSuccess ");

        super.onCheckPasswordSuccess();
        // The manager is told about the successful check before its checked flag is reset.
        this.gesturePasswordManager.onPasswordChecked();
        this.gesturePasswordManager.setHuaweiIdChecked(false);
    }

    /**
     * Shows the access card's divider only when another row follows it, meaning the car-key or
     * one-card row is visible; called on MSG_SHOW_VIEW.
     */
    public final void updateAccessCardVisibility() {
        if (this.carKeyPreference.getVisibility() == View.VISIBLE
                || this.oneCardPreference.getVisibility() == View.VISIBLE) {
            this.accessCardPreference.setDividerLineVisible(true);
        } else {
            this.accessCardPreference.setDividerLineVisible(false);
        }
    }

    /**
     * Within this class, the only caller of applyCheckChangeState.
     */
    @Override
    public void onPayPassVerified() {
        applyCheckChangeState();
    }

    /**
     * 翻转当前待处理开关的状态
     */
    public final void applyCheckChangeState() {
        // Each branch passes the negation of the current state, so a checked switch becomes false
        // and an unchecked one true. Only the access-card branch passes isAccessCard true; the
        // other two rely on setStateAccessCardSwitch still seeing authSwitchValue set.
        if (this.authSwitchValue == AUTH_TYPE_ACCESS_CARD) {
            if (this.accessCardPreference.isChecked()) {
                setStateAccessCardSwitch(false, true);
            } else {
                setStateAccessCardSwitch(true, true);
            }
        } else if (this.authSwitchValue == AUTH_TYPE_CAR_KEY) {
            if (this.carKeyPreference.isChecked()) {
                setStateAccessCardSwitch(false, false);
            } else {
                setStateAccessCardSwitch(true, false);
            }
        } else if (this.authSwitchValue == AUTH_TYPE_ONE_CARD) {
            if (this.oneCardPreference.isChecked()) {
                setStateAccessCardSwitch(false, false);
            } else {
                setStateAccessCardSwitch(true, false);
            }
        } else {
            LogC.i(TAG, "accessCheckChangeState error authSwitchValue " + this.authSwitchValue, false);
        }
        // Reset only after setStateAccessCardSwitch has read it; clearing it earlier would send
        // the car and one-card cases there into the error log.
        this.authSwitchValue = 0;
    }

    /**
     * Persists and shows the new state: the access card through setSwitchCloudStatus, car key and
     * one card through saveAuthSwitchWithPreference with the same preference keys refreshSwitches
     * reads. The car and one-card cases are chosen by authSwitchValue, not by the parameters.
     * Every call, including the unknown-type case, then refreshes the RF configuration and queues
     * ActivatedOrDeactivateDefaultCardRunnable on the thread pool.
     */
    public final void setStateAccessCardSwitch(boolean isNeedAuth, boolean isAccessCard) {
        if (isAccessCard) {
            WalletCommonCheckAuthManager.getInstance(this.mContext)
                    .setSwitchCloudStatus(true, "isNeedAccessCardAuth", isNeedAuth);
            this.accessCardPreference.setSwitch(isNeedAuth);
        } else if (this.authSwitchValue == AUTH_TYPE_CAR_KEY) {
            WalletCommonCheckAuthManager.getInstance(this.mContext).saveAuthSwitchWithPreference(true,
                    "isNeedCarKeyAuth", isNeedAuth, "print_finger_verify_car_enable");
            this.carKeyPreference.setSwitch(isNeedAuth);
        } else if (this.authSwitchValue == AUTH_TYPE_ONE_CARD) {
            WalletCommonCheckAuthManager.getInstance(this.mContext).saveAuthSwitchWithPreference(true,
                    "isNeedOneCardKeyAuth", isNeedAuth, "print_finger_verify_one_card_enable");
            this.oneCardPreference.setSwitch(isNeedAuth);
        } else {
            LogC.i(TAG, "setStateAccessCardSwith error authSwitchValue " + this.authSwitchValue, false);
        }
        RFConfChangeManager.getInstance(this.mContext).refreshRfConfig();
        ThreadPoolFactory.executeByType(10010, TAG, "setStateAccessCardSwith",
                new ActivatedOrDeactivateDefaultCardRunnable(this.mContext));
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Taps less than 300 ms apart are dropped. Math.abs turns a backwards clock jump into a
        // positive interval. lastClickTime is updated even for dropped taps, so taps at 1000, 1200
        // and 1400 ms give intervals of 200 and 200, and both later taps are dropped.
        long nowTime = System.currentTimeMillis();
        long interval = Math.abs(nowTime - this.lastClickTime);
        this.lastClickTime = nowTime;

        if (300 > interval) {
            LogC.i(TAG, "mine security activity onclick last= " + interval, false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        int viewId = view.getId();
        if (viewId == R.id.security_setting_finger_print_for_accesscard_layout) {
            onAccessCardSwitchChanged();
        } else if (viewId == R.id.security_setting_for_car_layout) {
            this.authSwitchValue = AUTH_TYPE_CAR_KEY;
            onCarSwitchChanged();
        } else if (viewId == R.id.security_setting_for_one_card_layout) {
            onOneCardSwitchChanged();
        }

        // Analytics instrumentation is reported on both the dropped and the handled path.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.info(TAG, " onConfigurationChanged ");
        // Gesture views are reloaded for the new configuration before the tablet layout is
        // reapplied.
        super.onConfigurationChanged(newConfig);
        this.gesturePasswordManager.reloadViews(newConfig);
        adjustRootViewForOrientation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The GesturePasswordManager must exist before initView, because initMinimalLayout calls
        // into it; it gets the inflated view and the base class's initParams.
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_authentication_management,
                null);
        setContentView(view);
        this.gesturePasswordManager = new GesturePasswordManager(this, view, this.initParams);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears this activity's reference to the switch listener after the base teardown.
        this.switchClickListener = null;
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Resumes gesture dispatch first; onBackPressed then pauses it again before closing.
        this.gesturePasswordManager.resumeDispatchGuestureEvent();
        onBackPressed();
    }

    /**
     * 点击返回键请求手势密码关闭的请求，完成后关闭当前界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is handled here: it pauses gesture dispatch, finishes
        // directly and returns true. Any other key or action goes to the base class.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        this.gesturePasswordManager.pauseDispatchGuestureEvent();
        finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Wallet info is queried only when account info exists. The server config request answers
        // later through messageHandler with the success or failure code, while refreshSwitches
        // runs at once from local preferences without waiting for it.
        if (null != PayAccountManager.queryAccountInfo(this.initParams.getUserId())) {
            queryWalletInfo(this.initParams.getUserId(), 16384);
        }
        WalletCommonCheckAuthManager.getInstance(this).obtainUserConfigFromServer(this.messageHandler,
                MSG_ACCESS_STATUS_SUCCESS, MSG_CHECK_AUTH_FAILED);
        refreshSwitches();
        this.gesturePasswordManager.updateViews();
    }

    /**
     * Turning car-key authentication on, with the switch currently off, always needs the car
     * warning dialog; turning it off updates fingers and reports immediately. The caller must set
     * authSwitchValue before this.
     */
    public final void onCarSwitchChanged() {
        if (!this.carKeyPreference.isChecked()) {
            showCarAffectIntelligentCard();
        } else {
            updateAllFingers();
            reportCarKeyAuth(this.carKeyPreference.isChecked());
        }
    }

    /**
     * Positive button of the car warning; it runs the deferred update and report with the switch
     * state, still unflipped, at confirmation time.
     */
    public class CarAcceptDialogInterface implements DialogInterface.OnClickListener {
        private CarAcceptDialogInterface() {

        }

        /**
         * this method call by android fw
         * @param dialog dialog
         * @param which position
         */
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            updateAllFingers();
            reportCarKeyAuth(AuthenticationManagementActivity.this.carKeyPreference.isChecked());
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Shared negative button for all three warnings. It only dismisses, so authSwitchValue keeps
     * the chosen type until the next tap overwrites it or applyCheckChangeState resets it.
     */
    public static class CancleDialogInterface implements DialogInterface.OnClickListener {
        private CancleDialogInterface() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Unlike the access-card path, this warning does not depend on the cloud intelligent-switch
     * setting: every off-to-on tap shows it.
     */
    public final void onOneCardSwitchChanged() {
        this.authSwitchValue = AUTH_TYPE_ONE_CARD;
        if (!this.oneCardPreference.isChecked()) {
            // show dialog one card affecting intelligent card
            showAffectIntelligentCard(new AcceptDialogInterface());
        } else {
            updateAllFingers();
            reportOneCardAuth(this.oneCardPreference.isChecked());
        }
    }

    /**
     * Positive button of the one-card warning; it runs the deferred update and report.
     */
    public class AcceptDialogInterface implements DialogInterface.OnClickListener {
        private AcceptDialogInterface() {

        }

        /**
         * this method call by android fw
         * @param dialog dialog
         * @param which position
         */
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            updateAllFingers();
            reportOneCardAuth(AuthenticationManagementActivity.this.oneCardPreference.isChecked());
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * show the dialog to remind opening in-app authentication affects intelligentCard
     * function.
     */
    private void showAffectIntelligentCard(DialogInterface.OnClickListener listener) {
        LogC.i(TAG, "showAffectIntelligentCard", false);
        HwDialogInterface hdi = WidgetBuilder.createDialog(this);
        // Not cancelable, so back or outside taps cannot dismiss it; only the two buttons close
        // it.
        hdi.setCancelable(false);
        int msgID;
        // The message depends on device support: unsupported devices get
        // campuscard_security_switch_effect, all others the nopay variant.
        if (CommonUtil.isDeviceUnsupported()) {
            msgID = R.string.campuscard_security_switch_effect;
        } else {
            msgID = R.string.nopay_campuscard_security_switch_effect;
        }
        hdi.setMessage(msgID);
        hdi.setNegativeButton(R.string.hwpay_dialog_no,
                new CancleDialogInterface());
        hdi.setPositiveButton(R.string.huaweipay_sure, listener);
        hdi.show();
    }

    /**
     * show the dialog to remind opening in-app authentication affects intelligentCar
     * function.
     */
    public final void showCarAffectIntelligentCard() {
        LogC.i(TAG, "showCarAffectIntelligentCard", false);
        HwDialogInterface hdi = WidgetBuilder.createDialog(this);
        // Not cancelable either, with the same negative button as the other warning.
        hdi.setCancelable(false);
        hdi.setMessage(R.string.carkey_security_switch_effect_new);
        hdi.setNegativeButton(R.string.hwpay_dialog_no,
                new CancleDialogInterface());
        hdi.setPositiveButton(R.string.huaweipay_sure,
                new CarAcceptDialogInterface());
        hdi.show();
    }

    /**
     * Runs on the handler's thread; a null message is ignored. After the switch, every message
     * also passes through handleVisibilityMessage, which acts only on MSG_ONE_CARD_ENTRANCE, and a
     * failure code matches no case.
     */
    public final void handleMessageWhat(Message msg) {
        if (null == msg) {
            return;
        }

        switch (msg.what) {
            case MSG_SHOW_VIEW:
                ((View) msg.obj).setVisibility(View.VISIBLE);
                // SHOW also refreshes the access-card divider; HIDE does not.
                updateAccessCardVisibility();
                updateSecuritySettingLayoutVisibility();
                break;
            case MSG_HIDE_VIEW:
                ((View) msg.obj).setVisibility(View.GONE);
                updateSecuritySettingLayoutVisibility();
                break;
            case MSG_ACCESS_STATUS_SUCCESS:
                // The cast is unchecked: an obj that is not a Map fails here with
                // ClassCastException, and that or any other exception from
                // applyAccessAndKeyCarAuth is caught and only logged.
                try {
                    Map<String, Object> userMap = (Map<String, Object>) msg.obj;
                    applyAccessAndKeyCarAuth(userMap);
                } catch (RuntimeException error) {
                    LogC.i(TAG, "get_access_status_success runtime exception ", false);
                } catch (Exception error) {
                    LogC.i(TAG, "get_access_status_success exception ", false);
                }
                break;
            case MSG_CAR_ENTRANCE_FLAG:
                // The car row is shown only when showHideCarSwitch stored 0 and the account is not
                // a child account; the starting 999 or any other value hides it.
                if (carEntranceFlag == 0) {
                    if (AccountComonUtil.isChildAccount()) {
                        this.carKeyPreference.setVisibility(View.GONE);
                        this.carKeyPreference.setDividerLineVisible(false);
                    } else {
                        this.carKeyPreference.setVisibility(View.VISIBLE);
                        this.carKeyPreference.setDividerLineVisible(true);
                    }
                } else {
                    this.carKeyPreference.setVisibility(View.GONE);
                    this.carKeyPreference.setDividerLineVisible(false);
                }
                break;
            case MSG_OVERSEAS_JUDGED:
                // The region result has just arrived, so switches are recomputed with the new
                // isChineseRegion.
                refreshSwitches();
                break;
            default:
                break;
        }
        handleVisibilityMessage(msg);
    }

    // 跟根据校验结果更改安全设置页开关
    public final void applyAccessAndKeyCarAuth(Map<String, Object> userMap) {
        LogC.i(TAG, "setAccessAndKeyCarAuth begin ", false);
        if (null == userMap) {
            LogC.e(TAG, " setAccessAndKeyCarAuth userMap is null");
            return;
        }

        // Each of the three keys is applied only when present with a Boolean value; a missing key
        // or another type leaves that switch as it is. Only the views change here, not the stored
        // preferences. Example: isNeedCarKeyAuth true and isNeedAccessCardAuth as the text "true"
        // turns only the car switch on, yet foundFlag becomes true.
        boolean foundFlag = false;
        // 门禁卡
        if (userMap.containsKey("isNeedAccessCardAuth")) {
            Object msgAuth = userMap.get("isNeedAccessCardAuth");
            if (msgAuth instanceof Boolean) {
                LogC.i(TAG, "get_first_fingerprint_settings_success isNeedAuth： "
                                + msgAuth,
                        false);
                this.accessCardPreference.setSwitch((Boolean) msgAuth);
                foundFlag = true;
            }
        }

        // 车钥匙
        if (userMap.containsKey("isNeedCarKeyAuth")) {
            Object isKeyCarNeedAuth = userMap.get("isNeedCarKeyAuth");
            if (isKeyCarNeedAuth instanceof Boolean) {
                LogC.i(TAG,
                        "get_first_fingerprint_settings_success isKeyCarNeedAuth： "
                                + isKeyCarNeedAuth,
                        false);
                this.carKeyPreference.setSwitch((Boolean) isKeyCarNeedAuth);
                foundFlag = true;
            }
        }

        // 一卡通
        if (userMap.containsKey("isNeedOneCardKeyAuth")) {
            Object isKeyOneCardNeedAuth = userMap.get("isNeedOneCardKeyAuth");
            if (isKeyOneCardNeedAuth instanceof Boolean) {
                LogC.info(TAG,
                        "get_first_fingerprint_settings_success isKeyOneCardNeedAuth： "
                                + isKeyOneCardNeedAuth);
                this.oneCardPreference.setSwitch((Boolean) isKeyOneCardNeedAuth);
                foundFlag = true;
            }
        }
        // When no Boolean value was found, the default-card update is skipped entirely.
        if (!foundFlag) {
            return;
        }

        // Queued on the pool so the card state update runs off the handler thread.
        ThreadPoolFactory.executeByType(10010,
                TAG,
                "updateDefaultCardActiveStateAndPrm",
                () -> WalletCommonCheckAuthManager.updateDefaultCardActiveState());
    }

    @Override
    public void queryPayableCardCallback(List<CardListItem> listItems) {
        LogC.errorWithFlag(TAG, "AuthenticationManagementActivity queryPayableCardCallback listItems.size : "
                + (listItems == null ? "listItem == null" : listItems.size()), false);
        try {
            checkCardList(listItems);
        } catch (ConcurrentModificationException error) {
            LogC.error(TAG, "ConcurrentModificationException", false);
        }
    }

    /**
     * Posts MSG_ONE_CARD_ENTRANCE once per card in group 6 whose issuer is card_allpowerful or a
     * campus pass; two matching cards post it twice. A null or empty list returns early.
     */
    public final void checkCardList(List<CardListItem> listItems) {
        if (ListUtils.isEmpty(listItems)) {
            LogC.e(TAG, " checkCardList listItems is null");
            return;
        }
        for (CardListItem item : listItems) {
            if (item.getCardGroup() == 6
                    && ("card_allpowerful".equals(item.getIssuerId())
                    || CampusPassTypeUtil.isCampusPass(item.getIssuerId()))) {
                this.messageHandler.sendEmptyMessage(MSG_ONE_CARD_ENTRANCE);
            }
        }
    }

    @Override
    public void queryPayableError(int status) {
        // A failure only logs; the one-card row keeps whatever visibility other paths gave it.
        LogC.error(TAG, "queryPayableError", false);
    }

    /**
     * On success it stores the business data and, when isAccessCardAllowed now agrees, queries the
     * access-card switch with messageHandler and the access-card row. A failure only logs and
     * leaves supportBusiness unchanged.
     */
    public final void querySupportBusiness() {
        SupportBusinessManager.getInstance(this.mContext).getSupportBusinessData(
                new IOverSeasCallBack() {
                    @Override
                    public void failed(String msgCode) {
                        LogC.i(TAG, "getSupportBusiness failed, errCode=" + msgCode, false);
                    }

                    @Override
                    public void success(String supportBusiness) {
                        LogC.i(TAG, "getSupportBusiness success", false);
                        AuthenticationManagementActivity.this.supportBusiness = supportBusiness;
                        if (WalletCardViewQueryManager.isAccessCardAllowed(
                                AuthenticationManagementActivity.this.mContext,
                                AuthenticationManagementActivity.this.supportBusiness,
                                AuthenticationManagementActivity.this.isSupportHuaweiPay, "")) {
                            ConvincesettingUtil.queryAccessCardSwitch(
                                    AuthenticationManagementActivity.this,
                                    AuthenticationManagementActivity.this.messageHandler,
                                    AuthenticationManagementActivity.this.accessCardPreference);
                        }
                    }
                });
    }

    /**
     * Reloads all three switches from preferences, then decides which rows are usable and starts
     * the asynchronous queries that reveal rows. Called from onResume and again on
     * MSG_OVERSEAS_JUDGED.
     */
    public final void refreshSwitches() {
        boolean isPayPwdExist = hasSetPayPassword();
        boolean isFpPay = FingerInfoController.canPayByFingerPrint(this.initParams.getUserId());
        boolean isFacePay = WalletInfoManager.canPayByFace(this.initParams.getUserId());
        boolean isAccessCardEnabled = UserCenterPreferences.getInstance(this).getBoolean(
                "finger_print_verify_access_card_enable", false);
        boolean isCarKeyCardEnabled = UserCenterPreferences.getInstance(this).getBoolean(
                "print_finger_verify_car_enable", false);
        boolean isOneCardEnabled = UserCenterPreferences.getInstance(this).getBoolean(
                "print_finger_verify_one_card_enable", false);
        this.accessCardPreference.setSwitch(isAccessCardEnabled);
        this.carKeyPreference.setSwitch(isCarKeyCardEnabled);
        this.oneCardPreference.setSwitch(isOneCardEnabled);

        // Outside the Chinese region, or before judgeShowOverseas succeeds, car key and one card
        // are hidden; nothing in this method shows them again, that is left to the
        // MSG_CAR_ENTRANCE_FLAG and MSG_ONE_CARD_ENTRANCE handlers.
        if (!this.isChineseRegion) {
            this.carKeyPreference.setVisibility(View.GONE);
            this.carKeyPreference.setDividerLineVisible(false);
            this.oneCardPreference.setVisibility(View.GONE);
        }

        // The whole card is hidden when account info is missing or none of pay password,
        // fingerprint pay and face pay is available. Example: account present, no password,
        // fingerprint available, so it continues; no account hides it whatever the three flags
        // are.
        if (null == PayAccountManager.queryAccountInfo(this.initParams.getUserId())
                || !(isPayPwdExist || isFpPay || isFacePay)) {
            this.securitySettingLayout.setVisibility(View.GONE);
            return;
        }

        // 生物认证入口
        this.accessCardPreference.setEnabled(true);
        if (this.isChineseRegion) {
            this.carKeyPreference.setEnabled(true);
            this.oneCardPreference.setEnabled(true);
        }
        // These queries answer asynchronously through callbacks and messageHandler; support
        // business is fetched only when logged in and isChina2() is false.
        checkHuaweiPaySupport();
        LogicApiFactory.createCardInfoManagerApi(this).queryPayableCards(this);
        if (AccountManager.getInstance().isAccountLogin(this.mContext)
                && !AccountComonUtil.isChina2()) {
            querySupportBusiness();
        }
    }

    public final void checkHuaweiPaySupport() {
        // The answer decides the isSupportHuaweiPay flag, which rows are queried and whether the
        // whole card is hidden; the UI change at the end is posted to the UI thread.
        NFCOpenApiImpl.checkHuaweiPaySupport(this.mContext, new SupportHuaweiPayCallback() {
            @Override
            public void onQueryResult(boolean supported) {
                if (supported) {
                    AuthenticationManagementActivity.this.isSupportHuaweiPay = true;
                    if (AccountManager.getInstance().isAccountLogin(
                            AuthenticationManagementActivity.this.mContext)) {
                        AuthenticationManagementActivity.this.showHideOneCardSwitch();
                    }
                    // When not logged in, or when isChina2() holds, the access-card switch is
                    // queried and the car pass status checked without the business check.
                    // Otherwise the access-card query depends on isAccessCardAllowed, which only
                    // sees supportBusiness if querySupportBusiness has already succeeded.
                    if (!AccountManager.getInstance().isAccountLogin(
                            AuthenticationManagementActivity.this.mContext)
                            || AccountComonUtil.isChina2()) {
                        ConvincesettingUtil.queryAccessCardSwitch(
                                AuthenticationManagementActivity.this,
                                AuthenticationManagementActivity.this.messageHandler,
                                AuthenticationManagementActivity.this.accessCardPreference);
                        AuthenticationManagementActivity.this.showHideCarSwitch();
                        return;
                    } else if (WalletCardViewQueryManager.isAccessCardAllowed(
                            AuthenticationManagementActivity.this.mContext,
                            AuthenticationManagementActivity.this.supportBusiness,
                            AuthenticationManagementActivity.this.isSupportHuaweiPay, "")) {
                        ConvincesettingUtil.queryAccessCardSwitch(
                                AuthenticationManagementActivity.this,
                                AuthenticationManagementActivity.this.messageHandler,
                                AuthenticationManagementActivity.this.accessCardPreference);
                        return;
                    }
                } else {
                    // Without pay support the one-card row may still be revealed, but only when
                    // logged in with shield cards supported.
                    AuthenticationManagementActivity.this.isSupportHuaweiPay = false;
                    if (AccountManager.getInstance().isAccountLogin(
                            AuthenticationManagementActivity.this.mContext)
                            && AuthenticationManagementActivity.this.isShieldCardSupported) {
                        AuthenticationManagementActivity.this.messageHandler.sendEmptyMessage(
                                MSG_ONE_CARD_ENTRANCE);
                    }
                }
                // Reached when pay support is missing or when access cards are not allowed; the
                // two branches above that return leave the card as it is.
                UIUtil.runOnUiThread(() -> hideSecuritySettingLayout());
            }

            public final void hideSecuritySettingLayout() {
                AuthenticationManagementActivity.this.securitySettingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * On a pool thread, reads the legacy pass status of key_car and key_ccccar and stores 0 in
     * carEntranceFlag if either is 0, otherwise the key_car value; then posts
     * MSG_CAR_ENTRANCE_FLAG so the handler thread applies it. Example: key_car 1 and key_ccccar 0
     * give 0, so the car row shows for non-child accounts.
     */
    public final void showHideCarSwitch() {
        ThreadPoolFactory.executeByType(10010,
                TAG,
                "showHideCarSwitch",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        IPassManagerImpl passMan = new IPassManagerImpl();
                        AuthenticationManagementActivity.this.carEntranceFlag =
                                passMan.getPassStatusLegacy(AuthenticationManagementActivity.this,
                                        "key_car");
                        int carccc = passMan.getPassStatusLegacy(
                                AuthenticationManagementActivity.this, "key_ccccar");
                        if (carEntranceFlag == 0 || carccc == 0) {
                            AuthenticationManagementActivity.this.carEntranceFlag = 0;
                        }
                        LogC.i(TAG,
                                "carEnteranceFlag = " + AuthenticationManagementActivity.this.carEntranceFlag,
                                false);
                        AuthenticationManagementActivity.this.messageHandler.sendEmptyMessage(
                                MSG_CAR_ENTRANCE_FLAG);
                    }
                });
    }

    /**
     * Posts MSG_ONE_CARD_ENTRANCE only when the Campus_Synjones pass status is 0; any other status
     * posts nothing and leaves the row unchanged.
     */
    public final void showHideOneCardSwitch() {
        ThreadPoolFactory.executeByType(10010,
                TAG,
                "showHideOneCardSwitch",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        IPassManagerImpl passMan = new IPassManagerImpl();
                        int campusCardEnteranceFlag =
                                passMan.getPassStatusLegacy(AuthenticationManagementActivity.this, "Campus_Synjones");
                        LogC.i(TAG, "campusCardEnteranceFlag = " + campusCardEnteranceFlag, false);
                        if (campusCardEnteranceFlag == 0) {
                            AuthenticationManagementActivity.this.messageHandler.sendEmptyMessage(
                                    MSG_ONE_CARD_ENTRANCE);
                        }
                    }
                });
    }

    /**
     * Shows the one-card row except for child accounts. With shield cards supported it also hides
     * access card and car key and recomputes the card's visibility, so the card stays only if the
     * one-card row is visible; without shield cards the card's visibility is not recomputed here.
     */
    public final void handleVisibilityMessage(Message msg) {
        if (null == msg) {
            return;
        }

        if (msg.what == MSG_ONE_CARD_ENTRANCE) {
            if (AccountComonUtil.isChildAccount()) {
                this.oneCardPreference.setVisibility(View.GONE);
            } else {
                this.oneCardPreference.setVisibility(View.VISIBLE);
            }
            if (isShieldCardSupported) {
                this.accessCardPreference.setVisibility(View.GONE);
                this.carKeyPreference.setVisibility(View.GONE);
                updateSecuritySettingLayoutVisibility();
            }
        }
    }

    //Adapt for tablet
    public final void adjustRootViewForOrientation() {
        // Runs only when the IsSupportOrientation resource is true; called from initView and on
        // every configuration change.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            if (this.rootView == null) {
                this.rootView = (ViewGroup) findViewById(R.id.authentication_management_rootview);
            }
            UIUtil.adaptLayoutForTablet(this, this.rootView, true);
        }
    }

    /**
     * Makes each row report itself as a checkable Switch with a select action to accessibility
     * services.
     */
    public static class PaymentSettingAccessibility extends AccessibilityDelegateCompat {
        private PaymentSettingAccessibility() {

        }

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(host, event);
            event.setClassName(Switch.class.getName());
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat
                info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setClassName(Switch.class.getName());
            info.setCheckable(true);
            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT);
        }
    }

    // 设置界面静态类
    public static class LocalHandler extends Handler {
        /**
         * Weak reference so queued messages do not keep a finished activity alive; once it is
         * collected, messages are logged and dropped.
         */
        public WeakReference<AuthenticationManagementActivity> activityRef;

        public LocalHandler(AuthenticationManagementActivity act) {
            this.activityRef =
                    new WeakReference<AuthenticationManagementActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AuthenticationManagementActivity activity =
                    this.activityRef.get();

            if (activity == null) {
                LogC.error(TAG, "activity is null", false);
                return;
            }

            // 消息分发
            activity.handleMessageWhat(msg);
        }
    }

    /**
     * The card is visible exactly when at least one of its three rows is visible.
     */
    public final void updateSecuritySettingLayoutVisibility() {
        if (accessCardPreference.getVisibility() == View.VISIBLE ||
                carKeyPreference.getVisibility() == View.VISIBLE ||
                oneCardPreference.getVisibility() == View.VISIBLE) {
            securitySettingLayout.setVisibility(View.VISIBLE);
        } else {
            securitySettingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks OverSeasManager for the service country; on success stores isChineseRegion and posts
     * MSG_OVERSEAS_JUDGED so refreshSwitches reruns on the handler thread. A failure only logs,
     * leaving the region false and the car-key and one-card rows hidden.
     */
    public final void judgeShowOverseas() {
        LogC.i(TAG, "PaymentSettingsActivity judgeShowOverseas.", false);
        ICheckSerCountryCallBack callback = new ICheckSerCountryCallBack() {
            @Override
            public void onCheckFailed(String msgCode) {
                LogC.i(TAG, "PaymentSettingsActivity judgeShowOverseas failed, errCode:" + msgCode, false);
            }

            @Override
            public void onCheckSuccess(boolean isChinaVersion) {
                LogC.i(TAG, "PaymentSettingsActivity judgeShowOverseas success, isChinese="
                        + isChinaVersion, false);
                AuthenticationManagementActivity.this.isChineseRegion = isChinaVersion;
                AuthenticationManagementActivity.this.messageHandler.sendEmptyMessage(MSG_OVERSEAS_JUDGED);
            }
        };
        OverSeasManager.getInstance(this.getApplicationContext()).checkServiceCountry(callback);
    }
}
