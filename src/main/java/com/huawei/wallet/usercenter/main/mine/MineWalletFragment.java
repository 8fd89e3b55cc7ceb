/*
 * Builds the wallet's "mine" page: a RecyclerView of rows chosen by device type and service
 * region, a personal header that fades in as the list scrolls, a notification-permission tip and
 * an add-to-desktop float. onViewCreated finds the views, computes chinaFlag and
 * isOverseasTraffic, builds listBeans and creates the shared managers. The adapter then calls back
 * with each row view and a position code, and those callbacks attach per-row managers lazily.
 * onResume, onHiddenChanged and updateServiceRegion re-run the visibility and background rules
 * against the shared fields serviceCountryCode, serviceFlag, chinaFlag and newMessageSupported.
 * The help row starts a chain: child-account check, network check, account sign-in, optional
 * language lookup, dynamic-feature load, then SDK init, which reports back through onSdkInit.
 */
package com.huawei.wallet.usercenter.main.mine;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.dynamicfeature.plugin.language.LanguageFeatureCompat;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bus.detail.BuscardRefundRecordsActivity;
import com.huawei.nfc.carrera.util.PushRefundInfoUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.base.dialog.AddDesktopShortcutManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.customview.mine.MyItemView;
import com.huawei.wallet.customview.servicecard.LanguageInfo;
import com.huawei.wallet.customview.servicecard.homebanner.HomeBannerView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.newmessage.util.NewMessageCenterUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.report.AddDesktopBiReportManager;
import com.huawei.wallet.storage.path.LogStorageUtil;
import com.huawei.wallet.usercenter.bottom.FragmentScrollCallback;
import com.huawei.wallet.usercenter.facard.util.FaCardRemindUtil;
import com.huawei.wallet.usercenter.main.home.HomeServiceCardUtil;
import com.huawei.wallet.usercenter.main.mine.about.MineAboutViewManager;
import com.huawei.wallet.usercenter.main.mine.assets.MineAssetsManager;
import com.huawei.wallet.usercenter.main.mine.cardbag.MineCardBagViewManager;
import com.huawei.wallet.usercenter.main.mine.checkupadate.MineCheckUpdateViewManager;
import com.huawei.wallet.usercenter.main.mine.cloud.MineCloudViewManager;
import com.huawei.wallet.usercenter.main.mine.feedback.MineFeedBackViewManager;
import com.huawei.wallet.usercenter.main.mine.head.MineInitParamManager;
import com.huawei.wallet.usercenter.main.mine.head.MineWalletHeadViewManager;
import com.huawei.wallet.usercenter.main.mine.head.MineWalletInfoManager;
import com.huawei.wallet.usercenter.main.mine.help.CheckDicDefaultCallback;
import com.huawei.wallet.usercenter.main.mine.help.FaqStart;
import com.huawei.wallet.usercenter.main.mine.message.NewMsgViewManager;
import com.huawei.wallet.usercenter.main.mine.mobilesetting.MineMobileSettingViewManager;
import com.huawei.wallet.usercenter.main.mine.overseahcoin.MineListOverseaHcoinViewManager;
import com.huawei.wallet.usercenter.main.mine.payandbills.PaymentAndBillsOverseaViewManager;
import com.huawei.wallet.usercenter.main.mine.payandbills.base.PaymentAndBillsBaseViewManager;
import com.huawei.wallet.usercenter.main.mine.recovery.MineRecoveryViewManager;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingBiReport;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingViewManager;
import com.huawei.wallet.usercenter.main.mine.transrecord.MineTransRecordViewManager;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.walletcard.fragment.StatusBarManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ChildAccountAuthBiUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.HMSWalletUiManager;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.MatchLanguageUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.util.NotificationSwitchReportUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.EventIntelligentCard;
import com.huawei.wallet.walletkit.MyAssetsViewManager;
import com.huawei.wallet.walletmain.R;
import com.huawei.wallet.wearwallet.utils.WearKitManager;
import com.huawei.wallet.wearwallet.utils.WearWalletManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the FragmentScrollCallback through getScrollableView and as the SdkListener through
 * onSdkInit, onSdkErr and haveSdkErr. The SDK callbacks arrive only after ApiManager's init has
 * been called with this fragment as listener, in openFaqPage or initFaqWithToken.
 */
public class MineWalletFragment extends BaseLifeCycleReportV4Fragment implements FragmentScrollCallback, SdkListener {

    public static final String INIT_KEY = "Wallet_initKey";

    public static final String YES_FLAG = "Y";

    /**
     * Message codes handled by messageHandler. MSG_REFRESH_NEW_MESSAGE is sent from
     * queryNewMessageSupport on a worker thread. MSG_SIGN_IN_RESULT expects a SignInResult in
     * msg.obj.
     */
    public static final int MSG_HMS_CHECK_FAILED = 1;

    public static final int MSG_CHECK_DONE = 2;

    public static final int MSG_SIGN_IN_RESULT = 3;

    /**
     * Passed to startVerifyChildAuthDialog in openHelpPage. onActivityResult matches it and opens
     * the FAQ only on RESULT_OK.
     */
    public static final int REQUEST_CODE_HELP_AUTH = 100;

    public static final int MSG_REFRESH_NEW_MESSAGE = 4;

    /**
     * Used as a dp value, a tag value and a badge count. Changing it would change all three uses
     * at once.
     */
    public static final int ZERO_VALUE = 0;

    /**
     * Footer heights in dp chosen by getBottomSpacing. A pad in portrait gets 38, a screen status
     * of 1 gets 42, and other phones get 50. A pad in landscape gets 0 instead.
     */
    public static final int MARGIN_PORTRAIT_DP = 38;

    public static final int MARGIN_ELDER_DP = 42;

    public static final int MARGIN_DEFAULT_DP = 50;

    public static final String FEATURED_SERVICES_KEY = "mine_featured_services";

    public static final String TAG = "MineWalletFragment";

    public static final String SERVICE_COUNTRY_KEY = "Wallet_Service_Country";

    public static final String SERVICE_LANGUAGE_KEY = "Wallet_Service_Language";

    public static final String FEEDBACK_INIT_KEY = "Wallet_feedback_initKey";

    /**
     * The add-to-desktop float. checkShowAddDeskFloat may show it. It is hidden whenever the
     * notification tip shows, when setClickOrIgnore(true) is called, or once a shortcut exists.
     */
    public RelativeLayout addDesktopFloatView;

    public MineWalletViewManager walletViewManager;

    public MineFeaturedServicesManager featuredServicesManager;

    /**
     * Written only by updateServiceRegion and read by the row visibility checks. It stays null
     * until that call arrives, so rows bound before then are checked with a null country.
     */
    public String serviceCountryCode;

    public FaqStart.Builder faqBuilder;

    public String pendingAccessToken;

    public View secondaryView;

    public View headDividerView;

    public View hcoinContainerView;

    public View spareView;

    /**
     * Set in initFaqWithToken from the sign-in result. It is saved into the SDK again in the
     * problem-and-suggestion branch of onSdkInit and in onSdkErr.
     */
    public String accessToken;

    public boolean transRecordVisible;

    public boolean firstReservedFlag;

    public boolean secondReservedFlag;

    public boolean thirdReservedFlag;

    public boolean fourthReservedFlag;

    /**
     * Records whether the payment row ended up visible after bindPaymentOversea.
     * singleItemVisibleFlag does the same for the help row.
     */
    public boolean itemVisibleFlag;

    public boolean singleItemVisibleFlag;

    public boolean mobileSettingVisible;

    public boolean recoveryVisible;

    public LinearLayout rootBackgroundLayout;

    /**
     * Registered with this fragment via setFragment. adjustBottomHeight is called on it 50 ms
     * after a configuration change, and scrollToTop when getScrollableView is queried.
     */
    public NestedScrollingLayout scrollLayout;

    public PersonalHeaderView personalHeaderView;

    /**
     * The row view delivered with position code 20. Its height is the divisor for the header fade
     * ratio in the scroll listener.
     */
    public View headerSlotView;

    public NestedBottomRecyclerView appListRecycler;

    /**
     * Built once by buildMineListBeans. The same list object is handed to assetsManager,
     * wearWalletManager and the asset click handlers, so they all work on one shared list.
     */
    public List<MineListBean> listBeans;

    public HwProgressDialogInterface progressDialog;

    public ImageView messageIconView;

    /**
     * Created in onViewCreated after headViewManager, because it needs it. It stays null before
     * then, yet scheduleScrollReset and onResume use it.
     */
    public MineWalletFragmentHandler handler;

    public RelativeLayout messageLayout;

    public MyAdapter adapter;

    public MineWalletHeadViewManager headViewManager;

    public View footerView;

    /**
     * Assigned in onViewCreated from the stored business country code. Many methods unbox it, so
     * it must be set before buildMineListBeans, queryNewMessageSupport and the row callbacks run.
     */
    public Boolean chinaFlag;

    public MineSettingViewManager settingViewManager;

    public NewMsgViewManager newMsgViewManager;

    public MineMobileSettingViewManager mobileSettingViewManager;

    /**
     * The help row, delivered with code 6. It also hosts the progress bar, so setProgressBar does
     * nothing until this row has been bound.
     */
    public MyItemSingleView helpItemView;

    public WearWalletManager wearWalletManager;

    public MineFeedBackViewManager feedbackViewManager;

    public AddDesktopShortcutManager addDesktopManager;

    public MineCheckUpdateViewManager checkUpdateViewManager;

    /**
     * Created only outside the China region, in bindPaymentOversea. Otherwise it stays null and
     * refreshItemsVisibility skips it.
     */
    public PaymentAndBillsBaseViewManager paymentViewManager;

    public MineCloudViewManager cloudViewManager;

    public MineAboutViewManager aboutViewManager;

    public MineCardBagViewManager cardBagViewManager;

    public MineRecoveryViewManager recoveryViewManager;

    public MineListOverseaHcoinViewManager overseaHcoinViewManager;

    public RelativeLayout notificationContainer;

    public RelativeLayout notificationTipLayout;

    public RelativeLayout pageBgLayout;

    /**
     * Set in onAttach and cleared in onDetach. Many methods return early when it is null, so
     * callbacks that arrive after detach become no-ops.
     */
    public Activity hostActivity = null;

    public FaCardRemindUtil faCardRemindUtil = new FaCardRemindUtil();

    public MineSettingBiReport settingBiReport = new MineSettingBiReport();

    public MineTransRecordViewManager transRecordViewManager = null;

    public boolean serviceFlag = false;

    /**
     * Timestamp shared by the help-row debounce. It is updated on every click, including ignored
     * ones.
     */
    public long lastClickTime = 0L;

    /**
     * Chooses the branch taken in onSdkInit. false is the help/FAQ branch and true is the
     * problem-and-suggestion branch that saves the device and log settings. A help-row click sets
     * it to false.
     */
    public boolean isProblemSuggestFlow = false;

    public boolean faqInitSuccess = false;

    // Overseas traffic card item (refund record) is shown
    public boolean isOverseasTraffic = false;

    /**
     * Set by applyThemeBackground and read by applyHeaderBackground. It keeps FALSE until
     * applyThemeBackground runs in onViewCreated.
     */
    public Boolean darkThemeFlag = Boolean.FALSE;

    /**
     * Mirrors !hidden from onHiddenChanged. onResume only reloads asset data while it is true, so
     * a resume while hidden skips that load.
     */
    public Boolean isOnResume = Boolean.TRUE;

    /**
     * Forwarded to the SDK as logServerSecretKey only when non-empty.
     */
    public String logSecretKey = "";

    /**
     * Written on a worker thread in queryNewMessageSupport and read on the handler thread after
     * MSG_REFRESH_NEW_MESSAGE. Until then it reads false.
     */
    public boolean newMessageSupported = false;

    public MineAssetsManager assetsManager = null;

    public volatile boolean loadingFlag = false;

