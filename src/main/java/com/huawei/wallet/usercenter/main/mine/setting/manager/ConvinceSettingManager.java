/*
 * Drives the convenience block of a settings screen: it finds the item views in contentView,
 * decides which of them show from region, device features and the server's business support
 * answer, renders the default card name and flips the double click power, AI card and swipe sound
 * switches. initViews fills the view fields that many other methods read, so it must run before
 * initPaySettings, refreshSettingsOnResume and any query callback. Answers arrive through
 * onQueryResult, success and messages to settingHandler, whose three routers run in turn. Those
 * callbacks fill isBusinessSupported, supportBusiness and supportBusinessMap, and gate runs
 * refreshCardEvokeWayState once both of its conditions are completed.
 */
package com.huawei.wallet.usercenter.main.mine.setting.manager;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeDoneSoundManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.base.dialog.AddDesktopShortcutManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.paysetting.server.impl.PayAppMsgImpl;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.PrivatePassBackupUploadManager;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.report.AddDesktopBiReportManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.swipe.pull.SwipePullUtil;
import com.huawei.wallet.ui.balance.minimalentrance.MinimalEntranceActivity;
import com.huawei.wallet.ui.balance.minimalentrance.MinimalEntranceReportUtil;
import com.huawei.wallet.ui.setting.IntelligentSwitchCardPlanUtil;
import com.huawei.wallet.ui.setting.SetDefaultCardActivity;
import com.huawei.wallet.usercenter.guide.OpenDCPBGuideActivity;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.usercenter.main.mine.setting.DesktopShortcutActivity;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity;
import com.huawei.wallet.usercenter.main.mine.setting.util.FieldPullSettingUtil;
import com.huawei.wallet.usercenter.setting.convenientcard.ConvenientCardSettingActivity;
import com.huawei.wallet.usercenter.setting.convincesetting.ConvincesettingUtil;
import com.huawei.wallet.usercenter.setting.convincesetting.DoubleClickPowerOverseasSupportQueryManager;
import com.huawei.wallet.usercenter.setting.view.PreferenceTitleView;
import com.huawei.wallet.usercenter.setting.view.PreferenceView;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentCardGuideUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.OverseasConvinceSettingUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.IntelligentCardGuideActivity;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Manages the convenience settings section: default card, card evoke ways, desktop shortcut and related switches
 */
