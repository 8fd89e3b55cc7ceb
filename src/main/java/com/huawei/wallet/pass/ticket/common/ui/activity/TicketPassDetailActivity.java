/*
 * Shows a detail screen for ticket-type passes, with a pager of card faces on top and a detail
 * panel for the selected card below. onCreate stops after showing a dialog when the extended
 * service is off. Otherwise it builds the views and either wraps a CardViewBean from the intent as
 * a one-item list or asks TicketPassDetailDataManager to load cards, which arrive through
 * showAllCardsList. That method filters the list under mLock and posts MSG_SHOW_CARDS to the
 * main-thread handler. The handler's showCardsListOnUiThread fills the adapter, picks the card
 * matching currentPassId and builds its panel through initDetailView. Detail views are cached per
 * organization pass id, and page changes, action bar tinting, develop item visibility and
 * throttled analytics all work from currentPassDataInfo and mPassInfo.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.hwcolumnsystem.widget.HwDisplaySizeUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.AdaptiveViewPager;
import com.huawei.wallet.pass.common.util.PassTicketDetailUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.common.ui.OverseaPassDetailBaseActivity;
import com.huawei.wallet.pass.ticket.common.adapter.TicketPassDetailPagerAdapter;
import com.huawei.wallet.pass.ticket.common.controller.TicketPassDetailDataViewController;
import com.huawei.wallet.pass.ticket.common.manager.TicketPassDetailDataManager;
import com.huawei.wallet.pass.ticket.common.ui.view.TicketPassStyle2BaseBottomView;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
* Describe 卡包页面
**/
public class TicketPassDetailActivity extends OverseaPassDetailBaseActivity {
    /**
     * Intent extra key. When it holds a CardViewBean, loadData shows only that card and does not
     * ask the data manager for cards.
     */
    public static final String CARD_VIEW_BEAN_KEY = "cardViewBean";

    /**
     * Intent extra key for the pass group. When the value is non-empty, initDetailView uses it
     * directly instead of resolving the group through ThreadPoolFactory.
     */
    public static final String PASS_TYPE_GROUP_KEY = "passTypeGroup";

    /**
     * What code of the message that showAllCardsList posts with a 50 ms delay; processMessage
     * turns it into showCardsListOnUiThread.
     */
    public static final int MSG_SHOW_CARDS = 300;

    public static final String TAG = "TicketPassDetailActivity";

    /**
     * Minimum gap between two calls to reportDetailShowInfo; a call closer than this to the
     * previous call sends no report.
     */
    public static final long REPORT_INTERVAL_MS = 500L;

    /**
     * 上次上报详情展示的时间
     */
    public long lastReportTime = 0L;
    public View rootView;

    public HwAdvancedCardView cardContainer;

    /**
     * In portrait it starts INVISIBLE, so its layout space is kept, and showViewPagerDelayed later
     * makes it visible.
     */
    public AdaptiveViewPager viewPager;

    public TicketPassDetailPagerAdapter pagerAdapter;

    /**
     * Holds the current detail view; showDetailView clears it before each add.
     */
    public LinearLayout detailContainer;
    /**
     * Bound to the main looper and created only when onCreate gets past the extended service
     * check, which is why onResume and onDestroy test it for null.
     */
    public Handler handler;
    public TicketPassDetailDataManager dataManager;
    /**
     * Last detail view placed in detailContainer; findDevelopItemView searches its item container.
     */
    public View currentDetailView;
    /**
     * Detail views keyed by organization pass id, so returning to a page refreshes the existing
     * view instead of building a new one.
     */
    public HashMap<String, View> viewCache;
    /**
     * Set by initDetailView for each non-null PassDataInfo; the develop item handlers and onResume
     * read it.
     */
    public PassDataInfo currentPassDataInfo;
    /**
     * Assigned by showCurrentCard and by page selection; onPrepareOptionsMenu parses it again to
     * update the edit menu.
     */
    public PassInfo mPassInfo;
    /**
     * Set once showCardsListOnUiThread parses the current card; onPrepareOptionsMenu tints the
     * overflow icon only while it is true.
     */
    public boolean hasCardData;
    /**
     * True when the current card's background color equals the ps_ryanair_ticket_bg color
     * resource; it picks the dark action bar style and the icon tint.
     */
    public boolean darkBackground;
    public String passTypeGroup;

