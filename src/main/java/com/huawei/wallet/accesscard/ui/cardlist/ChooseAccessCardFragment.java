/*
 * Builds a scrolling page of access-card extras: a horizontal row of card-opening entrances with a
 * bubble view, an auto-scrolling story banner, a grid of smart cards and a playbook of video
 * cards. Each section first reads a time-stamped list through SpManager and posts a ready message
 * when the list is valid and non-empty. Otherwise it asks the service-card component for A/B test
 * parameters and then for card data, with callbacks built around this.handler. handleMessage and
 * handleOtherMessage route those messages to parsers, which refresh the cache, and to display
 * methods, which fill the views. initView must run before initDate, because the loaders and
 * message handlers write into views and adapters that initView creates. Static card lists and a
 * frame-drawable cache are shared by every instance until onDestroy clears them.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.KeyEntranceLogic;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.accesscard.ui.ChooseFindMoreActivity;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.CardOpenEntranceAdapter;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.SmartCardAdapter;
import com.huawei.wallet.accesscard.ui.entity.CardOpenEntranceBean;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.SpManager;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.customview.servicecard.smartcard.SmartCardBean;
import com.huawei.wallet.customview.servicecard.smartcard.SmartCardJsonAdapter;
import com.huawei.wallet.customview.servicecard.videocard.OnVideoItemClick;
import com.huawei.wallet.customview.servicecard.videocard.VideoCardJsonAdapter;
import com.huawei.wallet.customview.servicecard.videocard.VideoItem;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.customview.widget.ScrollToTopScrollView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.usercenter.walletcard.callback.MServiceCardCallBack;
import com.huawei.wallet.usercenter.walletcard.callback.MServiceCardStatisticCallBack;
import com.huawei.wallet.usercenter.walletcard.callback.MServiceCardTestIdCallBack;
import com.huawei.wallet.util.ReadLikesStatisticManager;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the click listener for the smart-card "more" link, as the video item click target, and
 * as the touch listener of the scroll view, where it reports the slide direction when the finger
 * lifts.
 */
public class ChooseAccessCardFragment extends BaseWhiteCardFragment implements View.OnClickListener, OnVideoItemClick, View.OnTouchListener {

    /**
     * Also serves as the key for every double-click check in this class, so a story, smart-card,
     * video or entrance click shortly after another one is dropped.
     */
    public static final String TAG = "ChooseAccessCardFragment";

    /**
     * CORNER_RADIUS, CORNER_IMG_WIDTH and CORNER_IMG_HEIGHT hold the same values as the literals
     * that initLayout passes to cardBanner.setCornerImgWidthAndHeight.
     */
    public static final float CORNER_RADIUS = 16.0f;

    public static final int CORNER_IMG_WIDTH = 328;

    public static final int CORNER_IMG_HEIGHT = 90;

    /**
     * The MSG_ values are the what codes that handleMessage compares as literals: 10 and 11 show
     * or hide the banner, 20 and 21 the smart cards, 32 and 33 the playbook, 40 shows the network
     * failure layout and 41 reruns initDate.
     */
    public static final int MSG_STORY_BANNER_READY = 10;

    public static final int MSG_STORY_BANNER_EMPTY = 11;

    public static final int MSG_SMART_CARD_READY = 20;

    public static final int MSG_SMART_CARD_HIDE = 21;

    public static final int MSG_PLAYBOOK_READY = 32;

    public static final int MSG_PLAYBOOK_FAIL = 33;

    public static final int MSG_SHOW_NETWORK_FAIL = 40;

    public static final int MSG_INIT_DATA = 41;

    /**
     * The REQ_ codes are what values that handleOtherMessage routes. A *_TEST reply carries test
     * parameters, and the data request that follows reports under the matching non-test code: 58
     * leads to 54, 59 to 55 and 62 to 61.
     */
    public static final int REQ_STORY_BANNER = 54;

    public static final int REQ_SMART_CARD = 55;

    public static final int REQ_STORY_BANNER_TEST = 58;

    public static final int REQ_SMART_CARD_TEST = 59;

    public static final int REQ_PLAYBOOK = 61;

    public static final int REQ_PLAYBOOK_TEST = 62;

    public static final int REQ_STATISTIC = 63;

    /**
     * The card ids for the story banner, smart cards and playbook. Each one is passed to both the
     * test-parameter query and the data query of its section.
     */
    public static final String STORE_BANNER_CARD_ID = "KeyStoreBanner";

    public static final String SMART_CARD_ID = "smartCard";

    public static final String PLAYBOOK_CARD_ID = "key_playbook";

    /**
     * isJumpPackageInstalled parses these prefixes. Their lengths, 5 and 13, are the substring
     * offsets that method uses.
     */
    public static final String APP_LINK_PREFIX = "#app/";

    public static final String PACKAGE_LINK_PREFIX = "#packageName/";

    /**
     * Preference key that holds the user id seen on the last visit. isSwitchAccount compares it
     * with the current user id.
     */
    public static final String LAST_MINIMAL_ENTER_KEY = "last_enter_minimal_activity";

    /**
     * Same value as the 500L literal that the story, smart-card and video click handlers pass to
     * isRepeatStringClickWithin.
     */
    public static final long DOUBLE_CLICK_INTERVAL_MS = 500L;

    /**
     * Static, so one animation is shared by all instances. initView replaces it each time it runs,
     * and getAnimationDrawable fills it from drawableCache once enough frames have loaded.
     */
    public static AnimationDrawable frameAnimation;

    /**
     * Returned by getSharedStoryCards and cleared in onDestroy. Because it is static, clearing it
     * affects every reader.
     */
    public static List<BaseServiceCardBean> sharedStoryCards = new ArrayList<>();

    /**
     * Reassigned to the same list object as playbookCards in parsePlaybookCards and when
     * statistics arrive, so getSharedPlaybookCards returns the playbook currently shown.
     */
    public static List<BaseServiceCardBean> sharedPlaybookCards = new ArrayList<>();

    /**
     * A TreeMap keyed by frame index, 0 to 56, so values() yields the frames in index order when
     * getAnimationDrawable adds them.
     */
    public static Map<Integer, Drawable> drawableCache = new TreeMap<>();

    /**
     * Raw JSON strings behind playbookCards. displayPlaybook hands both lists to the bubble and
     * shows nothing unless both are non-empty.
     */
    public List<String> playbookSources;

    public LinearLayout smartCardTitleLayout;

    public View smartCardTip;

    public TextView smartCardMore;

    /**
     * Stays null when no account info is available. In that case null is passed to
     * queryAbTestParams.
     */
    public String deviceId;

    public CardOpenEntranceAdapter openEntranceAdapter;

    /**
     * Kept so updateItemDecoration can remove the previous decoration before it adds a new one.
     */
    public SpaceItemDecoration itemDecoration;

    public View rootView;

    public ScrollToTopScrollView scrollView;

    public LinearLayout openEntranceLayout;

    public HwRecyclerView openEntranceRecycler;

    public HwAdvancedCardView bubbleLayout;

    public CardOpeningEntranceBubbleView openEntranceBubble;

    public RecyclerView smartCardRecycler;

    public CardBanner cardBanner;

    public GridLayoutManager gridLayoutManager;

    public LinearLayout networkFailLayout;

    public LinearLayout mainLayout;

    public IServiceCard serviceCardApi;

