/*
 * A horizontally paged banner of check-in service cards: a CheckInCardViewPager shows cardInfoList
 * through a CheckInCardAdapter, and more cards are requested from an IServiceCard as the user
 * nears or reaches the last page. initBanner copies the source cards, sizes the pager for the
 * screen status, builds or refreshes the adapter and installs the page listener; initAdapter runs
 * again when the end state or configuration changes. Page callbacks record lastPosition and the
 * current card id, report analytics, and on idle either restore the full list after a temporary
 * three-card list or trigger loading. While tempCardList is non-empty, initBanner and initAdapter
 * leave the data untouched.
 */
package com.huawei.wallet.usercenter.main.home.checkin.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.IJumpCalendarListener;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.TipsDataManager;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.util.EveryDayUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckInCardBanner extends LinearLayout {
    private static final String TAG = "CheckInCardBanner";

    private static final String KEY_CHECK_IN_SLOGAN = "check_in_slogan";

    /**
     * Cast to Activity when a calendar page is opened, so the banner must be built with an
     * Activity context.
     */
    Context context;

    private RelativeLayout cardLayout;

    private CheckInCardViewPager viewPager;

    private CheckInCardAdapter adapter;

    private LinearLayout dotsLayout;

    private int interval = 3000;

    private List<BaseServiceCardBean> sourceCardList;

    /**
     * One more than the number of source cards, or 1 when there are none; it stays 0 only until
     * addCardInfoAll first runs.
     */
    private int cardTotalNum = 0;

    private float imageCornerSize = 0.0f;

    private ArrayList<ImageView> dotViews = new ArrayList<>();

    private List<BaseServiceCardBean> cardInfoList = new ArrayList<>();

    private CardBanner.ClickCallBack clickCallBack;

    private PhotoClickCallBack photoClickCallBack;

    private String slogan;

    private View.OnClickListener sloganListener;

    private boolean viewPagerClipChildren = false;

    /**
     * Id of the card the pager should return to when the adapter is rebuilt; empty means the first
     * position.
     */
    private String currentServiceCardId = "";

    private String photoPath;

    private int imageWidthPercent = 3;

    private int imageHeightPercent = 4;

    private boolean photoEnabled;

    /**
     * Page width in pixels, set by the screen-size methods; it is passed to the adapter only when
     * the adapter is first built, and also scales the shadow hint animation.
     */
    private int pagerWidth = 0;

    private Configuration configuration = null;

    private boolean isEnd;

    /**
     * True only between showing the shortened list and the delayed smooth scroll back to position
     * 1, so that scroll runs once.
     */
    private boolean isTempShowing = false;

    private boolean needShowTipsShadow = false;

    /**
     * Non-empty only while the shortened list is shown; that state is left when the pager next
     * goes idle.
     */
    private List<BaseServiceCardBean> tempCardList = new ArrayList<>();

    private CheckInTipsAnalyticsCallBack analyticsCallBack;

    /**
     * -1 until the first page selection; afterwards the last selected index into cardInfoList.
     */
    private int lastPosition = -1;

    private int addMoreOnceCount = 0;

    private OnPagerDataRefreshCallback refreshCallback;

    /**
     * Set when a load request is made from checkNeedAddMore and cleared at the end of initAdapter,
     * once the new data is bound.
     */
    private boolean addMoreExecuting = false;

    private boolean scrolling = false;

    public void setAddOnceCount(int count) {
        this.addMoreOnceCount = count;
    }

    /**
     * Asks for more cards when fewer than addMoreOnceCount pages remain past the current one.
     * Example: 10 cards, lastPosition 7, count 5 gives 10 - 7 = 3, below 5, so addMore is called
     * unless isEnd is set. With the default count of 0 the check never fires while lastPosition is
     * inside the list.
     */
    private void checkNeedAddMore() {
        LogC.i(TAG, "needAdd more:" + "allSize" + cardInfoList.size() + " addMorOnceCount:" + addMoreOnceCount + " lastPosition:" + lastPosition);
        if (cardInfoList.size() - lastPosition < addMoreOnceCount) {
            if (serviceCard != null && !isEnd) {
                addMoreExecuting = true;
                serviceCard.addMore();
            }
        }
    }

    public boolean isAddMoreExecute() {
        return addMoreExecuting;
    }

    /**
     * Drives analytics, loading and list restoration from pager events; the direction flags are
     * set only while a drag is in progress.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        private boolean movedLeft = false;
        private boolean movedRight = false;
        private int lastOffset = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (scrolling) {
                // A shrinking pixel offset marks movedRight and a growing one movedLeft; an
                // unchanged offset clears both.
                if (lastOffset > positionOffsetPixels) {
                    movedRight = true;
                    movedLeft = false;
                } else if (lastOffset < positionOffsetPixels) {
                    movedLeft = true;
                    movedRight = false;
                } else {
                    movedLeft = false;
                    movedRight = false;
                }
            }
            lastOffset = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int selectPosition) {
            LogC.d(TAG, "onPageSelected " + "selectPosition=" + selectPosition + " cardTotalNum=" + cardTotalNum, false);
            LogC.d(TAG, "onPageSelected showTipsIn：" + selectPosition, false);
            // Index 0 never reports analytics; a selection made while no analytics callback is set
            // clears the remembered card id. With a single card the id is left as it was.
            if (null != analyticsCallBack && !cardInfoList.isEmpty() && selectPosition > 0) {
                analyticsCallBack.selectTips(cardInfoList.get(selectPosition).getServiceCardId());
                analyticsCallBack.showTipsIn(cardInfoList.get(selectPosition).getServiceCardId());
                if (cardInfoList.size() != 1) {
                    currentServiceCardId = cardInfoList.get(selectPosition).getServiceCardId();
                }
            } else {
                if (cardInfoList.size() != 1) {
                    currentServiceCardId = "";
                }
            }
            lastPosition = selectPosition;
            LogC.d(TAG, "onPageSelected lastPosition=" + lastPosition, false);
        }

        @Override
        public void onPageScrollStateChanged(int status) {
            LogC.d(TAG, "onPageScrollStateChanged state=" + status + " right="
                    + movedRight + " left=" + movedLeft, false);
            // scrolling is true only in the dragging state, so settling and idle both clear it.
            if (status == ViewPager.SCROLL_STATE_DRAGGING) {
                scrolling = true;
            } else {
                scrolling = false;
            }
            if (status == ViewPager.SCROLL_STATE_IDLE) {
                // Idle after the shortened list was shown: the full list is restored and the pager
                // jumps to position 1 without animation, which is the same card the shortened list
                // ended on.
                if (!tempCardList.isEmpty()) {
                    adapter.setData(cardInfoList);
                    tempCardList.clear();
                    adapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(1, false);
                } else {
                    markSloganShown();
                    onScrollIdle();
                    // A load request is pending, so the owner is told to refresh with the added
                    // data.
                    if (addMoreExecuting && refreshCallback != null) {
                        refreshCallback.refreshAddMoreData();
                    }
                }
            }
            if (analyticsCallBack == null) {
                return;
            }
            // The card at lastPosition is reported as shown out only if it differs from the
            // pager's current item and is not index 0. movedRight is reported as moveToLeftPager
            // and movedLeft as moveToRightPager.
            if (status == ViewPager.SCROLL_STATE_SETTLING) {
                LogC.d(TAG, "onPageScrollStateChanged showTipsOut", false);
                LogC.d(TAG, "onPageScrollStateChanged lastPosition=" + lastPosition, false);
                if (lastPosition != viewPager.getCurrentItem() && lastPosition > 0 && !cardInfoList.isEmpty()) {
                    analyticsCallBack.showTipsOut(cardInfoList.get(lastPosition).getServiceCardId());
                }
                if (movedRight) {
                    LogC.d(TAG, "onPageScrollStateChanged moveRight", false);
                    analyticsCallBack.moveToLeftPager();
                }
                if (movedLeft) {
                    LogC.d(TAG, "onPageScrollStateChanged moveLeft", false);
                    analyticsCallBack.moveToRightPager();
                }
            }
        }
    };

    public void setAddMoreRefreshCallback(OnPagerDataRefreshCallback callback) {
        this.refreshCallback = callback;
    }

    /**
     * Runs on every idle that does not restore the shortened list.
     */
    private void onScrollIdle() {
        if (!isEnd) {
            if (!addMoreExecuting) {
                checkNeedAddMore();
            }
            // At the last card this shows a loading toast. The request itself is made at most
            // once, either above or below.
            if (lastPosition == cardInfoList.size() - 1) {
                ToastManager.show(context, R.string.loading);
            }
        }
        // Runs whether or not isEnd is set, unless a request is already pending.
        if (!addMoreExecuting) {
            addMoreIfAtEnd();
        }
    }

    private void setPageChangeListener() {
        LogC.d(TAG, "setPageChangeListen", false);
        // Existing listeners are removed first so repeated initBanner calls leave exactly one page
        // listener.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Returns the pager to position 1. Near the start it simply scrolls there; farther away it
     * swaps in a three-card list [card 0, card 1, current card] shown at index 2, so only one page
     * has to animate.
     */
    private View.OnClickListener todayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!tempCardList.isEmpty()) {
                return;
            }
            int index = viewPager.getCurrentItem();
            // Indexes 0 to 2 are close enough to scroll directly.
            if (index == 0 || index == 1 || index == 2) {
                viewPager.setCurrentItem(1, true);
            } else {
                if (cardInfoList == null || cardInfoList.size() <= 3) {
                    return;
                }
                // The card position comes from the remembered id, not from the pager index; an
                // unknown id gives 0, which falls into the direct scroll below.
                int currentPosition = getCurrentPositionByServiceCardId();
                if (currentPosition < 3) {
                    viewPager.setCurrentItem(1, true);
                } else {
                    // show a shortened list so the pager can animate back to the first card
                    tempCardList.add(cardInfoList.get(0));
                    tempCardList.add(cardInfoList.get(1));
                    // Example: the current card is at index 8, so the shortened list is [card 0,
                    // card 1, card 8] and the pager sits on card 8 at index 2, then animates to
                    // card 1.
                    tempCardList.add(cardInfoList.get(currentPosition));
                    isTempShowing = true;
                    adapter.setData(tempCardList);
                    adapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(2, false);
                    // The 50 ms delay lets the pager lay out the new data before the animated
                    // scroll.
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isTempShowing && !tempCardList.isEmpty()) {
                                isTempShowing = false;
                                viewPager.setCurrentItem(1, true);
                            }
                        }
                    }, 50);
                }

            }
        }
    };

    private IServiceCard serviceCard;

    private boolean sloganShown = false;

    /**
     * Requests more cards when the last selected position is at or past the final card. Unlike
     * checkNeedAddMore it neither checks isEnd nor sets addMoreExecuting.
     */
    private void addMoreIfAtEnd() {
        if (null != cardInfoList && cardInfoList.size() > 0 && lastPosition >= cardInfoList.size() - 1) {
            if (serviceCard != null) {
                serviceCard.addMore();
            }
        }
    }

    /**
     * Each jump starts the everyday calendar with the card position and its own mode and request
     * code, so results come back to the hosting Activity.
     */
    private IJumpCalendarListener jumpCalendarListener = new IJumpCalendarListener() {
        @Override
        public void jumpCalendar(int position) {
            EveryDayUtils.startEverydayCalendarForResult((Activity) context, position, 1, 1001);
        }

        @Override
        public void jumpEverydayDetails(int position) {
            EveryDayUtils.startEverydayCalendarForResult((Activity) context, position, 4, 1002);
        }

        @Override
        public void jumpEverydayEdit(int position) {
            EveryDayUtils.startEverydayCalendarForResult((Activity) context, position, 2, 1003);
        }
    };

    View rootView;

    public CheckInCardBanner(Context context) {
        this(context, null);
    }

    public CheckInCardBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInCardBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The inflated layout is attached to this banner. Clipping is turned off so neighbouring pages
     * can draw outside the pager's bounds.
     */
    private void initView(Context context) {
        LogC.d(TAG, "initView", false);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.checkin_card_banner, this, true);
        cardLayout = (RelativeLayout) findViewById(R.id.check_in_card_layout);
        if (ThemeUtil.getDarkTheme(context)) {
            cardLayout.setBackgroundColor(getResources().getColor(R.color.black_color));
        } else {
            cardLayout.setBackgroundResource(R.drawable.check_in_default_bg);
        }
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.check_in_card_banner_img_dots);
        viewPager = (CheckInCardViewPager) rootView.findViewById(R.id.check_in_card_banner_view_pager);
        cardLayout.setClipChildren(false);
        viewPager.setClipChildren(false);
    }

    public void setImageCornerSize(float size) {
        imageCornerSize = size;
    }

    /**
     * These values are read only when initAdapter first creates the adapter; later calls do not
     * reach an existing adapter.
     */
    public void setCornerImageWidthAndHeight(float size, int widthPrecent, int heightPrecent) {
        LogC.d(TAG, "setCornerImageWidthAndHeight " + "imageCornerSize=" + size + " widthPrecent=" + widthPrecent + " heightPrecent=" + heightPrecent, false);
        this.imageCornerSize = size;
        this.imageWidthPercent = widthPrecent;
        this.imageHeightPercent = heightPrecent;
    }

    /**
     * Order matters: addCardInfoAll fills cardInfoList, which adapterDxdScreen uses to pick a
     * layout and pagerWidth; initAdapter then binds the data, and updateViewPage uses
     * cardTotalNum. While the shortened list is shown, only the callbacks and photo settings are
     * stored. Always returns true.
     */
    public boolean initBanner(List<BaseServiceCardBean> cardList, CardBanner.ClickCallBack callBack,
                              PhotoClickCallBack photoCallBack, String photoPath, boolean photoEnabled) {
        LogC.d(TAG, "initBanner", false);
        sourceCardList = cardList;
        clickCallBack = callBack;
        this.photoClickCallBack = photoCallBack;
        this.photoPath = photoPath;
        this.photoEnabled = photoEnabled;
        if (!tempCardList.isEmpty()) {
            return true;
        }
        addCardInfoAll();
        adapterDxdScreen();
        initAdapter();
        updateViewPage();
        setPageChangeListener();
        return true;
    }

    public void setSloganListener(View.OnClickListener listener, boolean isNotify) {
        this.sloganListener = listener;
        if (isNotify && null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebinding through initAdapter also repositions the pager and clears any pending load flag.
     */
    public void setIsEndServiceCard(boolean isEnd) {
        this.isEnd = isEnd;
        if (adapter != null) {
            adapter.setEnd(isEnd);
        }
        initAdapter();
        LogC.i(TAG, "setIsEndServiceCard isEnd:" + isEnd);
    }

    public boolean isEndServiceCard() {
        return isEnd;
    }

    public void setServiceCardApi(IServiceCard serviceCard) {
        this.serviceCard = serviceCard;
    }

    /**
     * Without isNotify the adapter receives the new slogan at the next initAdapter.
     */
    public void setSlogan(String slogan, boolean isNotify) {
        this.slogan = slogan;
        if (isNotify && null != adapter) {
            adapter.setSloganValue(this.slogan);
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setAnalyticsCallBack(CheckInTipsAnalyticsCallBack callBack) {
        LogC.d(TAG, "setAnalyticsCallBack", false);
        this.analyticsCallBack = callBack;
    }

    /**
     * First call builds the adapter with the current settings and attaches it; later calls push
     * new data and callbacks into the existing one. In both cases the pager is moved back to the
     * remembered card, a load is requested if that position is the last one, and the pending load
     * flag is cleared.
     */
    public void initAdapter() {
        if (!tempCardList.isEmpty()) {
            return;
        }
        if (this.adapter == null) {
            this.adapter = new CheckInCardAdapter(context, cardInfoList,
                    clickCallBack, photoClickCallBack, photoPath, imageCornerSize, imageWidthPercent, imageHeightPercent, pagerWidth, photoEnabled, viewPager);
            this.adapter.setSloganListener(sloganListener);
            this.adapter.setJumpCalendarListener(jumpCalendarListener);
            this.adapter.setTodayListener(todayClickListener);
            this.adapter.setSloganValue(slogan);
            viewPager.setAdapter(this.adapter);
        } else {
            this.adapter.setPhotoPath(photoPath);
            this.adapter.setData(cardInfoList);
            this.adapter.setSloganListener(sloganListener);
            this.adapter.setJumpCalendarListener(jumpCalendarListener);
            this.adapter.setSloganValue(slogan);
            this.adapter.setClickCallBack(clickCallBack);
        }
        this.adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(getCurrentPositionByServiceCardId(), false);
        addMoreIfAtEnd();
        addMoreExecuting = false;
    }

    /**
     * The preference result is cached once true. Otherwise, 100 ms after idle, it is stored as
     * true if the user has moved to page 1 or later.
     */
    private void markSloganShown() {
        if (!sloganShown) {
            sloganShown = UserCenterPreferences.getInstance(context).getValue(KEY_CHECK_IN_SLOGAN, false);
        }
        if (!sloganShown) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lastPosition >= 1) {
                        UserCenterPreferences.getInstance(context).setValue(KEY_CHECK_IN_SLOGAN, true);
                    }
                }
            }, 100);
        }
    }

    /**
     * Posted to the main looper; the hint plays at most once per setNeedShowTipsShadow(true),
     * because the flag is cleared after the check.
     */
    public void showLeftAndRightVibrate() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needShowTipsShadow) {
                    playLeftRightVibrate();
                }
                needShowTipsShadow = false;
            }
        }, 50);
    }

    public void setNeedShowTipsShadow(boolean needShowTipsShadow) {
        this.needShowTipsShadow = needShowTipsShadow;
    }

    /**
     * An id waiting in TipsDataManager overrides the remembered id and is consumed by clearing it.
     * Returns the matching index, or 0 for an empty list, empty id or no match.
     */
    private int getCurrentPositionByServiceCardId() {
        if (cardInfoList == null || cardInfoList.isEmpty()) {
            return 0;
        }
        if (!TextUtils.isEmpty(TipsDataManager.getInstance().getServiceId())) {
            currentServiceCardId = TipsDataManager.getInstance().getServiceId();
            TipsDataManager.getInstance().setServiceId("");
        }
        if (TextUtils.isEmpty(currentServiceCardId)) {
            return 0;
        }
        for (int i = 0; i < cardInfoList.size(); ++i) {
            if (currentServiceCardId.equals(cardInfoList.get(i).getServiceCardId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Scrolls the pager out by up to 40% of pagerWidth and back again over 800 ms. Example:
     * pagerWidth 1000 peaks at scrollX 400 at the 400 ms mark.
     */
    private void playLeftRightVibrate() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f, 0);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (Float) valueAnimator.getAnimatedValue();
                double offset = value * pagerWidth;
                viewPager.scrollTo((int) (offset * 0.4), 0);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Stores the new photo path so a later initAdapter keeps it, and refreshes the pages now.
     */
    public void notifyAdapter(String absPath) {
        LogC.d(TAG, "updateViewPage absPath=" + absPath, false);
        this.photoPath = absPath;
        if (null != adapter) {
            adapter.setPhotoPath(photoPath);
            adapter.notifyDataSetChanged();
        }
    }

    public void setFirstPageVisible(boolean photoVisible) {
        LogC.d(TAG, "setFirstPageVisible visible=" + photoVisible, false);
        if (null != adapter) {
            adapter.setPhotoVisible(photoVisible);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The shadow hint is shown only when there are more than two cards. The card area is hidden
     * while cardTotalNum is 0.
     */
    public void updateViewPage() {
        LogC.d(TAG, "updateViewPage", false);
        if (needShowTipsShadow && cardInfoList != null && cardInfoList.size() > 2) {
            showLeftAndRightVibrate();
        }
        this.viewPager.setAllowScroll(true);
        if (cardTotalNum != 0) {
            cardLayout.setVisibility(VISIBLE);
        } else {
            cardLayout.setVisibility(GONE);
        }
    }

    /**
     * cardInfoList ends as the source cards in order, or empty. Example: three source cards give
     * cardTotalNum 4 and three list entries.
     */
    void addCardInfoAll() {
        LogC.d(TAG, "addCardInfoAll", false);
        cardInfoList.clear();
        if (sourceCardList != null && !sourceCardList.isEmpty()) {
            cardTotalNum = sourceCardList.size() + 1;
            if (UiUtil.getScreenStatusByConfig(context, configuration) == 1
                    && cardTotalNum == 2) {
                cardInfoList.addAll(sourceCardList);
                return;
            }
            cardInfoList.addAll(sourceCardList);
        } else {
            cardTotalNum = 1;
        }
    }

    public int getCardTotalNum() {
        return cardTotalNum;
    }

    /**
     * When screen status 1 has more than two cards, the pager is narrowed to half the screen minus
     * a margin and centred; touches on the surrounding layout are forwarded to it. Example: a 2200
     * px width and a 48 px margin give a pager 1052 px wide.
     */
    public void adapterDxdScreen() {
        if (cardLayout != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            cardLayout.setLayoutParams(layoutParams);
        }
        if (UiUtil.getScreenStatusNew(context) == 1) {
            if (cardInfoList.size() > 2) {
                if ((viewPager != null) && (cardLayout != null)) {
                    cardLayout.setClipChildren(false);
                    viewPager.setClipChildren(false);
                    viewPager.setOffscreenPageLimit(3);
                    pagerWidth = UiUtil.getScreenWidthByConfig(context, configuration) / 2
                            - context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
                    RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(pagerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    viewPager.setLayoutParams(lps);
                    bindTouchToPager();
                }
            } else {
                // Screen status 1 with two or fewer cards uses the inset layout.
                this.adapterNormalScreen(true);
            }
        } else {
            this.adapterNormalScreen(false);
        }
    }

    /**
     * With centerIsGone, pagerWidth is half of the screen width minus both start insets and 16 dp,
     * while the pager itself fills the width inside those insets. Example: width 2200, inset 72
     * and 16 dp = 48 give (2200 - 144 - 48) / 2 = 1004. Otherwise pagerWidth is the full screen
     * width.
     */
    private void adapterNormalScreen(boolean centerIsGone) {
        LogC.d(TAG, "adapterNormalScreen isOpen=" + centerIsGone, false);
        if ((viewPager != null) && (cardLayout != null)) {
            cardLayout.setClipChildren(viewPagerClipChildren);
            viewPager.setClipChildren(viewPagerClipChildren);
            viewPager.setOffscreenPageLimit(3);
            if (centerIsGone) {
                pagerWidth = (UiUtil.getScreenWidthByConfig(context, configuration)
                        - context.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start)
                        * 2
                        - UiUtil.dip2px(context, 16.0f)) / 2;
                RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lps.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start),
                        0,
                        context.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start),
                        0);
                lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
                viewPager.setLayoutParams(lps);
            } else {
                pagerWidth = UiUtil.getScreenWidthByConfig(context, configuration);
                RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
                viewPager.setLayoutParams(lps);
            }
        }
    }

    public void setViewPagerClipChildren(boolean isFlag) {
        viewPagerClipChildren = isFlag;
    }

    /**
     * Rounds up, so any fraction gives a full extra pixel. Example: density 2.75 and 15 dp give
     * 41.25, returned as 42.
     */
    public int dip2px(Context context, float dps) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) Math.ceil(dps * scale);
    }

    /**
     * Read by the screen status and width helpers; it stays null until this is called.
     */
    public void setConfiguration(Configuration config) {
        configuration = config;
    }

    /**
     * The pager is narrower than its parent, so swipes that start beside it are passed to the
     * pager, and its result decides whether the touch is consumed.
     */
    private void bindTouchToPager() {
        cardLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return viewPager.dispatchTouchEvent(motionEvent);
            }
        });
    }

    /**
     * Sizing here reads the field set by setConfiguration, which this parameter hides. The layout
     * is recomputed first, then the adapter is rebound and the pager returned to the remembered
     * card.
     */
    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.d(TAG, "CardBanner onConfigurationChanged", false);
        adapterDxdScreen();
        initAdapter();
    }

    public interface PhotoClickCallBack {
        void onPhotoClickEvent();
    }

    /**
     * Invoked when the pager goes idle while a load started by checkNeedAddMore is still pending.
     */
    public interface OnPagerDataRefreshCallback {
        void refreshAddMoreData();
    }

    /**
     * Receives page exposure and swipe direction events; index 0 is never reported as shown in or
     * out.
     */
    public interface CheckInTipsAnalyticsCallBack {
        void moveToLeftPager();

        void moveToRightPager();

        void showTipsIn(String serviceCardId);

        void showTipsOut(String serviceCardId);

        void selectTips(String serviceCardId);
    }

}