    /**
     * Guards the rebuild of the inherited cardViewBeans list in showAllCardsList against its
     * reading in showCardsListOnUiThread.
     */
    public final ReentrantLock mLock = new ReentrantLock();

    /**
     * 是否已经获取过数据
     */
    public boolean dataFetched;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (!ExtendServiceUtil.getInstance(this).isExtendServiceOpen()) {
            BasicServiceEnableControlUtil.getInstance().showOpenDialog(this,
                    "basic_service_ticket_pass_detail");
            // 扩展功能开通页面
            return;
        }
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                processMessage(msg);
            }
        };
        initView();
        loadData();
        setListeners();
        // Read after the content view is set; a positive left inset adds side padding to the whole
        // decor view.
        Rect rect = HwDisplaySizeUtil.getDisplaySafeInsets();
        LogC.debug(TAG, "getDisplaySafeInsets---" + rect.toString());
        // 默认安全区六个dp，左右安全区，刘海屏处理
        if (rect.left > 0) {
            UiUtil.setPaddingWithSafeSide(getWindow().getDecorView(), 6, 0, 6, 0);
        }
    }

    /**
     * Dispatches on msg.what. 4114 carries an Integer in obj, 4115 carries nothing, and
     * MSG_SHOW_CARDS fills the card list. Any other code is only logged.
     */
    public final void processMessage(Message msg) {
        int action = msg.what;
        if (action == 4114) {
            handleNfcDevelopVisibility(msg);
        } else if (4115 == action) {
            handleSwipeDevelopVisibility();
        } else if (MSG_SHOW_CARDS == action) {
            showCardsListOnUiThread();
            // In landscape initView already made the pager visible, so only portrait needs the
            // delayed reveal.
            if (UiUtil.getScreenStatusByConfig2(this, null)
                    == Configuration.ORIENTATION_PORTRAIT) {
                showViewPagerDelayed();
            }
        } else {
            LogC.info(TAG, "handMsg other action : " + msg.what);
        }
    }

    /**
     * Returns the first direct child of the bottom view's item container whose tag equals the
     * given tag. It looks only when the current pass type is one of the two identifiers below and
     * the current detail view is a TicketPassStyle2BaseBottomView. Every other case, including no
     * current data, returns null.
     */
    public final View findDevelopItemView(String tag) {
        if (tag == null) {
            LogC.error(TAG, "handMsg getDevelopItemView tag is null");
            return null;
        }
        if (currentPassDataInfo != null) {
            String passTypeIdentifier = currentPassDataInfo.getPassTypeIdentifier();
            if ("hwpass.huawei.alliance.ticket".equals(passTypeIdentifier)
                    || "hwpass.huawei.ticket.pass.developersticket".equals(passTypeIdentifier)) {
                if (currentDetailView instanceof TicketPassStyle2BaseBottomView) {
                    ViewGroup llItemsContain = ((TicketPassStyle2BaseBottomView) currentDetailView).getLlItemsContain();
                    if (llItemsContain == null) {
                        LogC.error(TAG, "handMsg getDevelopItemView llItemsContain == null");
                        return null;
                    }

                    int childCount = llItemsContain.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = llItemsContain.getChildAt(i);
                        if (child == null) {
                            continue;
                        }
                        // Calling equals on the given tag means a child with a null tag simply
                        // fails to match.
                        if (tag.equals(child.getTag())) {
                            LogC.info(TAG, "handMsg getDevelopItemView find and return : " + tag);
                            return child;
                        }
                    }
                }
            }
        }
        LogC.error(TAG, "handMsg getDevelopItemView & result null");
        return null;
    }

    public final void handleSwipeDevelopVisibility() {
        LogC.info(TAG, "handMsg setDevelopSwipeItemVisible start");
        View developSwipeItemView = findDevelopItemView("develop_item_view_swipe_tag");
        // Looked up first so that showing the swipe item can hide the NFC item. When the swipe
        // item is hidden, the NFC item keeps its current visibility.
        View developItemViewNFC = findDevelopItemView("develop_item_view_nfc_tag");
        if (developSwipeItemView == null) {
            LogC.infoWithFlag(TAG, "handMsg setDevelopSwipeItemVisible developSwipeItemView == null", false);
            return;
        }
        if (currentPassDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, "handMsg setDevelopSwipeItemVisible mCurrentPassDataInfo == null", false);
            return;
        }

        // The controller decides from the organization pass id and the pass fields. A visible
        // swipe item hides the NFC item.
        boolean isVisible = TicketPassDetailDataViewController.isDevelopSwipeItemViewVisible(
                this, currentPassDataInfo.getOrganizationPassId(), currentPassDataInfo.getFields());
        if (isVisible) {
            LogC.info(TAG, "handMsg setDevelopSwipeItemVisible visible");
            developSwipeItemView.setVisibility(View.VISIBLE);
            if (developItemViewNFC != null) {
                developItemViewNFC.setVisibility(View.GONE);
            }
        } else {
            LogC.info(TAG, "handMsg setDevelopSwipeItemVisible gone");
            developSwipeItemView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles message 4114. msg.obj must be a non-null Integer, because the cast unboxes it to
     * int. A non-zero result always hides the NFC develop item, and zero lets the controller
     * decide.
     */
    public final void handleNfcDevelopVisibility(Message msg) {
        LogC.info(TAG, "handMsg setDevelopNfcIsVisibleOfCheckShowM1 start");
        int result = (Integer) msg.obj;
        LogC.infoWithFlag(TAG, "handMsg setDevelopNfcIsVisibleOfCheckShowM1 result : " + result, false);
        View developItemViewNFC = findDevelopItemView("develop_item_view_nfc_tag");
        if (developItemViewNFC == null) {
            LogC.infoWithFlag(TAG, "handMsg setDevelopNfcIsVisibleOfCheckShowM1 developItemViewNFC == null", false);
            return;
        }
        if (currentPassDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, "handMsg setDevelopNfcIsVisibleOfCheckShowM1 mCurrentPassDataInfo == null",
                    false);
            return;
        }
        // 仅当结果为0时按卡数据决定是否展示，否则不展示
        if (result == 0) {
            boolean isVisible = TicketPassDetailDataViewController.isDevelopNfcItemViewVisible(this,
                    currentPassDataInfo.getPassTypeIdentifier(), currentPassDataInfo.getOrganizationPassId(),
                    currentPassDataInfo.getFields());
            if (isVisible) {
                LogC.info(TAG, "handMsg setDevelopNfcIsVisibleOfCheckShowM1 visible");
                developItemViewNFC.setVisibility(View.VISIBLE);
            } else {
                LogC.info(TAG, "handMsg setDevelopNfcIsVisibleOfCheckShowM1 gone");
                developItemViewNFC.setVisibility(View.GONE);
            }
        } else {
            LogC.info(TAG, "handMsg setDevelopNfcIsVisibleOfCheckShowM1 no support & gone");
            developItemViewNFC.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout, sets it as content and attaches the pager adapter. cardContainer must
     * be found before adjustCardMargins runs, since that method reads its layout params.
     */
    private void initView() {
        LogC.info(TAG, "initView");
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_detail_ticket_pass, null);
        setContentView(rootView);
        UiUtil.setPaddingWithSafeSide(rootView, 0, 0, 0, 0);
        cardContainer = findViewById(R.id.ticket_pass_contains);
        viewPager = findViewById(R.id.vp_ticket_pass_viewpager);
        pagerAdapter = new TicketPassDetailPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        if (UiUtil.getScreenStatusByConfig2(this, null) == Configuration.ORIENTATION_PORTRAIT) {
            viewPager.setVisibility(View.INVISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
        }
        detailContainer = findViewById(R.id.ll_ticket_pass_detail_contains);
        adjustCardMargins();
    }

    /**
     * Column counts can change with the new width, so card margins and pager column padding are
     * computed again. On a foldable in portrait the requested orientation is reset to the user
     * setting.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Null when onCreate returned early for a closed extended service.
        if (cardContainer != null) {
            adjustCardMargins();
        }
        if (pagerAdapter != null) {
            pagerAdapter.applyColumnPadding();
        }
        if (UiUtil.isScreenFoldable() && UiUtil.getScreenStatus(this) == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * Sets equal start and end margins from the column layout: 32 dp for twelve columns, 24 dp for
     * eight, and 16 dp otherwise. The cast needs cardContainer's parent to be a RelativeLayout.
     */
    private void adjustCardMargins() {
        ViewGroup.MarginLayoutParams marginLayoutParams
                = (RelativeLayout.LayoutParams) cardContainer.getLayoutParams();
        HwColumnSystem viewWidthHelper = new HwColumnSystem(this, 3);
        int giftViewInitMargin = UiUtil.dpToPx(this, 16.0f);
        if (UiUtil.isTwelveColumnLayout(viewWidthHelper)) {
            marginLayoutParams.setMarginStart(UiUtil.getPixelsFor32dp(this));
            marginLayoutParams.setMarginEnd(UiUtil.getPixelsFor32dp(this));
        } else if (UiUtil.isEightColumnLayout(viewWidthHelper)) {
            marginLayoutParams.setMarginStart(UiUtil.getPixelsFor24dp(this));
            marginLayoutParams.setMarginEnd(UiUtil.getPixelsFor24dp(this));
        } else {
            marginLayoutParams.setMarginStart(giftViewInitMargin);
            marginLayoutParams.setMarginEnd(giftViewInitMargin);
        }
        cardContainer.setLayoutParams(marginLayoutParams);
    }

    /**
     * Resets per-screen state, then loads cards one of two ways. passTypeGroup is read after
     * showAllCardsList, but that method only posts MSG_SHOW_CARDS. The group is therefore set
     * before the list is shown and initDetailView reads it.
     */
    private void loadData() {
        LogC.info(TAG, "loadData");
        mActionBar.setTitle("");
        viewCache = new HashMap<>();
        dataFetched = false;
        darkBackground = false;
        hasCardData = false;
        // Created before the branch so onNewIntent and onDestroy can use it even when the intent
        // supplied the card.
        dataManager = new TicketPassDetailDataManager(this);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Serializable serialBean = safeIntent.getSerializableExtra(CARD_VIEW_BEAN_KEY);
        if (serialBean instanceof CardViewBean) {
            CardViewBean cardViewBean = (CardViewBean) serialBean;
            List<CardViewBean> cardBeans = new CopyOnWriteArrayList<>();
            cardBeans.add(cardViewBean);
            showAllCardsList(cardBeans);
        } else {
            dataManager.loadData();
        }
        passTypeGroup = safeIntent.getStringExtra(PASS_TYPE_GROUP_KEY);
        loadPassData(currentPassType, currentPassId);
    }

    /**
     * Only onPageSelected does work; the other two callbacks are empty.
     */
    private void setListeners() {
        LogC.info(TAG, "setListeners");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogC.info(TAG, "setListeners : onPageSelected position : " + position);
                // currentIndex and passId follow the selected page. Pass state 1 marks the card
                // invalid for initDetailView.
                currentIndex = position;
                // Resizes the pager to the height of the selected page.
                viewPager.updateHeightForPosition(position);
                boolean isValid = true;
                // Pager positions line up with cardViewBeans because the adapter was given a copy
                // of that same list.
                CardViewBean cardViewBean = cardViewBeans.get(position);
                if (cardViewBean == null) {
                    LogC.error(TAG, "setListeners : cardViewBean == null");
                    reportDetailLog("setListeners : cardViewBean == null");
                    return;
                }
                if (cardViewBean.getPassState() == 1) {
                    isValid = false;
                }
                currentPassId = cardViewBean.getCardPassId();
                if (cardViewBean.getOrgData() == null) {
                    LogC.error(TAG, "setListeners : cardViewBean.getOrgData() == null");
                    reportDetailLog("setListeners : cardViewBean.getOrgData() == null");
                    return;
                }
                Object orgData = cardViewBean.getOrgData();
                if (orgData instanceof PassInfo) {
                    mPassInfo = (PassInfo) orgData;
                }

                if (mPassInfo == null) {
                    LogC.error(TAG, "setListeners : mPassInfo == null");
                    reportDetailLog("setListeners : mPassInfo == null");
                    return;
                }

                // initDetailView returns early when parsing gives null.
                PassDataInfo passDataInfo = PassUtils.parsePassDataInfo(mPassInfo);
                initDetailView(passDataInfo, isValid);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 延后加载，显示viewPager
     */
    private void showViewPagerDelayed() {
        // 延迟随当前卡位置增加，最多400ms
        long delayTime = currentIndex * 100L;
        if (delayTime > 400L) {
            delayTime = 400L;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setVisibility(View.VISIBLE);
            }
        }, delayTime);
    }

    /**
     * Makes passDataInfo the current card and shows its detail panel. With no pass group from the
     * intent, the group is resolved in initDetailViewAsync through ThreadPoolFactory, and the view
     * is shown later through runOnUiThread. With a group, the view is shown at once. In both paths
     * the report and the edit menu update run immediately, possibly before the panel appears.
     */
    public final void initDetailView(PassDataInfo passDataInfo, boolean isValid) {
        LogC.info(TAG, "initDetailView");
        if (passDataInfo == null) {
            LogC.error(TAG, "initDetailView : passDataInfo is null");
            reportDetailLog("initDetailView : passDataInfo is null");
            return;
        }

        // Assigned before any asynchronous work so the develop item handlers already see the new
        // card.
        currentPassDataInfo = passDataInfo;
        // Key into viewCache.
        final String cardPassId = passDataInfo.getOrganizationPassId();
        if (TextUtils.isEmpty(passTypeGroup)) {
            ThreadPoolFactory.executeByType(10010,
                    TAG,
                    "initDetailView",
                    () -> initDetailViewAsync(passDataInfo, cardPassId, isValid));
        } else {
            showDetailView(cardPassId, passTypeGroup, passDataInfo, isValid);
            PassUtils.updateOperationTime(currentPassType, currentPassId);
        }
        reportDetailShowInfo(currentPassType, currentPassId);
        updateEditMenu(passDataInfo);
    }

    /**
     * On a cache hit the existing view is refreshed with the new data and validity. On a miss the
     * controller builds a view, receiving the handler, and the result is cached under cardPassId.
     */
    public final void showDetailView(String cardPassId, String passGroup, PassDataInfo passDataInfo, boolean isValid) {
        if (viewCache.containsKey(cardPassId)) {
            currentDetailView = viewCache.get(cardPassId);
            TicketPassDetailDataViewController.refreshView(this, currentDetailView, passDataInfo, passGroup,
                    isValid);
        } else {
            currentDetailView = TicketPassDetailDataViewController.getTicketPassBottomInfoAndShow(handler,
                    this, passDataInfo, passGroup, isValid);
            viewCache.put(cardPassId, currentDetailView);
        }

        if (currentDetailView != null) {
            // A view can have only one parent, and a cached view may still be attached here.
            // Removing all children first lets it be added again without an IllegalStateException.
            detailContainer.removeAllViews();
            detailContainer.addView(currentDetailView);
            setBottomItemFullWidth(currentDetailView);
        }
    }

    /**
     * Stretches the bottom item container to the parent width; the cast needs that container to
     * sit in a LinearLayout.
     */
    public final void setBottomItemFullWidth(View view) {
        View item = view.findViewById(R.id.ll_detail_bottom_items_contains_root);
        if (item != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            item.setLayoutParams(layoutParams);
        }
    }

    /**
     * Target of the runOnUiThread call in initDetailViewAsync.
     */
    public final void showDetailViewOnUi(String cardPassId, String passGroup, PassDataInfo passDataInfo,
            boolean isValid) {
        showDetailView(cardPassId, passGroup, passDataInfo, isValid);
    }

    /**
     * Resolves the pass group from the pass type identifier, then posts the view work to the UI
     * thread. The operation time is updated right after posting, without waiting for the view. It
     * uses currentPassId as it stands when this line runs.
     */
    public final void initDetailViewAsync(PassDataInfo passDataInfo, String cardPassId, boolean isValid) {
        String passType = passDataInfo.getPassTypeIdentifier();
        String passGroup = PassUtil.getPassTypeGroup(this, passType);
        LogC.debug(TAG, "initDetailView cardPassId # passType # passGroup : "
                + cardPassId + " # " + passType + " # " + passGroup);

        runOnUiThread(() -> showDetailViewOnUi(cardPassId, passGroup, passDataInfo, isValid));
        PassUtils.updateOperationTime(this.currentPassType, currentPassId);
    }

    /**
     * Rebuilds the inherited cardViewBeans from the given beans. Cross-device screens keep only
     * the three oversea groups listed below, and other screens keep everything but
     * coupon_reduction. A null list changes nothing.
     */
    public void showAllCardsList(List<CardViewBean> cardBeans) {
        LogC.info(TAG, "showAllCardsList");
        if (cardBeans == null) {
            LogC.error(TAG, "showAllCardsList : list == null");
            return;
        }
        LogC.info(TAG, "showAllCardsList pre start");
        // cardViewBeans is rebuilt under mLock, the same lock showCardsListOnUiThread holds while
        // reading it.
        mLock.lock();
        try {
            LogC.info(TAG, "showAllCardsList start");
            cardViewBeans.clear();
            for (int val = 0; val < cardBeans.size(); val++) {
                CardViewBean cardViewBean = cardBeans.get(val);
                String mPassGroup = PassUtil.getPassTypeGroup(this, cardViewBean.getCardPassType());
                if (fromCrossDevice) {
                    if ("ticket_boardingpass_oversea".equals(mPassGroup)
                            || "ticket_event_oversea".equals(mPassGroup)
                            || "coupon_offers_oversea".equals(mPassGroup)) {
                        cardViewBeans.add(cardViewBean);
                    }
                } else {
                    if (!"coupon_reduction".equals(mPassGroup)) {
                        cardViewBeans.add(cardViewBean);
                    }
                }
            }
            // Any pending MSG_SHOW_CARDS is removed before a new one is posted 50 ms later. Two
            // calls 20 ms apart therefore produce one display, built from the second list.
            handler.removeMessages(MSG_SHOW_CARDS);
            handler.sendEmptyMessageDelayed(MSG_SHOW_CARDS, 50);
        } finally {
            mLock.unlock();
            LogC.info(TAG, "showAllCardsList release lock");
        }
    }

    /**
     * Runs on the handler's looper. Example: a first call with zero cards returns at the isEmpty
     * check because dataFetched is still false. A later empty list, after a successful display,
     * finishes the activity.
     */
    public final void showCardsListOnUiThread() {
        mLock.lock();
        try {
            int listSize = cardViewBeans.size();
            LogC.info(TAG, "showAllCardsList : listSize : " + listSize);
            if ((listSize == 0) && dataFetched) {
                LogC.error(TAG, "showAllCardsList : size == 0 && mDataFetched, finish");
                finish();
                return;
            }
            // currentIndex becomes the index whose organization pass id equals passId. Each
            // miss resets it to 0, so it ends at 0 when nothing matches. Example: passId matching
            // index 2 of 4 gives 2; no match gives 0.
            for (int i = 0; i < listSize; i++) {
                CardViewBean cardViewBean = cardViewBeans.get(i);
                if (cardViewBean == null) {
                    LogC.error(TAG, "showAllCardsList : cardViewBean == null, index=" + i);
                    // A null bean or PassInfo stops the whole display, so the adapter keeps its
                    // earlier data.
                    return;
                }
                PassInfo passInfo = PassUtils.getPassInfo(cardViewBean);
                if (passInfo == null) {
                    LogC.error(TAG, "showAllCardsList : passInfo == null, index=" + i);
                    return;
                }
                PassDataInfo passDataInfo = PassUtils.parsePassDataInfo(passInfo);
                String tempCardPassId = passDataInfo.getOrganizationPassId();
                if (TextUtils.equals(currentPassId, tempCardPassId)) {
                    currentIndex = i;
                    break;
                } else {
                    currentIndex = 0;
                }
            }
            LogC.info(TAG, "showAllCardsList : mCurrentCardIndex : " + currentIndex);

            // Reached with an empty list only before any successful display.
            if (cardViewBeans.isEmpty()) {
                LogC.info(TAG, "mCardViewBeans is empty.");
                return;
            }
            CardViewBean cardViewBean = cardViewBeans.get(currentIndex);
            if (cardViewBean == null) {
                LogC.info(TAG, "cardViewBean is null.");
                return;
            }

            // The adapter gets a copy of the whole filtered list kept in cardViewBeans.
            List<CardViewBean> cardViewBeans = new CopyOnWriteArrayList<>();
            cardViewBeans.addAll(this.cardViewBeans);

            // setData comes first because setViewList takes the views the adapter has just built.
            pagerAdapter.setData(cardViewBeans);
            viewPager.setViewList(pagerAdapter.getViews());
            // From here on, an empty list closes the screen.
            dataFetched = true;

            if (currentIndex <= listSize - 1) {
                // When setCurrentItem changes the page, onPageSelected also calls initDetailView
                // for it; the cached view is then refreshed rather than built again.
                showCurrentCard();
                // This must follow showCurrentCard, which assigns mPassInfo for the card at
                // currentIndex. Parsing earlier would read the previous card's info, or null.
                PassDataInfo passDataInfo = PassUtils.parsePassDataInfo(mPassInfo);
                if (passDataInfo != null) {
                    hasCardData = true;
                    String backgroundColor = cardViewBean.getBackgroundColor();
                    // isValidInput is checked before Color.parseColor, which throws
                    // IllegalArgumentException on a string it cannot parse.
                    if (!TextUtils.isEmpty(backgroundColor)
                            && PassUtils.isValidInput(backgroundColor)
                            && (Color.parseColor(backgroundColor)
                            == mContext.getResources().getColor(R.color.ps_ryanair_ticket_bg))) {
                        darkBackground = true;
                    }
                    // Makes the framework call onPrepareOptionsMenu again, so the overflow icon is
                    // tinted with the new hasCardData and darkBackground values.
                    invalidateOptionsMenu();
                    if (!darkBackground) {
                        PassTicketDetailUtil.applyLightActionBarStyle(TicketPassDetailActivity.this);
                    } else {
                        PassTicketDetailUtil.applyDarkActionBarStyle(TicketPassDetailActivity.this);
                    }
                }
            } else {
                String errorMsg = "showAllCardsList : error currentIndex # listSize :"
                        + currentIndex + "#" + listSize;
                LogC.info(TAG, errorMsg);
                reportDetailLog(errorMsg);
            }
            dimNextCardView();
        } finally {
            mLock.unlock();
            LogC.info(TAG, "showCardsListOnUiThread release lock");
        }
    }

    /**
     * 竖屏且当前为第一张卡时，将第二张卡设为半透明
     */
    public final void dimNextCardView() {
        // Reads the adapter's views, so it must run after setData. Only the page at index 1 is
        // dimmed, to alpha 0.38.
        if (UiUtil.getScreenStatusByConfig2(mContext, null) == Configuration.ORIENTATION_PORTRAIT
                && currentIndex == 0 && pagerAdapter.getViews().size() > 1) {
            View scrollView = pagerAdapter.getViews().get(1);
            scrollView.setAlpha(0.38F);
        }
    }

    /**
     * Shows the card at currentIndex and builds its detail view. Portrait scrolls to it smoothly
     * and landscape jumps there without animation. It also assigns mPassInfo, which its caller
     * parses next. An index out of range or a null bean or PassInfo leaves mPassInfo and the pager
     * unchanged.
     */
    public final void showCurrentCard() {
        if (currentIndex >= cardViewBeans.size()) {
            LogC.error(TAG, "showAllCardsList : index >= beans size");
            return;
        }
        CardViewBean cardViewBean = cardViewBeans.get(currentIndex);
        if (cardViewBean == null) {
            LogC.error(TAG, "showAllCardsList : cardViewBean == null");
            return;
        }
        boolean isValid = true;
        // Pass state 1 marks the card invalid, the same rule onPageSelected applies.
        if (cardViewBean.getPassState() == 1) {
            isValid = false;
        }
        mPassInfo = PassUtils.getPassInfo(cardViewBean);
        if (mPassInfo == null) {
            LogC.error(TAG, "showAllCardsList : mPassInfo == null");
            return;
        }

        if (UiUtil.getScreenStatusByConfig2(this, null)
                == Configuration.ORIENTATION_PORTRAIT) {
            viewPager.setCurrentItem(currentIndex);
        } else {
            viewPager.setCurrentItem(currentIndex, false);
        }
        PassDataInfo passDataInfo = PassUtils.parsePassDataInfo(mPassInfo);
        initDetailView(passDataInfo, isValid);
    }

    /**
     * Tints the overflow icon only when the theme and the card background have the same darkness.
     * A dark theme on a dark card gives a black icon, and a light theme on a light card gives a
     * white one. Mixed cases keep the default icon.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean isSuccessful = super.onPrepareOptionsMenu(menu);
        if (mPassInfo != null) {
            PassDataInfo passDataInfo = PassUtils.parsePassDataInfo(mPassInfo);
            updateEditMenu(passDataInfo);
        }
        if (hasCardData) {
            boolean isDark = BaseActionBarUtil.isDarkTheme(mContext);
            if ((isDark && darkBackground) || (!isDark && !darkBackground)) {
                int colorId;
                Drawable drawable;
                if (darkBackground) {
                    colorId = R.color.ps_black_no_deep;
                } else {
                    colorId = R.color.ps_white_no_deep;
                }
                // Picks the icon for HarmonyOS, for non-Nova devices or for Nova devices before
                // tinting.
                if (SystemUtil.isHarmonyOs()) {
                    drawable = getResources().getDrawable(R.drawable.ic_action_bar_4_dot_btn);
                } else if (!WidgetBuilder.isIsNova()) {
                    drawable = getResources().getDrawable(R.drawable.ic_action_bar_3_dot_btn);
                } else {
                    drawable = getResources().getDrawable(R.drawable.ic_action_bar_3_dot_btn_nova);
                }
                // SRC_ATOP recolors only the icon's opaque pixels and keeps its shape.
                drawable.setColorFilter(getResources().getColor(colorId), PorterDuff.Mode.SRC_ATOP);
                MenuItem overflow = menu.findItem(R.id.overflow_menus);
                if (overflow != null) {
                    overflow.setIcon(drawable);
                }
            }
        }
        return isSuccessful;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 2001
                && resultCode == 1) {
            TicketPassDetailDataViewController.refreshNfcStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(TAG, "onResume");
        if (currentPassDataInfo != null) {
            String passTypeIdentifier = currentPassDataInfo.getPassTypeIdentifier();
            if ("hwpass.huawei.alliance.ticket".equals(passTypeIdentifier)
                    || "hwpass.huawei.ticket.pass.developersticket".equals(passTypeIdentifier)) {
                LogC.info(TAG, "onResume change Status");
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = 4115;
                    handler.sendMessage(message);
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogC.info(TAG, "onNewIntent");
        super.onNewIntent(intent);
        if (dataManager != null) {
            dataManager.loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(TAG, "onDestroy");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dataManager != null) {
            dataManager.release();
        }
    }

    /**
     * A static nested class holds no reference to the activity, so the queued task does not keep
     * the activity alive. The pass id is masked in the log report, and only the pass type goes
     * into the BI event parameters.
     */
    public static class ReportRunnable implements Runnable {

        public String passType;

        public String passId;

        public ReportRunnable(String passType, String passId) {
            this.passType = passType;
            this.passId = passId;
        }

        @Override
        public void run() {
            LogC.debugWithFlag(TAG, "reportDetailShowInfo ticket pass passType : " + passType, false);
            BaseHianalyticsUtil.reportLogImmediately("key_wallet_ticket_pass_detail_show", "PassType:"
                    + passType + " ,PassId:" + PassUtil.maskMiddle(passId));
            LinkedHashMap<String, String> paras = new LinkedHashMap<String, String>();
            paras.put("currentActivity", TicketPassDetailActivity.class.getName());
            paras.put("passType", passType);
            WalletReportUtil.reportBIEvent("event_wallet_ticket_pass_detail_show", paras);
        }
    }

    /**
     * lastReportTime is updated even when the report is skipped. Example: calls at 1000, 1300 and
     * 1600 ms report only at 1000, since each later gap is 300 ms. Math.abs also keeps a clock
     * that moves backward from allowing a report.
     */
    public final void reportDetailShowInfo(String passType, String passId) {
        LogC.infoWithFlag(TAG, "reportDetailShowInfo start ticket pass", false);
        long currentTime = System.currentTimeMillis();
        // 距上次上报不足500ms时不重复上报
        long timeDifference = Math.abs(currentTime - lastReportTime);
        lastReportTime = currentTime;
        if (timeDifference < REPORT_INTERVAL_MS) {
            return;
        }
        ThreadPoolFactory.executeByType(10010,
                TAG,
                "reportDetailShowInfo",
                new ReportRunnable(passType, passId));
    }
}
