/*
 * Drives the main wallet screen for an IMainActivity host: bottom navigation, error and no-network
 * views, boot and progress layouts, a version guide overlay, tab red dots and an NFC add-card
 * dialog. initView wires the views. loadSupportCondition then starts a cached query and an
 * uncached query, and their results arrive in onQueryResult. That method either shows progress or
 * goes through handleSupportCondition to an error view or to handleSupportConditionResult, which
 * rebuilds the tabs. Fields holding the last login, overseas and business values, call counters
 * and the static red-point semaphore decide whether a repeated result redoes work.
 * exitMainActivity clears the host and navigation references, after which most methods return
 * early.
 */
package com.huawei.wallet.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.support.api.entity.pay.HwWalletInfoRequest;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.HwWalletInfoResult;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.util.CardFaceUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.diversion.manager.TrafficDiversionTabManager;
import com.huawei.wallet.diversion.utils.TrafficDiversionReportUtil;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardCallback;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.agreement.AgreementManager;
import com.huawei.wallet.logic.agreement.UploadLicenseVersionManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.marketing.MktPromotionInfo;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.logic.supportbusiness.ui.nobusinessview.BusinessErrorViewManager;
import com.huawei.wallet.logic.walletupgrade.WalletUpgradeManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.ui.balance.util.SplashAdsActivityUtil;
import com.huawei.wallet.ui.qrcode.scankit.JSONHelper;
import com.huawei.wallet.usercenter.bottom.WalletBottomNavListener;
import com.huawei.wallet.usercenter.bottom.WalletBottomNavigationView;
import com.huawei.wallet.usercenter.guide.OpenDCPBGuideHomeActivity;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.main.home.event.RefreshFragmentEvent;
import com.huawei.wallet.usercenter.main.home.recommend.DMPRecommendSnackBarManager;
import com.huawei.wallet.usercenter.main.home.recommend.DMPRecommendUiManager;
import com.huawei.wallet.usercenter.main.home.usercardsmanager.HomeCardManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.usercenter.shortcut.ShortCutHelper;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.DeviceFilterUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.IntelligentCardGuideUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.PersonalDialogUtil;
import com.huawei.wallet.util.ProjectComonUtils;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.VersionGuideBiUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SystemBarTintManager;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Language changes reach onLanguageChanged and rebuild the views. Results of both
 * support-condition queries reach onQueryResult through QuerySupportCallBack.
 */
