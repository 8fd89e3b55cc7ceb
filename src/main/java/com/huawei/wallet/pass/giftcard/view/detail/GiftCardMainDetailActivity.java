/*
 * Shows the detail screen for gift and membership passes as a swipeable pager of cards, with a
 * detail panel, a bottom banner and an options menu that act on the current card. onCreate builds
 * the views, creates and starts a GiftCardDetailInfoPresenter, and reads the pass id and type from
 * the intent. The presenter then answers through the MembershipCardDetailView callbacks, and most
 * of them post their work with runOnUiThread. mCardList, mCurrentCardIndex, mGiftPassInfo and
 * mPassDataInfo hold the current card; showCardList, page swipes and onNewIntent update them, and
 * each update rebuilds the detail panel through initDetailInBackground. Removal starts from the
 * menu, and setFavoriteState later opens a confirmation dialog whose positive button calls
 * deleteCard.
 */
package com.huawei.wallet.pass.giftcard.view.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.giftcard.presenter.detail.GiftCardDetailInfoPresenter;
import com.huawei.wallet.pass.giftcard.ui.EditGiftCardActivity;
import com.huawei.wallet.pass.giftcard.view.KitGiftCardCardDetailView;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.view.detail.GiftCardTrusteeshipManager;
import com.huawei.wallet.pass.membership.mall.MembershipPassChangeListenerUtil;
import com.huawei.wallet.pass.membership.mall.view.MembershipMallDetailView;
import com.huawei.wallet.pass.ticket.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.passui.cardholdergroup.MappingRulePreprocessor;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the presenter's view: the presenter is built with this activity and pushes card lists,
 * banners, progress and delete results back through the overridden contract methods.
 */