@TargetApi(14)
public class ConvinceSettingManager implements View.OnClickListener, Runnable, SupportHuaweiPayCallback,
        IOverSeasCallBack, PassWdAuthDialogFragment.PassWdAuthListener {

    /**
     * Window for isFastDoubleClick: two clicks less than 500 ms apart make the second one count as
     * a repeat.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 500L;
    public static final String TAG = "ConvinceSettingManager";
    /**
     * Passed to obtainUserConfigFromServer as the reply codes; handleUserConfigMessage is the only
     * router that acts on them.
     */
    public static final int MSG_CONFIG_SUCCESS = 28;
    public static final int MSG_CONFIG_FAIL = 29;
    /**
     * dispatchSettingMessage accepts 1006 and 1009 but does nothing with them.
     */
    public static final int MSG_CODE_1006 = 1006;
    public static final int MSG_CODE_1009 = 1009;
    /**
     * Both turn-on failure codes, with and without retry, end in handleTurnOnFailed.
     */
    public static final int MSG_TURN_ON_FAILED = 1007;
    public static final int MSG_TURN_ON_FAILED_RETRY = 1010;
    public static final int MSG_SHOW_PASS_VERIFY = 1011;
    /**
     * 1012 and 1013 also serve as activity request codes in handleActivityResult; since request
     * codes and message codes travel on separate paths, MSG_CODE_1013 sharing its value with
     * MSG_SHOW_SUPPORT_BUSINESS does not mix the two.
     */
    public static final int MSG_CODE_1012 = 1012;
    public static final int MSG_CODE_1013 = 1013;
    public static final int MSG_SHOW_SUPPORT_BUSINESS = 1013;
    /**
     * 1222 is sent when the dictionary query does not list this device model; 1223 starts a
     * fade-out and 1224 a fade-in of the double click highlight in handleAnimationMessage.
     */
    public static final int MSG_CODE_1222 = 1222;
    public static final int MSG_CODE_1223 = 1223;
    public static final int MSG_CODE_1224 = 1224;
    public static final int MSG_REFRESH_SUBTITLE = 1014;
    public static final int MSG_REFRESH_DEFAULT_CARD = 1015;
    /**
     * Phone number value that configureWalletQuery treats like an empty number.
     */
    public static final String NO_VALUE = "-1";
    /**
     * Ids handed to gate.completeTask; the gate itself is built with their sum, 10 + 20 = 30.
     */
    public static final int DOUBLE_CLICK_CONDITION = 10;
    public static final int SUPPORT_BUSINESS_CONDITION = 20;
    /**
     * Each highlight fade lasts 300 ms; the next fade message is delayed by its own delay plus
     * this duration.
     */
    public static final long ANIMATION_DURATION = 300L;
    public static final long SHORT_DELAY = 300L;
    public static final long RESTORE_DELAY = 100L;
    /**
     * Length of the blink animation run on the field pull item when the screen is opened from a
     * tip.
     */
    public static final long HIGHLIGHT_ANIMATION_DURATION = 2600L;
    /**
     * handleVerifyPassRequest shows the pay password check only for this request code;
     * REQUEST_FORGET_PASSWORD is the id given to the error dialog in showPasswordErrorDialog.
     */
    public static final int REQUEST_VERIFY_PAY_PASS = 2014062033;
    public static final int REQUEST_FORGET_PASSWORD = 2014062034;
    public static final String SHOW_DOUBLE_CLICK_HIGHLIGHT_KEY = "show_double_click_highlight";
    /**
     * Static, so once showDcpbShadowPage has opened the guide it stays true for later manager
     * instances in the same process and the guide is not opened again.
     */
    public static boolean isDcpbShown;
    public InitParams initParams;
    public Activity activity;
    public View contentView;
    public RelativeLayout rootView;
    public LinearLayout convinceSettingLayout;
    public ConvincesettingUtil settingUtil;
    /**
     * Stays null until success() parses the business support answer; isBusinessCardSupported reads
     * it.
     */
    public Map<String, String> supportBusinessMap;
    public PreferenceView defaultCardView;
    public LinearLayout evokeLayout;
    /**
     * Set by refreshEvokeWaySettings; initConvenientCardMenu and refreshSettingsOnResume use it to
     * decide the default card item and the evoke subtitles.
     */
    public boolean isDefaultCardVisible = false;
    public PreferenceView doubleClickPowerView;
    public PreferenceView paySettingView;
    public PreferenceView desktopShortcutView;
    public PreferenceView swipeDoneSoundView;
    public PreferenceView minimalMoreSettingView;
    public PreferenceTitleView convenientCardTitleView;
    public AddDesktopShortcutManager desktopShortcutManager;
    public BaseCardInfo defaultCardInfo;
    /**
     * Last answer from onQueryResult; false until that callback runs, so visibility decisions
     * taken earlier treat the business as unsupported.
     */
    public boolean isBusinessSupported;
    public String supportBusiness;
    public LinearLayout setCardTipsLayout;
    public PreferenceView addDesktopIconView;
    public HwDialogInterface addDesktopDialog;
    /**
     * Built in initConditionGate, which initViews calls before any code that can complete a
     * condition.
     */
    public MultiCondition gate;
    public boolean isFromMineSettings = false, isFromMinimalEntrance = false;
    /**
     * Set by showOnlyAddDesktopShortCut; once true, adding the shortcut hides the whole
     * convenience layout in hideDesktopShortcutItems.
     */
    public boolean isOnlyDesktopShortcut = false;
    public boolean isConvenientCardShow;
    public PaySettingPreferences pSetPreferences;
    public PayAppMsgImpl payAppMsg;
    /**
     * Cached from PaySettingPreferences; PaySettingHandler only updates the pay app state when
     * this string is not empty.
     */
    public String supportPayAppMsg;
    /**
     * Both strings may be written from a pool thread in setDefaultCardName and are drawn on the
     * handler thread by refreshDefaultCardSubtitle after MSG_REFRESH_DEFAULT_CARD.
     */
    public String defaultCardHint = "";
    public String defaultCardName = "";
    public PaySettingHandler paySettingHandler;
    public boolean isShowDcpbGuide = false;
    public boolean showDoubleClickHighlight = false;
    /**
     * Positive button of the add-icon dialog: when the shortcut is added, the add-icon item and
     * its divider are hidden right away.
     */
    private DialogInterface.OnClickListener dialogPositiveListener = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            if (desktopShortcutManager != null) {
                AddDesktopBiReportManager.reportAddIconEvent("event_id_uninstall_addIconItem_dialog_clickAdd");
                if (desktopShortcutManager.addShortcut(activity)) {
                    hideDesktopShortcutItems();
                }
            }
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    };
    /**
     * Negative button: reports the cancel and closes the dialog that onClick created and reused.
     */
    private DialogInterface.OnClickListener dialogNegativeListener = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            AddDesktopBiReportManager.reportAddIconEvent("event_id_uninstall_addIconItem_dialog_clickCancel");
            addDesktopDialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    };
    /**
     * Restored from the saved bundle; when true, the next resume that is not a restore finishes
     * the activity if no user is logged in.
     */
    public boolean isLoggingOut = false;
    /**
     * True only between construction from a saved bundle and the first refreshSettingsOnResume,
     * which skips the login check once.
     */
    public boolean isRestoredFromBundle = false;
    /**
     * Time of the previous click in ms, rewritten on every isFastDoubleClick call.
     */
    public long lastClickTime = 0L;
    public boolean isGuideShown = false;
    /**
     * Makes only the first fade-in of the highlight schedule a further fade-out, so the highlight
     * blinks a fixed number of times.
     */
    public boolean isFirstRefresh = true;

    /**
     * Set by initFromSupportSuccess; after that, each run() repeats initFromSupportSuccess.
     */
    public boolean isLoginStateChecked;

    public PreferenceView aiChooseCardView;

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * constructs the manager; replies from pool threads are drawn there.
     */
    public final Handler settingHandler = new SettingHander(this);

    public Intent pendingIntent;
    /**
     * A click held back until user or wallet info arrives; replayPendingClick runs it once and the
     * fail paths drop it.
     */
    public View pendingClickView = null;

    /**
     * One listener is shared by the three switch items; each registers with its own view id so
     * onClick can pick the toggle.
     */
    public PreferenceView.PreferenceSwitchClickListener switchClickListener =
            new PreferenceView.PreferenceSwitchClickListener() {
                @Override
                public void onClick(int id) {
                    if (id == R.id.double_click_power_btn_settings_layout) {
                        handleDoubleClickPowerBtnSwitchClick();
                    } else if (id == R.id.ll_ai_layout) {
                        toggleAiChooseCard();
                    } else if (id == R.id.swipe_done_sound_settings_layout) {
                        toggleSwipeDoneSound();
                    }
                }
            };

    /**
     * Constructor to initialize values
     *
     * @param activity    activity
     * @param contentView content view
     * @param initParams  init params
     * @param bundle      bundle
     */
    public ConvinceSettingManager(Activity activity, View contentView, InitParams initParams, Bundle bundle) {
        this.activity = activity;
        this.contentView = contentView;
        this.initParams = initParams;
        // settingUtil is built here and used by later methods, so it exists before initViews.
        this.settingUtil = new ConvincesettingUtil(activity, initParams);
        isConvenientCardShow = ConvenientCardManager.getInstance().isSupportConvenientCard();
        // A non-null bundle means the activity was recreated; the saved logging-out flag is read
        // back and the first resume skips its login check.
        if (bundle != null) {
            isRestoredFromBundle = true;
            isLoggingOut = bundle.getBoolean("isloggingOut");
        }
        // Both extras are read once here; a later intent change does not update them.
        SafeIntent safeIntent = new SafeIntent(this.activity.getIntent());
        isShowDcpbGuide = safeIntent.getBooleanExtra("show_dcpb_guide", false);
        showDoubleClickHighlight = safeIntent.getBooleanExtra(SHOW_DOUBLE_CLICK_HIGHLIGHT_KEY, false);
        LogC.info(TAG, "showDCPBGuide: " + isShowDcpbGuide + ",isShowDoubleClickHighLight: " + showDoubleClickHighlight);
    }

    public InitParams getInitParams() {
        return initParams;
    }

    /**
     * Refreshes switch states, default card name and swipe done sound settings
     */
    public void refreshSettingsOnResume() {
        // Resets the double click switch from local state first, then asks the server for user
        // config; the reply can set it again via MSG_CONFIG_SUCCESS.
        boolean isOpen = DoubleClickPowerBtnUtil.isDoubleClickPowerBtnOpen(activity);
        doubleClickPowerView.setSwitch(isOpen);
        // With a cached config the query runs at once, otherwise after 300 ms.
        long refreshTime = DoubleClickPowerBtnUtil.isConfigCached(activity) ? 0L : SHORT_DELAY;
        ThreadPoolFactory.executeDelayed(refreshTime, 10010, TAG, "obtainUserConfigFromServer",
                () -> queryUserConfig());
        setDefaultCardName();
        refreshDefaultCard();
        settingUtil.enableFingerprintIfReady();
        // After a restore with isloggingOut true, the first resume only clears
        // isRestoredFromBundle; the next resume calls finishIfNotLoggedIn.
        if (!isRestoredFromBundle) {
            finishIfNotLoggedIn();
        }
        isRestoredFromBundle = false;
        // When the default card item is shown, both evoke items switch to subtitles that refer to
        // it.
        if (isDefaultCardVisible) {
            doubleClickPowerView.setSubTitle(R.string.wt_double_click_power_btn_evoke_hint);
            paySettingView.setSubTitle(R.string.wt_fp_evoke_hint);
        }

        // swipeDoneSoundView stays null when the layout lacks its item, so the refresh is skipped.
        if (swipeDoneSoundView != null) {
            refreshSwipeDoneSoundSettings();
        }
    }

    /**
     * save instance state
     *
     * @param outState out state
     */
    public void saveInstanceState(Bundle outState) {
        // Only the logging-out flag survives recreation; everything else is rebuilt by initViews
        // and the queries.
        outState.putBoolean("isloggingOut", isLoggingOut);
    }

    public void setFromMinimalEntrance(boolean isFromMinimalEntrance) {
        this.isFromMinimalEntrance = isFromMinimalEntrance;
    }

    /**
     * Hides the settings layout on large screens once the desktop shortcut exists
     */
    public void refreshMoreSettingVisibility() {
        // desktopShortcutManager is only created in initAddDesktopIcon, so this must not run
        // before it.
        if (UiUtil.isLargeScreen(activity) && desktopShortcutManager.hasShortcut()) {
            convinceSettingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only for the minimal entrance screen: non-China accounts lose the whole layout, a
     * hidden layout or an account that is not ready gets the layout shown without the double click
     * item, and otherwise the item shows only when the device supports it.
     */
    public final void checkShowMoreSetting(boolean isSupportDoubleClickPowerBtn) {
        if (convinceSettingLayout == null) {
            LogC.e(TAG, "checkShowMoreSetting, mConvinSettingLayout is null");
            return;
        }
        if (!isFromMinimalEntrance) {
            LogC.info(TAG, "checkShowMoreSetting,is not fromMinimalEntrance");
            return;
        }
        //only china accounts support settings called by FA
        if (!AccountComonUtil.isChinaAccount(activity)) {
            LogC.info(TAG, "checkShowMoreSetting, is not china account");
            convinceSettingLayout.setVisibility(View.GONE);
            return;
        }
        // This branch turns a hidden layout visible and returns, so the double click item is never
        // shown on the same call that reveals the layout.
        if (convinceSettingLayout.getVisibility() == View.GONE
                || !AccountManager.getInstance().isHwAccountReady(activity)) {
            // 隐藏双击按钮
            doubleClickPowerView.setVisibility(View.GONE);

            convinceSettingLayout.setVisibility(View.VISIBLE);

            // 不需要其他处理
            return;
        }

        // 需要显示更多设置时，若支持双击电源按钮则需要显示
        if (isSupportDoubleClickPowerBtn) {
            doubleClickPowerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Call after setFromMinimalEntrance: initDoubleClickPowerBtnSettings and
     * initSwipeDoneSoundSettings read isFromMinimalEntrance to pick the switch style.
     */
    public void initViews() {
        boolean supportUpPass = CommonUtil.isCupMode() && CupServiceInitCheckerBase.isCupServiceInited(activity);
        // The evoke block is hidden when none of the pay modes or the China region apply; the next
        // check can show it again.
        if (!CommonUtil.isCupMode() && !CommonUtil.isOverseasPaySupported() && !supportUpPass
                && !AccountComonUtil.isChinaRegion()) {
            LinearLayout wayHideLayout = (LinearLayout) contentView.findViewById(R.id.card_evoke_way_setting_layout);
            wayHideLayout.setVisibility(View.GONE);
        }
        // Runs after the hide above, so card evoke way support always wins.
        if (SupportBusinessManager.getInstance(activity.getApplicationContext()).isSupportCardEvokeWay()) {
            LinearLayout wayHideLayout = (LinearLayout) contentView.findViewById(R.id.card_evoke_way_setting_layout);
            wayHideLayout.setVisibility(View.VISIBLE);
        }
        convinceSettingLayout = (LinearLayout) contentView.findViewById(R.id.convince_setting_layout);
        defaultCardView = (PreferenceView) contentView.findViewById(R.id.pay_huawei_default_card);
        evokeLayout = (LinearLayout) contentView.findViewById(R.id.ll_evoke_layout);
        paySettingView = (PreferenceView) contentView.findViewById(R.id.pay_setting_relative_layout);
        defaultCardView.setOnClickListener(this);
        // Landscape adaptation is applied only where the IsSupportOrientation resource allows it.
        if (contentView.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            ViewGroup curContainer = (ViewGroup) contentView.findViewById(R.id.setting_root_view);
            UIUtil.adaptOrientation(activity, curContainer, true);
        }
        minimalMoreSettingView = contentView.findViewById(R.id.minimal_entrance_more_setting);
        minimalMoreSettingView.setDividerLineVisible(false);
        minimalMoreSettingView.setOnClickListener(this);
        convenientCardTitleView = contentView.findViewById(R.id.settings_convenient_card_title);
        desktopShortcutView = contentView.findViewById(R.id.desktop_shortcut_layout);
        desktopShortcutView.setDividerLineVisible(false);
        desktopShortcutView.setOnClickListener(this);
        rootView = (RelativeLayout) contentView.findViewById(R.id.conv_pay_activity_setting_rootview);
        if (contentView.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.adaptOrientation(activity, rootView, true);
        }
        setCardTipsLayout = (LinearLayout) contentView.findViewById(R.id.set_card_tips_layout);
        aiChooseCardView = contentView.findViewById(R.id.ll_ai_layout);
        aiChooseCardView.setPreferenceSwitchClickListener(switchClickListener, R.id.ll_ai_layout);
        addDesktopIconView = contentView.findViewById(R.id.add_desktop_icon_layout);
        // The gate must exist before initDoubleClickPowerBtnSettings, whose
        // setDoubleClickVisibility completes one of its conditions; initAiCard then starts the
        // business query that completes the other.
        initConditionGate();
        initDoubleClickPowerBtnSettings();
        initAiCard();
        initAddDesktopIcon();
        applyElderModePadding(activity, defaultCardView);
        applyElderModePadding(activity, contentView.findViewById(R.id.card_evoke_way_setting_layout));
        applyElderModePadding(activity, aiChooseCardView);
        initFieldPullSettingView();
        initSwipeDoneSoundSettings();
    }

    // Refreshes the card evoke way state once both the double click and the support business conditions are met
    public final void initConditionGate() {
        // The gate receives 30, the sum of the two condition ids later passed to completeTask.
        gate = new MultiCondition(DOUBLE_CLICK_CONDITION + SUPPORT_BUSINESS_CONDITION,
                () -> refreshCardEvokeWayStateTask());
    }

    public final void refreshCardEvokeWayStateTask() {
        refreshCardEvokeWayState();
    }

    /**
     * Without the add-icon item nothing is created, and desktopShortcutManager stays null for
     * later callers.
     */
    public final void initAddDesktopIcon() {
        if (addDesktopIconView == null) {
            return;
        }
        desktopShortcutManager = new AddDesktopShortcutManager();
        addDesktopIconView.setOnClickListener(this);
        // An existing shortcut hides the add-icon item; otherwise it is shown and the divider
        // moves onto the desktop shortcut item.
        if (desktopShortcutManager.hasShortcut()) {
            hideDesktopShortcutItems();
        } else {
            addDesktopIconView.setDividerLineVisible(false);
            if (desktopShortcutView != null) {
                desktopShortcutView.setDividerLineVisible(true);
            }
            addDesktopIconView.setVisibility(View.VISIBLE);
            //adapt view
            addDesktopIconView.setDividerLineVisible(false);
        }
    }

    /**
     * Called after the shortcut exists; in the only-shortcut mode nothing else is left to show, so
     * the whole layout goes.
     */
    public final void hideDesktopShortcutItems() {
        if (desktopShortcutView != null) {
            desktopShortcutView.setDividerLineVisible(false);
        }
        addDesktopIconView.setVisibility(View.GONE);
        if (isOnlyDesktopShortcut) {
            convinceSettingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tips show only when first_open_ai_up is set and AI card is supported, then both tips and AI
     * item are hidden unless the region is China and isBusinessSupported is true, which at init is
     * normally still its default false; run() shows the item later.
     */
    public final void initAiCard() {
        setCardTipsLayout.setVisibility(View.GONE);
        if (UserCenterPreferences.getInstance(activity)
                .getBoolean("first_open_ai_up", false)
                && ExtendServiceUtil.getInstance(activity).isSupportAiCard()) {
            setCardTipsLayout.setVisibility(View.VISIBLE);
        }
        if (!AccountComonUtil.isChinaRegion() || !isBusinessSupported) {
            aiChooseCardView.setVisibility(View.GONE);
            setCardTipsLayout.setVisibility(View.GONE);
        }

        // The switch mirrors the stored ai_choose_card_setting_enable value, false when unset.
        if (UserCenterPreferences.getInstance(activity)
                .getBoolean("ai_choose_card_setting_enable", false)) {
            aiChooseCardView.setSwitch(true);
        } else {
            aiChooseCardView.setSwitch(false);
        }

        // The default card item starts hidden; refreshEvokeWaySettings and initConvenientCardMenu
        // decide its final state after the business answer.
        defaultCardView.setVisibility(View.GONE);
        settingUtil.checkOverseasCountry(settingHandler);
        queryBusinessSupport();
        setDefaultCardName();
    }

    /**
     * Resolves the default card label for China or logged-out users; logged-in users outside China
     * return early with the name unchanged and are served by refreshDefaultCard.
     */
    public final void setDefaultCardName() {
        defaultCardHint = activity.getString(R.string.wt_default_card_setting_hint1);
        if (AccountManager.getInstance().isLogin(activity) && !AccountComonUtil.isChinaRegion()) {
            return;
        }

        // With intelligent switching on, a fixed hint and name are used and no card lookup runs.
        if (IntelligentSwitchCardUtil.isIntelligentSwitchCardOn(activity)) {
            defaultCardHint = activity.getString(R.string.wt_default_card_setting_hint_smart);
            defaultCardName = activity.getString(R.string.hi_intelligent_card_selection_name1);
            settingHandler.sendEmptyMessage(MSG_REFRESH_DEFAULT_CARD);
            return;
        }

        // The card and product lookups run on a pool thread; each path ends by posting
        // MSG_REFRESH_DEFAULT_CARD so the text is drawn on the handler thread.
        WalletRunnable runnable = new WalletRunnable() {
            @Override
            public void run() {
                LogC.i(TAG, "Eid need to check service status", false);
                BaseCardInfo cardInfo = getValidDefaultCard(activity);
                if (cardInfo == null) {
                    LogC.info(TAG, "setDefaultCardName, get default card failed");
                    hideDefaultCardNameView();
                } else {
                    // Groups 4 and 6 take their name from the card itself, groups 3, 20, 9 and 40
                    // get fixed strings, 43 is handled by handleMedicareCard, and any other group
                    // is looked up by product id.
                    if (cardInfo.getCardGroup() == 4 || cardInfo.getCardGroup() == 6) {
                        applyCardInfoName(cardInfo);
                        return;
                    } else if (cardInfo.getCardGroup() == 3) {
                        defaultCardName = activity.getString(R.string.wt_default_card_tips_eidcard2);
                        settingHandler.sendEmptyMessage(MSG_REFRESH_DEFAULT_CARD);
                        return;
                    } else if (cardInfo.getCardGroup() == 20) {
                        defaultCardName = activity.getString(R.string.dcep_name);
                        settingHandler.sendEmptyMessage(MSG_REFRESH_DEFAULT_CARD);
                        return;
                    } else if (cardInfo.getCardGroup() == 9) {
                        defaultCardName = activity.getString(R.string.hw_card_package_ride_code_global);
                        settingHandler.sendEmptyMessage(MSG_REFRESH_DEFAULT_CARD);
                        return;
                    } else if (cardInfo.getCardGroup() == 40) {
                        defaultCardName = activity.getString(R.string.swipecard_epidemic_prevention_card);
                        settingHandler.sendEmptyMessage(MSG_REFRESH_DEFAULT_CARD);
                        return;
                    }

                    if (handleMedicareCard(cardInfo.getCardGroup())) {
                        return;
                    }

                    // A missing product still posts the refresh, so the subtitle shows whatever
                    // defaultCardName held before.
                    CardProductInfoItem productItem = WalletCardInfoDBManager.getInstance(activity)
                            .getCardProductInfo(cardInfo.getBankProductId());
                    if (null == productItem) {
                        LogC.e(TAG, "setDefaultCardName, queryCardProductInfoById failed."
                                + "productId=" + cardInfo.getBankProductId());
                        settingHandler.sendEmptyMessage(MSG_REFRESH_DEFAULT_CARD);
                        return;
                    }

                    //huawei card need translate title to read from plugin desp
                    if (CardGlUtil.isHuaweiCardProductId(productItem.getProductId())) {
                        String cardDesp = Router.getBaseHuaweiCardManager(activity)
                                .getCardDescription(activity, productItem.getProductId(), "");
                        // With a description the label becomes the title string, a dash and the
                        // description, e.g. "Title-Gold"; an empty description falls back to the
                        // product name.
                        if (!TextUtils.isEmpty(cardDesp)) {
                            defaultCardName = activity.getResources().getString(R.string.huaweicard_title)
                                    + "-" + cardDesp;
                        } else {
                            defaultCardName = productItem.getProductName();
                        }
                    } else {
                        defaultCardName = productItem.getProductName();
                    }
                    settingHandler.sendEmptyMessage(MSG_REFRESH_DEFAULT_CARD);
                }
            }
        };

        // Pool type 10010 matches the delayed user config query in refreshSettingsOnResume.
        ThreadPoolFactory.executeByType(10010, TAG, "setDefaultCardName", runnable);
    }

    /**
     * Returns true when it has handled the card, telling the caller to stop; any other group
     * returns false and changes nothing.
     */
    public final boolean handleMedicareCard(int cardGroup) {
        if (cardGroup == 43) {
            defaultCardName = activity.getString(R.string.medicare_code);
            settingHandler.sendEmptyMessage(MSG_REFRESH_DEFAULT_CARD);
            return true;
        }
        return false;
    }

    /**
     * Pass-based cards take their label from pass data, any other card uses its description; the
     * result is posted for drawing.
     */
    public final void applyCardInfoName(BaseCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        // The pass path applies only to TACardInfo instances of the three issuer kinds; a plain
        // card of those issuers falls to the description.
        if ((OverseaWhiteCardUtils.isOverseaWhiteCard(cardInfo.getBankIssuerId())
                || TextUtils.equals(cardInfo.getBankIssuerId(), "super_accesscard")
                || CampusPassTypeUtil.isCampusPass(cardInfo.getBankIssuerId()))
                && cardInfo instanceof TACardInfo) {
            TACardInfo tacardInfo = (TACardInfo) cardInfo;
            String iccid = tacardInfo.getPassId();
            PassDataInfo info = WhiteCardUtils.queryPassDataInfo(
                    new IPassManagerImpl().getPassType(tacardInfo.getPassTypeId()), iccid);
            // The later checks overwrite earlier ones, so the order decides: merchant name first,
            // then card description, then text[0] for super_accesscard, and a car key name last.
            if (info != null) {
                defaultCardName = PassGlobalizationUtil.getPassFieldValue(info.getFields(), "merchantName",
                        "commonField", "value", false);
            }
            if (CardManageCommonUtil.isShowCardDesc(tacardInfo)) {
                defaultCardName = cardInfo.getCardDesc();
            }
            if (TextUtils.equals(cardInfo.getBankIssuerId(), "super_accesscard")) {
                defaultCardName = WhiteCardUtils.queryPassFieldText(tacardInfo.getPassTypeId(), tacardInfo.getPassId(),
                        "text[0]");
            }
            if (CarKeyUtil.isCarKey(tacardInfo.getPassTypeId())) {
                defaultCardName = resolveCarKeyName(iccid);
            }
        } else {
            defaultCardName = cardInfo.getCardDesc();
        }
        settingHandler.sendEmptyMessage(MSG_REFRESH_DEFAULT_CARD);
    }

    /**
     * Resolves the merchant name of a standard car key pass
     */
    public final String resolveCarKeyName(String iccid) {
        // Returns "" when the pass exists neither locally nor as backup; a backed-up card name
        // wins over the localized merchant name from pass data.
        String cardType = "hwpass.stdcarkey.std";
        if (!CarKeyUtil.hasCard(cardType, iccid) && !CarKeyUtil.hasBackupCard(cardType, iccid)) {
            return "";
        }
        String merchantName = PrivatePassBackupUploadManager.getCardName(iccid);
        if (!TextUtils.isEmpty(merchantName)) {
            return merchantName;
        }
        PassDataInfo newPassDateInfo = WhiteCardUtils.queryPassDataInfo(cardType, iccid);
        return newPassDateInfo != null
                ? PassGlobalizationUtil.getLocalizedPassFieldValue(newPassDateInfo.getFields(),
                        "merchantName", "commonField", "value")
                : "";
    }

    /**
     * Returns the default card only if it can be shown for the current user, or null; the user id
     * check comes first, so even a bus card needs a logged-in user.
     */
    public static BaseCardInfo getValidDefaultCard(Context context) {
        BaseCardInfo defaultCard = DefaultCardUtil.getDefaultCard(context);
        if (defaultCard == null) {
            LogC.info(TAG, "setDefaultCardName, get default card failed");
            return null;
        }

        // 获取当前账户的用户ID，如果user ID为空返回未获取到
        String currentUserId = AccountManager.getInstance().getAccountInfo().getUserId();
        // A blank or whitespace-only id counts as empty and hides the default card.
        if (StringUtil.isEmpty(currentUserId, true)) {
            LogC.info(TAG, "current userId is empty, do not display");
            return null;
        }

        // ride&bus卡不判断user id
        if (defaultCard.getCardGroup() == 2
                && defaultCard.getCardStatus() != 1) {
            // Group 2 cards whose status is not 1 skip the user match; group 2 with status 1 falls
            // through to the checks below.
            LogC.info(TAG, "bus card display not denpend on default card userId");
            return defaultCard;
        }
        // 其他类型如果default card中的userId为空，则返回
        if (TextUtils.isEmpty(defaultCard.getUserId())) {
            // A card without a stored user id is shown for any user.
            LogC.info(TAG, "other type card display when default card userId is null");
            return defaultCard;
        }

        // 如果default card中的userId和current userId一致，则返回
        if (currentUserId.equals(defaultCard.getUserId())) {
            // Matching ids show the card; any other id yields null and the label is hidden.
            return defaultCard;
        }

        LogC.info(TAG, "current userId is not the same with default card, do not display");
        return null;
    }

    /**
     * Looks the item up in the activity, not contentView; product, device and region checks decide
     * the item, then the switch and highlight are set.
     */
    private void initDoubleClickPowerBtnSettings() {
        LogC.i(TAG, "initDoubleClickPowerBtnSettings", false);
        doubleClickPowerView = (PreferenceView) activity.findViewById(R.id.double_click_power_btn_settings_layout);
        doubleClickPowerView.setPreferenceSwitchClickListener(switchClickListener,
                R.id.double_click_power_btn_settings_layout);
        doubleClickPowerView.setFromMinimalEntrance(isFromMinimalEntrance);
        if (isFromMinimalEntrance) {
            PreferenceView.setBlueSwitch(activity, doubleClickPowerView);
        }
        // Returns before the switch state, the highlight and the DOUBLE_CLICK_CONDITION completion
        // are set.
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.i(TAG, "initDoubleClickPowerBtnSettings, not owner", false);
            LinearLayout settingLayout = (LinearLayout) activity.findViewById(R.id.card_evoke_way_setting_layout);
            settingLayout.setVisibility(View.GONE);
            return;
        }

        // 判断手机是否支持双击电源功能
        if (!PhoneFeatureUtil.isSupportDoubleClickPowerBtn()) {
            // Hiding goes through setDoubleClickVisibility, which also completes the gate
            // condition.
            LogC.i(TAG, "initDoubleClickPowerBtnSettings, not support double click power btn", false);
            setDoubleClickVisibility(View.GONE);
            return;
        }
        // Inside China or with overseas pay the item shows at once; elsewhere an async query
        // decides through setDoubleClickViewVisible.
        if (AccountComonUtil.isChinaRegion() || CommonUtil.isOverseasPaySupported()) {
            LogC.i(TAG, "initDoubleClickPowerBtnSettings, china support double click power btn", false);
            setDoubleClickVisibility(View.VISIBLE);
        } else {
            // 海外要根据业务支持情况 来判断是否支持双击电源按钮
            LogC.i(TAG, "initDoubleClickPowerBtnSettings, "
                    + "Overseas to check whether double-click the power button is supported according to "
                    + "the business support situation", false);
            new DoubleClickPowerOverseasSupportQueryManager(activity).queryForShowView(
                    this::setDoubleClickViewVisible);
        }

        // The switch is set while the overseas answer may still be pending, so a hidden item can
        // already hold a checked switch.
        boolean isOpen = DoubleClickPowerBtnUtil.isDoubleClickPowerBtnOpen(activity);
        doubleClickPowerView.setSwitch(isOpen);

        // Starts the blink 300 ms later, only when the intent asked for the highlight.
        setHighlightBackground(true, false, 300L);
    }

    /**
     * The overseas answer may arrive off the UI thread, so the visibility change is posted to it.
     */
    public final void setDoubleClickViewVisible(Boolean aBoolean) {
        activity.runOnUiThread(() -> setDoubleClickVisibility(aBoolean ? View.VISIBLE : View.GONE));
    }

    /**
     * On the minimal entrance with an account that is not ready, both the visibility change and
     * the gate completion are skipped.
     */
    public final void setDoubleClickVisibility(int visible) {
        if (isFromMinimalEntrance && !AccountManager.getInstance().isHwAccountReady(activity)) {
            return;
        }
        doubleClickPowerView.setVisibility(visible);
        gate.completeTask(DOUBLE_CLICK_CONDITION);
    }

    /**
     * Needs initViews first: the closing refreshCardSupport uses convinceSettingLayout and the
     * current isBusinessSupported, and onQueryResult later repeats it with the real answer.
     */
    public void initPaySettings() {
        paySettingHandler = new PaySettingHandler(this);
        pSetPreferences = PaySettingPreferences.getInstance(activity);
        // The ali switch defaults to on and the pay app message to empty when never stored.
        settingUtil.aliSwitchState = pSetPreferences.getBoolean("aliSwitch", true);
        supportPayAppMsg = pSetPreferences.getString("supportPayAppMsg", "");

        getDcisDataFromServer();
        payAppMsg = new PayAppMsgImpl(activity);
        payAppMsg.query(null, settingUtil.setPaySettingHandler(paySettingHandler), true);
        IntelligentSwitchCardPlanUtil.fetchIntelligentDescription(activity);
        showConvinceSettingGuide();
        refreshCardSupport(isBusinessSupported, supportBusiness);
    }

    private void refreshSettingData() {
        settingUtil.enableFingerprintIfReady();
    }

    /**
     * Requires initPaySettings first, since it reads pSetPreferences and passes paySettingHandler.
     */
    public void refreshPayAppMsg() {
        settingUtil.aliSwitchState = pSetPreferences.getBoolean("aliSwitch", true);
        supportPayAppMsg = pSetPreferences.getString("supportPayAppMsg", "");
        if (payAppMsg != null) {
            payAppMsg.query(null, settingUtil.setPaySettingHandler(paySettingHandler), true);
        }
    }

    /**
     * The switch style follows isFromMinimalEntrance, so that flag must be set before initViews.
     */
    public final void initSwipeDoneSoundSettings() {
        LogC.info(TAG, "initSwipeDoneSoundSettings");
        swipeDoneSoundView = activity.findViewById(R.id.swipe_done_sound_settings_layout);
        if (swipeDoneSoundView == null) {
            LogC.info(TAG, "initSwipeDoneSoundSettings, swipeDoneSoundSettingsLayout is null");
            return;
        }
        swipeDoneSoundView.setPreferenceSwitchClickListener(switchClickListener,
                R.id.swipe_done_sound_settings_layout);
        swipeDoneSoundView.setFromMinimalEntrance(isFromMinimalEntrance);
        if (isFromMinimalEntrance) {
            PreferenceView.setBlueSwitch(activity, swipeDoneSoundView);
        }
        refreshSwipeDoneSoundSettings();
    }

    public final void refreshSwipeDoneSoundSettings() {
        int state = SwipeDoneSoundManager.getInstance().checkLocalSoundSwitchStatus("from_sound_settings");
        // -1 is checked before masking because -1 & 0xf would read as status 15.
        if (state == -1) {
            LogC.info(TAG, "refreshSwipeDoneSoundSettings, cloud config not support");
            swipeDoneSoundView.setVisibility(View.GONE);
        } else {
            // 高位标记是否显示标题标签，低四位为开关状态
            boolean isShowTitleTag = (state & 0x10) == 16;
            // Example: state 0x13 (19) has bit 0x10 set, so the tag shows, and status 3 checks the
            // switch; state 2 shows no tag and leaves it unchecked.
            int status = state & 0xf;
            boolean isSwitchChecked = status == 1 || status == 3;
            swipeDoneSoundView.setDividerLineVisible(true);
            swipeDoneSoundView.setVisibility(View.VISIBLE);
            swipeDoneSoundView.setTitleTagVisibility(isShowTitleTag);
            swipeDoneSoundView.setSwitchChecked(isSwitchChecked);
            LogC.info(TAG, "refreshSwipeDoneSoundSettings end, value: " + state + ", status: " + status);
        }
    }

    /**
     * The view flips first and the new value is then saved as the user's choice.
     */
    public final void toggleSwipeDoneSound() {
        boolean isSwitchChecked = swipeDoneSoundView.isSwitchChecked();
        swipeDoneSoundView.setSwitchChecked(!isSwitchChecked);
        SwipeDoneSoundManager.getInstance().saveSwitchStatusByUserSet(!isSwitchChecked);
    }

    /**
     * Flips the AI card switch and stores the new state under ai_choose_card_setting_enable, the
     * key initAiCard reads.
     */
    public final void toggleAiChooseCard() {
        if (aiChooseCardView.isChecked()) {
            aiChooseCardView.setSwitch(false);
            UserCenterPreferences.getInstance(activity).putBoolean("ai_choose_card_setting_enable",
                    false);
        } else {
            aiChooseCardView.setSwitch(true);
            UserCenterPreferences.getInstance(activity).putBoolean("ai_choose_card_setting_enable",
                    true);
        }
    }

    /**
     * Asks the dictionary service for sysinfor/aiSupportModel; the answer is matched against this
     * device's model as a substring of its text.
     */
    public final void getDcisDataFromServer() {
        LogC.i(TAG, " getDcisDataFromServer ", false);

        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("sysinfor");
        defaultQueryDicsRequest.setItemName("aiSupportModel");
        defaultQueryDicsRequest.setDefaultValue(null);

        PortDicsManager portDicsManager = PortDicsManager.getInstance(activity);
        portDicsManager.asyncQueryDics(defaultQueryDicsRequest, new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object obj, int version) {
                LogC.i(TAG, "getDcisDataFromServer  onSuccess", false);
                if (obj != null) {
                    // A model not found in the text posts MSG_CODE_1222, which sets
                    // first_open_ai_up to true; a found model stores false; a null answer or
                    // failure changes nothing.
                    if (!obj.toString().contains(Build.MODEL)) {
                        settingHandler.sendEmptyMessage(MSG_CODE_1222);
                    } else {
                        UserCenterPreferences
                            .getInstance(activity).putBoolean("first_open_ai_up",
                                false);
                    }
                }

            }

            @Override
            public void onFail(int errCode) {
                LogC.w(TAG, "getDcisDataFromServer  onFail", false);
            }
        });
    }

    /**
     * Replies come back as MSG_CONFIG_SUCCESS or MSG_CONFIG_FAIL on settingHandler.
     */
    private void queryUserConfig() {
        WalletCommonCheckAuthManager walletCommonCheckAuthManager = WalletCommonCheckAuthManager
            .getInstance(activity);
        walletCommonCheckAuthManager.obtainUserConfigFromServer(
            settingHandler, MSG_CONFIG_SUCCESS, MSG_CONFIG_FAIL);
    }

    /**
     * Uses supportBusinessMap, which is null before success() parses the answer.
     */
    private boolean isBusinessCardSupported(String businessKey) {
        return WalletCardViewQueryManager.isSupportBusiness(businessKey, supportBusinessMap);
    }

    /**
     * Run by the gate: with fingerprint evoke unusable the fingerprint item hides, and with the
     * double click item also hidden the whole evoke block goes; the title check always runs last.
     */
    public final void refreshCardEvokeWayState() {
        if (!ProductConfigUtil.isFeatureSupported()) {
            contentView.findViewById(R.id.card_evoke_way_setting_layout).setVisibility(View.GONE);
            updateTitleAndBackgroundShow();
            return;
        }

        // Bank or new access card support is enough; fingerprint evoke support and the license
        // limit must also allow it.
        boolean isBankCardSupported =
                isBusinessCardSupported("Offline_Bank_Card")
                        || isBusinessCardSupported("Access_Card_New");
        if (!isBankCardSupported || !SwipeCardUtils.isSupportFingerprintEvoke(activity)
                || LicenseCommonUtil.isLicenseLimited()) {
            paySettingView.setVisibility(View.GONE);
            if (doubleClickPowerView.getVisibility() == View.GONE) {
                doubleClickPowerView.setDividerLineVisible(false);
                contentView.findViewById(R.id.card_evoke_way_setting_layout).setVisibility(View.GONE);
            } else {
                doubleClickPowerView.setDividerLineVisible(true);
            }
        } else {
            paySettingView.setVisibility(View.VISIBLE);
            if (doubleClickPowerView.getVisibility() == View.GONE) {
                doubleClickPowerView.setDividerLineVisible(false);
            } else {
                doubleClickPowerView.setDividerLineVisible(true);
            }
        }
        updateTitleAndBackgroundShow();
    }

    /**
     * First of three routers called for every message; codes it does not know fall to the default
     * branch, which only checks the user info results.
     */
    private void dispatchSettingMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case MSG_CODE_1006:
            case MSG_CODE_1009:
                break;
            case MSG_TURN_ON_FAILED_RETRY:
            case MSG_TURN_ON_FAILED:
                handleTurnOnFailed(msg);
                break;
            // 弹出验证支付密码
            case MSG_SHOW_PASS_VERIFY:
                showVerifyPayPass2();
                break;
            case MSG_SHOW_SUPPORT_BUSINESS:
                showSupportBusinessBtn();
                break;
            case MSG_REFRESH_SUBTITLE:
                refreshSettingData();
                break;
            case MSG_REFRESH_DEFAULT_CARD:
                refreshDefaultCardSubtitle();
                break;
            case MSG_CODE_1222:
                initFromSupportSuccess();
                break;
            default:
                // User info success replays a held click; failure drops it, but only when the
                // activity is a BaseActivity.
                if (msg.what == R.id.hwaccount_get_userinfo_success) {
                    // 获取UserInfo 成功
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).cancelProgress();
                        replayPendingClick();
                    }
                } else if (msg.what == R.id.hwaccount_get_userinfo_fail) {
                    // 获取UserInfo 失败
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).cancelProgress();
                        LogC.errorWithFlag(TAG, "get userInfo fail.", false);
                        pendingClickView = null;
                    }
                }
                break;
        }
    }

    /**
     * The field is cleared before onClick so a second success message cannot replay the same
     * click.
     */
    private void replayPendingClick() {
        if (pendingClickView != null) {
            View view = pendingClickView;
            pendingClickView = null;
            onClick(view);
        }
    }

    /**
     * Logs the stored fingerprint flag either way; only success refreshes the double click switch.
     */
    private void handleUserConfigMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case MSG_CONFIG_SUCCESS:
                LogC.i(TAG, "obtainUserConfigFromServer success, value = "
                    + UserCenterPreferences.getInstance(activity)
                        .getBoolean("finger_print_verify_access_card_enable", false), false);
                // The switch is refreshed only while it is shown.
                if (doubleClickPowerView.isSwitchShown()) {
                    boolean isOpen = DoubleClickPowerBtnUtil.isDoubleClickPowerBtnOpen(activity);
                    doubleClickPowerView.setSwitch(isOpen);
                }
                break;
            case MSG_CONFIG_FAIL:
                LogC.i(TAG, "obtainUserConfigFromServer fail, value = "
                    + UserCenterPreferences.getInstance(activity)
                        .getBoolean("finger_print_verify_access_card_enable", false), false);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the progress, then shows a toast: return code 900238 gets set_fingerprint_pay_failed,
     * any other response or a missing one gets the network error toast.
     */
    public final void handleTurnOnFailed(Message msg) {
        LogC.w(TAG, TAG + " handlerEventTurnOnFailed", false);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).cancelProgress();
            if (msg.obj != null && msg.obj instanceof ConsumerInfoResponse) {
                ConsumerInfoResponse response = (ConsumerInfoResponse) msg.obj;
                if ("900238".equals(response.getReturnCode())) {
                    ((BaseActivity) activity).showToast(R.string.set_fingerprint_pay_failed);
                } else {
                    ((BaseActivity) activity).showToast(R.string.huaweipay_network_error);
                }
            } else {
                ((BaseActivity) activity).showToast(R.string.huaweipay_network_error);
            }
        }
    }

    /**
     * Synchronized on the manager, so concurrent callers open the password check one at a time.
     */
    public final synchronized void showVerifyPayPass2() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showVerifyPayPass(initParams.getAccountId(), null, false);
        }
    }

    /**
     * Only on the mine settings screen: the block title and content are hidden when every item is
     * gone and shown again otherwise.
     */
    public final void updateTitleAndBackgroundShow() {
        LogC.i(TAG, "checkTitleAndBackgroundShow isFromMineSettingActivity: " + isFromMineSettings, false);
        if (!isFromMineSettings) {
            return;
        }

        boolean isAllElementGone = isAllElementGone();
        LogC.i(TAG, "checkTitleAndBackgroundShow isAllElementGone: " + isAllElementGone, false);
        if (isAllElementGone) {
            contentView.findViewById(R.id.convince_setting_title_view).setVisibility(View.GONE);
            contentView.findViewById(R.id.convince_setting_content_view).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.convince_setting_title_view).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.convince_setting_content_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * All ten item ids must exist in contentView; a single visible item keeps the block.
     */
    public final boolean isAllElementGone() {
        boolean isConvenientCardItemGone = contentView.findViewById(R.id.settings_convenient_card_item_stub)
                .getVisibility() == View.GONE;
        boolean isDefaultCardViewGone = contentView.findViewById(R.id.pay_huawei_default_card).getVisibility()
                == View.GONE;
        boolean isCardEvokeWaySettingGone = contentView.findViewById(R.id.card_evoke_way_setting_layout)
                .getVisibility() == View.GONE;
        boolean isDesktopShortcutViewGone = contentView.findViewById(R.id.desktop_shortcut_layout).getVisibility()
                == View.GONE;
        boolean isAiCardSettingGone = contentView.findViewById(R.id.ll_ai_layout)
                .getVisibility() == View.GONE;
        boolean isTipsLayoutGone = contentView.findViewById(R.id.set_card_tips_layout)
                .getVisibility() == View.GONE;
        boolean isDesktopIconViewGone = contentView.findViewById(R.id.add_desktop_icon_layout)
                .getVisibility() == View.GONE;
        boolean isMinimalMoreSettingGone = contentView.findViewById(R.id.minimal_entrance_more_setting)
                .getVisibility() == View.GONE;
        boolean isFieldPullSettingGone = contentView.findViewById(R.id.field_pull_setting_view)
                .getVisibility() == View.GONE;
        boolean isSwipeDoneSoundSettingsGone = contentView.findViewById(R.id.swipe_done_sound_settings_layout)
                .getVisibility() == View.GONE;
        LogC.i(TAG, "checkTitleAndBackgroundShow isAllElementGone: " + isConvenientCardItemGone + "|"
                + isDefaultCardViewGone + "|" + isCardEvokeWaySettingGone + "|" + isDesktopShortcutViewGone
                + "|" + isAiCardSettingGone + "|" + isTipsLayoutGone + "|" + isDesktopIconViewGone + "|"
                + isMinimalMoreSettingGone + "|" + isFieldPullSettingGone + "|" + isSwipeDoneSoundSettingsGone,
                false);
        return isConvenientCardItemGone && isDefaultCardViewGone
                && isCardEvokeWaySettingGone && isDesktopShortcutViewGone
                && isAiCardSettingGone && isTipsLayoutGone
                && isDesktopIconViewGone && isMinimalMoreSettingGone
                && isFieldPullSettingGone && isSwipeDoneSoundSettingsGone;
    }

    /**
     * Shows only the add-icon item when the layout is hidden, the screen is not the minimal
     * entrance, no shortcut exists yet and the screen is large or the product feature is off.
     */
    public final void showOnlyAddDesktopShortCut() {
        if (isFromMinimalEntrance) {
            return;
        }
        if (convinceSettingLayout.getVisibility() != View.GONE) {
            return;
        }

        if (desktopShortcutManager.hasShortcut()) {
            return;
        }

        if (UiUtil.isLargeScreen(activity)
                || !ProductConfigUtil.isFeatureSupported()) {
            LogC.info(TAG, "showOnlyAddDesktopShortCut." + "Set mConvinSettingLayout visible");
            convinceSettingLayout.setVisibility(View.VISIBLE);
            LinearLayout settingLayout = (LinearLayout) contentView.findViewById(R.id.card_evoke_way_setting_layout);
            if (settingLayout != null) {
                settingLayout.setVisibility(View.GONE);
            }
            PreferenceView wtBankCardLayout = (PreferenceView) contentView.findViewById(
                    R.id.settings_convenient_card_item_stub);
            if (wtBankCardLayout != null) {
                wtBankCardLayout.setVisibility(View.GONE);
            }
            desktopShortcutView.setVisibility(View.GONE);
            defaultCardView.setVisibility(View.GONE);
            setCardTipsLayout.setVisibility(View.GONE);
            // Marks the mode so hideDesktopShortcutItems hides the layout again once the shortcut
            // is added.
            isOnlyDesktopShortcut = true;
        }
    }

    /**
     * Every call rewrites lastClickTime, so each call counts as a click. Example: clicks at 1000
     * and 1300 ms differ by 300 ms, so the second is a repeat; abs also covers a clock set
     * backwards.
     */
    public final boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = Math.abs(time - lastClickTime);
        lastClickTime = time;
        if (timeD < DOUBLE_CLICK_INTERVAL) {
            LogC.i(TAG, "Double Click Time is: " + timeD, false);
            return true;
        }
        return false;
    }

    /**
     * Hides only the default card and double click items, the two shown by showNotLoginState.
     */
    public void hideViews() {
        if (defaultCardView != null) {
            defaultCardView.setVisibility(View.GONE);
        }
        if (doubleClickPowerView != null) {
            doubleClickPowerView.setVisibility(View.GONE);
        }
    }

    /**
     * Opened from the tip, the item shows at once; otherwise login, China region and
     * canShowFieldPullSettingView must pass, then a pool thread asks the config; each path that
     * ends early still updates the title visibility.
     */
    public final void initFieldPullSettingView() {
        LogC.info(TAG, "initFieldPullSettingView");
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        boolean showFieldPullSettingView =
                safeIntent.getBooleanExtra("intent_key_highlight_field_pull_setting", false);
        if (showFieldPullSettingView) {
            LogC.info(TAG, "initFieldPullSettingView, from tip, show");
            showFieldPullSettingView();
            updateTitleAndBackgroundShow();
        } else {
            if (!AccountManager.getInstance().isLogin(activity) || !AccountComonUtil.isChinaRegion()) {
                LogC.e(TAG, "initFieldPullSettingView, not login or not China");
                updateTitleAndBackgroundShow();
                return;
            }

            if (!FieldPullSettingUtil.canShowFieldPullSettingView()) {
                LogC.e(TAG, "initFieldPullSettingView, can not showFieldPullSettingView");
                updateTitleAndBackgroundShow();
                return;
            }

            ThreadPoolFactory.executeByType(10010, TAG, "initFieldPullSettingView",
                    this::showFieldPullAfterLogin);
        }
    }

    /**
     * Runs on a pool thread; both view updates are posted to the UI thread, in order.
     */
    public final void showFieldPullAfterLogin() {
        if (SwipePullUtil.queryShowConfig(0)) {
            UIUtil.runOnUiThread(this::showFieldPullSettingView);
            UIUtil.runOnUiThread(this::updateTitleAndBackgroundShow);
        }
    }

    /**
     * Searches the activity for the item; without it nothing changes.
     */
    public final void showFieldPullSettingView() {
        LogC.info(TAG, "showFieldPullSettingView");
        PreferenceView fieldPullSettingView = (PreferenceView) activity.findViewById(R.id.field_pull_setting_view);
        if (fieldPullSettingView == null) {
            LogC.e(TAG, "showFieldPullSettingView, fieldPullSettingView is null");
            return;
        }

        if (isFromMinimalEntrance) {
            PreferenceView.setBlueSwitch(activity, fieldPullSettingView);
        }

        boolean isSwitchChecked = SwipePullUtil.isNoCardsPullSwitchOn();

        fieldPullSettingView.setSwitchChecked(isSwitchChecked);
        // Each toggle stores the new value and reports the click with its checked state.
        fieldPullSettingView.setSwitchOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    SwipePullUtil.setNoCardsPullSwitch(isChecked);
                    LinkedHashMap<String, String> maps = new LinkedHashMap<>();
                    maps.put("view", TAG + " fieldPullSettingView switch");
                    maps.put("action", "click");
                    maps.put("isChecked", "" + isChecked);

                    WalletHiAnalytics.reportBiEvent(0, "SWIPE_PULL", maps);
                    ViewClickInstrumentation.clickOnView(buttonView);
                });
        // All item dividers are turned on, then this item's divider off.
        adaptDividerLine();
        fieldPullSettingView.setDividerLineVisible(false);
        fieldPullSettingView.setVisibility(View.VISIBLE);

        // 如果来自tip，需要做一个闪烁动画
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        boolean showFieldPullSettingView =
                safeIntent.getBooleanExtra("intent_key_highlight_field_pull_setting", false);
        if (showFieldPullSettingView) {
            LogC.info(TAG, "showFieldPullSettingView, start animation");
            fieldPullSettingView.setBackgroundResource(R.drawable.double_click_btn_background);
            // Alpha keyframes 255, 0, 255, 0, 255 over 2600 ms blink the background twice, about
            // 650 ms per step.
            ObjectAnimator animator = ObjectAnimator.ofInt(
                    fieldPullSettingView.getBackground(),
                    "alpha",
                    new int[] {255, 0, 255, 0, 255});
            animator.setDuration(HIGHLIGHT_ANIMATION_DURATION);
            animator.start();
        }
    }

    /**
     * Assumes every listed view exists; the convenient card view is looked up each call.
     */
    public final void adaptDividerLine() {
        LogC.info(TAG, "adaptDividerLine");
        ((PreferenceView) contentView.findViewById(R.id.settings_convenient_card_item_stub))
                .setDividerLineVisible(true);
        defaultCardView.setDividerLineVisible(true);
        doubleClickPowerView.setDividerLineVisible(true);
        paySettingView.setDividerLineVisible(true);
        desktopShortcutView.setDividerLineVisible(true);
        aiChooseCardView.setDividerLineVisible(true);
        addDesktopIconView.setDividerLineVisible(true);
        minimalMoreSettingView.setDividerLineVisible(true);
    }

    /**
     * Builds the wallet query mask from a fixed base; an empty or "-1" phone number adds bit 16 to
     * the mask.
     */
    private void configureWalletQuery(String accountId) {
        String phoneNumber = WalletInfoManager.getPhoneNumber(accountId);
        int modelType = 0x14b0a;
        if (TextUtils.isEmpty(phoneNumber) || NO_VALUE.equals(phoneNumber)) {
            modelType |= 16;
        }

        WalletInfoManager.getInstance().queryWalletInfo(accountId, modelType, null, 0, 0);
    }

    public void setupMinimalEntranceLayout() {
        isFromMinimalEntrance = true;
        if (convenientCardTitleView != null) {
            convenientCardTitleView.setVisibility(View.GONE);
        }
        if (minimalMoreSettingView != null) {
            minimalMoreSettingView.setVisibility(View.VISIBLE);
        }
        // One zero-size LayoutParams collapses both views while their visibility values stay
        // unchanged, so later setVisibility calls do not bring them back.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        if (paySettingView != null) {
            paySettingView.setLayoutParams(params);
        }
        if (desktopShortcutView != null) {
            desktopShortcutView.setLayoutParams(params);
        }
    }

    /**
     * Posted by onQueryResult to the UI thread: refreshes the evoke items, shows AI choice for
     * supported China users and reruns initFromSupportSuccess after the dictionary answer.
     */
    @Override
    public void run() {
        refreshEvokeWaySettings();
        if (AccountComonUtil.isChinaRegion() && isBusinessSupported) {
            aiChooseCardView.setVisibility(View.VISIBLE);
        }
        if (isLoginStateChecked) {
            initFromSupportSuccess();
        }
    }

    /**
     * Stores the answer before posting, so run() and the second task both read it; the second task
     * redraws card support, the default card and the desktop shortcut item.
     */
    @Override
    public void onQueryResult(boolean isEnable) {
        isBusinessSupported = isEnable;
        activity.runOnUiThread(this);
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshCardSupport(isEnable, supportBusiness);
                // Overseas pay also keeps the default card and shortcut items even when the
                // business is unsupported.
                if (isEnable || CommonUtil.isOverseasPaySupported()) {
                    refreshDefaultCard();
                    if (OverseasConvinceSettingUtil.isHideDesktopShortcut(activity.getApplicationContext())) {
                        desktopShortcutView.setVisibility(View.GONE);
                    } else {
                        desktopShortcutView.setVisibility(View.VISIBLE);
                    }
                    paySettingView.setDividerLineVisible(true);
                } else {
                    desktopShortcutView.setVisibility(View.GONE);
                    paySettingView.setDividerLineVisible(false);
                }
                updateTitleAndBackgroundShow();
            }
        });
    }

    /**
     * Parses the answer into supportBusinessMap and posts MSG_SHOW_SUPPORT_BUSINESS, which
     * completes the gate's business condition.
     */
    @Override
    public void success(String queryResult) {
        LogC.i(TAG, TAG + " judgeShowSupportBusinessBtn success", false);

        supportBusinessMap = SupportBusinessManager.getInstance(activity.getApplicationContext())
            .getSupportBusinessMap(queryResult);
        settingHandler.sendEmptyMessage(MSG_SHOW_SUPPORT_BUSINESS);
        this.supportBusiness = queryResult;

        // If onQueryResult has not yet set isBusinessSupported, this refresh is skipped and
        // onQueryResult later redraws with supportBusiness.
        if (isBusinessSupported && !TextUtils.isEmpty(queryResult)) {
            if (!AccountManager.getInstance().isHwAccountReady(activity)) {
                return;
            }
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshEvokeWaySettings();
                    refreshCardSupport(true, supportBusiness);
                }
            });
        }
    }

    @Override
    public void fail(String errCode) {
        LogC.i(TAG, TAG + " judgeShowSupportBusinessBtn failed, errCode=" + errCode, false);
    }

    public void onHwAccountLoginSucceeded() {
        LogC.i(TAG, " onLoginHwAccountSuccess ", false);
        queryWalletInfoForLogin();
    }

    /**
     * The swipe tip resource id from settingUtil goes with the query; its reply arrives in
     * onWalletInfoQuerySuccess or onWalletInfoQueryFail.
     */
    public final void queryWalletInfoForLogin() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).queryWalletInfo(initParams.getAccountId(),
                    settingUtil.getSwipeTipResId());
        }
    }

    /**
     * A failed query drops the held click and lets the activity decide on the overload message.
     */
    public void onWalletInfoQueryFail(String errorCode) {
        LogC.errorWithFlag(TAG, "onWalletInfoQueryFail, the errorCode is" + errorCode, false);
        pendingClickView = null;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).checkServiceOverLoad(errorCode,
                    activity.getResources().getString(R.string.unobtain_settinginfo));
        }
    }

    /**
     * A successful query first replays the held click, then enables fingerprint if ready.
     */
    public void onWalletInfoQuerySuccess() {
        replayPendingClick();
        settingUtil.enableFingerprintIfReady();
    }

    /**
     * Counterpart of setDefaultCardName for logged-in users outside China, where the label comes
     * straight from the card.
     */
    public final void refreshDefaultCard() {
        if (!AccountManager.getInstance().isLogin(activity) || AccountComonUtil.isChinaRegion()) {
            return;
        }
        defaultCardInfo = getValidDefaultCard(activity);
        if (defaultCardInfo == null) {
            hideDefaultCardNameView();
            return;
        }

        boolean isSupportAi = WalletCardViewQueryManager
            .isSupportAccessCard(activity, supportBusiness,
                isBusinessSupported, "");
        // && binds before ||: group 6 always takes its description, group 4 only with access card
        // support; other groups leave the label as it was.
        if (defaultCardInfo.getCardGroup() == 4 && isSupportAi
                || defaultCardInfo.getCardGroup() == 6) {
            defaultCardName = defaultCardInfo.getCardDesc();
            settingHandler.sendEmptyMessage(MSG_REFRESH_DEFAULT_CARD);
        }
    }

    /**
     * Recent card mode shows its own label instead of a blank, and the hint returns to the plain
     * text.
     */
    public final void hideDefaultCardNameView() {
        LogC.info(TAG, "hidenDefaultCardNameView");
        if (CommonUtil.isRecentCardMode()) {
            defaultCardName = activity.getString(R.string.wallet_default_card_setting_recent_card);
        } else {
            defaultCardName = "";
        }
        defaultCardHint = activity.getString(R.string.wt_default_card_setting_hint1);
        settingHandler.sendEmptyMessage(MSG_REFRESH_DEFAULT_CARD);
    }

    /**
     * Reads the two fields on the handler thread; the same name is also set as the accessibility
     * text.
     */
    public final void refreshDefaultCardSubtitle() {
        defaultCardView.setSubTitle(defaultCardHint);
        defaultCardView.setCurrentSelectText(defaultCardName);
        AccessibilityUtil.setContentDescription(defaultCardView.getTitle(), defaultCardName);
    }

    /**
     * Types 1 and 2 keep the password in initParams and set autoSelectCard only for type 2; any
     * other type opens the fingerprint password dialog.
     */
    public void onPayPassVerifySuccess(String pwd, int type) {
        LogC.i(TAG, " onPayPassVerifySuccess", false);
        if (type == 2 || type == 1) {
            initParams.extraData = pwd;
            initParams.autoSelectCard = type == 2;
        } else {
            showFingerprintPasswdDialog();
        }
    }

    /**
     * Casts activity to BaseActivity without checking, so it must only run from one.
     */
    public final void showFingerprintPasswdDialog() {
        LogC.i(TAG, " proccessedPasswdAuthDialog ", false);
        PassWdAuthDialogFragment fragment = PassWdAuthDialogFragment.newInstance(
                activity.getString(com.huawei.base.R.string.hwpay_finger_print_pwd_all),
                activity.getString(R.string.hwpay_open_finger_print_pwd_tips), 2, true);
        fragment.setFingerprintType();
        fragment.showWithListener((BaseActivity) activity, initParams.getAccountId(), this);
    }

    /**
     * handle activity result
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        data
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 1012 with OK opens the default card screen, 1013 with OK the shortcut setting; any other
        // code or a cancelled result only logs.
        if (requestCode == MSG_CODE_1012 && Activity.RESULT_OK == resultCode) {
            settingUtil.openDefaultCardActivity(isFromMinimalEntrance);
        } else if (requestCode == MSG_CODE_1013 && Activity.RESULT_OK == resultCode) {
            settingUtil.openShortcutSetting();
        } else {
            LogC.errorWithFlag(TAG, "onActivityResult:open nfc fail", false);
        }
    }

    /**
     * Only type 1 goes on to fingerprint setup; other types just log.
     */
    @Override
    public void onPassWdDialogFinishCallBack(int type, String pwd, String accountId) {
        if (type == 1) {
            LogC.i(TAG, TAG + " onPassWdDialogFinishCallBack It is frint print", false);
            startFingerprintSetup(pwd, accountId);
        } else {
            LogC.i(TAG, "It is pay pass", false);
        }
    }

    /**
     * The progress shown here is closed by handleTurnOnFailed when a failure message comes back
     * through settingHandler.
     */
    public final void startFingerprintSetup(String pwd, String accountId) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress(activity.getString(R.string.wallet_main_loading));
            settingUtil.setFingerprintPassword(pwd, accountId, settingHandler);
        }
    }

    /**
     * The answer arrives in success() or fail() on this manager.
     */
    private void queryBusinessSupport() {
        LogC.i(TAG, " judgeShowSupportBusinessBtn.", false);
        SupportBusinessManager mng = SupportBusinessManager.getInstance(activity.getApplicationContext());
        mng.getSupportBusinessData(this);
    }

    /**
     * Called through MSG_SHOW_SUPPORT_BUSINESS, so the gate condition completes on the handler
     * thread.
     */
    public final void showSupportBusinessBtn() {
        LogC.i(TAG, " showSupportBusinessBtn", false);
        gate.completeTask(SUPPORT_BUSINESS_CONDITION);
    }

    /**
     * Support by business, overseas pay or recent card mode shows the default card item if a card
     * kind is supported and no convenient card is used; otherwise evoke items switch to the no-pay
     * texts and the default card is hidden.
     */
    public final void refreshEvokeWaySettings() {
        boolean isOwnerSupported = defaultCardView != null
                && (isBusinessSupported || CommonUtil.isOverseasPaySupported() || CommonUtil.isRecentCardMode())
                && ProductConfigUtil.isFeatureSupported();
        if (isOwnerSupported) {
            boolean isSuportVirtualCard = isBusinessCardSupported("Offline_Bank_Card")
                    || isBusinessCardSupported("Traffic_Card")
                    || isBusinessCardSupported("Access_Card_New");
            // Example: no offline bank, traffic or access card, no overseas pay and no recent mode
            // hides the item, as does any convenient card support.
            if (!(isSuportVirtualCard || CommonUtil.isOverseasPaySupported() || CommonUtil.isRecentCardMode())
                    || isConvenientCardShow) {
                defaultCardView.setVisibility(View.GONE);
                isDefaultCardVisible = false;
            } else {
                defaultCardView.setVisibility(View.VISIBLE);
                isDefaultCardVisible = true;
            }
            // 智能选卡开启时副标题名称变换
            if (IntelligentSwitchCardUtil.isIntelligentSwitchCardOn(activity) && isDefaultCardVisible) {
                doubleClickPowerView.setSubTitle(R.string.wt_double_click_power_btn_evoke_hint);
                paySettingView.setSubTitle(R.string.wt_fp_evoke_hint);
            }
        } else {
            TextView  textNoSetPay = (TextView) contentView.findViewById(R.id.card_evoke_way_setting_title);
            textNoSetPay.setText(R.string.wt_nopay_card_evoke_way_setting);

            doubleClickPowerView.setTitle(R.string.wt_nopay_double_click_power_btn_evoke_tip);
            doubleClickPowerView.setSubTitle(R.string.wt_nopay_double_click_power_btn_evoke_hint);

            paySettingView.setTitle(R.string.wt_nopay_fp_evoke_tip);
            paySettingView.setSubTitle(R.string.wt_nopay_fp_evoke_hint);

            isDefaultCardVisible = false;
        }
        // The guide reads the two decisions made above, so it must come after them.
        if (isShowDcpbGuide && ProductConfigUtil.isFeatureSupported()) {
            showDcpbShadowPage(isOwnerSupported, isDefaultCardVisible);
        }

        // Runs last, so its visibility for the evoke block and default card overrides the settings
        // above.
        initConvenientCardMenu();
    }

    /**
     * Shows the convenient card item with its unread dot; opening it clears the dot for good and
     * starts its settings screen.
     */
    public final void initConvenientCardMenu() {
        PreferenceView convenientCardView =
                (PreferenceView) contentView.findViewById(R.id.settings_convenient_card_item_stub);
        convenientCardView.setVisibility(isConvenientCardShow ? View.VISIBLE : View.GONE);
        boolean isShowUnread = UserCenterPreferences.getInstance(activity)
                .getBoolean("IS_CONVENIENT_CARD_SETTINGS_UNREAD", true);
        LogC.info(TAG, "initConvenientCardMenu isShow = " + isShowUnread + ", isSupportConvenientCard:"
                + isConvenientCardShow);
        convenientCardView.setShowUnread(isShowUnread);
        // A repeat click within 500 ms is only reported to analytics and opens nothing.
        convenientCardView.setOnClickListener(clickedView -> {
            if (isFastDoubleClick()) {
                ViewClickInstrumentation.clickOnView(clickedView);
                return;
            }
            UserCenterPreferences.getInstance(activity).putBoolean("IS_CONVENIENT_CARD_SETTINGS_UNREAD", false);
            convenientCardView.setShowUnread(false);
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(activity, ConvenientCardSettingActivity.class);
            SafeStartActivityUtil.startActivity(activity, intent);
            WalletMineHiAnalyticsUtil.reportMineHeartEvent(activity, getClass().getName(), 2,
                    "click convince setting quick access settings", 0,
                    "Wallet Setting, click convince setting quick access settings", "wallet_mine_convince_setting");
            ViewClickInstrumentation.clickOnView(clickedView);
        });
        ((LinearLayout) contentView.findViewById(R.id.card_evoke_way_setting_layout))
                .setVisibility(!isConvenientCardShow && PhoneFeatureUtil.isSupportDoubleClickPowerBtn()
                        ? View.VISIBLE : View.GONE);
        // The default card item shows only without convenient card and when
        // refreshEvokeWaySettings chose to show it.
        defaultCardView.setVisibility(!isConvenientCardShow && isDefaultCardVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes pending handler messages and dismisses the setting dialogs
     */
    public void releaseResources() {
        // Clearing all messages also stops pending highlight fades and default card redraws.
        if (settingHandler != null) {
            settingHandler.removeCallbacksAndMessages(null);
        }
        switchClickListener = null;
        settingUtil.dismissDialog();
    }

    @Override
    public void onPassWdDialogNegativeClick() {
        LogC.i(TAG, TAG + " onPassWdDialogNegativeClick ", false);
    }

    /**
     * handle fingerprint and verify pay pass result
     *
     * @param requestCode request code
     */
    public void handleVerifyPassRequest(int requestCode) {
        // Other request codes are ignored.
        if (REQUEST_VERIFY_PAY_PASS == requestCode) {
            showVerifyPayPass2();
        }
    }

    /**
     * Outside China only: without NFC card support the item and layout hide; with it the layout
     * shows for payment with double click, and the default card follows access card support or the
     * hide-default-card setting.
     */
    public final void refreshNfcCardVisibility(boolean isSupportDoubleClickPowerBtnInit, boolean isSupportPayment) {
        if (AccountComonUtil.isChinaRegion()) {
            return;
        }
        if (CommonUtil.isSupportNfcCard()) {
            if (isSupportDoubleClickPowerBtnInit && isSupportPayment) {
                convinceSettingLayout.setVisibility(View.VISIBLE);
            }
            // Access card support shows the item unless convenient card is used; otherwise it
            // hides only when the support manager asks to hide the default card.
            if (isBusinessCardSupported("Access_Card_New") && !isConvenientCardShow) {
                defaultCardView.setVisibility(View.VISIBLE);
            } else {
                if (SupportBusinessManager.getInstance(activity.getApplicationContext())
                    .isHideDefaultCard()) {
                    defaultCardView.setVisibility(View.GONE);
                }
            }
        } else {
            defaultCardView.setVisibility(View.GONE);
            convinceSettingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the intelligent card guide at most once per manager, and only when
     * is_show_intelligent_card_guide is stored true.
     */
    public final void showConvinceSettingGuide() {
        LogC.info(TAG, "showConvinceSettingGuide begin isShowGuide = " + isGuideShown);
        if (isGuideShown) {
            return;
        }
        if (UserCenterPreferences.getInstance(activity).getBoolean("is_show_intelligent_card_guide", false)) {
            SetDefaultCardActivity.setConvinceSettingManager(this);
            Intent intent = new Intent(activity, IntelligentCardGuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("intent_shadow_type_flag", 3);
            SafeStartActivityUtil.startActivity(activity, intent);
            isGuideShown = true;
        }
    }

    /**
     * handle double click power button switch
     */
    public void handleDoubleClickPowerBtnSwitchClick() {
        // The switch changes only when the setting write succeeds, so a failed write leaves the
        // old state on screen.
        if (doubleClickPowerView.isChecked()) {
            LogC.info(TAG, "handleDoubleClickPowerBtnSwitchClick, close");
            // 重置双击电源键提示相关记录
            UserCenterPreferences.getInstance(BaseCommonContext.getAppContext())
                    .putInt("doubleClickPowerIntroCancelCount", 0);
            UserCenterPreferences.getInstance(BaseCommonContext.getAppContext())
                    .putBoolean("doubleClickPowerNoMinder", false);
            // 关闭，设置sp
            if (DoubleClickPowerBtnUtil.setDoubleClickPowerBtnEnable(activity, false)) {
                // Turning off also marks both guides done and clears support_double_click_power.
                IntelligentCardGuideUtil.putGuideValue(activity, "dcpb_guide_done", "1");
                IntelligentCardGuideUtil.putAccountGuideValue(activity, "no_card_open_double_click_btn", "1");
                doubleClickPowerView.setSwitch(false);
                UserCenterPreferences.getInstance(activity).putBoolean("support_double_click_power", false);

                if (activity instanceof MinimalEntranceActivity) {
                    MinimalEntranceReportUtil.reportEvent(
                            "event_id_uninstall_minimalActivity_doubleClickPower_off");
                }
            } else {
                LogC.w(TAG, "close double click power button fail", false);
            }
        } else {
            // 开启
            if (DoubleClickPowerBtnUtil.setDoubleClickPowerBtnEnable(activity, true)) {
                doubleClickPowerView.setSwitch(true);
                if (activity instanceof MinimalEntranceActivity) {
                    MinimalEntranceReportUtil.reportEvent(
                            "event_id_uninstall_minimalActivity_doubleClickPower_on");
                }
            } else {
                LogC.w(TAG, "open double click power button fail", false);
            }
        }
    }

    /**
     * Passes whether the pay owner is supported and whether the default card is shown; the static
     * flag stops repeat launches.
     */
    public final void showDcpbShadowPage(boolean isOwnerSupported, boolean isSuportVirtualCard) {
        LogC.i(TAG, "showDCPBShadowPage begin", false);
        if (isDcpbShown) {
            return;
        }
        OpenDCPBGuideActivity.setConvinceSettingManager(this);
        Intent intent = new Intent(activity, OpenDCPBGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("show_default_card", isSuportVirtualCard);
        intent.putExtra("is_huawei_pay", isOwnerSupported);
        activity.startActivity(intent);
        // Set before the no-animation transition, after the guide was started.
        isDcpbShown = true;
        activity.overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    public void setFromMineSettings(boolean fromMineSettings) {
        isFromMineSettings = fromMineSettings;
    }

    /**
     * Marks the dictionary answer as seen so later run() calls repeat this; first_open_ai_up is
     * always set true here.
     */
    public final void initFromSupportSuccess() {
        isLoginStateChecked = true;
        if (AccountComonUtil.isChinaRegion() && isBusinessSupported
                && ExtendServiceUtil.getInstance(activity).isSupportAiCard()) {
            setCardTipsLayout.setVisibility(View.VISIBLE);
        }
        UserCenterPreferences.getInstance(activity).putBoolean("first_open_ai_up",
            true);

    }

    /**
     * Logged in only counts when the stored account for initParams has a non-empty user id.
     */
    public final boolean hasLogin() {
        boolean isLogin = false;
        if (AccountManager.getInstance().isLogin(activity)) {
            AccountInfo accountInfo = PayAccountManager.queryAccountInfo(initParams.getAccountId());
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserId())) {
                isLogin = true;
            }
        }
        LogC.i(TAG, " hasLogin " + isLogin, false);
        return isLogin;
    }

    /**
     * The flag is cleared on every call, so the check runs once per saved logging-out state.
     */
    public final void finishIfNotLoggedIn() {
        if (isLoggingOut && !hasLogin()) {
            activity.finish();
        }
        isLoggingOut = false;
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Any click ends the highlight for good: background cleared and showDoubleClickHighlight
        // set false, so queued fade messages do nothing.
        setHighlightBackground(false, true, 0L);
        if (isFastDoubleClick()) {
            LogC.w(TAG, "isFastDoubleClick" + isFastDoubleClick(), false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The default card item opens without a network check; every item below needs the network.
        if (R.id.pay_huawei_default_card == view.getId()) {
            if (activity instanceof MinimalEntranceActivity) {
                // 设置默认卡点击上报
                MinimalEntranceReportUtil.reportEvent(
                        "event_id_uninstall_minimalActivity_defaultCard_click");
            } else {
                WalletMineHiAnalyticsUtil.reportMineHeartEvent(activity, getClass().getName(),
                        1, "click convince setting " +
                                "set default card item", 0
                        , "Wallet Setting, click convince setting set default card item",
                        "wallet_mine_convince_setting");
            }
            settingUtil.openDefaultCardSetting(isFromMinimalEntrance);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // Without network only a toast shows and the click is recorded.
        if (!Util.isNetworkAvailable(activity)) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showToast(R.string.huaweipay_network_error);
            }
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (R.id.desktop_shortcut_layout == view.getId()) {
            Intent desktopShortcutIntent = new Intent(activity,
                    DesktopShortcutActivity.class);
            SafeIntent  intent = new SafeIntent(desktopShortcutIntent);
            intent.putExtra("is_support", isBusinessSupported);
            intent.putExtra("support_Business", supportBusiness);
            intent.putExtra("isFromMinimalActivity", isFromMinimalEntrance);
            SafeStartActivityUtil.startActivity(activity, intent);
            WalletMineHiAnalyticsUtil.reportMineHeartEvent(activity, getClass().getName(),
                    3, "click convince setting desktop " +
                            "shortcut", 0
                    , "Wallet Setting, click convince setting desktop shortcut"
                    , "wallet_mine_convince_setting");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (R.id.add_desktop_icon_layout == view.getId()) {
            // The dialog is created once and reused; message and buttons are set again on each
            // click.
            if (addDesktopDialog == null) {
                addDesktopDialog = WidgetBuilder.createDialog(activity);
            }
            AddDesktopBiReportManager.reportAddIconEvent("event_id_uninstall_addIconItem_click");
            addDesktopDialog.setMessage(activity.getString(R.string.add_wallet_shortcuts_to_desktop_dialog_des));
            addDesktopDialog.setPositiveButton(activity.getString(R.string.swipe_shortcut_setting_add_card),
                    dialogPositiveListener);
            addDesktopDialog.setNegativeButton(R.string.nfc_cancel, dialogNegativeListener);
            addDesktopDialog.show();
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (R.id.minimal_entrance_more_setting == view.getId()) {
            String accountId = AccountManager.getInstance().getAccountId(activity);
            // When initParams lacks an account id but the account manager has one, it is filled in
            // and wallet info is queried before the settings screen opens.
            if (initParams != null && TextUtils.isEmpty(initParams.getAccountId())
                && !TextUtils.isEmpty(accountId)) {
                initParams.setAccountId(AccountManager.getInstance().getAccountId(activity));
                configureWalletQuery(accountId);
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).queryWalletInfo(accountId, 16384);
                }
            }
            Intent intent = new Intent(activity, MineSettingActivity.class);
            ParamsEncryptUtil.putParams(intent, initParams);
            intent.putExtra("isFromMinimalActivity", isFromMinimalEntrance);
            SafeStartActivityUtil.startActivity(activity, intent);
            MinimalEntranceReportUtil.reportEvent(
                    "event_id_uninstall_minimalActivity_moreSettings_click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    // Fades the double click item background in (playOut = true) or out (playOut = false)
    public final void playHighlightAnimation(boolean playOut, long firstAnimationDelayTimeOut) {

        // Trace from setHighlightBackground(true, false, 300): t=300 fade-out, t=700 fade-in
        // (first refresh), t=1300 fade-out, t=1700 fade-in with delay 0, which schedules nothing,
        // so the item blinks twice.
        if (!showDoubleClickHighlight) {
            return;
        }

        int startValue = playOut ? 0 : 255;
        int endValue = playOut ? 255 : 0;
        ObjectAnimator animator = ObjectAnimator.ofInt(
                doubleClickPowerView.getBackground(),
                "alpha",
                new int[] {startValue, endValue});
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
        // A delay of 0 ends the chain; otherwise the opposite fade follows after the delay plus
        // the 300 ms run.
        if (firstAnimationDelayTimeOut > 0) {
            settingHandler.sendEmptyMessageDelayed(playOut ? MSG_CODE_1223 :
                    MSG_CODE_1224, firstAnimationDelayTimeOut + ANIMATION_DURATION);
        }
    }

    /**
     * set highlight background
     *
     * @param isShowHighlight   is show highlight
     * @param isShowComplete    is show complete
     * @param delay             delay before the fade animation starts
     */
    public void setHighlightBackground(boolean isShowHighlight, boolean isShowComplete, long delay) {
        // Does nothing once the highlight was ended or never requested.
        if (!showDoubleClickHighlight) {
            return;
        }
        if (isShowHighlight) {
            doubleClickPowerView.setBackgroundResource(R.drawable.double_click_btn_background);
        } else {
            doubleClickPowerView.setBackgroundResource(0);
        }
        // Complete also stops every later fade, since playHighlightAnimation checks the same flag.
        if (isShowComplete) {
            showDoubleClickHighlight = false;
        }
        // A positive delay starts the cycle with a fade-out message.
        if (delay > 0) {
            settingHandler.sendEmptyMessageDelayed(MSG_CODE_1223, delay);
        }
    }

    public final void applyElderModePadding(Context context, View view) {
        if (!ElderModeUtil.isElderMode()) {
            return;
        }
        // Padding follows the font scale: 3.2 and above gives 24 dp, exactly 2 gives 20 dp,
        // exactly 1.75 gives 16 dp, and below 1.75 keeps the view's top and bottom padding. A scale between
        // the steps, such as 2.5, leaves padding unchanged.
        if (context.getResources().getConfiguration().fontScale >= 3.2) {
            view.setPadding(0, com.huawei.pay.ui.util.UiUtil.dp2px(context, 24.0f), 0,
                    com.huawei.pay.ui.util.UiUtil.dp2px(context, 24.0f));
        }

        if (context.getResources().getConfiguration().fontScale == 2) {
            view.setPadding(0, com.huawei.pay.ui.util.UiUtil.dp2px(context, 20.0f), 0,
                    com.huawei.pay.ui.util.UiUtil.dp2px(context, 20.0f));
        }

        if (context.getResources().getConfiguration().fontScale == 1.75) {
            view.setPadding(0, com.huawei.pay.ui.util.UiUtil.dp2px(context, 16.0f), 0,
                    com.huawei.pay.ui.util.UiUtil.dp2px(context, 16.0f));
        }

        if (context.getResources().getConfiguration().fontScale < 1.75) {
            // Each branch writes 0 for left and right padding, so horizontal padding from the
            // layout is dropped whenever a branch runs.
            view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
        }
    }

    /**
     * show Password Error Dialog
     *
     * @param title password error tips
     */
    public void showPasswordErrorDialog(String title) {
        // REQUEST_FORGET_PASSWORD identifies this dialog to the activity's callbacks.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showErrorMessage(REQUEST_FORGET_PASSWORD, title,
                    activity.getString(R.string.hwpay_forget_password),
                    activity.getString(R.string.cancel), true);
        }
    }

    /**
     * Refreshes the convenience settings layout according to the supported cards
     *
     * @param isHuaweiPaySupport huawei pay support
     * @param businessSupported  business supported
     */
    public final void refreshCardSupport(boolean isHuaweiPaySupport, String businessSupported) {
        // Starts hidden, so restricted mode or any path that does not reveal the layout leaves it
        // hidden.
        convinceSettingLayout.setVisibility(View.GONE);

        if (PhoneDeviceUtil.isRestrictedMode()) {
            return;
        }

        // 判断是否支持交通卡
        boolean isSupportTraffic = false;
        if (isHuaweiPaySupport && ProductConfigUtil.isFeatureSupported()) {
            isSupportTraffic = SupportBusinessManager.getInstance(activity).isSupport("Traffic_Card",
                    businessSupported);
        }
        // 判断是否支持支付
        boolean isSupportPayment = false;
        if (WalletCardViewQueryManager.isSupportPayment(activity, businessSupported, isHuaweiPaySupport)
                && ProductConfigUtil.isFeatureSupported()) {
            isSupportPayment = true;
        }

        // Access card support needs the product feature and the access card query to agree.
        boolean isSupportAccessCard = ProductConfigUtil.isFeatureSupported()
                && WalletCardViewQueryManager.isSupportAccessCard(activity, businessSupported, isHuaweiPaySupport, "")
                ? true : false;

        boolean isSupportDoubleClickPowerBtn = PhoneFeatureUtil.isSupportDoubleClickPowerBtn();
        boolean isSupportQuickPay = Util.isQuickPaySupported(activity);
        LogC.info(TAG, "isSupportTraffic = " + isSupportTraffic + "  isSupportPayment = " + isSupportPayment
                + " isSupportAccessCard = " + isSupportAccessCard
                + " isSupportDoubleClickPowerBtn = " + isSupportDoubleClickPowerBtn + " isSupportQuickPay = " +
                isSupportQuickPay);

        // China without CUP mode, with payment and either double click or quick pay, shows the
        // layout and returns, skipping the NFC, shortcut-only and minimal checks below.
        if (!CommonUtil.isCupMode() && isSupportPayment
                && (isSupportDoubleClickPowerBtn || isSupportQuickPay)
                && AccountComonUtil.isChinaRegion()) {
            convinceSettingLayout.setVisibility(View.VISIBLE);
            return;
        }
        // These calls may show or hide the layout again, so their order decides its final state;
        // checkShowMoreSetting runs last.
        refreshNfcCardVisibility(isSupportDoubleClickPowerBtn, isSupportPayment);
        if (isSupportAccessCard || isSupportPayment || isSupportTraffic) {
            convinceSettingLayout.setVisibility(View.VISIBLE);
        }

        showOnlyAddDesktopShortCut();
        checkShowMoreSetting(isSupportDoubleClickPowerBtn);
    }

    /**
     * Holds the manager weakly so queued messages do not keep it alive; once it is gone the queue
     * is cleared.
     */
    public static class SettingHander extends Handler {
        public WeakReference<ConvinceSettingManager> weakReferenceActivity;

        public SettingHander(ConvinceSettingManager activity) {
            weakReferenceActivity = new WeakReference<>(activity);
        }

        /**
         * Overrides dispatchMessage, so every message goes to all three routers in turn instead of
         * handleMessage.
         */
        @Override
        public void dispatchMessage(Message msg) {
            ConvinceSettingManager convinceSettingManager = weakReferenceActivity.get();
            if (convinceSettingManager == null) {
                LogC.errorWithFlag(TAG, " weak reference activity is null.", false);
                removeCallbacksAndMessages(null);
                return;
            }
            convinceSettingManager.dispatchSettingMessage(msg);
            convinceSettingManager.handleAnimationMessage(msg);
            convinceSettingManager.handleUserConfigMessage(msg);
        }
    }

    /**
     * Alternates fades: 1224 fades in and, on the first refresh only, waits 300 ms before the next
     * fade-out; 1223 fades out and fades in 100 ms after it ends.
     */
    private void handleAnimationMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case MSG_CODE_1224:
                playHighlightAnimation(true, isFirstRefresh ? SHORT_DELAY : 0);
                isFirstRefresh = false;
                break;
            case MSG_CODE_1223:
                playHighlightAnimation(false, RESTORE_DELAY);
                break;
            default:
                break;
        }
    }

    /**
     * paySetting message handler
     *
     */
    public static class PaySettingHandler extends Handler {

        /**
         * Weak reference; messages that arrive after the manager is gone are dropped.
         */
        public final WeakReference<ConvinceSettingManager> mWeakReferenceActivity;

        public PaySettingHandler(ConvinceSettingManager manager) {
            mWeakReferenceActivity = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            ConvinceSettingManager manager = mWeakReferenceActivity.get();
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                // Code 101 carries a list; a null or empty list returns before
                // super.handleMessage.
                case 101: {
                    LogC.i(TAG, "PaySettingActivity handler success", false);
                    ArrayList<?> data = (ArrayList<?>) msg.obj;
                    if (null == data || data.isEmpty()) {
                        return;
                    }
                    // Shows the pay app entry only when a stored pay app message exists.
                    if (!manager.supportPayAppMsg.isEmpty()) {
                        manager.payAppMsg.updateShowState(true);
                    }
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    // Names the minimal entrance screen uses for the calls above.
    public void setMinimalEntrance(boolean isFromMinimalEntrance) {
        setFromMinimalEntrance(isFromMinimalEntrance);
    }

    public void initView() {
        initViews();
    }

    /**
     * Refresh, permission grant and resume share refreshSettingsOnResume.
     */
    public void refreshView() {
        refreshSettingsOnResume();
    }

    public void initData() {
        initPaySettings();
    }

    public void onRestart() {
        refreshPayAppMsg();
    }

    public void onPermissionGranted() {
        refreshSettingsOnResume();
    }

    /**
     * The dialog's message id is used as the request code.
     */
    public void onAlertDialogNegativeClick(int messageId) {
        handleVerifyPassRequest(messageId);
    }

    public void onDestroy() {
        releaseResources();
    }

    public void onSaveInstanceState(Bundle outState) {
        saveInstanceState(outState);
    }

    public void onLoginHwAccountSuccess() {
        onHwAccountLoginSucceeded();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public InitParams getPayParams() {
        return getInitParams();
    }

    /**
     * Forwards to onQueryResult, which stores the answer and redraws on the UI thread.
     */
    public void onQueryHuaweiPaySupport(boolean isSupport) {
        onQueryResult(isSupport);
    }

    /**
     * The logged-out state only hides the default card and double click items.
     */
    public void showNotLoginState() {
        hideViews();
    }
}
