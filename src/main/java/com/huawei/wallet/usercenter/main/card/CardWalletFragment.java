/*
 * Builds the card-package screen and keeps each card group on it in step with account type,
 * service support and the fragment lifecycle. onCreateView inflates a scrolling page with a top
 * bar and a separate content view, creates the eID manager at once, and posts loadCardData to the
 * handler so the other per-type card view managers are built on a later main-thread pass. A
 * support query answers through the three-argument onQueryResult, which filters the business
 * string on a worker thread, then updates every existing manager on the UI thread and asks for
 * ride-code support, whose answer returns through the one-argument onQueryResult. Resume, hide,
 * configuration change and destroy fan out to whichever managers exist, and for child accounts
 * several groups are shown or hidden from SharedPreferences flags that a successful child-auth
 * dialog result sets. The shared handler also drives a delayed pass refresh and the child-account
 * empty view.
 */
package com.huawei.wallet.usercenter.main.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardEmptyView;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.customview.mainpageview.view.WalletHomeScrollView;
import com.huawei.wallet.customview.receiver.RegisterReceiverUtil;
import com.huawei.wallet.customview.receiver.ScrollToTopReceiver;
import com.huawei.wallet.customview.toptitlewidget.TopContentView;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.eidcard.model.SupportCardBean;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oversea.manager.OtherPassViewManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.util.PassPermissionDialogUtill;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.transportationcard.function.ridecode.QueryRideCodeSupportCallback;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.usercenter.bottom.FragmentScrollCallback;
import com.huawei.wallet.usercenter.cards.access.AccessPackageViewManager;
import com.huawei.wallet.usercenter.cards.bank.BankCardViewManager;
import com.huawei.wallet.usercenter.cards.bank.nonpay.BankCardNoPayViewManager;
import com.huawei.wallet.usercenter.cards.gift.GiftCardViewManager;
import com.huawei.wallet.usercenter.cards.idcard.EidCardViewManager;
import com.huawei.wallet.usercenter.cards.membership.MembershipCardViewManager;
import com.huawei.wallet.usercenter.cards.onecard.OneCardPassViewManager;
import com.huawei.wallet.usercenter.cards.ridecode.RideCodeCardViewManager;
import com.huawei.wallet.usercenter.cards.ticket.TicketPassViewManager;
import com.huawei.wallet.usercenter.cards.transportation.TransportationCardViewManager;
import com.huawei.wallet.usercenter.epidemic.EpidemicPreventionCardViewManager;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.cardpackage.manager.NoNFCTipsAdapter;
import com.huawei.wallet.usercenter.main.cardpackage.manager.PassAndBackupManager;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.main.home.message.MessageCenterManager;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.usercenter.main.mine.cardmanager.MineCardManager;
import com.huawei.wallet.usercenter.main.mine.help.FaqStart.DefaultConfig;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.walletcard.fragment.StatusBarManager;
import com.huawei.wallet.util.ChildAccountAuthBiUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletPerformanceHiAnalyticsUtils;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.util.faq.FaqStart;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class CardWalletFragment extends BaseLifeCycleReportV4Fragment implements QuerySupportCallBack, FragmentScrollCallback, QueryRideCodeSupportCallback  {
    public static final String isSupportKeysKey = "is_support_keys";
    /**
     * 子账号支持一卡通SharedPreferences key
     */
    public static final String childAccountOneCardKey = "child_accoumt_onecard";
    /**
     * 子账号其他卡授权SharedPreferences key
     */
    public static final String childAccountOtherCardKey = "is_child_account_othercard";
    /**
     * 子账号支持会员卡SharedPreferences key
     */
    public static final String childAccountMemberKey = "child_accoumt_member";
    /**
     * 子账号支持证件卡SharedPreferences key
     */
    public static final String childAccountEidKey = "child_accoumt_eid";
    /**
     * 子账号支持ticket pass票务卡SharedPreferences key
     */
    public static final String childAccountTicketKey = "child_accoumt_ticket";
    public static final String TAG = "CardWalletFragment";
    /**
     * Passed to CardEmptyView.setType when the handler builds the child-account empty view.
     */
    public static final int TYPE_CHILD_EMPTY = 11;
    /**
     * The two request codes tell onActivityResult which flow opened the child-auth dialog: the add
     * control on the child empty view, or the help button in the top bar.
     */
    public static final int REQUEST_CHILD_LOGIN = 400;
    public static final int REQUEST_HELP_LOGIN = 401;
    /**
     * Set on the FAQ builder only when no account is logged in, together with an empty user id and
     * country code.
     */
    public static final String FAQ_LOGIN_TYPE = "2";
    /**
     * Both show keys are written by updateOtherCardsVisibility from the last support result and
     * read back when the add-card menu is built. This lets the menu follow that result without
     * asking the managers again.
     */
    public static final String memberShipCardShowKey = "is_member_ship_card_show";
    public static final String giftCardShowKey = "is_gift_card_show";
    /**
     * 定时刷新标识
     */
    public static final int MSG_REFRESH_PASS = 20201111;
    /**
     * Delay in milliseconds before MSG_REFRESH_PASS is handled. Each time it is posted, any queued
     * copy is removed first, so at most one refresh is pending at any moment.
     */
    public static final int REFRESH_DELAY_MS = 5000;
    /**
     * 子账号检查消息标识
     */
    public static final int MSG_CHILD_ACCOUNT_CHECK = 20200727;
    public View rootView;
    public View contentView;
    public WalletHomeScrollView scrollView;
    public TopContentView topContentView;
    public View footerView;
    /**
     * Set true when the add menu is shown, and back to false by its dismiss listener and in
     * onDestroy. refreshCardsUi reads it to close an open menu on a configuration change.
     */
    public boolean popupMenuShowing = false;
    /**
     * Built lazily on the first add click and reused after that. Its item visibility is recomputed
     * on every click.
     */
    public PopupMenu addCardMenu;
    /**
     * Stays null until the handler processes MSG_CHILD_ACCOUNT_CHECK for an unauthorized child
     * account, which is why refreshEmptyView checks for null.
     */
    public CardEmptyView childEmptyView;
    /**
     * The card managers built in loadCardData are null until that posted call runs, so lifecycle
     * callbacks null-check them before use.
     */
    public BankCardNoPayViewManager bankCardNoPayManager;
    public BankCardViewManager bankCardManager;
    public TransportationCardViewManager transportationManager;
    public EidCardViewManager eidManager;
    public EpidemicPreventionCardViewManager epidemicManager;
    public AccessPackageViewManager accessManager;
    public OneCardPassViewManager oneCardManager;
    public TicketPassViewManager ticketPassViewManager;
    public GiftCardViewManager giftManager;
    public MembershipCardViewManager membershipManager;
    public OtherPassViewManager otherPassViewManager;
    public CardGroupView overseaCardGroup;
    public RideCodeCardViewManager rideCodeManager;
    public ScrollToTopReceiver scrollToTopReceiver;
    public MineCardManager mineCardManager;
    /**
     * Written by the ride-code support callback. loadCardData and resumeRideCodeView load
     * ride-code data only while it is true.
     */
    public boolean rideCodeSupported;
    /**
     * Stored in onAttach. Several methods use this field instead of calling getActivity again.
     */
    public Activity activity;
    /**
     * Stored from the first onQueryResult even when an error code comes back. It decides how the
     * ride-code menu item's visibility is worked out.
     */
    public boolean huaweiPaySupported;
    public boolean memberShipCardShown = false;
    public boolean giftCardShown = false;
    /**
     * True from the moment the FAQ is launched from the help result until FaqSdkListener reports
     * init or error. While it is true, help results do not launch the FAQ again and refreshCardsUi
     * skips all work.
     */
    public boolean faqStarting = false;
    /**
     * Main-thread handler shared with several card managers. It runs the posted loadCardData and
     * the delayed permission step, and handles the pass refresh and child-account check messages.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Context context = BaseCommonContext.getAppContext();
            switch (msg.what) {
                case MSG_REFRESH_PASS:
                    // Drops any refresh still queued so one burst of posts leads to a single
                    // fetch.
                    removeMessages(MSG_REFRESH_PASS);
                    // Only on devices for which PhoneDeviceUtil.isOtherPhone holds, the pass count
                    // is fetched on a pool thread so the main thread is not blocked.
                    if (PhoneDeviceUtil.isOtherPhone()) {
                        ThreadPoolFactory.executeByType(10010, TAG, "updatePassByPull", ()
                                -> fetchCard());

                    }
                    break;
                case MSG_CHILD_ACCOUNT_CHECK:
                    // The empty view appears only when the account is a child account and the
                    // other-card authorization flag is still false. In every other case this
                    // message does nothing.
                    boolean isShowOtherCard = UserCenterPreferences.getInstance(context)
                            .getBoolean(childAccountOtherCardKey, false);
                    boolean isChildAccount = AccountComonUtil.isChildAccount();
                    if (!isShowOtherCard
                            && isChildAccount) {
                        // Looked up in contentView, so this message must not be handled before
                        // onCreateView has inflated the content.
                        childEmptyView = contentView.findViewById(R.id.card_group_child);
                        childEmptyView.setVisibility(View.VISIBLE);
                        childEmptyView.setType(TYPE_CHILD_EMPTY);
                        childEmptyView.updateImages(ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_empty_child.png");
                        childEmptyView.setHelpInvisible();
                        childEmptyView.setEmptyMainTitleColor(context.getResources().getColor(R.color.child_main_color));
                        childEmptyView.setEmptySubTitleColor(context.getResources().getColor(R.color.child_main_color));
                        childEmptyView.setCardAddListener(new View.OnClickListener() {
                            @Override
                            @HAInstrumented
                            public void onClick(View view) {

                                //check click twice, if clicked twice, clicked case will return.
                                if (view != null && WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), 1000L)) {
                                    LogC.infoWithFlag(TAG, " jumpToFeaturedFragment : click twice, return", false);
                                    ViewClickInstrumentation.clickOnView(view);
                                    return;
                                }
                                // Opens the child-auth dialog with REQUEST_CHILD_LOGIN. On
                                // success, onActivityResult reveals the authorized groups and
                                // hides this empty view.
                                requestChildLogin();
                                ViewClickInstrumentation.clickOnView(view);
                            }
                        });
                        // The title and the click hint are joined with a space so a screen reader
                        // announces the whole group as one item.
                        String cardGroupContent = context.getString(R.string.child_other_card_title) + " "
                                + context.getString(R.string.child_other_card_click);
                        childEmptyView.setContentDescription(cardGroupContent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * startTime is set at the start of onCreateView, and both durations are measured from it. For
     * example, with a start of 1000 ms, the end of onCreateView at 1120 gives createViewDuration
     * 120, and loadCardData ending at 1400 gives loadDataDuration 400, which includes the create
     * time.
     */
    public long startTime;
    public long createViewDuration;
    public long loadDataDuration;
    /**
     * Remains null when initFaq finds no type code. In that case the help button is hidden, so the
     * FAQ path is never taken.
     */
    public FaqStart.Builder faqBuilder;
    public FaqSdkListener faqListener;
    public String typeCode;
    public View pageBgView;

    /**
     * Help does not open the FAQ directly. It opens the child-auth dialog with REQUEST_HELP_LOGIN,
     * and the FAQ starts only from onActivityResult on RESULT_OK.
     */
    public View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View v) {
            AccountComonUtil.startVerifyChildAuthDialog(getActivity(),
                    CardWalletFragment.this, REQUEST_HELP_LOGIN);
            ViewClickInstrumentation.clickOnView(v);
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the wrapped intent reaches the superclass. The result data is not read anywhere
        // else in this method.
        super.onActivityResult(requestCode, resultCode, new SafeIntent(data));
        if (requestCode == REQUEST_CHILD_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                // The authorization is stored before the per-card checks, so later calls to
                // updateChildVisibility or the handler's check see the account as authorized.
                UserCenterPreferences.getInstance(getContext()).putBoolean(CardWalletFragment.childAccountOtherCardKey, true);
                // Each group becomes visible only if its own child flag is set, so authorization
                // alone reveals nothing. The ticket group also gets its count refreshed.
                if (UserCenterPreferences.getInstance(getContext())
                        .getBoolean(CardWalletFragment.childAccountEidKey, false)) {
                    eidManager.setVisibility(View.VISIBLE);
                }
                if (UserCenterPreferences.getInstance(getContext())
                        .getBoolean(CardWalletFragment.childAccountMemberKey, false)) {
                    LogC.debug(TAG, "CHILD_ACCOUMT_MEMBER true");
                    membershipManager.setCardViewVisibility(View.VISIBLE);
                }
                if (UserCenterPreferences.getInstance(getContext())
                        .getBoolean(CardWalletFragment.childAccountTicketKey, false)) {
                    ticketPassViewManager.updateVisibility(View.VISIBLE);
                    ticketPassViewManager.updateTicketCount();
                }
                if (UserCenterPreferences.getInstance(getContext())
                        .getBoolean(CardWalletFragment.childAccountOneCardKey, false)) {
                    oneCardManager.setVisibility(View.VISIBLE);
                }
                childEmptyView.setVisibility(View.GONE);
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog("SUCCESS",
                        MainActivity.class.getName(),
                        getClass().getName(), "child_other_card");
            }
        } else if (requestCode == REQUEST_HELP_LOGIN && resultCode == Activity.RESULT_OK) {
            if (!faqStarting) {
                LogC.info(TAG, "clickHelpMenu(): jump to FAQ");
                CardPackageReportUtils.reportActivityClick(activity, "event_id_cardpackage_click_help", "Help and Customer Service");
                FAQUtil.toFaq(getActivity(), faqBuilder, faqListener, false);
                faqStarting = true;
            } else {
                LogC.info(TAG, "clickHelpMenu(): FAQ starting");
            }
        } else {
            ChildAccountAuthBiUtil.reportChildAccountAuthDialog("FAIL",
                    MainActivity.class.getName(),
                    getClass().getName(), "child_other_card");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        LogC.infoWithFlag(TAG, "onAttach", false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.infoWithFlag(TAG, "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);
        // Reuses the same fan-out as onResume, so every existing manager relayouts for the new
        // configuration.
        refreshCardsUi(newConfig);

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // Display metrics are refreshed before any view is inflated, so the managers built later
        // measure against current values.
        DisplayUtil.updateDisplayInfo(getContext());

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG, "onCreateView into_language" + Locale.getDefault().getLanguage(), false);
        startTime = System.currentTimeMillis();
        // Inflated without a parent. The returned view becomes the fragment's root.
        rootView = inflater.inflate(R.layout.card_fragment_wallet, null);
        new StatusBarManager(getActivity(), rootView, true);
        scrollView = rootView.findViewById(R.id.wallet_card_scrollview);
        UiUtil.setPadding(scrollView, 0, 0, 0, 0);
        // Registered before the scroll view is configured. registerScrollReceiver drops any
        // earlier receiver first, so repeated view creation does not leave duplicates registered.
        registerScrollReceiver(scrollView);
        new MessageCenterManager(activity, AccountManager.getInstance().isAccountLogin(getActivity())).loadMessageData();
        topContentView = (TopContentView) rootView.findViewById(R.id.wallet_top_button_contains_view);
        topContentView.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
        topContentView.setLtContentMoveLayutBg(R.color.emui_color_subbg);
        pageBgView = rootView.findViewById(R.id.card_fragment_page_bg);
        // The page background takes initial focus only when no screen reader is running and the
        // account is not a child account. Otherwise focus is left to the default order.
        boolean isChild = AccountComonUtil.isChildAccount();
        if (!TalkBackUtils.isScreenReaderEnabled(getContext()) && !isChild) {
            pageBgView.setFocusable(true);
            pageBgView.requestFocus();
            pageBgView.setFocusableInTouchMode(true);
        }
        queryHostUrl();
        // The card content is inflated on its own and later attached as the body of the top
        // content view. Every manager looks up its card group inside this view.
        contentView = inflater.inflate(R.layout.card_fragment_content, null);
        scrollView.setScrollViewInfoAndListener(topContentView);
        scrollView.setFocusable(false);
        topContentView.setTopItemContains(SystemBarUtils.getStatusBarHeight(activity));
        topContentView.setTopItemContainsNoClickBottomLayer();
        topContentView.setBodyContentView(contentView, true);
        topContentView.setFocusable(false);
        footerView = contentView.findViewById(R.id.view_fragment_footer);
        // The eID manager is built here, ahead of the rest, from the fragment's current activity.
        // It then loads right away rather than waiting for the posted loadCardData.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            eidManager = new EidCardViewManager(activity, contentView, R.id.card_group_id, handler);
        }
        eidManager.initViews();
        eidManager.setListeners();
        eidManager.loadData();

        // The steps below must follow the eID setup in this order: top-bar listeners, then the
        // background support checks, then loadCardDataAsync. The last one posts loadCardData, so
        // it runs after onCreateView has returned.
        setSystemBarPadding();
        setAddCardMenuListener();
        setHelpButton();
        checkAccessInteractive();
        checkSupportKeys();
        loadCardDataAsync();

        // Starts the support query. Its answer comes back through the three-argument
        // onQueryResult, which updates only the managers that already exist at that time.
        QuerySupportCondition.getInstance(getActivity()).queryForShowView(this);
        checkAccountAndRequestPermission();
        createViewDuration = System.currentTimeMillis() - startTime;

        com.huawei.pay.ui.util.UiUtil.updateViewGrayByLocal(true, rootView, true, true, getActivity());

        com.huawei.pay.ui.util.UiUtil.fetchViewGray(rootView, getActivity());
        // Runs after setHelpButton so that an empty type code can hide the help button that was
        // just set up.
        initFaq();
        new NoNFCTipsAdapter().init(getContext(), rootView, "page_card_wallet");
        return rootView;
    }

    @Override
    public void onDestroy() {
        LogC.infoWithFlag(TAG, "onDestroy", false);
        super.onDestroy();
        // Clears every pending message and runnable, including a posted loadCardData, the delayed
        // permission step and the pass refresh, so none of them runs against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        if (activity != null && scrollToTopReceiver != null) {
            activity.unregisterReceiver(scrollToTopReceiver);
        }
        destroyCardManagers();
        if (addCardMenu != null) {
            addCardMenu.dismiss();
            popupMenuShowing = false;
        }
        // Clears the shared configuration and the passport-pay verification flags, so a recreated
        // page starts from a clean state.
        ConfigurationUtils.setConfiguration(null);
        EidDetailUtil.setPassportPayVerified(false);
        EidDetailUtil.setPassportPayVerifySuccess(false);
        if (membershipManager != null) {
            membershipManager.release();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads the bank and ride-code groups, which may have changed
        // while the page was hidden.
        if (!hidden) {
            LogC.infoWithFlag(TAG, "onHiddenChanged visible", false);
            refreshBankCard();
            resumeRideCodeView();
        }

        if (scrollToTopReceiver != null) {
            // Scroll-to-top broadcasts are honored only while the page is shown.
            scrollToTopReceiver.setScrollEnabled(!hidden);
        }

        // Hiding the page schedules a pass refresh 5000 ms later.
        if (hidden) {
            handler.removeMessages(MSG_REFRESH_PASS);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_PASS, REFRESH_DELAY_MS);
        }
        LogC.infoWithFlag(TAG, "onHiddenChanged hidden " + hidden, false);
    }

    @Override
    public void onPause() {
        LogC.infoWithFlag(TAG, "onPause", false);
        super.onPause();

        if (scrollToTopReceiver != null) {
            scrollToTopReceiver.setScrollEnabled(false);
        }

        if (null != transportationManager) {
            // Cloud card updates for transit cards are turned off here and turned back on in
            // onResume.
            transportationManager.requestCloudCardUpdate(false);
        }
    }

    @Override
    public void onResume() {
        LogC.infoWithFlag(TAG, "onResume", false);
        super.onResume();
        if (scrollToTopReceiver != null) {
            scrollToTopReceiver.setScrollEnabled(true);
        }

        if (oneCardManager != null) {
            oneCardManager.refreshOneCardData();
        }

        if (accessManager != null) {
            accessManager.refresh2();
            accessManager.setListeners();
        }
        if (giftManager != null) {
            giftManager.setClickListeners();
        }
        if (membershipManager != null) {
            membershipManager.setCardListeners();
        }
        if (eidManager != null) {
            eidManager.onResume();
            updateEidVisibilityOnResume();
        }

        if (null != transportationManager) {
            transportationManager.requestCloudCardUpdate(true);
            transportationManager.refreshRedPointState();
            transportationManager.loadCardData();
        }

        // Resuming restarts the delayed pass refresh, replacing any refresh still queued.
        handler.removeMessages(MSG_REFRESH_PASS);
        handler.sendEmptyMessageDelayed(MSG_REFRESH_PASS, REFRESH_DELAY_MS);
        refreshBankCard();
        resumeRideCodeView();
        // Uses the current resource configuration, so changes made while paused are applied on
        // resume.
        refreshCardsUi(getResources().getConfiguration());
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Override
    public void onStop() {
        super.onStop();
        PassPermissionDialogUtill.removeRequestedActivity(getClass().getCanonicalName());
    }

    /**
     * Lets SystemBarUtils size the footer for the system bar. refreshBottomMargin repeats the same
     * step.
     */
    public void setSystemBarPadding() {
        SystemBarUtils.adjustFooterView(getActivity(), footerView);
    }

    public void refreshBottomMargin() {
        setSystemBarPadding();
    }

    /**
     * Re-applies the top bar attributes and calls each existing manager's language-change handler.
     * The eID manager is paused here instead.
     */
    public void releaseCardViews() {

        if (topContentView != null) {
            topContentView.applyAttributes();
        }

        if (bankCardManager != null) {
            bankCardManager.onLanguageChanged();
        }

        if (bankCardNoPayManager != null) {
            bankCardNoPayManager.onLanguageChanged();
        }

        if (transportationManager != null) {
            transportationManager.onLanguageChanged();
        }

        if (rideCodeManager != null) {
            rideCodeManager.onLanguageChanged();
        }

        if (eidManager != null) {
            eidManager.onPause();
        }

        if (giftManager != null) {
            giftManager.onLanguageChanged();
        }

        if (membershipManager != null) {
            membershipManager.onLanguageChanged();
        }

        if (ticketPassViewManager != null) {
            ticketPassViewManager.onLanguageChanged();
        }

        if (oneCardManager != null) {
            oneCardManager.onLanguageChanged();
        }

        if (accessManager != null) {
            accessManager.onLanguageChanged();
        }

        if (otherPassViewManager != null) {
            otherPassViewManager.onLanguageChanged();
        }

    }

    @Override
    public void onQueryResult(String supportBusiness, final boolean isSupportHuaweiPay, String supportBusinessErrorCode) {
        LogC.infoWithFlag(TAG, "support call supportBusinessErrorCode is " + supportBusinessErrorCode, false);
        huaweiPaySupported = isSupportHuaweiPay;
        if (TextUtils.isEmpty(supportBusinessErrorCode)) {
            LogC.infoWithFlag(TAG, "support call supportBusiness supportBusiness is "
                    + supportBusiness + ",isSupportHuaweiPay is "
                    + isSupportHuaweiPay, false);
            final Activity activity = getActivity();
            // Copied to a local that is effectively final so the lambda can capture it.
            String finalSupportBusiness = supportBusiness;
            ThreadPoolFactory.executeByType(10010,
                    TAG, "call",
                    () -> handleSupportCall(finalSupportBusiness, isSupportHuaweiPay, activity));
        }
    }

    @Override
    public void onQueryResult(boolean isRideCodeSupported) {
        LogC.info(TAG, "queryRideCodeSupportCallback: " + isRideCodeSupported);
        this.rideCodeSupported = isRideCodeSupported;
        if (rideCodeManager != null && isRideCodeSupported
                && rideCodeManager.isCardVisible()) {
            rideCodeManager.loadData();
        }
    }

    /**
     * Clicks on the top bar's right image open the add-card menu built by addCardClickListener.
     */
    public final void setAddCardMenuListener() {
        LogC.infoWithFlag(TAG, "setAddCardMenuInfoAndListener start", false);
        topContentView.setRightImgListener(addCardClickListener);
    }

    /**
     * Builds the menu lazily, using a themed wrapper on devices for which isOtherPhone holds. On
     * each click it recomputes which add items to show from current manager state and stored
     * flags, then attaches a fresh item listener.
     */
    public View.OnClickListener addCardClickListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View vt) {
            LogC.infoWithFlag(TAG, "onClick click add icon start", false);
            if (addCardMenu == null) {
                LogC.errorWithFlagRaw(TAG, "onClick popupMenu == null", false);
                if (PhoneDeviceUtil.isOtherPhone()) {
                    ContextThemeWrapper wrapper = new ContextThemeWrapper(
                            getActivity(), R.style.CustomPopupTheme);
                    addCardMenu = new PopupMenu(wrapper, vt);
                } else {
                    addCardMenu = new PopupMenu(getActivity(), vt);
                }
                addCardMenu.getMenuInflater().inflate(R.menu.card_wallet_menu, addCardMenu.getMenu());
            }
            boolean isChildAccount = AccountComonUtil.isChildAccount();
            // The bank item shows if either bank manager reports its card group as shown.
            boolean isBankCardVisible = (bankCardNoPayManager != null && bankCardNoPayManager.isNoPayShowStored())
                    || (bankCardManager != null && bankCardManager.isBankCardShow());
            setMenuItemVisible(R.id.card_bank_add, isBankCardVisible);
            boolean isTrafficCardVisible = transportationManager != null
                    && transportationManager.isTrafficCardShow();
            setMenuItemVisible(R.id.card_transportation_add, isTrafficCardVisible);
            boolean isRideCodeCardVisible;
            // With pay support, RideCodeSupportUtil decides. Without it, the item follows whether
            // the ride-code card is already visible on the page.
            if (huaweiPaySupported) {
                isRideCodeCardVisible = RideCodeSupportUtil.isRideCodeSupported(activity);
            } else {
                isRideCodeCardVisible = rideCodeManager != null
                        && rideCodeManager.isCardVisible();
            }
            setMenuItemVisible(R.id.card_ride_code_add, isRideCodeCardVisible);
            // Child accounts never see gift or membership add items, whatever the stored flags
            // say.
            if (isChildAccount) {
                setMenuItemVisible(R.id.card_gift_add, false);
                setMenuItemVisible(R.id.card_membership_add, false);
            } else {
                // Gift follows its stored flag alone. Membership also needs the extend service to
                // be open, so a true flag with the service closed hides the item.
                setMenuItemVisible(R.id.card_gift_add, UserCenterCommonBasePreferences.getInstance(activity)
                        .getBoolean(giftCardShowKey, false));
                setMenuItemVisible(R.id.card_membership_add,
                        UserCenterCommonBasePreferences.getInstance(activity)
                                .getBoolean(memberShipCardShowKey, false)
                                && ExtendServiceUtil.getInstance(activity.getApplicationContext()).isExtendServiceOpen());
            }
            // The door item needs keys-or-access support, an existing access manager, and the
            // access card shown, all three together.
            boolean isDoorCardVisible = SupportConditionManage.getInstance().isKeysOrAccessSupported(activity)
                    && accessManager != null
                    && accessManager.isAccessCardShow();
            setMenuItemVisible(R.id.card_access_add, isDoorCardVisible);
            boolean isIdCardVisible = eidManager != null && eidManager.isCardShown();
            if (isChildAccount) {
                //The identification card can not be added, so the display state can not be displayed according to the original interface
                isIdCardVisible = false;
            }
            setMenuItemVisible(R.id.card_id_add, isIdCardVisible);
            // The eID manager gets the menu item itself, so it can change that item after the menu
            // is built.
            if (eidManager != null) {
                eidManager.setMenuItem(addCardMenu.getMenu().findItem(R.id.card_id_add));
            }
            // The last two values logged are the fields from the last support update, not the
            // values just applied to the menu.
            LogC.infoWithFlag(TAG, "onClick visible bank,traffic,access,idcard,door,membership,gift : "
                    + isBankCardVisible + "," + isTrafficCardVisible + ","
                    + isDoorCardVisible + "," + isIdCardVisible + ","
                    + memberShipCardShown + ","
                    + giftCardShown, false);
            // A new listener is made per click. When an eID manager exists, it receives the pass
            // bean and a snapshot of the eID support flags taken at this moment.
            CardPopupMenuClickListener popupMenuClickListener = new CardPopupMenuClickListener(getActivity());
            SupportCardBean.Builder caBuilder = new SupportCardBean.Builder();
            if (eidManager != null) {
                caBuilder.withSupportNfc(eidManager.isNfcSupported())
                        .withSupportFace(eidManager.isFaceSupported())
                        .withSupportQrcode(eidManager.isQrcodeSupported())
                        .withSupportIdCard(eidManager.isIdCardSupported())
                        .withSupportPassport(eidManager.isPassportSupported())
                        .withSupportBank(eidManager.isBankSupported())
                        .withSupportTransit(eidManager.isTransitSupported())
                        .withSupportBus(eidManager.isBusSupported());
                popupMenuClickListener.setEidPassBean(eidManager.getEidPassBean());
                popupMenuClickListener.copySupportFlags(caBuilder.build());
            }
            addCardMenu.setOnMenuItemClickListener(popupMenuClickListener);
            LogC.infoWithFlag(TAG, "onClick popupMenu show", false);
            // The dismiss listener is set after show. popupMenuShowing is cleared when the user or
            // refreshCardsUi closes the menu.
            addCardMenu.show();
            popupMenuShowing = true;
            addCardMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    popupMenuShowing = false;
                }
            });
            NfcHianalyticsUtil.reportClickEvent(CardWalletFragment.this.getActivity(),
                    "Transportation_Function_Bind_Card_Card_Add", null);
            // Reports the add click with value 1 through the heartbeat event.
            reportCardAddSuccess("1", "Wallet_Card_Package click card add");
            ViewClickInstrumentation.clickOnView(vt);
        }
    };

    /**
     * 初始化 并 设置 help列表item点击事件
     */
    public final void setHelpButton() {
        LogC.infoWithFlag(TAG, "setHelpBtnInfoAndListener start", false);
        topContentView.setHelpImgContentDescription(getResources().getString(R.string.help_customerservice));
        topContentView.setHelpListener(helpClickListener);
    }

    /**
     * 查询门禁卡用户交互支持状态并保存
     */
    public final void checkAccessInteractive() {
        // Runs on a pool thread: it refreshes the shared support conditions, then stores the
        // access-user-interactive pass status as an int in user-center preferences.
        ThreadPoolFactory.executeByType(10010, TAG,
                "isSupportAccessInteractive", new WalletRunnable() {
                    @Override
                    public void run() {
                        SupportConditionManage.getInstance().updateSupportCondition(activity);
                        BaseSharedPreferences preferences = UserCenterPreferences
                                .getInstance(activity);
                        int result = new IPassManagerImpl().getPassStatusLegacy(
                                activity, "access_user_interactive");
                        preferences.putInt(
                                "is_support_access_user_interactive", result);
                        LogC.infoWithFlag(TAG, "accessInteractive : == " + result, false);
                    }
                });
    }

    /**
     * 带有白卡权限的检测
     */
    private void checkWhiteCard() {
        // Runs on a pool thread from checkSupportKeys and refreshes key control for white cards.
        WhiteCardUtil.refreshKeyControl(activity);
    }

    public final void requestChildLogin() {
        AccountComonUtil.startVerifyChildAuthDialog(getActivity(),
                this, REQUEST_CHILD_LOGIN);
    }

    /**
     * Holds the fragment weakly, so a slow FAQ SDK callback does not keep a destroyed fragment
     * alive. Each callback returns early if the fragment is gone.
     */
    public static class FaqSdkListener implements SdkListener {
        public final WeakReference<CardWalletFragment> fragmentRef;

        private FaqSdkListener(CardWalletFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean haveSdkErr(String errcode) {
            // Always false.
            return false;
        }

        @Override
        public void onSdkErr(String errcode, String errMsg) {
            CardWalletFragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogC.error(TAG, "onSdkErr fragment is null");
                return;
            }
            // An SDK error clears faqStarting, so the next successful help result can try to
            // launch again.
            fragment.faqStarting = false;
            LogC.info(TAG, "init faq err " + errcode);
        }

        @Override
        public void onSdkInit(int retCode, int resolution, String errMsg) {
            CardWalletFragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogC.error(TAG, "onSdkInit fragment is null");
                return;
            }

            fragment.faqStarting = false;
            if (retCode == 0) {
                LogC.info(TAG, "init faq success");
                // On a return code of 0, the init key is fetched from a freshly built FaqStart.
                // faqBuilder is set because this listener is created only after initFaq has built
                // it.
                fragment.faqBuilder.build().fetchInitKey();
            }
        }
    }

    /**
     * 初始化FAQ相关信息
     */
    private void initFaq() {
        // An empty dictionary value, which is also the default, hides the help button and leaves
        // faqBuilder and faqListener null.
        typeCode = GetDicUtil.getDicValue("card_bag_help_typecode_dic", "card_bag_help_typecode_value", "");
        if (TextUtils.isEmpty(typeCode)) {
            LogC.info(TAG, "typeCode is null");
            topContentView.setHelpBtnShow(false);
            return;
        }

        boolean isLogin = AccountManager.getInstance().isAccountLogin(activity);

        faqBuilder = new FaqStart.Builder(activity);
        faqBuilder.setTypeCode(typeCode);
        // Logged-in users send user id and country code. Guests send empty values and the login
        // type FAQ_LOGIN_TYPE.
        if (isLogin) {
            faqBuilder.setOsVersion(DefaultConfig.getOsRelease())
                    .setUId(AccountManager.getInstance().getUserId())
                    .setCountryCode(DefaultConfig.getDefaultCountryCode(activity))
                    .setEmuiVersion(DefaultConfig.getEmuiVersionKey())
                    .setModel(DefaultConfig.getDeviceModel());
        } else {
            faqBuilder.setOsVersion(DefaultConfig.getOsRelease())
                    .setUId("")
                    .setCountryCode("")
                    .setEmuiVersion(DefaultConfig.getEmuiVersionKey())
                    .setModel(DefaultConfig.getDeviceModel());
            faqBuilder.setType(FAQ_LOGIN_TYPE);
        }

        faqListener = new FaqSdkListener(this);
    }

    /**
     * Each id must exist in card_wallet_menu, because findItem's result is used without a null
     * check.
     */
    private void setMenuItemVisible(int itemId, boolean isVisible) {
        if (isVisible) {
            addCardMenu.getMenu().findItem(itemId).setVisible(true);
        } else {
            addCardMenu.getMenu().findItem(itemId).setVisible(false);
        }
    }

    /**
     * Sends a heartbeat with the class name, the two given values, a status of "0" and a fixed
     * description.
     */
    public final void reportCardAddSuccess(String value, String value2) {
        WalletHeartReportBean walletHeartReportBean = new WalletHeartReportBean();
        walletHeartReportBean.setReportValue11(getClass().getName());
        walletHeartReportBean.setReportValue13(value);
        walletHeartReportBean.setReportValue14(value2);
        walletHeartReportBean.setReportValue9("0");
        walletHeartReportBean.setReportValue8("CardPackage onMenuClick，click card add success");
        NfcHianalyticsUtil.reportHeartBeat(getActivity(), walletHeartReportBean,
                "wallet_card_package");
    }

    /**
     * Runs the white-card key check on a pool thread.
     */
    private void checkSupportKeys() {
        ThreadPoolFactory.executeByType(10010, TAG,
                "isSupportKeys", () -> checkWhiteCard());

    }

    /**
     * Builds every card manager except eID against contentView and starts their loads. It returns
     * early with nothing built when the fragment has no activity. For child accounts, card counts
     * are first switched to child defaults.
     */
    public final void loadCardData() {
        FragmentActivity activity = getActivity();
        if (null == activity) {
            LogC.errorWithFlagRaw(TAG, "callLoadData,activity is null.", false);
            return;
        }

        if (AccountComonUtil.isChildAccount()) {
            LogC.info("cardCount_CardWalletFragment", "callLoadData, is childAccount");
            CardNumCountManager.updateSupport2();
            CardNumCountManager.setChildCardDefaults();
        }
        mineCardManager = new MineCardManager(activity, contentView);
        mineCardManager.setClickListener();
        mineCardManager.refresh();
        boolean isShowNonSuppertCard = CommonUtil.isDeviceUnsupported();
        // The bank group with pay features is built only when CommonUtil.isDeviceUnsupported is
        // true. The non-pay bank manager below is always built.
        if (isShowNonSuppertCard) {
            bankCardManager = new BankCardViewManager(activity, contentView,
                    R.id.card_group_bank, handler);
            bankCardManager.initListeners();
            bankCardManager.loadData();
        }

        bankCardNoPayManager = new BankCardNoPayViewManager(activity, contentView,
                R.id.card_group_non_pay_bank);
        bankCardNoPayManager.setClickListeners();
        bankCardNoPayManager.loadData();

        transportationManager = new TransportationCardViewManager(activity, contentView,
                R.id.card_group_traffic);
        transportationManager.initCardGroupListeners();
        transportationManager.syncCardData();
        transportationManager.loadCardData();

        rideCodeManager = new RideCodeCardViewManager(activity, contentView,
                R.id.card_group_ride_code);
        rideCodeManager.setListeners();
        // If ride-code support is not yet known to be true, the count is set to 0. A later
        // positive callback loads the data if the card is visible.
        if (rideCodeSupported) {
            rideCodeManager.loadData();
        } else {
            CardNumCountManager.cardNumCount.setRideCodeCount(0);
        }

        membershipManager = new MembershipCardViewManager(activity, contentView,
                R.id.card_group_membership, handler);
        membershipManager.setCardListeners();
        membershipManager.loadData();

        ticketPassViewManager = new TicketPassViewManager(activity, contentView,
                R.id.card_group_ticket_pass, handler);
        ticketPassViewManager.setListeners();
        ticketPassViewManager.loadData();

        oneCardManager = new OneCardPassViewManager(activity, contentView, R.id.card_group_one_card, handler);
        // The one-card manager gets the shared configuration before it starts.
        oneCardManager.setConfiguration(ConfigurationUtils.getConfiguration());
        oneCardManager.bindItemClickListener();
        oneCardManager.start();

        overseaCardGroup = contentView.findViewById(R.id.oversea_card_group_other);
        otherPassViewManager = new OtherPassViewManager(overseaCardGroup, getActivity(), null);
        otherPassViewManager.bindListeners();
        otherPassViewManager.loadData();
        epidemicManager = new EpidemicPreventionCardViewManager(activity, contentView,
                R.id.card_group_ep_card, handler);
        epidemicManager.bindCardListeners();
        epidemicManager.loadCardData();

        // Must run after the eID, membership, ticket and one-card managers exist, since
        // updateChildVisibility uses them without null checks.
        updateChildVisibility();
        accessManager = new AccessPackageViewManager(activity, contentView, R.id.card_group_access);
        accessManager.setListeners();
        accessManager.loadData();
        // Measured from the same startTime as createViewDuration, and reported on a pool thread.
        loadDataDuration = System.currentTimeMillis() - startTime;
        reportPerformanceAsync();
    }

    /**
     * Called from onDestroy. Each existing manager gets its own teardown call.
     */
    public final void destroyCardManagers() {
        if (bankCardManager != null) {
            bankCardManager.refreshData();
        }
        if (bankCardNoPayManager != null) {
            bankCardNoPayManager.destroyView();
        }
        if (transportationManager != null) {
            transportationManager.refreshCardDataManager();
        }

        if (eidManager != null) {
            eidManager.release();
        }

        if (accessManager != null) {
            accessManager.setStopped(true);
        }

        if (giftManager != null) {
            giftManager.release();
        }

        if (membershipManager != null) {
            membershipManager.unregisterListeners();
        }

        if (oneCardManager != null) {
            oneCardManager.release();
        }

        if (ticketPassViewManager != null) {
            ticketPassViewManager.stopDataLoading();
        }
    }

    /**
     * Runs on a pool thread. The filtered business string is handed on to the UI thread.
     */
    public final void handleSupportCall(String finalSupportBusiness, boolean isSupportHuaweiPay,
                                   Activity activity) {
        String supportBusiness = CommonUtil.filterSupportBusinessServices(finalSupportBusiness);
        callSupportOnUi(supportBusiness, isSupportHuaweiPay, activity);
    }

    /**
     * The pay bank group resumes only when isDeviceUnsupported is true. Otherwise the non-pay bank
     * manager's releaseData is called.
     */
    public final void refreshBankCard() {
        if (CommonUtil.isDeviceUnsupported()) {
            if (bankCardManager != null) {
                bankCardManager.resumeView();
            }
        } else {
            if (bankCardNoPayManager != null) {
                bankCardNoPayManager.releaseData();
            }
        }
    }

    /**
     * Reloads only when the manager exists, its card is visible and support is confirmed.
     */
    public final void resumeRideCodeView() {
        if (rideCodeManager != null && rideCodeManager.isCardVisible() && rideCodeSupported) {
            LogC.info(TAG, "resume RideCodeView");
            rideCodeManager.loadData();
        }
    }

    /**
     * 异步调用上报业务卡包载入耗时
     */
    public final void reportPerformanceAsync() {
        ThreadPoolFactory.executeByType(10010, TAG,
                "reportPerformance", () -> reportPerformance());
    }

    /**
     * Sends both durations under one performance event.
     */
    public final void reportPerformance() {
        WalletPerformanceHiAnalyticsUtils.reportPerformance("performance_card",
                new WalletPerformanceHiAnalyticsUtils.ReportBuilder()
                        .setCardFragmentTotalCast(loadDataDuration)
                        .setCardFragmentCreateCast(createViewDuration)
                        .setEventId("performance_main"));
    }

    /**
     * Must run on the UI thread, reached through callSupportOnUi. Each existing manager gets the
     * pay flag and the filtered business string, with gift, membership, ticket and eID handled
     * through updateOtherCardsVisibility.
     */
    private void updateCardsSupport(String supportBusiness, boolean isSupportHuaweiPay) {
        if (bankCardManager != null) {
            bankCardManager.updateOfflineVisibility(isSupportHuaweiPay, supportBusiness);
        }
        if (bankCardNoPayManager != null) {
            bankCardNoPayManager.queryNoPayCards(isSupportHuaweiPay, supportBusiness);
        }
        if (transportationManager != null) {
            transportationManager.showTransportationCardView(isSupportHuaweiPay, supportBusiness);
        }
        if (rideCodeManager != null) {
            rideCodeManager.showCardView(isSupportHuaweiPay);
        }

        updateOtherCardsVisibility(supportBusiness, isSupportHuaweiPay);
        if (accessManager != null) {
            accessManager.updateAccessCardShow(isSupportHuaweiPay, supportBusiness);
        }
    }

    /**
     * Gift and membership are updated only for non-child accounts, and their results are stored
     * for the add menu. A child account that has not authorized other cards gets the ticket group
     * with show set to false.
     */
    public final void updateOtherCardsVisibility(String supportBusiness, boolean isSupportHuaweiPay) {
        boolean isOtherCardShown = UserCenterPreferences
                .getInstance(getContext()).getBoolean(childAccountOtherCardKey, false);
        if (giftManager != null && !AccountComonUtil.isChildAccount()) {
            giftCardShown = giftManager.showCardView(supportBusiness);
            UserCenterCommonBasePreferences.getInstance(activity).putBoolean(giftCardShowKey,
                    giftCardShown);
        }

        if (membershipManager != null && !AccountComonUtil.isChildAccount()) {
            memberShipCardShown = membershipManager.showCardView(supportBusiness);
            UserCenterCommonBasePreferences.getInstance(activity)
                    .putBoolean(memberShipCardShowKey, memberShipCardShown);
        }

        if (ticketPassViewManager != null) {
            if (AccountComonUtil.isChildAccount() && !isOtherCardShown) {
                ticketPassViewManager.showCardView(supportBusiness, false);
            } else {
                ticketPassViewManager.showCardView(supportBusiness, true);
            }
        }
        if (eidManager != null) {
            eidManager.updateSupport(isSupportHuaweiPay, supportBusiness);
        }
    }

    /**
     * A null activity only logs, so no card is updated and no ride-code query is made.
     */
    public final void callSupportOnUi(final String supportBusiness,
                                 final boolean isSupportHuaweiPay, final Activity activity) {
        if (activity != null) {
            //set running on UI thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCardsSupport(supportBusiness, isSupportHuaweiPay);
                    // The ride-code query starts only after the card groups have been updated. Its
                    // answer returns to onQueryResult(boolean).
                    RideCodeSupportUtil.queryRideCodeSupport(activity, isSupportHuaweiPay,
                            CardWalletFragment.this);
                }
            });
        } else {
            LogC.errorWithFlagRaw(TAG, "getActivity is null", false);
        }
    }

    /**
     * Child accounts follow the per-card flags once other cards are authorized, and have all four
     * groups hidden before that. Non-child accounts show membership, ticket and one-card, and the
     * eID group is left as it is.
     */
    public final void updateChildVisibility() {
        if (AccountComonUtil.isChildAccount()) {
            boolean isOtherCardShown = UserCenterPreferences
                    .getInstance(getContext()).getBoolean(childAccountOtherCardKey, false);
            if (isOtherCardShown) {
                updateEidVisibility();
                updateMemberVisibility();
                updateTicketVisibility();
                updateOneCardVisibility();
            } else {
                eidManager.setVisibility(View.GONE);
                membershipManager.setCardViewVisibility(View.GONE);
                ticketPassViewManager.updateVisibility(View.GONE);
                oneCardManager.setVisibility(View.GONE);
            }
        } else {
            membershipManager.setCardViewVisibility(View.VISIBLE);
            ticketPassViewManager.updateVisibility(View.VISIBLE);
            oneCardManager.setVisibility(View.VISIBLE);
        }
    }

    public final void updateEidVisibility() {
        if (UserCenterPreferences.getInstance(getContext())
                .getBoolean(childAccountEidKey, false)) {
            eidManager.setVisibility(View.VISIBLE);
        } else {
            eidManager.setVisibility(View.GONE);
        }
    }

    /**
     * Only child accounts are affected. The eID group stays hidden until other cards are
     * authorized, and after that it follows its own flag.
     */
    public final void updateEidVisibilityOnResume() {
        if (AccountComonUtil.isChildAccount()) {
            boolean isOtherCardShown = UserCenterPreferences
                    .getInstance(getContext()).getBoolean(childAccountOtherCardKey, false);
            if (isOtherCardShown) {
                updateEidVisibility();
            } else {
                eidManager.setVisibility(View.GONE);
            }
        }
    }

    public final void updateMemberVisibility() {
        if (UserCenterPreferences.getInstance(getContext())
                .getBoolean(childAccountMemberKey, false)) {
            membershipManager.setCardViewVisibility(View.VISIBLE);
        } else {
            membershipManager.setCardViewVisibility(View.GONE);
        }
    }

    public final void updateTicketVisibility() {
        if (UserCenterPreferences.getInstance(getContext())
                .getBoolean(childAccountTicketKey, false)) {
            ticketPassViewManager.updateVisibility(View.VISIBLE);
        } else {
            ticketPassViewManager.updateVisibility(View.GONE);
        }
    }

    public final void updateOneCardVisibility() {
        if (UserCenterPreferences.getInstance(getContext())
                .getBoolean(childAccountOneCardKey, false)) {
            oneCardManager.setVisibility(View.VISIBLE);
        } else {
            oneCardManager.setVisibility(View.GONE);
        }
    }

    /**
     * The dictionary query runs only when the stored value is empty. Its callback only logs, so
     * nothing on this screen waits for it.
     */
    public final void queryHostUrl() {
        String pcpayVmall = CfgUrlManager.getInstance(getActivity()).queryDicItemFromSp("url.pcpay.vmall");
        if (TextUtils.isEmpty(pcpayVmall)) {
            CfgUrlManager.getInstance(getContext())
                    .queryDicItem("url.pcpay.vmall", new QueryCfgUrlDicCallback() {
                        @Override
                        public void onQueryCfgUrlDicsFinish(String s) {
                            LogC.infoWithFlag(TAG, "queryHostUrl success.", false);
                        }
                    });
        }
    }

    /**
     * Does nothing while the FAQ is starting. Otherwise it passes the configuration to each
     * existing manager and the empty view, closes an open add menu, and refreshes display info.
     */
    public final void refreshCardsUi(Configuration newConfig) {
        if (faqStarting) {
            LogC.info(TAG, "Faq start do not refreshUI");
            return;
        }
        if (bankCardManager != null) {
            bankCardManager.onScreenChanged(newConfig);
        }
        if (bankCardNoPayManager != null) {
            bankCardNoPayManager.onScreenChanged(newConfig);
        }
        if (transportationManager != null) {
            transportationManager.onScreenChanged(newConfig);
        }
        if (eidManager != null) {
            eidManager.onScreenChanged(newConfig);
        }
        if (giftManager != null) {
            giftManager.onScreenChanged(newConfig);
        }
        if (membershipManager != null) {
            membershipManager.onScreenChanged(newConfig);
        }
        if (ticketPassViewManager != null) {
            ticketPassViewManager.onScreenChanged(newConfig);
        }
        if (accessManager != null) {
            accessManager.onConfigurationChanged(newConfig);
        }
        if (oneCardManager != null) {
            oneCardManager.onScreenChanged(newConfig);
        }
        if (otherPassViewManager != null) {
            otherPassViewManager.onConfigurationChanged(newConfig);
        }

        if (rideCodeManager != null) {
            rideCodeManager.onConfigurationChanged(newConfig);
        }

        refreshEmptyView(newConfig);
        // The open menu is dismissed, because its anchor and layout no longer match the new
        // configuration.
        if (popupMenuShowing) {
            addCardMenu.dismiss();
        }
        DisplayUtil.updateDisplayInfo(activity);
    }

    public final void refreshEmptyView(Configuration configuration) {
        if (childEmptyView != null) {
            childEmptyView.onConfigChanged(configuration);
        }
    }

    /**
     * Called on a pool thread from the refresh message.
     */
    private void fetchCard() {
        LogC.infoWithFlag(TAG, "fetch card", false);
        new IPassManagerImpl().getPassCount();
    }

    /**
     * Guests skip the pass loading step completely.
     */
    private void checkAccountAndRequestPermission() {
        boolean isLogin = AccountManager.getInstance().isAccountLogin(getActivity());
        if (isLogin) {
            requestPermissionDelayed();
        } else {
            LogC.infoWithFlag(TAG, "current mode is tourist", false);
        }
    }

    /**
     * Waits 1000 ms on the shared handler, so onDestroy's clearing of callbacks also cancels this
     * step.
     */
    public final void requestPermissionDelayed() {
        handler.postDelayed(() -> handlePermissionResult(), 1000L);
    }

    /**
     * Stops if the activity is gone or finishing. Otherwise all passes load, and kit pass data
     * also loads on devices for which isOtherPhone is false.
     */
    public final void handlePermissionResult() {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            LogC.infoWithFlag(TAG, "activity is destroy", false);
            return;
        }
        LogC.info(TAG, "handleRequestPermissionResult.start");
        PassAndBackupManager.getInstance(this.activity).loadAllPasses();

        if (!PhoneDeviceUtil.isOtherPhone()) {
            PassAndBackupManager.getInstance(this.activity).loadKitPassData(
                    this.activity, null);
        }
    }

    /**
     * Any earlier receiver is unregistered before a new one is made for the given scroll view, so
     * only one stays registered.
     */
    public final void registerScrollReceiver(WalletHomeScrollView scrollView) {
        if (getActivity() == null) {
            return;
        }
        if (scrollToTopReceiver != null) {
            getActivity().unregisterReceiver(scrollToTopReceiver);
        }
        scrollToTopReceiver = new ScrollToTopReceiver(scrollView, false);
        RegisterReceiverUtil.registerReceiver(getActivity(), scrollToTopReceiver);
    }

    /**
     * Posting defers the card managers to a later main-thread pass, after onCreateView has
     * returned its view.
     */
    public final void loadCardDataAsync() {
        handler.post(() -> loadCardData());
    }

}