    /**
     * Set by onConfigurationChanged and consumed once by onHiddenChanged. A change that happens
     * while hidden still gets a scroll-height adjustment when the page is shown again.
     */
    public boolean configChangedFlag = false;

    /**
     * The inverse of the last flag passed to setClickOrIgnore. While false, checkShowAddDeskFloat
     * never shows the float.
     */
    public boolean addDesktopAllowed = true;

    /**
     * Created with the no-argument Handler constructor in a field initializer, so it binds to the
     * looper of the thread that constructs the fragment. Messages sent from worker threads are
     * handled there.
     */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Hides the help progress bar and shows the failure toast only while an activity
                // is attached.
                case MSG_HMS_CHECK_FAILED :
                    setProgressBar(false);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.hwpay_fail_to_hms), Toast.LENGTH_SHORT).show();
                        LogC.infoWithFlag(TAG, " check failure Toast", false);
                    }
                    break;
                // Only clears the help progress bar.
                case MSG_CHECK_DONE :
                    setProgressBar(false);
                    break;
                // Hides the progress bar, then opens the feedback flow only when obj really is a
                // SignInResult. Any other payload just ends the spinner.
                case MSG_SIGN_IN_RESULT :
                    setProgressBar(false);
                    Object obj = msg.obj;
                    if (obj instanceof SignInResult) {
                        SignInResult signInResult = ((SignInResult) obj);
                        openFeedbackFlow(hostActivity, signInResult);
                    }
                    break;
                // Applies the new-message flag computed off the UI thread. It updates the message
                // entry, then recomputes the header container that depends on the same flag.
                case MSG_REFRESH_NEW_MESSAGE :
                    if (newMsgViewManager != null) {
                        newMsgViewManager.updateVisibility(newMessageSupported);
                        refreshHcoinVisibility();
                    }
                    refreshNewMessageState();
                    break;
                default :
                    break;
            }
        }
    };

    /**
     * Argument true means "ignore": the float is disallowed and hidden if showing. false re-allows
     * it and checks right away whether it should appear. For example, setClickOrIgnore(false) sets
     * addDesktopAllowed to true and then calls checkShowAddDeskFloat.
     */
    public void setClickOrIgnore(boolean flag) {
        addDesktopAllowed = !flag;
        if (!flag) {
            checkShowAddDeskFloat();
        } else if (addDesktopFloatView != null && addDesktopFloatView.getVisibility() == View.VISIBLE) {
            addDesktopFloatView.setVisibility(View.GONE);
        }
    }

    public void onFlagChanged(boolean flag) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that lifecycle callbacks and async results can check attachment and get a
        // Context.
        this.hostActivity = activity;
        LogC.infoWithFlag(TAG, " onAttach", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG, "onCreateView .", false);
        // Inflated without a parent view. The fragment container attaches it afterwards.
        return inflater.inflate(R.layout.mine_wallet_fragment, null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (checkUpdateViewManager != null) {
            // This pairs with addUpgradeCallback, which is called when checkUpdateViewManager
            // is first created for row 8.
            checkUpdateViewManager.removeUpgradeCallback();
        }
        this.hostActivity = null;
        LogC.infoWithFlag(TAG, " onDetach", false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.infoWithFlag(TAG, "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);
        configChangedFlag = true;
        if (null != assetsManager) {
            assetsManager.refreshAdapter();
        }
        scheduleScrollReset();

        Activity homeActivity = getActivity();
        if (homeActivity != null) {
            HomeBannerView homeBannerView = homeActivity.findViewById(R.id.mine_wallet_banner);
            if (homeBannerView != null && homeBannerView.getVisibility() == View.VISIBLE) {
                homeBannerView.setConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG, "onCreate .", false);
        // MineInitParamManager needs the activity stored by onAttach, so nothing is initialised
        // without it.
        if (null == hostActivity) {
            LogC.errorWithFlagRaw(TAG, "null == mContext .", false);
            return;
        }
        super.onCreate(savedInstanceState);
        MineInitParamManager.getInstance(hostActivity).fillDefaultParams();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogC.infoWithFlag(TAG, "onViewCreated .", false);
        Activity fActivity = getActivity();
        // Nothing is set up for a finishing activity. The fields stay null and later methods rely
        // on their own null checks.
        if (fActivity == null || fActivity.isFinishing()) {
            LogC.infoWithFlag(TAG, "fActivity is null or isFinishing .", false);
            return;
        }
        // Makes sure the language feature is initialised before any localized strings are read
        // below.
        if (!BundleDFManager.isLanguageFeatureLoaded(fActivity)) {
            LanguageFeatureCompat.init(fActivity);
        }
        personalHeaderView = view.findViewById(R.id.personal_header_view);
        messageLayout = view.findViewById(R.id.rl_message);
        // chinaFlag comes from the stored business code, with an empty default. It must be
        // assigned before startNewMessageCheck and buildMineListBeans, which both unbox it.
        chinaFlag = OverSeasManager.getInstance(hostActivity)
                .isChinaCountryCode(OverSeasPreferences.getInstance(hostActivity).getStringValue("support_business_for_code", ""));
        // The refund-record row is shown when chinaFlag is true, or when the card service is not
        // the China one and the overseas traffic card business is supported. Example: chinaFlag
        // false, non-China service, business supported gives true.
        isOverseasTraffic = chinaFlag || (!WalletCardInfoManagerUtil.isChinaService(getContext())
                && SupportBusinessUtil.getInstance(hostActivity).checkSupportBusiness("Overseas_Traffic_Card"));
        applyStatusBarPadding(view);
        // Starts the asynchronous support-condition query. Its callback gets this fragment.
        querySupportCondition();
        // Runs on the thread pool. chinaFlag is already set above, which queryNewMessageSupport
        // needs.
        startNewMessageCheck();
        // Must be found before applyFooterStyle, which dereferences footerView directly.
        footerView = view.findViewById(R.id.view_fragment_footer);
        applyFooterStyle();
        EventIntelligentCard eventIntelligentCard = new EventIntelligentCard();
        eventIntelligentCard.setEventType(39);
        EventBus.getDefault().post(eventIntelligentCard);
        rootBackgroundLayout = view.findViewById(R.id.root_mine_page_bg);
        messageIconView = view.findViewById(R.id.ptf_mine_wallet_accoumt_message);
        pageBgLayout = view.findViewById(R.id.mine_page_bg);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_massage_new);
        com.huawei.pay.ui.util.UiUtil.setImageDrawable(messageIconView, drawable);

        scrollLayout = view.findViewById(R.id.personal_nested_scroll_layout);
        scrollLayout.setFragment(this);
        UiUtil.setPaddingWithSafeSide(scrollLayout, 0, 0, 0, 0);

        // The list's rows are created by MyAdapter. Keeping up to 20 off-screen row views cached
        // means scrolled-away rows, and the managers bound to them, are reused rather than
        // rebound.
        appListRecycler = view.findViewById(R.id.applistview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        appListRecycler.setLayoutManager(layoutManager);
        appListRecycler.setItemViewCacheSize(20);
        adapter = new MyAdapter(getActivity());
        appListRecycler.setAdapter(adapter);

        appListRecycler.setOnScrollChangeListener(new View.OnScrollChangeListener() {

            @HAInstrumented
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                // Fades the header account area in. The fraction is how far row 0 has scrolled
                // above the top. Example: slot height 200 px and first-item top -50 give 50 / 200
                // = 0.25. Top ≥ 0 gives 0. Once row 0 is no longer the first visible item, it is
                // 1.
                if (headerSlotView != null && personalHeaderView != null) {
                    int height = headerSlotView.getHeight();
                    int firstItemPos = layoutManager.findFirstVisibleItemPosition();
                    View firstItemView = layoutManager.findViewByPosition(firstItemPos);
                    if (firstItemPos == 0 && firstItemView != null) {
                        int realTop = firstItemView.getTop();
                        if (realTop < 0) {
                            personalHeaderView.updateAccountVisibility(Math.abs(realTop * 1.0F) / height);
                        } else {
                            personalHeaderView.updateAccountVisibility(0);
                        }
                    } else {
                        personalHeaderView.updateAccountVisibility(1);
                    }
                }
                // Forwards the scroll to the analytics instrumentation after the fade update.
                ViewScrollInstrumentation.scrollChangeOnView(view, i, i1, i2, i3);
            }

        });

        // Registered before the list is filled, so its one-shot callback fires after the first
        // layout with rows present.
        setupListLayoutListener();

        // Row content depends on chinaFlag and the device type computed above.
        listBeans = buildMineListBeans();
        adapter.setMineList(listBeans);

        // Loaded here and again on each onResume and unhide, each call tagged with its trigger
        // name.
        featuredServicesManager = new MineFeaturedServicesManager();
        featuredServicesManager.loadFeaturedServices(hostActivity, adapter, "onViewCreated");

        // Needs rootBackgroundLayout and scrollLayout, both found above. It also sets
        // darkThemeFlag before refreshHcoinVisibility can read it.
        applyThemeBackground(view);

        new StatusBarManager(getActivity(), view, false);

        // Shares the same listBeans object, so its asset updates act on the list the adapter
        // shows.
        assetsManager = new MineAssetsManager(getActivity(), adapter, listBeans);
        // Needs adapter and listBeans to be non-null, so it must follow both.
        startWearQuery();
        headViewManager = new MineWalletHeadViewManager(getActivity(), personalHeaderView);
        headViewManager.initView();
        // clearLoginState runs before any login. If row 20 was already bound, the account view is
        // attached here; otherwise bindItemByPosition attaches it when the row arrives.
        headViewManager.clearLoginState();
        if (headerSlotView != null) {
            headViewManager.updateAccountView(headerSlotView);
        }
        handler = new MineWalletFragmentHandler(hostActivity, headViewManager);
        // The login result comes back through handler, which holds headViewManager.
        headViewManager.login(handler);
        headViewManager.updateCenterView();
        // Installs the callback that binds each row's manager by position code. Rows bound earlier
        // would not get managers.
        setupItemClickListeners();
        newMsgViewManager = new NewMsgViewManager(hostActivity, view);
        newMsgViewManager.bindClickAction();
        // newMessageSupported may still be false here. The MSG_REFRESH_NEW_MESSAGE message applies
        // the real value once the worker finishes.
        newMsgViewManager.updateVisibility(newMessageSupported);
        walletViewManager = new MineWalletViewManager(getActivity(), personalHeaderView);
        addDesktopFloatView = view.findViewById(R.id.rl_add_desktop);
        // Must come after the float layout is found. It creates addDesktopManager, which
        // checkShowAddDeskFloat otherwise creates lazily.
        initAddDesktopFloat(view);
        refreshWalletViewManager();
        updateDividerVisibility(view);
        // Comes after the adapter exists, since setNotificationBottomVisibility forwards the tip
        // state to it.
        initBottomNotificationTip(view);
        faCardRemindUtil.showAddFaRemindDialog(getActivity());
        settingBiReport.reportSettingBiAsync(hostActivity);
    }

    private void applyStatusBarPadding(View view) {
        // Looks up the system status-bar height by resource name. An identifier of 0 means it is
        // not found, and then no top padding is applied.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            View accountLayout = view.findViewById(R.id.account_relativelayout);
            int dimensionPixelSize = getResources().getDimensionPixelSize(identifier);
            LogC.infoWithFlag(TAG, "dimensionPixelSize =" + dimensionPixelSize, false);
            accountLayout.setPadding(0, dimensionPixelSize, 0, 0);
        }
    }

    /**
     * Reloads asset data only while not hidden. A logged-in user refreshes and re-logs the header.
     * Otherwise message 27 is handed to handler.handleMessage directly, so it runs now instead of
     * being queued. It then refreshes every badge, notification and float state.
     */
    @Override
    public void onResume() {
        LogC.infoWithFlag(TAG, "onResume and isOnResume " + isOnResume, false);
        super.onResume();
        if (assetsManager != null && isOnResume) {
            assetsManager.loadAssetsData(listBeans);
        }
        if (AccountManager.getInstance().isAccountLogin(hostActivity)) {
            if (headViewManager != null) {
                headViewManager.onResume();
                headViewManager.login(handler);
            }
        } else {
            Message message = Message.obtain();
            message.what = 27;
            handler.handleMessage(message);
        }
        if (settingViewManager != null) {
            settingViewManager.setShowUnReadIcon(false, chinaFlag);
        }
        if (transRecordViewManager != null) {
            transRecordViewManager.requestRedPoint();
        }
        if (featuredServicesManager != null) {
            featuredServicesManager.loadFeaturedServices(hostActivity, adapter, "onResume");
        }
        startWearQuery();
        refreshNewMsg();
        refreshSettingsAndUpdate();
        refreshNotificationVisibility();
        hideFloatIfShowing();
    }

    @Override
    public void onDestroy() {
        // Nulling assetsManager makes later onResume or onHiddenChanged calls skip asset loading.
        if (assetsManager != null) {
            assetsManager.release();
            assetsManager = null;
        }
        if (headViewManager != null) {
            headViewManager.onDestroy();
        }
        // Removing all callbacks also drops the pending scheduleScrollReset runnable, which was
        // posted on this handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        HMSWalletUiManager.release();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    private void hideFloatIfShowing() {
        // The float is hidden here only after a desktop shortcut already exists. Otherwise its
        // state is left unchanged.
        if (addDesktopFloatView != null && addDesktopFloatView.getVisibility() == View.VISIBLE && addDesktopManager != null) {
            if (addDesktopManager.hasDesktopShortcut()) {
                addDesktopFloatView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-reads the new-version state and resets the settings unread icon. Each part is skipped
     * until its row manager exists.
     */
    public void refreshSettingsAndUpdate() {
        if (checkUpdateViewManager != null) {
            checkUpdateViewManager.refreshNewVersionState();
        }
        if (settingViewManager != null) {
            settingViewManager.setShowUnReadIcon(false, chinaFlag);
        }
    }

    @Override
    public void onDestroyView() {
        if (wearWalletManager != null) {
            // Pairs with registerBluetoothReceiver in startWearQuery, which only runs on devices
            // where isOtherPhone is true.
            wearWalletManager.unregisterBluetoothReceiver();
        }
        super.onDestroyView();
    }

    public void refreshNewMsg() {
        if (newMsgViewManager != null) {
            newMsgViewManager.postRefresh();
        }
    }

    /**
     * Requires footerView to be non-null; refreshBottomMargin checks this first. The trailing
     * notification refresh returns at once while the tip is not yet inflated, for example during
     * onViewCreated.
     */
    public void applyFooterStyle() {
        if (BaseActionBarUtil.isDarkTheme(hostActivity)) {
            footerView.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            footerView.setBackgroundColor(Color.parseColor("#F1F3F5"));
        }
        ViewGroup.LayoutParams params = footerView.getLayoutParams();
        params.height = getBottomSpacing(hostActivity);
        footerView.setLayoutParams(params);
        refreshNotificationVisibility();
    }

    public void refreshBottomMargin() {
        if (footerView != null) {
            applyFooterStyle();
        }
    }

    /**
     * Checks run in order: pad landscape (0 dp), pad portrait (38 dp), screen status 1 (42 dp),
     * then 50 dp. A phone gets MARGIN_DEFAULT_DP whether or not it is in multi-window mode.
     * Example: a pad in portrait yields dpToPx(38).
     */
    private int getBottomSpacing(Activity activity) {
        if (UiUtil.isPad(activity) && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return UiUtil.dpToPx(activity, ZERO_VALUE);

        } else if (UiUtil.isPad(activity) && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return UiUtil.dpToPx(activity, MARGIN_PORTRAIT_DP);

        } else if (1 == com.huawei.pay.ui.util.UiUtil.getScreenStatus(BaseCommonContext.getAppContext())) {
            return UiUtil.dpToPx(activity, MARGIN_ELDER_DP);
        } else {
            if (activity.isInMultiWindowMode()) {
                return UiUtil.dpToPx(activity, MARGIN_DEFAULT_DP);
            }
            return UiUtil.dpToPx(activity, MARGIN_DEFAULT_DP);
        }
    }

    private void refreshNotificationVisibility() {
        // Does nothing until initNotificationTip has inflated the tip, or while detached.
        if (notificationTipLayout == null || hostActivity == null) {
            return;
        }
        // When the tip is hidden, the list's last item is told so, and the add-to-desktop float
        // gets a chance to appear in its place.
        if (!shouldShowNotificationTip()) {
            notificationTipLayout.setVisibility(View.GONE);
            setNotificationBottomVisibility(View.GONE);
            checkShowAddDeskFloat();
        } else {
            // The exposure event is reported only on a GONE-to-visible change. Repeated refreshes
            // while the tip stays visible report nothing.
            if (notificationTipLayout.getVisibility() == View.GONE) {
                NotificationSwitchReportUtil.reportSwitchEvent(hostActivity, "notification_exposure_mine_eventId", null,
                    MineWalletFragment.class.getSimpleName());
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notificationContainer.getLayoutParams();
            params.bottomMargin = getNotificationBottomMargin(getActivity());
            notificationContainer.setLayoutParams(params);
            notificationTipLayout.setVisibility(View.VISIBLE);
            // The float is never left visible together with the tip.
            if (addDesktopFloatView != null && addDesktopFloatView.getVisibility() == View.VISIBLE) {
                addDesktopFloatView.setVisibility(View.GONE);
            }
            setNotificationBottomVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the dp72 dimension as a float and converts it to pixels. Both window modes get the
     * same margin.
     */
    private int getNotificationBottomMargin(Activity activity) {
        if (activity.isInMultiWindowMode()) {
            return UiUtil.dpToPx(activity, UiUtil.getFloatResource(activity, R.dimen.dp72));
        }
        return UiUtil.dpToPx(activity, UiUtil.getFloatResource(activity, R.dimen.dp72));
    }

    /**
     * Every gate must pass, and the first one that fails returns false: China account region,
     * notifications off, no large font outside elder mode, extended service on, not an
     * other-vendor phone. Then the dictionary day count is checked.
     */
    private boolean shouldShowNotificationTip() {
        if (!AccountComonUtil.isChina2()) {
            LogC.errorWithFlagRaw(TAG, "checkViewShow..!isChina = GONE", false);
            return false;
        }
        if (NotificationManageUtil.isNotificationEnabled(hostActivity)) {
            LogC.errorWithFlagRaw(TAG, "checkViewShow..NotificationOpened = GONE", false);
            return false;
        }
        if (ElderModeUtil.isLargeFontWithoutElderMode()) {
            LogC.errorWithFlagRaw(TAG, "checkViewShow..isElderMode = GONE", false);
            return false;
        }
        if (!ExtendServiceUtil.getInstance(hostActivity).isExtendServiceOpen()) {
            LogC.errorWithFlagRaw(TAG, "checkViewShow..extendServiceOpenState. close = GONE", false);
            return false;
        }
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.errorWithFlagRaw(TAG, "checkViewShow..isThirdPartyPhone. true = GONE", false);
            return false;
        }
        // The day count comes from the dictionary with a default of "14". It is parsed as a float,
        // and text that cannot be parsed becomes 0.0. Example: "7" is passed to shouldShowTip as
        // 7.0.
        String days = GetDicUtil.getDicValue("notification_type_not_alert_days", "notificationAlertDays",
            String.valueOf(14));
        LogC.infoWithFlag(TAG, "notificationViewNeedShow1 days...= " + days, false);
        boolean notificationTipNeedShow = NotificationManageUtil.shouldShowTip(hostActivity, StringUtil.parseFloat(days, 0.0F));
        LogC.infoWithFlag(TAG, "notificationViewNeedShow1 needShow...= " + notificationTipNeedShow, false);
        LogC.infoWithFlag(TAG, "notificationViewNeedShow2...= " + AccountComonUtil.isChina2() + ", " + NotificationManageUtil.isNotificationEnabled(
            hostActivity) + ", " + notificationTipNeedShow + ", " + ElderModeUtil.isLargeFontWithoutElderMode() + ", "
            + ExtendServiceUtil.getInstance(hostActivity).isExtendServiceOpen(), false);
        if (!notificationTipNeedShow) {
            LogC.infoWithFlag(TAG, "checkViewShow..notificationTipNeedShow. false = GONE", false);
            return false;
        }
        LogC.infoWithFlag(TAG, "checkViewShow. true = VISIBLE", false);
        return true;
    }

    private void refreshWalletViewManager() {
        if (walletViewManager != null) {
            walletViewManager.refreshWalletTexts();
        }
    }

    /**
     * Sign-in callback for the help flow. It picks a country, then either loads the FAQ directly
     * with empty language and country, or first looks up a language through the dictionary.
     */
    public class FaqSignInCallback implements HmsAccountManager.SignInCallback {

        public Context context;

        public FaqSignInCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onResult(SignInResult signInResult) {
            // The token stays empty when the sign-in result has no account or no access token.
            String huaweiIdToken = "";
            if (signInResult.getAuthHuaweiId() != null && signInResult.getAuthHuaweiId().getAccessToken() != null) {
                huaweiIdToken = signInResult.getAuthHuaweiId().getAccessToken();
            }

            // Uses the account's service country. A logged-out user whose system language-country
            // is "CN" is treated as "CN". Example: logged out with country "CN" opens the FAQ with
            // empty language and country.
            String countryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
            boolean accessFlag = AccountManager.getInstance().isAccountLogin(hostActivity);
            String countryLanguage = LanguageUtil.getLanguageCountry();
            if (!accessFlag && TextUtils.equals(countryLanguage, "CN")) {
                countryCode = countryLanguage;
            }
            if ("CN".equals(countryCode)) {
                requestFaqDynamicConfig(context, huaweiIdToken, "", "");
                LogC.infoWithFlag(TAG, " Faq country is inChina", false);
            } else {
                // The progress bar shown here is hidden by either dictionary callback in
                // openFaqWithLanguage.
                setProgressBar(true);
                openFaqWithLanguage(context, huaweiIdToken);
                LogC.infoWithFlag(TAG, " Faq country is foreign", false);
            }
        }
    }

    /**
     * The internal log path is resolved only as a gate. When it is non-null, the SDK gets the
     * relative folder name. Debug builds also set logServerSdcard to YES_FLAG.
     */
    private void configureLogServer() {
        String logServerFolderPath = LogUtil.isDebugBuild() ? LogStorageUtil.getInternalLogPath(
                hostActivity, "/hwWallet/log")
                : LogStorageUtil.getInternalLogPath(hostActivity, "/feedbacklogs");
        if (logServerFolderPath != null) {
            logServerFolderPath = LogUtil.isDebugBuild() ? "/hwWallet/log" : "/feedbacklogs";
            if (LogUtil.isDebugBuild()) {
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerSdcard", YES_FLAG);
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerPath", logServerFolderPath);
            } else {
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerPath", logServerFolderPath);
            }
        }
    }

    /**
     * Fixed values for the FAQ and log-upload SDK. LOG_APP_ID is saved as logServerAppId in
     * onSdkInit.
     */
    public static class FeedBackConfig {

        public static final String FAQ_URL_PREFIX = "hwphoneservice://dispatchapp/faq?";

        public static final String FAQ_APP_ID = "1005";

        public static final String DEFAULT_LANGUAGE = "zh-cn";

        public static final String DEFAULT_COUNTRY = "CN";

        public static final String LOG_APP_ID = "1023";

        public static final String CHINA_MCC = "460";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isOnResume mirrors visibility, so a later onResume while hidden skips the asset reload.
        isOnResume = !hidden;
        LogC.infoWithFlag(TAG, "onHiddenChanged isOnResume " + isOnResume, false);
        LogC.infoWithFlag(TAG, "onHiddenChanged hidden " + hidden, false);
        // On becoming visible: reloads assets unless elder mode is active, reloads featured
        // services, re-checks the tip, and runs a scroll adjustment once if the configuration
        // changed while hidden.
        if (!hidden) {
            if (assetsManager != null) {
                if (!ElderModeUtil.isElderModeActive()) {
                    assetsManager.loadAssetsData(listBeans);
                }
            }
            if (featuredServicesManager != null) {
                featuredServicesManager.loadFeaturedServices(hostActivity, adapter, "onHiddenChanged");
            }
            refreshNotificationVisibility();
            if (configChangedFlag) {
                configChangedFlag = false;
                scheduleScrollReset();
            }
        }
    }

    private void scheduleScrollReset() {
        // Posted on handler with a 50 ms delay, so it runs after the current message and is
        // dropped by onDestroy. It needs handler, which onViewCreated creates.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                MineWalletFragment.this.scrollLayout.adjustBottomHeight();
            }
        }, 50L);
    }

    private void setupListLayoutListener() {
        // One-shot listener. It removes itself in its first callback, so the row visibility
        // refresh runs once after the first layout. It uses whatever region values are set by
        // then, possibly null and false.
        appListRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                LogC.infoWithFlag(TAG, "RecycleView is Global end", false);
                refreshItemsVisibility(serviceCountryCode, serviceFlag);
                appListRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });
    }

    /**
     * Stores the region, then re-applies every rule that depends on it. Rows not yet bound are
     * skipped by null checks and read these fields when they bind later.
     */
    public void updateServiceRegion(String countryCode, boolean overSeasFlag) {
        this.serviceCountryCode = countryCode;
        this.serviceFlag = overSeasFlag;
        updateHelpVisibility(countryCode);
        updateOverseaHcoinBackground();
        refreshCloudItemBackground();
        refreshCardBagVisibility();
        if (recoveryViewManager != null) {
            recoveryViewManager.refreshVisibility(serviceCountryCode, serviceFlag);
        }
    }

    @Override
    public void onPause() {
        LogC.infoWithFlag(TAG, "onPause", false);
        super.onPause();
        // Cancels any toast from the service-card reminder so it does not outlive the page.
        faCardRemindUtil.cancelToast();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.infoWithFlag(TAG, "requestCode is " + requestCode + ", resultCode is " + resultCode, false);
        // The result data is wrapped in a SafeIntent before being passed to the superclass.
        super.onActivityResult(requestCode, resultCode, new SafeIntent(data));
        // For request code 39032, the account details are refreshed and the wallet info query is
        // re-run through handler.
        if (39032 == requestCode) {
            AccountManager.getInstance().refreshAccountMoreInfo(getActivity());
            MineWalletInfoManager.getInstance(hostActivity).onResumeQuery(handler);
        }
        if (requestCode == REQUEST_CODE_HELP_AUTH) {
            // Any result other than RESULT_OK, including cancel, is reported as FAIL and does not
            // open the FAQ.
            if (resultCode == Activity.RESULT_OK) {
                openFaq();
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog("SUCCESS", hostActivity.getClass().getName(), getClass().getName(), "Help");
            } else {
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog("FAIL", hostActivity.getClass().getName(), getClass().getName(), "Help");
            }
        }

    }

    private void queryNewMessageSupport() {
        // Runs on a worker thread. Outside the China flag the feature is forced off. The value is
        // stored in preferences, and the UI is updated only through messageHandler.
        newMessageSupported = NewMessageCenterUtil.isSupportNewMessage(hostActivity);
        if (!chinaFlag) {
            newMessageSupported = false;
        }
        LogC.info(TAG, "isSupportNewMessage() isSupportNewMessage = " + newMessageSupported);
        UserCenterPreferences.getInstance(hostActivity).putBoolean("new_message_key", newMessageSupported);
        messageHandler.sendEmptyMessage(MSG_REFRESH_NEW_MESSAGE);
    }

    private void updateDividerVisibility(View mineView) {
        RelativeLayout mineGrowthItem = mineView.findViewById(R.id.rl_mine_growth);
        RelativeLayout hCoinItem = mineView.findViewById(R.id.rl_mine_hcoin);

        // The gap line shows when either item is visible. It is hidden only when both are GONE; if
        // one is INVISIBLE and the other GONE, it is left as is. The growth line simply follows
        // the Hcoin item.
        if (mineGrowthItem.getVisibility() == View.VISIBLE || hCoinItem.getVisibility() == View.VISIBLE) {
            mineView.findViewById(R.id.gap_balance_hcoin_line).setVisibility(View.VISIBLE);
        } else {
            if (mineGrowthItem.getVisibility() == View.GONE && hCoinItem.getVisibility() == View.GONE) {
                mineView.findViewById(R.id.gap_balance_hcoin_line).setVisibility(View.GONE);
            }
        }

        if (hCoinItem.getVisibility() == View.VISIBLE) {
            mineView.findViewById(R.id.rl_mine_growth_line).setVisibility(View.VISIBLE);
        } else {
            mineView.findViewById(R.id.rl_mine_growth_line).setVisibility(View.GONE);
        }
    }

    private void refreshHcoinVisibility() {
        // Does nothing until hcoinContainerView is assigned.
        if (hcoinContainerView == null) {
            return;
        }
        applyHeaderBackground(hcoinContainerView);
        if (transRecordViewManager != null) {
            transRecordViewManager.setLine3View(hcoinContainerView);
        }
        LogC.info(TAG, "isSupportNewMessage view " + newMessageSupported);
        // Overseas traffic always shows the container. Otherwise it needs the trans-record row to
        // be showable or new messages to be supported. Example: isOverseasTraffic false, no trans
        // record, newMessageSupported true gives VISIBLE.
        if (isOverseasTraffic) {
            hcoinContainerView.setVisibility(View.VISIBLE);
        } else {
            if ((transRecordViewManager != null && transRecordViewManager.canShowView(chinaFlag, hostActivity, serviceFlag, serviceCountryCode))
                    || (newMsgViewManager != null && newMessageSupported)) {
                hcoinContainerView.setVisibility(View.VISIBLE);
            } else {
                hcoinContainerView.setVisibility(View.GONE);
            }
        }
        if (messageLayout != null) {
            // The message entry is the inverse of new-message support: shown when unsupported,
            // hidden when supported.
            if (!newMessageSupported) {
                messageLayout.setVisibility(View.VISIBLE);
            } else {
                messageLayout.setVisibility(View.GONE);
            }
        }
        refreshNewMessageState();
    }

    private void applyHeaderBackground(View view) {
        // Both themes use a translucent black overlay; the dark theme one is more opaque.
        if (darkThemeFlag) {
            view.setBackgroundColor(Color.parseColor("#1C000000"));
        } else {
            view.setBackgroundColor(Color.parseColor("#08000000"));
        }
    }

    private void refreshNewMessageState() {
        if (newMsgViewManager != null) {
            // Only ever hides the new-message layout, on other-vendor phones. It never re-shows
            // it.
            if (PhoneDeviceUtil.isOtherPhone()) {
                newMsgViewManager.setLayoutVisible(false);
            }
        }
    }

    private void startNewMessageCheck() {
        // Runs queryNewMessageSupport off the UI thread, in the pool selected by type 10010.
        ThreadPoolFactory.executeByType(10010, TAG, "isSupportNewMessage", () -> queryNewMessageSupport());
    }

    private void initBottomNotificationTip(View view) {
        if (hostActivity == null) {
            LogC.errorWithFlagRaw(TAG, "initBottomNotificationTip mContext is null", false);
            return;
        }
        // The first call inflates the tip. Later calls make it visible first, and the refresh
        // below then settles the final state from the full set of gates.
        if (notificationTipLayout == null) {
            initNotificationTip(view);
        } else {
            notificationTipLayout.setVisibility(View.VISIBLE);
            setNotificationBottomVisibility(View.VISIBLE);
        }
        refreshNotificationVisibility();
    }

    private void initNotificationTip(View view) {
        LogC.infoWithFlag(TAG, "setNotificationVisible...", false);
        notificationContainer = view.findViewById(R.id.rl_open_notifications);
        // The container is emptied first, so inflating again never stacks two tips.
        notificationContainer.removeAllViews();
        View contentView;
        // The elder layout is used only when elder mode is active and the font scale is at least
        // 2.0. Example: scale 1.75 keeps the normal layout.
        if (ElderModeUtil.isElderModeActive() && ElderModeUtil.getCurrentFontScale() >= 2.0f) {
            contentView = getLayoutInflater().inflate(R.layout.view_open_notification_layout_elder, null);
        } else {
            contentView = getLayoutInflater().inflate(R.layout.view_open_notification_layout, null);
        }
        notificationContainer.addView(contentView);
        // These lookups search the fragment root, which works because the inflated content was
        // just added to the container inside it.
        notificationTipLayout = view.findViewById(R.id.rl_open_notification);
        final HwImageView imageView = view.findViewById(R.id.iv_notification_close);
        final HwTextView tipTextView = view.findViewById(R.id.tv_notification_title);
        final HwButton btnOpen = view.findViewById(R.id.notification_button_open);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notificationContainer.getLayoutParams();
        params.bottomMargin = getNotificationBottomMargin(getActivity());
        notificationContainer.setLayoutParams(params);
        // The initial state considers only whether notifications are enabled.
        // refreshNotificationVisibility, called right after by initBottomNotificationTip, applies
        // the full rules.
        if (!NotificationManageUtil.isNotificationEnabled(hostActivity)) {
            notificationTipLayout.setVisibility(View.VISIBLE);
            setNotificationBottomVisibility(View.VISIBLE);
        } else {
            notificationTipLayout.setVisibility(View.GONE);
            setNotificationBottomVisibility(View.GONE);
        }
        imageView.setOnClickListener(this::onNotificationCloseClick);
        btnOpen.setOnClickListener(this::onOpenNotificationClick);
        bindNotificationTitle(tipTextView);
    }

    @HAInstrumented
    private void onNotificationCloseClick(View view) {
        // Hides the tip and stores the close time. Now that the tip is gone, it lets the
        // add-to-desktop float be considered.
        notificationTipLayout.setVisibility(View.GONE);
        setNotificationBottomVisibility(View.GONE);
        NotificationManageUtil.setTipCloseTime(hostActivity, System.currentTimeMillis());
        NotificationSwitchReportUtil.reportSwitchEvent(hostActivity, "close_notification_bi_report_eventId", null,
            hostActivity.getClass().getSimpleName());
        checkShowAddDeskFloat();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onOpenNotificationClick(View view) {
        // Opens the notification channel settings, passing the app's uid as a string.
        NotificationManageUtil.openChannelSettings(hostActivity, String.valueOf(hostActivity.getApplicationInfo().uid));
        NotificationSwitchReportUtil.reportSwitchEvent(hostActivity, "de-open_notification_bi_report_eventId", null,
            hostActivity.getClass().getSimpleName());
        ViewClickInstrumentation.clickOnView(view);
    }

    private void bindNotificationTitle(HwTextView textView) {
        // The dictionary value is JSON for a PassDataField. Its default is the plain localized
        // title.
        String notificationTipConfig = GetDicUtil.getDicValue("notification_type_open_alert_tip", "notificationTips",
            getString(R.string.hw_open_wallet_notification_title));
        LogC.infoWithFlag(TAG, "parsesNotificationConfig - notificationTip= " + notificationTipConfig, false);
        PassDataField passDataField = new PassDataField();
        // If parsing fails, passDataField keeps the empty instance made above, and the code falls
        // through to the field-list check.
        try {
            Gson gson = new Gson();
            passDataField = gson.fromJson(notificationTipConfig, new MyTypeToken().getType());
        } catch (JsonSyntaxException jsonException) {
            LogC.errorWithFlagRaw(TAG, "parsesNotificationConfig parse json failed", false);
        }
        List<PassDataFieldInfo> cityList = passDataField.getCommonFields();
        // With no common fields, the localized default title is used.
        if (cityList == null || cityList.isEmpty()) {
            textView.setText(getString(R.string.hw_open_wallet_notification_title));
            return;
        }
        List<LanguageInfo> languageList = HomeServiceCardUtil.getLocalized(passDataField);
        // Each field keyed "title" sets the text with the localized value, so with duplicates the
        // last one wins. With no "title" field, the text from the layout stays.
        for (PassDataFieldInfo passDataFieldInfo : cityList) {
            if ("title".equals(passDataFieldInfo.getKey())) {
                textView.setText(HomeServiceCardUtil.getInternalValue(passDataFieldInfo, languageList));
            }
        }
    }

    private void setNotificationBottomVisibility(int visibility) {
        // Forwards the tip's visibility and view to the adapter's last item. It does nothing
        // before the adapter exists.
        if (adapter != null) {
            adapter.notifyLastItemChanged(visibility, notificationTipLayout);
        }
    }

    private boolean isOverseasHcoinShown() {
        // Hcoin is never shown in the China account region. Elsewhere it needs the Hcoin pay type
        // and a non-child account.
        if (AccountComonUtil.isChina2()) {
            LogC.info(TAG, "isDividerOrOVerseaHcoinCanVisiable is china");
            return false;
        }
        boolean isSupportHCoin = MineWalletOverseaUtil.isPayTypeSupported("Hcoin");
        LogC.info(TAG, "isDividerOrOVerseaHcoinCanVisiable, isSupportHCoin = " + isSupportHCoin);
        if (isSupportHCoin && !AccountComonUtil.isChildAccount()) {
            LogC.infoWithFlag(TAG, "Oversea Hcoin visibility is : true", false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Re-applies each row manager's visibility for the given region, skipping managers whose rows
     * are not bound yet, then refreshes the header and the update and message rows.
     */
    private void refreshItemsVisibility(String countryCode, Boolean overSeas) {
        LogC.infoWithFlag(TAG, "setItemIsVisible  is begin", false);
        if (mobileSettingViewManager != null) {
            mobileSettingViewManager.updateVisibilityForMine(countryCode, overSeas);
        }
        if (helpItemView != null) {
            updateHelpVisibility(countryCode);
        }
        if (feedbackViewManager != null) {
            feedbackViewManager.refreshVisibility(countryCode);
        }
        if (paymentViewManager != null) {
            paymentViewManager.refresh();
        }
        if (recoveryViewManager != null) {
            recoveryViewManager.refreshVisibility(countryCode, overSeas);
        }
        refreshHeadAndItems();
        refreshMessageEntries();

    }

    private void refreshMessageEntries() {
        refreshNewMessageState();
    }

    /**
     * Each BeanManager makes fresh beans, so the tag and badge changes made by one fill method
     * never leak into another build. The last constructor argument uses the numbers the row
     * callbacks switch on, for example 6 for help, 18 for cards, 19 for cloud and 20 for the
     * account row.
     */
    public class BeanManager {

        public final MineListBean accountBean = new MineListBean(20).setTagResId(10);

        public final MineListBean payBillBean = new MineListBean(R.drawable.ic_24x24_pay, R.string.mine_pay_and_bill, R.string.wallet_mine_bill_sub_title,
            1).setTagResId(0);

        public final MineListBean shieldBean = new MineListBean(R.drawable.img_shield, R.string.shield_title, 4).setTagResId(0);

        public final MineListBean hcoinBean = new MineListBean(R.drawable.ic_24x24_oversea, R.string.hwpay_hcoin, 7).setTagResId(1)
            .setBadgeCount(1);

        public final MineListBean repairBean = new MineListBean(R.drawable.ic_24x24_repair, R.string.mine_one_touch_repair_text, 5)
            .setTagResId(1)
            .setBadgeCount(ZERO_VALUE);

        public final MineListBean updateBean = new MineListBean(R.drawable.ic_24x24_update, R.string.check_update, 8).setTagResId(1)
            .setBadgeCount(ZERO_VALUE);

        public final MineListBean aboutBean = new MineListBean(R.drawable.ic_24x24_mine_about, R.string.huaweipay_about, 9)
            .setTagResId(1)
            .setBadgeCount(2);

        public final MineListBean cardsBean = new MineListBean(R.drawable.ic_24x24_cards, R.string.wb_pocket, 18).setTagResId(1)
            .setBadgeCount(1);

        public final MineListBean tradeRecordBean = new MineListBean(R.drawable.ic_24x24_record, R.string.nfc_bank_card_trade_record,
            10).setTagResId(1).setBadgeCount(2);

        public final MineListBean cloudBean = new MineListBean(R.drawable.ic_24x24_cloud, R.string.hwpay_my_cloud, 19).setTagResId(1)
            .setBadgeCount(3);

        public final MineListBean refundRecordBean = new MineListBean(R.drawable.ic_trans_record_logo, R.string.nfc_trans_refund_record,
            13).setTagResId(1);

        public final MineListBean settingBean = new MineListBean(R.drawable.ic_other_setting, R.string.where_seting, 15).setTagResId(1)
            .setBadgeCount(1);

        public final MineListBean helpBean = new MineListBean(R.drawable.ic_24x24_helps, R.string.wallet_help, 6).setTagResId(1)
            .setBadgeCount(2);

        public final MineListBean spacerBean6 = new MineListBean().setTagResId(6);

        public final MineListBean spacerBean7 = new MineListBean().setTagResId(7);

        public final MineListBean spacerBean3 = new MineListBean().setTagResId(3);

        /**
         * Private, yet usable from the enclosing fragment's fill methods, since they share the
         * outer class.
         */
        private BeanManager() {
        }
    }

    /**
     * Other-vendor phones get the minimal list. With chinaFlag, child accounts get
     * fillOverseasBeans and others fillChinaBeans. Without chinaFlag, fillDefaultBeans is used.
     * chinaFlag must already be set.
     */
    private List<MineListBean> buildMineListBeans() {
        List<MineListBean> mList = new ArrayList<>();
        if (PhoneDeviceUtil.isOtherPhone()) {
            fillMinimalBeans(mList);
        } else if (chinaFlag) {
            if (AccountComonUtil.isChildAccount()) {
                fillOverseasBeans(mList);
            } else {
                fillChinaBeans(mList);
            }
        } else {
            fillDefaultBeans(mList);
        }
        return mList;
    }

    /**
     * Adds twelve beans, in order: account, two spacers, Hcoin, cards, trade record, refund
     * record, cloud, setting, help, shield, trailing spacer. In elder mode, cloud and cards get
     * tag 0.
     */
    private void fillChinaBeans(List<MineListBean> mList) {
        BeanManager manager = new BeanManager();
        mList.add(manager.accountBean);
        mList.add(manager.spacerBean6);
        mList.add(manager.spacerBean7);
        mList.add(manager.hcoinBean);
        if (ElderModeUtil.isElderModeActive()) {
            manager.cloudBean.setTagResId(ZERO_VALUE);
            manager.cardsBean.setTagResId(ZERO_VALUE);
        }
        mList.add(manager.cardsBean);
        manager.tradeRecordBean.setBadgeCount(ZERO_VALUE);
        mList.add(manager.tradeRecordBean);
        manager.refundRecordBean.setBadgeCount(2);
        mList.add(manager.refundRecordBean);
        manager.cloudBean.setBadgeCount(3);
        mList.add(manager.cloudBean);
        mList.add(manager.settingBean);
        mList.add(manager.helpBean);
        mList.add(manager.shieldBean);
        mList.add(manager.spacerBean3);
    }

    /**
     * Adds eleven beans, in order: account, trade record, Hcoin, cloud, setting, refund record,
     * help, repair, update, about, trailing spacer. In elder mode, cloud gets tag 0.
     */
    private void fillDefaultBeans(List<MineListBean> mList) {
        BeanManager manager = new BeanManager();
        mList.add(manager.accountBean);
        manager.tradeRecordBean.setBadgeCount(3);
        mList.add(manager.tradeRecordBean);
        if (ElderModeUtil.isElderModeActive()) {
            manager.cloudBean.setTagResId(ZERO_VALUE);
        }
        manager.hcoinBean.setBadgeCount(1);
        mList.add(manager.hcoinBean);
        manager.cloudBean.setBadgeCount(2);
        mList.add(manager.cloudBean);
        manager.settingBean.setBadgeCount(1);
        manager.helpBean.setBadgeCount(ZERO_VALUE);
        mList.add(manager.settingBean);
        mList.add(manager.refundRecordBean);
        mList.add(manager.helpBean);
        mList.add(manager.repairBean);
        mList.add(manager.updateBean);
        mList.add(manager.aboutBean);
        mList.add(manager.spacerBean3);
    }

    /**
     * Adds seven beans, in order: account, trade record, refund record, cloud, setting, help,
     * trailing spacer. In elder mode, cloud gets tag 0.
     */
    private void fillOverseasBeans(List<MineListBean> mList) {
        BeanManager manager = new BeanManager();
        mList.add(manager.accountBean);
        manager.tradeRecordBean.setBadgeCount(1);
        mList.add(manager.tradeRecordBean);
        manager.refundRecordBean.setBadgeCount(2);
        mList.add(manager.refundRecordBean);
        if (ElderModeUtil.isElderModeActive()) {
            manager.cloudBean.setTagResId(ZERO_VALUE);
        }
        manager.cloudBean.setBadgeCount(3);
        mList.add(manager.cloudBean);
        mList.add(manager.settingBean);
        mList.add(manager.helpBean);
        mList.add(manager.spacerBean3);
    }

    /**
     * Adds four beans: account, setting, update and about, with no trailing spacer bean.
     */
    private void fillMinimalBeans(List<MineListBean> mList) {
        BeanManager manager = new BeanManager();
        mList.add(manager.accountBean);
        mList.add(manager.settingBean);
        mList.add(manager.updateBean);
        mList.add(manager.aboutBean);
    }

    @Override
    public void onSdkErr(String cmd, String datJson) {
        // On an SDK error for "accessToken", the stored access token is saved again.
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("accessToken", accessToken);
    }

    @Override
    public boolean haveSdkErr(String cmd) {
        // Only "accessToken" is reported as having an error handler.
        return "accessToken".equals(cmd);
    }

    /**
     * On every result, both analytics scenes get their end time and the order type is saved.
     * result 0 means success, and isProblemSuggestFlow picks the branch. On failure, the matching
     * scene is reported with the codes, and a no-network toast is posted to the UI thread while
     * attached.
     */
    @Override
    public void onSdkInit(int result, int error, String datJson) {
        LogC.infoWithFlag(TAG, "init success result = " + result + " code =" + error, false);
        final HianalyticsSceneInfo hianalyticsSceneInfo1 = HianalyticsUtil.createSceneInfo("Wallet_014001", null, ZERO_VALUE);
        hianalyticsSceneInfo1.setSceneId("Wallet_014");
        HianalyticsUtil.setEndTime(hianalyticsSceneInfo1);
        final HianalyticsSceneInfo hianalyticsSceneInfo2 = HianalyticsUtil.createSceneInfo("Wallet_015001", null, ZERO_VALUE);
        hianalyticsSceneInfo2.setSceneId("Wallet_015");
        HianalyticsUtil.setEndTime(hianalyticsSceneInfo2);
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("oderType", "3");
        if (result == 0) {
            if (!isProblemSuggestFlow) {
                if (faqBuilder == null) {
                    faqBuilder = new FaqStart.Builder(getContext(), getActivity());
                }
                HianalyticsUtil.reportScene(hianalyticsSceneInfo1, "0", 0, "", "helpAndService into success", "0");
                LogC.info(TAG, "init faq success");
                faqInitSuccess = true;
                // The help branch creates the builder if needed, marks the FAQ as initialised and
                // fetches the init key.
                faqBuilder.build().fetchInitKey();
            } else {
                HianalyticsUtil.reportScene(hianalyticsSceneInfo2, "0", 0, "", "problemAndSuggest into success", "0");
                LogC.info(TAG, "init click success");
                // The feedback branch pushes the token, log app id, optional secret key, device
                // uuid and ROM and OS versions into the SDK.
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("accessToken", accessToken);
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerAppId", FeedBackConfig.LOG_APP_ID);
                if (!TextUtils.isEmpty(logSecretKey)) {
                    ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerSecretKey", logSecretKey);
                }
                ApiManager.getInstance(IPhoneServiceApi.class)
                    .saveSdk("shaSN", FaqStart.DefaultConfig.getOrCreateUuid(hostActivity));
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("romVersion", EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION);
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("osVersion", Build.VERSION.RELEASE);
                String countryCode = PhoneDeviceUtil.getAnyDeviceId(hostActivity);
                // "99999" is replaced by the default country code. Anything longer than three
                // characters is then cut to its first three. Example: "12345" is saved as "123".
                if ("99999".equals(countryCode)) {
                    countryCode = FaqStart.DefaultConfig.getDefaultCountryCode(hostActivity);
                }
                if (countryCode.length() > 3) {
                    countryCode = countryCode.substring(0, 3);
                }
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("countryCode", countryCode);
                configureLogServer();
            }
        } else {
            if (!isProblemSuggestFlow) {
                LogC.info(TAG, "init faq fail");
                HianalyticsUtil.reportScene(hianalyticsSceneInfo1, "-1", result, "code is " + error, datJson, "-1");
            } else {
                LogC.info(TAG, "init click fail");
                HianalyticsUtil.reportScene(hianalyticsSceneInfo2, "-1", result, "code is " + error, datJson, "-1");
            }
            if (hostActivity != null) {
                UIUtil.runOnUiThread((WalletRunnable) () -> showNetworkError());
            }
        }
    }

    private void showNetworkError() {
        // Shown through the UI thread by onSdkInit; hostActivity was checked there just before
        // posting.
        Toast.makeText(hostActivity, hostActivity.getString(R.string.phonesdk_no_network), Toast.LENGTH_SHORT).show();
    }

    public void updateHelpVisibility(String countryCode) {
        LogC.debugWithFlag(TAG, "setHelpVisibility", false);
        // Does nothing until the help row has been bound.
        if (helpItemView == null) {
            return;
        }
        // Acts only when the row's tag is unset or equals 6, the help position code.
        if (helpItemView.getTag() != null && (int) helpItemView.getTag() != 6) {
            LogC.info(TAG, "tag is not help");
            return;
        }
        boolean isSupportHelp = SupportBusinessManager.getInstance(hostActivity).isSupportBusinessFor("Help", countryCode);
        boolean isSupportCustomService = SupportBusinessManager.getInstance(hostActivity)
            .isSupportBusinessFor("Customer_Service", countryCode);
        // Hidden on other-vendor phones or when Help is unsupported for the country. The title
        // below is still set either way: the combined string when Help and Customer_Service are
        // both supported, the plain help title otherwise.
        if (PhoneDeviceUtil.isOtherPhone()) {
            helpItemView.setVisibility(View.GONE);
        } else if (!isSupportHelp) {
            helpItemView.setVisibility(View.GONE);
        } else {
            helpItemView.setVisibility(View.VISIBLE);
        }
        TextView textView = helpItemView.getMiTtemTitleText();
        if (isSupportHelp && isSupportCustomService) {
            textView.setText(R.string.help_customerservice);
        } else {
            textView.setText(R.string.wallet_help);
        }
    }

    private void initAddDesktopFloat(View rootView) {
        if (getContext() == null) {
            LogC.error(TAG, "initFloatView,context is null");
            return;
        }
        // The card is lifted by the dp68 dimension. Its initial visibility is whatever the layout
        // defines until checkShowAddDeskFloat runs.
        addDesktopManager = new AddDesktopShortcutManager();
        View cardView = rootView.findViewById(R.id.add_desktop_card);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        params.bottomMargin = UiUtil.dpToPx(getContext(), UiUtil.getFloatResource(getContext(), R.dimen.dp68));
        cardView.setLayoutParams(params);
        rootView.findViewById(R.id.ll_add_desktop_close).setOnClickListener(this::onAddDesktopCloseClick);
        rootView.findViewById(R.id.tv_add_desktop).setOnClickListener(this::onAddDesktopAddClick);
    }

    @HAInstrumented
    private void onAddDesktopCloseClick(View view) {
        if (addDesktopManager != null) {
            // The close is recorded with the manager, then the float is hidden.
            addDesktopManager.recordFloatViewClosed();
            AddDesktopBiReportManager.reportAddIconEvent("event_id_uninstall_addIconDialog_mine_clickClose");
        }
        if (addDesktopFloatView != null) {
            addDesktopFloatView.setVisibility(View.GONE);
        }
        LogC.info(TAG, "initFloatView,float view is close");
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onAddDesktopAddClick(View view) {
        if (addDesktopManager != null) {
            AddDesktopBiReportManager.reportAddIconEvent("event_id_uninstall_addIconDialog_mine_clickAdd");
            // The float is hidden only when shortcut creation returns true; on false it stays as
            // it was.
            boolean ret = addDesktopManager.createDesktopShortcutFromAppContext();
            if (ret) {
                if (addDesktopFloatView != null) {
                    addDesktopFloatView.setVisibility(View.GONE);
                }
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private void checkShowAddDeskFloat() {
        if (getContext() == null) {
            LogC.error(TAG, "checkShowAddDeskFloatView,context is null");
            return;
        }

        // Created lazily because refreshNotificationVisibility or setClickOrIgnore may call this
        // before initAddDesktopFloat has run.
        if (addDesktopManager == null) {
            addDesktopManager = new AddDesktopShortcutManager();
        }
        if (!addDesktopAllowed) {
            return;
        }
        // Asks the manager to decide, with setAddDesktopFloatVisible as the callback, only while
        // the float exists and is not already showing.
        if (addDesktopFloatView != null && addDesktopFloatView.getVisibility() != View.VISIBLE) {
            addDesktopManager.showFloatRemind(this::setAddDesktopFloatVisible);
        } else {
            LogC.error(TAG, "checkShowAddDeskFloatView,float view is null or is showing");
        }
    }

    private void setAddDesktopFloatVisible(boolean shown) {
        // The show event is reported only when the callback passes true.
        if (addDesktopFloatView != null) {
            addDesktopFloatView.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                AddDesktopBiReportManager.reportAddIconEvent("event_id_uninstall_addIconDialog_mine_show");
            }
        }
    }

    /**
     * The subclass captures PassDataField as a generic type for Gson. Its private constructor is
     * reachable from bindNotificationTitle in the outer class.
     */
    public static class MyTypeToken extends TypeToken<PassDataField> {

        private MyTypeToken() {
        }
    }

    private void bindPaymentOversea(View rootVew) {
        // The row starts hidden. In the China account region no manager is created, so it stays
        // hidden.
        rootVew.setVisibility(View.GONE);
        if (!AccountComonUtil.isChina2()) {
            paymentViewManager = new PaymentAndBillsOverseaViewManager(hostActivity, rootVew);
            paymentViewManager.refresh();
        }
    }

    private void bindHelpItemClick(View helpView) {
        MyItemSingleView helpItemView2 = (MyItemSingleView) helpView;

        helpItemView2.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // The analytics event is reported on every tap, including taps the debounce then
                // ignores.
                WalletMineHiAnalyticsUtil.reportMineHeartEvent(hostActivity, MineWalletFragment.class.getName(),
                    9, "click mine help item", 0, "Wallet Mine, click mine help item", "wallet_mine_item_click");
                final long currentTime = System.currentTimeMillis();
                final long diffence = Math.abs(currentTime - lastClickTime);
                // Because the timestamp is updated before the check, steady tapping keeps being
                // ignored. Example: taps at 0, 300 and 700 ms; the second and third are ignored,
                // since the third is only 400 ms after the second.
                lastClickTime = currentTime;
                // ignore repeated clicks within 500 ms
                if (diffence < 500L) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // Only a tap on the row's itemView starts the help flow. Clearing
                // isProblemSuggestFlow makes onSdkInit take the FAQ branch.
                if (view.getId() == R.id.itemView) {
                    isProblemSuggestFlow = false;
                    openHelpPage();
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Handles the position codes not covered in setupItemClickListeners. Most create or rebind a
     * row manager. Codes 16 and 17 instead report and start an activity or account jump as soon as
     * they are delivered.
     */
    private void bindItemByPosition(View view, int i) {
        switch (i) {
            case 4: {
                MyItemView mobileSettingView = (MyItemView) view;
                mobileSettingViewManager = new MineMobileSettingViewManager(hostActivity, mobileSettingView);
                mobileSettingViewManager.initClickListener();
                mobileSettingViewManager.queryShieldState();
                mobileSettingViewManager.updateVisibilityForMine(serviceCountryCode, serviceFlag);
                // Row visibility is sampled right after the manager applies the current region.
                mobileSettingVisible = mobileSettingView.getVisibility() == View.VISIBLE;
                break;
            }
            case 5: {
                MyItemSingleView recoveryView = (MyItemSingleView) view;
                recoveryViewManager = new MineRecoveryViewManager(hostActivity, recoveryView);
                recoveryView.setItemDividerVisible(true);
                recoveryViewManager.bindClickListener();
                recoveryViewManager.refreshVisibility(serviceCountryCode, serviceFlag);
                recoveryVisible = recoveryView.getVisibility() == View.VISIBLE;
                break;
            }
            case 7:
                overseaHcoinViewManager = new MineListOverseaHcoinViewManager(hostActivity, (MyItemSingleView) view);
                overseaHcoinViewManager.bindClickListener();
                // Hcoin and cloud backgrounds depend on each other, so both are recomputed when
                // either row binds.
                updateOverseaHcoinBackground();
                refreshCloudItemBackground();
                break;
            case 8:
                // The manager is created once, with its upgrade callback registered. Later rebinds
                // only swap the view.
                if (checkUpdateViewManager == null) {
                    checkUpdateViewManager = new MineCheckUpdateViewManager(hostActivity);
                    checkUpdateViewManager.addUpgradeCallback();
                }
                ((MyItemSingleView) view).setItemDividerVisible(true);
                // Also refreshes the update and settings badges against the newly bound view.
                checkUpdateViewManager.bindView(view);
                checkUpdateViewManager.updateVisibility();
                refreshSettingsAndUpdate();
                break;
            case 9: {
                MyItemSingleView aboutView = (MyItemSingleView) view;
                aboutViewManager = new MineAboutViewManager(hostActivity, aboutView);
                aboutView.setItemDividerVisible(false);
                aboutViewManager.bindClickListener();
                break;
            }
            case 16: {
                WearWalletManager.reportShowDevice("Show_Wear_Device_004", "Jump to huawei wear wallet");
                Intent intent = new Intent();
                // Explicit component and action for the wear wallet entry.
                intent.setComponent(new ComponentName("com.huawei.health", "com.huawei.wear.wallet.ui.ThirdInvokeActivity"));
                intent.setAction("com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
                startActivity(intent);
                break;
            }
            case 17:
                WearWalletManager.reportShowDevice("Show_Wear_Device_004", "Jump to honor wear wallet");
                WearKitManager.checkAccountAndJump(getActivity(), false);
                break;
            case 18:
                if (view instanceof MyItemSingleView || view instanceof MyItemView) {
                    // The manager is reused across rebinds and gets the new view. Its background
                    // then depends on the trans-record state.
                    if (cardBagViewManager == null) {
                        cardBagViewManager = new MineCardBagViewManager(view);
                    } else {
                        cardBagViewManager.setItemView(view);
                    }
                    refreshCardBagVisibility();
                    cardBagViewManager.bindClickListener(getActivity());
                    cardBagViewManager.refreshCardCount();
                }
                break;
            case 19:
                if (view instanceof MyItemSingleView || view instanceof MyItemView) {
                    // Reused like the card bag manager. Both backgrounds are recomputed, since the
                    // cloud style depends on whether Hcoin shows.
                    if (cloudViewManager == null) {
                        cloudViewManager = new MineCloudViewManager(view);
                    } else {
                        cloudViewManager.setView(view);
                    }
                    cloudViewManager.bindClick(getActivity());
                    cloudViewManager.refreshDisplayContent();
                    refreshCloudItemBackground();
                    updateOverseaHcoinBackground();
                }
                break;
            case 20:
                // Stored so the scroll listener can use its height. If headViewManager already
                // exists, the account view is attached and login is retried here.
                headerSlotView = view;
                if (headViewManager != null) {
                    headViewManager.updateAccountView(view);
                    headViewManager.login(handler);
                }
                break;
            default:
                break;
        }
    }

    private void refreshCardBagVisibility() {
        // Needs the adapter, the card bag manager and the trans-record manager. Whichever of rows
        // 10 and 18 binds last triggers the real update.
        if (adapter == null || cardBagViewManager == null || transRecordViewManager == null) {
            return;
        }
        if (cardBagViewManager.getItemView() == null) {
            return;
        }
        View cardItemView = cardBagViewManager.getItemView();
        boolean transRecordShow = transRecordViewManager.canShowView(chinaFlag, hostActivity, serviceFlag, serviceCountryCode);
        // Background style 3 applies with chinaFlag and no trans record; style 1 applies
        // otherwise. The style goes on the row's grandparent container.
        if (chinaFlag && !transRecordShow) {
            adapter.applyItemBackground((ViewGroup) cardItemView.getParent().getParent(), cardItemView, 3);
        } else {
            adapter.applyItemBackground((ViewGroup) cardItemView.getParent().getParent(), cardItemView, 1);
        }

    }

    private void updateOverseaHcoinBackground() {
        boolean isShowCoin = isOverseasHcoinShown();
        boolean isShowCloud = MineCloudViewManager.isSupportMyCloud(getContext());
        LogC.info(TAG, "setOverseaHCoinBg isShowCoin=" + isShowCoin + ", isShowCloud=" + isShowCloud);
        // The flags are computed before this guard, so they are logged even when the row is not
        // bound yet.
        if (adapter == null || null == overseaHcoinViewManager || null == overseaHcoinViewManager.getItemView()) {
            return;
        }
        View hCoinView = overseaHcoinViewManager.getItemView();
        // Coin and cloud give style 1, coin alone gives style 3. Without coin, the row is
        // collapsed: no padding on the grandparent and its parent GONE. Example: coin true, cloud
        // false gives style 3.
        if (isShowCoin && isShowCloud) {
            adapter.applyItemBackground((ViewGroup) hCoinView.getParent().getParent(), hCoinView, 1);
        } else if (isShowCoin) {
            adapter.applyItemBackground((ViewGroup) hCoinView.getParent().getParent(), hCoinView, 3);
        } else {
            ((ViewGroup) hCoinView.getParent().getParent()).setPadding(0, 0, 0, 0);
            ((ViewGroup) hCoinView.getParent()).setVisibility(View.GONE);
        }
    }

    private void refreshCloudItemBackground() {
        LogC.info(TAG, "setCloudItemBg start");
        boolean isShowCloud = MineCloudViewManager.isSupportMyCloud(getContext());
        boolean isShowCoin = isOverseasHcoinShown();
        LogC.info(TAG, "setCloudItemBg isShowCoin=" + isShowCoin + ", isShowCloud=" + isShowCloud + ", isChina=" + chinaFlag);
        if (adapter == null || null == cloudViewManager || null == cloudViewManager.getView()) {
            return;
        }
        View cloudView = cloudViewManager.getView();
        // With chinaFlag the background is left alone, and the row is collapsed only when cloud is
        // unsupported.
        if (chinaFlag) {
            if (!isShowCloud) {
                ((ViewGroup) cloudView.getParent().getParent()).setPadding(0, 0, 0, 0);
                ((ViewGroup) cloudView.getParent()).setVisibility(View.GONE);
            }
        } else {
            // Outside China, coin and cloud give style 2, cloud alone gives style 3, and without
            // cloud the row is collapsed like the Hcoin row.
            if (isShowCoin && isShowCloud) {
                adapter.applyItemBackground((ViewGroup) cloudView.getParent().getParent(), cloudView, 2);
            } else if (isShowCloud) {
                adapter.applyItemBackground((ViewGroup) cloudView.getParent().getParent(), cloudView, 3);
            } else {
                ((ViewGroup) cloudView.getParent().getParent()).setPadding(0, 0, 0, 0);
                ((ViewGroup) cloudView.getParent()).setVisibility(View.GONE);
            }
        }
    }

    private void setupItemClickListeners() {
        // onItemClick receives each row view with its position code and binds that row: it casts
        // the view and attaches its manager. onSubItemClick handles taps inside the asset rows.
        adapter.setItemClickListener(new MyAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 1: {
                        MyItemView payBillItemView = (MyItemView) view;
                        // The payment row visibility is recorded after bindPaymentOversea decides
                        // it.
                        bindPaymentOversea(payBillItemView);
                        itemVisibleFlag = payBillItemView.getVisibility() == View.VISIBLE;
                        break;
                    }
                    case 6: {
                        MyItemSingleView helpView = (MyItemSingleView) view;
                        helpItemView = helpView;
                        // The help divider shows only outside the China flag. The row is saved in
                        // helpItemView before updateHelpVisibility, which needs it.
                        helpView.setItemDividerVisible(!chinaFlag);
                        bindHelpItemClick(view);
                        updateHelpVisibility(serviceCountryCode);
                        singleItemVisibleFlag = helpItemView.getVisibility() == View.VISIBLE;
                        break;
                    }
                    case 10: {
                        // The manager is reused and gets the new view. The card bag background is
                        // recomputed because it depends on whether the trans record can show.
                        if (transRecordViewManager == null) {
                            transRecordViewManager = new MineTransRecordViewManager(hostActivity, (MyItemSingleView) view);
                        }
                        transRecordViewManager.setItemView((MyItemSingleView) view);
                        transRecordViewManager.bindClickListener();
                        transRecordViewManager.refreshTransRecordView(chinaFlag, hostActivity, serviceFlag, serviceCountryCode);
                        transRecordVisible = transRecordViewManager.canShowView(chinaFlag, hostActivity, serviceFlag, serviceCountryCode);
                        refreshCardBagVisibility();
                        break;
                    }
                    case 13: {
                        setupRefundItem(view);
                        break;
                    }
                    case 15: {
                        // A new settings manager is made on each bind, replacing the previous one.
                        settingViewManager = new MineSettingViewManager(hostActivity, (MyItemSingleView) view);
                        settingViewManager.setDividerVisible(true);
                        settingViewManager.setItemVisibility(View.VISIBLE);
                        settingViewManager.setShowUnReadIcon(false, chinaFlag);
                        break;
                    }
                    default:
                        bindItemByPosition(view, position);
                        break;
                }
                LogC.infoWithFlag(TAG, "position ." + position, false);
            }

            @Override
            public void onSubItemClick(View view, int parentPos, int childPos) {
                // Guards run in order: repeated tap, missing assets manager, then login. A
                // logged-out user is sent to login instead of the target.
                if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                    LogC.infoWithFlag(TAG, "view is double Click", false);
                    return;
                }
                if (assetsManager == null) {
                    LogC.infoWithFlag(TAG, "mineAssetsManager is null", false);
                    return;
                }
                if (!AccountManager.getInstance().isAccountLogin(MineWalletFragment.this.getActivity())) {
                    LogC.infoWithFlag(TAG, "go to LoginHWAccount", false);
                    assetsManager.loginAccount();
                    return;
                }
                int viewId = view.getId();
                // After toggling the eye, focus is moved back to the button when a screen reader
                // is on, so the announcement stays on it.
                if (viewId == R.id.iv_eyes_hide) {
                    assetsManager.toggleEyeState(listBeans);
                    if (TalkBackUtils.isScreenReaderEnabled(MineWalletFragment.this.getContext())) {
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                        view.requestFocus();
                    }
                } else if (viewId == R.id.rl_business_position) {
                    assetsManager.jumpBusinessPositionActivity(listBeans, MineWalletFragment.this.getActivity(), parentPos);
                } else if (viewId == R.id.more_layout) {
                    // The "more" page needs a network connection; without one, only a toast is
                    // shown.
                    if (!NetworkUtil.isConnectedAndAvailable(hostActivity)) {
                        Toast.makeText(hostActivity,
                            hostActivity.getString(R.string.huaweipay_net_error_click_refresh),
                            Toast.LENGTH_SHORT).show();
                        return;
                    }

                    MyAssetsViewManager myAssetsViewManager = new MyAssetsViewManager();
                    myAssetsViewManager.jumpMyAssetsPage(MineWalletFragment.this.getActivity());
                } else if (viewId == R.id.ll_title || viewId == R.id.child_hwpay_layout) {
                    assetsManager.onAssetsItemClick(MineWalletFragment.this.getActivity(), listBeans, parentPos, childPos);
                } else {
                    LogC.info(TAG, "other view click state");
                }
            }
        });
    }

    private void applyThemeBackground(View mineView) {
        // darkThemeFlag is stored here for applyHeaderBackground. Under WidgetBuilder.isHonor()
        // the root gets the colour and the scroll layout a drawable; otherwise the scroll layout
        // gets the colour. The message icon is tinted only in the dark theme.
        if (BaseActionBarUtil.isDarkTheme(getActivity())) {
            LogC.infoWithFlag(TAG, "setDarkThemeBg black", false);
            if (null != headDividerView) {
                headDividerView.setBackgroundColor(getResources().getColor(R.color.mine_head_divide_dark));
            }
            darkThemeFlag = Boolean.TRUE;
            if (WidgetBuilder.isHonor()) {
                rootBackgroundLayout.setBackgroundColor(Color.parseColor("#000000"));
                scrollLayout.setBackgroundResource(R.drawable.mine_honor);
            } else {
                scrollLayout.setBackgroundColor(Color.parseColor("#000000"));
            }
            ((ImageView) mineView.findViewById(R.id.ptf_mine_wallet_accoumt_message))
                .setColorFilter(getResources().getColor(R.color.emui_color_text_primary_dark));
        } else {
            if (null != headDividerView) {
                headDividerView.setBackgroundColor(getResources().getColor(R.color.mine_head_divide_white));
            }
            darkThemeFlag = Boolean.FALSE;
            if (WidgetBuilder.isHonor()) {
                rootBackgroundLayout.setBackgroundColor(Color.parseColor("#CCEDF2F5"));
                scrollLayout.setBackgroundResource(R.drawable.mine_honor);
            } else {
                scrollLayout.setBackgroundColor(Color.parseColor("#CCEDF2F5"));
            }
        }
    }

    private void startWearQuery() {
        // Runs only on other-vendor phones. The manager is made once, but each call re-queries
        // devices and registers the receiver again.
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.info(TAG, "startQueryWearDevice start");
            if (wearWalletManager == null) {
                wearWalletManager = new WearWalletManager(getActivity(), adapter, listBeans, true);
            }
            wearWalletManager.queryWearDevices();
            wearWalletManager.registerBluetoothReceiver();
        }
    }

    private void requestFaqDynamicConfig(Context context, String token, String language, String country) {
        // The FAQ opens only after the "DFBusiness" feature finishes loading, through
        // onFaqDynamicResult.
        BundleDFManager.getInstance().loadFeature(getActivity(), "DFBusiness",
            result -> onFaqDynamicResult(context, token, language, country, result));
    }

    private void onFaqDynamicResult(Context context, String token, String language, String country, Object obj) {
        // Only an Integer 0 counts as success. Any other result goes to handleLoadFailure and the
        // FAQ is not opened.
        if (obj instanceof Integer) {
            int type = (int) obj;
            if (type == 0) {
                openFaqPage(context, token, language, country);
                return;
            }
        }
        BundleDFManager.getInstance().handleLoadFailure(TAG, "faqOpen");
    }

    private void openFaqPage(Context context, String token, String language, String country) {
        // The builder is kept in faqBuilder and reused, so values set in one call stay on it for
        // later calls unless overwritten. Tokens are applied only when non-empty.
        if (faqBuilder == null) {
            faqBuilder = new FaqStart.Builder(context, this.getActivity());
        }
        if (token != null && token.length() > 0) {
            faqBuilder.setAccessToken(token).setRefreshToken(token);
        }
        // Logged-in users get their user id and the default country code. Logged-out users get
        // empty values and type "2".
        if (AccountManager.getInstance().isAccountLogin(hostActivity)) {
            faqBuilder.setOsVersion(FaqStart.DefaultConfig.getOsRelease()).setDefaultLanguage(language).setDefaultCountry(country)
                .setUId(AccountManager.getInstance().getUserId2()).setCountryCode(FaqStart.DefaultConfig.getDefaultCountryCode(context))
                .setEmuiVersion(FaqStart.DefaultConfig.getEmuiVersionKey()).setModel(FaqStart.DefaultConfig.getDeviceModel());
        } else {
            faqBuilder.setOsVersion(FaqStart.DefaultConfig.getOsRelease()).setDefaultLanguage(language).setDefaultCountry(country).setUId("").setCountryCode("")
                .setEmuiVersion(FaqStart.DefaultConfig.getEmuiVersionKey()).setModel(FaqStart.DefaultConfig.getDeviceModel());
            faqBuilder.setType("2");
        }
        HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_014001", null, ZERO_VALUE);
        HianalyticsUtil.reportScene(sceneInfo, "0", 0, "", "helpAndService into success", "0");
        // The cast needs context to be the Application object. FaqSignInCallback is built with the
        // application context. onSdkInit receives the result.
        ApiManager.getInstance(IPhoneServiceApi.class).init((Application) context, Uri.parse(faqBuilder.buildUrl()), MineWalletFragment.this);
    }

    /**
     * Opens the FAQ page with the language and country a dictionary check agreed on.
     */
    static void callFaqOpen(MineWalletFragment fragment, Context context, String token, String language, String country) {
        // The page opens only after the dynamic feature has loaded.
        fragment.requestFaqDynamicConfig(context, token, language, country);
    }

    static Activity getHostActivity(MineWalletFragment fragment) {
        // Returns null while the fragment is not attached.
        return fragment.hostActivity;
    }

    private void openFaqWithLanguage(Context context, String token) {
        // Underscores become hyphens before matching, for example "zh_CN" becomes "zh-CN". The
        // matched language is then checked against the service-language dictionary.
        String language = LanguageUtil.getFullLanguage();
        if (!TextUtils.isEmpty(language)) {
            language = language.replaceAll("_", "-");
        }
        LogC.infoWithFlag(TAG, "checkOutSide language = " + language, false);
        String language1 = MatchLanguageUtil.matchLanguage(language);
        LogC.infoWithFlag(TAG, "checkOutSide language1 = " + language1, false);
        FaqStart.State.queryDicDefault(hostActivity.getApplicationContext(), SERVICE_LANGUAGE_KEY, language1, new CheckDicDefaultCallback() {

            @Override
            public void onCheckSuccess(String dicLanguage, String key) {
                // Success opens with the dictionary's language. Failure falls back to the matched
                // language. Both hide the progress bar and pass an empty country.
                setProgressBar(false);
                requestFaqDynamicConfig(context, token, dicLanguage, "");
            }

            @Override
            public void onCheckFailure() {
                setProgressBar(false);
                requestFaqDynamicConfig(context, token, language1, "");
            }
        });
    }

    private void setProgressBar(boolean visible) {
        if (helpItemView == null) {
            LogC.errorWithFlag(TAG, "rootView is null", false);
            return;
        }
        // The progress bar is set directly on the UI thread. From other threads it is posted to
        // the help row view.
        if (UIUtil.isOnUiThread()) {
            helpItemView.setProBarVisible(visible);
            return;
        }
        helpItemView.post(() -> MineWalletFragment.this.postProgressBarVisible(visible));

    }

    private void postProgressBarVisible(boolean visible) {
        // Runs from the view's message queue, so helpItemView is read again at that time.
        helpItemView.setProBarVisible(visible);
    }

    public void openHelpPage() {
        // Child accounts must pass the verification dialog first; onActivityResult opens the FAQ
        // on success. Other accounts go straight to openFaq.
        if (hostActivity == null) {
            LogC.infoWithFlag(TAG, "toHelp mContext is null", false);
            return;
        }
        WalletBusinessActivityJumpUtil.reportJump("com.huawei.phoneservice.faq.ui.FaqCategoryActivity");
        if (AccountComonUtil.isChildAccount()) {
            AccountComonUtil.startVerifyChildAuthDialog(hostActivity, MineWalletFragment.this, REQUEST_CODE_HELP_AUTH);
        } else {
            openFaq();
        }
    }

    private void openFaq() {
        LogC.infoWithFlag(TAG, "toFaq", false);
        if (hostActivity == null) {
            LogC.infoWithFlag(TAG, "toFaq mContext is null", false);
            return;
        }
        // Without a network connection, a toast is shown and sign-in is never attempted.
        if (!NetworkUtil.isConnectedAndAvailable(hostActivity)) {
            Toast.makeText(hostActivity, hostActivity.getString(R.string.huaweipay_net_error_click_refresh), Toast.LENGTH_SHORT).show();
            return;
        }
        LogC.infoWithFlag(TAG, "toFaq is excel", false);
        Context applicationContext = hostActivity.getApplicationContext();
        // The callback gets the application context, which openFaqPage later casts to Application.
        HmsAccountManager.getInstance(hostActivity).signIn(new FaqSignInCallback(applicationContext));
    }

    private void querySupportCondition() {
        // The callback gets both the activity and this fragment.
        QuerySupportCondition.getInstance(hostActivity).queryForShowView(new MineWalletSupportViewCallBack(hostActivity, this));
    }

    private void openFeedbackFlow(Context context, SignInResult signInResult) {
        // The activity is captured now and passed through the async feature load, so the SDK is
        // initialised with it even if the fragment is later detached.
        FragmentActivity target = getActivity();
        if (target == null) {
            LogC.infoWithFlag(TAG, "openFeedback activity is null.", false);
            return;
        }
        BundleDFManager.getInstance().loadFeature(getActivity(), "DFBusiness",
            result -> onOpenFeedbackResult(context, signInResult, target, result));
    }

    private void onOpenFeedbackResult(Context context, SignInResult signInResult, FragmentActivity target, Object obj) {
        // Same success rule as onFaqDynamicResult: only an Integer 0 proceeds.
        if (obj instanceof Integer) {
            int type = (int) obj;
            if (type == 0) {
                initFaqWithToken(context, signInResult, target);
                return;
            }
        }
        BundleDFManager.getInstance().handleLoadFailure(TAG, "openFeedback");
    }

    private void initFaqWithToken(Context context, SignInResult signInResult, FragmentActivity target) {
        // Without an access token, the flow stops silently. The progress bar was already hidden by
        // the handler.
        if (signInResult.getAuthHuaweiId() == null || signInResult.getAuthHuaweiId().getAccessToken() == null) {
            return;
        }
        String accessToken = signInResult.getAuthHuaweiId().getAccessToken();
        // The field is stored for onSdkInit and onSdkErr. The local variable of the same name
        // shadows it here.
        this.accessToken = accessToken;
        ApiManager.getInstance(IPhoneServiceApi.class)
            .init(target.getApplication(), Uri.parse(new FaqStart.Builder(context, target).setAccessToken(accessToken).buildUrl()), this);
    }

    private void setupRefundItem(View view) {
        // Visibility follows isOverseasTraffic. The divider shows only outside the China flag.
        view.setVisibility(isOverseasTraffic ? View.VISIBLE : View.GONE);
        if (!(view instanceof MyItemSingleView)) {
            return;
        }
        final MyItemSingleView refundItemView = (MyItemSingleView) view;
        refundItemView.setItemDividerVisible(!chinaFlag);
        refundItemView.setOnClickListener(clickedView -> onRefundRecordClick(refundItemView, clickedView));
        // Reads as (no refund orders || chinaFlag) ? false : true, so the icon shows only when
        // orders exist and chinaFlag is false. Example: orders present with chinaFlag true gives
        // GONE.
        boolean result = TextUtils.isEmpty(new PushRefundInfoUtil(getContext()).getRefundOrders()) || chinaFlag ? false : true;
        int visibility = result ? View.VISIBLE : View.GONE;
        refundItemView.getUpdateIcon().setVisibility(visibility);
    }

    @HAInstrumented
    private void onRefundRecordClick(MyItemSingleView refundItemView, View clickedView) {
        // Logged-in users open the refund records and the icon is cleared. Others go through
        // tourist login tagged "RefundRecordClick".
        if (AccountManager.getInstance().isAccountLogin(hostActivity)) {
            Intent intent = new SafeIntent(null);
            intent.setClass(getActivity(), BuscardRefundRecordsActivity.class);
            SafeStartActivityUtil.startActivityPlain(getActivity(), intent);
            refundItemView.getUpdateIcon().setVisibility(View.GONE);
        } else {
            LoginAccountUtil.touristLogin(hostActivity, "RefundRecordClick");
        }
        ViewClickInstrumentation.clickOnView(clickedView);
    }

    private void refreshHeadAndItems() {
        if (headViewManager != null) {
            headViewManager.updateCenterView();
        }
        refreshCheckUpdate();
    }

    private void refreshCheckUpdate() {
        // Update visibility is re-applied here only on other-vendor phones.
        if (checkUpdateViewManager != null && PhoneDeviceUtil.isOtherPhone()) {
            checkUpdateViewManager.updateVisibility();
        }
    }

    /**
     * Shows or hides the red dot on the Hcoin item; the caller keeps the preference.
     */
    public void setRedCoinVisible(boolean visible) {
        if (overseaHcoinViewManager != null) {
            // Assumes the manager's item view is bound whenever the manager exists.
            overseaHcoinViewManager.getItemView().getUpdateIcon().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The mine page became visible: refresh the message, update and notification states.
     */
    public void onFragmentVisible() {
        refreshNewMsg();
        refreshSettingsAndUpdate();
        refreshNotificationVisibility();
    }

    public void refreshWalletUi() {
        refreshWalletViewManager();
    }

    public void refreshOverseaHcoinItem() {
        if (overseaHcoinViewManager != null) {
            // Logged and skipped until row code 7 has been bound.
            overseaHcoinViewManager.updateCoinRedPoint();
        } else {
            LogC.infoWithFlag(TAG, "mineOverseaHcoinViewManager is null", false);
        }
    }

    @Override
    public View getScrollableView() {
        // Scrolls the page to the top as a side effect and returns null, so callers never get a
        // scrollable view.
        if (scrollLayout != null) {
            scrollLayout.scrollToTop();
        }
        return null;
    }

    public void refreshLocale() {
        LogC.infoWithFlag(TAG, "onLocaleChange", false);
        // Re-applies text and visibility after a locale change.
        if (walletViewManager != null) {
            walletViewManager.refreshWalletTexts();
        }
        if (helpItemView != null) {
            updateHelpVisibility(serviceCountryCode);
        }
        refreshItemsVisibility(serviceCountryCode, serviceFlag);
        // The SDK language is the lower-case "language-country" of the default Locale; for
        // example, a zh_CN locale is saved as "zh-cn".
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("language", Locale.getDefault().getLanguage().toLowerCase() + "-" + Locale.getDefault().getCountry().toLowerCase());
    }
}
