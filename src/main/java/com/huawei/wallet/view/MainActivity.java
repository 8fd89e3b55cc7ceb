/*
 * Hosts the wallet's main screen: it builds the home layout, wires language, tourist, login and
 * account-state receivers, and drives start-up loading, NFC tag dispatch, logout cleanup and
 * process exit. onCreate sets the theme, hands slow start-up work to a worker thread
 * (doOnCreateAsyncInit) and builds the UI through initMainContent, which tourist refreshes can run
 * again on the same instance. Layout work is delegated to the MainActivityView in mainView, data
 * loading to the MainActivityDataLoader in dataLoader, and shared flags live in the
 * MainActivityState in mainState. View work is posted back through activityHandler or
 * runOnUiThread, while network, database and dictionary work goes through ThreadPoolFactory.
 * Logout and exitApp set the exit flag that exitAppCompletely reads at the end of onDestroy to end
 * the process when no other MainActivity instance remains.
 */
package com.huawei.wallet.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.android.dynamicfeature.plugin.language.ResourceDecode;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.response.InitEseResultCallback;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.logic.swipe.channel.CardEmuSwitch;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardUtil;
import com.huawei.nfc.carrera.util.PromoCardUtil;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.oto.logic.message.ClientConnectMessageEvent;
import com.huawei.oto.logic.message.HwMessageService;
import com.huawei.oto.logic.message.OTOMessageManager;
import com.huawei.pay.logic.account.H5AccessTokenManager;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.receiver.AccountRemoveReceiver;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.EventUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.pay.util.safetydetect.SafetyDetectMgr;
import com.huawei.platform.MultiWindowModeUtil;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.uniwallet.download.HmsBaseDownLoadManager;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.NFCDirectActivity;
import com.huawei.wallet.abtest.AbTestWalletUiTopManager;
import com.huawei.wallet.accesscard.util.SpManager;
import com.huawei.wallet.bankcard.utils.BankCardTipDialogManager;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.business.financialapi.api.IHuaweiCardService;
import com.huawei.wallet.business.financialcommon.api.bean.HuaweiCardFragmentMessage;
import com.huawei.wallet.business.financialcommon.api.push.HuaweiCardSilentMessage;
import com.huawei.wallet.card.UdidAdapter;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.diversion.manager.TrafficDiversionTabManager;
import com.huawei.wallet.diversion.utils.TrafficDiversionEvent;
import com.huawei.wallet.diversion.utils.TrafficDiversionReportUtil;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.facard.FaCardRefreshOperator;
import com.huawei.wallet.fusionsearch.FusionSearchManager;
import com.huawei.wallet.kit.load.KitSilentUpdateTask;
import com.huawei.wallet.kit.load.model.KitInfo;
import com.huawei.wallet.kit.load.operator.KitQueryOperator;
import com.huawei.wallet.kit.sdk.KitApiManager;
import com.huawei.wallet.logic.account.AccountChildModeManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.agreement.AgreementManager;
import com.huawei.wallet.logic.agreement.ChildGrowUpManager;
import com.huawei.wallet.logic.agreement.UploadLicenseVersionManager;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;
import com.huawei.wallet.logic.bi.AppStartHianalytics;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.marketing.MarketingManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.logic.walletupgrade.WalletUpgradeManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.newmessage.manager.NewMessageManager;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.fragment.PetalLoanFragment;
import com.huawei.wallet.nfc.bankcard.petalloan.util.PetalLoanUtil;
import com.huawei.wallet.nfc.bankcard.tag.NFCTagMiddleActivity;
import com.huawei.wallet.oobe.domain.OOBEEnterManager;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.pass.common.util.PassOperateUtil;
import com.huawei.wallet.passcommon.base.beacon.BcBarrierManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.ControlPassGroupUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.business.bluetooth.carctr.BleCarCtrMenuAdapter;
import com.huawei.wallet.passcommon.business.pps.util.PpsAdsFilterUtil;
import com.huawei.wallet.passcommon.business.whitecard.model.WhiteCardDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.util.PassPermissionDialogUtill;
import com.huawei.wallet.platform.PlatformPermissionUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.pps.manager.PpsAdIdManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.system.HomePageLoadDataManager;
import com.huawei.wallet.system.HomePageStartManager;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.ui.IMainAcitivityCallback;
import com.huawei.wallet.ui.balance.SplashAdsActivity;
import com.huawei.wallet.ui.balance.ThirdInvokeService;
import com.huawei.wallet.ui.balance.util.SplashAdsActivityUtil;
import com.huawei.wallet.ui.setting.LicenseDialogFragmentUtil;
import com.huawei.wallet.ui.setting.LogoutDeleteCardUtils;
import com.huawei.wallet.usercenter.ad.gridpps.GridPpsAd;
import com.huawei.wallet.usercenter.ad.gridpps.GridPpsAdLoader;
import com.huawei.wallet.usercenter.ad.ppsfilter.PpsAdFilterEntity;
import com.huawei.wallet.usercenter.agreement.AgreementChanceDialog;
import com.huawei.wallet.usercenter.bottom.WalletBottomNavigationView;
import com.huawei.wallet.usercenter.cards.idcard.EidCardViewManager;
import com.huawei.wallet.usercenter.common.AppGlobalPropertiesManager;
import com.huawei.wallet.usercenter.guide.MainPageDialogEvent;
import com.huawei.wallet.usercenter.guide.MainPageDialogHandler;
import com.huawei.wallet.usercenter.guide.RemindServiceChangeManager;
import com.huawei.wallet.usercenter.guide.ServiceChangeLocationEvent;
import com.huawei.wallet.usercenter.guide.VersionGuidesManage;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.cardnum.service.CardNumService;
import com.huawei.wallet.usercenter.main.cardpackage.manager.PassAndBackupManager;
import com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity;
import com.huawei.wallet.usercenter.main.home.HomeServiceBatchQueryManager;
import com.huawei.wallet.usercenter.main.home.assembly.WalletMallRecommendEvent;
import com.huawei.wallet.usercenter.main.home.homebanner.AdPreLoader;
import com.huawei.wallet.usercenter.main.home.message.MsgCategoryDic;
import com.huawei.wallet.usercenter.main.home.recommend.DMPRecommendSnackBarManager;
import com.huawei.wallet.usercenter.main.home.recommend.DMPRecommendUiManager;
import com.huawei.wallet.usercenter.main.home.refuel.RefuelCardDialog;
import com.huawei.wallet.usercenter.main.home.refuel.model.RefuelRemindBean;
import com.huawei.wallet.usercenter.main.loan.loanuitls.MainLoanUtils;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.usercenter.main.tab.RefreshBotTabInfoEvent;
import com.huawei.wallet.usercenter.message.MessageTipStatus;
import com.huawei.wallet.usercenter.setting.ad.AdSettingDialongEvent;
import com.huawei.wallet.usercenter.setting.controller.CertificateManager;
import com.huawei.wallet.usercenter.tourist.TouristRefreshCallback;
import com.huawei.wallet.usercenter.tourist.TouristRefreshMainPageReceiver;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DeviceFilterUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.EidSupportUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.IntelligentCardGuideUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.NfcSwitchUtil;
import com.huawei.wallet.util.NonPayCommonUtil;
import com.huawei.wallet.util.ParseAirtouchUtil;
import com.huawei.wallet.util.PerformanceDeviceList;
import com.huawei.wallet.util.PersonalDialogUtil;
import com.huawei.wallet.util.ProjectComonUtils;
import com.huawei.wallet.util.ResumeRefreshManager;
import com.huawei.wallet.util.VersionGuideBiUtil;
import com.huawei.wallet.util.WalletHiAnalyticsUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import com.huawei.wallet.customview.servicecard.homebanner.AdId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends RootHintBaseActivity implements IMainAcitivityCallback, IMainActivity, TouristRefreshCallback {
    /**
     * These three action strings equal the platform NfcAdapter constants; handleNfcDirectIntent
     * and handleUnionPayNfcTag compare against the NDEF one, while isNfcAction uses NfcAdapter's
     * own fields.
     */
    public static final String ACTION_NDEF_DISCOVERED = "android.nfc.action.NDEF_DISCOVERED";
    public static final String ACTION_TAG_DISCOVERED = "android.nfc.action.TAG_DISCOVERED";
    public static final String ACTION_TECH_DISCOVERED = "android.nfc.action.TECH_DISCOVERED";
    /**
     * Delay that delayedTrafficDiversionQuery applies on activityHandler before querying the
     * diversion service card on devices in the performance list.
     */
    public static final long INIT_DELAY_MS = 3000L;
    public static final String MAIN_ENTERED_SN_CODE_KEY = "main_entered_sn_code";
    /**
     * Preference key holding the version code recorded on the previous entry;
     * checkAppVersionUpdate compares it with the installed code and then overwrites it on every
     * launch.
     */
    public static final String MAIN_ENTERED_VERSION_CODE_KEY = "main_entered_version_code";
    /**
     * 48 hours in milliseconds (2 × 24 × 3600 × 1000 = 172,800,000); registerCommonBarrier skips
     * re-registering while the last registration is younger than this and still flagged as
     * registered.
     */
    public static final long TWO_DAYS_MS = 172800000L;
    /**
     * onNewIntent hands four of these keys to ResumeRefreshManager when the activity is brought
     * back; the two keys ending in _SERVICE are not part of that set.
     */
    public static final String LAUNCHER_REFRESH_FEATURE = "launcher_refresh_feature";
    public static final String LAUNCHER_REFRESH_WEALTH_GRID = "launcher_refresh_wealth_grid";
    public static final String LAUNCHER_REFRESH_LIFE_GRID = "launcher_refresh_life_grid";
    public static final String LAUNCHER_REFRESH_LIFE_GRID_SERVICE = "launcher_refresh_life_grid_service";
    public static final String LAUNCHER_REFRESH_HOME_GRID = "launcher_refresh_home_grid";
    public static final String LAUNCHER_REFRESH_HOME_GRID_SERVICE = "launcher_refresh_home_grid_service";
    /**
     * Lowest version code of the account package that handleLocationResult accepts before offering
     * the service-country change dialog.
     */
    public static final int HWID_MIN_VERSION_CODE = 40002000;
    /**
     * Preference key that onDestroy resets to false.
     */
    public static final String COIN_RED_POINT = "COIN_RED_POINT";
    /**
     * MIME type of NDEF tags that handleUnionPayNfcTag forwards to NFCTagMiddleActivity; other
     * types are ignored there.
     */
    public static final String TAG_PAY_NFC_TYPE = "application/com.tag.tagpay";
    /**
     * SWITCH_ON and SWITCH_OFF_FLAG are the values written by the two folding-screen flag methods,
     * and SWITCH_OFF is compared with the stored service-change support flag in
     * handleLocationResult.
     */
    public static final String STATE_ON = "1";
    public static final String STATE_OFF = "0";
    public static final String SWITCH_OFF_FLAG = "0";
    public static final String SWITCH_OFF = "0";
    public static final String SWITCH_ON = "1";

    public static void onResourceDecoded(Object key) {
    }

    public static final String TAG = "MainActivity";
    /**
     * Global settings key kept in step with the pass-group control result by
     * updateResetTransportationCardFlag, holding "1" or "0".
     */
    public static final String RESET_FACTORY_CLEAR_CARD_KEY = "hwwallet_reset_factory_clear_card";
    /**
     * Class name stored as the link target of the advertising entry that doOnCreateAsyncInit
     * records in the collected-personal-info table.
     */
    public static final String PRIVACY_ADS_ACTIVITY_CLASS = "com.huawei.wallet.usercenter.main.mine.setting.privacy.CollectedPersonalInfoAdsActivity";
    /**
     * Dictionary name and item that getDiversionPortalConfig queries when no portal data is cached
     * in preferences.
     */
    public static final String TRAFFIC_DIVERSION_PORTAL_CONFIG_DIC = "WalletTrafficDiversionPortalConfig";
    public static final String TRAFFIC_DIVERSION_ELAPSE_TIMES_ITEM = "wallet_traffic_diversion_elapse_times";
    public static final String MEDICARE_FORCE_UPDATE_KEY = "medicareForceUpdateKey";
    public static final String MEDICARE_FORCE_UPDATE_VERSION = "9.0.23.300";
    public static final String CATEGORY_LAUNCHER = "android.intent.category.LAUNCHER";
    /**
     * Event names passed to TrafficDiversionReportUtil at the steps of the traffic-diversion
     * chain, so each step's outcome can be traced.
     */
    public static final String REQUEST_DIVERSION_CONTROL_EVENT = "request_traffic_diversion_control";
    public static final String GET_DYNAMIC_ELAPSE_EVENT = "get_dynamic_elapse_from_portal";
    public static final String INIT_TRAFFIC_SUB_THREAD_EVENT = "init_in_traffic_subThread";
    public static final String CLICK_AGREE_PERSONALIZED_DIALOG_EVENT = "click_agree_personalized_dialog";
    /**
     * Key whose support version PassUtil resolves in querySupportVersionPassGroup; only versions 0
     * and -2 let the diversion chain continue.
     */
    public static final String SUPPORT_DIVERSION_CAPABILITY_KEY = "support_wallet_diversion_capability";
    /**
     * Static one-shot flags shared by all instances and read by getResources; each is cleared on
     * the first call after it is set, so its font-scale update is applied once per set.
     */
    public static boolean clickedClose;
    public static boolean clickedOpen;
    /**
     * Runnable that is removed from activityHandler when the version guide is dismissed by back or
     * re-laid out after a screen change; it is not assigned in this class.
     */
    public Runnable hideVersionGuideRunnable;
    /**
     * Created lazily by loadGridPpsAd and reused on later loads; onDestroy releases it.
     */
    public GridPpsAdLoader gridPpsAdLoader;
    public PersonalDialogUtil personalDialogUtil;
    /**
     * Main-thread handler given to marketing and version-guide requests and used to post view work
     * from worker threads; onDestroy removes all its callbacks and messages.
     */
    public Handler activityHandler = new MainActivityHandler(this);
    /**
     * Wall-clock times taken at the start and end of onCreate; getCreateDuration returns their
     * difference, so it is only meaningful once onCreate has finished.
     */
    public long createStartTime;
    public long createEndTime;
    /**
     * Bundle passed to onCreate and kept by initThemeAndSettings; null on a fresh start, non-null
     * when the activity is recreated.
     */
    public Bundle savedBundle;
    public boolean mainPageVisible = false;
    /**
     * Set when showVersionGuideIfNeeded takes the recommendation branch; onReceiveHuaweiCardSilent
     * opens the card page only while it is true and clears it, so one silent message is handled
     * per set.
     */
    public boolean versionGuideShowing = false;
    public MainActivityView mainView = new MainActivityView(this);
    public MainActivityState mainState = new MainActivityState();
    /**
     * Recreated on each initMainContent run after the previous one is unregistered; onResume calls
     * it, so initMainContent must have run before the first resume.
     */
    public LanguageChangeReceiver languageChangeReceiver = null;
    /**
     * Also recreated per initMainContent run and registered with the inner broadcast permission;
     * unregisterAccountLoginReceiver drops it and nulls the field.
     */
    public AccountLoginSuccessReceiver accountLoginSuccessReceiver = null;
    public VersionUpgradeReceiver versionUpgradeReceiver = new VersionUpgradeReceiver(this);
    public MainActivityDataLoader dataLoader = new MainActivityDataLoader(this);
    public HmsNewMessageReceiver newMessageReceiver = new HmsNewMessageReceiver(this);
    public AccountStateChangeReceiver accountStateChangeReceiver = new AccountStateChangeReceiver(this);
    public boolean isChildGrowUp;
    public boolean isChineseAccount = false;
    public boolean interfaceReady = false;

    public boolean needResume;

    public boolean isMainDialogPending;

    public boolean isShowHelpRedPoint;
    /**
     * Cleared when the version guide is re-laid out after a configuration change on devices where
     * isTahDevice is true.
     */
    public boolean needRefresh = true;
    public boolean splashShow = false;
    /**
     * Receives MainPageDialogEvent messages as (event type as what, needShow as obj); onDestroy
     * empties its queue.
     */
    public MainPageDialogHandler mainPageDialogHandler = new MainPageDialogHandler(this);
    /**
     * Tags of the five main-tab fragments; removeStaleFragments removes any restored under these
     * tags, and onKeyDown looks up the loan fragment by the third tag.
     */
    public String[] fragmentTags = {"firstFragment", "secondFragment", "thirdFragment", "fourthFragment", "fifthFragment"};
    /**
     * Set the first time handleLocationResult passes its early check, so the service-change dialog
     * is considered at most once per activity instance, even when the later conditions fail.
     */
    public boolean serviceChangeDialogShown = false;
    public HwDialogInterface serviceChangeDialog;
    public boolean bottomTabHidden = false;
    /**
     * Built in initMainContent; it reopens this class with SINGLE_TOP, so tags caught by
     * foreground dispatch arrive through onNewIntent on this instance instead of starting a new
     * one.
     */
    public PendingIntent nfcPendingIntent;
    public TouristRefreshMainPageReceiver touristReceiver;

    /**
     * 是否在初始化
     */
    public boolean isInit = true;

    /**
     * True from onCreate or onNewIntent until the next onPause; handleRefuelShowDialog shows the
     * refuel dialog only while it is true.
     */
    public boolean canShowRefuel = true;

    /**
     * One-shot guards for preLoadLoan and preLoadH5AtIfNeeded; once set, later calls return at
     * once.
     */
    public boolean loanPreLoaded = false;
    public boolean h5PreLoaded = false;
    /**
     * Blank-card data read from the launch intent in doOnCreateAsyncInit; when present,
     * showBlankCardWrite is posted to activityHandler to write it.
     */
    public WhiteCardDataInfo blankCardData = null;
    /**
     * Default NFC adapter fetched in initMainContent; null on devices without NFC, in which case
     * enableReaderMode and disableReaderMode only log an error.
     */
    public NfcAdapter nfcAdapter;
    /**
     * Guards startHwMessageService so the delayed connect is scheduled once per instance, although
     * onStart, initMainContent and client-connect events all reach it.
     */
    public boolean pushServiceStarted;

    /**
     * Touch tracking for dispatchTouchEvent: the last pointer position and down time, plus the
     * distance accumulated on each axis since the last ACTION_DOWN.
     */
    public float touchDownX = 0.0F;
    public float touchDownY = 0.0F;
    public long touchDownTime = 0L;
    public float moveX = 0.0F;
    public float moveY = 0.0F;
    public long clickDuration = 0L;

    /**
     * 构造函数
     */
    public MainActivity() {
        LogC.verbose(TAG, " MainActivity constrution ", false);
    }

    public static void reportActivityName() {
        WalletReportUtil.recordActivityName(MainActivity.class.getName());
    }

    public static void clearActivityStack() {
        WalletActivityManager.clearActivities();
    }

    /**
     * The flag is static and shared by every instance; the next getResources call applies the
     * fixed 1.45 font scale and clears it.
     */
    public static void setClickedClose(boolean clicked) {
        LogC.info(TAG, "setClickedClose " + clicked);
        clickedClose = clicked;
    }

    /**
     * The next getResources call applies ElderModeUtil's font scale and clears this flag.
     */
    public static void setClickedOpen(boolean clicked) {
        LogC.info(TAG, "setClickedOpen " + clicked);
        clickedOpen = clicked;
    }

    /**
     * Method reference used in onActivityResult to run each queued after-splash task in order.
     */
    public static void runRunnable(Runnable runnable) {
        runnable.run();
    }

    /**
     * Completion listener for the push turn-on task started by turnOnPushIfNeeded; the outcome is
     * only logged, with no retry.
     */
    public static void handleTurnOnPushResult(Task<Void> task) {
        if (task.isSuccessful()) {
            LogC.infoLog(TAG, "turnOnPush complete", false);
        } else {
            LogC.infoLog(TAG, "turnOnPush failed", false);
        }
    }

    /**
     * Called from onPause to undo enableReaderMode; any exception from the adapter is logged and
     * swallowed so the pause continues.
     */
    private void disableReaderMode() {
        if (this.nfcAdapter == null) {
            LogC.error(TAG, "disableReaderMode fail, nfcAdapter is null", false);
            return;
        }
        LogC.infoLog(TAG, "invoke disableReaderMode", false);
        try {
            this.nfcAdapter.disableForegroundDispatch(this);
        } catch (RuntimeException runtimeException) {
            LogC.error(TAG, "disableReaderMode fail, RuntimeException", false);
        } catch (Exception exception) {
            LogC.error(TAG, "disableReaderMode fail, Exception", false);
        }
    }

    /**
     * Foreground dispatch is enabled with null filters and tech lists and routed through
     * nfcPendingIntent; onResume calls this from a worker thread. Exceptions are logged and
     * swallowed.
     */
    private void enableReaderMode() {
        if (this.nfcAdapter == null) {
            LogC.error(TAG, "enableReaderMode fail, nfcAdapter is null", false);
            return;
        }
        LogC.infoLog(TAG, "invoke enableReaderMode", false);
        try {
            this.nfcAdapter.enableForegroundDispatch(this, this.nfcPendingIntent, null, null);
        } catch (RuntimeException exception) {
            LogC.error(TAG, "enableReaderMode fail, RuntimeException", false);
        } catch (Exception exception) {
            LogC.error(TAG, "enableReaderMode fail, Exception", false);
        }
    }

    /**
     * Static so the worker task in thirdLoadPassData captures only a context; the query itself
     * uses the application context.
     */
    public static void loadPassData(Context context) {
        new PassDataQueryManager(context.getApplicationContext()).queryPassData();
    }

    /**
     * Releases analytics only if it was initialised; onDestroy calls this.
     */
    private void releaseHiAnalytics() {
        if (WalletHiAnalytics.isInited()) {
            WalletHiAnalytics.release();
        }
    }

    /**
     * Logout sequence on the calling thread: resets the power-button switch and TA config, clears
     * NFC simulation on a worker, zeroes the badge, restores the beacon switch, clears loader and
     * SDK account state, marks mainState logged out, sends the exit event, then wipes web,
     * account, pass, service-card, cache, traffic and message data. The remaining steps run on a
     * worker in onAccountLogoutCleanup.
     */
    public void onAccountLogout() {
        LogC.infoLog(TAG, "onAccountLogout begin", false);
        DoubleClickPowerBtnUtil.resetSwitch(this, true);
        WalletCommonCheckAuthManager.getInstance(this).clearTaConfigInfo();
        clearNfcSimulationAsync();
        MessageTipStatus.setWalletBadgeNumber(this, 0);
        registerBeaconIfEnabled();
        dataLoader.clearOnLogout();
        accountStateChangeReceiver.clearHasAccountInSdk();
        mainState.setLogout(true);
        notifyThirdInvokeExit();
        SystemUtil.clearWebCookies(this);
        SystemUtil.clearWebStorage();
        AccountRemoveReceiver.clearAllAccountData(this);
        PassOperateUtil.resetPassData(this);

        // Resets the account type to "0" and turns child mode off, so later checks such as
        // ifShowVersionGuide and isDiversionNotSupported read a non-child state.
        AccountPreferences.getInstance(this).putStringValue("account_type", STATE_OFF);

        AccountPreferences.getInstance(this).putBooleanValue("child_mode_on", false);

        // 删除服务卡卡片、状态
        ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class).clearServiceCards();

        PreLoadLocalDataManager.getInstance().clear();

        CardNumCountManager.reset();
        deleteTrafficTables();
        deleteMessageTable();

        // Refreshes form-factor cards with the application context after the data above has been
        // cleared.
        FaCardRefreshOperator.getInstance().refreshCard(getApplicationContext());

        IntelligentSwitchCardUtil.closeIntelligentCardStatus(getApplicationContext());
        ThreadPoolFactory.execute(10010, TAG, "onAccountLogout", () -> onAccountLogoutCleanup());
    }

    /**
     * Worker-thread half of logout. In a dynamic bundle the wear kit is told to log out with the
     * stored user id, only when its queried status is 1. eID cards are cleared, the activity stack
     * is cleared on the UI thread, and the exit flag set here lets exitAppCompletely end the
     * process when this activity is destroyed.
     */
    public final void onAccountLogoutCleanup() {
        if (BundleDFManager.isDynamicBundle(BaseCommonContext.getAppContext())) {
            KitInfo kitInfo = KitQueryOperator.getInstance().query("com.huawei.wallet.wear");
            if (kitInfo != null && kitInfo.getStatus() == 1) {
                KitApiManager.getInstance(BaseCommonContext.getInstance().getContext())
                        .logout(AccountPreferences.getInstance(BaseCommonContext.getAppContext()).getStringValue("user_id", ""));
            }
        }

        EidCardViewManager.clearCards(true, true, true, true);
        UIUtil.runOnUiThread(() -> clearActivityStack());
        mainState.setExitApp(true);
    }

    /**
     * Posted from doOnCreateAsyncInit when the launch intent carried blank-card data.
     */
    public final void showBlankCardWrite() {
        WhiteCardUtils.writeBlankCard(this, blankCardData, null);
    }

    /**
     * Runs only when the support check for "Delete_Card_When_Logout" passes for the given card
     * info; it then refreshes the cloud switch and starts the pre-logout intent chain with one
     * retry allowed.
     */
    public final void deleteCardWhenLogout(String cardsInfo) {
        if (SupportBusinessManager.getInstance(this).isSupport("Delete_Card_When_Logout", cardsInfo)) {
            LogoutDeleteCardUtils.refreshCloudSwitch(this);
            LogC.infoLog(TAG, " setLogoutIntent", false);
            requestPreAccountLogout(true);
        }
    }

    public final void checkDeleteCardWhenLogout(String cardsInfo) {
        deleteCardWhenLogout(cardsInfo);
    }

    /**
     * Runs at the end of onDestroy and acts only when the exit flag was set by exitApp or logout
     * cleanup. uninitAndCleanup has already removed this instance from WalletActivityManager, so
     * any MainActivity still listed is another instance and the process is kept. Otherwise card
     * data is refreshed, downloads are cancelled, the view is destroyed and the process is killed.
     */
    public final void exitAppCompletely() {
        if (mainState.isExitApp()) {
            LogC.infoLog(TAG, " exit app", false);
            NfcUtil.refreshCardData(TAG, this);
            WalletTaManager.unInit();
            SafetyDetectMgr.getInstance().releaseClient();
            // 还有其他主页实例时不结束进程
            for (Activity activity : WalletActivityManager.getActivities()) {
                if (activity.getClass().getName().equals(getClass().getName())) {
                    LogC.infoLog(TAG, "isMultiMain", false);
                    return;
                }
            }
            HmsBaseDownLoadManager.getInstance(getApplicationContext()).cancelAll();
            if (mainView != null) {
                mainView.onMainViewDestroy();
            }
            LogC.infoLog(TAG, "System.exit(0)", false);
            ProcessKillUtil.killProcess(TAG);
        }
    }

    public final void finishActivity() {
        super.finish();
    }

    /**
     * Deletes all stored messages and then silences notifications: third-party phones cancel every
     * notification directly and report when the manager is missing, other phones go through
     * AccountRemoveReceiver.setTurnOffPush2.
     */
    public final void deleteMessageTable() {
        LogC.infoLog(TAG, "deleteMessageTable delete message", false);
        NewMessageManager newMessageManager = new NewMessageManager();
        newMessageManager.deleteAll();
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            LogC.infoLog(TAG, "3th phone, and not call turnOffPush()", false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                LogC.info(TAG, "setNotificationStatus cancelAll()");
                notificationManager.cancelAll();
            } else {
                LogC.info(TAG, "setNotificationStatus notificationManager is null");
                ReportUtil.create(TAG).setLogDesc("notificationManager is null").report();
            }
        } else {
            AccountRemoveReceiver.setTurnOffPush2(this);
        }
    }

    /**
     * Deletes four traffic-card tables through the content resolver. An argument or SQL exception
     * is logged and stops the remaining deletes, since all four calls share one try block.
     */
    public final void deleteTrafficTables() {
        if (getActivity() == null) {
            return;
        }
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                LogC.error(TAG, "deleteTable resolver null. ", true);
                return;
            }
            contentResolver.delete(DataModel.TrafficCardFaceBindingColumns.CONTENT_URI, null, null);
            contentResolver.delete(DataModel.TrafficCardFaceCardNoBindColumns.CONTENT_URI, null, null);
            contentResolver.delete(DataModel.RideQRCodeInfoColumns.contentUri, null, null);
            contentResolver.delete(DataModel.TrafficCardListColumns.contentUri, null, null);
            LogC.infoLog(TAG, "deleteTable success ", true);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "deleteTable occur exception. ", true);
        } catch (SQLException e) {
            LogC.error(TAG, "deleteTable occur SQLException. ", true);
        }
    }

    public final void refreshDataLoaderRom() {
        dataLoader.queryRomRfConfigFlag();
    }

    /**
     * Clears listeners before unregistering and nulls the field, so a second call returns at once.
     */
    private void unregisterLanguageReceiver() {
        if (languageChangeReceiver == null) {
            return;
        }
        languageChangeReceiver.clearListeners();
        unregisterReceiver(languageChangeReceiver);
        languageChangeReceiver = null;
    }

    /**
     * An unregister failure is logged rather than thrown; the field is nulled either way so the
     * next initMainContent run can register a fresh receiver.
     */
    public final void unregisterAccountLoginReceiver() {
        if (accountLoginSuccessReceiver == null) {
            return;
        }
        try {
            unregisterReceiver(accountLoginSuccessReceiver);
        } catch (Exception except) {
            LogC.error(TAG, "unregisterReceiver accountLoginSuccessReceiver error", false);
        }
        accountLoginSuccessReceiver = null;
    }

    /**
     * requestPreAccountLogout.
     *
     * @param shouldRequestAccountLogoutIfFailed boolean
     */
    public final void requestPreAccountLogout(boolean shouldRequestAccountLogoutIfFailed) {
        // Sends the pre-logout broadcast through AccountManager with type 0; onPreLogoutResult
        // either moves on to the full logout intent or, when the flag is true, retries once with
        // the flag false.
        Intent intent = new Intent();
        ActivityUtil.setPackage(intent, this.getPackageName());
        intent.setAction("com.huawei.wallet.intent.action.PRE_ACCOUNT_LOGOUT");
        AccountManager.getInstance().sendLogoutIntent(this, intent, 0,
                isSuccess -> onPreLogoutResult(intent, shouldRequestAccountLogoutIfFailed, isSuccess));
    }

    /**
     * Trace: requestPreAccountLogout(true) fails, so this calls requestPreAccountLogout(false); if
     * that also fails the chain stops. On success it starts requestAccountLogout(true), which has
     * its own single retry.
     */
    public final void onPreLogoutResult(Intent intent, boolean shouldRequestAccountLogoutIfFailed, boolean isSuccess) {
        String report = "setLogoutIntent, action: " + intent.getAction() + ", isSuccess: " + isSuccess;
        LogC.info(TAG, report);
        BaseHianalyticsUtil.reportLog("setLogoutIntent", report);
        if (isSuccess) {
            requestAccountLogout(true);
        }

        if (!isSuccess && shouldRequestAccountLogoutIfFailed) {
            requestPreAccountLogout(false);
        }
    }

    /**
     * requestAccountLogout.
     *
     * @param shouldRequestPreAccountLogoutIfFailed boolean
     */
    public final void requestAccountLogout(boolean shouldRequestPreAccountLogoutIfFailed) {
        // Sends the logout broadcast with type 1; the result goes to onAccountLogoutResult.
        Intent intent = new Intent();
        ActivityUtil.setPackage(intent, this.getPackageName());
        intent.setAction("com.huawei.wallet.intent.action.ACCOUNT_LOGOUT");
        AccountManager.getInstance().sendLogoutIntent(
                this,
                intent,
                1,
                isSuccess -> onAccountLogoutResult(intent, shouldRequestPreAccountLogoutIfFailed,
                        isSuccess));
    }

    /**
     * A failure with the flag set retries once with it cleared. Success stores
     * sp_logout_intent_result = true, which onCardActionResult later reads to pick the delay
     * before checking card deletion on logout.
     */
    public final void onAccountLogoutResult(Intent intent, boolean shouldRequestPreAccountLogoutIfFailed,
                                       boolean isSuccess) {
        String report = "setLogoutIntent, action: " + intent.getAction() + ", isSuccess: " + isSuccess;
        LogC.info(TAG, report);
        BaseHianalyticsUtil.reportLog("setLogoutIntent", report);
        if (!isSuccess && shouldRequestPreAccountLogoutIfFailed) {
            requestAccountLogout(false);
        } else if (isSuccess) {
            UserCenterPreferences.getInstance(getApplicationContext()).putBoolean("sp_logout_intent_result", true);
        }
    }

    /**
     * Posts a PayEvent of type 15 through EventUtil; called on logout and when back-press handling
     * exits the app.
     */
    public final void notifyThirdInvokeExit() {
        LogC.infoLog(TAG, " notifyThirdInvokeExit", false);
        EventUtil.sendEvent(new PayEvent("", 15), new ReportEntity());
    }

    @Override
    public void onPageResumed() {
        LogC.infoLog(TAG, " resumeMainTabPage", false);
    }

    /**
     * showOrHideTab.
     *
     * @param hide boolean
     *             Show or hidden bottom tab
     */
    public void showOrHideBottomTab(boolean hide) {
        // bottomTabHidden records the request even when the navigation view is missing. On pads or
        // tablets in landscape the navigation height is also set, to 0 when hiding and 96 dp when
        // showing; showing on a pad also returns the orientation to the user's choice.
        LogC.infoLog(TAG, "showOrHideTab " + hide, false);
        boolean isPadDevice = UiUtil.isPad(this);
        boolean isTablet = UiUtil.isTablet();
        boolean isLandscape = (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (hide) {
            bottomTabHidden = true;
            if (mainView == null || mainView.getBottomNavigationView() == null) {
                LogC.infoLog(TAG, "HwBottomNavigationView not find ", false);
            } else {
                mainView.getBottomNavigationView().setVisibility(View.GONE);
                if ((isPadDevice || isTablet) && isLandscape) {
                    mainView.setBottomNavigationHeight(0);
                }
                LogC.infoLog(TAG, "HwBottomNavigationView hide ", false);
            }
        } else {
            bottomTabHidden = false;
            if (mainView == null || mainView.getBottomNavigationView() == null) {
                LogC.infoLog(TAG, "HwBottomNavigationView not find ", false);
            } else {
                mainView.getBottomNavigationView().setVisibility(View.VISIBLE);
                int height = CardManageUtil.dpToPx(this, 96.0F);
                if ((isPadDevice || isTablet) && isLandscape) {
                    mainView.setBottomNavigationHeight(height);
                }
                LogC.infoLog(TAG, "HwBottomNavigationView show ", false);
            }
            if (isPadDevice) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                LogC.infoLog(TAG, "isPad loan set Configuration user", false);
            }
        }
    }

    /**
     * Only for launcher-category intents and when SplashAdsActivityUtil allows it: queues
     * afterSplashAds, marks the ad shown, starts the splash screen with request code 110001 and
     * paints the splash background. onActivityResult removes that background and runs the queued
     * tasks when 110001 returns.
     */
    public final void showSplashAds() {
        Intent intent = new SafeIntent(getIntent());
        if (intent.getCategories() == null
                || !intent.getCategories().contains(CATEGORY_LAUNCHER)) {
            return;
        }
        if (!SplashAdsActivityUtil.isShowSplashAds(true, false)) {
            return;
        }
        SplashAdsActivityUtil.addAfterSplashTask(() -> afterSplashAds());
        SplashAdsActivityUtil.adShown = true;

        Intent splashAdsIntent = new SafeIntent(new Intent(this, SplashAdsActivity.class));
        splashAdsIntent.putExtra("onNewIntent", false);
        SafeStartActivityUtil.startActivityForResult(this, splashAdsIntent, 110001);
        findViewById(R.id.activity_main).setBackground(getDrawable(R.drawable.splash_bg));
    }

    public final void afterSplashAds() {
        mainView.onSplashAdsFinished(this);
    }

    /**
     * 在主页刷新页面
     */
    public final void refreshMainView() {
        mainView.refreshUI();
    }

    /**
     * Child-mode query callback; the refresh is posted with runOnUiThread so views are touched on
     * the main thread.
     */
    public final void handleChildModeCallback(Object result) {
        runOnUiThread(() -> refreshMainView());
    }

    /**
     * Runs on a worker thread from initMainContent. The upgrade callback registered here is
     * removed again in uninitAndCleanup; certificates load only for a logged-in account.
     */
    public final void initCertificateAndUpgrade(boolean isLogin) {
        setupPassGroups();
        WalletUpgradeManager.getInstance(this).addCallback(versionUpgradeReceiver);
        if (isLogin) {
            CertificateManager.initCertificate(this);
        }
        ifShowVersionGuide(isLogin);
    }

    /**
     * Skipped in child mode, when extended service is closed, or in elder mode. Otherwise the
     * guide is considered for guests, China accounts, or accounts with an empty service country
     * while getCountryCodeFromGrs returns CN; e.g. a logged-in account with an empty service
     * country and "CN" qualifies, the same account with "DE" does not.
     */
    public final void ifShowVersionGuide(boolean isLogin) {
        if (AccountPreferences.getInstance(this).getBooleanValue("child_mode_on", Boolean.FALSE)) {
            LogC.info(TAG, "ifShowVersionGuide is child mode");
            return;
        }
        if (!ExtendServiceUtil.getInstance(this).isOpen()) {
            LogC.info(TAG, "ifShowVersionGuide extendServiceOpenState is false");
            return;
        }

        if (ElderModeUtil.isElderMode()) {
            return;
        }
        boolean isNeedShowVersionGuide = !isLogin || AccountComonUtil.isChinaAccount()
                || (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getServiceCountryCode())
                && "CN".equals(FetchCountryCodeHelp.getCountryCodeFromGrs()));
        if (isNeedShowVersionGuide) {
            showVersionGuideIfNeeded();
        }
    }

    /**
     * Compares the installed version code with last_show_version, which defaults to -1. With
     * nothing stored, e.g. 120 against -1, the guide is fetched on a worker thread and its result
     * reaches activityHandler under 202190801 or its negative. Only when the installed code is
     * below the stored one does it start the recommendation request and set versionGuideShowing
     * instead.
     */
    public final void showVersionGuideIfNeeded() {
        SharedPreferences shared = getSharedPreferences("version_guide", 0);
        int lastShowVersion = shared.getInt("last_show_version", -1);
        int showVersion = PackageUtil.getVersionCode(this);
        LogC.info(TAG, "isShowVersionGuide currentVersion " + showVersion + ", showVersion " + lastShowVersion);
        if (showVersion < lastShowVersion) {
            DMPRecommendUiManager.getInstance().startRequest(this);
            versionGuideShowing = true;
        } else {
            LogC.infoLog(TAG, "Version guide ", false);
            ThreadPoolFactory.execute(10010, TAG, "getVersionGuide", new WalletRunnable() {
                @Override
                public void run() {
                    VersionGuidesManage versionGuidesManage = new VersionGuidesManage();
                    versionGuidesManage.getVersionGuide(MainActivity.this, activityHandler, 202190801, -202190801);
                }
            });
        }

    }

    /**
     * Restores the beacon prompt switch from preferences; onAccountLogout calls this.
     */
    public final void registerBeaconIfEnabled() {
        // 开启beacon接口询问弹窗开关
        if (UserCenterPreferences.getInstance(this).getBoolean("beacon_switch_sp_key", false)) {
            BcBarrierManager.getInstance(this).setSwitch(true);
        }
    }

    /**
     * Starts the message service only for a logged-in account and resets the blank-card
     * delete-failed flag; called from onStart and on client-connect events.
     */
    public final void startMessageServiceIfLoggedIn() {
        if (AccountManager.getInstance().hasLoginHWAccount(this)) {
            startHwMessageService();
            WhiteCardUtils.setDeleteFailed(false);
        }
    }

    /**
     * Does nothing once the activity is finishing. The connect runs on a worker thread 3000 ms
     * later, and pushServiceStarted lets only the first call schedule it.
     */
    public final void startHwMessageService() {
        if (!isFinishing()) {
            if (!this.pushServiceStarted) {
                this.pushServiceStarted = true;
                ThreadPoolFactory.executeDelayed(3000L, 10010, TAG, "HwMessageService", () -> connectHwMessageService());
            }
        }
    }

    public final void connectHwMessageService() {
        HwMessageService.getInstance().start(this);
    }

    /**
     * A boolean resource picks the orientation: SCREEN_ORIENTATION_BEHIND follows the activity
     * below when rotation is supported, otherwise portrait is forced.
     */
    public final void setOrientationByConfig() {
        LogC.infoLog(TAG, " setOriention ", false);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 配置改变时进行横竖屏布局调整
     */
    public final void adjustMainLayout() {
        // Phones always get the portrait layout. Pads and tablets first switch to the landscape
        // layout, then back to portrait in multi-window mode or portrait orientation, while
        // landscape orientation keeps the landscape layout. Called after the page is built and
        // after every configuration change.
        if (DeviceFilterUtil.isTriFoldDevice()) {
            UIUtil.setLargeScreenMode(getWindow(), true);
        }
        boolean isChangeOpen = UiUtil.isPad(this) || UiUtil.isTablet();
        if (mainView == null) {
            return;
        }
        if (!isChangeOpen) {
            if (WalletPhoneStateUtil.isTahDevice()) {
                mainView.setPortLayout(true);
            }
            mainView.setPortLayout(true);
            return;
        }
        mainView.setPortLayout(false);
        int orientation = getResources().getConfiguration().orientation;
        if (isInMultiWindowMode()) {
            mainView.setPortLayout(true);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mainView.setPortLayout(true);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mainView.setPortLayout(false);
        }
    }

    /**
     * The marketing result and its failure reach activityHandler as messages 101 and -101.
     */
    public final void requestMarketing() {
        LogC.infoLog(TAG, "Marketing request begin  get.activeorlogin.activity ", false);
        MarketingManager.getInstance(getApplicationContext());
        MarketingManager.requestMarketingMaterial(getApplicationContext(), activityHandler, 101, -101);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    public final void checkStoragePermissionForLite() {
        checkStoragePermission();
    }

    /**
     * Notifies the backup manager only when storage permission is already held; it does not ask
     * for it.
     */
    private void checkStoragePermission() {
        LogC.infoLog(TAG, "checkStoragePermission", false);
        if (WalletPermissionsUtil.hasStoragePermission()) {
            PassAndBackupManager.getInstance(BaseCommonContext.getInstance().getContext()).onPermissionResult();
        }

    }

    /**
     * One-shot: only on the version named by MEDICARE_FORCE_UPDATE_VERSION and only while the
     * stored status is 0 is 1 written; e.g. any other version name leaves the preference
     * untouched, and a stored 1 stays 1.
     */
    public final void checkMedicareForceUpdateFlag() {
        LogC.info(TAG, "checkMedicareForceUpdateFlag");
        String packgeVersion = PackageUtil.getVersionName(this);
        if (TextUtils.equals(packgeVersion, MEDICARE_FORCE_UPDATE_VERSION)) {
            int status = UserCenterPreferences.getInstance(this).getInt(MEDICARE_FORCE_UPDATE_KEY, 0);
            if (status == 0) {
                LogC.info(TAG, "checkMedicareForceUpdateFlag, set status to 1");
                UserCenterPreferences.getInstance(this).putInt(MEDICARE_FORCE_UPDATE_KEY, 1);
            }
        }
    }

    /**
     * Runs clearNfcSimulation on a worker thread so the logout sequence is not held up.
     */
    private void clearNfcSimulationAsync() {
        ThreadPoolFactory.execute(10010, TAG, "clearNfcSimulation", () -> clearNfcSimulation());

    }

    public final void clearNfcSimulation() {
        if (getActivity() == null) {
            return;
        }
        NfcSwitchUtil.clearNfcSimulation(getActivity());
    }

    /**
     * One-button dialog that cannot be dismissed by tapping outside; the button dismisses it and
     * asks AgreementManager to restart for the changed service country code.
     */
    public final void showServiceCountryChangeSuccess(Activity activity) {
        final HwDialogInterface dialog = WidgetBuilder.createDialog(activity);

        dialog.setShowingOnClick(true);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_success_tip_layout, null);
        dialog.setCustomContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNeutralButton(R.string.huaweipay_sure, new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                dialog.dismiss();
                AgreementManager.rebootBySrvCountryCodeChanged(activity);
                ViewClickInstrumentation.clickOnDialog(dialog1, which);
            }
        });
        dialog.show();
    }

    /**
     * Success needs RESULT_OK (-1) and a returned service country of "CN"; any other result code
     * or country, including a missing extra, is reported as a failure.
     */
    public final void dealWithServiceCountryChange(SafeIntent intent, int resultCode) {
        String serviceCountry = intent.getStringExtra("extraServiceCountry");
        if (resultCode == -1 && "CN".equals(serviceCountry)) {
            RemindServiceChangeManager.reportOperation("switch_service_country_success");
            RemindServiceChangeManager.reportHianalytics("switch_service_country_success", "Switch service country succeed.");
            LogC.info(TAG, "dealWithServiceCountryChange : change success. ");
            showServiceCountryChangeSuccess(this);
        } else {
            LogC.info(TAG, "dealWithServiceCountryChange : change failed. ");
            RemindServiceChangeManager.reportResult("switch_service_country_fail", "Setting page Exception.");
            RemindServiceChangeManager.reportHianalytics("switch_service_country_fail", "Setting page Exception.");
        }
    }

    /**
     * Reads the targetFragment bundle from the launch intent; for child accounts without that
     * bundle all intent extras are used instead. A RuntimeException while unparcelling is logged
     * and treated as no data.
     */
    public final void jumpToFragmentFromIntent() {
        Bundle extra = null;
        SafeIntent safeIntent = new SafeIntent(getIntent());
        try {
            extra = safeIntent.getBundleExtra("targetFragment");
            if (extra == null && AccountComonUtil.isChildAccount()) {
                extra = safeIntent.getExtras();
            }
        } catch (RuntimeException runtimeException) {
            LogC.error(TAG, "jumpToFragment, ClassNotFoundException RuntimeException", false);
        }

        if (extra != null) {
            jumpToFragment(extra);
        } else {
            LogC.error(TAG, "jumpToFragment no data", false);
        }
    }

    /**
     * On the first wallet entry (is_first_enter_wallet still true) diversion is skipped and
     * reported; otherwise the diversion chain starts on a worker thread.
     */
    public final void initInTrafficIfNeeded() {
        boolean firstEnter = UserCenterPreferences.getInstance(this).getBoolean("is_first_enter_wallet", true);
        if (firstEnter) {
            LogC.info(TAG, "initInTrafficSubThread() return true, case: isFirstEnter is true");
            TrafficDiversionReportUtil.getInstance(this).report(INIT_TRAFFIC_SUB_THREAD_EVENT, "initInTrafficSubThread() return true, case: isFirstEnter is true");
            return;
        }

        ThreadPoolFactory.execute(10010, TAG, "initInTrafficSubThread", () -> initInTrafficSubThread());
    }

    public final void initNfcInfo(boolean isLogin) {
        getMainActivityDataLoader().initNFCInfoInternal(isLogin);
    }

    /**
     * Start of the diversion chain: portal config, cached or fetched, then
     * requestDiversionOptionIfSupported, the support-version check, delayedTrafficDiversionQuery
     * and finally queryTrafficDiversionServiceCard.
     */
    public final void initInTrafficSubThread() {
        LogC.info(TAG, "initInTrafficSubThread is begin");
        getDiversionPortalConfig(this::requestDiversionOptionIfSupported);
        TrafficDiversionReportUtil.getInstance(this).report(INIT_TRAFFIC_SUB_THREAD_EVENT, "initInTrafficSubThread is begin");
    }

    /**
     * 如果是root设备，则返回true
     *
     * @return boolean, true -> ok ; otherwise -> false
     */
    public final boolean checkIsShowRootDialog() {
        // Returns true exactly when ProductConfigUtil reports a rooted device; onCardActionResult
        // combines it with the root-hint need and switch.
        boolean isShowRootDialog = false;
        if (ProductConfigUtil.isRootDevice()) {
            isShowRootDialog = true;
            LogC.infoLog(TAG, "checkIsShowRootDialog is root", false);
        }
        return isShowRootDialog;
    }

    /**
     * Reports the finish event before handing to the platform; exitApp, handleHomePageStart and
     * the signature check all end through here.
     */
    @Override
    public void finish() {
        LogC.infoLog(TAG, "finish ", false);
        BaseHianalyticsUtil.reportEvent("MainActivity_state", 2, "MainActivity finish");
        super.finish();
    }

    /**
     * The framework calls this often; the static flags make each font-scale update happen only on
     * the first call after a toggle. Closing applies a fixed 1.45 scale and opening applies
     * ElderModeUtil's scale, both written into the shared Resources with updateConfiguration.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (clickedClose) {
            setClickedClose(false);
            config.fontScale = 1.45f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        if (clickedOpen) {
            setClickedOpen(false);
            config.fontScale = ElderModeUtil.getFontScale();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }

        return res;
    }

    /**
     * Sets the close flag and turns elder mode off, then calls getResources so the new font scale
     * applies at once instead of on the next framework call.
     */
    public void closeElderMode() {
        setClickedClose(true);
        ElderModeUtil.setElderMode(false);
        ElderModeUtil.applyElderMode(this);
        getResources();
        BaseHianalyticsUtil.reportEvent("close_elder_mode_event", 2, "is elder mode: " + ElderModeUtil.isElderMode());
        WalletReportUtil.reportEvent("close_elder_mode_event", new LinkedHashMap<>());
    }

    /**
     * For the NFC home action, starts the add-card flow with the caller's package name, or "" when
     * absent, and records the entry. The activity name is reported on a worker. With expanded
     * reporting on, a push launch only sets the source while other launches report start with the
     * from-wallet flag.
     */
    public final void initSource() {
        LogC.infoLog(TAG, " initSource ", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        if (!TextUtils.isEmpty(safeIntent.getAction()) && safeIntent.getAction().equals("com.huawei.nfc.intent.action.NFC_HOME")) {
            AddBankOrBusCardUtil.startAddCard(this,
                    500003, safeIntent.hasExtra("pkg.name") ? safeIntent.getStringExtra("pkg.name") : "");
            WalletPublicEntranceCommonUtil.handEntry(MainActivity.class.getName(), "", "App", WalletReportUtil.getSource(this));
        }
        ThreadPoolFactory.execute(10010, TAG, "initSource", () -> reportActivityName());

        if (ExpandReportUtil.getInstance().isEnabled()) {
            boolean isFromWallet = safeIntent.getBooleanExtra("start_from_wallet", false);
            boolean isFromPush = safeIntent.getBooleanExtra("start_from_push", false);
            if (isFromPush) {
                ExpandReportUtil.setSource(ExpandReportUtil.Source.START_FORM_PUSH_MESSAGE.toString());
            } else {
                ExpandReportUtil.reportStart(this, isFromWallet);
            }
        }
    }

    /**
     * Callback after the card-support query. An empty result refreshes card support and checks
     * deletion on logout after 500 ms, or the pool's default delay once a logout intent has
     * succeeded. The guide decision runs on a worker, and CardNumService starts 10 s later through
     * activityHandler.
     */
    @Override
    public void onCardActionResult(String cardsInfo, boolean isLogin, String callSupportResult) {
        LogC.infoLog(TAG, "callSupport begin", false);
        if (TextUtils.isEmpty(callSupportResult)) {
            mainView.huaweiCardSupportChange(this);
            long delay = UserCenterPreferences.getInstance(getApplicationContext()).getBoolean("sp_logout_intent_result", false)
                    ? ThreadPoolFactory.getDefaultDelay() : 500L;
            ThreadPoolFactory.executeDelayed(delay, 10010, TAG, "setLogoutIntent", () -> checkDeleteCardWhenLogout(cardsInfo));
        }
        ThreadPoolFactory.execute(10010, TAG, "callSupport", new WalletRunnable() {
            @Override
            public void run() {
                // Child mode suppresses the intelligent guide; the root dialog counts only when
                // the device is rooted, the hint is needed and the root-hint switch is on.
                boolean showGuide = AccountPreferences.getInstance(MainActivity.this).getBooleanValue("child_mode_on", Boolean.FALSE)
                        ? false : IntelligentCardGuideUtil.isShowGuide(MainActivity.this, isLogin);
                boolean isShowRootDialog = checkIsShowRootDialog();
                final boolean isShowRoot = isShowRootDialog && isNeedShowRootHint() && RootHintBaseActivity.isRootHintSwitchOn();
                showGuide(showGuide, isShowRootDialog, isShowRoot, isLogin, callSupportResult);
            }
        });
        activityHandler.postDelayed(() -> showCardNumService(), 10000L);
    }

    public final void showCardNumService() {
        CardNumService.startCardService(this);
    }

    /**
     * With the guide wanted, a logged-in user sees it unless the root hint applies, and a guest
     * gets the license page. Without the guide, a logged-in user is marked guide-done, NFC info is
     * initialised on a worker when the support result was empty, and the license dialog opens
     * unless the root hint applies; guests again get the license page.
     */
    public final void showGuide(boolean isShowGuide, boolean isShowRootDialog, boolean isShowRoot, boolean isLogin,
        String callSupportResult) {
        LogC.infoLog(TAG, "showGuide isShowGuide:" + isShowGuide + " isShowRoot: " + isShowRoot, false);
        if (isShowGuide) {
            if (AccountManager.getInstance().hasLoginHWAccount(this)) {
                if (!isShowRoot) {
                    MainActivityView.showIntelligentGuidePage(this);
                }
            } else {
                AgreementManager.startLicenseActivity(getActivity());
            }
        } else {
            if (AccountManager.getInstance().hasLoginHWAccount(this)) {
                IntelligentCardGuideUtil.putValue(this, "intelligent_guide_done", "1");
                if (TextUtils.isEmpty(callSupportResult)) {
                    ThreadPoolFactory.execute(10010, TAG, "initNfcInfo", () -> initNfcInfo(isLogin));
                }
                if (!isShowRoot) {
                    LogC.info(TAG, "showGuide : isShowRoot is false, and call showLicenseDialog()");
                    showLicenseDialog();
                }
            } else {
                LogC.infoLog(TAG, "showGuide : hasLoginHWAccount = false", false);
                AgreementManager.startLicenseActivity(getActivity());
            }
        }
    }

    /**
     * Login callback that compares the service country code captured before the account check with
     * the one after it. It holds the activity weakly, so a finished or collected activity leads
     * only to a log.
     */
    public static class CheckServiceCodeAccountLoginImpl implements AccountLoginCallback {

        public String originalServiceCountryCode;
        public WeakReference<MainActivity> activityRef;

        public CheckServiceCodeAccountLoginImpl(final String originalServiceCountryCode, MainActivity activity) {
            this.originalServiceCountryCode = originalServiceCountryCode;
            activityRef = new WeakReference<>(activity);
        }

        public final boolean isActivityUnavailable(MainActivity activity) {
            return activity == null || activity.isFinishing() || activity.isDestroyed();
        }

        /**
         * Called on the UI thread after onLoginSuccess has checked that the activity is still
         * available.
         */
        public final void refreshMainPageView() {
            activityRef.get().getMainActivityView().refreshUI();
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            // A changed code, or an empty original code, triggers the license dialog on a worker
            // thread and a UI refresh; e.g. "CN" before and "CN" after does nothing, while ""
            // before and "CN" after does both.
            if (activityRef == null) {
                LogC.error(TAG, "mainRef is null", false);
                return;
            }
            String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
            LogC.debug(TAG, "checkAccountInfoServiceCode serviceCountryCode : " + serviceCountryCode);
            if (!TextUtils.equals(originalServiceCountryCode, serviceCountryCode)
                || TextUtils.isEmpty(originalServiceCountryCode)) {
                LogC.infoLog(TAG, "HwAccount info update ServiceCountryCode, showLicenseDialog", false);
                ThreadPoolFactory.execute(10010, TAG, "checkAccountInfoServiceCode",
                        (WalletRunnable) () -> showLicenseDialogIfAlive());
                LogC.info(TAG, "onLoginSuccess, service country change, refresh UI");
                if (isActivityUnavailable(activityRef.get())) {
                    LogC.warn(TAG, "onLoginSuccess, service country change, refresh UI, MainActivity destroy");
                    return;
                }
                UIUtil.runOnUiThread(() -> refreshMainPageView());
            }
        }

        /**
         * Re-checks the weak reference on the worker thread, because the activity may have
         * finished since the callback arrived.
         */
        private void showLicenseDialogIfAlive() {
            MainActivity self = activityRef.get();
            if (isActivityUnavailable(self)) {
                LogC.error(TAG, "MainActivity is destroy", false);
                return;
            }
            self.showLicenseDialog();
        }

        @Override
        public void onLoginError(int errorCode) {
            LogC.infoLog(TAG, "checkAccountInfoServiceCode onLoginError, errorCode is " + errorCode, false);
        }
    }

    /**
     * Uploads the signed agreement version and then opens the license page.
     */
    public final void showLicenseDialog() {
        LogC.infoLog(TAG, "showLicenseDialog", false);
        UploadLicenseVersionManager.signAgreementToServer(this);
        AgreementManager.startLicenseActivity(this);
    }

    /**
     * Login callback started from every onResume. For a CN service country it posts the upgrade
     * check unless OOBE is showing, and in every case that passes the null check it schedules a
     * pass-group load 2 s later.
     */
    public static class UpdateApkAccountLoginImpl implements AccountLoginCallback {
        public final WeakReference<MainActivity> activityRef;

        private UpdateApkAccountLoginImpl(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            MainActivity mainActivity = activityRef.get();
            if (mainActivity == null) {
                LogC.error(TAG, "mainActivity is null", false);
                return;
            }
            String countryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
            if (TextUtils.isEmpty(countryCode)) {
                LogC.error(TAG, "get countryCode is null.", false);
            } else if ("CN".equals(countryCode)) {
                if (!OOBEQueryDataManager.getInstance().isOobeShowing()) {
                    mainActivity.versionUpgradeReceiver.postDelayedMessage(mainActivity);
                    LogC.verbose(TAG, "update apk", false);
                }
            }

            mainActivity.activityHandler.postDelayed(() -> loadPassGroupIfNeeded(), 2000L);
        }

        /**
         * Loads card data only when the phone is not third-party and the account is not a China
         * account.
         */
        private static void loadPassGroupIfNeeded() {
            boolean isThirdParty = PhoneDeviceUtil.isThirdPartyPhone();
            boolean isChinaRegion = AccountComonUtil.isChinaAccount();
            LogC.info(TAG, "oversea account, load pass data:" + isThirdParty + "," + isChinaRegion);
            if (!isThirdParty && !isChinaRegion) {
                CardPackageActivity.loadCardData();
            }
        }

        @Override
        public void onLoginError(int errorCode) {
            LogC.infoLog(TAG, "update apk onLoginError, errorCode is " + errorCode, false);
        }
    }

    public static class EseInitResult implements InitEseResultCallback {
        private EseInitResult() {
        }

        @Override
        public void onInitEseResult(int identifyResult) {
            // Only logs the eSE init result code.
            LogC.infoLog(TAG, ",initEseResult(),identifyResult=" + identifyResult, false);
        }
    }

    /**
     * After the pool's default delay, calls initEse only if NFC is supported and the account has a
     * service token, device id and device type; otherwise the missing part is logged.
     */
    public void initEseInfo() {
        LogC.infoLog(TAG, " initEseInfo ", false);
        WalletRunnable initTask = new WalletRunnable() {
            @Override
            public void run() {
                EseInitResult result = new EseInitResult();
                if (NfcUtil.isNfcSupported(MainActivity.this.getApplicationContext())) {
                    AccountInfo info = AccountManager.getInstance().getAccountInfo();
                    if (info != null && !TextUtils.isEmpty(info.getServiceToken())
                            && !TextUtils.isEmpty(info.getDeviceId()) && !TextUtils.isEmpty(info.getDeviceType())) {
                        LogicApiFactory.getCardOperateApi(MainActivity.this.getApplicationContext()).initEse(result);
                    } else if (info == null) {
                        LogC.error(TAG, "initEseInfo null == accountInfo", false);
                    } else {
                        LogC.error(TAG, "initEseInfo accountInfo'data is null", false);
                    }
                }
            }
        };
        ThreadPoolFactory.executeDelayed(ThreadPoolFactory.getDefaultDelay(), 10020, TAG, "initEseInfo", initTask);
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        // Order: timing start, super.onCreate, activity registration, theme and orientation, then
        // async init on a worker while initMainContent builds the layout on this thread. The theme
        // is set before initMainContent calls setContentView, which is when it takes effect.
        LogC.info(TAG, "onCreate start");
        createStartTime = System.currentTimeMillis();
        canShowRefuel = true;
        WalletProcessAnalysisUtil.start("Wallet_109", -1, "main_activity_onCreate");
        super.onCreate(savedBundle);
        BaseHianalyticsUtil.reportEvent("MainActivity_state", 2, "MainActivity onCreate");
        WalletActivityManager.addActivity(this);
        isChildGrowUp = new SafeIntent(getIntent()).getBooleanExtra("isChildGrowUp", false);
        initThemeAndSettings(savedBundle);
        UIUtil.initStatusBar(this);
        DeviceFilterUtil.refreshNavigationBarColor(this);
        if (null != savedBundle) {
            mainState.setRestored(true);
        }

        startAsyncInit(savedBundle);

        // 首页页面加载
        initMainContent(savedBundle, false);

        createEndTime = System.currentTimeMillis();
        UIUtil.setLargeScreenMode(getWindow(), false);
        WalletProcessAnalysisUtil.record("Wallet_109", "main_activity_onCreate_end", false);
        LogC.infoLog(TAG, "onCreate end", false);

    }

    /**
     * Example: a start of 1000 and an end of 1350 give 350 ms.
     */
    public long getCreateDuration() {
        return createEndTime - createStartTime;
    }

    public final void startAsyncInit(Bundle savedBundle) {
        ThreadPoolFactory.execute(10010, TAG, "doOnCreateAsynInit", () -> doOnCreateAsyncInit(savedBundle));
    }

    /**
     * Uses the platform theme when its identifier resolves to a positive id, and the bundled
     * translucent no-title theme otherwise.
     */
    public final void initThemeAndSettings(Bundle savedBundle) {
        int themeId = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        if (themeId > 0) {
            setTheme(themeId);
        } else {
            setTheme(R.style.cp3_Theme_Emui_Translucent_NoTitle);
        }
        this.savedBundle = savedBundle;
        PermissionsManager.getInstance().clear();
        checkAppVersionUpdate();
        setOrientationByConfig();
        QuickPayUtil.getInstance().startCount();
    }

    /**
     * Global properties are enabled only on the first entry after a version-code increase.
     * Example: stored 100, installed 110, so it is enabled and 110 is stored; the next launch sees
     * 110 against 110 and disables it. A first install reads 0 and counts as an increase.
     */
    public void checkAppVersionUpdate() {
        BaseSharedPreferences preferences = UserCenterPreferences.getInstance(this);
        int currentVersion = PackageUtil.getVersionCode(this);
        int enteredVersion = preferences.getInt(MAIN_ENTERED_VERSION_CODE_KEY, 0);
        AppGlobalPropertiesManager.getInstance().setEnabled(false);
        if (currentVersion > enteredVersion) {
            AppGlobalPropertiesManager.getInstance().setEnabled(true);
        }
        preferences.putInt(MAIN_ENTERED_VERSION_CODE_KEY, currentVersion);
    }

    /**
     * Runs on a worker thread, so view work is posted to activityHandler. Without an accepted
     * agreement the method stops after the tourist receiver and EventBus are registered, skipping
     * the remaining init.
     */
    public final void doOnCreateAsyncInit(Bundle savedBundle) {
        if (CommonUtil.isMateSNotSupport()) {
            LogC.infoLog(TAG, "doOnCreateAsynInit, Wallet is MateS not support version.", false);
            // finish is only posted here; the rest of the method still runs.
            activityHandler.post(() -> finishActivity());
        }
        IntelligentSwitchCardUtil.checkWriteCardFailed(getApplicationContext());
        initSource();
        // A launcher MAIN intent reaching an instance that is not its task's root means the task
        // already exists, so this extra instance finishes.
        if (!isTaskRoot()) {
            SafeIntent intent = new SafeIntent(getIntent());
            if (intent.hasCategory(CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                LogC.infoLog(TAG, "Main Activity is not the root.  Finishing Main Activity instead of launching.", false);
                finish();
            }
        }

        // 签名校验失败时提示并退出
        boolean checkSignName = SignUtil.isSignNameLegal(getApplicationContext());
        if (!checkSignName) {
            activityHandler.post(() -> showSignNameWrong());
        }

        registerTouristReceiver();

        // Guarded so registration happens once per instance; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!LicenseDialogFragmentUtil.isAcceptAgreement(this)) {
            LogC.infoLog(TAG, "doOnCreateAsynInit, isAcceptAgreementForLicense is false, return", false);
            return;
        }
        initAfterCreate();
        // Only a fresh start, with no saved bundle, resets the passport-pay and car-control auth
        // states; a recreated activity keeps them.
        if (null == savedBundle) {
            LogC.infoLog(TAG, "onCreate setPassportPayVerifySuccess false", false);
            EidDetailUtil.setPassportPayVerifySuccess(false);
            LogC.infoLog(TAG, "onCreate setCarCtrAuthState false", false);
            BleCarCtrMenuAdapter.setCarCtrAuthState(false);
        }

        // Unparcelling malformed extras can throw a RuntimeException; it is logged and
        // blankCardData stays null.
        try {
            blankCardData = (WhiteCardDataInfo) new SafeIntent(getIntent()).getParcelableExtra("blank_card_write_card");
        } catch (RuntimeException ex) {
            LogC.infoLog(TAG, "responseWriteCardData getParcelableExtra RuntimeException ", false);
        }
        if (blankCardData != null) {
            activityHandler.post(() -> showBlankCardWrite());
        }
        EidSupportUtil.checkDeviceSupportEidAsync(this);
        GetDicUtil.queryDic("coupons", "isSupportCouponControl");
        updateIntelligentCardControlDict();
        // 重置交通卡配置开关
        updateResetTransportationCardFlag();
        GetDicUtil.getDicValue("recommend_goods_filter_rule", "huawei_application", "");

        // Records two collected-personal-info entries: device hardware parameters, and advertising
        // data with a link of type 1 to PRIVACY_ADS_ACTIVITY_CLASS.
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean()
                .group(CollectedPersonalInfoConstant.Group.SYSTEM_DATA.getValue())
                .type(CollectedPersonalInfoConstant.Type.SYSTEM_DEVICE_HARDWARE_PARAM.getValue())
                .purpose(ResourceUtil.getString("personal_info_collect_purpose_device_hardware_param"))
                .scene(ResourceUtil.getString("personal_info_collect_scene_use_wallet")));
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean()
                .group(CollectedPersonalInfoConstant.Group.OTHER_INFO.getValue())
                .type(CollectedPersonalInfoConstant.Type.OTHER_INFO.getValue())
                .purpose(ResourceUtil.getString("personal_info_collect_purpose_ads"))
                .scene(ResourceUtil.getString("personal_info_collect_scene_ads"))
                .content(new CollectedPersonalContent()
                                .contentType(2)
                                .data(new CollectedPersonalJumpContent()
                                                .linkType(1)
                                                .linkName(getString(R.string.hw_wallet_personal_title_ads_setting_cn))
                                                .linkUrl(PRIVACY_ADS_ACTIVITY_CLASS)
                                )
                ));
        // Folding-screen flags are computed only outside lite mode.
        if (!mainState.isLiteMode()) {
            updateFoldingScreenFlag();
            updateFoldingNotchScreenFlag();
        }

        new FusionSearchManager(this).checkAndUpdateFusionSearch(false);

        checkMedicareForceUpdateFlag();
        if (AccountComonUtil.isChildAccount()) {
            WalletCardArt.getInstance().switchCard(this, "key", null);
        }
    }

    /**
     * Computes once and caches "1" or "0" in preferences; later calls stop at the cached value.
     * The dictionary value is split on '|', e.g. "AB|CD" gives [AB, CD], and matched against
     * Build.DEVICE or Build.MODEL depending on the brand. An empty dictionary value stores
     * nothing, so the check runs again next time. Synchronized on the activity together with
     * updateFoldingNotchScreenFlag.
     */
    public final synchronized void updateFoldingScreenFlag() {
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            return;
        }

        final String folderPhoneFlag = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext())
                .getString("is_folding_screen_phone", "");
        if (!TextUtils.isEmpty(folderPhoneFlag)) {
            LogC.info(TAG, "updateFoldingScreenFlag, value:" + folderPhoneFlag);
            return;
        }
        final String brand = Build.BRAND;
        final String prefixFlag = "HONOR".equalsIgnoreCase(brand)
                ? "honorFoldingScreenPhoneModelPrefix" : "huaweiFoldingScreenPhoneModelPrefix";
        String devicePrefixModel = GetDicUtil.getDicValue("WalletBase", prefixFlag, "");
        if (TextUtils.isEmpty(devicePrefixModel)) {
            return;
        }
        final List<String> dicList = Arrays.asList(devicePrefixModel.split("\\|"));
        boolean isFolderPhone = "HONOR".equalsIgnoreCase(brand)
                ? WalletPhoneStateUtil.isHonorFoldingPhone(brand, Build.DEVICE, dicList)
                : WalletPhoneStateUtil.isHuaweiFoldingPhone(brand, Build.MODEL, dicList);
        LogC.info(TAG, "isFoldingScreenPhone: " + isFolderPhone + ", dicList size: " + dicList.size());
        if (isFolderPhone) {
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext())
                    .putString("is_folding_screen_phone", SWITCH_ON);
        } else {
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext())
                    .putString("is_folding_screen_phone", SWITCH_OFF_FLAG);
        }
    }

    /**
     * Same caching and matching as updateFoldingScreenFlag, with the notch dictionary keys and its
     * own preference key.
     */
    public final synchronized void updateFoldingNotchScreenFlag() {
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            return;
        }

        final String folderPhoneNotchFlag = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext())
                .getString("is_folding_notch_screen_phone", "");
        if (!TextUtils.isEmpty(folderPhoneNotchFlag)) {
            LogC.info(TAG, "updateFoldingNotchScreenFlag, value:" + folderPhoneNotchFlag);
            return;
        }
        final String brand = Build.BRAND;
        final String prefixFlag = "HONOR".equalsIgnoreCase(brand)
                ? "honorFoldingNotchScreenPhoneModelPrefix" : "huaweiFoldingNotchScreenPhoneModelPrefix";
        String devicePrefixModel = GetDicUtil.getDicValue("WalletBase", prefixFlag, "");
        if (TextUtils.isEmpty(devicePrefixModel)) {
            return;
        }
        final List<String> dicList = Arrays.asList(devicePrefixModel.split("\\|"));
        boolean isFolderNotchPhone = "HONOR".equalsIgnoreCase(brand)
                ? WalletPhoneStateUtil.isHonorFoldingPhone(brand, Build.DEVICE, dicList)
                : WalletPhoneStateUtil.isHuaweiFoldingPhone(brand, Build.MODEL, dicList);
        if (isFolderNotchPhone) {
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext())
                    .putString("is_folding_notch_screen_phone", SWITCH_ON);
        } else {
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext())
                    .putString("is_folding_notch_screen_phone", SWITCH_OFF_FLAG);
        }
    }

    /**
     * Asks IntelligentCardGuideUtil to query the intelligent-card control dictionary.
     */
    public void updateIntelligentCardControlDict() {
        LogC.infoLog(TAG, "getIntelligentCardControlDict", false);
        IntelligentCardGuideUtil.queryControlDict(this);
    }

    /**
     * Runs only when operate reporting is on and the device supports reset-clear-card. The global
     * setting is written only when it differs: "1" when the pass group allows it, "0" when it is
     * disallowed but currently "1"; an unset value with the group disallowed stays unset.
     */
    public final void updateResetTransportationCardFlag() {
        if (!OperateReportSwitchUtil.isOperateReportEnabled()) {
            return;
        }
        if (PhoneDeviceUtil.isHuaweiDevice() && PhoneDeviceUtil.isSupportResetClearCard()) {
            boolean controlResult = ControlPassGroupUtil.isPassGroupSupport(BaseCommonContext.getAppContext(), "reset_transfer_card");
            String crValue = Settings.Global.getString(getContentResolver(), RESET_FACTORY_CLEAR_CARD_KEY);
            LogC.info(TAG, "updateResetTransportationCardFlag controlResult:" + controlResult + ", crValue:" + crValue);
            if (controlResult) {
                if (!TextUtils.equals(crValue, "1")) {
                    Settings.Global.putString(getContentResolver(), RESET_FACTORY_CLEAR_CARD_KEY, "1");
                }
                return;
            } else if (TextUtils.equals(crValue, "1")) {
                Settings.Global.putString(getContentResolver(), RESET_FACTORY_CLEAR_CARD_KEY, "0");
                return;
            }

            return;
        }

        LogC.info(TAG, "updateResetTransportationCardFlag, not support phone");
    }

    @Override
    public void onStart() {
        // Registers the view's content observer before super.onStart, then starts the message
        // service for logged-in users.
        LogC.infoLog(TAG, "onStart ", false);
        if (mainView != null) {
            mainView.registerContentObserver(this);
        }
        BaseHianalyticsUtil.reportEvent("MainActivity_state", 2, "MainActivity onStart, Enter MainActivity");
        super.onStart();
        startMessageServiceIfLoggedIn();
    }

    @Override
    public void onStop() {
        // Marks the state stopped and stops the message service; with the agreement accepted,
        // flags business data for reloading. A NotFoundException from super.onStop is caught so
        // the view pause, permission cleanup and orientation reset still run.
        LogC.infoLog(TAG, " onStop", false);
        BaseHianalyticsUtil.reportEvent("MainActivity_state", 2, "MainActivity onStop, Exit MainActivity");
        mainState.setStarted(false);
        HwMessageService.getInstance().onStop(this);
        if (LicenseDialogFragmentUtil.isAcceptAgreement(this)) {
            PaySettingPreferences.getInstance(this).putBoolean("wallet_load_business_data_flag", true);
        }
        try {
            super.onStop();
        } catch (Resources.NotFoundException notFoundError) {
            LogC.error(TAG, "onStop Resources.NotFoundException", false);
        }
        mainView.onMainViewPaused(this);
        PassPermissionDialogUtill.removeRequestedActivity(getClass().getCanonicalName());
        if (WalletPhoneStateUtil.isSupportRotation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
    }

    @Override
    public void onRestart() {
        LogC.infoLog(TAG, "onRestart", false);
        super.onRestart();
    }

    @Override
    public void onResume() {
        // After super.onResume: child mode is re-queried when extended service is closed or the
        // account is a child account, pass data is reloaded on third-party phones, a finished
        // guest ticket login rebuilds content as a tourist refresh, and grid ads reload when
        // flagged. An exiting state returns before the view refresh, gesture check, update check,
        // language check and reader-mode enable.
        super.onResume();
        MainLoanUtils.setEnabled(false);
        LogC.infoLog(TAG, "mainActivity onResume", false);

        if (!ExtendServiceUtil.getInstance(this).isOpen() || AccountComonUtil.isChildAccount()) {
            AccountChildModeManager.queryChildMode(this.getContext(), result -> handleChildModeCallback(result));
        }
        mainView.checkChangedChildMode(this);
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            thirdLoadPassData(getApplicationContext());
        }
        // The guest ticket flag is cleared before rebuilding so the rebuild happens once.
        boolean touristTicket = NFCPreferences.getInstance(getApplicationContext()).getBooleanValue("tourist_traffic_login", false);
        if (AccountManager.getInstance().hasLoginHWAccount(getApplicationContext()) && touristTicket) {
            NFCPreferences.getInstance(getApplicationContext()).putBooleanValue("tourist_traffic_login", false);
            initMainContent(null, true);
        }

        if (PpsAdFilterEntity.isRefreshHomeGridPps()) {
            LogC.infoLog(TAG, "onResume_loadHomeGridData", false);
            loadGridPpsAsync();
            PpsAdFilterEntity.setRefreshHomeGridPps(false);
        }
        if (mainState.isExiting()) {
            return;
        }

        QuickPayUtil.getInstance().startCount();
        mainView.onResume();

        mainView.refreshFragments();
        mainView.checkShowRedPoint(this);

        if (!GestureGuideUtil.isGestureVerified()) {
            GestureGuideUtil.verifyGesture(this, new GesturePwdCallback(this));
        }

        // After an OOBE entry, message 5 is sent to activityHandler 700 ms later.
        if (mainState.isFromOobe()) {
            if (activityHandler != null) {
                activityHandler.sendEmptyMessageDelayed(5, 700L);
            }
        }

        requestUpdateApkAccountLogin();
        AppStartHianalytics.startTiming(this);

        languageChangeReceiver.notifyListenersIfChanged();
        // enableReaderMode runs on a worker thread; onPause undoes it with disableReaderMode.
        ThreadPoolFactory.execute(10010, TAG, "onResume", () -> enableReaderModeOnResume());
        ResourceDecode.decode(this, result -> onResourceDecoded(result), true);
    }

    public final void enableReaderModeOnResume() {
        enableReaderMode();
    }

    /**
     * One-shot per install: skipped once hasLoad is true, for guests, before the license is
     * accepted, or without storage permission. hasLoad is set as soon as the load is scheduled,
     * not when it completes.
     */
    public final void thirdLoadPassData(Context context) {
        BaseSharedPreferences preferences = UserCenterPreferences.getInstance(context);
        if (preferences.getBoolean("hasLoad", false)) {
            return;
        }
        if (!AccountManager.getInstance().hasLoginHWAccount(context)) {
            return;
        }
        if (!LicenseCommonUtil.isLicenseAccepted()) {
            return;
        }
        if (!WalletPermissionsUtil.hasStoragePermission()) {
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "thirdLoadPassData", () -> loadPassData(context));
        preferences.putBoolean("hasLoad", true);
    }

    @Override
    public void onPause() {
        // Clears canShowRefuel so refuel dialogs stay hidden until the next onCreate or
        // onNewIntent, and stops foreground NFC dispatch, which the platform requires before the
        // activity pauses.
        super.onPause();
        canShowRefuel = false;
        mainState.setResumed(false);
        AppStartHianalytics.stopTiming();
        this.disableReaderMode();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets the view save the selected tab position into the outgoing bundle after the platform
        // state is saved.
        LogC.infoLog(TAG, " onSaveInstanceState", false);
        super.onSaveInstanceState(outState);
        LogC.infoLog(TAG, "onSaveInstanceState enter", false);
        if (getMainActivityView() != null) {
            LogC.infoLog(TAG, "onSaveInstanceState appOnDestroy", false);
            getMainActivityView().saveTablePosition(outState);
        }
    }

    @Override
    public void onDestroy() {
        // Order matters: EventBus and handlers are cleared first, and when
        // CommonUtil.isMateSNotSupport() is true only super.onDestroy follows. Otherwise services
        // and analytics are released, uninitAndCleanup removes this instance from
        // WalletActivityManager, and only then does exitAppCompletely look for other MainActivity
        // instances.
        LogC.infoLog(TAG, " onDestroy enter", false);
        SwipeResultUtil.releaseSource();
        PermissionsManager.getInstance().clear();
        WalletProcessAnalysisUtil.end("Wallet_109");
        EventBus.getDefault().unregister(this);
        UserCenterPreferences.getInstance(this).putBoolean("is_show_intelligent_card_guide", false);
        UserCenterPreferences.getInstance(this).putBoolean(COIN_RED_POINT, false);
        if (activityHandler != null) {
            activityHandler.removeCallbacksAndMessages(null);
        }
        if (this.mainPageDialogHandler != null) {
            this.mainPageDialogHandler.removeCallbacksAndMessages(null);
        }
        if (gridPpsAdLoader != null) {
            gridPpsAdLoader.release();
        }
        // Resets the static current tab position to 0.
        WalletBottomNavigationView.setCurrentPosition(0);
        BcBarrierManager.clearInstance();
        if (CommonUtil.isMateSNotSupport()) {
            super.onDestroy();
            return;
        }

        if (LicenseDialogFragmentUtil.isAcceptAgreement(this)) {
            HwMessageService.getInstance().onStop(this);
        }
        this.releaseHiAnalytics();
        if (LicenseDialogFragmentUtil.isAcceptAgreement(this)) {
            BiometricSecurityEnhanceManager.getInstance().release();
        }
        AgreementChanceDialog.dialogShowing = false;
        LogC.infoLog(TAG, " onDestroy", false);
        BaseHianalyticsUtil.reportEvent("MainActivity_state", 2, "MainActivity onDestroy");
        uninitAndCleanup();

        try {
            super.onDestroy();
        } catch (Resources.NotFoundException notFoundException) {
            LogC.infoLog(TAG, "onDestroy Exception", false);
        }
        exitAppCompletely();
        HuaweiCardUtil.release();
        LogicApiFactory.getCardOperateApi(BaseCommonContext.getInstance().getContext()).releaseResources();
    }

    /**
     * Undoes the registrations made in initMainContent and initMainPageData: home-page activity,
     * message receiver, account listener, data callback, upgrade callback, activity registration
     * and the three receivers. The account manager is uninitialised only outside lite mode.
     */
    public final void uninitAndCleanup() {
        HomePageStartManager.mActivity = null;
        OTOMessageManager messageManager = OTOMessageManager.getInstance(getApplicationContext());
        messageManager.removeReceiver(getNewMessageReceiver());
        AccountManager.getInstance().removeAccountStateListener(accountStateChangeReceiver);
        HomePageLoadDataManager.getInstance().unregisterCallback(dataLoader);
        if (!mainState.isLiteMode()) {
            AccountManager.getInstance().uninit();
        }

        CommonPay.eventDispatcher.removeListener(MainActivity.class.getName());

        WalletUpgradeManager.getInstance(this).removeCallback(getVersionUpgradeReceiver());

        WalletActivityManager.removeActivity(this);
        unregisterLanguageReceiver();
        unregisterTouristReceiver();
        unregisterAccountLoginReceiver();
        if (null != mainView) {
            mainView.onMainViewDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-enables refuel dialogs, shows the splash ad for launcher intents when allowed, and
        // flags feature and grid data for refresh on the next resume.
        canShowRefuel = true;
        LogC.infoLog(TAG, "MainActivity onNewIntent", false);
        SafeIntent safeIntent = new SafeIntent(intent);
        if (safeIntent.getCategories() != null
                && safeIntent.getCategories().contains(CATEGORY_LAUNCHER)) {
            if (SplashAdsActivityUtil.isShowSplashAds(false, true)) {
                Intent splashAdsIntent = new SafeIntent(new Intent(this, SplashAdsActivity.class));
                splashAdsIntent.putExtra("onNewIntent", true);
                SafeStartActivityUtil.startActivity(this, splashAdsIntent);
                SplashAdsActivityUtil.adShown = true;
            }
        }
        ResumeRefreshManager.getInstance(this).setRefreshFlags(new String[]{
                LAUNCHER_REFRESH_FEATURE,
                LAUNCHER_REFRESH_HOME_GRID,
                LAUNCHER_REFRESH_LIFE_GRID,
                LAUNCHER_REFRESH_WEALTH_GRID,});
        PpsAdFilterEntity.setRefreshByNewIntent(this);
        WalletMallRecommendEvent.setRecommendEnabled(this, true);
        UserCenterPreferences.getInstance(this).putBoolean("message_record_exposure_key", true);
        // Checked after the flags above, so those are set even for a null intent.
        if (intent == null) {
            return;
        }

        try {
            boolean close = safeIntent.getBooleanExtra("close", false);
            if (close) {
                ReportUtil.create("close from intent").setLogDesc("onNewIntent").report();
            }
            Bundle b = safeIntent.getExtras();
            LogC.infoLog(TAG, "MainActivity onNewIntent, bundle is null: " + (null == b), false);
            boolean isNfcIntent = isNfcAction(intent.getAction());
            boolean refreshLogin = intent.getBooleanExtra("refresh_login", true);
            // A close extra exits unless mainState ignores close; otherwise a non-NFC intent with
            // extras and refresh_login (default true) may jump to its targetFragment tab.
            if (close && !mainState.isIgnoreClose()) {
                exitApp();
            } else if (null != b && refreshLogin && !isNfcIntent) {
                Bundle toSecondFragmentBundle = null;
                try {
                    toSecondFragmentBundle = intent.getBundleExtra("targetFragment");
                } catch (RuntimeException runtimeExp) {
                    LogC.error(TAG, "checkAndReinitIfNeed, ClassNotFoundException RuntimeException", false);
                }
                if (null != toSecondFragmentBundle) {
                    jumpToFragment(toSecondFragmentBundle);
                }
            }

            // Gesture verification is reset so the next onResume asks for it again.
            GestureGuideUtil.setGestureVerified(false);
        } catch (RuntimeException runtimeError) {
            LogC.error(TAG, "RuntimeException：", false);
        } catch (Exception except) {
            LogC.error(TAG, "Exception：", false);
        }

        // handleUnionPayNfcTag and handleNfcDirectIntent each check action and MIME type
        // themselves, so a tag matches at most one of them.
        handleUnionPayNfcTag(intent);

        handleNfcDirectIntent(intent);

        ParseAirtouchUtil.handleNfcIntent(intent, getApplicationContext());

        if (HuaweiCardUtil.isHuaweiCardSupported(this) && !PhoneDeviceUtil.isThirdPartyPhone()) {
            LogC.infoLog(TAG, "isHuaweiCardSupport: true", false);
            HuaweiCardUtil.handleNfcIntent(this, intent);
        }

        if ("android.huawei.action.ACTION_SHOW_HUAWEICARD".equals(intent.getAction())) {
            if (null != mainView) {
                mainView.showHuaweiCard(safeIntent);
            }
        }
        checkAccountServiceCode();
        initInTrafficIfNeeded();
        if (mainView != null) {
            mainView.onNewIntent(safeIntent);
        }
    }

    /**
     * Forwards an NDEF intent of the direct-service MIME type to NFCDirectActivity, copying the
     * tag and NDEF message extras as they are.
     */
    public final void handleNfcDirectIntent(Intent intent) {
        SafeIntent thisIntent = new SafeIntent(intent);
        String action = thisIntent.getAction();
        String type = thisIntent.getType();
        LogC.infoLog(TAG, "action:" + action + ", type:" + type, false);
        if (!ACTION_NDEF_DISCOVERED.equals(action)) {
            return;
        }
        if (!"huawei.direct/com.huawei.wallet-service".equals(type)) {
            return;
        }

        Tag tag = (Tag) thisIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        Parcelable[] msg = thisIntent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        Intent to = new Intent();
        to.setClass(this, NFCDirectActivity.class);
        to.setAction(ACTION_NDEF_DISCOVERED);
        to.setType("huawei.direct/com.huawei.wallet-service");
        to.putExtra(NfcAdapter.EXTRA_TAG, tag);
        to.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, msg);
        this.startActivity(to);
    }

    /**
     * Captures the current service country code, which CheckServiceCodeAccountLoginImpl compares
     * after AccountManager re-checks the account.
     */
    public final void checkAccountServiceCode() {
        String oldServiceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        LogC.debug(TAG, "checkAccountInfoServiceCode oldServiceCountryCode : " + oldServiceCountryCode);
        CheckServiceCodeAccountLoginImpl callback = new CheckServiceCodeAccountLoginImpl(oldServiceCountryCode, this);
        AccountManager.getInstance().checkAccountInfo(this, callback);
    }

    public final void showSignNameWrong() {
        exitOnSignNameWrong();
    }

    /**
     * handleUnionPayNfcTag.
     *
     * @param intent Intent
     */
    public final void handleUnionPayNfcTag(Intent intent) {
        // Forwards an NDEF intent of TAG_PAY_NFC_TYPE to NFCTagMiddleActivity; both the tag and
        // the NDEF messages must be present, otherwise it logs and stops.
        SafeIntent thisIntent = new SafeIntent(intent);
        String action = thisIntent.getAction();
        String type = thisIntent.getType();
        LogC.infoLog(TAG, "action:" + action + ", type:" + type, false);
        if (!ACTION_NDEF_DISCOVERED.equals(action)) {
            return;
        }
        if (!TAG_PAY_NFC_TYPE.equals(type)) {
            return;
        }

        Tag tag = (Tag) thisIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        Parcelable[] msg = thisIntent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (null == tag || null == msg) {
            LogC.error(TAG, "handlerUnionPayNfcTag, tag or msg is null", false);
            return;
        }
        Intent to = new Intent();
        to.setClass(this, NFCTagMiddleActivity.class);
        to.setAction(ACTION_NDEF_DISCOVERED);
        to.setType(TAG_PAY_NFC_TYPE);
        to.putExtra(NfcAdapter.EXTRA_TAG, tag);
        to.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, msg);

        startActivity(to);
    }

    @HAInstrumented
    public final void initMainContent(Bundle savedBundle, boolean isFromTouristReceiver) {
        // Builds or rebuilds the main page; called from onCreate and for tourist refreshes. On a
        // normal start HomePageStartManager may take over, finishing this activity and returning
        // early; tourist refreshes and multi-window mode skip that check.
        AccountChildModeManager.refreshChildMode(this);
        if (!isFromTouristReceiver && !MultiWindowModeUtil.isActivityInMultiWindowMode() && handleHomePageStart()) {
            WalletProcessAnalysisUtil.end("Wallet_109");
            return;
        }
        if (isFromTouristReceiver) {
            AbTestWalletUiTopManager.getInstance().reset("MainActivity");
            NonPayCommonUtil.refreshSupport();
        }
        accountStateChangeReceiver.parseHasAccountExtra(this.getIntent());
        // Stale fragments are removed before setContentView and initView build the tabs again.
        removeStaleFragments(savedBundle);
        WalletProcessAnalysisUtil.mark("setContentView");

        setContentView(R.layout.activity_main);
        showSplashAds();
        WalletProcessAnalysisUtil.mark("setContentViewEnd");
        // isInit limits the bottom-tab, ad and marketing load to the first run; later tourist
        // refreshes skip it.
        if (isInit) {
            isInit = false;
            loadBottomTabIconListAsync();
        }
        NFCPreferences.getInstance(this).putBooleanValue("markeing_special_nfc_tag", NfcUtil.isNfcSupported(getApplicationContext()));
        NFCPreferences.getInstance(getApplicationContext()).putBooleanValue("marketing_nfc_auto_opened", false);

        UdidAdapter mUdidAdapter = new UdidAdapter(this);
        mUdidAdapter.startUdidAdaptation();
        initInTrafficIfNeeded();
        dataLoader.initMainPageTasks();
        // Receivers are unregistered before new ones are registered because this method can run
        // several times on one instance.
        unregisterLanguageReceiver();
        languageChangeReceiver = new LanguageChangeReceiver();
        super.registerReceiver(languageChangeReceiver, languageChangeReceiver.createIntentFilter());
        languageChangeReceiver.addListener(mainView);
        boolean isOutboundCountry = PhoneDeviceUtil.isThirdPartyPhone();
        if (isOutboundCountry) {
            LogC.infoLog(TAG, "registerLiteHmsLoginSuccess", false);
            boolean userLogin = AccountManager.getInstance().hasLoginHWAccount(this);
            if (userLogin) {
                // On third-party phones, a logged-in user's storage permission check runs 5 s
                // later.
                activityHandler.postDelayed(() -> checkStoragePermissionForLite(), 5000L);
            }
        }
        unregisterAccountLoginReceiver();
        accountLoginSuccessReceiver = new AccountLoginSuccessReceiver();
        try {
            super.registerReceiver(accountLoginSuccessReceiver, accountLoginSuccessReceiver.createIntentFilter(),
                    PlatformPermissionUtil.getInnerBroadcastPermission(), null);
        } catch (Exception except) {
            LogC.info(TAG, "[registerReceiver][accountLoginSuccessReceiver][Exception]");
        }
        GestureGuideUtil.setGestureVerified(false);

        boolean hasLoginHWAccount = AccountManager.getInstance().hasLoginHWAccount(this);
        initMainPageData(savedBundle, isFromTouristReceiver, hasLoginHWAccount);

        LogC.infoLog(TAG, "MainActivity oncreate loginHWAccount ", false);

        AccountManager.getInstance().registerAccountReceiver(this);
        AccountManager.getInstance().addAccountStateListener(accountStateChangeReceiver);
        languageChangeReceiver.resetLanguageChanged();

        ThreadPoolFactory.execute(10020, TAG, "certificateInit",
                () -> initCertificateAndUpgrade(hasLoginHWAccount));

        // Foreground dispatch setup: the pending intent reopens this class with SINGLE_TOP and is
        // mutable because the NFC service fills the tag extras into it.
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        Intent nfcIntent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationInstrumentation.handleIntentByGetActivity(this, 0, nfcIntent, PendingIntent.FLAG_MUTABLE);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfcIntent, PendingIntent.FLAG_MUTABLE);
        NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent, this, 0, nfcIntent,
                PendingIntent.FLAG_MUTABLE);
        this.nfcPendingIntent = pendingIntent;
        jumpToFragmentFromIntent();

        adjustMainLayout();

        if (hasLoginHWAccount) {
            startHwMessageService();
        }
    }

    /**
     * Returns true only when HomePageStartManager started the home page elsewhere; the start is
     * then marked finished and this activity ends. Exceptions are logged and yield false, so the
     * normal page is built.
     */
    public final boolean handleHomePageStart() {
        try {
            if (HomePageStartManager.startHomePage(this, accountStateChangeReceiver)) {
                mainState.setStartFinished(true);
                finish();
                return true;
            }
        } catch (RuntimeException runtimeException) {
            LogC.error(TAG, "RuntimeException：", false);
        } catch (Exception exception) {
            LogC.error(TAG, "Exception：", false);
        }
        return false;
    }

    /**
     * Initialises the view, then for a known user id applies wallet flags and runs the gesture or
     * password guide. Registers this as the home activity and hooks message and data callbacks,
     * which uninitAndCleanup removes. Card emulation is enabled on non-third-party phones unless
     * simulation is disabled, and push is turned on from a worker.
     */
    public final void initMainPageData(Bundle savedBundle, boolean isFromTouristReceiver, boolean hasLoginHWAccount) {
        if (isFromTouristReceiver) {
            LogC.info(TAG, "isFromTouristReceiver is true");
            // A tourist refresh restarts from the first tab.
            WalletBottomNavigationView.currentPosition = 0;
        }
        mainView.initView(this.getSupportFragmentManager(), this, savedBundle, hasLoginHWAccount);
        mainView.isShouldShowBootLayout = true;
        mainView.loadSupportCondition(this, true);

        if (AccountManager.getInstance().hasUserId()) {
            LogC.infoLog(TAG, "MainActivity userid is not null and do not check suport huawei pay", false);

            dataLoader.applyWalletInfoFlags(AccountManager.getInstance().getUserId());
            GestureGuideUtil.checkVerifyPwdOrGestureGuide(AccountManager.getInstance().getUserId(), this, new GesturePwdCallback(
                    this), isBusy(), false);
        }
        HomePageStartManager.mActivity = this;
        OTOMessageManager messageManager = OTOMessageManager.getInstance(getApplicationContext());
        messageManager.addReceiver(newMessageReceiver);
        HomePageLoadDataManager.getInstance().registerCallback(dataLoader);

        boolean isOutboundCountry = PhoneDeviceUtil.isThirdPartyPhone();
        if (!isOutboundCountry && !SystemUtil.isNfcSimulationDisabled()) {
            LogC.infoLog(TAG, "RFConfChangeManager$checkListenTechMaskenabled setting NFC Simulation",
                    false);
            CardEmuSwitch.setCardEmuEnabled(true);
            RFConfChangeManager.getInstance(getApplicationContext()).checkListenTechMask();
        }
        boolean isLicenseAccepted = LicenseCommonUtil.isLicenseAccepted();

        boolean isLogin = AccountManager.getInstance().hasLoginHWAccount(this);
        ThreadPoolFactory.execute(10010, TAG, "turnOnPush", () -> turnOnPushIfNeeded(isOutboundCountry, isLicenseAccepted, isLogin));
    }

    /**
     * Push is turned on only for a non-third-party phone with an accepted license and a logged-in
     * account.
     */
    public final void turnOnPushIfNeeded(boolean isThirdParty, boolean isLicenseAccepted, boolean isLogin) {
        if (!isThirdParty && isLicenseAccepted && isLogin) {
            Task<Void> task = HmsMessaging.getInstance(this).turnOnPush();
            task.addOnCompleteListener(task1 -> handleTurnOnPushResult(task1));
        }
    }

    /**
     * Loads account info with UpdateApkAccountLoginImpl as the callback; onResume calls this every
     * time.
     */
    public final void requestUpdateApkAccountLogin() {
        UpdateApkAccountLoginImpl accountLoginCallback = new UpdateApkAccountLoginImpl(this);
        AccountManager.getInstance().loadAccountInfo(this, accountLoginCallback, true);
    }

    /**
     * Registers or unregisters the common barrier 5 s later on a worker; showBankCardTips
     * schedules it.
     */
    public final void registerCommonBarrierDelayed() {
        ThreadPoolFactory.executeDelayed(5000L, 10010, TAG, "registerCommonBarrier", () -> registerCommonBarrier());
    }

    /**
     * Used when the package signature check fails: shows a toast and finishes.
     */
    public final void exitOnSignNameWrong() {
        LogC.error(TAG, " package sign name is wrong", false);
        ToastManager.show(this, R.string.huaweipay_apkSign_iswrong, 0);
        this.finish();
    }

    /**
     * Only dynamic bundles update the wear kit, 9 s later; preset packages skip it.
     */
    public final void silentUpdateKit() {
        if (!BundleDFManager.isDynamicBundle(BaseCommonContext.getAppContext())) {
            LogC.warn(TAG, "silentUpdateKit, preset package");
            return;
        }
        ThreadPoolFactory.executeDelayed(9000L, 10020, TAG, "KitSilentUpdateTask",
                new KitSilentUpdateTask("com.huawei.wallet.wear"));
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfiguration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfiguration);
        LogC.info(TAG, "onMultiWindowModeChanged isInMultiWindowMode = " + isInMultiWindowMode);
        // Margins are reset whenever multi-window mode is entered or left.
        if (null != mainView) {
            mainView.resetMarginByConfigChanged();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        LogC.infoLog(TAG, " onAttachFragment ", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogC.infoLog(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        // 110001 is the request code showSplashAds uses: the splash background is removed, each
        // queued task runs in order and the queue is cleared so none runs twice.
        if (requestCode == 110001 && mainView != null) {
            findViewById(R.id.activity_main).setBackground(null);
            SplashAdsActivityUtil.getAfterSplashTasks().forEach(runnable -> runRunnable(runnable));
            SplashAdsActivityUtil.getAfterSplashTasks().clear();
        }
        if (mainView != null) {
            mainView.onActivityResultForNav(requestCode, resultCode, intent);
        }
        // 111 handles the service-country result and 1121 the child-auth result; both return
        // before the NFC handling below.
        if (111 == requestCode) {
            SafeIntent safeIntent = new SafeIntent(intent);
            LogC.info(TAG, "onActivityResult : change service country. ");
            dealWithServiceCountryChange(safeIntent, resultCode);
            return;
        }
        if (requestCode == 1121) {
            if (resultCode == -1) {
                new AddCardTypeClickListener(this, null).jumpToAddAccess();
                OOBEEnterManager.getInstance().onAuthResult(resultCode);
            } else {
                LogC.warn(TAG, "onActivityResult : auth child account fail");
            }
            return;
        }
        // Only RESULT_OK for 1001 or 1005 refreshes the NFC open API, and 1005 then opens
        // SetDefaultCardActivity. Any other case with a non-null intent is offered to the message
        // service and the account manager.
        boolean isNfcEnabled = requestCode == 1001 && resultCode == -1;
        boolean isSetDefaultCard = requestCode == 1005 && resultCode == -1;
        if (!isNfcEnabled && !isSetDefaultCard) {
            if (intent == null) {
                return;
            }
            HwMessageService.getInstance().onActivityResult(requestCode, intent, this);
            HmsAccountManager.getInstance(this).handleActivityResult(requestCode, resultCode, intent);
        } else {
            LogC.infoLog(TAG, "on activity result, enable NFC success.", false);
            dataLoader.refreshNfcOpenApi();
            if (isSetDefaultCard) {
                Intent defaultCardIntent = new Intent();
                defaultCardIntent.setClassName("com.huawei.wallet", "com.huawei.wallet.ui.setting.SetDefaultCardActivity");
                SafeStartActivityUtil.startActivity(this, defaultCardIntent);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Classifies each gesture before normal dispatch. Movement is summed per segment: down at
        // (100,100), moves to (105,103) and (108,104) give moveX 8 and moveY 4; an up within 250
        // ms with both under 20 counts as a click and sets a 2000 ms click delay. Totals reset on
        // up.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
            touchDownTime = System.currentTimeMillis();
        } else if (action == MotionEvent.ACTION_MOVE) {
            moveX += Math.abs(event.getX() - touchDownX);
            moveY += Math.abs(event.getY() - touchDownY);
            touchDownX = event.getX();
            touchDownY = event.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            clickDuration = System.currentTimeMillis() - touchDownTime;
            // 按下时间短且几乎没有移动时视为点击
            if (clickDuration < 250L && moveX < 20.0F && moveY < 20.0F) {
                LogC.infoLog(TAG, "dispatchTouchEvent moveTime < 250 && moveX < 20 && moveY < 20, click event",
                        false);
                UIUtil.setClickDelay(2000);
            } else {
                LogC.infoLog(TAG, "dispatchTouchEvent moveTime < 250 && moveX < 20 && moveY < 20, move event",
                        false);
            }
            moveX = 0.0F;
            moveY = 0.0F;
        }
        DMPRecommendSnackBarManager.getInstance().onTouchOutside(event);
        return super.dispatchTouchEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkPersonalizedDialog(AdSettingDialongEvent event) {
        // Creates PersonalDialogUtil on first use and reuses it; the dialog is shown on the UI
        // thread.
        if (event == null) {
            LogC.info(TAG, "AdSettingDialongEvent is null");
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogC.info(TAG, "go to check showPersonalDialog");
                if (null == personalDialogUtil) {
                    personalDialogUtil = new PersonalDialogUtil();
                    personalDialogUtil.showPersonalDialog(MainActivity.this);
                } else {
                    personalDialogUtil.showPersonalDialog(MainActivity.this);
                }
            }
        });
    }

    /**
     * 点击“个性化服务”弹框中“同意”后处理引流请求
     *
     * @param event TrafficDiversionEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickPersonaledDialogAgreeOption(TrafficDiversionEvent event) {
        // Moves the diversion request off the main thread after the personalized dialog's agree
        // button.
        if (event == null) {
            LogC.info(TAG, "trafficDiversionEvent is null");
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "trafficDiversionEvent", () -> handlePersonalizedAgree());
    }

    public final void handlePersonalizedAgree() {
        LogC.info(TAG, "agree button of personalized dialog is clicked");
        getDiversionPortalConfig(this::requestDiversionOptionIfSupported);
        TrafficDiversionReportUtil.getInstance(this).report(CLICK_AGREE_PERSONALIZED_DIALOG_EVENT, "agree button of personalized dialog is clicked");
    }

    /**
     * 获取动态引流数据
     */
    public void getDiversionPortalConfig(final DiversionPortalConfig config) {
        // The callback runs in every case: at once when cached portal data exists, or after the
        // dictionary query succeeds with data (which is cached), succeeds empty (not cached) or
        // fails. So the diversion chain continues even when the config cannot be fetched.
        LogC.info(TAG, "getWalletTrafficDiversionPortalConfig is begin");
        String portalConfig = UserCenterPreferences.getInstance(this).getString("wallet_diversion_portal_data", "");
        if (!TextUtils.isEmpty(portalConfig) && null != config) {
            LogC.info(TAG, "wallet sp exist dynamic elapse data");
            config.onDiversionPortalConfigReady();
            TrafficDiversionReportUtil.getInstance(this).report(GET_DYNAMIC_ELAPSE_EVENT, "wallet sp exist dynamic elapse data");
            return;
        }

        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName(TRAFFIC_DIVERSION_PORTAL_CONFIG_DIC);
        request.setItemName(TRAFFIC_DIVERSION_ELAPSE_TIMES_ITEM);
        PortDicsManager.getInstance(getActivity()).asyncQueryDics(request, new QueryDicsResponseCallback<String>() {
            @Override
            public void onSuccess(String dynamicData, int rspCode) {
                LogC.info(TAG, "getWalletTrafficDiversionPortalConfig asyncQueryDics is success");
                if (!TextUtils.isEmpty(dynamicData)) {
                    UserCenterPreferences.getInstance(MainActivity.this).putString("wallet_diversion_portal_data", dynamicData);
                    if (null != config) {
                        config.onDiversionPortalConfigReady();
                    }
                } else {
                    if (null != config) {
                        config.onDiversionPortalConfigReady();
                    }
                }
                TrafficDiversionReportUtil.getInstance(MainActivity.this).report(GET_DYNAMIC_ELAPSE_EVENT, "getWalletTrafficDiversionPortalConfig asyncQueryDics is success");
            }

            @Override
            public void onFail(int rspCode) {
                LogC.warn(TAG, "getWalletTrafficDiversionPortalConfig asyncQueryDics is fail");
                if (null != config) {
                    config.onDiversionPortalConfigReady();
                }
                TrafficDiversionReportUtil.getInstance(MainActivity.this).report(GET_DYNAMIC_ELAPSE_EVENT, "getWalletTrafficDiversionPortalConfig asyncQueryDics is fail");
            }
        });
        LogC.info(TAG, "getWalletTrafficDiversionPortalConfig is end");
    }

    public void requestDiversionOptionIfSupported() {
        // Stops when any condition in isDiversionNotSupported holds; otherwise the request
        // continues on a worker thread.
        if (isDiversionNotSupported()) {
            LogC.info(TAG, "not support diversion capacity");
            TrafficDiversionReportUtil.getInstance(this).report(REQUEST_DIVERSION_CONTROL_EVENT, "not support diversion capacity");
            return;
        }

        ThreadPoolFactory.execute(10010, TAG, "handleRequestDiversionOption",
                () -> handleRequestDiversion());
    }

    public final void handleRequestDiversion() {
        querySupportVersionPassGroup(this::delayedTrafficDiversionQuery);
    }

    public final void querySupportVersionPassGroup(VersionPassGroup group) {
        // Only support versions 0 and -2 call the group callback; any other value ends the chain
        // without a report.
        LogC.info(TAG, "querySupportVersionPassGroup is begin");
        int supportVersion = PassUtil.getSupportVersion(SUPPORT_DIVERSION_CAPABILITY_KEY, this);
        if ((supportVersion == 0 || supportVersion == -2) && group != null) {
            LogC.info(TAG,
                    "querySupportVersionPassGroup\uff1atraffic diversion is supported when conditions are met.");
            group.onVersionPassGroupReady();
            TrafficDiversionReportUtil.getInstance(this).report(REQUEST_DIVERSION_CONTROL_EVENT,
                    "querySupportVersionPassGroup\uff1atraffic diversion is supported when conditions are met.");
        }
    }

    /**
     * 延迟查询交通引流服务卡信息
     */
    public final void delayedTrafficDiversionQuery() {
        // Performance-listed devices wait INIT_DELAY_MS (3000 ms) on activityHandler before the
        // query; others query at once.
        if (PerformanceDeviceList.isPerformanceDevice()) {
            activityHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryTrafficDiversionServiceCard();
                }
            }, INIT_DELAY_MS);
            return;
        }

        queryTrafficDiversionServiceCard();
    }

    public void queryTrafficDiversionServiceCard() {
        LogC.info(TAG, "getTrafficDiversionServiceCardData is begin");
        TrafficDiversionTabManager.getInstance(this).requestDiversionData(null);
    }

    /**
     * 不支持引流
     *
     * @return true if traffic diversion is not supported
     */
    public final boolean isDiversionNotSupported() {
        // Checks in order: third-party phone, extended service closed, elder mode, child mode,
        // non-China user, guest. The first that holds is logged and returns true.
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            LogC.info(TAG, "outbound mobile phones do not support traffic diversion.");
            return true;
        }

        if (!ExtendServiceUtil.getInstance(this).isOpen()) {
            LogC.info(TAG, "basic services do not support traffic diversion.");
            return true;
        }

        if (ElderModeUtil.isElderMode()) {
            LogC.info(TAG, "traffic diversion is not supported in aging-appropriate mode.");
            return true;
        }

        if (AccountPreferences.getInstance(this).getBooleanValue("child_mode_on", Boolean.FALSE)) {
            LogC.info(TAG, "traffic diversion is not supported in child mode.");
            return true;
        }

        if (!ProjectComonUtils.isChinaUserByLogin(this)) {
            LogC.info(TAG, "traffic diversion is not supported outside China.");
            return true;
        }

        if (!AccountManager.getInstance().hasLoginHWAccount(this)) {
            LogC.info(TAG, "traffic diversion is not supported in guest mode.");
            return true;
        }

        LogC.info(TAG, "traffic diversion is supported.");
        return false;
    }

    @Subscribe
    public void onReceiveClientConnect(ClientConnectMessageEvent event) {
        // Without a thread mode this runs on the posting thread. Only the EVENTBUS_CLIENT_CONNECT
        // signal starts the message service, and startHwMessageService still schedules at most
        // once.
        LogC.infoLog(TAG, "onReceiveClientConnect", false);
        HwMessageService.getInstance();

        String signal = event.getMessage();
        if (TextUtils.equals("EVENTBUS_CLIENT_CONNECT", signal)) {
            startMessageServiceIfLoggedIn();
        }
    }

    /**
     * 华为卡静默消息的事件处理
     *
     * @param event HuaweiCardSilentMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveHuaweiCardSilent(final HuaweiCardSilentMessage event) {
        // Handles only the id_silent message and only while versionGuideShowing is set; it clears
        // the flag and opens the card fragment with the bank id, pre-limit and description.
        LogC.infoLog(TAG, "onReceiveHuaweiCardSilent", false);
        if (TextUtils.equals("id_silent", event.getSilentId())) {
            if (versionGuideShowing) {
                versionGuideShowing = false;
                IHuaweiCardService service = ComponentRepository.getRepository().lookup("FinancialServiceApi").create(IHuaweiCardService.class);
                final Map<String, String> data = new HashMap<>();
                data.put("bankId", event.getBankId());
                data.put("preLimit", event.getPreLimit());
                data.put("preDesc", event.getPreDesc());
                service.openCardFragment(this, data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hCardChangeFragment(HuaweiCardFragmentMessage message) {
        // A message without an intent switches tabs; one with an intent shows the card only for
        // the show-card action.
        if (message == null) {
            return;
        }
        if (message.getIntent() == null) {
            LogC.info(TAG, "hCardChangeFragment event:" + message.getTab());
            onTabSelected(message.getTab());
        } else {
            LogC.info(TAG, "hCardChangeFragment show hCard");
            if (mainView != null && "android.huawei.action.ACTION_SHOW_HUAWEICARD".equals(message.getIntent().getAction())) {
                mainView.showHuaweiCard(message.getIntent());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLocationResult(ServiceChangeLocationEvent event) {
        // Runs the check once per activity and only when location was enabled. The dialog needs a
        // non-empty non-CN service country, a mainland location, support flag "0", no not-remind
        // choice and an account package version of at least HWID_MIN_VERSION_CODE.
        AccountManager.getInstance().hasLoginHWAccount(this);
        LogC.info(TAG, "handleLocationResult, remind user whether to change service country. ");
        if (serviceChangeDialogShown || !event.getLocationEnabled()) {
            LogC.info(TAG, "handleLocationResult, don't show service change dialog, dialogShowFlag "
                    + serviceChangeDialogShown + ", event result " + event.getLocationEnabled());
            return;
        }

        serviceChangeDialogShown = true;
        String countryName = WalletHmsLocationManager.getInstance().getCountryName();
        String regionName = WalletHmsLocationManager.getInstance().getAdminArea2();
        String serviceCountry = RemindServiceChangeManager.getServiceCountry(this);
        SharedPreferences mSharePre = getSharedPreferences("service_country_change_sp", 0);
        String isSupportServiceChange = mSharePre.getString("support_service_change_flag", "");

        if (isNotChinaCountry(serviceCountry)
                && isMainlandChina(countryName, regionName)
                && SWITCH_OFF.equals(isSupportServiceChange)
                && !mSharePre.getBoolean("not_remind_flag", false)
                && PackageUtil.getPackageVersionCode(this, "com.huawei.hwid") >= HWID_MIN_VERSION_CODE) {

            showServiceChangeDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMainPageShowDialog(MainPageDialogEvent event) {
        // Hands the event to mainPageDialogHandler with the type as what and needShow as obj.
        LogC.info(TAG, "handleMainPageShowDialog event:" + event.getEventType());
        mainPageDialogHandler.obtainMessage(event.getEventType(), Boolean.valueOf(event.isNeedShow())).sendToTarget();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefuelShowDialog(RefuelRemindBean bean) {
        // Shows a non-cancelable refuel dialog only while the activity is alive and canShowRefuel
        // is true.
        if (!isFinishing() && !isDestroyed() && canShowRefuel) {
            LogC.info(TAG, "handleRefuelShowDialog show");
            DialogFragment fragment = new RefuelCardDialog(bean);
            fragment.setCancelable(false);
            showDialogFragment(fragment, RefuelCardDialog.class.getSimpleName());
        } else {
            LogC.info(TAG, "handleRefuelShowDialog not show");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveActivityMsg(RefreshBotTabInfoEvent event) {
        LogC.info(TAG, "RefreshBotTabView receiveActivityMsg.");
        // Only forced-refresh events redraw the bottom tabs.
        if (event.getForceRefresh()) {
            if (mainView == null) {
                LogC.info(TAG, "RefreshBotTabView mainView is null.");
                return;
            }
            mainView.refreshBottomTabView();
        }
    }

    public final boolean isNotChinaCountry(String serviceCountry) {
        // True for a non-empty code other than CN; an empty code counts as unknown, not foreign.
        return !TextUtils.isEmpty(serviceCountry) && !"CN".equals(serviceCountry);
    }

    public final void showServiceChangeDialog() {
        LogC.info(TAG, "showServiceChangeDialog. ");
        // Returns when a dialog is already showing, avoiding duplicates. Both buttons dismiss,
        // save the not-remind checkbox and report; cancel also shows a 5 s toast, while switch-now
        // starts the country switch.
        if (serviceChangeDialog != null && serviceChangeDialog.isShowing()) {
            return;
        }

        serviceChangeDialog = WidgetBuilder.createDialog(this);
        serviceChangeDialog.setShowingOnClick(true);
        View serviceChangeContentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_service_change_layout, null);
        final CheckBox noLongerNoticeBox = (CheckBox) serviceChangeContentView.findViewById(R.id.cb_no_longer_notice);
        TextView serviceChangeNotice = (TextView) serviceChangeContentView.findViewById(R.id.tv_service_change_notice);
        serviceChangeDialog.setCustomContentView(serviceChangeContentView);
        serviceChangeDialog.setCanceledOnTouchOutside(false);
        serviceChangeDialog.setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                serviceChangeDialog.dismiss();
                RemindServiceChangeManager.setNotRemind(getActivity(), noLongerNoticeBox.isChecked());
                ToastManager.showWithDuration(getApplicationContext(), R.string.hw_service_country_change_help_global, 5000L);
                RemindServiceChangeManager.reportResult("service_country_change_choose_result", "User cancel");
                RemindServiceChangeManager.reportHianalytics("service_country_change_choose_result", "User cancel");
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });

        serviceChangeDialog.setPositiveButton(R.string.hw_switch_now_global, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                serviceChangeDialog.dismiss();
                RemindServiceChangeManager.setNotRemind(getActivity(), noLongerNoticeBox.isChecked());
                RemindServiceChangeManager.reportResult("service_country_change_choose_result", "Switch now");
                RemindServiceChangeManager.reportHianalytics("service_country_change_choose_result", "Switch now");
                RemindServiceChangeManager.switchServiceCountry(getActivity());
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });

        serviceChangeDialog.show();
        RemindServiceChangeManager.reportOperation("service_country_change_show");
        RemindServiceChangeManager.reportHianalytics("service_country_change_show", "Service country change dialog show succeed.");
    }

    /**
     * 判断定位国家是否为中国大陆（排除港澳台地区）
     *
     * @param countryName 定位国家
     * @param regionName 定位地区
     * @return true or false
     */
    public final boolean isMainlandChina(String countryName, String regionName) {
        // Requires a non-blank country equal to the fixed country literal and a non-blank region
        // containing none of three fixed region literals; a blank region therefore returns false.
        return !StringUtil.isEmpty(countryName, true) && "\u4e2d\u56fd".equals(countryName)
                && !StringUtil.isEmpty(regionName, true)
                && regionName.indexOf("\u9999\u6e2f") <= -1
                && regionName.indexOf("\u6fb3\u95e8") <= -1
                && regionName.indexOf("\u53f0\u6e7e") <= -1;
    }

    public final void showBankCardTips() {
        // Posted from initAfterCreate: shows the third-party add and delete card tips, loads
        // message categories and schedules the common barrier.
        new BankCardTipDialogManager(this).showThirdAddCardDialog();
        new BankCardTipDialogManager(this).showThirdDeleteCardDialog();
        loadMsgCategory();
        registerCommonBarrierDelayed();
    }

    public final void loadMsgCategory() {
        MsgCategoryDic msgCategoryDic = new MsgCategoryDic();
        msgCategoryDic.load(this);
    }

    public final void loadBottomTabIconListAsync() {
        ThreadPoolFactory.execute(10010, TAG, "loadBottomTabIconList", () -> loadBottomTabIconList());
    }

    public final void loadBottomTabIconList() {
        // Only for China users. Ad preload waits 800 ms on performance-listed devices or old ROMs,
        // otherwise runs at once. The A/B test is queried when a serial number exists or the
        // tss_failure flag is set, and home data is cleared before being queried again.
        if (!ProjectComonUtils.isChinaUserByLogin(this)) {
            return;
        }
        int delay = (!PerformanceDeviceList.isPerformanceDevice() && !RomVersionUtil.isOldRom()) ? 0 : 800;
        ThreadPoolFactory.executeDelayed(delay, 10010, TAG, "preloadAd", () -> preloadAd());
        requestMarketing();
        LogC.infoLog(TAG, "loadBottomTabIconList enter", false);
        String sn = PhoneDeviceUtil.getSerialNumber();
        boolean tssFailure = UserCenterCommonBasePreferences.getInstance(this).getBoolean("tss_failure", false);
        if (!TextUtils.isEmpty(sn) || tssFailure) {
            AbTestWalletUiTopManager.getInstance().queryAbTest(null);
        }
        HomeServiceBatchQueryManager.getInstance().clear();
        HomeServiceBatchQueryManager.getInstance().queryHomeWalletData();
    }

    public final void loadGridPpsAsync() {
        ThreadPoolFactory.execute(10010, TAG, "MainActivity_loadGridPps", () -> loadGridPpsAd());
    }

    public final void loadGridPpsAd() {
        // Builds the ad id list for the home grid, then loads 5 ads on pads and 4 elsewhere with
        // the shared loader.
        boolean isPad = UiUtil.isPad(this);
        long startTime = System.currentTimeMillis();
        String startLogTime = "GridPpsAd homepage loadAd begin: time is " + startTime + ", isTablet:" + isPad;
        LogC.info(TAG, startLogTime);
        GridPpsAd.reportEvent(startLogTime);
        ArrayList<AdId> adIdLst = new ArrayList<>();
        adIdLst.addAll(PpsAdsFilterUtil.getRequestAdIdListForPage(this, "homeGrid10", "i2o1hhbac3"));
        LogC.infoLog(TAG, "loadGridPps adIdLst size  = " + adIdLst.size(), false);
        if (gridPpsAdLoader == null) {
            gridPpsAdLoader = new GridPpsAdLoader(this);
        }
        if (isPad) {
            gridPpsAdLoader.loadAd(adIdLst, 5);
        } else {
            gridPpsAdLoader.loadAd(adIdLst, 4);
        }
    }

    public final void preloadAd() {
        LogC.infoLog(TAG, "preloadAd", false);
        AdPreLoader.getInstance(this).refreshData();
    }

    public final void registerTouristReceiver() {
        // Reuses an existing receiver and registers it for the tourist refresh action with
        // LocalBroadcastManager, so only in-process broadcasts reach it.
        if (null == touristReceiver) {
            touristReceiver = new TouristRefreshMainPageReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wallet.tourst.refresh_mainpage_data");
        LocalBroadcastManager.getInstance(this).registerReceiver(touristReceiver, intentFilter);
    }

    public final void unregisterTouristReceiver() {
        if (touristReceiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(touristReceiver);
        touristReceiver = null;
    }

    public boolean isChineseAccount() {
        return isChineseAccount;
    }

    public void setChineseAccount(boolean isChineseAccount) {
        this.isChineseAccount = isChineseAccount;
    }

    public void refreshRomRFConfigDict() {
        LogC.infoLog(TAG, "refreshRomRFConfigDict begin", false);
        // Queries the ROM RF config on a worker only after the agreement is accepted.
        if (LicenseDialogFragmentUtil.isAcceptAgreement(this)) {
            ThreadPoolFactory.execute(10010, TAG, "refreshRomRFConfigDict", new WalletRunnable() {
                @Override
                public void run() {
                    refreshDataLoaderRom();
                }
            });
        }
    }

    public void refreshDataLoader() {
        dataLoader.initInSubThread();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public final boolean isNfcAction(String action) {
        // True only for the three platform NFC discovery actions; null or empty gives false.
        // onNewIntent uses it so NFC intents do not trigger a tab jump.
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        if (action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED)
                || action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)
                || action.equals(NfcAdapter.ACTION_TAG_DISCOVERED)) {
            return true;
        }

        return false;
    }

    public final void jumpToFragment(Bundle toSecondFragmentBundle) {
        // targetFragmentValue must be all digits. "2" with swipeHomeFlag calls
        // changeFragmentWithIndex(2, 0), without it changeFragmentByTag(2). Empty or non-digit
        // values open the child card page only for child accounts with childCardPageFlag. A digit
        // string too large for int, e.g. "99999999999", throws NumberFormatException, which is
        // logged.
        String targetFragment = toSecondFragmentBundle.getString("targetFragmentValue");
        LogC.infoLog(TAG, "jumpToFragment,targetFragmentValue=" + targetFragment, false);
        if (TextUtils.isEmpty(targetFragment) || !TextUtils.isDigitsOnly(targetFragment)) {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            if (safeIntent.getBooleanExtra("childCardPageFlag", false) && AccountComonUtil.isChildAccount()) {
                mainView.changeFragmentWithIndex(2, 0);
            } else {
                LogC.infoLog(TAG, "jumpToFragment empty ", false);
            }
            return;
        }

        try {
            if (toSecondFragmentBundle.getBoolean("swipeHomeFlag")) {
                mainView.changeFragmentWithIndex(Integer.parseInt(targetFragment), 0);
            } else {
                mainView.changeFragmentByTag(Integer.parseInt(targetFragment));
            }
        } catch (NumberFormatException e) {
            LogC.error(TAG, "jumpToFragment NumberFormatException " + targetFragment, false);
        }
    }

    public final void removeStaleFragments(Bundle savedBundle) {
        // Only on recreation: removes any fragment restored under the five tags and commits
        // synchronously with commitNow, so they are gone before the layout is set.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (savedBundle != null) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            for (int i = 0; i < fragmentTags.length; i++) {
                if (supportFragmentManager.findFragmentByTag(fragmentTags[i]) != null) {
                    transaction.remove(supportFragmentManager.findFragmentByTag(fragmentTags[i]));
                }
            }
            transaction.commitNow();
        }
    }

    public final void setupPassGroups() {
        // Prefetches the five pass groups from the worker thread started in initMainContent.
        ArrayList<String> groups = new ArrayList<>();
        groups.add("key_organization");
        groups.add("key_car");
        groups.add("key_device");
        groups.add("key_household");
        groups.add("access_user_interactive");
        PassUtil.preFetchPassGroups(groups, this);
    }

    public final void initAfterCreate() {
        // Grid ads and ad ids load only when extended service is open, the account is a China
        // account and the phone is not third-party. Card tips are posted to the main thread
        // because this runs from the async init.
        if (ExtendServiceUtil.getInstance(this).isOpen()
                && AccountComonUtil.isChinaAccount()
                && !PhoneDeviceUtil.isThirdPartyPhone()) {
            LogC.info(TAG, "getExtendServiceOpenState && isChina && notThirdParty is true");
            loadGridPpsAsync();
            loadPpsAdIdManager();
        }

        PromoCardUtil.queryPromoCardForHome(this, TAG);
        activityHandler.post(() -> showBankCardTips());
        ChildGrowUpManager.check(this);
        silentUpdateKit();
    }

    public final void initH5AccessToken() {
        H5AccessTokenManager.getInstance(getApplicationContext()).getAccessToken2(getApplicationContext(), false);
    }

    public final void preLoadH5AtIfNeeded() {
        // One-shot: the H5 token is fetched after 5 s, or 10 s on old ROMs or performance-listed
        // devices.
        LogC.info(TAG, "h5AtPreLoad" + h5PreLoaded);
        if (h5PreLoaded) {
            return;
        }

        long delay = (!RomVersionUtil.isOldRom() && !PerformanceDeviceList.isPerformanceDevice()) ? 5000L : 10000L;
        LogC.info(TAG, "pre load init H5 at");
        ThreadPoolFactory.executeDelayed(delay, 10020, TAG, "preLoad_init_h5_at", () -> initH5AccessToken());
        h5PreLoaded = true;
    }

    public final void loadPpsAdIdManager() {
        PpsAdIdManager ppsAdIdManager = new PpsAdIdManager();
        ppsAdIdManager.loadPpsAdIdFromDic(this);
    }

    public final void registerCommonBarrier() {
        // Registers when shouldRegisterBarrier allows it, unless a registration younger than 48 h
        // is still flagged: e.g. registered 30 h ago with status true skips, 50 h ago registers
        // again. When not allowed, an existing registration is removed.
        int commonBarrierVersion = PassUtil.getSupportVersion("beacon_barrier_common", getApplicationContext());
        boolean registerStatus = UserCenterPreferences.getInstance(getApplicationContext()).getBoolean("sp_beacon_common_key",
                false);
        LogC.info(TAG, "registerCommonBarrier supportVersion: " + commonBarrierVersion + ", registerStatus: " + registerStatus);
        if (shouldRegisterBarrier(commonBarrierVersion)) {
            LogC.info(TAG, "registerCommonBarrier registerBarrier");
            long registerTimeMillis = UserCenterPreferences.getInstance(getApplicationContext()).getLong("sp_beacon_common_register_time", 0L);
            if (System.currentTimeMillis() - registerTimeMillis < TWO_DAYS_MS && registerStatus) {
                LogC.info(TAG, "common barrier already register");
                return;
            }
            BcBarrierManager.getInstance(this).registerCommonBarrier();
            return;
        }

        LogC.info(TAG, "registerCommonBarrier unregisterBarrier");
        if (registerStatus) {
            BcBarrierManager.getInstance(this).unregisterCommonBarrier();
        }
    }

    public final boolean shouldRegisterBarrier(int supportVersion) {
        // Needs support version 0 or -2, extended service open, a non-pad device and total memory
        // above 3072 as reported by PhoneDeviceUtil.
        return (supportVersion == 0 || supportVersion == -2)
                && ExtendServiceUtil.getInstance(this).isOpen()
                && !UiUtil.isPad(this)
                && PhoneDeviceUtil.getTotalMemory(this) > 3072L;
    }

    public void setMainPageVisible(boolean mainPageVisible) {
        this.mainPageVisible = mainPageVisible;
    }

    public boolean isMainPageVisible() {
        return mainPageVisible;
    }

    @Override
    public MainActivity getActivity() {
        LogC.verbose(TAG, " getActivity ", false);
        return this;
    }

    @Override
    public Handler getHandler() {
        LogC.verbose(TAG, " getActivityHandle ", false);
        return activityHandler;
    }

    @Override
    public MainActivityView getMainActivityView() {
        LogC.verbose(TAG, " getMainActivityView ", false);
        return mainView;
    }

    @Override
    public IMainAcitivityCallback getMainActivityCallback() {
        LogC.verbose(TAG, " getMainActivityCallback ", false);
        return this;
    }

    public void onServiceCountryChanged(boolean isChinese) {
        // Posts the upgrade check only after data has loaded and the account switches from
        // non-Chinese to Chinese; the new value is then kept in memory and in preferences.
        if (mainState.isDataLoaded() && isChinese && !isChineseAccount()) {
            versionUpgradeReceiver.postDelayedMessage(this);
        }
        setChineseAccount(isChinese);
        UserCenterPreferences.getInstance(this).saveBoolean("account_servicecountry_ischinese", isChineseAccount());
    }

    @Override
    public void onRefreshRequested() {
        // Reloads support conditions for logged-in non-China accounts and always refreshes card
        // support.
        if (AccountManager.getInstance().hasLoginHWAccount(this) && !AccountComonUtil.isChinaAccount()) {
            mainView.loadSupportCondition(this, false);
        }
        mainView.huaweiCardSupportChange(this);
    }

    @Override
    public void onRefresh() {
        LogC.infoLog(TAG, "tourist mode begin to refresh data", false);
        initMainContent(null, true);
    }

    @Override
    public void onBackPressedHandled() {
        notifyThirdInvokeExit();
        exitApp();
    }

    public void exitApp() {
        // Sets the exit flag before finish so exitAppCompletely, run from onDestroy, can end the
        // process; SpManager data is cleared first.
        LogC.infoLog(TAG, " exitApp", false);
        WalletHiAnalyticsUtil.reportHeartEvent(this, getClass().getName(), null,
                1, "click twice to return, continuous return exit app", 0,
                "Wallet Exit, click twice to return, continuous return exit app", "wallet_exit_app");
        this.mainState.setExitApp(true);
        SpManager.getInstance(this).clearAll();

        finish();
    }

    @Override
    public Context getContext() {
        LogC.verbose(TAG, " getContext ", false);
        return this;
    }

    @Override
    public MainActivityDataLoader getMainActivityDataLoader() {
        LogC.verbose(TAG, " getMainActivityDataLoader ", false);
        return dataLoader;
    }

    @Override
    public MainActivityState getMainActivityState() {
        LogC.verbose(TAG, " getMainActivityState ", false);
        return mainState;
    }

    @Override
    public boolean isBusy() {
        // Reports whether the account-state receiver saw an account in the SDK; initMainPageData
        // passes it to the gesture guide.
        return accountStateChangeReceiver.isHasAccountInSdk();
    }

    public boolean isInterfaceReady() {
        return interfaceReady;
    }

    @Override
    public boolean hasPendingAction() {
        // Reports the negation of interfaceReady.
        return !interfaceReady;
    }

    @Override
    public void onNfcStateChanged(boolean enabled) {
        if (enabled) {
            dataLoader.refreshNfcOpenApi();
        }
    }

    @Override
    public int resolveTabIndex(int tab) {
        // Returns tab when it is a valid child index of the bottom navigation, else -1. Example:
        // with 5 children, 4 gives 4 while 5 and -1 give -1; a missing view gives -1.
        WalletBottomNavigationView nav = mainView == null ? null : mainView.getBottomNavigationView();
        return nav != null && tab >= 0 && tab < nav.getChildCount() ? tab : -1;
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        if (mainView != null && mainView.progressBarLayout != null) {
            mainView.progressBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void refreshContent() {
        // Re-checks the service country, reloads data through the loader and re-applies the
        // intent's target tab.
        checkAccountServiceCode();
        refreshDataLoader();
        jumpToFragmentFromIntent();
    }

    public void preLoadLoanAndH5() {
        preLoadLoan();
        preLoadH5AtIfNeeded();
    }

    public final void preLoadLoan() {
        // Marks the load done only when mainView exists, so a call before the view is ready can
        // try again.
        LogC.info(TAG, "loanPreLoad" + loanPreLoaded);
        if (loanPreLoaded) {
            return;
        }
        if (mainView != null) {
            mainView.preLoadLoan();
            loanPreLoaded = true;
        }
    }

    public HmsNewMessageReceiver getNewMessageReceiver() {
        LogC.verbose(TAG, " getNewMessageReceiver ", false);
        return newMessageReceiver;
    }

    @Override
    public VersionUpgradeReceiver getVersionUpgradeReceiver() {
        LogC.verbose(TAG, " getVersionUpgradeReceiver ", false);
        return versionUpgradeReceiver;
    }

    public void closeCheckIn() {
        if (this.mainView != null) {
            this.mainView.closeCheckIn();
            return;
        }
        LogC.error(TAG, "setCloseCheckIn mainView is null", false);
    }

    public int getMessageCount(int countItemId) {
        return getNewMessageReceiver().getNewMessageCount(countItemId);
    }

    @Override
    public void onTabSelected(int tab) {
        mainView.changeFragmentByTag(tab);
    }

    @Override
    public void onBackPressed() {
        LogC.infoLog(TAG, "onBackPressed", false);
        // Back order: a visible version guide is hidden with its pending runnable and message
        // removed and recommendations start, but handling continues. Then an open check-in closes,
        // then the bottom navigation may consume the event. Otherwise a root task moves to the
        // back, keeping the activity alive, and a non-root one uses default back.
        UserCenterPreferences.getInstance(this).putBoolean("is_show_intelligent_card_guide", false);
        // 版本引导正在显示时，返回键先关闭引导
        if (activityHandler != null && mainView != null
                && mainView.versionGuideLayout != null && mainView.versionGuideLayout.getVisibility() == View.VISIBLE) {
            activityHandler.removeCallbacks(hideVersionGuideRunnable);
            activityHandler.removeMessages(202190801);
            mainView.versionGuideStep.setVisibility(View.GONE);
            mainView.versionGuideLayout.setVisibility(View.GONE);
            mainView.versionGuidePicture.setVisibility(View.GONE);
            mainView.versionGuideNowOpenButton.setVisibility(View.GONE);
            DMPRecommendUiManager.getInstance().startRequest(this);
            LogC.infoLog(TAG, "onKeyDown version guide back click", false);
            VersionGuideBiUtil.report("version_guide_back_click", this);
        }
        if (mainView != null && mainView.isCheckInShowing()) {
            closeCheckIn();
            return;
        }

        if (null != mainView && mainView.checkBottomNavState()) {
            return;
        }

        LogC.infoLog(TAG, "onKeyDown moveTaskToBack time : " + System.currentTimeMillis(), false);
        if (isTaskRoot()) {
            moveTaskToBack(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onUserLeaveHint() {
        // Stops ThirdInvokeService when the user leaves the app while it runs.
        super.onUserLeaveHint();
        LogC.info(TAG, "  click onUserLeaveHint");
        if (ThirdInvokeService.isRunning()) {
            Intent stopIntent = new SafeIntent(new Intent(this, ThirdInvokeService.class));
            stopService(stopIntent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-initialises the language plugin before the platform handles the new configuration. On
        // isTahDevice devices with the version guide visible, its pending message is replaced by
        // one carrying "screenChanged" and the guide is laid out again on a transparent
        // background. Orientation and layout are adjusted last.
        LanguagePluginManager.getPlugin().activityInit(this);
        super.onConfigurationChanged(newConfig);
        if (null != mainView) {
            mainView.resetMarginByConfigChanged();
        }

        if (WalletPhoneStateUtil.isTahDevice()) {
            if (mainView != null) {
                mainView.adapterBigScreen(this, newConfig);
            }
        }

        if (mainView != null && WalletPhoneStateUtil.isTahDevice()) {
            if (mainView.versionGuideLayout != null && mainView.versionGuideLayout.getVisibility() == View.VISIBLE) {
                LogC.infoLog(TAG, " onConfigurationChanged, screenChanged", false);
                activityHandler.removeCallbacks(hideVersionGuideRunnable);
                activityHandler.removeMessages(202190801);
                Message message = new Message();
                message.what = 202190801;
                message.obj = "screenChanged";
                activityHandler.sendMessage(message);
                needRefresh = false;
                mainView.versionGuideLayout.setBackgroundColor(Color.parseColor("#00000000"));
                mainView.adapterBigScreenForVersionGuide(this);
            }
        }
        dealConfigurationChanged();

        adjustMainLayout();
    }

    public final void dealConfigurationChanged() {
        // On isTahDevice devices, a fold state of 2, logged as closed, locks portrait; any other
        // state lets the user rotate.
        LogC.info(TAG, " dealConfigurationChanged deviceType: " + PhoneDeviceUtil.getDeviceType());
        if (WalletPhoneStateUtil.isTahDevice()) {
            LogC.info(TAG, " dealConfigurationChanged is TAH");
            if (UiUtil.getFoldState(this, null) == 2) {
                LogC.info(TAG, " dealConfigurationChanged is TAH & close, keep orientation portrait");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                LogC.info(TAG, " dealConfigurationChanged is TAH & open, can rotation");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is offered first to the loan fragment under the third tag; if it consumes the key,
        // default handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PetalLoanFragment loanFragment = PetalLoanUtil.findLoanFragment(this, "thirdFragment");
            if (loanFragment != null && loanFragment.handleBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Re-applies the bottom margin and pay state each time focus returns.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mainView.resetBottomMargin();
            mainView.refreshPayChange();
        }
    }

    /**
     * Callback that getDiversionPortalConfig runs once portal config is known or could not be
     * fetched.
     */
    public interface DiversionPortalConfig {
        /**
         * 动态数据回调接口
         */
        void onDiversionPortalConfigReady();
    }

    /**
     * Callback that querySupportVersionPassGroup runs when the support version allows diversion.
     */
    public interface VersionPassGroup {
        /**
         * 版本配置通道回调接口
         */
        void onVersionPassGroupReady();
    }

    @Override
    public void initMainViews() {
        // Rebuilds the main content as a tourist-style refresh, which skips the home-page start
        // check.
        initMainContent(null, true);
    }

    @Override
    public boolean isInForeground() {
        return mainState.isForeground();
    }
}