public class MainActivityView implements LanguageChangeReceiver.LanguageChangeListener,
        PermissionsManager.PermissionsResultsCallback, QuerySupportCallBack {
    public static final String TAG = "MainActivityView";

    /**
     * Exact pixel widths for which adapterBigScreen widens the navigation. A fold screen reporting
     * 2172 px gets EXTRA_WIDTH_LARGE added, and a large landscape screen reporting 1134 px gets
     * EXTRA_WIDTH_SMALL added.
     */
    public static final int BIG_SCREEN_WIDTH_A = 2172;

    public static final int EXTRA_WIDTH_LARGE = 100;

    public static final int BIG_SCREEN_WIDTH_B = 1134;

    public static final int EXTRA_WIDTH_SMALL = 94;

    public static final int PADDING_DP_96 = 96;

    /**
     * Report action name that onTrafficDiversionResult sends when a diversion request succeeds and
     * the diversion tab is about to refresh.
     */
    public static final String BEGIN_REFRESH_TAB_ACTION = "begin_refresh_bottom_tab";

    /**
     * Matched in isMainActivityTopRunning against ComponentName.toShortString() of the top task's
     * activity, which produces this braces-and-slash form.
     */
    public static final String MAIN_ACTIVITY_COMPONENT = "{com.huawei.wallet/com.huawei.wallet.view.MainActivity}";

    public IMainActivity mainActivityInterface;

    public RelativeLayout bottomNavLayout;

    public FrameLayout mainContentLayout;

    public WalletBottomNavigationView bottomNavigationView = null;

    public View bootLayout;

    public View progressBarLayout;

    public WalletBottomNavListener bottomNavListener;

    public String serviceCountryCode;

    public NoNetworkView noNetworkView;

    public BusinessErrorViewManager businessErrorViewManager;

    /**
     * True while the first-time boot layout should cover the screen. loadSupportCondition sets it,
     * handleSupportCondition clears it, and setTabVisible refuses to show the bar while it is set.
     */
    public boolean isShouldShowBootLayout;

    /**
     * Business code of the last result that rebuilt the tabs. handleSupportConditionResult
     * compares each new code with it to spot duplicates, and uses it for the Hcoin and Help
     * support lookups.
     */
    public String businessTag;

    /**
     * When true, result handling leaves the navigation bar hidden instead of making it visible.
     */
    public boolean isTabHidden = false;

    /**
     * Preference flag written by onWalletInfoResult when the wallet info reports a red point.
     * showRedPoints reads it to light the pay tab dot on non-pad devices.
     */
    public static final String COIN_RED_POINT_KEY = "COIN_RED_POINT";

    /**
     * Static, so it is shared by every instance and by the static guide methods. It holds
     * supportFloatCard from the last rebuilding result and feeds the DCPB guide and initNfcInfo.
     */
    public static boolean supportHuaweiPay;

    public static final String MERCHANT_ID = "1010";

    /**
     * One-shot override: when set, the next handleSupportConditionResult skips its
     * duplicate-result check and clears the flag.
     */
    public boolean isNeedRefreshBottomView = false;

    /**
     * Static single permit. checkShowRedPoint takes it without waiting and showRedPoints gives it
     * back, so overlapping red-point checks are dropped rather than queued.
     */
    public static Semaphore redPointSemaphore = new Semaphore(1);

    /**
     * Reset to 0 by loadSupportConditionInSubThread and raised after the first full pass of
     * handleSupportConditionResult. While it is above 0, later results post the tab rebuild and
     * skip the host callback and the red-point check.
     */
    public int supportConditionCallCounts = 0;

    /**
     * -1 means nothing has been saved yet. The first time the boot layout takes the screen, the
     * decor view's system UI flags are stored here so that handleSupportCondition can restore
     * them.
     */
    public int originalUiVisibility = -1;

    /**
     * Add-card dialog created by showSelectAddCardTypeDialog. onMainViewDestroy dismisses it if it
     * is still showing.
     */
    public HwDialogInterface techDialog;

    public static final String NFC_TECH_HAS_QUERY_EID_KEY = "NFCTechHasQuerEid";

    public static final String NFC_TECH_IS_SUPPORT_EID_KEY = "NFCTechIsSupportEid";

    /**
     * Last errorCode passed to onQueryResult, including the show_progress marker.
     * refreshFragmentEvent starts NFC init only while this is empty.
     */
    public String loadState;

    /**
     * Non-null only between registerNetworkChangeReceiver and unregisterNetworkChangeReceiver, so
     * at most one receiver is registered at a time.
     */
    public NetworkChangeReceiver networkChangeReceiver;

    /**
     * Login state captured by initView. huaweiCardSupportChange rebuilds the tabs only when the
     * current login state differs from it.
     */
    public boolean lastHasLogin = false;

    /**
     * Number of sign-in attempts started by queryWalletInfo. Once it exceeds 1, no further attempt
     * starts.
     */
    public int queryWalletInfoCount;

    public MainActivityRefreshListener refreshListener;

    /**
     * Makes the type-102 event start initNfcInfo at most once per instance.
     */
    public boolean nfcInitDone = false;

    public MarketingMaterialViewManager marketingViewManager;

    public RelativeLayout versionGuideLayout;

    public TextView versionGuideStep;

    /**
     * Created together with this object, so it posts to that thread's looper. exitMainActivity
     * removes every callback still pending on it.
     */
    public Handler mainHandler = new Handler();

    public ClickableRelativeLayout versionGuideRootLayout;

    public HwButton versionGuideNowOpenButton;

    public ImageView versionGuidePicture;

    /**
     * Static flag set by showIntelligentGuidePageInner and read by showMainPageAfterGuide. When it
     * is true, refresh event 102 is not posted.
     */
    public static boolean fromRoot = false;

    /**
     * Throttle for PreLoadLocalDataManager.preLoad. It is set when a preload starts and cleared by
     * a callback posted 5 seconds later.
     */
    public boolean isDelayedRefreshPending = false;

    public boolean lastSystemBarState = false;

    /**
     * These three pending fields hold a result that handleSupportCondition parks while a splash ad
     * is shown. isShouldShowBootLayoutPending receives the supportFloatCard argument and is passed
     * back in that same position by onSplashAdsFinished.
     */
    public boolean isShouldShowBootLayoutPending;

    public String pendingSupportCode;

    public String pendingErrorCode;

    /**
     * Dot state from local sources (upgrade, help and coin) computed by showRedPoints. Together
     * with isShowFromTransRecord it decides whether updateTabIconIfNeeded may clear the dot.
     */
    public boolean isShowRedDot = false;

    public boolean isShowFromTransRecord = false;

    public boolean supportHcoin;

    /**
     * lastLoggedIn and lastOverseasState, together with supportHuaweiPay and businessTag, record
     * the last rebuilding result. All of them must match for a new result to count as a duplicate.
     */
    public boolean lastLoggedIn = false;

    public boolean lastOverseasState;

    public boolean isShowUpgradeRedPoint;

    public WalletBottomNavigationView getBottomNavigationView() {
        return bottomNavigationView;
    }

    public MainActivityView(IMainActivity mainActivityInterface) {
        this.mainActivityInterface = mainActivityInterface;
    }

    /**
     * Hands over whichever businessErrorViewManager and noNetworkView exist at this moment, so it
     * must run after initView creates the error manager.
     */
    private void initRefreshListener() {
        refreshListener = new MainActivityRefreshListener(mainActivityInterface, businessErrorViewManager,
                noNetworkView);
    }

    /**
     * Watches the navigation bar setting URI once registerContentObserver2 has registered it. Each
     * change recomputes bottom margins and then refreshes fragment margins. Its Handler is created
     * with this object, so onChange runs on that thread's looper.
     */
    public ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            LogC.infoWithFlag(TAG, "ContentObserver onChange start", false);
            setWalletBottomMargin();
            refreshFragments();
        }
    };

    /**
     * 按标签切换Fragment
     */
    public void changeFragmentByTag(int tag) {
        // Passes the same value as both index and tag, so it only fits tabs whose position equals
        // their tag. Use changeFragmentWithIndex when the two differ.
        if (bottomNavigationView != null) {
            bottomNavigationView.changeFragment(tag, tag);
        } else {
            LogC.infoWithFlag(TAG, "changeFragmentByTag : hwWalletBottomNavigationView is null", false);
        }

    }

    /**
     * 支持华为币时切换Fragment
     */
    public void changeFragment(int tag) {
        // Switches only when the last rebuilding result supported the Hcoin business; otherwise
        // the call does nothing.
        if (bottomNavigationView != null && supportHcoin) {
            LogC.infoWithFlag(TAG, "changeFragment : is support Hcoin", false);
            bottomNavigationView.changeFragment(tag, tag);
        }
    }

    /**
     * 预加载贷款页面
     */
    public void preLoadLoan() {
        LogC.info(TAG, "loanProLoad");
        if (bottomNavigationView != null) {
            bottomNavigationView.preLoadLoan();
        }
    }

    /**
     * 隐藏mine页面红币
     */
    public void hideMineRedCoin() {
        if (bottomNavigationView != null && null != bottomNavigationView.getWalletMineFragment()) {
            bottomNavigationView.getWalletMineFragment().setRedCoinVisible(false);
        }
    }

    /**
     * 重置
     */
    public void resetMarginByConfigChanged() {
        // Order matters here. Margins are updated before the fragments re-read them. A one-shot
        // layout listener then applies the top margin after the navigation has been laid out
        // again.
        LogC.infoWithFlag(TAG, "resetMarginByConfigChanged...", false);
        setWalletBottomMargin();
        refreshFragments();
        setBottomLayoutListener();
    }

    /**
     * 底部tab重置
     */
    public void resetBottomMargin() {
        LogC.infoWithFlag(TAG, "resetBottomMargin...", false);

        IMainActivity mainActivityInterface = this.mainActivityInterface;
        if (mainActivityInterface == null) {
            return;
        }
        boolean isCurrentNavigation = SystemBarUtils.isNavigationBarExist(mainActivityInterface.getActivity());
        // Margins are redone only when navigation bar presence differs from the state initView
        // recorded, or on any call on a pad.
        if (this.lastSystemBarState != isCurrentNavigation || PhoneDeviceUtil.isPadDevice()) {
            LogC.infoWithFlag(TAG, "resetBottomMargin bottomNavigation changed", false);
            setWalletBottomMargin();
            refreshFragments();
        }
    }

    /**
     * MainActivityView拦截Result处理
     */
    public void onActivityResultForNav(int requestCode, int resultCode, Intent data) {
        if (bottomNavigationView != null) {
            bottomNavigationView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 根据index和tag切换Fragment
     */
    public void changeFragmentWithIndex(int index, int tag) {
        if (bottomNavigationView != null) {
            bottomNavigationView.changeFragment(index, tag);
        }
    }

    /**
     * mine页面显示
     */
    public void refreshMineFragmentVisible() {
        if (bottomNavigationView != null && bottomNavigationView.getWalletMineFragment() != null) {
            bottomNavigationView.getWalletMineFragment().onFragmentVisible();
        }
    }

    /**
     * wallet_Mine页面刷新Ui
     */
    public void refreshMineFragmentWalletUi() {
        if (bottomNavigationView != null && bottomNavigationView.getWalletMineFragment() != null) {
            bottomNavigationView.getWalletMineFragment().refreshWalletUi();
        }
    }

    /**
     * 支付状态变化后刷新底部标签显示
     */
    public void refreshPayChange() {
        // Skipped while the no-network view is showing. Tab visibility is reconsidered only when
        // the selected position is not 1, and setTabVisible still applies its own checks.
        if (bottomNavigationView != null && (noNetworkView == null || noNetworkView.getVisibility() == View.GONE)) {
            LogC.info(TAG, "refreshPayChangeFromService");
            if (WalletBottomNavigationView.currentPosition != 1) {
                setTabVisible();
            }

        }
    }

    /**
     * 隐藏底部标签栏
     */
    public void setTabInvisible() {
        LogC.infoWithFlag(TAG, "setTabInvisible 00 getFragmentTag() = ", false);
        if (bottomNavigationView == null) {
            LogC.infoWithFlag(TAG, "hwWalletBottomNavigationView is null ", false);
            return;
        }
        // On phones the bar is hidden only while position 0 is selected. On pads it is hidden for
        // any position.
        if (WalletBottomNavigationView.currentPosition != 0 && !PhoneDeviceUtil.isPadDevice()) {
            LogC.errorWithFlagRaw(TAG, "setTabInvisible navigation View is null or tab no hide", false);
        } else {
            bottomNavigationView.setVisibility(View.GONE);
            LogC.infoWithFlag(TAG, "setTabInvisible 11 getFragmentTag() = ", false);
        }
    }

    /**
     * 显示底部标签栏
     */
    public void setTabVisible() {
        if (bottomNavigationView == null) {
            LogC.errorWithFlagRaw(TAG, "null == hwWalletBottomNavigationView", false);
            return;
        }
        // && binds before ||, so the bar stays hidden if a phone is on a position other than 0, or
        // if the boot layout or a splash ad is up. For example, a pad on position 2 with neither
        // boot layout nor ad becomes visible.
        if (WalletBottomNavigationView.currentPosition != 0 && !PhoneDeviceUtil.isPadDevice()
                || isShouldShowBootLayout || SplashAdsActivityUtil.adShown) {
            LogC.errorWithFlagRaw(TAG, "setTabVisiable navigation View is null", false);
        } else {
            bottomNavigationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新Fragment
     */
    public final void refreshFragments() {

        // A fragment is adjusted only after it has been added, since an unattached fragment has no
        // view to change. refreshChildFragments relies on the null check made here.
        WalletBottomNavigationView walletBottomNavigationView = bottomNavigationView;
        if (walletBottomNavigationView == null) {
            return;
        }
        if (walletBottomNavigationView.getHomeFragment() != null
                && bottomNavigationView.getHomeFragment().isAdded()) {
            bottomNavigationView.getHomeFragment().refreshBottomMargin();
        }
        if (bottomNavigationView.getDiscountFragment() != null
                && bottomNavigationView.getDiscountFragment().isAdded()) {
            bottomNavigationView.getDiscountFragment().refreshBottomMargin();
        }
        refreshChildFragments();

    }

    /**
     * tab栏刷新
     */
    public void refreshBottomTabs() {
        if (bottomNavigationView != null) {
            bottomNavigationView.refreshTabs();
        }
    }

    /**
     * mine页面显示红币
     */
    public void refreshMineFragment() {
        if (bottomNavigationView.getWalletMineFragment() != null) {
            bottomNavigationView.getWalletMineFragment().setRedCoinVisible(true);
        }
    }

    /**
     * 横竖屏桌面化刷新
     *
     * @param isLandscape 是否横屏
     */
    public void onOrientationRefresh(boolean isLandscape) {
        if (null != this.mainActivityInterface) {
            DeviceFilterUtil.refreshNavigationBarColor(this.mainActivityInterface.getActivity());
        }
        setWalletBottomMargin();
    }

    /**
     * mainactivity横竖屏切换 底部相应margin刷新
     */
    public final void setWalletBottomMargin() {
        // The layout and host checks only act as a readiness gate; the margin work itself is
        // delegated to the snack bar manager.
        if (null == bottomNavLayout || null == this.mainActivityInterface) {
            LogC.infoWithFlag(TAG, "setWalletBottomMargin no enter", false);
            return;
        }

        DMPRecommendSnackBarManager.getInstance().updateBottomMargin();
    }

    /**
     * 适配大屏
     *
     * @param activity activity
     * @param config config
     */
    public void adapterBigScreen(Activity activity, Configuration config) {
        if (bottomNavigationView == null) {
            return;
        }
        RelativeLayout.LayoutParams navParams = (RelativeLayout.LayoutParams) bottomNavigationView.getLayoutParams();
        // screenWidthDp is converted to pixels, and only the two exact widths get extra pixels. A
        // fold screen at 2172 px becomes 2272 px wide, and a large landscape screen at 1134 px
        // becomes 1228 px. Any other width is used unchanged.
        float width = config.screenWidthDp;
        int widthPx = UiUtil.dp2px(activity, width);
        LogC.infoWithFlag(TAG, "adapterBigScreen configWidth = " + width + " && widthPx = "
                + widthPx, false);

        if (isBigScreenWidthA(widthPx)) {
            navParams.width = widthPx + EXTRA_WIDTH_LARGE;
        } else if (isBigScreenWidthB(widthPx)) {
            navParams.width = widthPx + EXTRA_WIDTH_SMALL;
        } else {
            navParams.width = widthPx;
        }

        // -1 is MATCH_PARENT, so the bar fills its parent's height, and the rule centres the
        // widened bar horizontally.
        navParams.height = -1;
        navParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        LogC.infoWithFlag(TAG, "adapterBigScreen hwWalletBottomNavigationView.setLayoutParams w # h : " +
                navParams.width + " # " + navParams.height, false);

        bottomNavigationView.setLayoutParams(navParams);
    }

    /**
     * 适配大屏
     *
     * @param width 宽度
     * @return boolean
     */
    public final boolean isBigScreenWidthA(int width) {
        // Needs an exact pixel match, so a fold screen one pixel away from 2172 gets no extra
        // width.
        return WalletPhoneStateUtil.isFoldScreen() && width == BIG_SCREEN_WIDTH_A;
    }

    /**
     * 适配大屏
     *
     * @param width 宽度
     * @return boolean
     */
    public final boolean isBigScreenWidthB(int width) {
        // All three conditions must hold: a large screen, landscape orientation on the host
        // context, and exactly 1134 px.
        return com.huawei.wallet.util.CommonUtil.isLargeScreen()
                && com.huawei.wallet.customview.util.UiUtil.isLandscape(mainActivityInterface.getContext())
                && width == BIG_SCREEN_WIDTH_B;
    }

    public final void checkShowRedPointOnMain(MainActivity mainActivity) {
        checkShowRedPoint(mainActivity);
    }

    /**
     * 显示各个红点
     *
     * @param mainActivity mainactivity
     */
    public void showRedPoints(MainActivity mainActivity) {
        // The permit taken in checkShowRedPoint must come back on every exit. Both early returns
        // release it at once, while the normal path releases it 5 seconds after the card-state
        // callback.
        if (mainActivity == null) {
            LogC.infoWithFlag(TAG, "mainActivity is null", false);
            redPointSemaphore.release();
            return;
        }
        // 版本升级红点
        boolean isComplete = WalletUpgradeManager.getInstance(mainActivity).isNewVersionViewed();
        // The upgrade dot needs a new version that has not been viewed yet.
        if (!WalletUpgradeManager.getInstance(mainActivity).hasNewVersion() || isComplete) {
            // 已经下载完成或者没有有效的升级信息
            isShowUpgradeRedPoint = false;
        } else {
            isShowUpgradeRedPoint = true;
        }
        boolean isUpgradeRedPoint = isShowUpgradeRedPoint && !PhoneDeviceUtil.isPadDevice();

        // 帮助红点
        boolean isHelpRedPoint =
                mainActivity.isShowHelpRedPoint
                        && SupportBusinessManager.getInstance(mainActivity).isSupportBusiness("Help", businessTag);

        IMainActivity mainActivityInterface = this.mainActivityInterface;
        if (mainActivityInterface == null) {
            LogC.errorWithFlagRaw(TAG, "iMainActivity == null", false);
            redPointSemaphore.release();
            return;
        }
        // The coin flag is written by onWalletInfoResult. Unread messages come from a separate
        // counter and light the dot whenever that counter is above zero.
        boolean isShowMineCoinRedPoint = UserCenterPreferences.getInstance(mainActivityInterface.getContext())
                .getBoolean(COIN_RED_POINT_KEY, false);
        boolean isPad = PhoneDeviceUtil.isPadDevice();
        int unReadNum =
                UserCenterPreferences.getInstance(this.mainActivityInterface.getContext()).getInt("unread_message_num_key", 0);
        LogC.info(TAG, " showRedPoints,version=" + isUpgradeRedPoint + ",help=" + isHelpRedPoint
                + " coinRed = " + isShowMineCoinRedPoint + " unReadNum = " + unReadNum);

        // && binds before ||, and isUpgradeRedPoint is already false on pads, so on a pad
        // isShowRedDot is always false. For example, a phone with only the coin flag gives true,
        // while a pad with the same flags gives false.
        if (isUpgradeRedPoint || (isHelpRedPoint || isShowMineCoinRedPoint) && !isPad) {
            isShowRedDot = true;
        } else {
            isShowRedDot = false;
        }
        // The first update uses local sources. The card-state query then updates again with its
        // own result added, so the dot can change twice in one check.
        updateTabIcon(mainActivity, isShowRedDot || unReadNum > 0);
        FinancialServiceModuleUtil.getBankCardCupService().queryCardEnableState(new CallBack<Boolean>() {
            @Override
            public void onResult(Boolean isShowRedPoint) {
                LogC.infoWithFlag(TAG,
                    "showRedPoints,isShowRedPoint = " + isShowRedPoint, false);
                isShowFromTransRecord = isShowRedPoint;
                updateTabIcon(mainActivity, isShowRedDot || isShowFromTransRecord || unReadNum > 0);
                // Holding the permit for 5 more seconds keeps a new check from starting right
                // after the previous result.
                WalletHandlerManager.getInstance().getMainHandler().postDelayed(() ->
                    redPointSemaphore.release(), 5000L);
            }
        });
    }

    /**
     * 红点检测
     *
     * @param mainActivity mainactivity
     */
    public void checkShowRedPoint(MainActivity mainActivity) {
        // tryAcquire does not wait. If a check is still running or inside its 5-second hold, this
        // call is dropped.
        if (!redPointSemaphore.tryAcquire()) {
            LogC.infoWithFlag(TAG, "ignore checkShowRedPoint", false);
            return;
        }
        // showRedPoints reads preferences and managers, so it runs on a pool thread. Its visible
        // changes go through updateTabIcon, which posts to the UI thread.
        ThreadPoolFactory.executeByType(10020, TAG, "checkShowRedPoint", () ->
                showRedPoints(mainActivity));
    }

    /**
     * 设置底部导航全屏
     */
    public void adapterBottomNavFullWidth() {
        // Horizontal bottom layout. Content padding is cleared because the bar no longer sits
        // beside the content, the bar fills its layout, and child margins are zeroed through
        // setBottomChildMargins with isFullScreen true.
        if (bottomNavigationView == null || bottomNavLayout == null || mainContentLayout == null) {
            return;
        }
        mainContentLayout.setPadding(0, 0, 0, 0);

        // bottomNavLayout布局大小和间隔设置
        RelativeLayout.LayoutParams navLayLayoutParams =
                (RelativeLayout.LayoutParams) bottomNavLayout.getLayoutParams();
        navLayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomNavLayout.setLayoutParams(navLayLayoutParams);

        // bottomNavigation布局大小和间隔设置
        RelativeLayout.LayoutParams navLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        bottomNavigationView.setLayoutParams(navLayoutParams);
        bottomNavigationView.setOrientation(LinearLayout.HORIZONTAL);
        bottomNavigationView.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomNavigationView.setPadding(0, 0, 0, 0);
        bottomNavigationView.setExtendServiceVisible();
        setBottomChildMargins(mainActivityInterface.getActivity(), true);
    }

    /**
     * 宽布局下只有主目录 刷新固定宽度导航
     */
    public void adapterNarrowNavLayout(Activity activity) {
        // bottomNavLayout布局大小和间隔设置
        RelativeLayout.LayoutParams navLayLayoutParams =
                (RelativeLayout.LayoutParams) bottomNavLayout.getLayoutParams();
        // Builds a vertical rail at the left, 96 dp wide and full height, with children centred
        // vertically. Unlike the full-width variant there are no null checks, so both navigation
        // views must exist. The content is padded by the rail width unless the rail is hidden
        // while the loan fragment is added, in which case the padding is 0.
        navLayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bottomNavLayout.setLayoutParams(navLayLayoutParams);

        // bottomNavigation布局大小和间隔设置
        int bottomNavWidth = CardManageUtil.dp2px(activity, 96.0F);
        RelativeLayout.LayoutParams navLayoutParams =
                new RelativeLayout.LayoutParams(bottomNavWidth, -1);
        bottomNavigationView.setLayoutParams(navLayoutParams);
        bottomNavigationView.setOrientation(LinearLayout.VERTICAL);
        bottomNavigationView.setGravity(Gravity.CENTER_VERTICAL);

        if (bottomNavigationView.getVisibility() == View.GONE && bottomNavigationView.getLoanFragment() != null
                && bottomNavigationView.getLoanFragment().isAdded()) {
            setContentPadding(0);
        } else {
            setContentPadding(bottomNavWidth);
        }

        bottomNavigationView.setExtendServiceVisible();
        setBottomChildMargins(activity, false);
    }

    /**
     * 底部导航子布局间隔
     *
     * @param activity activity
     * @param isFullScreen 是否是全屏布局
     */
    public final void setBottomChildMargins(Activity activity, boolean isFullScreen) {
        // 设置底部导航各页面的间隔
        int marginVertical;
        // On the rail, each child gets equal top and bottom margins of 8 dp, or 20 dp when the
        // device model contains AGS3-. The full-width layout uses 0. Children must carry
        // LinearLayout params because of the cast.
        if (!isFullScreen) {
            marginVertical = CardManageUtil.dp2px(activity, PhoneDeviceUtil.getDeviceModel().contains("AGS3-") ? 20 : 8);
        } else {
            marginVertical = 0;
        }
        for (int i = 0, childCount = bottomNavigationView.getChildCount(); i < childCount; i++) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomNavigationView.getChildAt(i).
                    getLayoutParams();
            layoutParams.setMargins(0, marginVertical, 0, marginVertical);
        }
    }

    public void postRedPointCheck(MainActivity mainActivity) {
        // Posting defers the check to the handler's looper, after the current result handling
        // returns.
        mainHandler.post(() -> checkShowRedPointOnMain(mainActivity));
    }

    public void setBottomNavigationHeight(int height) {
        if (bottomNavigationView != null) {
            android.view.ViewGroup.LayoutParams params = bottomNavigationView.getLayoutParams();
            params.height = height;
            bottomNavigationView.setLayoutParams(params);
        }
    }

    public void showHuaweiCard(SafeIntent intent) {
        // Finds the pay tab by its localized title. -1 means no such tab exists, so nothing
        // changes.
        int index = findHuaweiPayTabIndex(mainActivityInterface.getActivity());
        if (index != -1) {
            changeFragmentWithIndex(index, index);
        }
    }

    public boolean isSupportHuaweiCard() {
        return HuaweiCardUtil.isHuaweiCardSupported(mainActivityInterface.getActivity());
    }

    public boolean isCheckInShowing() {
        // isShown also requires every ancestor to be visible, so a hidden parent makes this false.
        View checkIn = mainActivityInterface.getActivity().findViewById(R.id.check_in_menu_layout);
        return checkIn != null && checkIn.isShown();
    }

    public void closeCheckIn() {
        View checkIn = mainActivityInterface.getActivity().findViewById(R.id.check_in_menu_layout);
        if (checkIn != null) {
            checkIn.setVisibility(View.GONE);
        }
    }

    public void setPortLayout(boolean isPortLayout) {
        if (null != bottomNavigationView) {
            bottomNavigationView.setPortLayout(isPortLayout);
        }
    }

    /**
     * 隐藏版本引导界面
     */
    public void hideVersionGuideViews() {
        // Cancels the pending auto-hide runnable and message before hiding, so a queued hide does
        // not fire afterwards. Views are touched only when the activity has a handler, and
        // initVersionGuide must have assigned them first.
        if (mainActivityInterface.getActivity().getHandler() != null) {
            mainActivityInterface.getActivity().getHandler().removeCallbacks(
                    mainActivityInterface.getActivity().hideVersionGuideRunnable);
            mainActivityInterface.getActivity().getHandler().removeMessages(202190801);
            versionGuideLayout.setVisibility(View.GONE);
            versionGuideStep.setVisibility(View.GONE);
            versionGuideRootLayout.setVisibility(View.GONE);
            versionGuidePicture.setVisibility(View.GONE);
            versionGuideNowOpenButton.setVisibility(View.GONE);
        }
    }

    /**
     * 版本升级页面hwbuttonNewopen适配大屏界面
     *
     * @param context context
     */
    public void adapterBigScreenForVersionGuide(Context context) {
        // Acts only when WalletPhoneStateUtil.isMateX() is true. The context is cast to Activity,
        // so callers must pass one.
        if (!WalletPhoneStateUtil.isMateX()) {
            LogC.infoWithFlag(TAG, "The phone is not a HuaweiMateX phone.", false);
            return;
        }
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "adapterBigScreenForVersionGuide, context == null", false);
            return;
        }
        if (versionGuideNowOpenButton != null) {
            versionGuideNowOpenButton.setLayoutParams(getVersionGuideLayoutParams((Activity) context,
                    versionGuideNowOpenButton));
        }

    }

    public void initVersionGuide() {
        // A non-null layout means the stub was already inflated. A second inflate would fail
        // because the stub has left the hierarchy and would no longer be found.
        if (versionGuideLayout != null) {
            return;
        }
        if (mainActivityInterface != null) {
            // 添加引导ViewStub
            ViewStub stb = (ViewStub) mainActivityInterface.getActivity().findViewById(R.id.stb_version_guide);
            stb.inflate();
            versionGuideLayout = (RelativeLayout) mainActivityInterface.getActivity()
                    .findViewById(R.id.stb_version_guide_layout);
            versionGuideRootLayout = (ClickableRelativeLayout) mainActivityInterface.getActivity()
                    .findViewById(R.id.rl_version_guide);
            versionGuideStep = (TextView) mainActivityInterface.getActivity().findViewById(R.id.tv_version_guide_step);
            versionGuideNowOpenButton = (HwButton) mainActivityInterface.getActivity()
                    .findViewById(R.id.version_guide_nowOpen);
            versionGuideNowOpenButton.setLayoutParams(
                    getVersionGuideLayoutParams(mainActivityInterface.getActivity(), versionGuideNowOpenButton));
            // The guide picture is built in code at full size, starts hidden, and is added to the
            // root layout; nothing in this method shows it.
            versionGuidePicture = new ImageView(mainActivityInterface.getActivity());
            versionGuidePicture.setAdjustViewBounds(true);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            versionGuidePicture.setScaleType(ImageView.ScaleType.FIT_XY);
            versionGuidePicture.setLayoutParams(layoutParams);
            versionGuidePicture.setVisibility(View.GONE);
            versionGuideRootLayout.addView(versionGuidePicture);
            // The guide's bottom margin copies the navigation layout's margin so both end at the
            // same place. bottomNavLayout must already be set by initView.
            RelativeLayout.LayoutParams navLayoutParams =
                    (RelativeLayout.LayoutParams) bottomNavLayout.getLayoutParams();
            if (versionGuideRootLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams versionGuideLayoutParams =
                        (RelativeLayout.LayoutParams) versionGuideRootLayout.getLayoutParams();
                versionGuideLayoutParams.bottomMargin = navLayoutParams.bottomMargin;
                versionGuideRootLayout.setLayoutParams(versionGuideLayoutParams);
            }

            setVersionGuideListeners();
        }
    }

    /**
     * 设置版本引导listener
     */
    public final void setVersionGuideListeners() {
        // Requires initVersionGuide to have assigned every guide view. A skip click cancels the
        // pending auto-hide runnable and message, hides the guide, starts the recommendation
        // request and reports the click.
        versionGuideStep.setOnClickListener(
                new View.OnClickListener() {
                    @HAInstrumented
                    @Override
                    public void onClick(View view) {
                        LogC.infoWithFlag(TAG, "VersionGuide, version guide skip click", false);
                        if (mainActivityInterface.getActivity().getHandler() != null) {
                            mainActivityInterface.getActivity().getHandler().removeCallbacks(
                                    mainActivityInterface.getActivity().hideVersionGuideRunnable);
                            mainActivityInterface.getActivity().getHandler().removeMessages(202190801);
                            versionGuideLayout.setVisibility(View.GONE);
                            versionGuideStep.setVisibility(View.GONE);
                            versionGuideRootLayout.setVisibility(View.GONE);
                            DMPRecommendUiManager.getInstance()
                                    .startRequest(mainActivityInterface.getActivity());
                            VersionGuideBiUtil.report(
                                    "version_guide_skip_click", mainActivityInterface.getActivity());
                        }
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
        // A picture click does not hide the guide directly. It cancels the pending message and
        // sends the same message code at once, so the activity's handler acts on it immediately.
        versionGuidePicture.setOnClickListener(
                new View.OnClickListener() {
                    @HAInstrumented
                    @Override
                    public void onClick(View view) {
                        LogC.infoWithFlag(TAG, "VersionGuide, version guide picture click", false);
                        if (mainActivityInterface.getActivity().getHandler() != null) {
                            mainActivityInterface.getActivity().getHandler().removeCallbacks(
                                    mainActivityInterface.getActivity().hideVersionGuideRunnable);
                            mainActivityInterface.getActivity().getHandler().removeMessages(202190801);
                            Message msg = new Message();
                            msg.what = 202190801;
                            mainActivityInterface.getActivity().getHandler().sendMessage(msg);
                            VersionGuideBiUtil.report("version_guide_picture_click",
                                    mainActivityInterface.getActivity());
                        }
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
        // A now-open click reuses hideVersionGuideViews, then opens the card fragment with a fixed
        // set of channel values, starts the recommendation request and reports the click.
        versionGuideNowOpenButton.setOnClickListener(
                new View.OnClickListener() {
                    @HAInstrumented
                    @Override
                    public void onClick(View view) {
                        LogC.infoWithFlag(TAG, "VersionGuide, version guide nowOpen click", false);
                        hideVersionGuideViews();
                        Map<String, String> map = new HashMap<>();
                        map.put("channel", "10");
                        map.put("activityCode", "1607992303");
                        map.put("mainChannel", "wallet");
                        map.put("subChannel", "mask");
                        map.put("sourceid", "fromMask");
                        map.put("extend", "");
                        HuaweiCardUtil.openHuaweiCardFragment(mainActivityInterface.getActivity(), map);
                        DMPRecommendUiManager.getInstance()
                                .startRequest(mainActivityInterface.getActivity());
                        VersionGuideBiUtil.report("version_guide_nowOpen_click",
                                mainActivityInterface.getActivity());
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
    }

    /**
     * 获取版本引导 layoutparams
     *
     * @param activity activity
     * @param view view
     * @return 返回参数
     */
    public final RelativeLayout.LayoutParams getVersionGuideLayoutParams(
            Activity activity, View view) {
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "getVersionGuideLayoutParams, activity == null", false);
        }
        // Starts from full-size params. For the now-open button its own params are reused instead,
        // so the returned object is the view's current params, changed in place.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        String orientationSize = "getVersionGuideLayoutParams, screenHeight=" + dm.heightPixels;
        if (view.getId() == R.id.version_guide_nowOpen) {
            RelativeLayout.LayoutParams nowOpenViewLayoutParams =
                    (RelativeLayout.LayoutParams) view.getLayoutParams();
            int screenSize = com.huawei.wallet.customview.util.UiUtil.getScreenStatus(activity);
            // Screen status 1 narrows the button to three eighths of the screen width, dividing
            // first. For example, 2200 px gives 2200 / 8 = 275, times 3 = 825 px.
            if (screenSize == 1) {
                nowOpenViewLayoutParams.width = dm.widthPixels / 8 * 3;
            }
            // Applies the base margin with no extra. It is overwritten below when a system bar
            // takes up space.
            layoutParams = applyVersionGuideBottomMargin(
                    activity, 0, nowOpenViewLayoutParams);
        }

        // 获取屏幕信息
        int screenHeight = dm.heightPixels;
        Rect r = new Rect();
        // The visible display frame leaves out system bars. If its bottom equals the full screen
        // height and no navigation bar exists, no extra margin is needed and the params are
        // returned as they are.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int realHeight = r.bottom;
        LogC.infoWithFlag(TAG, orientationSize + ",realHeight=" + realHeight, false);

        if (realHeight == screenHeight && !SystemBarUtils.isNavigationBarExist(activity)) {
            return layoutParams;
        }

        // 决定距离底部的高度，有虚拟导航高，没有的为0
        int extendContent = 0;
        // When isMateX() is true, the extra comes from getStatusBarHeight. Otherwise it is the
        // navigation bar height if a bar exists, and 0 if not.
        if (WalletPhoneStateUtil.isMateX()) {
            extendContent = getStatusBarHeight(activity);
        } else {
            extendContent =
                    SystemBarUtils.isNavigationBarExist(activity)
                            ? (new SystemBarTintManager(activity)).getConfig().getNavigationBarHeight()
                            : 0;
        }
        // 状态栏、导航栏显示的情况下
        if (view.getId() == R.id.version_guide_nowOpen) {
            // applyVersionGuideBottomMargin sets the margin rather than adding to it, so the base
            // margin is replaced by extra plus base. With a 126 px bar, extra 0 gives 336 and
            // extra 126 gives 462.
            return applyVersionGuideBottomMargin(
                    activity, extendContent, layoutParams);
        }
        // Views other than the now-open button get only the extra as their bottom margin.
        layoutParams.bottomMargin = extendContent;
        return layoutParams;
    }

    /**
     * applyVersionGuideBottomMargin
     *
     * @param activity activity
     * @param extend extend
     * @param params params
     * @return [RelativeLayout.LayoutParams]
     */
    public final RelativeLayout.LayoutParams applyVersionGuideBottomMargin(
            Activity activity, int extend, RelativeLayout.LayoutParams params) {
        int bottomYSize = (new SystemBarTintManager(activity)).getConfig().getNavigationBarHeight();

        // The margin is two and two-thirds navigation-bar heights, with integer division done
        // first. A 100 px bar gives 200 + (33 * 2) = 266, and extend is then added.
        int versionGuideMargin = (bottomYSize * 2) + (bottomYSize / 3 * 2);

        params.bottomMargin = extend + versionGuideMargin;
        return params;
    }

    public final int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        int height;
        // A null activity gives 0. Otherwise the result is 0 when a navigation bar exists, and the
        // navigation bar height from SystemBarTintManager's config when none exists.
        if (SystemBarUtils.isNavigationBarExist(activity)) {
            height = 0;
        } else {
            SystemBarTintManager mTintManager = new SystemBarTintManager(activity);
            height = mTintManager.getConfig().getNavigationBarHeight();
        }

        return height;
    }

    /**
     * 刷新标签页
     */
    public void refreshBottomTabView() {
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        WalletBottomNavigationView walletnavigationView = bottomNavigationView;
        if (walletnavigationView == null) {
            LogC.info(TAG, "refreshBottomTabView view is null.");
            return;
        }
        walletnavigationView.refreshTabView();
    }

    /**
     * 刷新导航栏
     */
    public void refreshNavLayout() {
        if (bottomNavigationView != null) {
            bottomNavigationView.refreshNavLayout();
        }
    }

    /**
     * 重新构建底部导航
     */
    public void rebuildBottomNavigation() {
        if (bottomNavigationView == null) {
            LogC.error(TAG, "hwWalletBottomNavigationView is null");
            return;
        }
        // Rebuilds at the static current position, which keeps the selected tab.
        bottomNavigationView.buildBottomNavigation(WalletBottomNavigationView.currentPosition, true);
    }

    /**
     * onQuerySupportCallBack
     *
     * @param bussinessCode bussinessCode
     * @param supportFloatCard supportFloatCard
     * @param errorCode errorCode
     */
    @Override
    public void onQueryResult(String bussinessCode, boolean supportFloatCard, String errorCode) {
        LogC.infoWithFlag(TAG, "loadSupportCondition end", false);
        if (mainActivityInterface == null) {
            LogC.errorWithFlagRaw(TAG, "iMainActivity == null", false);
            return;
        }
        // On pads, an unsupported project or child mode replaces everything with the business
        // error view (code 900 for child mode, 21 otherwise) and ends handling. This callback can
        // arrive off the UI thread, hence runOnUiThread.
        boolean childModeOn =
                AccountPreferences.getInstance(mainActivityInterface.getActivity()).
                        getBoolean("child_mode_on", Boolean.FALSE);
        if (PhoneDeviceUtil.isPadDevice()
                && (!ProjectComonUtils.isProjectSupported(mainActivityInterface.getActivity()) || childModeOn)) {
            mainActivityInterface.getActivity().runOnUiThread(() -> showBusinessError(childModeOn));
            return;
        }

        // Stored before the progress branch, so refreshFragmentEvent can tell that the last result
        // was an error or a progress marker.
        loadState = errorCode;
        LogC.infoWithFlag(TAG, "loadSupportCondition end sbec = "
                + loadState, false);
        // show_progress means the final answer is still pending. The progress layout is found, or
        // inflated from its stub, on first use. The boot layout (first launch) or the progress
        // layout is then shown, and a later call delivers the real result.
        if ("show_progress".equals(loadState)) {
            // 等待界面
            if (null == progressBarLayout) {
                progressBarLayout =
                        mainActivityInterface.getActivity().findViewById(R.id.mainactivity_progressbar_layout);
                if (progressBarLayout == null) {
                    ViewStub progressStub =
                            (ViewStub) mainActivityInterface.getActivity().findViewById(R.id.stb_progress);
                    if (progressStub == null) {
                        LogC.error(TAG, "progressStub is null " + mainActivityInterface.getActivity());
                        return;
                    }

                    progressStub.inflate();
                    progressBarLayout =
                            mainActivityInterface.getActivity().findViewById(R.id.mainactivity_progressbar_layout);
                }
            }
            if (isShouldShowBootLayout) {
                LogC.infoWithFlag(TAG, "call(): show bootLayout", false);
                try {
                    if (null != bootLayout) {
                        bootLayout.setVisibility(View.VISIBLE);
                    }
                } catch (IllegalStateException exception) {
                    LogC.error(TAG, "bootLayout.setVisibility() throw IllegalStateException @call");
                }

                // The flags are saved only once, so repeated progress calls do not overwrite the
                // original flags with the boot-layout flags set just below.
                if (originalUiVisibility == -1) {
                    originalUiVisibility =
                            mainActivityInterface.getActivity().getWindow().getDecorView().getSystemUiVisibility();
                }
                // LAYOUT_STABLE with LAYOUT_HIDE_NAVIGATION lets the boot layout draw behind the
                // navigation bar. The navigation bar colour is switched to the splash colour to
                // match.
                mainActivityInterface.getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

                setNavigationBarColorSplash(mainActivityInterface.getActivity());
            } else {
                progressBarLayout.setVisibility(View.VISIBLE);
            }
            LogC.infoWithFlag(TAG, "loadSupportCondition end progress VISIBLE", false);
            return;
        }

        // On the main thread, convenient-card setup moves to the pool, with a delay when the
        // new-type preference already exists. Off the main thread, setup runs inline and only the
        // view work is posted. Setup is skipped when isChinaVersion is true.
        if (UIUtil.isMainThread()) {
            if (!AccountComonUtil.isChinaVersion()) {
                long time = 0L;
                if (NFCPreferences.getInstance(mainActivityInterface.getContext())
                        .contains("key_convenient_card_support_new_type")) {
                    time = ThreadPoolFactory.getDelayTime();
                }
                ThreadPoolFactory.executeDelayed(time, 10020,
                        TAG, "initConvenientCardManager",
                    () -> initConvenientCardManager(supportFloatCard));
            }
            handleSupportCondition(mainActivityInterface.getActivity(), bussinessCode, supportFloatCard, errorCode);
        } else {
            if (!AccountComonUtil.isChinaVersion()) {
                ConvenientCardManager.getInstance().init(mainActivityInterface.getContext(), supportFloatCard);
            }
            mainActivityInterface.getActivity().runOnUiThread(
                () -> handleSupportConditionOnUi(bussinessCode, supportFloatCard, errorCode));
        }
    }

    private void showBusinessError(boolean childModeOn) {
        businessErrorViewManager.setErrorVisibility(View.VISIBLE);
        // Child mode shows code 900; an unsupported project shows code 21.
        String errorCode = childModeOn ? "900" : "21";
        businessErrorViewManager.setErrorContent(errorCode);
    }

    private void initConvenientCardManager(boolean supportFloatCard) {
        if (mainActivityInterface != null) {
            ConvenientCardManager.getInstance().init(mainActivityInterface.getContext(), supportFloatCard);
        }
    }

    /**
     * 处理业务支持查询结果
     *
     * @param activity       activity
     * @param bussinessCode  bussinessCode
     * @param supportFloatCard supportFloatCard
     * @param errorCode      errorCode
     */
    public final void handleSupportCondition(final Activity activity, String bussinessCode, boolean supportFloatCard,
        String errorCode) {
        // Needs the host, error manager and navigation from initView. A result that arrives before
        // them is dropped.
        if (!checkViewHasInit()) {
            LogC.infoWithFlag(TAG, "handleSupportCondition : checkViewHasInit false", false);
            return;
        }

        // Offline on a phone, the code becomes -1 (no network) only when no support version is
        // cached; with a cached version the result stands. Offline on a pad, -1 is forced only
        // when the license has not been agreed.
        if (NetworkUtil.isNetworkConnected(activity)) {
            LogC.infoWithFlag(TAG, "handleSupportCondition network connected", false);
        } else if (!PhoneDeviceUtil.isPadDevice()) {
            String version = NFCPreferences.getInstance(activity)
                    .getString("huaweiPaySuppRomVersion", null);
            if (version == null) {
                errorCode = "-1";
            }
            LogC.infoWithFlag(TAG, "handleSupportCondition network not connected, cacheVersion = " + version, false);
        } else if (!LicenseCommonUtil.isLicenseAgreed()) {
            errorCode = "-1";
        }

        LogC.infoWithFlag(TAG, "handleSupportCondition : progressBarLayout GONE", false);
        // The boot layout is hidden before the splash-ad check, so a parked result does not leave
        // it over the ad. setVisibility errors are logged, not thrown.
        try {
            if (null != bootLayout) {
                isShouldShowBootLayout = false;
                bootLayout.setVisibility(View.GONE);
            }
        } catch (IllegalStateException exception) {
            LogC.error(TAG, "bootLayout.setVisibility() throw IllegalStateException @handleSupportCondition");
        }

        // While a splash ad is up, the result is parked in the pending fields and nothing else
        // changes. onSplashAdsFinished clears the ad flag and calls this method again with those
        // fields.
        if (SplashAdsActivityUtil.adShown) {
            pendingSupportCode = bussinessCode;
            isShouldShowBootLayoutPending = supportFloatCard;
            pendingErrorCode = errorCode;
            return;
        }

        // Restores the system UI flags saved when the boot layout took over the screen.
        if (originalUiVisibility != -1) {
            mainActivityInterface.getActivity().getWindow().getDecorView()
                    .setSystemUiVisibility(originalUiVisibility);
        }

        initDeviceFilter();

        // Marks the host as ready and clears the progress, no-network and error views, so that
        // exactly one outcome view is chosen below.
        mainActivityInterface.getActivity().interfaceReady = true;
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(View.GONE);
        }

        if (null != noNetworkView) {
            noNetworkView.setVisibility(View.GONE);
        }

        businessErrorViewManager.setErrorVisibility(View.GONE);

        LogC.info(TAG, "handleSupportCondition supportBusinessErrorCode : "
                + errorCode);
        // A non-empty error code takes priority over the business code. No_Support_Business shows
        // error 21, keeping navigation and content visible when isChinaVersion is false. Any other
        // code goes on to normal result handling.
        if (!TextUtils.isEmpty(errorCode)) {
            handleSupportConditionError(errorCode);
        } else {

            if ("No_Support_Business".equals(bussinessCode)) {
                LogC.infoWithFlag(TAG, "handleSupportCondition enter \u65e0\u670d\u52a1", false);
                // 无服务
                if (null == noNetworkView) {
                    // The no-network view is prepared here even for this branch, so it exists for
                    // later error handling.
                    initNoNetworkView();
                }
                businessErrorViewManager.setErrorVisibility(View.VISIBLE);
                businessErrorViewManager
                        .setErrorContent("21");

                businessErrorViewManager.setListener(refreshListener);
                if (!AccountComonUtil.isChinaVersion()) {
                    if (!isTabHidden) {
                        bottomNavigationView.setVisibility(View.VISIBLE);
                    }
                    if (mainContentLayout != null) {
                        mainContentLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                handleSupportConditionResult(activity, bussinessCode, supportFloatCard, errorCode);
            }
        }
    }

    private void handleSupportConditionOnUi(String bussinessCode, boolean supportFloatCard, String errorCode) {
        handleSupportCondition(mainActivityInterface.getActivity(), bussinessCode, supportFloatCard, errorCode);
    }

    /**
     * handleSupportConditionError
     *
     * @param errorCode errorCode
     */
    public final void handleSupportConditionError(String errorCode) {
        if (mainActivityInterface == null) {
            LogC.errorWithFlagRaw(TAG, "iMainActivity == null", false);
            return;
        }
        if (null == noNetworkView) {
            initNoNetworkView();
        }
        // -1 means no network. The no-network view replaces the hidden navigation, and a
        // connectivity receiver is registered so the screen reloads when the network returns.
        if (errorCode.equals("-1")) {
            // 无网络
            LogC.infoWithFlag(TAG, "handleSupportCondition enter \u65e0\u7f51\u7edc", false);
            noNetworkView.setVisibility(View.VISIBLE);
            noNetworkView.setRefreshListener(refreshListener);
            WalletBottomNavigationView walletBottomNavigationView = bottomNavigationView;
            if (walletBottomNavigationView != null) {
                walletBottomNavigationView.setVisibility(View.GONE);
            }
            registerNetworkChangeReceiver();
        } else {
            // 请求异常
            LogC.infoWithFlag(TAG, "handleSupportCondition enter \u8bf7\u6c42\u5f02\u5e38", false);
            // If the no-business view is already up, the manager is asked to reload before showing
            // instead of swapping content. Other codes show their error content with a retry
            // button that asks the host to refresh.
            if (businessErrorViewManager.isNoBusinessVisible()) {
                businessErrorViewManager.tryReloadBeforeShow(refreshListener);
                return;
            }
            businessErrorViewManager.setErrorVisibility(View.VISIBLE);
            businessErrorViewManager.setErrorContent(errorCode);
            businessErrorViewManager.setListener(refreshListener);
            businessErrorViewManager.setButtonListenr(view -> onRetryButtonClick(view));
        }
    }

    public final void initNoNetworkView() {
        // An already inflated view is used first. Only when none exists is the stub inflated,
        // after which the view is padded for the navigation bar.
        noNetworkView = (NoNetworkView) mainActivityInterface.getActivity().findViewById(R.id.mainacticty_net_error_view);
        if (noNetworkView != null) {
            return;
        }
        ViewStub noNetStub = (ViewStub) mainActivityInterface.getActivity().findViewById(R.id.stb_nonet);
        if (noNetStub == null) {
            LogC.error(TAG, "noNetStub is null " + mainActivityInterface.getActivity());
            return;
        }
        noNetStub.inflate();
        noNetworkView = (NoNetworkView) mainActivityInterface.getActivity().findViewById(R.id.mainacticty_net_error_view);

        adjustNoNetViewPadding(mainActivityInterface.getActivity());
    }

    public final void adjustNoNetViewPadding(Activity activity) {
        // Adds the navigation bar height to the existing bottom padding. It is called only right
        // after inflation, because each call adds the height again.
        int extendContent = (new SystemBarTintManager(activity)).getConfig().getNavigationBarHeight();
        noNetworkView.setPadding(noNetworkView.getPaddingLeft(), noNetworkView.getPaddingTop(),
                noNetworkView.getPaddingRight(), noNetworkView.getPaddingBottom() + extendContent);
    }

    /**
     * initView sets all three; exitMainActivity clears the host and the navigation.
     */
    public final boolean checkViewHasInit() {
        return mainActivityInterface != null && businessErrorViewManager != null
                && bottomNavigationView != null;
    }

    @UiThread
    public void onSplashAdsFinished(Activity activity) {
        // The ad flag must be cleared before replaying; otherwise handleSupportCondition would
        // park the result again.
        SplashAdsActivityUtil.adShown = false;
        handleSupportCondition(activity, pendingSupportCode, isShouldShowBootLayoutPending, pendingErrorCode);
    }

    /**
     * handleSupportConditionResult
     *
     * @param activity       activity
     * @param bussinessCode  bussinessCode
     * @param supportFloatCard supportFloatCard
     * @param errorCode      errorCode
     */
    public final void handleSupportConditionResult(Activity activity, String bussinessCode, boolean supportFloatCard,
            String errorCode) {
        if (!isDelayedRefreshPending) {
            isDelayedRefreshPending = true;
            // Preload runs at most once per 5 seconds. The clearing callback is posted on
            // mainHandler, so exitMainActivity cancels it along with all other pending work.
            PreLoadLocalDataManager.getInstance().preLoad();

            // 5秒内不重复预加载
            mainHandler.postDelayed(this::clearDelayedRefreshFlag, 5000L);
        }
        // Navigation and content are made visible before the duplicate check, so they are shown
        // even when the rebuild is skipped.
        if (!isTabHidden) {
            bottomNavigationView.setVisibility(View.VISIBLE);
        }
        if (mainContentLayout != null) {
            mainContentLayout.setVisibility(View.VISIBLE);
        }

        serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        // A result is a duplicate only when the overseas state, supportFloatCard and a non-empty
        // business tag all match the last rebuild, and the user was and still is logged in. A
        // duplicate gets only the NFC dialog check. isNeedRefreshBottomView bypasses this check
        // once.
        if (isNeedRefreshBottomView) {
            LogC.info(TAG, "handleSupportCondition "
                    + "enter: isNeedRefreshBottomView is true");
            isNeedRefreshBottomView = false;
        } else if (lastOverseasState == OverSeasManager.getInstance(activity).
                isOverseas(serviceCountryCode)
                && supportHuaweiPay == supportFloatCard && lastLoggedIn &&
                AccountManager.getInstance().isLogin(activity)
                && !TextUtils.isEmpty(this.businessTag)
                && this.businessTag.equals(bussinessCode)) {
            LogC.info(TAG, "handleSupportCondition enter: param is same"
                    + ", and return");

            UIUtil.runOnUiThread(() -> handleNfcDialog(activity));
            return;
        } else {
            LogC.info(TAG, "handleSupportCondition enter: param is notsame"
                    + ", isLogin=" + lastLoggedIn);
        }
        // 每次即时获取海外信息 保持同步
        lastLoggedIn = AccountManager.getInstance().isLogin(activity);
        // The new state is stored before rebuilding, so the next identical result is recognised as
        // a duplicate.
        lastOverseasState = OverSeasManager.getInstance(activity).isOverseas(serviceCountryCode);
        this.businessTag = bussinessCode;
        supportHcoin = SupportBusinessManager.getInstance(activity).isSupportBusiness("Hcoin", this.businessTag);
        supportHuaweiPay = supportFloatCard;
        SupportConditionManage.getInstance().setSupportHuaweiPay(supportHuaweiPay);
        SupportConditionManage.getInstance().setBusinessTag(this.businessTag);
        // SupportConditionManage.init runs on a pool thread before the NFC dialog check, because
        // the dialog decides its rows from that manager's card support answers.
        ThreadPoolFactory.executeByType(10010, TAG, "dealNFCTechDialog",
                () -> initSupportConditionManage(activity));

        // The first result of a load builds the tabs directly; later results post the build to
        // mainHandler.
        buildBottomNavigationViewMaybePost(lastLoggedIn, lastOverseasState);
        // Only the first full pass of a load notifies the host and schedules a red-point check.
        // Because loadSupportConditionInSubThread resets the counter, the cached and uncached
        // results of one load notify at most once.
        if (supportConditionCallCounts > 0) {
            LogC.infoWithFlag(TAG, "supportConditionCallCounts > 0 ,"
                    + "supportConditionCallCounts is "
                    + supportConditionCallCounts, false);
            return;
        }

        mainActivityInterface.getMainActivityCallback().onCardActionResult(bussinessCode, supportFloatCard, errorCode);

        if (activity instanceof MainActivity) {
            postRedPointCheck((MainActivity) activity);
        }
        supportConditionCallCounts++;
    }

    private void initSupportConditionManage(Activity activity) {
        SupportConditionManage.getInstance().init(BaseCommonContext.getContext());
        // A finishing activity gets no dialog.
        if (activity != null && !activity.isFinishing()) {
            UIUtil.runOnUiThread(() -> dealNFCTechDialogOnUi(activity));
        } else {
            LogC.info(TAG, "dealNFCTechDialog activity is null");
        }
    }

    private void dealNFCTechDialogOnUi(Activity activity) {
        dealNFCTechDialog(activity);
    }

    public final void buildBottomNavigationViewMaybePost(boolean isLogin, boolean overseas) {
        LogC.infoWithFlag(TAG, "handleSupportCondition : buildBottomNavigationView", false);
        if (supportConditionCallCounts > 0) {
            mainHandler.post(() -> buildBottomNavigationViewOnHandler(isLogin, overseas));
        } else {
            buildBottomNavigationView(isLogin, overseas);
        }
    }

    private void buildBottomNavigationViewOnHandler(boolean isLogin, boolean overseas) {
        buildBottomNavigationView(isLogin, overseas);
    }

    public final void buildBottomNavigationView(boolean isLogin, boolean overseas) {
        // Builds at the current position with the given login and overseas state, then removes all
        // shortcuts if child mode is on.
        if (null != bottomNavigationView) {
            bottomNavigationView.buildBottomNavigationByState(WalletBottomNavigationView.currentPosition,
                    true, isLogin, overseas);
        }
        setShortCutIfChildMode();
    }

    public final void setShortCutIfChildMode() {
        boolean isChildMode = AccountPreferences.getInstance(mainActivityInterface.getContext()).getBoolean(
                "child_mode_on", Boolean.FALSE);
        if (isChildMode) {
            LogC.info(TAG, "setShortCut get childMode true.");
            ShortCutHelper.removeAllShortcuts(mainActivityInterface.getContext());
        }
    }

    public void initDeviceFilter() {
        // Pads keep their navigation bar colour; phones recompute it.
        if (PhoneDeviceUtil.isPadDevice()) {
            return;
        }
        DeviceFilterUtil.refreshNavigationBarColor(mainActivityInterface.getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResult) {

    }

    /**
     * Unregisters the connectivity receiver and the traffic-diversion callbacks, dismisses a
     * showing add-card dialog, releases the navigation and unregisters from EventBus. The host
     * reference stays; exitMainActivity clears it.
     */
    public void onMainViewDestroy() {
        if (null != mainActivityInterface) {
            unregisterNetworkChangeReceiver();
            TrafficDiversionTabManager.getInstance(mainActivityInterface.getActivity()).clearCallback();
            TrafficDiversionTabManager.getInstance(mainActivityInterface.getActivity()).clearCallback();
        }

        if (null != techDialog && techDialog.isShowing()) {
            LogC.infoWithFlag(TAG, "[techTag] onMainViewDestroy", false);
            techDialog.dismiss();
            techDialog = null;
        }

        if (bottomNavigationView != null) {
            bottomNavigationView.release();
        }
        EventBus.getDefault().unregister(this);
    }

    public void checkChangedChildMode(Activity activity) {
        LogC.infoWithFlag(TAG, "checkChangedChidMode", false);
        if (null == bottomNavigationView) {
            LogC.infoWithFlag(TAG, "checkChangedChidMode navigationView is null", false);
            return;
        }
        boolean newChildMode = AccountPreferences.getInstance(activity).getBoolean(
                "child_mode_on", Boolean.FALSE);
        // Fragments are cleared before rebuilding, so fragments made for the old mode are not
        // reused.
        boolean isChangedChildMode = bottomNavigationView.isChildAccountMode() != newChildMode;
        if (isChangedChildMode) {
            LogC.infoWithFlag(TAG, "checkChangedChidMode changed...", false);
            bottomNavigationView.clearFragments();
            bottomNavigationView.buildBottomNavigation(WalletBottomNavigationView.currentPosition, true);
        }
    }

    /**
     * handleSupportConditionRetry
     */
    public void handleSupportConditionRetry() {
        // If the no-business view is showing, the reload happens now. Otherwise the manager only
        // records that a reload is needed.
        if (businessErrorViewManager.isNoBusinessVisible()) {
            LogC.infoWithFlag(TAG, "handleSupportCondition err resume retry", false);
            businessErrorViewManager.forceReload(refreshListener);
        } else {
            LogC.infoWithFlag(TAG, "handleSupportCondition err set retry flag", false);
            businessErrorViewManager.markNeedReload();
        }
    }

    @HAInstrumented
    private void onRetryButtonClick(View view) {
        IMainActivity mainActivityInterface = this.mainActivityInterface;
        if (null != mainActivityInterface) {
            mainActivityInterface.refreshMainView();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private void clearDelayedRefreshFlag() {
        this.isDelayedRefreshPending = false;
    }

    public final void setBottomLayoutListener() {
        LogC.infoWithFlag(TAG, "setWalletBottomLayoutListener", false);
        if (null == bottomNavigationView || null == mainActivityInterface) {
            LogC.infoWithFlag(TAG, "setWalletBottomLayoutListener no enter", false);
            return;
        }

        // One-shot listener. After the next layout pass applies the top margin, it removes itself
        // so that its own setLayoutParams call does not run it again on every later layout.
        bottomNavigationView
                .getViewTreeObserver()
            .addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setBottomNavigationMarginTop(mainActivityInterface.getActivity());
                        bottomNavigationView.getViewTreeObserver().
                                removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * 卡列表检测通知，判断是否需要刷新标签
     *
     * @param activity activity
     */
    public void onHuaweiCardSupportChanged(Activity activity) {
        if (bottomNavigationView == null) {
            return;
        }
        // With the card service open and the convergence condition changed, phones move from
        // position 1 to 0 (other positions stay) and rebuild, while pads fall back to the login
        // comparison. With the service closed, only a login change rebuilds.
        boolean stateOpen = ExtendServiceUtil.getInstance(activity).isHuaweiCardStateOpen();
        LogC.infoWithFlag(TAG, "huaweiCardSupportChange_stateOpen = " + stateOpen, false);
        if (stateOpen) {
            if (bottomNavigationView.hasConvergenceSupportConditionChanged()) {
                LogC.infoWithFlag(TAG, "hasConvergenceSupportConditionChanged buildBottomNavigationView", false);
                if (!PhoneDeviceUtil.isPadDevice()) {
                    WalletBottomNavigationView.setCurrentPosition(
                        WalletBottomNavigationView.currentPosition != 1 ?
                            WalletBottomNavigationView.currentPosition : 0);
                    bottomNavigationView.buildBottomNavigation(WalletBottomNavigationView.currentPosition, true);
                } else {
                    huaweiCardSupportChange(activity);
                }
            }
        } else {
            huaweiCardSupportChange(activity);
        }
    }

    public boolean isBottomNavAvailable() {
        if (bottomNavigationView != null) {
            return bottomNavigationView.isNavAvailable();
        } else {
            return false;
        }
    }

    public boolean isTabHidden() {
        return isTabHidden;
    }

    /**
     * saveTablePosition
     *
     * @param outState outState
     */
    public void saveTablePosition(Bundle outState) {
        // The position is a static field, so the saved value is whatever was last selected by any
        // instance.
        if (null != bottomNavigationView) {
            outState.putInt("table_current_position", WalletBottomNavigationView.currentPosition);
        }
    }

    /**
     * 初始化view
     *
     * @param fragmentMgr    fragmentMgr
     * @param activity       activity
     * @param savedInstanceState savedInstanceState
     * @param hasLogin hasLogin
     */
    public final void initView(FragmentManager fragmentMgr, final Activity activity, Bundle savedInstanceState, boolean hasLogin) {
        LogC.infoWithFlag(TAG, "initView", false);
        // Order matters here. The error manager and navigation views must exist before the
        // listener is built. The navigation must be initialised with the fragment manager before
        // fragment margins are refreshed. The refresh listener needs the error manager, and the
        // diversion request comes last because it needs the navigation.
        businessErrorViewManager = new BusinessErrorViewManager(activity, activity.getWindow().getDecorView());

        mainContentLayout = (FrameLayout) activity.findViewById(R.id.main_content);
        bottomNavLayout = (RelativeLayout) activity.findViewById(R.id.layout_bottom_navigation);
        bottomNavigationView = (WalletBottomNavigationView) activity.findViewById(R.id.bottom_navigation_view);
        setBottomNavBackground(activity);

        bottomNavigationView.init(activity, fragmentMgr, R.id.main_content, savedInstanceState, hasLogin);
        initTopStatusBarTheme(activity, null);

        bottomNavListener = new WalletBottomNavListener(mainActivityInterface, bottomNavigationView);
        bottomNavListener.setErrorViewManager(businessErrorViewManager);
        bottomNavListener.setFrameLayout(mainContentLayout);
        // Card flags are reset so home cards count as not yet loaded or refreshed for this
        // activity.
        HomeCardManager.getInstance(activity).setCardLoaded(false);
        HomeCardManager.getInstance(activity).setCardRefreshed(false);
        Log.i(TAG, "" + HomeCardManager.getInstance(activity).getCardState());
        bottomNavigationView.setBottomNavListener(bottomNavListener);

        // Navigation bar presence is recorded for resetBottomMargin to compare against later.
        lastSystemBarState = SystemBarUtils.isNavigationBarExist(activity);
        DMPRecommendSnackBarManager.getInstance().updateBottomMargin();
        refreshFragments();

        adjustNotchLayout(activity);

        lastHasLogin = hasLogin;

        initRefreshListener();
        sendDiversionCondition(activity);
    }

    public final void setBottomNavBackground(Activity activity) {
        if (bottomNavigationView == null) {
            LogC.errorWithFlagRaw(TAG, "setBackgroundColor bottomNavigationView null", false);
            return;
        }
        // The light theme uses a fixed hex colour, and the dark theme uses the bottom navigation
        // background colour resource.
        boolean isDarkTheme = BaseActionBarUtil.isDarkTheme(activity);
        if (!isDarkTheme) {
            LogC.infoWithFlag(TAG, "initView normal theme", false);
            bottomNavigationView.setBackgroundColor(Color.parseColor("#F1F3F5"));
        } else {
            LogC.infoWithFlag(TAG, "initView dark theme", false);
            bottomNavigationView.setBackgroundColor(activity.getResources().
                    getColor(R.color.hwbottomnavigationview_bg));
        }
    }

    public void initViewPublic(FragmentManager fragmentManager, Activity activity,
            Bundle savedInstanceState, boolean hasLogin) {
        initView(fragmentManager, activity, savedInstanceState, hasLogin);
    }

    public final void initTopStatusBarTheme(Activity activity, View topStatus) {
        // The SystemBarUtils constructor applies the styling; the created instance is not kept.
        boolean isDarkTheme = BaseActionBarUtil.isDarkTheme(activity);
        LogC.infoWithFlag(TAG, "initTopStatusBarTheme isDarkTheme : " + isDarkTheme, false);
        int lightColor = isDarkTheme ? R.color.home_background_black : R.color.home_background;
        new SystemBarUtils(activity, topStatus, true, isDarkTheme, lightColor);
    }

    public void loadSupportCondition(Activity activity, boolean isFirstTime) {
        LogC.info(TAG, "loadSupportCondition begin, isShouldShowBootLayout = " + isFirstTime);

        // isFirstTime decides the boot layout. A first load covers the screen with stable
        // hide-navigation flags and the splash colour, saving the original flags once. Otherwise
        // only an already inflated progress layout is shown.
        isShouldShowBootLayout = isFirstTime;

        if (null != progressBarLayout) {
            progressBarLayout.setVisibility(View.VISIBLE);
        }

        if (bootLayout == null && mainActivityInterface.getActivity() != null) {
            bootLayout = mainActivityInterface.getActivity().findViewById(R.id.boot_layout);
        }

        if (isFirstTime) {
            try {
                if (null != bootLayout) {
                    bootLayout.setVisibility(View.VISIBLE);
                }
            } catch (IllegalStateException exception) {
                LogC.error(TAG, "bootLayout.setVisibility() throw IllegalStateException @loadSupportCondition");
            }


            if (originalUiVisibility == -1) {
                originalUiVisibility = mainActivityInterface.getActivity().getWindow().getDecorView().getSystemUiVisibility();
            }
            mainActivityInterface.getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

            setNavigationBarColorSplash(mainActivityInterface.getActivity());
        }

        // The WeakReference is dereferenced immediately, so the current progressBarLayout,
        // possibly null, is passed on.
        loadSupportConditionInSubThread(activity, new WeakReference<>(progressBarLayout).get());

    }

    public final void loadSupportConditionInSubThread(Activity activity, View progressBar) {
        // Resetting the counter marks a new load. The cached query is started on the calling
        // thread. The uncached query, the card face switch query and the ride code query then run
        // on a pool thread.
        supportConditionCallCounts = 0;
        QuerySupportCondition.getInstance(activity).queryForShowViewFromCache(this);

        ThreadPoolFactory.executeByType(10010, TAG, "loadSupportConditionInSubThread",
            () -> loadSupportConditionWork(activity, progressBar));
    }

    private void loadSupportConditionWork(Activity activity, View progressBar) {
        QuerySupportCondition.getInstance(activity).queryForShowViewWithOutCache(this, progressBar);

        CardFaceUtil.queryCardFaceEntranceSwitch(activity, null);

        RideCodeSupportUtil.querySupport(activity);
    }

    public final void setNavigationBarColorSplash(Activity activity) {
        activity.getWindow().setNavigationBarColor(
                activity.getResources().getColor(R.color.splash_bg_color));
    }

    private void handleNfcDialog(Activity activity) {
        dealNFCTechDialog(activity);
    }

    /**
     * refreshUI
     */
    public void refreshUI() {
        // Called by NetworkChangeReceiver when the network returns. A finishing or destroyed
        // activity is skipped. Error views are hidden, the activity is resumed if it set
        // needResume, and support conditions reload without the boot layout before the content
        // refreshes.
        LogC.infoWithFlag(TAG, "refreshUI", false);
        if (mainActivityInterface == null) {
            LogC.errorWithFlagRaw(TAG, "iMainActivity == null", false);
            return;
        }
        MainActivity mainActivity = mainActivityInterface.getActivity();
        if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
            LogC.errorWithFlagRaw(TAG, "iMainActivity is destroy", false);
            return;
        }
        if (businessErrorViewManager != null) {
            businessErrorViewManager.setErrorVisibility(View.GONE);
        }
        if (null != noNetworkView) {
            noNetworkView.setVisibility(View.GONE);
        }
        if (mainActivity.needResume) {
            mainActivity.onResume();
        }
        loadSupportCondition(mainActivity, false);
        mainActivity.refreshContent();
    }

    /**
     * 刷新流转标签页
     *
     * @param activity activity
     */
    public synchronized void refreshTrafficDiversionPage(Activity activity) {
        // Synchronized on this instance. The actual margin and tab work is posted to the UI
        // thread.
        LogC.info(TAG, "refreshTrafficDiversionPage is begin");
        if (activity == null) {
            LogC.info(TAG, "refreshTrafficDiversionPage: activity is null");
            return;
        }
        activity.runOnUiThread(()-> refreshBottomNavigationOnUi(activity));
    }

    private void refreshBottomNavigationOnUi(Activity activity) {
        setBottomNavigationMarginTop(activity);
        if (this.bottomNavigationView != null) {
            this.bottomNavigationView.refreshTrafficDiversionTab();
        }
    }

    public final void setBottomNavigationMarginTop(Activity activity) {
        LogC.info(TAG, "setBottomNavigationMarginTop");
        if (this.bottomNavigationView == null) {
            LogC.infoWithFlag(TAG, "setBottomNavigationMarginTop no enter", false);
            return;
        }

        // A 4 dp top margin is used only when a bleed picture exists, the extended service is open
        // and elder mode is off. Every other combination resets the margin to 0.
        boolean isExistBleedPicture = UserCenterPreferences.getInstance(activity).getBoolean(
                "isExistBleedPicture", false);
        boolean isOpenExtend = ExtendServiceUtil.getInstance(activity).isExtendServiceOpen();
        RelativeLayout.LayoutParams navigationParam =
                (RelativeLayout.LayoutParams) this.bottomNavigationView.getLayoutParams();
        LogC.info(TAG, "setBottomNavigationMarginTop isExistBleedPicture\uff1a"
                + isExistBleedPicture + " navigationHeight\uff1a"
                + this.bottomNavigationView.getHeight());
        if (isExistBleedPicture && isOpenExtend && !ElderModeUtil.isElderMode()) {
            navigationParam.topMargin = com.huawei.wallet.customview.util.UiUtil.dp2px(activity, 4.0f);
        } else {
            navigationParam.topMargin = 0;
        }
        this.bottomNavigationView.setLayoutParams(navigationParam);
    }

    /**
     * 处理新的Intent
     *
     * @param intent intent
     */
    public void onNewIntent(SafeIntent intent) {
        if (bottomNavigationView != null) {
            bottomNavigationView.onNewIntent(intent);
        }
    }

    @Override
    public void onLanguageChanged() {
        LogC.infoWithFlag(TAG, "onLanguageChange", false);
        resetViews();
    }

    public final void resetViews() {
        // On a language change, titles are reloaded and the tabs rebuilt at the current position
        // with false as the second argument, unlike the other rebuilds here. The no-network and
        // business error texts are then refreshed.
        if (null != bottomNavigationView) {
            bottomNavigationView.refreshLanguage();
            this.bottomNavigationView.buildBottomNavigation(WalletBottomNavigationView.currentPosition, false);
        }
        if (null != noNetworkView) {
            noNetworkView.setErrorText();
        }
        if (null != businessErrorViewManager) {
            businessErrorViewManager.onLanguageChange();
        }

    }

    public final void refreshChildFragments() {
        // Expects a non-null bottomNavigationView, which refreshFragments checks first. The loan
        // fragment's web view margin depends on whether the navigation is visible.
        if (bottomNavigationView.getCardFragment() != null && bottomNavigationView.getCardFragment().isAdded()) {
            bottomNavigationView.getCardFragment().refreshBottomMargin();
        }
        if (bottomNavigationView.getFinancialConvergenceFragment() != null
            && bottomNavigationView.getFinancialConvergenceFragment().isAdded()) {
            bottomNavigationView.getFinancialConvergenceFragment().refreshBottomMargin();
        }

        if (bottomNavigationView.getWalletMineFragment() != null && bottomNavigationView.getWalletMineFragment().isAdded()) {
            bottomNavigationView.getWalletMineFragment().refreshBottomMargin();
        }
        if (bottomNavigationView.getLoanFragment() != null && bottomNavigationView.getLoanFragment().isAdded()) {
            bottomNavigationView.getLoanFragment().setWebViewBottomMargin(bottomNavigationView.getVisibility() == View.VISIBLE);
        }
        if (bottomNavigationView.getWealthFragment() != null && bottomNavigationView.getWealthFragment().isAdded()) {
            bottomNavigationView.getWealthFragment().refreshBottomMargin();
        }
        bottomNavigationView.refreshChildLayout();
    }

    public boolean checkBottomNavState() {
        if (null != bottomNavigationView) {
            // Returns the navigation's back-press result, or false when there is no navigation.
            return bottomNavigationView.handleBackPressed();
        }
        return false;
    }

    /**
     * void setNeedRefreshBottomView(boolean value)
     *
     * @param value value
     */
    public void setNeedRefreshBottomView(boolean value) {
        isNeedRefreshBottomView = value;
    }

    public final void unregisterNetworkChangeReceiver() {
        LogC.infoWithFlag(TAG, "unregisterNetworkChangeReceiver", false);
        if (mainActivityInterface == null) {
            LogC.errorWithFlagRaw(TAG, "iMainActivity == null", false);
            return;
        }
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is only logged. The field is cleared either way, so a later registration can proceed.
        if (networkChangeReceiver != null) {
            try {
                mainActivityInterface.getActivity().unregisterReceiver(networkChangeReceiver);
            } catch (IllegalArgumentException e) {
                LogC.errorWithFlagRaw(TAG, "unregisterReceiver mNetworkChangeReceiver error", false);
            }
            networkChangeReceiver = null;
        }
    }

    public final void registerNetworkChangeReceiver() {
        LogC.infoWithFlag(TAG, "registerNetworkChangeReceiver", false);
        if (mainActivityInterface == null) {
            LogC.errorWithFlagRaw(TAG, "iMainActivity == null", false);
            return;
        }
        // Registers only when no receiver is held, so repeated -1 errors do not register
        // duplicates.
        if (networkChangeReceiver == null) {
            networkChangeReceiver = new NetworkChangeReceiver();
            mainActivityInterface.getActivity()
                    .registerReceiver(networkChangeReceiver,
                            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * An inner, non-static receiver, so refreshUI runs against this view. The private constructor
     * limits creation to registerNetworkChangeReceiver.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        @HAInstrumented
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity broadcast is first handed to the analytics instrumentation. Only
            // a change that leaves the network available triggers refreshUI.
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            LogC.info(TAG, " onReceive NetworkChangeReceiver");
            if (!Util.isNetworkAvailable(context)) {
                LogC.infoWithFlag(TAG, "Network not available", false);
                return;
            }

            refreshUI();
        }
    }

    public void dealNFCTechDialog(Activity activity) {
        if (activity == null) {
            LogC.info(TAG, "[techTag] dealNFCTechDialog activity is null");
            return;
        }
        // The fromTechDiscorvered flag is consumed: it is reset to false before anything else, so
        // one discovery leads to the dialog at most once.
        boolean isFromTechDiscorvered =
                NFCPreferences.getInstance(activity).getBoolean("fromTechDiscorvered", false);
        LogC.infoWithFlag(TAG, "[techTag] isFromTechDiscorvered " + isFromTechDiscorvered, false);
        if (!isFromTechDiscorvered) {
            return;
        }
        NFCPreferences.getInstance(activity).putBoolean("fromTechDiscorvered", false);

        // EID support is queried once and cached. Later calls go straight to the dialog. The first
        // call queries on a pool thread, stores both flags, then shows the dialog on the UI
        // thread.
        boolean hasQueryEid =
                NFCPreferences.getInstance(activity).getBoolean(NFC_TECH_HAS_QUERY_EID_KEY, false);
        LogC.infoWithFlag(TAG, "[techTag] hasQueryEid " + hasQueryEid, false);
        if (hasQueryEid) {
            showSelectAddCardTypeDialog(activity);
        } else {
            ThreadPoolFactory.executeByType(10010, TAG, "dealNFCTechDialog",
                    new QuerySupportedEidCardRunnable(activity, new QuerySupportedEidCardCallback() {
                        @Override
                        public void onQueryResult(boolean isSupportEid) {
                            LogC.infoWithFlag(TAG, "[techTag] QuerySupportedEidCardRunnable isSupportEid "
                                    + isSupportEid, false);
                            NFCPreferences.getInstance(activity).putBoolean(NFC_TECH_HAS_QUERY_EID_KEY, true);
                            NFCPreferences.getInstance(activity).putBoolean(NFC_TECH_IS_SUPPORT_EID_KEY, isSupportEid);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showSelectAddCardTypeDialog(activity);
                                }
                            });
                        }
                    }));
        }
    }

    public final void showSelectAddCardTypeDialog(final Context context) {
        LogC.infoWithFlag(TAG, "[techTag] showSelectAddCardTypeDialog", false);
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "[techTag] showSelectAddCardTypeDialog context null", false);
            return;
        }

        // isNeedShowDialog mirrors the row visibility rules below, so a dialog with no visible
        // card option is not created.
        if (!isNeedShowDialog(context)) {
            LogC.info(TAG, "[techTag] isNeedShowDialog false");
            return;
        }

        // The dialog is shown before its rows are configured. One listener handles all four
        // options and cancel.
        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_add_card_type, null, false);
        techDialog = WidgetBuilder.createDialog(context);
        techDialog.setCustomContentView(customView);
        techDialog.show();

        final AddCardTypeClickListener mAddCardTypeClickListener =
                new AddCardTypeClickListener(context, techDialog);

        LinearLayout bankCardLayout = (LinearLayout) customView.findViewById(R.id.add_bank_card);
        TextView bankCardTv = (TextView) customView.findViewById(R.id.add_bank_card_text);
        bankCardLayout.setOnClickListener(mAddCardTypeClickListener);
        // The bank card row shows when bank cards are supported, and is relabelled for Bancomat
        // when that business is supported.
        if (SupportConditionManage.getInstance().isSupportBankCard(context)) {
            bankCardLayout.setVisibility(View.VISIBLE);
            if (SupportBusinessManager.getInstance(context).isBancomatSupported()) {
                bankCardTv.setText(R.string.bankcard_bancomat_payment_card);
            }
        } else {
            bankCardLayout.setVisibility(View.GONE);
        }

        LinearLayout busCardLayout = (LinearLayout) customView.findViewById(R.id.add_bus_card);
        busCardLayout.setOnClickListener(mAddCardTypeClickListener);
        // The bus card row, like the EID row below, requires isChinaVersion to be true.
        if (AccountComonUtil.isChinaVersion() && SupportConditionManage.getInstance().isSupportBusCard(context)) {
            busCardLayout.setVisibility(View.VISIBLE);
        } else {
            busCardLayout.setVisibility(View.GONE);
        }

        LinearLayout accessLayout = (LinearLayout) customView.findViewById(R.id.add_access_card);
        accessLayout.setOnClickListener(mAddCardTypeClickListener);
        if (SupportConditionManage.getInstance().isSupportAccessCard(context)) {
            accessLayout.setVisibility(View.VISIBLE);
        } else {
            accessLayout.setVisibility(View.GONE);
        }

        LinearLayout eidLayout = (LinearLayout) customView.findViewById(R.id.add_eid);
        // The separator line follows the EID row's visibility.
        View eidLine = customView.findViewById(R.id.line_access_card);
        eidLayout.setOnClickListener(mAddCardTypeClickListener);
        boolean isSupportEid =
                NFCPreferences.getInstance(context).getBoolean(NFC_TECH_IS_SUPPORT_EID_KEY, false);
        LogC.infoWithFlag(TAG, "[techTag] showSelectAddCardTypeDialog isSupportEid " + isSupportEid, false);
        if (isSupportEid && AccountComonUtil.isChinaVersion()) {
            eidLayout.setVisibility(View.VISIBLE);
            eidLine.setVisibility(View.VISIBLE);
        } else {
            eidLayout.setVisibility(View.GONE);
            eidLine.setVisibility(View.GONE);
        }

        TextView addCardCancel = (TextView) customView.findViewById(R.id.cancel_add_card);

        addCardCancel.setOnClickListener(mAddCardTypeClickListener);
    }

    public final boolean isNeedShowDialog(Context context) {
        // Returns true at the first row that would be visible, checking in the dialog's row order.
        // It returns false only when none would be.
        if (SupportConditionManage.getInstance().isSupportBankCard(context)) {
            return true;
        }

        if (AccountComonUtil.isChinaVersion() && SupportConditionManage.getInstance().isSupportBusCard(context)) {
            return true;
        }

        if (SupportConditionManage.getInstance().isSupportAccessCard(context)) {
            return true;
        }

        if (AccountComonUtil.isChinaVersion() &&
                NFCPreferences.getInstance(context).getBoolean(NFC_TECH_IS_SUPPORT_EID_KEY, false)) {
            return true;
        }

        return false;
    }

    public final void huaweiCardSupportChange(Activity activity) {
        // Rebuilds only when the login state differs from the one initView recorded. The overseas
        // argument comes from ProjectComonUtils for the current login state.
        boolean hasLoginCurrent = AccountManager.getInstance().isLogin(activity);
        LogC.infoWithFlag(TAG, "huaweiCardSupportChange_hasLoginCurrent = " + hasLoginCurrent, false);
        if (hasLoginCurrent != lastHasLogin) {
            bottomNavigationView.buildBottomNavigationByState(WalletBottomNavigationView.currentPosition, true,
                    hasLoginCurrent, ProjectComonUtils.isChinaByLoginState(activity, hasLoginCurrent));
        }
    }

    /**
     * 流转查询成功后，通知标签检测
     */
    public final void sendDiversionCondition(Activity activity) {
        LogC.info(TAG, "sendDiversionCondition is begin");
        if (activity == null) {
            LogC.info(TAG, "sendDiversionCondition\uff1aactivity is null");
            return;
        }
        if (bottomNavigationView == null) {
            LogC.info(TAG, "sendDiversionCondition\uff1ahwWalletBottomNavigationView is null");
            return;
        }
        // The diversion result refreshes the diversion tab on success, which is state 0. The
        // layout listener is added only when the card-support callback preference is non-empty.
        TrafficDiversionTabManager.getInstance(activity).requestDiversionData((result) ->
                onTrafficDiversionResult(activity, result));

        if (TextUtils.isEmpty(
                UserCenterPreferences.getInstance(activity).getString("wallet_huaweiCard_support_callback", ""))) {
            LogC.info(TAG, "updateHuaweiCard callback is not begin or beginning");
            return;
        }
        addBottomNavLayoutListener(activity);
    }

    /**
     * view刷新完成流转的响应
     *
     * @param activity activity
     * @param tabRefreshState tabRefreshState
     */
    private void onTrafficDiversionResult(Activity activity, int tabRefreshState) {
        // Only state 0 refreshes the tab and reports BEGIN_REFRESH_TAB_ACTION; any other state is
        // only logged.
        if (tabRefreshState == 0) {
            LogC.info(TAG, "traffic diversion request success, and will refresh diversion tab");
            refreshTrafficDiversionPage(activity);
            TrafficDiversionReportUtil.getInstance(activity).report(BEGIN_REFRESH_TAB_ACTION,
                    "traffic diversion request success, and will refresh diversion tab");
        } else {
            LogC.info(TAG, "traffic diversion request or refresh diversion tab error");
        }
    }

    /**
     * 监听底部导航布局变化后，按需触发流转
     *
     * @param activity activity
     */
    public final void addBottomNavLayoutListener(Activity activity) {
        LogC.info(TAG, "addHwBottomNavigationViewLayoutListener is begin");
        // One-shot listener. On the first layout change it refreshes diversion when convergence is
        // supported and there are more than 4 tabs, or when it is unsupported and there are
        // exactly 4. It then removes itself. For example, supported with 5 children refreshes,
        // while supported with 4 does not.
        this.bottomNavigationView.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        boolean isSupportFinal =
                                FinancialServiceModuleUtil.getFinancialConvergenceService().
                                        isSupportConvergence(activity, null, AccountManager.getInstance().isLogin(activity),
                                                "main_default");
                        LogC.info(TAG, "isSupportFinal, isSupport: "
                                + isSupportFinal + ", onLayoutChange, getChildCount: "
                                + bottomNavigationView.getChildCount());
                        if (isSupportFinal && bottomNavigationView.getChildCount() > 4) {
                            triggerTrafficDiversion(activity);
                        } else if (!isSupportFinal && bottomNavigationView.getChildCount() == 4) {
                            triggerTrafficDiversion(activity);
                        } else {
                            LogC.info(TAG, "do not perform traffic diversion.");
                        }

                        bottomNavigationView.removeOnLayoutChangeListener(this);
                    }
                });
    }

    public final void triggerTrafficDiversion(Activity activity) {
        TrafficDiversionTabManager.getInstance(activity).triggerRefresh();
    }

    /**
     * 在Activity的onResume()方法中注册ContentObserver
     *
     * @param activity activity
     */
    public void registerContentObserver(Activity activity) {
        registerContentObserver2(activity);
    }

    public final void registerContentObserver2(Activity activity) {
        LogC.info(TAG, "registerContentObserver...");
        // Registers on the application context's resolver for the navigation bar URI, without
        // descendants. onMainViewPaused unregisters the same observer instance.
        activity.getApplicationContext()
                .getContentResolver()
                .registerContentObserver(SystemBarUtils.getNavigationBarUri(), false,
                        this.mContentObserver);
    }

    /**
     * 在Activity的onPause()方法中取消注册ContentObserver
     *
     * @param activity activity
     */
    public void onMainViewPaused(Activity activity) {
        // Pairs with registerContentObserver2. It also asks the navigation to free memory while
        // the screen is in the background.
        if (activity != null) {
            LogC.infoWithFlag(TAG, "unregisterContentObserver...", false);
            activity.getApplicationContext()
                    .getContentResolver()
                    .unregisterContentObserver(this.mContentObserver);
        }

        if (bottomNavigationView != null) {
            bottomNavigationView.clearMemoryForBackground();
        }
    }

    /**
     * showIntelligentGuidePage
     *
     * @param activity activity
     */
    public static void showIntelligentGuidePage(Activity activity) {
        LogC.info(TAG, "showIntelligentGuidePageInner");
        // Entry point that is not from root, so the post-guide refresh event is allowed.
        showIntelligentGuidePageInner(activity, false);
    }

    /**
     * showIntelligentGuidePageInner
     *
     * @param activity activity
     * @param isFromRoot isFromRoot
     */
    public static void showIntelligentGuidePageInner(Activity activity, boolean isFromRoot) {
        LogC.info(TAG, "showIntelligentGuidePageInner fromRoot=" + isFromRoot);
        // fromRoot is set before the gates, so even an early return leaves the new value for
        // showMainPageAfterGuide.
        fromRoot = isFromRoot;
        // Gates in order: no network ends silently, a logged-out user gets the personalized dialog
        // check, and isChinaVersion false goes straight to the post-guide steps. Otherwise the
        // extend service must be open. A missing user id fetches account info asynchronously
        // before showing guides; a failed fetch or null info runs the post-guide steps instead.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            LogC.info(TAG, "checkIsShowRootDialog, no network");
            return;
        }
        if (!AccountManager.getInstance().isLogin(activity)) {
            LogC.info(TAG, "showIntelligentGuidePage end, not login");
            PersonalDialogUtil.checkPersonalizedDialogEvent(activity);
            return;
        }
        if (!AccountComonUtil.isChinaVersion()) {
            LogC.info(TAG, "showIntelligentGuidePage end, oversea");
            showMainPageAfterGuide(activity);
            return;
        }
        if (!ExtendServiceUtil.getInstance(activity).isExtendServiceOpen()) {
            LogC.info(TAG, "showIntelligentOrDCPBGuide not show, not open extend " +
                    "service");
            return;
        }
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo == null || accountInfo.getUserId() == null || "".equals(accountInfo
                .getUserId())) {
            AccountManager.getInstance().getAccountInfoAsync(activity, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.infoWithFlag(TAG, "AccountLoginCallback onLoginSuccess.", false);
                    if (accountInfo != null) {
                        activity.runOnUiThread(() -> showIntelligentOrDCPBGuide(activity));
                    } else {
                        LogC.errorWithFlagRaw(TAG, "AccountLoginCallback onLoginSuccess, accountInfo is " +
                                "null", false);
                        activity.runOnUiThread(() -> showLoggedInGuides(activity));
                    }
                }

                @Override
                public void onLoginError(int i) {
                    LogC.errorWithFlagRaw(TAG, "AccountLoginCallback onLoginError. "
                            + "errorCode: " + i, false);
                    activity.runOnUiThread(() -> showLoggedInGuides(activity));
                }
            });
        } else {
            showIntelligentOrDCPBGuide(activity);
        }
    }

    private static void showLoggedInGuides(Activity activity) {
        showMainPageAfterGuide(activity);
    }

    public static void showIntelligentOrDCPBGuide(Activity activity) {
        LogC.info(TAG, "showIntelligentOrDCPBGuide");
        // Guides start only while MainActivity is the top activity of the task. The intelligent
        // guide takes priority over the DCPB guide, and child mode suppresses whichever applies.
        // If neither applies, or MainActivity is not on top, the post-guide steps run.
        if (isMainActivityTopRunning(activity)) {
            if (IntelligentCardGuideUtil.isShowIntelligentGuide(activity)) {
                if (!AccountPreferences.
                        getInstance(activity).getBoolean("child_mode_on", Boolean.FALSE)) {
                    Intent intent = new Intent(activity, IntelligentCardGuideActivity.class);
                    // REORDER_TO_FRONT brings an existing instance of the guide activity forward
                    // instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("intent_shadow_type_flag", 1);
                    SafeStartActivityUtil.safeStartActivity(activity, intent);
                }
            } else {
                if (IntelligentCardGuideUtil.isShowDcpbGuide(activity, supportHuaweiPay)) {
                    if (!AccountPreferences.
                            getInstance(activity).getBoolean("child_mode_on", Boolean.FALSE)) {
                        Intent intent = new Intent(activity, OpenDCPBGuideHomeActivity.class);
                        intent.putExtra("is_support_huawei_pay", supportHuaweiPay);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        SafeStartActivityUtil.safeStartActivity(activity, intent);
                    }
                } else {
                    LogC.info(TAG, "showIntelligentGuidePage, other");
                    showMainPageAfterGuide(activity);
                }
            }
        } else {
            showMainPageAfterGuide(activity);
        }
    }

    public static void showMainPageAfterGuide(Activity activity) {
        // Only for a logged-in user. Unless called from root, it posts event 102, which
        // refreshFragmentEvent uses to start NFC init. It then signs the agreement and queries the
        // license for the country code.
        if (AccountManager.getInstance().isLogin(activity)) {
            LogC.infoWithFlag(TAG, "isFromRoot =" + fromRoot, false);
            if (!fromRoot) {
                EventBus.getDefault().post(new RefreshFragmentEvent(102));
            }
            UploadLicenseVersionManager.signAgreementToServer(activity);
            AgreementManager.queryLicenseByCountryCode(activity);
        }
    }

    public static boolean isMainActivityTopRunning(Activity activity) {
        // Inspects only the top task. toShortString formats the component as {package/class},
        // which is matched against MAIN_ACTIVITY_COMPONENT.
        ActivityManager activityManager = (ActivityManager) (activity.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);

        return runningTasks != null && !runningTasks.isEmpty() &&
                MAIN_ACTIVITY_COMPONENT.equals(runningTasks.get(0).topActivity.toShortString());
    }

    public void onResume() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFragmentEvent(RefreshFragmentEvent event) {
        // Delivered on the main thread. Type 101 switches tabs using the event's index and tag.
        // Type 102 starts NFC init once, and only when the last query result was neither an error
        // nor show_progress.
        if (event == null) {
            LogC.errorWithFlagRaw(TAG, "refreshFragmentEvent event is null", false);
            return;
        }
        if (bottomNavigationView == null) {
            LogC.errorWithFlagRaw(TAG, "refreshFragmentEvent hwWalletBottomNavigationView is null", false);
            return;
        }
        if (event.getType() == 101) {
            int index = event.getIndex();
            int tag = event.getTag();
            LogC.infoWithFlag(TAG, "refreshFragmentEvent changeFragment", false);
            IMainActivity mainActivityInterface = this.mainActivityInterface;
            // The host context is cast to Activity. When the card feature is unsupported, any tag
            // above 4 is rejected before switching.
            if (mainActivityInterface != null
                    && !HuaweiCardUtil.isHuaweiCardSupported((Activity) mainActivityInterface.getContext()) && tag > 4) {
                LogC.errorWithFlagRaw(TAG, "refreshFragmentEvent error, tag is too big", false);
                return;
            }
            bottomNavigationView.changeFragment(index, tag);
        }
        if (event.getType() == 102 && !nfcInitDone && TextUtils.isEmpty(loadState)
                && this.mainActivityInterface != null) {
            LogC.infoWithFlag(TAG, "refreshFragmentEvent initNFCInfo", false);
            this.mainActivityInterface.getActivity().initNfcInfo(supportHuaweiPay);
            nfcInitDone = true;
        }
    }

    /**
     * 显示营销素材
     *
     * @param promotionInfo promotionInfo
     */
    public void showMarketingMaterial(MktPromotionInfo promotionInfo) {
        if (this.mainActivityInterface != null) {
            // Each call builds a new manager bound to the marketing layout and replaces the
            // previous one. updateMarketingMaterial later hides the material when isFinish is
            // true.
            this.marketingViewManager = new MarketingMaterialViewManager(
                    mainActivityInterface.getActivity(),
                    this.mainActivityInterface.getActivity().
                            findViewById(R.id.marketing_layout));
            marketingViewManager.setMarketingMaterial(promotionInfo);
        }
    }

    public void updateMarketingMaterial(boolean isFinish) {
        if (marketingViewManager != null) {
            marketingViewManager.setMarketingVisible(!isFinish);
        }
    }

    /**
     * adjustNotchLayoutUi
     *
     * @param activity activity
     */
    public void adjustNotchLayout(Context activity) {
        // The notch check and the notch setting are only logged. The content top margin is reset
        // to 0 whenever the content layout exists.
        LogC.infoWithFlag(TAG, " hasNotchInScreen " + SwipeCardUtils.hasNotchInScreen(activity), false);
        LogC.infoWithFlag(TAG,
                "notch status " + Settings.Secure.getInt(activity.getContentResolver(),
                        "display_notch_status", 0), false);
        if (mainContentLayout != null) {
            RelativeLayout.LayoutParams navigationParam =
                    (RelativeLayout.LayoutParams) mainContentLayout.getLayoutParams();
            navigationParam.topMargin = 0;
            mainContentLayout.setLayoutParams(navigationParam);
        }
    }

    /**
     * 退出MainActivity主活动时，清除元素，释放内存
     */
    public void exitMainActivity() {
        // After this, host and navigation null checks make most methods return. The navigation's
        // listener is cleared and its mine fragment reset before the reference is dropped. All
        // work posted to mainHandler, including the preload flag reset and red-point checks, is
        // cancelled.
        LogC.infoWithFlag(TAG, "exitMainActivity enter", false);
        if (mainActivityInterface != null) {
            mainActivityInterface = null;
        }

        if (bottomNavigationView != null) {
            bottomNavListener = null;
            bottomNavigationView.setBottomNavListener(null);
            bottomNavigationView.resetMineFragment();
            bottomNavigationView = null;
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 标签图标，根据是否需要小红点而定
     *
     * @param activity activity
     * @param isShowRedPoint isShowRedPoint
     */
    public void updateTabIcon(Activity activity, boolean isShowRedPoint) {
        if (activity != null) {
            // Posts to the UI thread because showRedPoints and its card-state callback call this
            // from pool threads.
            activity.runOnUiThread(() -> updateHuaweiPayTabState(activity, isShowRedPoint));
        }
    }

    /**
     * 标签图标，根据是否需要小红点而定
     *
     * @param activity activity
     * @param isShowRedPoint isShowRedPoint
     */
    public void updateTabIconIfNeeded(Activity activity, boolean isShowRedPoint) {
        // While a local or transaction-record dot is active, only show requests are applied. A
        // hide request is ignored so it cannot clear a dot set by those sources. For example,
        // isShowRedDot true with isShowRedPoint false leaves the dot unchanged.
        LogC.info(TAG, "isShowRedDot " + isShowRedDot
                + " , isShowFromTransRecord " + isShowFromTransRecord);
        if (isShowRedDot || isShowFromTransRecord) {
            if (isShowRedPoint) {
                updateTabIcon(activity, isShowRedPoint);
            } else {
                LogC.info(TAG, " no need updateTabIcon");
            }
        } else {
            updateTabIcon(activity, isShowRedPoint);
        }
    }

    private void updateHuaweiPayTabState(Activity activity, boolean isShowRedPoint) {
        if (bottomNavigationView == null || activity == null) {
            return;
        }
        List<String> currentTabTitleList = bottomNavigationView.tabTitleList;
        // Skipped when the number of titles differs from the number of tab views, because a title
        // index would then not point at the matching child.
        if (currentTabTitleList == null || currentTabTitleList.size() != bottomNavigationView.getChildCount()) {
            return;
        }
        int indexOfCurrentTabTitleList = findHuaweiPayTabIndex(activity);
        if (indexOfCurrentTabTitleList != -1) {
            bottomNavigationView.notifyDotMessage(indexOfCurrentTabTitleList, isShowRedPoint);
        }
    }

    /**
     * 获取支付类型的标签index
     *
     * @param activity activity
     * @return int
     */
    public final int findHuaweiPayTabIndex(Activity activity) {
        // Matches the localized pay title against the tab titles and returns the first matching
        // index, or -1. The navigation must be non-null.
        for (int i = 0; i < bottomNavigationView.tabTitleList.size(); i++) {
            if (activity.getResources().getText(R.string.huaweipay_title).toString()
                    .equals(bottomNavigationView.tabTitleList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 构建钱包信息查询请求
     *
     * @param type 查询类型
     * @return 请求
     */
    public final HwWalletInfoRequest buildWalletInfoRequest(int type) {
        // Every request carries MERCHANT_ID. Type 0 asks for hcoin, type 2 asks for
        // hcoin|redpoint, and type 1 or any other value asks for redpoint.
        HwWalletInfoRequest request = new HwWalletInfoRequest();
        request.setMerchantId(MERCHANT_ID);
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    request.setQueryFlag("redpoint");
                } else {
                    request.setQueryFlag("hcoin|redpoint");
                }
            } else {
                request.setQueryFlag("redpoint");
            }
        } else {
            request.setQueryFlag("hcoin");
        }
        return request;
    }

    /**
     * 查询钱包信息（红点）
     *
     * @param activity activity
     */
    public void queryWalletInfo(MainActivity activity) {
        LogC.info(TAG, "queryWalletInfo is begin and queryWalletInfoCount is" + queryWalletInfoCount);
        // The counter is not reset here, so one instance starts at most two sign-in attempts.
        // Count 0 attempts, count 1 retries after a failed sign-in, and count 2 stops.
        int count = queryWalletInfoCount;
        if (count > 1) {
            LogC.info(TAG, "queryWalletInfo count is over 1 , so queryWalletInfo finish");
            return;
        }
        queryWalletInfoCount = count + 1;
        HmsAccountManager.getInstance(activity).signIn(result -> onSignInResult(activity, result));
    }

    private void onSignInResult(MainActivity activity, SignInResult result) {
        LogC.info(TAG, "queryWalletInfo signIn : " + result.isSuccess());
        // A failed sign-in re-enters queryWalletInfo, which enforces the attempt limit.
        if (!result.isSuccess()) {
            queryWalletInfo(activity);
            return;
        }
        // Type 1 asks only for the red point.
        HuaweiPay.HuaweiPayApi.queryWalletInfo(HmsAccountManager.getInstance(activity).getApiClient(),
                buildWalletInfoRequest(1))
                .setResultCallback(walletInfoResult -> onWalletInfoResult(activity, walletInfoResult));
    }

    private void onWalletInfoResult(MainActivity activity, HwWalletInfoResult result) {
        if (result != null && result.getStatus() != null) {
            LogC.info(TAG, "queryWalletInfo StatusCode : " + result.getStatus().getStatusCode());
            // Only status 0 is parsed, and redpoint must be the string true. In that case the coin
            // flag is stored for showRedPoints, a red-point check starts (it is dropped if one is
            // already running), and the mine tab shows the red coin.
            if (result.getStatus().getStatusCode() == 0) {
                try {
                    // A malformed result string raises JSONException, which is logged and leaves
                    // every dot unchanged.
                    String redPoint = JSONHelper.getString(new JSONObject(result.getResult()), "redpoint");
                    if (redPoint != null && redPoint.equals("true")) {
                        LogC.info(TAG, "queryWalletInfo is end ");
                        UserCenterPreferences.getInstance(activity)
                                .putBoolean(COIN_RED_POINT_KEY, true);
                        checkShowRedPoint(activity);
                        if (bottomNavigationView != null) {
                            LogC.info(TAG, "queryWalletInfo hwWalletBottomNavigationView is not null");
                            bottomNavigationView.setMineWalletFragmentRedCoin();
                        }
                    } else {
                        LogC.info(TAG, "queryWalletInfo  not show redpoint");
                    }
                } catch (JSONException e) {
                    LogC.info(TAG, "queryWalletInfo json has  JSONException");
                }
            }
        } else {
            LogC.info(TAG,
                    "queryWalletInfo hwWalletInfoResult is null or hwWalletInfoResult.getStatus() is null");
        }
    }

    /**
     * setContentPadding
     */
    public void setContentPadding(int padding) {
        if (mainContentLayout != null) {
            // Pads the side where the rail sits: the right in RTL layouts, otherwise the left.
            if (com.huawei.wallet.customview.util.UiUtil.isRtl()) {
                mainContentLayout.setPadding(0, 0, padding, 0);
            } else {
                mainContentLayout.setPadding(padding, 0, 0, 0);
            }
        }
    }
}
