/*
 * Shows a row of check-in service cards in a ViewPager, with an optional row of dots, and reports
 * page changes to an analytics callback. initBanner stores the caller's inputs and then, in order,
 * copies the cards into cardInfoList, builds the dots, sizes the pager for the screen, creates or
 * refreshes the adapter, sets visibility and registers the page listener. The today click can swap
 * the adapter to a short three-card tempCardList so one smooth scroll reaches page 1. The idle
 * scroll state then puts cardInfoList back. While tempCardList is not empty, initBanner and
 * updateAdapter return early, and the analytics index into the temporary list.
 */
package com.huawei.wallet.customview.servicecard.cardbanner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CheckInCardBanner extends LinearLayout {

    public static final float DEFAULT_SCALE_RATIO = 0.5f;

    /**
     * Message id handled by autoScrollHandler; stopAutoScroll and cancelAutoScroll remove it using
     * the same literal value 16.
     */
    public static final int MSG_AUTO_SCROLL = 16;

    public static final String TAG = "CheckInCardBanner";

    /**
     * Caller's list from initBanner; fillCardInfoList copies its elements into cardInfoList, so
     * later changes to it take effect only after fillCardInfoList runs again.
     */
    public List<BaseServiceCardBean> serviceCards;

    public Context context;

    public RelativeLayout cardLayout;

    public LinearLayout dotsLayout;

    public CheckInCardViewPager viewPager;

    public int intervalTime = 3000;

    /**
     * Set by fillCardInfoList to the card count plus one, or to 1 when there are no cards; it is 0
     * only before the first fill. It drives the dot count and whether cardLayout is shown.
     */
    public int cardTotalNum = 0;

    public CheckInCardAdapter adapter;

    public View.OnClickListener sloganListener;

    public CardBanner.ClickCallBack clickCallBack;

    public PhotoClickCallBack photoClickCallBack;

    public String slogan;

    public String cardImageUrl;

    public int dotMarginDp = 4;

    public int focusedDotSizeDp = 6;

    public int dotSizeDp = 4;

    public View rootView;

    public boolean showDots = false;

    public float imageCornerSize = 0f;

    public boolean hasAutoScroll = false;

    /**
     * One ImageView per dot, in dot order; initDots rebuilds it, and updateDotSelection indexes it
     * by dot position.
     */
    public ArrayList<ImageView> dotViews = new ArrayList<>();

    public boolean isDefaultCard;

    /**
     * List the adapter normally shows; pager positions index into it, and the scroll-back and
     * today logic compare positions with its size.
     */
    public List<BaseServiceCardBean> cardInfoList = new ArrayList<BaseServiceCardBean>();

    public boolean viewPagerClipChildren = false;

    /**
     * Service card id of the selected page; updateAdapter uses it to restore the page after a
     * refresh, and an empty value means page 0.
     */
    public String currentServiceCardId = "";

    /**
     * Width ratio of item
     */

    public int widthPercent = 3;

    /**
     * Height ratio of item
     */

    public int heightPercent = 4;

    /**
     * Page width in pixels computed by the layout methods; the adapter receives it when created,
     * and playBounceAnimation scales its movement by it.
     */
    public int itemWidth = 0;

    public FixedSpeedScroller fixedSpeedScroller;

    public Configuration configuration = null;

    /**
     * Set when the today click swaps in tempCardList; the delayed runnable clears it, so the
     * scroll back to page 1 runs at most once per swap.
     */
    public boolean isResetting = false;

    public boolean showTipsShadow = false;

    /**
     * Not empty only while the today shortcut is running; the idle state of the page listener
     * clears it.
     */
    public List tempCardList = new ArrayList<BaseServiceCardBean>();

    /**
     * On MSG_AUTO_SCROLL, advances the pager by one page and then removes any pending auto-scroll
     * messages. Returning false lets Handler.handleMessage run too.
     */
    public Handler autoScrollHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            if (message.what == MSG_AUTO_SCROLL) {
                // No wrap-around here; ViewPager clamps an item past the last page to the last
                // page.
                int currentItem = CheckInCardBanner.this.viewPager.getCurrentItem() + 1;
                CheckInCardBanner.this.viewPager.setCurrentItem(currentItem);
                CheckInCardBanner.this.stopAutoScroll();
            }
            return false;
        }
    });

    public CheckInTipsAnalyticsCallBack analyticsCallBack;

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Page selected last; -1 until the first onPageSelected, and used both for the tips-out
        // report and for scheduleScrollBack.
        public int lastPosition = -1;

        public boolean moveLeft = false;

        public boolean moveRight = false;

        // Pixel offset from the previous onPageScrolled call, compared with the new one to find
        // the drag direction.
        public int lastOffset = -1;

        public boolean isDragging = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            LogC.debugWithFlag(TAG, "onPageScrollStateChanged state=" + state + " right=" + moveRight + " left=" + moveLeft, false);
            // Only a finger drag sets isDragging, so settling or programmatic scrolls never change
            // moveLeft or moveRight.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isDragging = true;
            } else {
                isDragging = false;
            }

            // At idle with tempCardList active, the shortcut scroll has finished. The full list
            // goes back into the adapter, and the temp list is cleared before notifying, so
            // updateAdapter and the analytics stop using it. The pager then jumps to page 1
            // without animation; that is the same card the temporary list showed at index 1.
            if (ViewPager.SCROLL_STATE_IDLE == state) {
                if (CheckInCardBanner.this.tempCardList.size() > 0) {
                    CheckInCardBanner.this.adapter.setServiceCards(CheckInCardBanner.this.cardInfoList);
                    CheckInCardBanner.this.tempCardList.clear();
                    CheckInCardBanner.this.adapter.notifyDataSetChanged();
                    CheckInCardBanner.this.viewPager.setCurrentItem(1, false);
                } else {
                    // Without a temp list, a stop on the last card is pulled back one page after a
                    // short delay.
                    scheduleScrollBack(lastPosition);
                }
            }

            // The dragging and idle handling above runs even without a callback; only the
            // reporting below needs one.
            if (CheckInCardBanner.this.analyticsCallBack == null) {
                return;
            }

            // Reports the page being left when it differs from the pager's current item, followed
            // by the last drag direction.
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                LogC.debugWithFlag(TAG, "onPageScrollStateChanged showTipsOut", false);
                LogC.debugWithFlag(TAG, "onPageScrollStateChanged lastPosition=" + lastPosition, false);

                if (lastPosition != CheckInCardBanner.this.viewPager.getCurrentItem()) {
                    if (lastPosition > 0 && CheckInCardBanner.this.cardInfoList.size() > 0) {
                        // Pager positions index the shown list, the temporary one while it is
                        // active. Position 0 and the initial lastPosition of -1 are never reported.
                        List<BaseServiceCardBean> shownCards = CheckInCardBanner.this.tempCardList.size() > 0
                                ? CheckInCardBanner.this.tempCardList : CheckInCardBanner.this.cardInfoList;
                        CheckInCardBanner.this.analyticsCallBack.onShowTipsOut(shownCards.get(lastPosition)
                                .getServiceCardId());
                    }
                }

                // Both flags come from the last dragged frame, so an unchanged offset on that
                // frame reports neither direction.
                if (moveRight) {
                    LogC.debugWithFlag(TAG, "onPageScrollStateChanged moveRight", false);
                    CheckInCardBanner.this.analyticsCallBack.onMoveRight();
                }
                if (moveLeft) {
                    LogC.debugWithFlag(TAG, "onPageScrollStateChanged moveLeft", false);
                    CheckInCardBanner.this.analyticsCallBack.onMoveLeft();
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A falling pixel offset sets moveRight and a rising one sets moveLeft; for example,
            // lastOffset 120 followed by 80 gives moveRight.
            if (isDragging) {
                if (lastOffset > positionOffsetPixels) {
                    //moveRight
                    moveRight = true;
                    moveLeft = false;
                } else if (lastOffset < positionOffsetPixels) {
                    //moveLeft
                    moveRight = false;
                    moveLeft = true;
                } else {
                    moveLeft = false;
                    moveRight = false;
                }
            }
            // Updated even when not dragging, so the first drag frame is compared with the latest
            // offset and not a stale one.
            lastOffset = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int selectPosition) {
            LogC.debugWithFlag(TAG, "onPageSelected selectPosition=" + selectPosition + " cardTotalNum=" + CheckInCardBanner.this.cardTotalNum, false);
            CheckInCardBanner.this.updateDotSelection(selectPosition);

            LogC.debugWithFlag(TAG, "onPageSelected showTipsIn：" + selectPosition, false);
            List<BaseServiceCardBean> shownCards = CheckInCardBanner.this.tempCardList.size() > 0
                    ? CheckInCardBanner.this.tempCardList : CheckInCardBanner.this.cardInfoList;
            // Page 0 is never reported and clears currentServiceCardId. With exactly one card in
            // cardInfoList the id is left as it was in both branches; for example, selecting page
            // 0 with three cards sets it to "".
            if (CheckInCardBanner.this.analyticsCallBack != null && CheckInCardBanner.this.cardInfoList.size() > 0 && selectPosition > 0) {
                CheckInCardBanner.this.analyticsCallBack.onShowTipsIn(shownCards.get(selectPosition).getServiceCardId());
                CheckInCardBanner.this.analyticsCallBack.onTipsVisible(shownCards.get(selectPosition)
                        .getServiceCardId());
                if (CheckInCardBanner.this.cardInfoList.size() != 1) {
                    CheckInCardBanner.this.currentServiceCardId = shownCards.get(selectPosition).getServiceCardId();
                }
            } else {
                if (CheckInCardBanner.this.cardInfoList.size() != 1) {
                    CheckInCardBanner.this.currentServiceCardId = "";
                }
            }
            // Stored after reporting, so the next settle can report this page as the one left.
            lastPosition = selectPosition;
            LogC.debugWithFlag(TAG, "onPageSelected lastPosition=" + lastPosition, false);
        }
    };

    /**
     * Today click handler given to the adapter. It does nothing while a temporary list is active,
     * and on pages 0 to 2 it smoothly scrolls to page 1. Further on, if there are more than three
     * cards, it shows a temporary list of card 0, card 1 and the current card at index 2, then
     * smoothly scrolls to 1. Every path ends in exactly one ViewClickInstrumentation.clickOnView
     * call.
     */
    public View.OnClickListener todayClickListener = new View.OnClickListener() {
        @HAInstrumented
        public void onClick(View view) {
            if (CheckInCardBanner.this.tempCardList.size() > 0) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            int position = CheckInCardBanner.this.viewPager.getCurrentItem();
            if (position == 0 || position == 1 || position == 2) {
                CheckInCardBanner.this.viewPager.setCurrentItem(1, true);
            } else {
                if (CheckInCardBanner.this.cardInfoList == null || CheckInCardBanner.this.cardInfoList.size() <= 3) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }

                // Looks the card up by id rather than pager position; an unknown id gives 0, which
                // takes the direct-scroll branch below.
                int currentPosition = getCurrentPositionByServiceCardId();
                if (currentPosition < 3) {
                    CheckInCardBanner.this.viewPager.setCurrentItem(1, true);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }

                // temporarily show only the first two cards and the current one, then scroll back to today
                CheckInCardBanner.this.tempCardList.add(CheckInCardBanner.this.cardInfoList.get(0));
                CheckInCardBanner.this.tempCardList.add(CheckInCardBanner.this.cardInfoList.get(1));
                CheckInCardBanner.this.tempCardList.add(CheckInCardBanner.this.cardInfoList.get(currentPosition));
                CheckInCardBanner.this.isResetting = true;
                CheckInCardBanner.this.adapter.setServiceCards(CheckInCardBanner.this.tempCardList);
                CheckInCardBanner.this.adapter.notifyDataSetChanged();
                // Jumping without animation to index 2, the current card in the temporary list,
                // keeps the same card on screen after the data swap.
                CheckInCardBanner.this.viewPager.setCurrentItem(2, false);

                // The 50 ms delay lets the pager apply the new data before the smooth scroll; the
                // checks skip the scroll if the shortcut has already ended.
                CheckInCardBanner.this.viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (CheckInCardBanner.this.isResetting) {
                            if (CheckInCardBanner.this.tempCardList.size() > 0) {
                                CheckInCardBanner.this.isResetting = false;
                                CheckInCardBanner.this.viewPager.setCurrentItem(1, true);
                            }
                        }
                    }
                }, 50);
            }

            ViewClickInstrumentation.clickOnView(view);
        }
    };

    public CheckInCardBanner(Context context) {
        this(context, null);
    }

    public CheckInCardBanner(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CheckInCardBanner(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    /**
     * Stores the URL for the next adapter creation and, when an adapter exists, pushes it there
     * and redraws.
     */
    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
        if (this.adapter != null) {
            this.adapter.setPhotoUrl(cardImageUrl);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls the pager content away from its start and back with a bounce over one second, using
     * animated values 0, 1, 0, 0 times 0.7 of itemWidth. For example, with itemWidth 500 the peak
     * offset is 350 px, and the final value of 0 leaves the pager at startScrollX.
     */
    public final void playBounceAnimation() {
        final int startScrollX = this.viewPager.getScrollX();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f, 0.0f, 0.0f});
        valueAnimator.setDuration(1000L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (Float) valueAnimator.getAnimatedValue();
                CheckInCardBanner.this.viewPager.scrollTo(startScrollX + (int) (value.floatValue() * CheckInCardBanner.this.itemWidth * 0.7), 0);
            }
        });
        valueAnimator.setInterpolator(new BounceInterpolator());
        valueAnimator.start();
    }

    /**
     * Clearing first keeps repeated initBanner calls from adding pageChangeListener more than
     * once; it also drops any other listener on this pager.
     */
    public final void registerPageChangeListener() {
        LogC.debugWithFlag(TAG, "setPageChangeListen", false);
        this.viewPager.clearOnPageChangeListeners();
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
    }

    /**
     * Forwards touches on the whole card area to the pager, so swipes outside the narrowed pager
     * still move pages; only the wide layout branch installs it.
     */
    public final void setCardLayoutTouchListener() {
        this.cardLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return CheckInCardBanner.this.viewPager.dispatchTouchEvent(motionEvent);
            }
        });
    }

    /**
     * Posts to the main looper so the animation starts 50 ms later, after the current layout pass
     * has been queued.
     */
    public void startBounceAfterDelay() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckInCardBanner.this.playBounceAnimation();
            }
        }, 50);
    }

    public void stopAutoScroll() {
        this.autoScrollHandler.removeMessages(16);
    }

    public void cancelAutoScroll() {
        this.autoScrollHandler.removeMessages(16);
    }

    /**
     * Starts the bounce hint only when tips shadow is enabled and there is more than one card,
     * then enables scrolling.
     */
    public final void updateViewPage() {
        LogC.debugWithFlag(TAG, "updateViewPage", false);
        if (this.showTipsShadow && this.cardInfoList != null && this.cardInfoList.size() > 1) {
            startBounceAfterDelay();
        }
        this.viewPager.setAllowScroll(true);
        // After fillCardInfoList, cardTotalNum is at least 1, so the card area is hidden only if
        // this runs before the first fill.
        if (this.cardTotalNum != 0) {
            this.cardLayout.setVisibility(View.VISIBLE);
        } else {
            this.cardLayout.setVisibility(View.GONE);
        }
    }

    public int getCardTotalNum() {
        return this.cardTotalNum;
    }

    /**
     * When UiUtil.getScreenStatusNew returns 1 and there are more than two cards, the pager is
     * centred at half the screen width minus the 16dp margin, with clipping off so neighbouring
     * pages show. For example, 1080 px with the margin at 48 px gives itemWidth 492. Otherwise
     * adjustLayoutNormal is used, with isOpen true for status 1.
     */
    public void adjustLayoutForScreen() {
        LinearLayout.LayoutParams layoutParams;
        if (this.cardLayout != null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.cardLayout.setLayoutParams(layoutParams);
        }
        if (UiUtil.getScreenStatusNew(this.context) == 1) {
            if (this.cardInfoList.size() > 2) {
                if (this.viewPager != null && this.cardLayout != null) {
                    this.cardLayout.setClipChildren(false);
                    this.viewPager.setClipChildren(false);
                    this.viewPager.setOffscreenPageLimit(3);

                    this.itemWidth = (UiUtil.getScreenWidthByConfig(this.context, this.configuration) / 2) - this.context.getResources()
                            .getDimensionPixelOffset(R.dimen.commen_margin_16dp);
                    RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(this.itemWidth, -1);
                    pageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    this.viewPager.setLayoutParams(pageParams);
                    setCardLayoutTouchListener();
                }
            } else {
                adjustLayoutNormal(true);
            }
        } else {
            adjustLayoutNormal(false);
        }
    }

    /**
     * Recomputes layout and refreshes the adapter but does not refill cards or dots; widths use
     * the configuration stored by setConfiguration, and the argument goes only to super.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.debugWithFlag(TAG, "CardBanner onConfigurationChanged", false);
        adjustLayoutForScreen();
        updateAdapter();
    }

    /**
     * With isOpen, the pager fills its parent inside wallet_dimens_max_start margins, and
     * itemWidth is half of the width left after both margins and 16dp. For example, (2200 - 96 -
     * 48) / 2 = 1028. Otherwise itemWidth is the full screen width and the pager fills its parent.
     */
    public final void adjustLayoutNormal(boolean isOpen) {
        LogC.debugWithFlag(TAG, "adapterNormalScreen isOpen=" + isOpen, false);
        if (this.viewPager != null && this.cardLayout != null) {
            this.cardLayout.setClipChildren(this.viewPagerClipChildren);
            this.viewPager.setClipChildren(this.viewPagerClipChildren);
            this.viewPager.setOffscreenPageLimit(3);
            if (isOpen) {
                this.itemWidth = ((UiUtil.getScreenWidthByConfig(this.context, this.configuration) - this.context.getResources()
                        .getDimensionPixelOffset(R.dimen.wallet_dimens_max_start) * 2) - UiUtil.dpToPx(this.context, 16.0f)) / 2;
                RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                pageParams.setMargins(this.context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start), 0, this.context
                        .getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start), 0);
                pageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                this.viewPager.setLayoutParams(pageParams);
            } else {
                this.itemWidth = UiUtil.getScreenWidthByConfig(this.context, this.configuration);
                RelativeLayout.LayoutParams pageParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                pageParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                this.viewPager.setLayoutParams(pageParams2);
            }
        }
    }

    /**
     * Rebuilds cardInfoList from serviceCards; for example, 4 cards give cardTotalNum 5. A null or
     * empty source leaves the list empty with cardTotalNum 1.
     */
    public void fillCardInfoList() {
        LogC.debugWithFlag(TAG, "addCardInfoAll", false);
        this.cardInfoList.clear();
        if (this.serviceCards == null || this.serviceCards.size() == 0) {
            this.cardTotalNum = 1;
            return;
        }
        this.cardTotalNum = this.serviceCards.size() + 1;
        if (UiUtil.getScreenStatusByConfig(this.context, this.configuration) == 1 && this.cardTotalNum == 2) {
            this.cardInfoList.addAll(this.serviceCards);
        } else {
            this.cardInfoList.addAll(this.serviceCards);
        }
    }

    /**
     * Builds cardTotalNum dots with dot 0 drawn focused and enlarged, choosing dark or light
     * drawables by theme. No dots are built when cardTotalNum is 1, or when the screen status is 1
     * and cardTotalNum is 2; dotViews is then empty.
     */
    public final void initDots() {
        if (!this.showDots) {
            return;
        }
        this.dotViews.clear();
        this.dotsLayout.removeAllViews();
        if (this.cardTotalNum != 1 && (UiUtil.getScreenStatusByConfig(this.context, this.configuration) != 1 || this.cardTotalNum != 2)) {
            LinearLayout.LayoutParams params;
            for (int i = 0; i < this.cardTotalNum; i++) {
                ImageView imageView = new ImageView(this.context);
                params = new LinearLayout.LayoutParams(dpToPx(this.context, (float) this.dotSizeDp),
                        dpToPx(this.context, (float) this.dotSizeDp));
                params.setMargins(dpToPx(this.context, (float) this.dotMarginDp), 0, dpToPx(this.context, (float) this.dotMarginDp), 0);
                imageView.setImageDrawable(i == 0 ? ThemeUtil.isDarkTheme(this.context) ? getResources().getDrawable(R.drawable.dots_focuse) : getResources()
                        .getDrawable(R.drawable.check_in_dots_focuse) : ThemeUtil.isDarkTheme(this.context) ? getResources().getDrawable(R.drawable.dots_normal) : getResources()
                        .getDrawable(R.drawable.check_in_dots_normal));
                this.dotsLayout.addView(imageView, params);
                this.dotViews.add(imageView);
            }

            if (this.dotViews.size() > 0) {
                params = new LinearLayout.LayoutParams(dpToPx(this.context, (float) this.focusedDotSizeDp),
                        dpToPx(this.context, (float) this.focusedDotSizeDp));
                params.setMargins(dpToPx(this.context, (float) this.dotMarginDp), 0, dpToPx(this.context, (float) this.dotMarginDp), 0);
                this.dotViews.get(0).setLayoutParams(params);
            }
        }
    }

    /**
     * Focuses dot position % cardTotalNum; for example, 5 dots and position 6 focus dot 1. The
     * loop reads dotViews up to cardTotalNum, so initDots must have run after the last
     * fillCardInfoList.
     */
    public final void updateDotSelection(int position) {
        if (this.showDots && !this.dotViews.isEmpty()) {
            for (int i = 0; i < this.cardTotalNum; i++) {
                ImageView imageView = this.dotViews.get(i);
                LinearLayout.LayoutParams params;
                if (i == position % this.cardTotalNum) {
                    if (ThemeUtil.isDarkTheme(this.context)) {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.dots_focuse));
                    } else {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.check_in_dots_focuse));
                    }
                    params = new LinearLayout.LayoutParams(dpToPx(this.context, (float) this.focusedDotSizeDp),
                            dpToPx(this.context, (float) this.focusedDotSizeDp));
                    params.setMargins(dpToPx(this.context, (float) this.dotMarginDp), 0, dpToPx(this.context, (float) this.dotMarginDp), 0);
                    imageView.setLayoutParams(params);
                } else {
                    if (ThemeUtil.isDarkTheme(this.context)) {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.dots_normal));
                    } else {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.check_in_dots_normal));
                    }
                    params = new LinearLayout.LayoutParams(dpToPx(this.context, (float) this.dotSizeDp),
                            dpToPx(this.context, (float) this.dotSizeDp));
                    params.setMargins(dpToPx(this.context, (float) this.dotMarginDp), 0, dpToPx(this.context, (float) this.dotMarginDp), 0);
                    imageView.setLayoutParams(params);
                }
            }
        }
    }

    public void setAnalyticsCallBack(CheckInTipsAnalyticsCallBack analyticsCallBack) {
        LogC.debugWithFlag(TAG, "setAnalyticsCallBack", false);
        this.analyticsCallBack = analyticsCallBack;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * These values reach only a newly created adapter; updateAdapter does not pass them to an
     * existing one.
     */
    public void setCornerImageWidthAndHeight(float imageCornerSize, int width, int height) {
        LogC.debugWithFlag(TAG, "setCornerImageWidthAndHeight imageCornerSize=" + imageCornerSize + " widthPrecent=" + width + " heightPrecent=" + height, false);
        this.imageCornerSize = imageCornerSize;
        this.widthPercent = width;
        this.heightPercent = height;
    }

    /**
     * Has no effect before updateAdapter has created the adapter.
     */
    public void setFirstPageVisible(boolean visible) {
        LogC.debugWithFlag(TAG, "setFirstPageVisible visible=" + visible, false);
        if (this.adapter != null) {
            this.adapter.setPhotoVisible(visible);
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setImageCornerSize(float imageCornerSize) {
        this.imageCornerSize = imageCornerSize;
    }

    public void setNeedShowTipsShadow(boolean showTipsShadow) {
        this.showTipsShadow = showTipsShadow;
    }

    /**
     * The stored slogan is also applied on the next updateAdapter, even when the adapter is not
     * notified here.
     */
    public void setSlogan(String str, boolean isNotifyAdapter) {
        this.slogan = str;
        if (isNotifyAdapter && this.adapter != null) {
            this.adapter.setSlogan(str);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The stored listener is handed to the adapter on the next updateAdapter; here it only
     * triggers a redraw.
     */
    public void setSloganListener(View.OnClickListener sloganListener, boolean isNotifyAdapter) {
        this.sloganListener = sloganListener;
        if (isNotifyAdapter && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setViewPagerClipChildren(boolean clipChildren) {
        this.viewPagerClipChildren = clipChildren;
    }

    /**
     * Rounds up, so a non-zero dp never gives 0 px; for example, 4dp at density 2.75 gives 11 px.
     */
    public int dpToPx(Context context, float f) {
        return (int) Math.ceil(f * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Called at idle with lastPosition. The runnable moves only from the last index: with 5 cards,
     * position 4 scrolls smoothly to 3 after 50 ms, while position 3 passes the check but causes
     * no scroll.
     */
    public final void scheduleScrollBack(final int position) {
        if (this.cardInfoList != null && this.cardInfoList.size() > 1 && (this.cardInfoList.size() - 1 == position || this.cardInfoList.size() - 2 == position)) {
            this.viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CheckInCardBanner.this.cardInfoList.size() - 1 == position) {
                        CheckInCardBanner.this.viewPager.setCurrentItem(position - 1, true);
                    }
                }
            }, 50);
        }
    }

    /**
     * Creates the adapter once with every setting, including todayClickListener. Later calls
     * refresh only the URL, cards, slogan listener, slogan and click callback. Both paths end by
     * restoring the page found by currentServiceCardId without animation.
     */
    public void updateAdapter() {
        if (this.tempCardList.size() > 0) {
            // adapter not update while in tempCardList
            return;
        }
        if (this.adapter == null) {
            this.adapter = new CheckInCardAdapter(this.context, this.cardInfoList, this.clickCallBack, this.photoClickCallBack, this.cardImageUrl, this.imageCornerSize,
                    this.widthPercent, this.heightPercent, this.itemWidth, this.isDefaultCard, this.viewPager);
            this.adapter.setSloganListener(this.sloganListener);
            this.adapter.setTodayListener(this.todayClickListener);
            this.adapter.setSlogan(this.slogan);
            this.viewPager.setAdapter(this.adapter);
        } else {
            this.adapter.setPhotoUrl(this.cardImageUrl);
            this.adapter.setServiceCards(this.cardInfoList);
            this.adapter.setSloganListener(this.sloganListener);
            this.adapter.setSlogan(this.slogan);
            this.adapter.setClickCallBack(this.clickCallBack);
        }

        this.adapter.notifyDataSetChanged();

        //set current
        this.viewPager.setCurrentItem(getCurrentPositionByServiceCardId(), false);

    }

    /**
     * A negative scrollDuration keeps the pager's current scroller.
     */
    public boolean initBannerWithSpeed(List<BaseServiceCardBean> serviceCards, int timeInterval, int scrollDuration, CardBanner.ClickCallBack clickCallBack,
            PhotoClickCallBack photoClickCallBack, String cardImageUrl, boolean isDefaultCard) {
        LogC.debugWithFlag(TAG, "initBanner", false);
        if (scrollDuration >= 0) {
            initViewPagerScroll(scrollDuration);
        }
        return initBanner(serviceCards, timeInterval, clickCallBack, photoClickCallBack, cardImageUrl, isDefaultCard);
    }

    /**
     * The order matters: the fill comes before the dots and layout, which read cardTotalNum and
     * cardInfoList, and the layout comes before updateAdapter, which passes itemWidth to a new
     * adapter. During the temp shortcut the fields are stored but the list is not refilled, so new
     * cards appear only on a later call.
     */
    public boolean initBanner(List<BaseServiceCardBean> serviceCards, int timeInterval, CardBanner.ClickCallBack clickCallBack, PhotoClickCallBack photoClickCallBack,
            String cardImageUrl, boolean isDefaultCard) {
        LogC.debugWithFlag(TAG, "initBanner", false);
        this.intervalTime = timeInterval;
        this.serviceCards = serviceCards;
        this.clickCallBack = clickCallBack;
        this.photoClickCallBack = photoClickCallBack;
        this.cardImageUrl = cardImageUrl;
        this.isDefaultCard = isDefaultCard;
        this.hasAutoScroll = false;
        if (this.tempCardList.size() > 0) {
            // not update by tempCardList
            return true;
        }

        fillCardInfoList();

        initDots();
        adjustLayoutForScreen();
        updateAdapter();
        updateViewPage();
        registerPageChangeListener();
        if (this.hasAutoScroll) {
            LogC.debugWithFlag(TAG, "initBanner timeInterval" + intervalTime, false);
            stopAutoScroll();
        }
        return true;
    }

    /**
     * Inflates the banner into this view, sets a theme-dependent background and turns off clipping
     * so pages outside the pager bounds can draw.
     */
    public final void initView(Context context) {
        LogC.debugWithFlag(TAG, "initView", false);
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.checkin_card_banner, this, true);

        this.cardLayout = (RelativeLayout) findViewById(R.id.check_in_card_layout);
        if (ThemeUtil.isDarkTheme(this.context)) {
            this.cardLayout.setBackgroundColor(getResources().getColor(R.color.black_color));
        } else {
            this.cardLayout.setBackgroundResource(R.drawable.check_in_default_bg);
        }

        this.dotsLayout = (LinearLayout) this.rootView.findViewById(R.id.check_in_card_banner_img_dots);
        this.viewPager = (CheckInCardViewPager) this.rootView.findViewById(R.id.check_in_card_banner_view_pager);
        this.cardLayout.setClipChildren(false);
        this.viewPager.setClipChildren(false);
    }

    /**
     * Returns the first index whose id matches currentServiceCardId, or 0 for an empty list, an
     * empty id or no match.
     */
    private int getCurrentPositionByServiceCardId() {
        if (this.cardInfoList == null || this.cardInfoList.size() == 0) {
            return 0;
        }

        if (TextUtils.isEmpty(this.currentServiceCardId)) {
            return 0;
        }

        for (int i = 0; i < this.cardInfoList.size(); i++) {
            if (this.currentServiceCardId.equals(this.cardInfoList.get(i).getServiceCardId())) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Uses reflection to replace ViewPager's private mScroller field with a FixedSpeedScroller set
     * to scrollDuration; any failure is logged and the existing scroller stays.
     */
    public final void initViewPagerScroll(int scrollDuration) {
        LogC.debugWithFlag(TAG, "initViewPagerScroll speedScrollDuration=" + scrollDuration, false);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            this.fixedSpeedScroller = new FixedSpeedScroller(this.viewPager.getContext(), new AccelerateInterpolator());
            this.fixedSpeedScroller.setDuration(scrollDuration);
            field.set(this.viewPager, this.fixedSpeedScroller);
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "FixedSpeedScroller RuntimeException error", false);
        } catch (Exception e2) {
            LogC.errorWithFlagRaw(TAG, "FixedSpeedScroller error", false);
        }
    }

    public interface PhotoClickCallBack {
        void onPhotoClick();
    }

    /**
     * onShowTipsIn and onTipsVisible fire together when a page above 0 is selected; onShowTipsOut
     * and the move callbacks fire when a scroll starts settling.
     */
    public interface CheckInTipsAnalyticsCallBack {
        void onShowTipsIn(String str);

        void onShowTipsOut(String str);

        void onMoveRight();

        void onMoveLeft();

        void onTipsVisible(String cardId);
    }
}