    public SmartCardAdapter smartCardAdapter;

    /**
     * Raw strings behind smartCards. onClick hands them to the find-more page, but only when the
     * list is an ArrayList.
     */
    public List<String> smartCardSources;

    public List<BaseServiceCardBean> storyCards = new ArrayList<>();

    public List<BaseServiceCardBean> smartCards = new ArrayList<>();

    public List<BaseServiceCardBean> playbookCards = new ArrayList<>();

    /**
     * smartCardShown, playbookShown and storyBannerShown are set only after a server response
     * fills their section. With a size check, they let a later response of equal size be skipped.
     */
    public boolean smartCardShown = false;

    public boolean cardsPending = false;

    public boolean playbookShown = false;

    public boolean storyBannerShown = false;

    /**
     * Written by the scroll listener and read when the finger lifts in onTouch.
     */
    public boolean isDownSlide = false;

    /**
     * Set by onConfigurationChanged so refreshLayoutForScreen also reapplies padding.
     * refreshLayoutForScreen clears it once used.
     */
    public boolean needRefreshOnConfig = false;

    public boolean pendingRefresh = false;

    /**
     * Set when loadPlaybookData posts cached playbook cards. reportPlaybookStatistic displays them
     * once and then clears the flag.
     */
    public boolean playbookPending = false;

    /**
     * Passes a tapped entrance to the bubble view. Null beans and repeat taps are ignored.
     */
    public CardOpenEntranceAdapter.OnOpenEntranceListener openEntranceListener = new CardOpenEntranceAdapter.OnOpenEntranceListener() {
        @Override
        public void onEntryClick(CardOpenEntranceBean cardOpenEntranceBean, View view) {
            if (cardOpenEntranceBean != null) {
                if (WalletDoubleClickUtil.isRepeatStringClick(ChooseAccessCardFragment.TAG)) {
                    LogC.info(ChooseAccessCardFragment.TAG, "whetherResponseClick is false", false);
                } else if (ChooseAccessCardFragment.getBubbleView(ChooseAccessCardFragment.this) != null) {
                    ChooseAccessCardFragment.getBubbleView(ChooseAccessCardFragment.this).setCardOpenEntranceBean(cardOpenEntranceBean);
                }
            }
        }

        @Override
        public void onClickTitleSpan(CardOpenEntranceBean cardOpenEntranceBean) {
        }
    };

    /**
     * Created when the fragment object is constructed. The no-argument Handler constructor binds
     * it to the Looper of the constructing thread, and LocalHandler holds the fragment only
     * weakly.
     */
    public final LocalHandler handler = new LocalHandler(this);

    /**
     * Reads the package name that follows "#packageName/" in an app link and checks whether it can be jumped to.
     */
    private boolean isJumpPackageInstalled(String string) {
        // Only the part after the 5-character "#app/" prefix is scanned. A string of 5 characters
        // or fewer gives an empty part, so no package is found.
        int length = string.length();
        String str = "";
        // Segments are separated by ";". For example, "#app/x;#packageName/pkg.name" yields the
        // segments "x" and "#packageName/pkg.name", and the package becomes "pkg.name".
        for (String str2 : (length > 5 ? string.substring(5) : "").split(";")) {
            if (str2.startsWith("#packageName/")) {
                LogC.info(TAG, " data has packageName ", false);
                str = str2.substring(13);
                break;
            }
        }
        // With no package segment the result is false, and onSmartCardClick then falls back to the
        // web page.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return JumpClickManager.isPackageInstalled(getActivity(), str);
    }

    private void requestStoryBannerTestId() {
        // Removes the cached banner list and its timestamp before the test-parameter query. The
        // reply arrives as REQ_STORY_BANNER_TEST.
        SpManager.removeKeys("key_story_banner_sp", "key_story_banner_cache_time_sp");
        this.serviceCardApi.queryAbTestParams(getContext(), this.deviceId, STORE_BANNER_CARD_ID, null, new MServiceCardCallBack(REQ_STORY_BANNER_TEST, this.handler));
    }

    /**
     * Rebuilds the smart-card grid for the current screen status. It needs gridLayoutManager,
     * smartCardRecycler and openEntranceAdapter to exist already, and it returns early when the
     * fragment has no context.
     */
    private void refreshLayoutForScreen() {
        if (getContext() == null) {
            return;
        }
        // The grid has 2 spans. With status 1, each item takes 1 span, so cards sit two per row.
        // Otherwise each item takes 2 spans and fills its row.
        if (UiUtil.getScreenStatus(getContext()) == 1) {
            setSpanSizeOne();
            updateItemDecoration(true);
        } else {
            updateItemDecoration(false);
            setSpanSizeTwo();
        }
        this.smartCardRecycler.setLayoutManager(this.gridLayoutManager);
        this.openEntranceAdapter.notifyDataSetChanged();
        refreshSmartCardList();
        // Padding is reapplied here only after a configuration change. initLayout calls
        // applyTabletPadding directly on the first layout.
        if (this.needRefreshOnConfig) {
            this.needRefreshOnConfig = false;
            applyTabletPadding();
        }
    }

    private static void preloadFrameDrawables() {
        // Uses the application context, so the loads do not depend on this fragment's Activity.
        loadFrameDrawables(BaseCommonContext.getAppContext());
    }

    private void updateItemDecoration(boolean z10) {
        // RecyclerView keeps every decoration that is added, so the old one is removed first to
        // stop spacing from stacking on each refresh.
        SpaceItemDecoration spaceItemDecoration = this.itemDecoration;
        if (spaceItemDecoration != null) {
            this.smartCardRecycler.removeItemDecoration(spaceItemDecoration);
        }
        if (z10) {
            // The first set of spacing goes with the one-span-per-item layout of status 1. The dp
            // values are converted to pixels for the current density.
            int q10 = UiUtil.dp2px(BaseCommonContext.getAppContext(), 8.0f);
            int q11 = UiUtil.dp2px(BaseCommonContext.getAppContext(), 12.0f);
            this.itemDecoration = new SpaceItemDecoration(q10, q11, 0, 1);
        } else {
            int q12 = UiUtil.dp2px(BaseCommonContext.getAppContext(), 12.0f);
            this.itemDecoration = new SpaceItemDecoration(0, q12, 0, 2);
        }
        this.smartCardRecycler.addItemDecoration(this.itemDecoration);
    }