public class GiftCardMainDetailActivity extends BaseWalletActivity
    implements FeaturedProductsContract.MembershipCardDetailView {
    public static final String TAG = "GiftCardMainDetailActivity_TAG";

    /**
     * Minimum gap in milliseconds between two detail-show reports; reportDetailShow drops any call
     * that comes sooner than this after the previous call.
     */
    public static final long REPORT_INTERVAL_MS = 500L;

    /**
     * Captured in onPrepareOptionsMenu and null until then, so most users check it before looking
     * up the help and edit items.
     */
    public Menu optionsMenu;

    /**
     * Created in initData3 during onCreate; menu handlers, the banner click callback and the
     * detail builders all call into it.
     */
    public FeaturedProductsContract.MembershipCardDetailPresenter presenter;

    public ClickListenerUtil clickListenerUtil;

    /**
     * Built once by showGiftDeleteDialog and reused, with its title, message and both button
     * listeners set again on each showing.
     */
    public com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface mDeleteDialog;

    public OneByOneViewPager mViewPager;

    public HwDotsPageIndicator mPointDots;

    /**
     * Cards in pager order after sortCardsByType; null until the first non-empty showCardList, and
     * the same list object is handed to mPagerAdapter.
     */
    public List<CardViewBean> mCardList;

    /**
     * Position in mCardList of the card on screen; delete, help and menu preparation index
     * mCardList with it directly, so it must stay below the list size.
     */
    public int mCurrentCardIndex = 0;

    /**
     * PassInfo of the current card, taken from the card's orgData in showCardList, on page
     * selection and in updateOptionsEditMenu.
     */
    public PassInfo mGiftPassInfo;

    /**
     * Raw pass data JSON of the current card; initDetailView refuses to build anything while it is
     * null, and showWalmartDetail searches it as text.
     */
    public String mPassDataInfo;

    public com.huawei.wallet.pass.membership.mall.view.MembershipMallDetailView membershipMallDetailView;
    /**
     * Start with the intent extras; a page swipe replaces them with the organization pass id and
     * pass type identifier parsed from the selected card.
     */
    public String mPassId;

    public String mPassType;

    /**
     * Panel chosen by showDetailForType; initDetailView adds it into view_expansion_rel.
     */
    public View mContainerView;

    public android.widget.RelativeLayout view_expansion_rel;
    public com.huawei.wallet.customview.servicecard.cardbanner.CardBanner mCbDetailBottomAd;

    public com.huawei.wallet.pass.giftcard.view.KitGiftCardCardDetailView gifCardDetailView;

    public com.huawei.wallet.pass.giftcard.view.detail.GiftCardDetailPagerAdapter mPagerAdapter;
    /**
     * Base URL stored by showErrorMessage; openHelpPage appends a guide path to it, and while it
     * is empty the help item asks the presenter to loadDetail instead.
     */
    public String hostUrl;
    /**
     * Time of the last reportDetailShow call, updated even when that call is dropped by the
     * interval check.
     */
    public long lastReportTime = 0L;
    /**
     * Makes showCardList attach the adapter to the pager only once; later lists only move the
     * current item.
     */
    public boolean isFirstVpAdaptered = false;
    /**
     * Set by hideProgress so that the delayed progress from showDelayedProgress is not shown after
     * the presenter has answered.
     */
    public boolean hasGetGiftCardRespond = false;
    public IPassManagerImpl mPassManager;
    /**
     * Created lazily by handleWalmartTrusteeship; onDestroy releases it and unregisters its
     * callback.
     */
    public GiftCardTrusteeshipManager mGiftCardTrusteeshipManager;

    /**
     * Hidden in initView; showWalmartDetail makes it visible only when the pass data contains
     * diversionText.
     */
    public com.huawei.wallet.customview.carddetail.CardDetailView mDetailCardView;

    @Override
    public void showData(FeaturedProductsContract.MembershipCardDetailPresenter cardDetailPresenter) {
    }

    /**
     * A relaunch with new extras reuses this instance, so the extras are read again here to move
     * the pager to the requested card.
     */
    @Override
    public void onNewIntent(Intent intent) {
        LogC.info(TAG, "onNewIntent");
        super.onNewIntent(intent);
        handleNewIntent(intent);
    }

    /**
     * Matches the extra against each bean's getCardPassId, while showCardList matches the
     * organization pass id. With cards A, B, C and a PassId equal to B's id, the index becomes 1
     * and the pager moves to page 1. With no match, or no list yet, the index stays as it was, but
     * mPassId and mPassType are still overwritten.
     */
    private void handleNewIntent(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        mPassId = safeIntent.getStringExtra("PassId");
        mPassType = safeIntent.getStringExtra("PassType");
        LogC.debug(TAG, " onNewIntent passType : " + this.mPassType, false);
        if (mCardList != null && !TextUtils.isEmpty(mPassId)) {
            int length = mCardList.size();
            for (int index = 0; index < length; index++) {
                CardViewBean bean = mCardList.get(index);
                if (bean != null) {
                    String passId = bean.getCardPassId();
                    if (mPassId.equals(passId)) {
                        mCurrentCardIndex = index;
                        LogC.debug(TAG, " onNewIntent currentCardIndex : " + mCurrentCardIndex, false);
                        if (mViewPager != null) {
                            // The adapter is set again and the dots indicator bound again before
                            // jumping, so the pager and its indicator both show the new position.
                            mViewPager.setAdapter(mPagerAdapter);
                            mPointDots.setViewPager(mViewPager);
                            LogC.info(TAG, " onNewIntent vp.setCurrentItem : " + mCurrentCardIndex, false);
                            mViewPager.setCurrentItem(mCurrentCardIndex);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.info(TAG, "onCreate", false);
        super.onCreate(bundle);
        init();
    }

    /**
     * The trusteeship manager is released before super.onDestroy and its callback unregistered
     * after the presenter has torn down its view.
     */
    @Override
    public void onDestroy() {
        if (mGiftCardTrusteeshipManager != null) {
            mGiftCardTrusteeshipManager.release();
        }
        super.onDestroy();
        presenter.onDestroyView();
        if (mGiftCardTrusteeshipManager != null) {
            mGiftCardTrusteeshipManager.unregisterCallback();
        }
    }

    /**
     * Order matters: initView creates mViewPager and mPagerAdapter, which the presenter's
     * showCardList callback and setListeners both use.
     */
    private void init() {
        initView();
        initData3();
        setListeners();
    }

    /**
     * Parses the pass data JSON string of the given pass into a PassDataInfo; the result may be
     * null, which updateOptionsEditMenu checks.
     */
    private PassDataInfo parsePassDataInfo(PassInfo passInfo) {
        return StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
    }

    /**
     * Acts only when the parsed pass type identifier equals the one literal checked here;
     * passDataInfo must be non-null. The manager is built on first use with the mPassId of that
     * moment and kept, and startTrusteeship runs again on every call, which comes from
     * showCardList and from each page selection.
     */
    public final void handleWalmartTrusteeship(PassDataInfo passDataInfo) {
        if ("hwpass.huawei.smkt.pass.walmart".equals(passDataInfo.getPassTypeIdentifier())) {
            presenter.loadPassData(passDataInfo);
            if (mGiftCardTrusteeshipManager == null) {
                mGiftCardTrusteeshipManager = new GiftCardTrusteeshipManager(this, mPassId);
            }
            mGiftCardTrusteeshipManager.startTrusteeship();
        }
    }

    /**
     * The title is cleared and a progress indicator scheduled before the presenter starts; the
     * pass id and type extras are read after presenter.start, and the membership detail report
     * runs only when a pass type was given.
     */
    private void initData3() {
        LogC.info(TAG, "initData", false);
        mActionBar.setTitle("");
        presenter = new GiftCardDetailInfoPresenter(this, this);
        clickListenerUtil = new ClickListenerUtil();

        showDelayedProgress();

        presenter.start();

        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);

        mPassId = safeIntent.getStringExtra("PassId");
        mPassType = safeIntent.getStringExtra("PassType");

        mPassManager = new IPassManagerImpl();

        if (!TextUtils.isEmpty(mPassType)) {
            MembershipHiAnalyticsUtil.reportMembershipOnDetail(mPassType);
        }
    }

    /**
     * The pager starts INVISIBLE and the adapter starts with a null list; showCardList fills the
     * list and showViewPagerDelayed reveals the pager.
     */
    private void initView() {
        LogC.info(TAG, "initView", false);

        setContentView(R.layout.activity_featured_member_detail);
        mViewPager = (com.huawei.wallet.customview.OneByOneViewPager)findViewById(R.id.mViewPager);
        mPointDots = (HwDotsPageIndicator)findViewById(R.id.mPointDots);

        UiUtil.applyCurrentPadding((LinearLayout)findViewById(R.id.ll_detail_linearLayout_contains));

        mDetailCardView = findViewById(R.id.member_feature_detail_card_view);
        mDetailCardView.setVisibility(View.GONE);

        UiUtil.setPaddingWithSafeSide(mDetailCardView, 0, 0, 0, 0);
        mCbDetailBottomAd = findViewById(R.id.cb_detail_bottom_ad);
        view_expansion_rel = findViewById(R.id.view_expansion_rel);

        mPagerAdapter = new GiftCardDetailPagerAdapter(this, null, mViewPager);
        mViewPager.setVisibility(View.INVISIBLE);

        mCbDetailBottomAd.setCornerImgWidthAndHeight(16f, 328, 90);

        mCbDetailBottomAd.setTopMargins(24);

        // In the dark theme the status bar takes the dark color resource.
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.flag_status_dark_bar));
        }
    }

    /**
     * Shows nothing; only stores the argument as hostUrl for openHelpPage and the help menu item.
     */
    @Override
    public void showErrorMessage(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    /**
     * A null or empty list finishes the activity. Otherwise the cards are sorted, the card
     * matching mPassId is selected, the adapter and dots are updated, the detail panel is built in
     * the background and the trusteeship handler runs for the selected card.
     */
    @Override
    public void showCardList(final List<CardViewBean> cards) {
        LogC.info(TAG, "showAllCardsList", false);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cards != null && cards.size() != 0) {
                    LogC.info(TAG, "showAllCardsList list::  " + cards.size(), false);

                    sortCardsByType(cards);

                    // Each card's organization pass id is compared with mPassId; the first match
                    // ends the loop, and without any match the index ends at 0. With sorted cards
                    // A, B, C and mPassId equal to C's id, the index becomes 2.
                    for (int i = 0; i < cards.size(); i++) {
                        // Each card's orgData is cast to PassInfo and its JSON parsed, so every
                        // card must carry a PassInfo whose pass data parses.
                        PassInfo passInfo = (PassInfo)cards.get(i).getOrgData();
                        PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
                        if (TextUtils.equals(mPassId, passDataInfo.getOrganizationPassId())) {
                            mCurrentCardIndex = i;
                            break;
                        } else {
                            mCurrentCardIndex = 0;
                        }
                    }

                    LogC.info(TAG, "showAllCardsList mCurrentCardIndex::  " + mCurrentCardIndex, false);

                    // The sorted list becomes mCardList and is handed to the adapter before the
                    // pager is positioned, so the adapter holds the pages when setCurrentItem
                    // runs.
                    mCardList = cards;
                    mPagerAdapter.setCardList(mCardList);

                    // orgData to passInfo

                    if (mCurrentCardIndex <= mCardList.size() - 1) {
                        // The selected card's PassInfo and raw JSON become the current-card state
                        // that initDetailView and the menu rely on.
                        mGiftPassInfo = (PassInfo)mCardList.get(mCurrentCardIndex).getOrgData();
                        mPassDataInfo = mGiftPassInfo.getPassDataInfo();

                        if (!isFirstVpAdaptered) {
                            isFirstVpAdaptered = true;
                            mViewPager.setAdapter(mPagerAdapter);
                            mPointDots.setViewPager(mViewPager);
                        }
                        mViewPager.setCurrentItem(mCurrentCardIndex);
                        // The dots are hidden for a single card and shown for two or more.
                        if (mCardList.size() == 1) {
                            mPointDots.setVisibility(View.GONE);
                        } else {
                            mPointDots.setVisibility(View.VISIBLE);
                        }

                        PassDataInfo passDataInfo = StringUtil.fromJson(mGiftPassInfo.getPassDataInfo(), PassDataInfo.class);
                        // The detail panel is built off the UI thread with mPassType from the
                        // intent, not with the type parsed from the selected card.
                        initDetailInBackground(mCardList.get(mCurrentCardIndex), mPassType);

                        handleWalmartTrusteeship(passDataInfo);

                    } else {
                        String log = "showAll gift CardsList list size is not right::" + cards.size();
                        LogC.info(TAG, log, false);
                        reportGiftAction(log);
                    }

                    // Runs in both branches, so the pager becomes visible 200 ms after any
                    // non-empty list.
                    showViewPagerDelayed();

                } else {
                    GiftCardMainDetailActivity.this.finish();
                }
            }
        });
    }

    /**
     * Moves the ticket cards (type 1003) behind all other cards, ordered by the ticket adapter.
     */
    public final void sortCardsByType(List<CardViewBean> list) {
        // Splits the cards by type in one pass, keeping their relative order within each group.
        List<CardViewBean> ticketCards = new ArrayList<>();
        List<CardViewBean> otherCards = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CardViewBean bean = list.get(i);
            if (1003 == bean.getCardType()) {
                ticketCards.add(bean);
            } else {
                otherCards.add(bean);
            }
        }
        // The list is emptied and refilled in place, so the caller's reference sees the new order.
        // For gift G, ticket T and member M, the result is G, M, then T placed by the ticket
        // adapter among unused tickets first, then disabled ones.
        list.clear();
        list.addAll(otherCards);
        List<CardViewBean> sortedTickets = new ArrayList<>();
        sortedTickets.addAll(TicketPassDataAdapter.getUnusedTickets(ticketCards));
        sortedTickets.addAll(TicketPassDataAdapter.getDisabledTickets(ticketCards));
        list.addAll(sortedTickets);
    }

    /**
     * Drops any call that comes within REPORT_INTERVAL_MS of the previous call, and Math.abs also
     * covers a clock that moved backwards. With lastReportTime at 0, a call at 1000 reports, a
     * call at 1300 is dropped and sets lastReportTime to 1300, and a call at 1700 is dropped as
     * well.
     */
    private void reportDetailShow(String passType, String passId) {
        LogC.info(TAG, "reportDetailShowInfo start gift", false);
        long currentTime = System.currentTimeMillis();
        long interval = Math.abs(currentTime - lastReportTime);
        lastReportTime = currentTime;
        if (interval < REPORT_INTERVAL_MS) {
            return;
        }
        // The report itself runs on the shared thread pool, so the analytics calls do not run on
        // the calling thread.
        ThreadPoolFactory.executeByType(10010, TAG, "reportDetailShowInfo", new ReportRunnable(passType, passId));
    }

    /**
     * Static, so it holds no reference to the activity; it reports the pass type and id it was
     * given when created.
     */
    public static class ReportRunnable implements Runnable {
        public String reportPassType;

        public String reportPassId;

        public ReportRunnable(String reportPassType, String reportPassId) {
            this.reportPassType = reportPassType;
            this.reportPassId = reportPassId;
        }

        @Override
        public void run() {
            LogC.debug(GiftCardMainDetailActivity.TAG, "reportDetailShowInfo gift passType # passId : " + this.reportPassType + " # " + this.reportPassId, false);
            // The pass id goes to the immediate analytics log only through PassUtil.maskMiddle;
            // the unmasked id appears only in the debug line above.
            BaseHianalyticsUtil.reportLogImmediately("key_wallet_gift_detail_show", "PassType:" + this.reportPassType + " ,PassId:" + PassUtil.maskMiddle(this.reportPassId));
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("currentActivity", GiftCardMainDetailActivity.class.getName());
            map.put("passType", this.reportPassType);
            WalletReportUtil.reportBIEvent("event_wallet_gift_detail_show", map);
        }
    }

    /**
     * Sends the action text, prefixed with TAG, as an immediate analytics log under one fixed key.
     */
    private static void reportGiftAction(String action) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_gift_detail_action_info", TAG + " : " + action);
    }

    /**
     * Marks that the presenter answered, so the delayed progress never shows, and cancels any
     * shown progress. The removeCard call is guarded so a missing list, an index past the end or a
     * null card skips it; unlike the other callbacks, this method does not post to the UI thread.
     */
    @Override
    public void hideProgress() {
        LogC.info(TAG, "onGiftsFetchSuccess", false);
        hasGetGiftCardRespond = true;
        cancelProgress();
        if (presenter != null && mCardList != null && mCurrentCardIndex < mCardList.size() &&
            mCardList.get(mCurrentCardIndex) != null) {
            presenter.removeCard(mCardList.get(mCurrentCardIndex).getCardBusinessType());
        }
    }

    /**
     * The data goes only to the mall detail view, which exists after showMallDetailView ran for
     * the supermarket group; before that it is dropped and reported.
     */
    @Override
    public void showGiftCardDetails(List<GiftCardDetailFunBean> beanList) {
        LogC.info(TAG, "show GiftCardData", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (membershipMallDetailView == null) {
                    LogC.warn(TAG, "show Gift CardData membershipMallDetailView == null", false);
                    reportGiftAction("show Gift CardData DetailView == null");
                    return;
                }
                membershipMallDetailView.setTvGiftCarsSize(beanList);
            }
        });
    }

    /**
     * Only logs the size, or null for a missing list.
     */
    @Override
    public void showGiftCardList(List<GiftCardDetailFunBean> beanList) {
        LogC.info(TAG, "refreshSwipeBtn size=" + ((beanList == null) ? "null" : Integer.valueOf((beanList.size()))));
    }

    /**
     * Forwards the recommended cards to the mall detail view when it exists and drops them
     * otherwise; cardBeans must be non-null in the first case.
     */
    @Override
    public void showRecommendCards(final List<BaseServiceCardBean> cardBeans) {
        LogC.info(TAG, "showGiftCardsList", false);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (membershipMallDetailView != null) {
                    LogC.info(TAG, "showGiftCardsList beanSize : " + cardBeans.size(), false);
                    GiftCardMainDetailActivity.this.membershipMallDetailView.setServiceCardGroupData(cardBeans);
                }
            }
        });
    }

    /**
     * A non-empty list shows the banner with a click callback and returns early; a null or empty
     * list hides the banner. The value 3000 is passed to setCardsWithCallBack as given.
     */
    @Override
    public void showServiceCards(final List<BaseServiceCardBean> cards) {
        LogC.info(TAG, "showBottomAdView start", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cards != null && cards.size() > 0) {
                    mCbDetailBottomAd.setVisibility(View.VISIBLE);
                    LogC.info(TAG, "showBottomAdView visible", false);
                    reportGiftAction("showBottomAdView visible");
                    mCbDetailBottomAd.setCardsWithCallBack(cards, 3000, new CardBanner.ClickCallBack() {
                        // Finds the first card whose service card id matches the clicked one and
                        // treats it as a CardBannerBean. The web view opens only when it has a
                        // redirect URL, but the presenter is told of the click either way.
                        @Override
                        public void onItemClick(String cardType, String cardName, String serviceCardId) {
                            for (int i = 0; i < cards.size(); i++) {
                                if (!cards.get(i).getServiceCardId().equals(serviceCardId)) {
                                    continue;
                                }
                                CardBannerBean bean = (CardBannerBean)cards.get(i);
                                LogC.info(TAG, "ivBottomAd onClick", false);
                                if (bean != null && !TextUtils.isEmpty(bean.getRedirectUrl())) {
                                    MembershipJumpUtils.jumpToMembershipCardsAddWebView(GiftCardMainDetailActivity.this, bean);
                                }
                                if (presenter != null && bean != null) {
                                    presenter.onServiceCardClick(bean);
                                }
                                break;
                            }
                        }
                    });

                    return;
                }
                LogC.info(TAG, "showBottomAdView gone", false);
                reportGiftAction("showBottomAdView gone");
                mCbDetailBottomAd.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Records the successful delete for both reporting channels and closes the progress on the UI
     * thread.
     */
    @Override
    public void showDeleteSuccess() {
        LogC.info(TAG, "onDeleteSuccess", false);
        reportGiftAction("onDeleteSuccess gift detail delete success");

        OverseaPassCardReportManager
            .getInstance(this)
            .reportOperateEvent(GiftCardMainDetailActivity.class.getName(), mPassType, "DELETE", "SUCCESS", "App");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GiftCardMainDetailActivity.this.cancelProgress();
            }
        });
    }

    /**
     * Closes the progress, reports the failure, then shows a toast. Code 1001 selects the
     * ps_member_feature_card_no_delete text, and any other code the ps_movie_delete_error text.
     */
    @Override
    public void showCardStatus(final int deleteCode) {
        LogC.warn(TAG, "onDeleteFail", false);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GiftCardMainDetailActivity.this.cancelProgress();
                reportGiftAction("onDeleteFail membership detail delete fail deleteCode : " + deleteCode);

                OverseaPassCardReportManager
                    .getInstance(GiftCardMainDetailActivity.this)
                    .reportOperateEvent(GiftCardMainDetailActivity.class.getName(), mPassType, "DELETE", "FAIL", "App");

                if (1001 == deleteCode) {
                    ToastManager.showToastText(GiftCardMainDetailActivity.this,
                        GiftCardMainDetailActivity.this.getResources().getString(R.string.ps_member_feature_card_no_delete));
                } else {
                    ToastManager.showToastText(GiftCardMainDetailActivity.this,
                        GiftCardMainDetailActivity.this.getResources().getString(R.string.ps_movie_delete_error));
                }
            }
        });
    }

    /**
     * Opens the confirmation dialog with isGiftCard true, so confirming takes the updateFavorite
     * branch of deleteCard with the retainData value received here.
     */
    @Override
    public void setFavoriteState(boolean isFavourite) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                showGiftDeleteDialog(true, isFavourite);
            }
        });
    }

    /**
     * The menu resource depends on SystemUtil.isHarmonyOs; both must define the remove, help and
     * edit item ids used below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.info(TAG, "onCreateOptionsMenu", false);
        if (SystemUtil.isHarmonyOs()) {
            getMenuInflater().inflate(R.menu.member_featured_remove_and_help_new, menu);
        } else {
            getMenuInflater().inflate(R.menu.member_featured_remove_and_help, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every action first needs a network check to pass. If the remove item fails that check,
     * control falls to the help and edit tests, which do not match it. Help with an empty hostUrl
     * asks the presenter to loadDetail and returns false without calling super.
     */
    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        LogC.info(TAG, "onMenuItemSelected", false);
        if (item.getItemId() == R.id.membership_card_remove && MemberShipUtils.checkNetworkAvailable(this)) {

            // The card is removed only after the permission request succeeds; on failure it is
            // only logged. null is passed as the second argument.
            PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsFail() {
                    LogC.info(TAG, "delete card onRequestPermissionsFail", false);
                }

                @Override
                public void onRequestPermissionsSucess() {
                    deleteCurrentCard();
                }
            }, null);

        } else {
            if (item.getItemId() == R.id.membership_card_help && MemberShipUtils.checkNetworkAvailable(this)) {
                if (!TextUtils.isEmpty(mPassType)) {
                    MembershipHiAnalyticsUtil.reportMembershipClick(mPassType);
                }
                if (TextUtils.isEmpty(hostUrl) && this.presenter != null) {
                    presenter.loadDetail();
                    LogC.warn(TAG, "onMenuItemSelected gift_card_help hostUrl is null", false);
                    reportGiftAction("onMenuItemSelected gift_card_help hostUrl is null");
                    ViewClickInstrumentation.clickOnMenuItem(this, item);
                    return false;
                }
                openHelpPage();
            } else if (item.getItemId() == R.id.membership_card_edit && MemberShipUtils.checkNetworkAvailable(this)) {
                LogC.info(TAG, "onMenuItemSelected : click edit oversea card", false);
                if (mGiftPassInfo != null) {
                    // The edit screen receives the current pass data JSON and a showRetryScan
                    // flag, and is started for a result with request code 1000.
                    Intent intent = new Intent(this, EditGiftCardActivity.class);
                    intent.putExtra("passdata", mGiftPassInfo.getPassDataInfo());
                    intent.putExtra("showRetryScan", true);
                    intent.setFlags(805306368);
                    SafeStartActivityUtil.startActivityForResultPlain(this, intent, 1000);
                } else {
                    LogC.info(TAG, "onMenuItemSelected :mPassInfo is empty", false);
                }
            }
        }

        boolean handled = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return handled;
    }

    /**
     * Type 502 cards go straight to presenter.shareCard with the current PassInfo behind a loading
     * progress; any other type calls deleteCard(false, false), which reaches presenter.openPass.
     * mCurrentCardIndex must be a valid index into mCardList.
     */
    public final void deleteCurrentCard() {
        if (mCardList == null) {
            return;
        }

        if (mCardList.get(mCurrentCardIndex).getCardType() == 502) {
            if (!TextUtils.isEmpty(mPassType)) {
                MembershipHiAnalyticsUtil.reportMembershipClick(mPassType);
            }
            LogC.info(TAG, "onMenuItemSelected delete walmart card", false);
            reportGiftAction("onMenuItemSelected delete walmart card");
            showProgress(getResources().getString(R.string.nfc_loading));
            String cardBusinessType = mCardList.get(mCurrentCardIndex).getCardBusinessType();
            presenter.shareCard(mGiftPassInfo, cardBusinessType);
        } else {
            LogC.info(TAG, "onMenuItemSelected delete other card", false);
            reportGiftAction("onMenuItemSelected delete other card");
            deleteCard(false, false);
        }
    }

    /**
     * Builds the help URL from hostUrl plus a guide path picked by the current card type: 502 and
     * 503 use paths from MemberShipConstant, 504 and 505 use literal paths, and any other type is
     * only logged.
     */
    public final void openHelpPage() {
        if (mCardList == null) {
            return;
        }
        LogC.info(TAG, "onMenuItemSelected membership_card_help", false);

        if (mCardList.get(mCurrentCardIndex).getCardType() == 502) {
            LogC.info(TAG, "onMenuItemSelected smkt click", false);
            reportGiftAction("onMenuItemSelected smkt click");
            MembershipJumpUtils.jumpToTransactionListActivity(this, hostUrl + MemberShipConstant.SUPERMARKET_GUIDE_PATH);
        } else if (mCardList.get(mCurrentCardIndex).getCardType() == 503) {
            LogC.info(TAG, "onMenuItemSelected hotel click", false);
            reportGiftAction("onMenuItemSelected hotel click");
            MembershipJumpUtils.jumpToTransactionListActivity(this, hostUrl + MemberShipConstant.HOTEL_GUIDE_PATH);
        } else if (mCardList.get(mCurrentCardIndex).getCardType() == 504) {
            LogC.info(TAG, "onMenuItemSelected fenvetix click", false);
            reportGiftAction("onMenuItemSelected fenvetix HELP click");
            MembershipJumpUtils.jumpToTransactionListActivity(this, hostUrl + "/vipCard_fenvetixGuide/index.html");
        } else if (mCardList.get(mCurrentCardIndex).getCardType() == 505) {
            LogC.info(TAG, "onMenuItemSelected zhouji click", false);
            reportGiftAction("onMenuItemSelected zhouji HELP click");
            MembershipJumpUtils.jumpToTransactionListActivity(this, hostUrl + "/vipCard_ihgGuide/indexNew.html");
        } else {
            LogC.warn(TAG, "onMenuItemSelected other type : " + mCardList.get(mCurrentCardIndex).getCardType(), false);
        }

    }

    /**
     * Stores the menu for later updates and refreshes the edit item from the current card whenever
     * a card list exists.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogC.info(TAG, "onPrepareOptionsMenu", false);
        this.optionsMenu = menu;
        if (mCardList != null) {
            CardViewBean mPassViewBean = mCardList.get(mCurrentCardIndex);
            if (mPassViewBean != null) {
                updateOptionsEditMenu(mPassViewBean);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Always hides the help item here. The edit item is shown only when the parsed fields have
     * isUserDiy equal to "1"; any other value, or a missing PassDataInfo, fields or value, hides
     * it. mGiftPassInfo is replaced only when the card's orgData is a PassInfo.
     */
    private void updateOptionsEditMenu(CardViewBean mCardViewBean) {
        if (this.optionsMenu != null) {
            MenuItem helpMenuItem = optionsMenu.findItem(R.id.membership_card_help);
            if (helpMenuItem != null) {
                helpMenuItem.setVisible(false);
            }

            Object orgData = mCardViewBean.getOrgData();
            if (orgData instanceof PassInfo) {
                mGiftPassInfo = (PassInfo)orgData;
            }
            if (mGiftPassInfo == null) {
                reportGiftAction("checkOptionsEditMenu mGiftPassInfo == null & return");
                LogC.error(TAG, "checkOptionsEditMenu mGiftPassInfo == null & return");
                return;
            }
            MenuItem menuItem = this.optionsMenu.findItem(R.id.membership_card_edit);
            PassDataInfo passDataInfo = parsePassDataInfo(mGiftPassInfo);
            if (passDataInfo != null && passDataInfo.getFields() != null &&
                !TextUtils.isEmpty(passDataInfo.getFields().getIsUserDiy())) {
                if (passDataInfo.getFields().getIsUserDiy().equals("1")) {
                    LogC.info(TAG, "checkOptionsEditMenu & edit is visible");
                    if (menuItem != null) {
                        menuItem.setVisible(true);
                    }
                } else {
                    LogC.info(TAG, "checkOptionsEditMenu & edit is gone");
                    if (menuItem != null) {
                        menuItem.setVisible(false);
                    }
                }
            } else {
                LogC.info(TAG, "checkOptionsEditMenu isUserDiy is empty & edit is gone");
                if (menuItem != null) {
                    menuItem.setVisible(false);
                }
            }
            super.onPrepareOptionsMenu(this.optionsMenu);
        }
    }

    /**
     * Orientation rules are re-applied, and the gift card detail view, when one exists, gets the
     * new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        updateTahOrientation();
        if (this.gifCardDetailView != null) {
            this.gifCardDetailView.onConfigurationChanged(config);
        }
    }

    /**
     * Does nothing unless WalletPhoneStateUtil.isTahDevice is true. A screen status of 2 counts as
     * closed and requests orientation 1, which the log calls keeping portrait; any other status
     * requests 2, which the log calls allowing rotation.
     */
    public final void updateTahOrientation() {
        if (WalletPhoneStateUtil.isTahDevice()) {
            LogC.info(TAG, " deal TAHCloseOrientation is TAH");
            int screenStatus = UiUtil.getScreenStatusByConfig2(this, null);
            boolean isClosed = (screenStatus == 2);
            if (isClosed) {
                LogC.info(TAG, " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(1);
            } else {
                LogC.info(TAG, " deal gift TAHCloseOrientation is TAH & open, can rotation");
                setRequestedOrientation(2);
            }
        }
    }

    /**
     * Reveals the pager 200 ms later on a Handler of the calling thread's looper, which is the UI
     * thread when called from showCardList.
     */
    private void showViewPagerDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setVisibility(View.VISIBLE);
            }
        }, 200L);
    }

    /**
     * After 1000 ms, shows the loading progress only if hideProgress has not run yet, so fast
     * answers never flash a spinner.
     */
    private void showDelayedProgress() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasGetGiftCardRespond) {
                    LogC.info(TAG, "delayedShowProgress", false);
                    showProgress(getResources().getString(R.string.nfc_loading));
                }
            }
        }, 1000L);
    }

    /**
     * The dialog is not cancelable, so only its buttons close it. The positive listener is rebuilt
     * with the latest flags on every call, and show is skipped while the dialog is already
     * showing.
     */
    public final void showGiftDeleteDialog(boolean isGiftCard, boolean retainData) {
        LogC.info(TAG, "show Gift DeleteCardDialog", false);
        if (mDeleteDialog == null) {
            mDeleteDialog = WidgetBuilder.createDialog(this);
        }
        mDeleteDialog.setTitle(getString(R.string.nfc_card_list_dialog_title));
        mDeleteDialog.setCancelable(false);
        mDeleteDialog.setMessage(getResources().getString(R.string.ps_is_remove_card));
        mDeleteDialog.setNegativeButton(R.string.nfc_cancel, new DeleteNegativeDialogInterface());
        mDeleteDialog.setPositiveButton(R.string.nfc_quick_pass_button_text,
            new DeletePositiveDialogInterface(isGiftCard, retainData));
        if (!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }
    }

    public List<CardViewBean> getCardList() {
        return mCardList;
    }

    /**
     * Nothing happens without a presenter or a card list. For isGiftCard false, the current card's
     * type and business type go to presenter.openPass. For true, a progress is shown, the shared
     * change flag in MembershipPassChangeListenerUtil is set and presenter.updateFavorite runs
     * with retainData.
     */
    private void deleteCard(boolean isGiftCard, boolean retainData) {
        LogC.info(TAG, "deleteCard start", false);
        if (presenter == null || mCardList == null) {
            return;
        }
        if (!isGiftCard) {
            CardViewBean passInfo = mCardList.get(mCurrentCardIndex);
            int type = passInfo.getCardType();
            String businessType = passInfo.getCardBusinessType();

            LogC.debug(TAG,
                "showDeleteCardDialog onClick delete other cardType # businessType : " + type + " # " + businessType);
            reportGiftAction("showDeleteCardDialog onClick delete other cardType # businessType : " + type + " # " +
                businessType);
            presenter.openPass(this, mGiftPassInfo, type, businessType);
        } else {
            LogC.info(TAG, "showDeleteCardDialog onClick set delete gift card flag", false);
            showProgress(getResources().getString(R.string.nfc_card_instruction_nullifying));
            reportGiftAction("showDeleteCardDialog onClick set delete gift card flag");
            MembershipPassChangeListenerUtil.getInstance().setCardChanged(true);
            presenter.updateFavorite(mGiftPassInfo, retainData);
        }
    }

    /**
     * Changes the help item only once the menu has been prepared; earlier calls have no effect.
     */
    public final void setHelpMenuVisible(boolean isVisible) {
        if (this.optionsMenu != null) {
            MenuItem helpMenuItem = this.optionsMenu.findItem(R.id.membership_card_help);
            if (helpMenuItem != null) {
                helpMenuItem.setVisible(isVisible);
            }
        }
    }

    /**
     * The supermarket group gets the mall view and the overseas gift group gets the kit view; any
     * other group leaves mContainerView unchanged.
     */
    public final void showDetailForType(CardViewBean bean, String cardType) {
        if ("card_supermktMember".equals(cardType)) {
            showMallDetailView(bean);
        } else if ("card_gift_oversea".equals(cardType)) {
            LogC.info(TAG, "initDetailView showKitMembershipView");
            showKitMembershipView(bean);
        } else {
            LogC.info(TAG, "initDetailView other cardType");

        }

    }

    /**
     * The mall view is built once, bound to the first card passed, and reused on later pages; only
     * mContainerView is pointed at it again.
     */
    public final void showMallDetailView(CardViewBean cardViewBean) {
        if (membershipMallDetailView == null) {
            this.membershipMallDetailView = new MembershipMallDetailView(this, cardViewBean, presenter);
            RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(14);
            membershipMallDetailView.setLayoutParams(layoutParams);
        }
        mContainerView = this.membershipMallDetailView;
    }

    /**
     * Unlike the mall view, a new kit view is built for every card, and it updates the stored menu
     * before the menu is prepared again.
     */
    public final void showKitMembershipView(CardViewBean cardViewBean) {
        this.gifCardDetailView = new KitGiftCardCardDetailView(this, cardViewBean);
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(14);
        gifCardDetailView.setLayoutParams(layoutParams);
        this.gifCardDetailView.updateOptionsMenu(optionsMenu);
        super.onPrepareOptionsMenu(this.optionsMenu);
        mContainerView = this.gifCardDetailView;
    }

    /**
     * Moves the pass type group lookup off the UI thread; loadDetailAsync posts the view work
     * back.
     */
    public final void initDetailInBackground(final CardViewBean cardViewBean, final String passType) {
        ThreadPoolFactory.executeByType(10010, TAG, "initDetail", new Runnable() {
            @Override
            public void run() {
                loadDetailAsync(passType, cardViewBean);
            }
        });
    }

    /**
     * The group is resolved on the worker thread and the view build is posted to the UI thread.
     * The report and the operation-time update then run on the worker with the current mPassType
     * and mPassId fields, not with the passType argument.
     */
    public final void loadDetailAsync(String passType, CardViewBean viewBean) {
        String passTypeGroup = PassUtil.getPassTypeGroup(this, passType);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initDetailViewWithLog(passType, viewBean, passTypeGroup);
            }
        });
        reportDetailShow(mPassType, mPassId);
        PassUtils.updateOperationTime(mPassType, mPassId);
    }

    public final void initDetailViewWithLog(String passType, CardViewBean viewBean, String groupType) {
        LogC.debug(TAG, "initDetailView passType # passId : " + passType + " # " + viewBean.getCardPassId());
        initDetailView(viewBean, passType, groupType);
    }

    /**
     * Requires mPassDataInfo. Both containers are cleared before the panel is chosen, because the
     * reused mall view still has view_expansion_rel as its parent, and Android's addView throws
     * for a child that already has a parent.
     */
    public final void initDetailView(CardViewBean cardViewBean, String passType, String passTypeGroup) {
        LogC.info(TAG, "initDetailView passType # passTypeGroup : " + passType + " # " + passTypeGroup);
        if (mPassDataInfo == null) {
            LogC.error(TAG, "initDetailView mPassDataInfo is null");
            reportGiftAction("initDetailView mPassDataInfo is null");
            return;
        }
        presenter.queryGiftCard(cardViewBean.getCardBusinessType());
        mDetailCardView.removeAllViews();
        this.view_expansion_rel.setVisibility(View.GONE);
        this.view_expansion_rel.removeAllViews();
        mDetailCardView.setOnItemClickListener(null);
        showDetailForType(cardViewBean, passTypeGroup);
        if (mContainerView != null) {
            this.view_expansion_rel.addView(this.mContainerView);
            this.view_expansion_rel.setVisibility(View.VISIBLE);
        }
        bindCardDetailView(passType, cardViewBean, passTypeGroup);
    }

    /**
     * Hides the help item and the detail card view; the bean and pass type are only logged.
     */
    public final void hideDetailView(CardViewBean bean, String passType) {
        LogC.info(TAG, "initDetailView passType : " + mPassType + " # " + passType);
        if (optionsMenu != null) {
            MenuItem helpMenuItem = optionsMenu.findItem(R.id.membership_card_help);
            if (helpMenuItem != null) {
                helpMenuItem.setVisible(false);
            }
        }
        mDetailCardView.setVisibility(View.GONE);
    }

    /**
     * Shows help, has the presenter remove the card's business type, and sets up the detail card
     * from the membership_mall_pass_detail mapping asset. The card is made visible only if the raw
     * JSON text contains diversionText anywhere, since the check is a plain substring search.
     */
    public final void showWalmartDetail(CardViewBean cardViewBean) {
        LogC.info(TAG, "initDetailView walmart", false);
        // report walmart detail
        MembershipHiAnalyticsUtil.reportMembershipOnDetail(mPassType);
        setHelpMenuVisible(true);

        presenter.removeCard(cardViewBean.getCardBusinessType());

        String cardTag = MappingRulePreprocessor.resolvePassIcons(mPassManager, this,
            MappingRulePreprocessor.readMappingRuleFromAssets(this, "membership_mall_pass_detail"), mPassType, mPassId);

        mDetailCardView.setupFromMapping(cardTag, mPassDataInfo, R.layout.view_detail_memnership_card);

        boolean contains = mPassDataInfo.contains("diversionText");

        String log = "initDetailView containsDiversionText : " + contains;
        LogC.info(TAG, log);
        reportGiftAction(log);

        if (contains) {
            mDetailCardView.setVisibility(View.VISIBLE);
        } else {
            mDetailCardView.setVisibility(View.GONE);
        }

    }

    /**
     * The supermarket group shows the mapped detail card, the overseas gift group hides it, and
     * any other group leaves it as it was.
     */
    public final void bindCardDetailView(String passType, CardViewBean cardViewBean, String passTypeGroup) {
        if ("card_supermktMember".equals(passTypeGroup)) {
            showWalmartDetail(cardViewBean);
        } else if ("card_gift_oversea".equals(passTypeGroup)) {
            LogC.info(TAG, "initDetailView showKitMembershipView");
            hideDetailView(cardViewBean, passTypeGroup);
        } else {
            LogC.info(TAG, "initDetailView other cardType");

        }
    }

    /**
     * On each swipe the index and current-card state follow the new page: mPassType and mPassId
     * are replaced by the selected card's identifier and organization pass id before the panel is
     * rebuilt and the trusteeship handler runs. A null card or orgData stops the update, and a
     * non-PassInfo orgData keeps the previous mGiftPassInfo.
     */
    public final void setListeners() {
        LogC.info(TAG, "setListeners", false);
        this.mViewPager.setOnPageSelectedListener(new OneByOneViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                LogC.info(TAG, "setListeners onPageSelected position::  " + position, false);
                if (mCardList == null) {
                    return;
                }
                mCurrentCardIndex = position;
                CardViewBean cardViewBean = mCardList.get(position);
                if (cardViewBean == null) {
                    LogC.warn(TAG, "setListeners cardViewBean == null", false);
                    reportGiftAction("setListeners cardViewBean == null");
                    return;
                }
                if (cardViewBean.getOrgData() == null) {
                    LogC.warn(TAG, "setListeners cardViewBean.getOrgData() == null", false);
                    reportGiftAction("setListeners cardViewBean.getOrgData() == null");
                    return;
                }
                if (cardViewBean.getOrgData() instanceof PassInfo) {
                    mGiftPassInfo = (PassInfo)cardViewBean.getOrgData();
                }
                mPassDataInfo = mGiftPassInfo.getPassDataInfo();
                PassDataInfo passDataInfo = StringUtil.fromJson(mGiftPassInfo.getPassDataInfo(), PassDataInfo.class);
                mPassType = passDataInfo.getPassTypeIdentifier();
                mPassId = passDataInfo.getOrganizationPassId();
                initDetailInBackground(cardViewBean, mPassType);
                handleWalmartTrusteeship(passDataInfo);
            }
        });
    }

    /**
     * Only dismisses the dialog, so cancelling changes no state.
     */
    public static class DeleteNegativeDialogInterface implements DialogInterface.OnClickListener {
        private DeleteNegativeDialogInterface() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            LogC.info(TAG, "showDeleteCardDialog dismiss");
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Inner rather than static because it calls the activity's deleteCard; it carries the flags
     * given to showGiftDeleteDialog so confirming deletes with exactly those choices.
     */
    public class DeletePositiveDialogInterface implements DialogInterface.OnClickListener {
        public boolean isGiftCard;

        public boolean retainData;

        private DeletePositiveDialogInterface(boolean isGiftCard, boolean retainData) {
            this.isGiftCard = isGiftCard;
            this.retainData = retainData;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            deleteCard(this.isGiftCard, this.retainData);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }
}
