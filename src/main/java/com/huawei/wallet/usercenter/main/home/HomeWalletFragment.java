/*
 * Builds and runs the wallet home page, sending its lifecycle, configuration and event-bus signals
 * to a HomeViewManager created in onCreateView. onCreateView inflates the layout and wires a
 * scroll-to-top receiver to the scroll view. It then schedules event-bus registration and delayed
 * background work, reports timing, queries a remote dictionary for the travel business switch, and
 * may show a desktop-shortcut dialog and a notification tip. A LocationPermissionEvent starts a
 * one-time chain: the home dialog config query, then card distribution, then possibly a pop toast.
 * Confirming the toast changes the activity card status and, on success, opens the card detail.
 * The issuerId, activityCode and freeCardId fields are filled by handleActivityCardResponse, and
 * the toast and confirm flow read them, so a confirm click is only meaningful after a valid
 * distribute response.
 */
package com.huawei.wallet.usercenter.main.home;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.server.card.response.DistributeCardResponse;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.logic.callback.DeleteUsageCallback;
import com.huawei.wallet.accesscard.util.UsageRecordManager;
import com.huawei.wallet.base.dialog.AddDesktopShortcutManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.mainpageview.view.NewWalletHomeNestedScrollView;
import com.huawei.wallet.customview.receiver.RegisterReceiverUtil;
import com.huawei.wallet.customview.receiver.ScrollToTopReceiver;
import com.huawei.wallet.dcep.base.model.MessageEvent;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.notification.NotificationTipUtil;
import com.huawei.wallet.notification.NotificationUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventResultCallback;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.function.activities.event.ActivateCardEvent;
import com.huawei.wallet.transportationcard.function.activities.event.LocationPermissionEvent;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.usercenter.agreement.AgreementChanceDialog;
import com.huawei.wallet.usercenter.bottom.FragmentScrollCallback;
import com.huawei.wallet.usercenter.main.home.gridviewpager.HomeGridUpdateEvent;
import com.huawei.wallet.usercenter.main.home.head.HomeViewManager;
import com.huawei.wallet.usercenter.push.function.CommunityLocationPermissions;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.HMSWalletUiManager;
import com.huawei.wallet.util.NfcServiceInterfaceUtil;
import com.huawei.wallet.util.WalletPerformanceHiAnalyticsUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletmain.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWalletFragment extends Fragment implements FragmentScrollCallback, ReportWalletKitEventResultCallback {
    /**
     * Dictionary item read by queryHomeDialogConfig; its JSON value carries the showHomeDialog
     * flag that decides whether a distributed card may raise a toast.
     */
    public static final String GIFT_TRANS_CARD_CONFIG_KEY = "giftTransCard_Config";
    public static final String TAG = "HomeWalletFragment";
    /**
     * Dictionary item read by queryOtherCityConfig; its JSON value is parsed into a BaseSwitch
     * that decides the wallet status sent to the NFC service.
     */
    public static final String TO_OTHER_CITY_CONFIG_KEY = "toOtherCity_Config";
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_FAILED = -2;

    /**
     * Taken from the first activity card of a valid distribute response; it reaches
     * onActivityCardConfirmClick as the source passed to changeActivityCardStatus.
     */
    public String activityCode;
    public NewWalletHomeNestedScrollView homeScrollView;
    /**
     * Identifies the card whose status the confirm click changes; it stays null until a valid
     * response arrives while pops are allowed.
     */
    public String freeCardId;
    public ScrollToTopReceiver scrollToTopReceiver;
    /**
     * Used for the toast frequency check, the card-name lookup and opening the card detail after a
     * successful status change.
     */
    public String issuerId;
    public View rootView;
    public HwProgressDialogInterface progressDialog;
    /**
     * True only until the first onResume finishes, so HomeViewManager receives true exactly once.
     */
    public boolean isFirstResume = true;
    public HomeViewManager homeViewManager;
    /**
     * Milliseconds from the start of onCreateView until the HomeViewManager has been built;
     * reported as the main fragment cost.
     */
    public long inflateDuration;
    /**
     * Creation duration read from MainActivity; stays 0 when another activity hosts the fragment.
     */
    public long mainActivityTime;
    /**
     * Bound to the looper of the thread that constructs the fragment; onDestroy clears every
     * pending callback, so delayed tasks posted here do not run after destruction.
     */
    public Handler handler = new Handler();
    public AddDesktopShortcutManager desktopShortcutManager;
    /**
     * Start timestamps: createStartTime is set in onCreateView and locationStartTime in
     * initCommunityLocation; distributeCardTask reports both differences.
     */
    public long createStartTime;
    public long locationStartTime;
    public long locationEndTime;
    /**
     * Guarded by LOCK; the first LocationPermissionEvent flips it to false so the home dialog
     * query runs at most once per instance.
     */
    public boolean needsLocationRequest = true;
    /**
     * Static, so every instance of this fragment shares one monitor; the empty array serves only
     * as a lock object.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * Created only when the account check in initCommunityLocation passes.
     */
    public CommunityLocationPermissions communityLocationPermissions;
    /**
     * Null until the tip ViewStub is inflated; closeWalletTip and initWalletTipView read null as
     * not inflated.
     */
    public RelativeLayout walletTipLayout;
    /**
     * Kept as a field so every status-change request sends its response to
     * onActivityCardStatusResult.
     */
    public ResultCall<ChangeActivityCardStatusResponse> activityCardCallback =
            response -> HomeWalletFragment.this.onActivityCardStatusResult(response);


    /**
     * Static bridge used by the dictionary callbacks to start card distribution with the resolved
     * pop flag.
     */
    public static void applyHomeDialogSwitch(HomeWalletFragment fragment, boolean isShowHomeDialog) {
        fragment.distributeCardTask(isShowHomeDialog);
    }

    /**
     * Static bridge used by the dictionary callbacks to pass the travel business result to
     * updateNfcState.
     */
    public static void applyTravelBusinessSwitch(HomeWalletFragment fragment, boolean isSuport) {
        fragment.updateNfcState(isSuport);
    }

    /**
     * Returns null before onCreateView has run.
     */
    @Override
    public View getScrollableView() {
        return this.homeScrollView;
    }

    /**
     * Inflates the tip stub once. The stub leaves the view hierarchy when it inflates, so the
     * early return stops a second call from looking it up again and finding nothing.
     */
    private void initWalletTipView() {
        if (this.walletTipLayout != null) {
            return;
        }
        if (this.rootView == null) {
            return;
        }
        ((ViewStub) this.rootView.findViewById(R.id.wallet_tip_viewstub)).inflate();
        this.walletTipLayout = (RelativeLayout) this.rootView.findViewById(R.id.wallet_tip_layout);
        ((HwTextView) this.rootView.findViewById(R.id.tip)).setText(R.string.hw_open_wallet_notification_title);
        // Both click handlers hide the tip; only the button handler also turns notification
        // switches on.
        this.rootView.findViewById(R.id.close_image).setOnClickListener(view -> onWalletTipCloseClick(view));
        this.rootView.findViewById(R.id.button).setOnClickListener(view -> onWalletTipButtonClick(view));
    }

    /**
     * Stamps the end of location and sends two timings with the city code. Example: created at
     * 1000 ms, location started at 4100 ms, called at 4600 ms gives a start time of 3100 and a
     * location time of 500.
     */
    public final void distributeCardTask(boolean isShowPop) {
        this.locationEndTime = System.currentTimeMillis();
        Map<String, Long> params = new HashMap<>();
        params.put("distribute_start_time", Long.valueOf(this.locationStartTime - this.createStartTime));
        params.put("distribute_location_time", Long.valueOf(this.locationEndTime - this.locationStartTime));
        String cityCode = WalletHmsLocationManager.getInstance().getCityCode2();
        // A null or empty city code is sent as an empty string.
        ActivityManageOperate.doDistributeCardTask(getActivity(), "", TextUtils.isEmpty(cityCode) ? "" : cityCode, "from_view_home", params, new ResultCall<DistributeCardResponse>() {
            @Override
            public void onResult(DistributeCardResponse response) {
                // isShowPop and cityCode are captured here and used only once the asynchronous
                // response arrives.
                HomeWalletFragment.this.handleActivityCardResponse(isShowPop, cityCode, response);
            }
        });
    }

    private void reportPerformanceAsync() {
        // Reporting runs on the thread pool after a random delay, off the creation path.
        ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "reportPerformance", () -> reportPerformanceData());
    }

    public final void reportPerformanceData() {
        // Reads the two durations that onCreateView sets before it schedules this report.
        WalletPerformanceHiAnalyticsUtils.reportPerformance("performance_main", new WalletPerformanceHiAnalyticsUtils.ReportBuilder().setMainCreateCast(this.mainActivityTime).setMainFragmentCast(this.inflateDuration).setEventId("performance_main"));
    }

    public static void preLoad() {
        // Uses the application-wide context, not the hosting activity, for background preloading.
        PreLoadUtils.preload(BaseCommonContext.getInstance().getContext());
    }

    public static void preloadDataAsync() {
        ThreadPoolFactory.executeByType(10040, TAG, "preloadData", () -> preLoad());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        HomeViewManager homeViewManager2 = this.homeViewManager;
        if (homeViewManager2 != null) {
            homeViewManager2.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WalletProcessAnalysisUtil.recordProcessStep("Wallet_109", "main_fragment_onCreate", false);
        this.createStartTime = System.currentTimeMillis();
        // Inflating with a null parent means the fragment manager attaches the returned view;
        // layout params from the XML root are not applied here.
        this.rootView = inflater.inflate(R.layout.home_wallet_no_check_in_fragment, null);
        this.homeScrollView = (NewWalletHomeNestedScrollView) this.rootView.findViewById(R.id.home_page_main_bg);
        // Same id as homeScrollView, so this is the same view used as a plain View for its
        // background colour.
        View homeScrollContainer = this.rootView.findViewById(R.id.home_page_main_bg);
        registerScrollToTopReceiver();
        if (BaseActionBarUtil.isDarkTheme(getContext())) {
            homeScrollContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.black_color));
        } else {
            homeScrollContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.emui_color_subbg));
        }
        // The account login state is what gets passed on as isThirdPartyPhone.
        boolean isThirdPartyPhone = AccountManager.getInstance().isAccountLogin(getActivity());
        // Posted instead of called directly, so registration happens after this method returns; if
        // the fragment is destroyed first, onDestroy removes the post.
        this.handler.post(() -> HomeWalletFragment.this.registerEventBus());
        initHomeViewManager(this.rootView, this.rootView, isThirdPartyPhone);
        this.inflateDuration = System.currentTimeMillis() - this.createStartTime;
        if (getActivity() instanceof MainActivity) {
            this.mainActivityTime = ((MainActivity) getActivity()).getCreateDuration();
        }
        reportPerformanceAsync();
        // Makes this fragment the receiver of onReported results; onDestroy clears it again.
        ReportWalletKitEventManager.getInstance(BaseCommonContext.getAppContext()).setResultCallback(this);
        queryOtherCityConfig();
        WalletProcessAnalysisUtil.recordProcessStep("Wallet_109", "main_fragment_onCreate_end", false);
        // Applies the locally stored gray setting first, then fetches a possibly newer one.
        UiUtil.updateViewGrayByLocal(true, this.rootView, true, true, getActivity());
        UiUtil.fetchViewGray(this.rootView, getActivity());
        createDesktopShortcut();
        showWalletTip();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        LogC.infoWithFlag(TAG, "onDestroy", false);
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        ReportWalletKitEventManager.getInstance(BaseCommonContext.getAppContext()).setResultCallback(null);
        if (!(getActivity() == null || this.scrollToTopReceiver == null)) {
            // unregisterReceiver throws if the receiver is not registered, so the failure is
            // logged and teardown goes on.
            try {
                getActivity().unregisterReceiver(this.scrollToTopReceiver);
            } catch (Exception e) {
                LogC.errorWithFlagRaw(TAG, "unregisterReceiver scrollToTopReceiver error", false);
            }
        }
        HomeViewManager homeViewManager2 = this.homeViewManager;
        if (homeViewManager2 != null) {
            homeViewManager2.onPause();
        }
        AddDesktopShortcutManager addDesktopShortcutManager = this.desktopShortcutManager;
        if (addDesktopShortcutManager != null) {
            addDesktopShortcutManager.dismissDialog();
        }
        super.onDestroy();
        HMSWalletUiManager.disconnectHms();
        // Resets the passport pay verification flag, so it does not outlive the home page.
        EidDetailUtil.setPassportPayVerified(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogC.infoWithFlag(TAG, "onHiddenChanged is " + hidden, false);
        ScrollToTopReceiver scrollToTopReceiver2 = this.scrollToTopReceiver;
        if (scrollToTopReceiver2 != null) {
            scrollToTopReceiver2.setScrollEnabled(!hidden);
        }
        HomeViewManager homeViewManager2 = this.homeViewManager;
        if (homeViewManager2 != null) {
            homeViewManager2.onVisibilityChanged(hidden);
        }
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    /**
     * EventBus calls this on the main thread, so touching the manager's views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        LogC.info(TAG, "dcep EventBus onMessageEvent, type is: " + event.getType());
        // Only type 3 (the dcep entrance opened or closed) refreshes the grids. Other types are logged and ignored.
        if (event.getType() == 3) {
            HomeViewManager homeViewManager2 = this.homeViewManager;
            if (homeViewManager2 != null) {
                homeViewManager2.refreshGridData();
            }
        }
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        ScrollToTopReceiver scrollToTopReceiver2 = this.scrollToTopReceiver;
        if (scrollToTopReceiver2 != null) {
            scrollToTopReceiver2.setScrollEnabled(false);
        }
        HomeViewManager homeViewManager2 = this.homeViewManager;
        if (homeViewManager2 != null) {
            homeViewManager2.onPause();
        }
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        LogC.infoWithFlag(TAG, "onResume", false);
        super.onResume();
        ScrollToTopReceiver scrollToTopReceiver2 = this.scrollToTopReceiver;
        if (scrollToTopReceiver2 != null) {
            scrollToTopReceiver2.setScrollEnabled(true);
        }
        HomeViewManager homeViewManager2 = this.homeViewManager;
        if (homeViewManager2 != null) {
            homeViewManager2.onResume(this.isFirstResume);
        }
        HomeViewManager homeViewManager3 = this.homeViewManager;
        if (homeViewManager3 != null) {
            homeViewManager3.refreshMessageCenter();
        }
        if (this.isFirstResume) {
            this.isFirstResume = false;
        }
        // Hides the tip once every notification switch is on, including when the user turned them
        // on outside the app.
        if (NotificationUtil.isAllSwitchOpen()) {
            LogC.info(TAG, "onResume, allSwitchOpen, closeWalletTip");
            closeWalletTip();
        }
        LogC.debugWithFlag(TAG, "onResume end", false);
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    /**
     * Needs an activity and an existing homeScrollView. Any earlier receiver is unregistered
     * before the replacement is registered, so only one stays live.
     */
    public final void registerScrollToTopReceiver() {
        if (getActivity() == null) {
            return;
        }
        if (this.scrollToTopReceiver != null) {
            getActivity().unregisterReceiver(this.scrollToTopReceiver);
        }
        this.scrollToTopReceiver = new ScrollToTopReceiver(this.homeScrollView, false);
        RegisterReceiverUtil.registerScrollToTopReceiver(getActivity(), this.scrollToTopReceiver);
    }

    /**
     * Queries the travel business switch asynchronously. A non-empty value is supported only if
     * its switch is on and the app version is accepted. An empty value changes nothing, and a
     * failed query counts as supported.
     */
    public final void queryOtherCityConfig() {
        DefaultQueryDicsRequest queryDicsRequest = new DefaultQueryDicsRequest();
        queryDicsRequest.setDicName("transport_card_general_config");
        queryDicsRequest.setItemName(TO_OTHER_CITY_CONFIG_KEY);
        PortDicsManager.getInstance(getActivity()).asyncQueryDics(queryDicsRequest, new QueryDicsResponseCallback<String>() {
            @Override
            public void onSuccess(String queryValue, int returnCode) {
                if (!TextUtils.isEmpty(queryValue)) {
                    try {
                        BaseSwitch baseResponse = new BaseSwitch(new JSONObject(queryValue));
                        // Example: switch on but version not accepted gives false, which becomes
                        // status 102 in updateNfcState.
                        boolean isSupport = baseResponse.isSwitchValue() && baseResponse.isSupportWalletVersion(HomeWalletFragment.this.getContext());
                        LogC.info(HomeWalletFragment.TAG, "isSupport travelbussiness is " + isSupport);
                        HomeWalletFragment.applyTravelBusinessSwitch(HomeWalletFragment.this, isSupport);
                    } catch (JsonSyntaxException | JSONException e) {
                        LogC.info(HomeWalletFragment.TAG, "queryCollectPhoneInfo json exception.");
                    }
                }
            }

            @Override
            public void onFail(int errorCode) {
                LogC.errorWithFlagRaw(HomeWalletFragment.TAG, "getIntroduceConfig error", false);
                HomeWalletFragment.applyTravelBusinessSwitch(HomeWalletFragment.this, true);
            }
        });
    }

    /**
     * Queries whether distributed cards may raise a toast; an empty value or a failed query
     * defaults to true, while a malformed value stops distribution entirely.
     */
    public final void queryHomeDialogConfig() {
        DefaultQueryDicsRequest queryDicsRequest = new DefaultQueryDicsRequest();
        queryDicsRequest.setDicName("transport_card_general_config");
        queryDicsRequest.setItemName(GIFT_TRANS_CARD_CONFIG_KEY);
        PortDicsManager.getInstance(getActivity()).asyncQueryDics(queryDicsRequest, new QueryDicsResponseCallback<String>() {
            @Override
            public void onSuccess(String queryValue, int returnCode) {
                if (!TextUtils.isEmpty(queryValue)) {
                    try {
                        boolean isShowHomeDialog = JsonUtil.getBooleanValue(new JSONObject(queryValue), "showHomeDialog");
                        HomeWalletFragment.applyHomeDialogSwitch(HomeWalletFragment.this, isShowHomeDialog);
                    } catch (JsonSyntaxException | JSONException e) {
                        LogC.info(HomeWalletFragment.TAG, "queryCollectPhoneInfo json exception.");
                    }
                } else {
                    // Missing config still distributes cards, and pops are allowed.
                    HomeWalletFragment.applyHomeDialogSwitch(HomeWalletFragment.this, true);
                }
            }

            @Override
            public void onFail(int errorCode) {
                LogC.errorWithFlagRaw(HomeWalletFragment.TAG, "getIntroduceConfig error", false);
                HomeWalletFragment.applyHomeDialogSwitch(HomeWalletFragment.this, true);
            }
        });
    }

    @HAInstrumented
    public final void onWalletTipCloseClick(View view) {
        closeWalletTip();
        BaseHianalyticsUtil.reportDescription("WALLET_TIP", 2, "HomeWalletFragment click walletTipLayout close_image");
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("view", "HomeWalletFragment walletTipLayout close_image");
        paramMap.put("action", "click");
        WalletHiAnalytics.reportBiEvent(0, "WALLET_TIP", paramMap);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onWalletTipButtonClick(View view) {
        closeWalletTip();
        NotificationUtil.openAllSwitch();
        BaseHianalyticsUtil.reportDescription("WALLET_TIP", 2, "HomeWalletFragment click walletTipLayout button");
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("view", "HomeWalletFragment walletTipLayout button");
        paramMap.put("action", "click");
        WalletHiAnalytics.reportBiEvent(0, "WALLET_TIP", paramMap);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs the community permission check only when AccountComonUtil.isChina2 passes;
     * locationStartTime is stamped first so distributeCardTask can report the location duration.
     */
    public final void initCommunityLocation() {
        if (AccountComonUtil.isChina2()) {
            LogC.infoWithFlag(TAG, "current account is china", false);
            this.locationStartTime = System.currentTimeMillis();
            this.communityLocationPermissions = new CommunityLocationPermissions(getActivity());
            this.communityLocationPermissions.checkLocationPermission();
        }
    }

    public final void requestLocationPermission() {
        initCommunityLocation();
    }

    public final void requestPushCommunityData() {
        // Posted to the UI thread because the permission check belongs to the activity.
        UIUtil.runOnUiThreadWithTag(() -> requestLocationPermission(), TAG, "getPushCommunityData");
    }

    /**
     * Safe to call before the tip is inflated; it then only logs.
     */
    private void closeWalletTip() {
        LogC.info(TAG, "closeWalletTip");
        if (this.walletTipLayout == null) {
            return;
        }
        this.walletTipLayout.setVisibility(View.GONE);
    }

    /**
     * Inflates the tip lazily and only when NotificationTipUtil allows the HomePage view. The
     * shown-count record and the analytics report happen only when the layout really becomes
     * visible.
     */
    private void showWalletTip() {
        LogC.info(TAG, "showWalletTip");
        if (!NotificationTipUtil.canShowView("HomePage")) {
            LogC.error(TAG, "showWalletTip, can not show");
            return;
        }
        initWalletTipView();
        if (this.walletTipLayout == null) {
            return;
        }
        this.walletTipLayout.setVisibility(View.VISIBLE);
        NotificationTipUtil.recordShown();
        BaseHianalyticsUtil.reportDescription("WALLET_TIP", 2, "HomeWalletFragment show walletTipLayout");
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("view", "HomeWalletFragment walletTipLayout");
        paramMap.put("action", "show");
        WalletHiAnalytics.reportBiEvent(0, "WALLET_TIP", paramMap);
    }

    /**
     * Status 103 needs both support and a logged-in account; every other case sends 102. Example:
     * supported but logged out gives 102.
     */
    public final void updateNfcState(boolean isSuport) {
        if (isSuport && AccountManager.getInstance().isAccountLogin(getActivity())) {
            NfcServiceInterfaceUtil.notifyWalletStatus(getActivity(), 103, null);
        } else {
            NfcServiceInterfaceUtil.notifyWalletStatus(getActivity(), 102, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationPermissionMsg(LocationPermissionEvent event) {
        LogC.info(TAG, "locationPermissionMsg isSuccess: " + event.isSuccess());
        // Only the first location permission result triggers the home dialog query
        synchronized (LOCK) {
            if (!this.needsLocationRequest) {
                return;
            }
            this.needsLocationRequest = false;
        }
        queryHomeDialogConfig();
    }

    /**
     * Builds the manager, then schedules the community permission request after 3 seconds and the
     * data preload after 50 ms; onDestroy drops both if they have not fired.
     */
    public final void initHomeViewManager(View view, View backgroundView, boolean isThirdPartyPhone) {
        this.homeViewManager = new HomeViewManager(getActivity(), view, backgroundView, isThirdPartyPhone);
        this.handler.postDelayed(() -> requestPushCommunityData(), 3000L);
        this.handler.postDelayed(() -> preloadDataAsync(), 50L);
    }

    public void onAgreementChanged() {
        // Refreshes the card grid before the agreement dialog is checked, so the grid shows the
        // changed agreement state.
        if (this.homeViewManager != null) {
            this.homeViewManager.updateCardGrid();
        }
        AgreementChanceDialog.showIfNeeded(getActivity());
    }

    public void onRefreshPlaceholder() {
    }

    /**
     * The dialog is shown only when no shortcut exists and consumeFirstEnterFlag returns false;
     * because of short-circuiting, that flag is only consulted when no shortcut exists.
     */
    public final void createDesktopShortcut() {
        this.desktopShortcutManager = new AddDesktopShortcutManager();
        if (!this.desktopShortcutManager.hasDesktopShortcut() && !this.desktopShortcutManager.consumeFirstEnterFlag()) {
            // The scene must be set before buildDialog.
            this.desktopShortcutManager.setScene(1);
            this.desktopShortcutManager.buildDialog(getContext());
            this.desktopShortcutManager.showDialogRemind();
        }
    }

    public void refreshHomeViews() {
        // Redraws the footer once the manager exists; before that the call does nothing.
        HomeViewManager homeViewManager2 = this.homeViewManager;
        if (homeViewManager2 != null) {
            homeViewManager2.updateFooterView();
        }
    }

    // The bottom bar's height changed: refit the footer.
    public void refreshBottomMargin() {
        refreshHomeViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveActivityMsg(ActivateCardEvent event) {
        LogC.info(TAG, "receiveActivityMsg.");
        // Ignores deactivation events and events that arrive before the manager exists.
        if (event.isActivated() && this.homeViewManager != null) {
            this.homeViewManager.refreshGridData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHomeGrid(HomeGridUpdateEvent event) {
        LogC.info(TAG, "refreshHomeGrid.");
        // A null event is logged and skipped.
        if (event != null) {
            LogC.info(TAG, "refreshHomeGrid yes");
            if (this.homeViewManager != null) {
                this.homeViewManager.refreshGridData();
            }
        }
    }

    @Override
    public void onReported(String cardType, String originalControl, String reqControl) {
        LogC.info(TAG, "returnCardType: is come");
        if (TextUtils.isEmpty(cardType) || TextUtils.isEmpty(originalControl) || TextUtils.isEmpty(reqControl)) {
            LogC.info(TAG, "returnCardType: is null");
        } else if (BydCarKeyUtils.isBydCarKeyPassType(cardType) && "DELETE_CARD".equals(originalControl) && "THIRD_PARTY_DELETE_CARD".equals(reqControl)) {
            final String str = cardType;
            // The pass id is the card type plus ".main.id"; for a card type "x" that is
            // "x.main.id", the same id later used for the local delete.
            UsageRecordManager.deleteUsageRecordsAsync(cardType, cardType + ".main.id", "0", "", getActivity(), new DeleteUsageCallback() {
                @Override
                public void onFail() {
                    LogC.error(HomeWalletFragment.TAG, "[UsageRecord]delete FromServer fail");
                }

                @Override
                public void onSuccess() {
                    LogC.info(HomeWalletFragment.TAG, "[UsageRecord]delete FromServer success");
                    // Local rows are deleted only after the server delete succeeds; on failure the
                    // local records stay.
                    WalletCardInfoDBManager.getInstance(HomeWalletFragment.this.getActivity()).deleteUsageRecordByPassIdAndType(str + ".main.id", str);
                }
            });
        }
    }

    /**
     * Needs a live activity. The card name comes from the stored issuer info and is empty if none
     * is found. The duration defaults to 2; "5" gives 5, while "abc" logs the parse error and
     * keeps 2.
     */
    public final void showActivityPopTips(String toastShowDuration, String requestIssuerId, String activityCode2, String from, boolean isFront) {
        Context context = getActivity();
        if (context == null) {
            LogC.info(TAG, "params is null.");
            return;
        }
        LogC.info(TAG, "showPopTips toastShowDuration : " + toastShowDuration + " requestIssuerId : " + requestIssuerId);
        IssuerInfoItem item = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(requestIssuerId);
        String cardName = item != null ? item.getName() : "";
        String tips = context.getString(R.string.transportation_receive_card_tips, cardName);
        int toastShowDurationTransToInt = 2;
        if (!TextUtils.isEmpty(toastShowDuration)) {
            try {
                toastShowDurationTransToInt = Integer.parseInt(toastShowDuration);
            } catch (NumberFormatException e) {
                LogC.error(TAG, "NumberFormatException is error.");
            }
        }
        final int i = toastShowDurationTransToInt;
        final String str2 = activityCode2;
        // The toast is posted to the UI thread, since this can run from a network callback.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HomeWalletFragment.this.showReceiveCardToast(tips, i, str2);
            }
        });
    }

    public final void showLoadingDialog() {
        // Creates the dialog if needed and shows it.
        ensureProgressDialog();
    }

    public final void ensureProgressDialog() {
        // Created once and reused; tapping outside does not cancel it.
        if (this.progressDialog == null) {
            this.progressDialog = WidgetBuilder.createProgressDialog(getActivity());
            this.progressDialog.setCanceledOnTouchOutside(false);
        }
        // Skips showing it again, so repeated confirm clicks do not stack dialogs.
        if (!this.progressDialog.isShowing()) {
            DialogUtils.showDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
        }
    }

    /**
     * Rejects a null response, a non-zero return code, a missing activities item or attribute, and
     * a null or empty card list. Passing here makes the get(0) calls in handleActivityCardResponse
     * safe.
     */
    public final boolean isDistributeResponseValid(DistributeCardResponse response) {
        if (response == null) {
            LogC.info(TAG, "doDistributeCardTask failed response is null.");
            return false;
        } else if (response.getReturnCode() != 0) {
            LogC.info(TAG, "doDistributeCardTask failed returnCode is " + response.getReturnCode());
            return false;
        } else {
            ActivitiesItem resultBean = response.getActivitiesItem();
            List<ActivityCardInfo> activityCardInfos = response.getActivityCardInfos();
            if (resultBean == null || resultBean.getActivityAttr() == null || activityCardInfos == null || activityCardInfos.size() == 0) {
                LogC.info(TAG, "resultBean or params is null.");
                return false;
            }
            return true;
        }
    }

    /**
     * When isShowPop is false the method returns before any fields are set. Only the first card is
     * used. quiescentSwitch must equal "true" exactly to suppress the toast; the match is
     * case-sensitive, so "TRUE" does not suppress it.
     */
    public final void handleActivityCardResponse(boolean isShowPop, String cityCode, DistributeCardResponse response) {
        if (isDistributeResponseValid(response)) {
            if (!isShowPop) {
                LogC.info(TAG, "HomeWalletFragment getActivityCard is not show activitycard notice ");
                return;
            }
            ActivitiesItem resultBean = response.getActivitiesItem();
            List<ActivityCardInfo> activityCardInfos = response.getActivityCardInfos();
            this.issuerId = activityCardInfos.get(0).getIssuerId();
            this.activityCode = activityCardInfos.get(0).getActivityCode();
            this.freeCardId = activityCardInfos.get(0).getFreeCardId();
            String quiescentSwitch = ActivitiesCardUtil.getActivityAttrValue(resultBean, "quiescentSwitch");
            LogC.info(TAG, "HomeWalletFragment quiescentSwitch = " + quiescentSwitch);
            if (!TextUtils.equals("true", quiescentSwitch)) {
                String toastShowDuration = ActivitiesCardUtil.getActivityAttrValue(resultBean, "toastShowDuration");
                // Counts pops per issuer against the tip count and the day config, using a day
                // unit.
                boolean isNeedShowPop = ActivitiesCardUtil.isNeedShowToast(getActivity(), this.issuerId, ActivitiesCardUtil.getActivityAttrValue(resultBean, "toastTipCount"), ActivitiesCardUtil.getActivityAttrValue(resultBean, "toastDayConfig"), "DAY");
                LogC.info(TAG, "isNeedShowPop : " + isNeedShowPop);
                if (isNeedShowPop) {
                    // The city code becomes the source, and an empty creation time on the first
                    // card becomes the front flag.
                    showActivityPopTips(toastShowDuration, this.issuerId, this.activityCode, cityCode, TextUtils.isEmpty(activityCardInfos.get(0).getCreateTimes()));
                }
            }
        }
    }

    /**
     * greenrobot EventBus throws if a subscriber registers twice, so the check guards against a
     * repeated call.
     */
    public final void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void showReceiveCardToast(String title, int second, String activityCode2) {
        // Skipped when the activity is gone or finishing. The duration is passed through to the
        // toast as a number of seconds, and the confirm click carries the activity code.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ToastManager.showPopToast(activity, title, getActivity().getString(R.string.transportation_recive_card), second, view -> onActivityCardConfirmClick(activityCode2, view));
        }
    }

    @HAInstrumented
    public final void onActivityCardConfirmClick(String from, View v) {
        UIUtil.runOnUiThread(() -> showLoadingDialog());
        ActivityManageOperate.changeActivityCardStatus(getActivity(), this.freeCardId, "11", "from_view_home", from, this.activityCardCallback);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * If the activity is gone, the method only logs and the loading dialog is not dismissed here.
     * Otherwise the dialog closes before the response is inspected. A non-zero code goes to
     * paramsResponse. Success cancels notification 208 and opens the card detail for issuerId.
     */
    public final void onActivityCardStatusResult(ChangeActivityCardStatusResponse response) {
        if (getActivity() == null) {
            LogC.error(TAG, "reciveCallBack getActivity is null.");
        } else {
            DialogUtils.dismissDialog(this.progressDialog, false);
            if (response == null) {
                LogC.error(TAG, "reciveCallBack is null.");
            } else if (response.getReturnCode() != 0) {
                ActivityManageOperate.paramsResponse(getActivity(), response.getReturnCode(), false);
            } else {
                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService("notification");
                if (notificationManager != null) {
                    notificationManager.cancel(208);
                }
                ActivitiesCardUtil.openCardDetail(getActivity(), this.issuerId, "from_view_home");
            }
        }
    }

    public void refreshRefuel() {
        // Passes the refuel refresh on once the manager exists.
        LogC.info(TAG, "refreshRefuel is run");
        HomeViewManager homeViewManager2 = this.homeViewManager;
        if (homeViewManager2 != null) {
            homeViewManager2.refreshRefuelData();
        }
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }
}