    @HAInstrumented
    private void onSetNetworkClick(View view) {
        LogC.info(TAG, "network error,jumpToSettings...", false);
        BaseLibUtil.openNetworkSettings(getActivity().getApplicationContext());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * i10 is the result code from arg1, where 0 means success; i11 is arg2; obj is the payload.
     * Each failure path sends 11 to hide the banner.
     */
    private void handleStoryBannerResult(int i10, int i11, Object obj) {
        if (i10 != 0) {
            LogC.info(TAG, "getBanner error", false);
            this.handler.sendEmptyMessage(11);
        } else if (!(obj instanceof List)) {
            LogC.info(TAG, "StoreBanner not list", false);
            this.handler.sendEmptyMessage(11);
        } else {
            List list = (List) obj;
            if (list.size() == 0) {
                LogC.info(TAG, "StoreBanner empty", false);
                this.handler.sendEmptyMessage(11);
                // An empty reply with arg2 equal to 1 retries with the plain query, without a test
                // id, after the banner has already been hidden.
                if (i11 == 1) {
                    requestStoryBanner();
                    return;
                }
                return;
            }
            List<BaseServiceCardBean> list2 = this.storyCards;
            // Only the size is compared. For example, with 3 cards already shown, a new list of 3
            // returns here without being cached or parsed.
            if (this.storyBannerShown && list.size() == list2.size()) {
                LogC.info(TAG, "is Showed Banner", false);
                return;
            }
            LogC.info(TAG, "getBanner success data.size() = " + list.size(), false);
            // The raw list is cached with a timestamp before parsing, so loadStoryBanner can
            // rebuild the same cards later.
            SpManager.saveListWithTime("key_story_banner_sp", "key_story_banner_cache_time_sp", list);
            loadStoryBanner(list);
            this.storyBannerShown = true;
            this.handler.sendEmptyMessage(10);
        }
    }

    private void displayStoryBanner() {
        // Messages can arrive after the fragment has been detached, so nothing is drawn then.
        if (!isAdded()) {
            LogC.info(TAG, "displayBanner isAdded false", false);
            return;
        }
        LogC.info(TAG, "displayBanner begin=====", false);
        List<BaseServiceCardBean> list = this.storyCards;
        if (list != null && list.size() != 0) {
            setBannerVisibility(0);
            this.cardBanner.setPageMargin(R.dimen.margin_m);
            this.cardBanner.setTopMargins(0);
            // The third callback argument is the service card id that onStoryCardClick matches
            // against storyCards.
            this.cardBanner.setCardsWithCallBack(this.storyCards, 3000, (str, str2, str3) -> onStoryCardClick(str, str2, str3));
            return;
        }
        LogC.info(TAG, "displayBanner cardBannerData is null ", false);
    }

    @HAInstrumented
    private void onNoNetworkTipClick(View view) {
        // Reruns initDate through the handler instead of calling it directly.
        this.handler.sendEmptyMessage(41);
        ViewClickInstrumentation.clickOnView(view);
    }

    private void loadStoryBanner(List<String> list) {
        // A null list means the cached list under "key_story_banner_sp" is used instead.
        if (list == null) {
            list = SpManager.getStringList("key_story_banner_sp");
        }
        this.storyCards = new CardBannerJsonAdapter().getDataFromJson(list);
    }

    public static List<BaseServiceCardBean> getSharedStoryCards() {
        return sharedStoryCards;
    }

    public static List<BaseServiceCardBean> getSharedPlaybookCards() {
        return sharedPlaybookCards;
    }

    public static AnimationDrawable getAnimationDrawable() {
        // An animation that already has frames is reused as it is.
        if (frameAnimation != null) {
            if (frameAnimation.getNumberOfFrames() > 0) {
                return frameAnimation;
            }
            // The frames are added only once at least 50 of the 57 preloaded frames are cached,
            // each lasting 5 ms. With fewer, or with no shared animation, a new empty
            // AnimationDrawable is returned.
            if (drawableCache.size() >= 50) {
                for (Drawable drawable : drawableCache.values()) {
                    frameAnimation.addFrame(drawable, 5);
                }
                return frameAnimation;
            }
        }
        return new AnimationDrawable();
    }

    /**
     * Dispatches on the MSG_ codes. Any other what, including callback results and the entrance
     * list, goes to handleOtherMessage.
     */
    private void handleMessage(@NonNull Message message) {
        int i10 = message.what;
        if (i10 == 10) {
            displayStoryBanner();
            return;
        }
        if (i10 == 11) {
            setBannerVisibility(8);
            return;
        }
        if (i10 != 20) {
            if (i10 != 21) {
                if (i10 != 32) {
                    if (i10 == 33) {
                        dismissBubble();
                        return;
                    } else if (i10 == 40) {
                        showNetworkFail();
                        return;
                    } else if (i10 != 41) {
                        handleOtherMessage(message);
                        return;
                    } else {
                        initDate();
                        return;
                    }
                }
                // Signed-out users see the playbook directly. Signed-in users go through
                // reportPlaybookStatistic, which also fetches read and like statistics.
                if (!isLoggedIn(BaseCommonContext.getAppContext())) {
                    displayPlaybook();
                    return;
                } else {
                    reportPlaybookStatistic();
                    return;
                }
            }
            setSmartCardVisibility(8);
            return;
        }
        displaySmartCard();
    }

    private void initLayout() {
        // Two spans. setSpanSizeOne and setSpanSizeTwo later decide whether a card takes one
        // column or the full row.
        this.gridLayoutManager = new GridLayoutManager(getContext(), 2);
        this.smartCardRecycler.setLayoutManager(this.gridLayoutManager);
        this.smartCardAdapter = new SmartCardAdapter(getContext());
        // openEntranceAdapter must already exist; initView creates it before calling this method.
        this.openEntranceAdapter.setSelectable(true);
        this.smartCardRecycler.setAdapter(this.smartCardAdapter);
        applyTabletPadding();
        // The list sits inside the page's scroll view. With nested scrolling off, the outer view
        // does the scrolling.
        this.smartCardRecycler.setHasFixedSize(true);
        this.smartCardRecycler.setNestedScrollingEnabled(false);
        this.cardBanner.setCornerImgWidthAndHeight(16.0f, 328, 90);
        refreshLayoutForScreen();
        this.smartCardMore.setOnClickListener(this);
        // Both sections stay hidden until their ready message arrives.
        setBannerVisibility(8);
        setSmartCardVisibility(8);
    }

    private void initView() {
        // Does nothing when getView returned null, and then initLayout and the scroll listener are
        // skipped too.
        View view = this.rootView;
        if (view != null) {
            this.scrollView = (ScrollToTopScrollView) view.findViewById(R.id.choose_access_card_sv);
            this.mainLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_main);
            CardBanner cardBanner2 = (CardBanner) this.rootView.findViewById(R.id.card_banner);
            this.cardBanner = cardBanner2;
            cardBanner2.setUseCache(true);
            this.networkFailLayout = (LinearLayout) this.rootView.findViewById(R.id.network_fail_layout);
            // A fresh one-shot animation replaces the shared one on each initView.
            AnimationDrawable animationDrawable = new AnimationDrawable();
            frameAnimation = animationDrawable;
            animationDrawable.setOneShot(true);
            // The animation was just created and has no frames, so this check passes and the
            // preload is scheduled on the thread pool.
            if (frameAnimation.getNumberOfFrames() <= 57) {
                ThreadPoolFactory.executeByType(10010, TAG, "animationUpate", new Runnable() {
                    @Override
                    public final void run() {
                        preloadFrameDrawables();
                    }
                });
            }
            this.openEntranceLayout = (LinearLayout) this.rootView.findViewById(R.id.open_entrance_layout);
            this.openEntranceRecycler = (HwRecyclerView) this.rootView.findViewById(R.id.open_entrance_recycler);
            // Created with an empty list. The entrance data arrives later through
            // handleOtherMessage.
            CardOpenEntranceAdapter cardOpenEntranceAdapter = new CardOpenEntranceAdapter(getActivity(), new ArrayList<>());
            this.openEntranceAdapter = cardOpenEntranceAdapter;
            cardOpenEntranceAdapter.setSelectable(true);
            this.bubbleLayout = (HwAdvancedCardView) this.rootView.findViewById(R.id.bubble_layout);
            this.openEntranceBubble = new CardOpeningEntranceBubbleView(getActivity(), this.bubbleLayout);
            this.smartCardRecycler = (RecyclerView) this.rootView.findViewById(R.id.rv_smart_card);
            this.smartCardTitleLayout = (LinearLayout) this.rootView.findViewById(R.id.smart_card_title_layout);
            this.smartCardTip = this.rootView.findViewById(R.id.smart_card_tip);
            this.smartCardMore = (TextView) this.rootView.findViewById(R.id.smart_card_more);
            this.rootView.findViewById(R.id.set_network_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    onSetNetworkClick(view2);
                }
            });
            this.rootView.findViewById(R.id.no_network_tip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    onNoNetworkTipClick(view2);
                }
            });
            // Must follow every lookup above, because initLayout and bindScrollListener use these
            // views.
            initLayout();
            bindScrollListener();
        }
    }

    private void requestStoryBanner() {
        // Plain card query without a test id. The result arrives as REQ_STORY_BANNER.
        this.serviceCardApi.queryCardData(BaseCommonContext.getAppContext(), STORE_BANNER_CARD_ID, null, new MServiceCardCallBack(REQ_STORY_BANNER, this.handler));
    }

    /**
     * Static accessor that the anonymous entrance listener uses to reach the bubble view.
     */
    public static CardOpeningEntranceBubbleView getBubbleView(ChooseAccessCardFragment chooseAccessCardFragment) {
        return chooseAccessCardFragment.openEntranceBubble;
    }

    private void loadStoryAndVideo() {
        loadStoryBanner();
        loadVideo();
    }

    /**
     * Static bridge so that LocalHandler can call the private handleMessage.
     */
    public static void dispatchMessage(ChooseAccessCardFragment chooseAccessCardFragment, Message message) {
        chooseAccessCardFragment.handleMessage(message);
    }

    public static Map getDrawableCache() {
        return drawableCache;
    }

    private void initServiceAndDeviceId() {
        // Looks up the service-card API through the component repository. Every request method
        // uses it, so initDate calls this method before any loader.
        this.serviceCardApi = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        AccountInfo accountInfo2 = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo2 != null) {
            this.deviceId = accountInfo2.getDeviceId();
        }
    }

    public static void loadFrameDrawables(Context context) {
        // Requests frames 0 through 56 and skips those already cached, so a later call only
        // fetches the missing ones.
        for (int i10 = 0; i10 <= 56; i10++) {
            if (drawableCache.get(i10) == null) {
                // A final copy of the index, which the asynchronous callback needs to know which
                // slot to fill.
                final int i11 = i10;
                Glide.with(context).load(AccessCardResConstant.getLoveImageUrl(i10)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        ChooseAccessCardFragment.getDrawableCache().put(i11, drawable);
                    }
                });
            }
        }
    }

    public static boolean isLoggedIn(Context context) {
        return AccountManager.getInstance().isAccountLogin(context);
    }

    private void requestStoryBannerByTestId(String str) {
        // Uses the test-id callback but the same REQ_STORY_BANNER code, so the result goes through
        // handleStoryBannerResult just like the plain query.
        this.serviceCardApi.queryCardDataByTestId(getContext(), STORE_BANNER_CARD_ID, null, str, new MServiceCardTestIdCallBack(REQ_STORY_BANNER, this.handler));
    }

    /**
     * Stops banner auto-scroll. onStop calls it, and onResume restarts the banner through
     * resumeBanner.
     */
    public void stopBanner() {
        CardBanner cardBanner = this.cardBanner;
        if (cardBanner != null) {
            cardBanner.stopAutoScroll();
        }
    }

    public final List<CardOpenEntranceBean> getOpenCardEntranceData() {
        // The entrance JSON is stored under the key ending in cache_time_sp, and its timestamp
        // under "open_card_entrance_sp". saveOpenEntranceCache uses the same pairing.
        String str = UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).getString("open_card_entrance_cache_time_sp", "");
        Gson gson = new Gson();
        Type type = new TypeToken<List<CardOpenEntranceBean>>() {
        }.getType();
        List list;
        try {
            // Gson returns null for an empty string, so a missing cache gives null rather than an
            // empty list. Malformed JSON also gives null.
            list = (List) gson.fromJson(str, type);
        } catch (JsonSyntaxException unused) {
            LogC.info(TAG, "getOpenCardEntranceData parse json fail", false);
            list = null;
        }
        return list;
    }

    public void hideBubble() {
        // Forwards to the bubble's retryLastLoad when the bubble exists.
        CardOpeningEntranceBubbleView cardOpeningEntranceBubbleView = this.openEntranceBubble;
        if (cardOpeningEntranceBubbleView != null) {
            cardOpeningEntranceBubbleView.retryLastLoad();
        }
    }

    public final void onStoryCardClick(String str, String str2, String str3) {
        // Clicks that come within 500 ms of an earlier one are dropped.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 500L)) {
            LogC.info(TAG, "isDoubleClick", false);
            return;
        }
        int i10 = 0;
        // Linear search by service card id. Only the first match opens its card and is reported
        // with type "2".
        while (true) {
            if (i10 >= this.storyCards.size()) {
                break;
            }
            if (this.storyCards.get(i10).getServiceCardId().equals(str3)) {
                this.serviceCardApi.jumpToServiceCard(getActivity(), this.storyCards.get(i10));
                reportCardClick(this.storyCards.get(i10).getPassTypeIdentifier(), "2", "Access Card, click story card", "click story card");
                break;
            }
            i10++;
        }
    }

    public final void setSpanSizeTwo() {
        // Each item takes both spans of the two-span grid, so every card fills a row.
        this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i10) {
                return 2;
            }
        });
    }

    public final void handleScrollChange(View view, int i10, int i11, int i12, int i13) {
        // The listener passes scrollX, scrollY, oldScrollX and oldScrollY. For example, scrollY
        // 300 after 200 sets isDownSlide to true.
        if (i11 > i13) {
            this.isDownSlide = true;
        } else {
            this.isDownSlide = false;
        }
    }

    public final void cacheOpenEntrances(List list) {
        // Runs on a pool thread started from handleOtherMessage, so the preference writes stay off
        // the handler thread.
        saveOpenEntranceCache(list);
    }

    /**
     * Frees entrance images and the banner adapter. onDestroy calls it after stopping the banner.
     */
    public final void releaseResources() {
        CardOpenEntranceAdapter cardOpenEntranceAdapter = this.openEntranceAdapter;
        if (cardOpenEntranceAdapter != null) {
            cardOpenEntranceAdapter.releaseImages();
        }
        CardBanner cardBanner = this.cardBanner;
        if (cardBanner != null) {
            cardBanner.recycleAdapter();
        }
    }

    public final void reportCardClick(String str, String str2, String str3, String str4) {
        // Fills a heart-report bean with this class name, the passed id, the type code ("1" for
        // slides, "2" for story clicks), the description and the action, and sends it as
        // "accesscard_featured_discovery".
        WalletHeartReportBean walletHeartReportBean = new WalletHeartReportBean();
        walletHeartReportBean.setReportValue11(getClass().getName());
        walletHeartReportBean.setReportValue1(String.valueOf(14));
        walletHeartReportBean.setReportValue7(str);
        walletHeartReportBean.setReportValue13(str2);
        walletHeartReportBean.setReportValue14(str3);
        walletHeartReportBean.setReportValue9("0");
        walletHeartReportBean.setReportValue8(str4);
        NfcHianalyticsUtil.reportHeartEvent(BaseCommonContext.getAppContext(), walletHeartReportBean, "accesscard_featured_discovery");
    }

    @Override
    public void onItemClick(VideoItem videoItem) {
        LogC.info(TAG, "VideoBanner Click ...", false);
        if (videoItem == null) {
            return;
        }
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 500L)) {
            LogC.info(TAG, "isDoubleClick", false);
            return;
        }
        // The click is reported only while the fragment is added and the API has been looked up,
        // but the web page opens in both cases.
        if (this.serviceCardApi != null && isAdded()) {
            this.serviceCardApi.reportServiceCardClick(BaseCommonContext.getAppContext(), videoItem.getServiceCardId());
        }
        // Uses the activity stored in onAttach.
        KeyEntranceLogic.jumpToWebActivity(this.activity, videoItem.getmTitleResource(), videoItem.getJumpToUrl(), videoItem.getServiceCardId(), videoItem, "StoryCard");
    }

    public final void requestPlaybookByTestId(String str) {
        this.serviceCardApi.queryCardDataByTestId(getContext(), PLAYBOOK_CARD_ID, null, str, new MServiceCardTestIdCallBack(REQ_PLAYBOOK, this.handler));
    }

    public final void loadAbtestSmartCardData() {
        loadSmartCardData();
    }

    public final void setBannerVisibility(int i10) {
        // While the extended service is closed, the banner is forced GONE whatever value is asked
        // for. Without a context, the requested value is applied as given.
        if (getContext() != null && !ExtendServiceUtil.getInstance(BaseCommonContext.getAppContext()).isExtendServiceOpen()) {
            this.cardBanner.setVisibility(View.GONE);
            return;
        }
        this.cardBanner.setVisibility(i10);
    }

    public final void handlePlaybookResult(int i10, int i11, Object obj) {
        // Each failure path sends 33, which hides the playbook in the bubble.
        if (i10 != 0) {
            LogC.error(TAG, "Playbook call fail", false);
            this.handler.sendEmptyMessage(33);
            return;
        }
        LogC.info(TAG, "get playbook projectId call Success", false);
        // A null payload also enters this branch, where it reaches the emptiness check, and so
        // does any List. Any other type ends below with 33.
        if (obj == null || (obj instanceof List)) {
            List list = (List) obj;
            if (ListUtils.isEmpty(list)) {
                LogC.info(TAG, "get playbook source data.size=0", false);
                this.handler.sendEmptyMessage(33);
                // An empty reply with arg2 equal to 1 retries with the plain playbook query.
                if (i11 == 1) {
                    requestPlaybook();
                    return;
                }
                return;
            }
            List<BaseServiceCardBean> list2 = this.playbookCards;
            // Equal size to the shown playbook counts as already shown, and nothing is cached.
            if (this.playbookShown && list2.size() == list.size()) {
                LogC.debug(TAG, "has showed playbook");
                return;
            }
            SpManager.saveListWithTime("key_playbook_sp", "key_playbook_cache_time_sp", list);
            parsePlaybookCards(list);
            // Parsing can give no cards even from non-empty sources, and then the playbook is
            // hidden instead of shown.
            if (ListUtils.isEmpty(this.playbookCards)) {
                this.handler.sendEmptyMessage(33);
                return;
            } else {
                this.playbookShown = true;
                this.handler.sendEmptyMessage(32);
                return;
            }
        }
        LogC.info(TAG, "get playbook projectId is not list", false);
        this.handler.sendEmptyMessage(33);
    }

    public final void parseSmartCards(List<String> list) {
        // A null list means the cached list under "smart_card_sp" is used instead.
        if (list == null) {
            list = SpManager.getStringList("smart_card_sp");
        }
        this.smartCardSources = list;
        this.smartCards = new SmartCardJsonAdapter().getDataFromJson(list);
    }

    public final void saveOpenEntranceCache(List<CardOpenEntranceBean> list) {
        Gson gson = new Gson();
        String str;
        // A null list stores an empty string. The timestamp is still written, so the stored entry
        // reads back as null.
        if (list != null) {
            str = gson.toJson(list);
        } else {
            str = "";
        }
        UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putString("open_card_entrance_cache_time_sp", str);
        long currentTimeMillis = System.currentTimeMillis();
        UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putLong("open_card_entrance_sp", currentTimeMillis);
    }

    public final void setSmartCardVisibility(int i10) {
        // The title, tip and grid always change visibility together.
        this.smartCardTitleLayout.setVisibility(i10);
        this.smartCardTip.setVisibility(i10);
        this.smartCardRecycler.setVisibility(i10);
    }

    public final void showNetworkFail() {
        // Swaps the main layout for the retry layout. showMainContent does the reverse.
        this.networkFailLayout.setVisibility(View.VISIBLE);
        this.mainLayout.setVisibility(View.GONE);
    }

    /**
     * Works like handleStoryBannerResult: failures send 21, a reply of the same size as the shown
     * cards is skipped, and success caches, parses and sends 20.
     */
    public final void handleSmartCardResult(int i10, int i11, Object obj) {
        if (i10 != 0) {
            LogC.info(TAG, "getSmartCard error", false);
            this.handler.sendEmptyMessage(21);
        } else if (!(obj instanceof List)) {
            LogC.info(TAG, "getSmartCard not list", false);
            this.handler.sendEmptyMessage(21);
        } else {
            List list = (List) obj;
            if (list.size() == 0) {
                LogC.info(TAG, "getSmartCard failed", false);
                this.handler.sendEmptyMessage(21);
                // With arg2 equal to 1, an empty reply falls back to the plain smart-card query.
                if (i11 == 1) {
                    requestSmartCardCache();
                    return;
                }
                return;
            }
            List<BaseServiceCardBean> list2 = this.smartCards;
            if (this.smartCardShown && list.size() == list2.size()) {
                LogC.info(TAG, "is Showed smart card", false);
                return;
            }
            LogC.info(TAG, "getSmartCard success data.size() = " + list.size(), false);
            SpManager.saveListWithTime("smart_card_sp", "smart_card_cache_time_sp", list);
            parseSmartCards(list);
            this.smartCardShown = true;
            this.handler.sendEmptyMessage(20);
        }
    }

    public final void requestSmartCardByTestId(String str) {
        this.serviceCardApi.queryCardDataByTestId(getContext(), SMART_CARD_ID, null, str, new MServiceCardTestIdCallBack(REQ_SMART_CARD, this.handler));
    }

    public final void displayPlaybook() {
        if (!isAdded()) {
            LogC.info(TAG, "displayPlaybook isAdded false", false);
            return;
        }
        // Needs both the raw sources and the parsed cards, because the bubble receives both.
        if (!ListUtils.isEmpty(this.playbookSources) && !ListUtils.isEmpty(this.playbookCards)) {
            CardOpeningEntranceBubbleView cardOpeningEntranceBubbleView = this.openEntranceBubble;
            if (cardOpeningEntranceBubbleView != null) {
                cardOpeningEntranceBubbleView.setPlaybookData(this.playbookSources, this.playbookCards);
            }
            return;
        }
        LogC.info(TAG, "displayPlaybook key playbook data is empty.", false);
    }

    public final void requestSmartCard() {
        // Removes the cached smart cards, then asks for test parameters. The reply arrives as
        // REQ_SMART_CARD_TEST.
        SpManager.removeKeys("smart_card_sp", "smart_card_cache_time_sp");
        this.serviceCardApi.queryAbTestParams(getContext(), this.deviceId, SMART_CARD_ID, null, new MServiceCardCallBack(REQ_SMART_CARD_TEST, this.handler));
    }

    public final void displaySmartCard() {
        if (!isAdded()) {
            LogC.info(TAG, "displaySmartCard isAdded false", false);
            return;
        }
        LogC.info(TAG, "displaySmartCard begin=====", false);
        List<BaseServiceCardBean> list = this.smartCards;
        // An empty list leaves the section hidden, as initLayout set it.
        if (list != null && list.size() != 0) {
            setSmartCardVisibility(0);
            // Screen status 2 shows at most 3 cards and other statuses at most 4. For example, 5
            // cards under status 2 show the first 3 through a subList view of smartCards.
            if (UiUtil.getScreenStatus(getActivity()) == 2) {
                if (this.smartCards.size() >= 3) {
                    this.smartCardAdapter.setCardList(this.smartCards.subList(0, 3));
                } else {
                    this.smartCardAdapter.setCardList(this.smartCards);
                }
            } else if (this.smartCards.size() >= 4) {
                this.smartCardAdapter.setCardList(this.smartCards.subList(0, 4));
            } else {
                this.smartCardAdapter.setCardList(this.smartCards);
            }
            // The click callback is bound again each time the list is set.
            bindSmartCardClick(this.smartCardAdapter);
            return;
        }
        LogC.info(TAG, "displaySmartCard smartCardData is null", false);
    }

    public final void onSmartCardClick(int i10, BaseServiceCardBean baseServiceCardBean) {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 500L)) {
            LogC.info(TAG, "isDoubleClick", false);
        } else if (baseServiceCardBean instanceof SmartCardBean) {
            SmartCardBean smartCardBean = (SmartCardBean) baseServiceCardBean;
            String subRedirectUrl = baseServiceCardBean.getSubRedirectUrl();
            // With no sub-link, the click is reported and the main redirect opens in a web page.
            if (TextUtils.isEmpty(subRedirectUrl)) {
                WalletReportUtil.reportInBackground("com.huawei.wallet.accesscard.ui.cardlist.ChooseAccessCardFragment", "", "", smartCardBean.getServiceCardId());
                KeyEntranceLogic.jumpToWebActivity(getActivity(), smartCardBean.getRedirectName(), smartCardBean.getRedirectUrl(), smartCardBean.getServiceCardId(), smartCardBean, "SmartCard");
            } else if (!subRedirectUrl.startsWith(APP_LINK_PREFIX) || isJumpPackageInstalled(subRedirectUrl)) {
                this.serviceCardApi.jumpToServiceCard(getActivity(), baseServiceCardBean);
            } else {
                WalletReportUtil.reportInBackground("com.huawei.wallet.accesscard.ui.cardlist.ChooseAccessCardFragment", "", "", smartCardBean.getServiceCardId());
                KeyEntranceLogic.jumpToWebActivity(getActivity(), smartCardBean.getRedirectName(), smartCardBean.getRedirectUrl(), smartCardBean.getServiceCardId(), smartCardBean, "SmartCard");
            }
        }
    }

    public final void bindSmartCardClick(SmartCardAdapter smartCardAdapter) {
        smartCardAdapter.setClickCallBack((i10, baseServiceCardBean) -> onSmartCardClick(i10, baseServiceCardBean));
    }

    public final void loadStoryBanner() {
        // Loads the cached list first. The server is asked only when the cache has expired or
        // parses to no cards.
        loadStoryBanner(null);
        if (SpManager.isCacheValid("key_story_banner_cache_time_sp")) {
            List<BaseServiceCardBean> list = this.storyCards;
            if (list != null && list.size() > 0) {
                this.handler.sendEmptyMessage(10);
                return;
            }
        }
        requestStoryBannerTestId();
    }

    public final void loadPlaybookData() {
        // Parses the cached playbook first. A valid, non-empty cache marks playbookPending, so the
        // display happens inside reportPlaybookStatistic for signed-in users.
        parsePlaybookCards(null);
        if (SpManager.isCacheValid("key_playbook_cache_time_sp")) {
            List<BaseServiceCardBean> list = this.playbookCards;
            if (list != null && list.size() > 0) {
                this.playbookPending = true;
                this.handler.sendEmptyMessage(32);
                return;
            }
        }
        requestPlaybookFromServer();
    }

    public final void bindScrollListener() {
        // Scroll changes record the direction, and the touch listener reports it when the finger
        // lifts.
        this.scrollView.setOnScrollChangeListener((view, i10, i11, i12, i13) -> handleScrollChange(view, i10, i11, i12, i13));
        this.scrollView.setOnTouchListener(this);
    }

    public final void reportPlaybookStatistic() {
        // Shows cached cards right away, before the statistics query, and only once per load.
        if (this.playbookPending) {
            displayPlaybook();
            this.playbookPending = false;
        }
        // The statistics reply arrives as REQ_STATISTIC, and the cards it returns replace
        // playbookCards.
        ReadLikesStatisticManager.getInstance(BaseCommonContext.getAppContext()).queryStatistics(2, this.playbookCards, new MServiceCardStatisticCallBack(REQ_STATISTIC, this.handler));
    }

    public final void applyTabletPadding() {
        // Only for screen status 2 with a positive safe side distance are the current paddings of
        // the four views passed through setViewPadding. Other statuses leave the padding
        // unchanged.
        int H = UiUtil.getScreenStatus(getActivity());
        if (H == 2) {
            if (com.huawei.wallet.customview.util.UiUtil.getSafeSideDistance() > 0) {
                LinearLayout linearLayout = this.openEntranceLayout;
                com.huawei.wallet.customview.util.UiUtil.setViewPadding(linearLayout, linearLayout.getPaddingLeft(), this.openEntranceLayout.getPaddingTop(), this.openEntranceLayout.getPaddingRight(), this.openEntranceLayout.getPaddingBottom());
                LinearLayout linearLayout2 = this.smartCardTitleLayout;
                com.huawei.wallet.customview.util.UiUtil.setViewPadding(linearLayout2, linearLayout2.getPaddingLeft(), this.smartCardTitleLayout.getPaddingTop(), this.smartCardTitleLayout.getPaddingRight(), this.smartCardTitleLayout.getPaddingBottom());
                View view = this.smartCardTip;
                com.huawei.wallet.customview.util.UiUtil.setViewPadding(view, view.getPaddingLeft(), this.smartCardTip.getPaddingTop(), this.smartCardTip.getPaddingRight(), this.smartCardTip.getPaddingBottom());
                RecyclerView recyclerView = this.smartCardRecycler;
                com.huawei.wallet.customview.util.UiUtil.setViewPadding(recyclerView, recyclerView.getPaddingLeft(), this.smartCardRecycler.getPaddingTop(), this.smartCardRecycler.getPaddingRight(), this.smartCardRecycler.getPaddingBottom());
            }
            LogC.info(TAG, "getScreenStatus=" + H, false);
        }
    }

    public final void handleOtherMessage(Message message) {
        // arg1 carries the result code, arg2 a flag the result handlers check against 1, and obj
        // the payload.
        int i10 = message.arg1;
        int i11 = message.arg2;
        Object obj = message.obj;
        String str;
        int i12 = message.what;
        if (i12 == REQ_STORY_BANNER) {
            handleStoryBannerResult(i10, i11, obj);
        } else if (i12 == REQ_SMART_CARD) {
            handleSmartCardResult(i10, i11, obj);
        } else if (i12 == REQ_STORY_BANNER_TEST) {
            // A String payload is the test parameter for the data query. Without one, the plain
            // query is used.
            if (obj != null && (obj instanceof String)) {
                str = (String) obj;
                LogC.info(TAG, "callBackParams is " + str, false);
                requestStoryBannerByTestId(str);
                return;
            }
            requestStoryBanner();
        } else if (i12 == REQ_SMART_CARD_TEST) {
            if (obj != null && (obj instanceof String)) {
                str = (String) obj;
                LogC.info(TAG, "callBackParams is " + str, false);
                requestSmartCardByTestId(str);
                return;
            }
            requestSmartCardCache();
        } else if (i12 == 1023) {
            if (obj == null) {
                return;
            }
            List list2 = (List) obj;
            LinearLayout openEntranceLayout = this.openEntranceLayout;
            openEntranceLayout.setVisibility(ListUtils.isEmpty(list2) ? View.GONE : View.VISIBLE);
            this.openEntranceAdapter.setEntrances(list2);
            CardOpeningEntranceBubbleView cardOpeningEntranceBubbleView = this.openEntranceBubble;
            if (cardOpeningEntranceBubbleView != null) {
                cardOpeningEntranceBubbleView.setCardOpenEntranceBeanList(list2);
            }
            // Writes the list to preferences on a pool thread.
            ThreadPoolFactory.executeByType(10010, TAG, "handleMessageTwo_setCache_CONDITION_NOTIFY", new Runnable() {
                @Override
                public final void run() {
                    cacheOpenEntrances(list2);
                }
            });
        } else if (i12 == 61) {
            handlePlaybookResult(i10, i11, obj);
        } else if (i12 == 62) {
            if (obj != null && (obj instanceof String)) {
                String str2 = (String) obj;
                LogC.info(TAG, "key playbook callBackParams is " + str2, false);
                requestPlaybookByTestId(str2);
                return;
            }
            requestPlaybook();
        } else if (i12 == 63) {
            // Replaces both the instance and the shared playbook list with the list carrying
            // statistics, then redraws.
            if (obj != null && (obj instanceof List)) {
                List<BaseServiceCardBean> list3 = (List) obj;
                this.playbookCards = list3;
                sharedPlaybookCards = list3;
                displayPlaybook();
            }
        }
    }

    public final void showMainContent() {
        // Shows the main layout and hides the network-failure layout.
        this.networkFailLayout.setVisibility(View.GONE);
        this.mainLayout.setVisibility(View.VISIBLE);
    }

    public final void dismissBubble() {
        CardOpeningEntranceBubbleView cardOpeningEntranceBubbleView = this.openEntranceBubble;
        if (cardOpeningEntranceBubbleView != null) {
            cardOpeningEntranceBubbleView.hidePlaybook();
        }
    }

    public void initDate() {
        // Without a network, this posts 40 to show the retry layout, and the retry tip posts 41 to
        // run this method again.
        if (Util.isNetworkAvailable(getContext())) {
            showMainContent();
            // Must come first, because every loader below uses serviceCardApi and deviceId.
            initServiceAndDeviceId();
            initOpenEntrance();
            loadStoryAndVideo();
            scheduleAbtestLoad();
            loadPlaybook();
        } else {
            this.handler.sendEmptyMessage(40);
        }
    }

    public final void adjustSmartCardMoreIcon() {
        // With a screen reader on, the separate arrow image is hidden and the arrow is drawn
        // inside the "more" text, so it forms one element.
        if (TalkBackUtils.isScreenReaderEnabled(BaseCommonContext.getAppContext())) {
            View view = this.rootView;
            if (view != null) {
                view.findViewById(R.id.iv_smart_card_more).setVisibility(View.GONE);
                this.smartCardMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_normal_small, 0);
            }
        }
    }

    public final void loadSmartCardData() {
        // Same cache-first pattern as loadStoryBanner. It falls back to requestSmartCard when the
        // cache has expired or is empty.
        parseSmartCards(null);
        if (SpManager.isCacheValid("smart_card_cache_time_sp")) {
            List<BaseServiceCardBean> list = this.smartCards;
            if (list != null && list.size() > 0) {
                this.handler.sendEmptyMessage(20);
                return;
            }
        }
        requestSmartCard();
    }

    public final void initOpenEntrance() {
        // Orientation 0 is horizontal, so entrances scroll sideways.
        this.openEntranceRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        this.openEntranceRecycler.setAdapter(this.openEntranceAdapter);
        // initDate can run again after a retry, so the decoration is added only once.
        if (this.openEntranceRecycler.getItemDecorationCount() == 0) {
            this.openEntranceRecycler.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_s) / 2, 0, 0, 3));
        }
        this.openEntranceAdapter.setOnOpenEntranceListener(this.openEntranceListener);
        List<CardOpenEntranceBean> list;
        // The cached entrances belong to the previous account after an account switch
        if (isSwitchAccount()) {
            SpManager.removeKeys("open_card_entrance_sp", "open_card_entrance_cache_time_sp");
            list = null;
        } else {
            list = getOpenCardEntranceData();
        }
        // The cache is used only when its timestamp is valid and it holds entries. Otherwise both
        // keys are cleared and the entrance manager loads fresh data with this handler.
        if (SpManager.isCacheValid("open_card_entrance_sp") && list != null && list.size() > 0) {
            Message message = this.handler.obtainMessage(1023);
            message.obj = list;
            this.handler.sendMessage(message);
        } else {
            SpManager.removeKeys("open_card_entrance_sp", "open_card_entrance_cache_time_sp");
            new CardOpeningEntranceManager(BaseCommonContext.getAppContext(), this.handler).startLoading(2);
        }
    }

    public final void requestPlaybook() {
        // Plain playbook query without a test id. The result arrives as REQ_PLAYBOOK.
        this.serviceCardApi.queryCardData(BaseCommonContext.getAppContext(), PLAYBOOK_CARD_ID, null, new MServiceCardCallBack(REQ_PLAYBOOK, this.handler));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // getView is available here, so initView can find the views before initDate starts
        // loading.
        this.rootView = getView();
        initView();
        initDate();
        adjustSmartCardMoreIcon();
    }

    @Override
    public void onAttach(Context context) {
        // Keeps the Activity for onItemClick, which opens the web page through it.
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Only the "more" link is handled. It opens the find-more page with type 2 and the raw
        // smart-card strings.
        if (view.getId() == R.id.smart_card_more) {
            openFindMore(2, this.smartCardSources);
        } else {
            LogC.info(TAG, "click not smart card or story card", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LogC.info(TAG, "onConfigurationChanged", false);
        super.onConfigurationChanged(configuration);
        // Set before the relayout, so refreshLayoutForScreen also reapplies padding.
        this.needRefreshOnConfig = true;
        refreshLayoutForScreen();
        this.cardBanner.setConfiguration(configuration);
        // Redraws the banner with the new configuration, then lets the bubble refresh its
        // playbook.
        displayStoryBanner();
        CardOpeningEntranceBubbleView cardOpeningEntranceBubbleView = this.openEntranceBubble;
        if (cardOpeningEntranceBubbleView != null) {
            cardOpeningEntranceBubbleView.notifyPlaybookChanged();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        LogC.info(TAG, "[SmartCard] onCreateView end", false);
        return layoutInflater.inflate(R.layout.frag_choose, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped first, so no queued result reaches views that are being
        // released below.
        this.handler.removeCallbacksAndMessages(null);
        List<BaseServiceCardBean> list = sharedStoryCards;
        // The static lists and frame cache are cleared for every instance, not only this one.
        if (list != null) {
            list.clear();
        }
        List<BaseServiceCardBean> list2 = sharedPlaybookCards;
        if (list2 != null) {
            list2.clear();
        }
        Map<Integer, Drawable> map = drawableCache;
        if (map != null) {
            map.clear();
        }
        CardBanner cardBanner = this.cardBanner;
        if (cardBanner != null) {
            cardBanner.stopAutoScroll();
        }
        releaseResources();
        this.openEntranceBubble.releaseData();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Posts 32 on every resume, so the playbook is redrawn and, for signed-in users, its
        // statistics are fetched again.
        this.handler.sendEmptyMessage(32);
        CardOpeningEntranceBubbleView cardOpeningEntranceBubbleView = this.openEntranceBubble;
        if (cardOpeningEntranceBubbleView != null) {
            cardOpeningEntranceBubbleView.reloadAllEntranceData();
        }
        // Restarts banner auto-scroll, which onStop paused.
        resumeBanner();
        super.onResume();
    }

    @Override
    public void onStop() {
        LogC.info(TAG, "onStop", false);
        super.onStop();
        stopBanner();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only a lifted finger is reported: "down slide down" if the last scroll moved down, and
        // "down slide up" otherwise.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            LogC.info(TAG, "onTouch down slide isDownSlide = " + this.isDownSlide, false);
            if (this.isDownSlide) {
                reportCardClick(null, "1", "Access Card, down slide featured discovery", "down slide down");
                this.isDownSlide = false;
            } else {
                reportCardClick(null, "1", "Access Card, down slide featured discovery", "down slide up");
            }
        }
        // Returns false, so the scroll view still handles the touch itself.
        return false;
    }

    public final void loadPlaybook() {
        loadPlaybookData();
    }

    public final void requestSmartCardCache() {
        // Queries smart-card data without a test id. The result arrives as REQ_SMART_CARD.
        this.serviceCardApi.queryCardData(BaseCommonContext.getAppContext(), SMART_CARD_ID, null, new MServiceCardCallBack(REQ_SMART_CARD, this.handler));
    }

    public final void refreshSmartCardList() {
        // Applies the same 3-or-4 card limit as displaySmartCard but leaves visibility and the
        // click callback unchanged.
        if (UiUtil.getScreenStatus(getActivity()) == 2) {
            if (this.smartCards.size() >= 3) {
                this.smartCardAdapter.setCardList(this.smartCards.subList(0, 3));
            } else {
                this.smartCardAdapter.setCardList(this.smartCards);
            }
        } else if (this.smartCards.size() >= 4) {
            this.smartCardAdapter.setCardList(this.smartCards.subList(0, 4));
        } else {
            this.smartCardAdapter.setCardList(this.smartCards);
        }
        this.smartCardAdapter.notifyDataSetChanged();
    }

    public final void loadVideo() {
        // Starts a dictionary query for "video_ad_tag_config". No result is handled in this class.
        AccessCardUtils.queryAccessCommonDic(getContext(), "video_ad_tag_config");
    }

    public final void scheduleAbtestLoad() {
        // The smart-card load is posted to the handler's thread, where the card list is also read.
        // Its results reach the UI only through handler messages.
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                ChooseAccessCardFragment.this.loadAbtestSmartCardData();
            }
        });
    }

    public final void parsePlaybookCards(List<String> list) {
        // A null list means the cached list under "key_playbook_sp" is used instead.
        if (list == null) {
            list = SpManager.getStringList("key_playbook_sp");
        }
        this.playbookSources = list;
        List<BaseServiceCardBean> dataFromJson = new VideoCardJsonAdapter().getDataFromJson(list);
        this.playbookCards = dataFromJson;
        // The shared list points to the same object as playbookCards.
        sharedPlaybookCards = dataFromJson;
        LogC.info(TAG, "playbook source list size=" + this.playbookSources.size() + ",convert bean list size=" + this.playbookCards.size(), false);
    }

    public void resumeBanner() {
        CardBanner cardBanner = this.cardBanner;
        if (cardBanner != null) {
            cardBanner.startAutoScroll();
        }
    }

    public final void openFindMore(int i10, List<String> list) {
        Intent intent = new Intent(getContext(), ChooseFindMoreActivity.class);
        intent.putExtra("type", i10);
        // Lists that are not ArrayList are not added, and the page then opens with only the type.
        if (list instanceof ArrayList) {
            intent.putStringArrayListExtra("cardDataList", (ArrayList) list);
        }
        startActivity(intent);
    }

    public final void requestPlaybookFromServer() {
        // Removes the cached playbook, then asks for test parameters. The reply arrives as
        // REQ_PLAYBOOK_TEST.
        SpManager.removeKeys("key_playbook_sp", "key_playbook_cache_time_sp");
        this.serviceCardApi.queryAbTestParams(getContext(), this.deviceId, PLAYBOOK_CARD_ID, null, new MServiceCardCallBack(REQ_PLAYBOOK_TEST, this.handler));
    }

    public final boolean isSwitchAccount() {
        String string = AccountPreferences.getInstance(BaseCommonContext.getAppContext()).getString(LAST_MINIMAL_ENTER_KEY, "");
        String userId = AccountPreferences.getInstance(BaseCommonContext.getAppContext()).getUserId("user_id", "");
        // If the ids are equal, including both empty, there was no switch. Otherwise the current
        // id is saved, so the next call returns false.
        if (TextUtils.equals(string, userId)) {
            LogC.info(TAG, "isSwitchAccount false", false);
            return false;
        }
        LogC.info(TAG, "isSwitchAccount true", false);
        AccountPreferences.getInstance(BaseCommonContext.getAppContext()).saveString(LAST_MINIMAL_ENTER_KEY, userId);
        return true;
    }

    public final void setSpanSizeOne() {
        // Each item takes one of the two spans, which gives two cards per row.
        this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i10) {
                return 1;
            }
        });
    }

    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep a destroyed
     * fragment alive.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<ChooseAccessCardFragment> activityRef;

        public LocalHandler(ChooseAccessCardFragment chooseAccessCardFragment) {
            this.activityRef = new WeakReference<>(chooseAccessCardFragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            ChooseAccessCardFragment chooseAccessCardFragment = this.activityRef.get();
            // Once the fragment has been collected, the message is logged and dropped.
            if (chooseAccessCardFragment == null) {
                LogC.error(ChooseAccessCardFragment.TAG, "activity is null", false);
            } else {
                ChooseAccessCardFragment.dispatchMessage(chooseAccessCardFragment, message);
            }
        }
    }
}
