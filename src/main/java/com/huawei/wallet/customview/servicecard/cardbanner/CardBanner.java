/*
 * Shows a list of service cards as a looping, auto-advancing banner with a row of page dots
 * underneath. initViews inflates the layout and finds the pager, dot row and container. Each
 * setCards entry point runs prepareCards, which stores the cards, builds the dots and sizes the
 * pager, and then setAdapter, which attaches a new adapter, resets the position, installs a page
 * listener and starts the timer. Pager size depends on whether the screen is reported open,
 * whether the device is a pad, the card count, and whether the host activity is the ticket-detail
 * page. Auto-scroll is a chain of delayed handler messages that is paused while dragging and
 * skipped entirely while a screen reader is on.
 */
package com.huawei.wallet.customview.servicecard.cardbanner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * BannerHandler and the anonymous listeners below read these public fields directly. Most of them
 * are set by initViews or the setters and then read during each sizing pass.
 */
public class CardBanner extends LinearLayout
{
    /**
     * Added before the cast in dpToPx so the result rounds to the nearest pixel instead of toward
     * zero.
     */
    public static final float HALF_FACTOR = 0.5f;

    /**
     * The only message code the banner posts; startAutoScroll, stopAutoScroll, prepareCards and
     * BannerHandler all add or remove messages by this value.
     */
    public static final int SCROLL_WHAT = 0;

    public static final String LOG_TAG = "CardBanner";

    /**
     * Compared with the host context's class simple name to select the ticket-detail sizing,
     * margin and reconfiguration rules.
     */
    public static final String TICKET_DETAIL_ACTIVITY = "TicketPassDetailActivity";

    public FixedSpeedScroller scroller;

    public CardBannerViewPager viewPager;

    public LinearLayout dotsLayout;

    public RelativeLayout bindCardLayout;

    /**
     * Delay in milliseconds between automatic page advances. Each prepareCards call replaces it,
     * and a value under 100 turns auto-scroll off there.
     */
    public int autoSlideInterval = 2000;

    /**
     * The banner's own list of cards; setCardList clears and refills this same instance, and
     * getAdapter passes it to each new adapter.
     */
    public List<BaseServiceCardBean> cardList = new ArrayList<>();

    /**
     * Only setCardsWithCallBack sets this, together with lastInterval and clickCallBack, so that
     * onConfigurationChanged can rebuild the ticket-detail banner from the same input.
     */
    public List<BaseServiceCardBean> lastCardList;

    /**
     * Number of cards currently set: 0 hides the container in resetViewPager, 1 suppresses the
     * dots in addDots, and the dot loops in onPageSelected run to this bound.
     */
    public int cardTotalNum = 0;

    public int dotMarginDp = 4;

    public int selectedDotSizeDp = 12;

    public int dotSizeDp = 6;

    public int topMarginDp = 16;

    public boolean autoScroll = true;

    public ArrayList<ImageView> dotViews = new ArrayList<>();

    public OnSlideListener slideListener;

    public int lastInterval;

    public ClickCallBack clickCallBack;

    /**
     * -1 means no override, in which case each sizing pass falls back to R.dimen.margin_l for the
     * gap between pages.
     */
    @DimenRes
    public int pageMarginRes = -1;

    public float cornerRatio = 0;

    @DimenRes
    public int sideMargin;

    /**
     * Multiplier for both sideMargin and deviceMargin in the full-width sizing branch, one for
     * each screen edge.
     */
    public int sideCount = 2;

    /**
     * Together with cornerImgHeight, sets the height-to-width ratio behind every pager height.
     * With 328 by 192, a 984 px wide pager gets 984 * 192 / 328 = 576 px.
     */
    public int cornerImgWidth = 328;

    public int cornerImgHeight = 192;

    /**
     * sizeScale / sizeScaleBase scales the ticket-detail heights. With the defaults 100 / 300, a
     * height becomes one third of its computed base.
     */
    public int sizeScaleBase = 300;

    public int sizeScale = 100;

    public boolean hasCorner = false;

    public int deviceMargin = 0;

    /**
     * Passed to the UiUtil screen width and status helpers during sizing; stays null until
     * setConfiguration is called.
     */
    public Configuration configuration = null;

    public CardBannerAdapter adapter;

    public boolean viewPagerClipChildren;

    public boolean haveShadow = false;

    /**
     * Rewritten on every ACTION_UP by dispatchTouchEvent and read through getIndexIsDeal.
     */
    public boolean touchOnLeft = false;

    public Context context;

    /**
     * One handler per banner; it holds the banner only through a weak reference, so a queued
     * delayed message does not keep the banner reachable.
     */
    public Handler handler = new BannerHandler(this);

    public boolean isPad = false;

    /**
     * Copied into each adapter that getAdapter builds, so it only affects cards set after this
     * flag is changed.
     */
    public boolean useCache = false;

    public View rootView;

    public CardBanner(Context context)
    {
        this(context, null);
    }

    /**
     * Every constructor path ends in initViews, which must run before anything else because the
     * sizing code reads the views it finds.
     */
    public CardBanner(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public CardBanner(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Sets the pager's layout params. When a screen reader is on outside the ticket-detail page,
     * the width argument is ignored: the pager spans the parent and pages are inset with padding
     * instead.
     */
    public final void applyViewPagerSize(int width, int height)
    {
        if (AccessibilityUtil.isScreenReaderEnabled(context)
                && !TextUtils.equals(context.getClass().getSimpleName(),
                CardBanner.TICKET_DETAIL_ACTIVITY)) {
            // Each side gets a quarter of the screen width plus half the side margin. With a 1080
            // px screen and a 48 px margin, the padding is 270 + 24 = 294 px per side.
            int sidePadding = UiUtil.getScreenWidthByConfig(context, configuration) / 4
                    + sideMargin / 2;
            RelativeLayout.LayoutParams viewPagerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, height);
            viewPagerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            viewPager.setLayoutParams(viewPagerParams);
            // Lets the neighbouring pages draw inside that padding instead of being clipped at its
            // edge.
            viewPager.setClipToPadding(false);
            viewPager.setPadding(sidePadding, 0, sidePadding, 0);
        } else {
            RelativeLayout.LayoutParams viewPagerParams = new RelativeLayout.LayoutParams(width,
                    height);
            viewPagerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            int margin = context.getResources().getDimensionPixelOffset(
                    R.dimen.commen_margin_20dp);
            // Only the ticket-detail page gets the 20dp side margins on the pager.
            if (TextUtils.equals(context.getClass().getSimpleName(),
                    CardBanner.TICKET_DETAIL_ACTIVITY)) {
                viewPagerParams.setMargins(margin, 0, margin, 0);
            }

            viewPager.setLayoutParams(viewPagerParams);
            // Only this branch routes touches on the container to the pager; the screen-reader
            // branch leaves the touch listener as it was.
            setupTouchListener();
        }
    }

    /**
     * setupTouchListener
     */
    public final void setupTouchListener()
    {
        // Forwards every touch on the container to the pager, so a swipe that starts beside a
        // pager narrower than its container still moves the pages.
        bindCardLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning the pager's result makes the container report the event as handled
                // exactly when the pager consumed it.
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * The three overloads differ only in which click hook the freshly built adapter gets. Each one
     * then attaches the adapter and runs refreshPager to reset the position, the listener and the
     * timer.
     */
    private void setAdapter(ClickCallBack clickCallBack)
    {
        CardBannerAdapter adapter = getAdapter();
        adapter.setClickCallBack(clickCallBack);
        viewPager.setAdapter(adapter);
        // Runs after the new adapter is attached, so the jump in resetViewPager lands on the new
        // adapter's pages.
        refreshPager();
    }

    private void setAdapter(ClickAppCallBack clickAppCallBack)
    {
        CardBannerAdapter adapter = getAdapter();
        adapter.setClickAppCallBack(clickAppCallBack);
        viewPager.setAdapter(adapter);
        refreshPager();
    }

    private void setAdapter(View.OnClickListener listener)
    {
        CardBannerAdapter adapter = getAdapter();
        adapter.setOnClickListener(listener);
        viewPager.setAdapter(adapter);
        refreshPager();
    }

    /**
     * startAutoScroll
     */
    public void startAutoScroll()
    {
        // No timer runs while a screen reader is on, so pages then move only on user action.
        if (AccessibilityUtil.isScreenReaderEnabled(context)) {
            return;
        }
        // Clearing first keeps at most one advance pending, however often this is called, for
        // example on every IDLE state change.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, autoSlideInterval);
    }

    /**
     * Called after every adapter change. It resets the position and visibility, then replaces the
     * page listener, then starts the timer only if prepareCards and the sizing pass left
     * autoScroll on.
     */
    public final void refreshPager()
    {
        resetViewPager();
        addPageListener();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    /**
     * stopAutoScroll
     */
    public void stopAutoScroll()
    {
        handler.removeMessages(SCROLL_WHAT);
    }

    public final void resetViewPager()
    {
        viewPager.setAllowScroll(true);
        if (cardTotalNum != 0) {
            // start far from position 0 so the banner can loop in both directions
            viewPager.setCurrentItem(Integer.MAX_VALUE / 3);
            bindCardLayout.setVisibility(View.VISIBLE);
        } else {
            bindCardLayout.setVisibility(View.GONE);
        }
        // This removes any delegate installed by setAccessibilityDelegate(), so that method has to
        // be called again after each card update to keep the custom scroll reporting.
        viewPager.setAccessibilityDelegate(null);
    }

    /**
     * Swaps ViewPager's private mScroller, through reflection, for a FixedSpeedScroller that uses
     * an accelerating interpolator and the given duration. If the lookup or the set throws, the
     * error is logged and the pager keeps its previous scroller.
     */
    public final void setScrollerDuration(int duration)
    {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            scroller.setDuration(duration);
            mScroller.set(viewPager, scroller);
        } catch (RuntimeException localRuntimeException) {
            LogC.errorWithFlag(LOG_TAG, "FixedSpeedScroller RuntimeException error", false);
        } catch (Exception localException) {
            LogC.errorWithFlag(LOG_TAG, "FixedSpeedScroller error", false);
        }
    }

    /**
     * Records where the finger lifted, then passes the event on unchanged, so child touch handling
     * is not altered.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int xDifference = (int) event.getX();
            // The lift counts as left when x falls inside the first quarter of the screen width:
            // on a 1080 px screen, x = 200 is left and x = 300 is not. x is measured relative to
            // this view.
            if (xDifference < (UiUtil.getScreenWidthByConfig(context, null) / 4)) {
                touchOnLeft = true;
            } else {
                touchOnLeft = false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * getCardTotalNum
     *
     * @return cardTotalNum
     */
    public int getCardTotalNum()
    {
        return cardTotalNum;
    }

    /**
     * getIndexIsDeal
     *
     * @return touchOnLeft
     */
    public boolean getIndexIsDeal()
    {
        return touchOnLeft;
    }

    /**
     * getLlDots
     *
     * @return dotsLayout
     */
    public LinearLayout getLlDots()
    {
        return dotsLayout;
    }

    /**
     * adaptToScreen
     */
    public void adaptToScreen(Context context)
    {
        // Resets the container to full width with the top margin converted from dp, replacing any
        // params set earlier by setTopMargins.
        if (bindCardLayout != null) {
            LinearLayout.LayoutParams markLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            markLayoutParams.setMargins(0, dpToPx(context, topMarginDp), 0, 0);
            bindCardLayout.setLayoutParams(markLayoutParams);
        }
        // The ticket-detail page has its own rules and skips everything below.
        if (TextUtils.equals(CardBanner.TICKET_DETAIL_ACTIVITY, context.getClass().getSimpleName())) {
            adaptTicketDetailScreen(context);
            return;
        }

        // A status of 1 is treated as an open screen; a closed non-pad screen gets the plain
        // full-width layout.
        boolean isOpen = UiUtil.getScreenStatusByConfig2(context, configuration) == 1;
        LogC.info(LOG_TAG, "adapterDxdScreen isOpen : " + isOpen + ";mIsPad=" + isPad
                + " ;cardList.size() =" + cardList.size());
        if (!isOpen && !isPad) {
            adaptNormalScreen(context, false);
        } else {
            // On a non-pad open screen, one or two cards still go through the normal layout, which
            // has its own open-screen cases for those counts.
            if ((cardList.size() <= 2) && !isPad) {
                adaptNormalScreen(context, true);
            } else {
                // Reached with three or more cards on an open screen, or with any count on a pad.
                // Pages are half the screen wide and left unclipped, so the neighbouring cards
                // stay visible.
                if ((viewPager != null) && (bindCardLayout != null)) {
                    bindCardLayout.setClipChildren(false);
                    viewPager.setClipChildren(false);
                    if (pageMarginRes != -1) {
                        viewPager.setPageMargin(getResources().getDimensionPixelOffset(pageMarginRes));
                    } else {
                        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.margin_l));
                    }
                    // Keeps three pages built on each side of the current one, since the unclipped
                    // layout can show neighbours.
                    viewPager.setOffscreenPageLimit(3);
                    // For example, a 2200 px screen gives 1100 px minus the 16dp offset. If that
                    // offset is 44 px, the page is 1056 px wide and 1056 * 192 / 328 = 618 px tall
                    // after integer division.
                    int screenAdapterWidth =
                            UiUtil.getScreenWidthByConfig(context, configuration) / 2 - context.getResources()
                                    .getDimensionPixelOffset(R.dimen.commen_margin_16dp);
                    int screenAdapterHeight = screenAdapterWidth * cornerImgHeight / cornerImgWidth;
                    applyViewPagerSize(screenAdapterWidth, screenAdapterHeight);
                }
            }
        }
    }

    /**
     * adaptNormalScreen
     *
     * @param isOpen isOpen
     */
    public void adaptNormalScreen(Context context, boolean isOpen)
    {
        LogC.info(LOG_TAG, "adapterNormalScreen isOpen # cardList.size : " + isOpen + " # " + cardList.size());
        // Does nothing until initViews has found both views.
        if ((viewPager != null) && (bindCardLayout != null)) {
            // Clipping here follows setViewPagerClipChildren, but the two-card branch below forces
            // it back to true.
            bindCardLayout.setClipChildren(viewPagerClipChildren);
            viewPager.setClipChildren(viewPagerClipChildren);
            if (pageMarginRes != -1) {
                viewPager.setPageMargin(getResources().getDimensionPixelOffset(pageMarginRes));
            } else {
                viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.margin_l));
            }
            viewPager.setOffscreenPageLimit(3);
            // Open screen with one card: a fixed card width from resources, and no auto-scroll
            // because there is no other page to move to.
            if (isOpen && (cardList.size() == 1)) {
                int width = context.getResources().getDimensionPixelOffset(R.dimen.key_store_card_width);
                int height = width * cornerImgHeight / cornerImgWidth;
                RelativeLayout.LayoutParams viewPagerParams =
                        new RelativeLayout.LayoutParams(width, height);
                viewPagerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                viewPager.setLayoutParams(viewPagerParams);
                autoScroll = false;
                stopAutoScroll();
            } else {
                // Open screen with two cards: the height comes from half the width left after two
                // outer margins and half a margin. With a 2200 px screen and a 48 px margin, (2200
                // - 96 - 24) / 2 = 1040 px, giving 1040 * 192 / 328 = 608 px. Dots and auto-scroll
                // are turned off.
                if (isOpen && (cardList.size() == 2)) {
                    int screenWidth = UiUtil.getScreenWidthByConfig(context, configuration);
                    int curWidth = (screenWidth - context.getResources().getDimensionPixelOffset(R.dimen.margin_l)
                            * 2 - getResources().getDimensionPixelOffset(R.dimen.margin_l) / 2) / 2;
                    int curHeight = curWidth * cornerImgHeight / cornerImgWidth;
                    RelativeLayout.LayoutParams viewPagerParams =
                            new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, curHeight);
                    viewPagerParams.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.margin_l),
                            0, context.getResources().getDimensionPixelOffset(R.dimen.margin_l), 0);
                    viewPagerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    viewPager.setLayoutParams(viewPagerParams);
                    autoScroll = false;
                    stopAutoScroll();
                    dotsLayout.setVisibility(View.GONE);
                    bindCardLayout.setClipChildren(true);
                    viewPager.setClipChildren(true);
                } else {
                    // Clears any padding left behind by the screen-reader layout in
                    // applyViewPagerSize before the pager is sized to the screen.
                    viewPager.setPadding(0, 0, 0, 0);
                    int screenWidth = UiUtil.getScreenWidthByConfig(context, configuration);
                    // For example, 1080 - 48 * 2 - 0 * 2 = 984 px wide, which gives 984 * 192 /
                    // 328 = 576 px tall.
                    int curWidth = screenWidth - sideMargin * sideCount - deviceMargin * sideCount;
                    int curHeight = curWidth * cornerImgHeight / cornerImgWidth;
                    RelativeLayout.LayoutParams viewPagerParams =
                            new RelativeLayout.LayoutParams(curWidth, curHeight);
                    viewPagerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    viewPager.setLayoutParams(viewPagerParams);
                    // Sets autoScroll to true whatever prepareCards chose, because this sizing
                    // pass runs after that check within the same prepareCards call.
                    autoScroll = true;
                    startAutoScroll();
                    dotsLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * adaptTicketDetailScreen
     */
    public final void adaptTicketDetailScreen(Context context)
    {
        // There is nothing to size without cards, or before initViews has found the pager.
        if (cardList.size() == 0 || viewPager == null) {
            return;
        }
        boolean isOpen = UiUtil.getScreenStatusByConfig2(context, configuration) == 1;
        LogC.info(LOG_TAG, "adapterTicketDetailDxdAndPadScreen isOpen : " + isOpen + ";mIsPad="
                + isPad + " ;cardList.size() =" + cardList.size());
        int alignLeft = context.getResources()
                .getDimensionPixelOffset(R.dimen.commen_margin_20dp);
        int alignRight = context.getResources()
                .getDimensionPixelOffset(R.dimen.commen_margin_16dp);
        // Usable width after 20dp plus 16dp are taken from each side.
        int itemW = UiUtil.getScreenWidthByConfig(context, configuration)
                - (alignLeft + alignRight) * 2;
        int adapterHeight;
        // Open pad with several cards gets a three-across height. With itemW 1600 and a 30 px gap,
        // (1600 - 60) / 3 = 513, then 513 * 100 / 300 = 171 px. The division by 3 happens before
        // the scaling, so the remainder is dropped first.
        if (isOpen && isPad && (cardList.size() > 1)) {
            adapterHeight = (itemW
                    - getResources().getDimensionPixelOffset(R.dimen.dim_margin_10)
                    * 2) / 3 * sizeScale / sizeScaleBase;
            applyViewPagerSize(LinearLayout.LayoutParams.MATCH_PARENT, adapterHeight);
            viewPager.setPageMargin(getResources()
                    .getDimensionPixelOffset(R.dimen.dim_margin_10));
            viewPager.setOffscreenPageLimit(3);
            bindCardLayout.setClipChildren(false);
            viewPager.setClipChildren(false);
            autoScroll = true;
            startAutoScroll();
            dotsLayout.setVisibility(View.VISIBLE);
        } else {
            // A closed phone screen gets the same layout as the non-ticket closed case.
            if (!isOpen && !isPad) {
                adaptNormalScreen(context, false);
            } else {
                if (cardList.size() == 1) {
                    adaptNormalScreen(context, true);
                } else {
                    // Two-across height: with itemW 1600 and a 30 px gap, (1600 - 30) / 2 = 785,
                    // then 785 * 100 / 300 = 261 px.
                    adapterHeight = (itemW - getResources().getDimensionPixelOffset(R.dimen.dim_margin_10))
                            / 2 * sizeScale / sizeScaleBase;
                    applyViewPagerSize(LinearLayout.LayoutParams.MATCH_PARENT, adapterHeight);
                    viewPager.setPageMargin(getResources()
                            .getDimensionPixelOffset(R.dimen.dim_margin_10));
                    viewPager.setOffscreenPageLimit(3);
                    bindCardLayout.setClipChildren(false);
                    viewPager.setClipChildren(false);
                }
                // Runs after either branch above, so one or two cards on an open or pad screen get
                // no auto-scroll and no dots, and their children are clipped, overriding the
                // unclipped setting just applied.
                if (cardList.size() <= 2) {
                    autoScroll = false;
                    stopAutoScroll();
                    dotsLayout.setVisibility(View.GONE);
                    bindCardLayout.setClipChildren(true);
                    viewPager.setClipChildren(true);
                }
            }
        }
    }

    /**
     * setAccessibilityDelegate
     */
    public void setAccessibilityDelegate()
    {
        // Installs a delegate that reports the looping pager to accessibility services as a list
        // of cardTotalNum items. resetViewPager clears it, so call this after the cards are set.
        if (viewPager == null) {
            LogC.errorWithFlag(LOG_TAG, "setAccessibilityDelegate viewPager is null", false);
            return;
        }
        ViewCompat.setAccessibilityDelegate(viewPager, new AccessibilityDelegateCompat()
        {
            public final boolean canScroll()
            {
                // With no adapter or a single page, the pager is reported as not scrollable.
                return (viewPager.getAdapter() != null)
                        && (viewPager.getAdapter().getCount() > 1);
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(
                    View host, AccessibilityNodeInfoCompat info)
            {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(ViewPager.class.getName());
                info.setScrollable(canScroll());
                // Scroll actions are offered only in the directions the pager can actually move.
                if (viewPager.canScrollHorizontally(1)) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
                }
                if (viewPager.canScrollHorizontally(-1)) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
                }
            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event)
            {
                super.onInitializeAccessibilityEvent(host, event);
                event.setScrollable(canScroll());
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
                    if ((viewPager.getAdapter() == null)) {
                        return;
                    }
                    // Maps the large pager index back to a card index, so the event's item count
                    // and from/to index describe the card list and not the adapter's page range.
                    int realPos = CardBannerAdapter.toRealPosition(
                            viewPager.getCurrentItem(), cardTotalNum);
                    event.setItemCount(cardTotalNum);
                    event.setFromIndex(realPos);
                    event.setToIndex(realPos);
                }
            }
        });
    }

    /**
     * setCardList
     *
     * @param cardList cardList
     */
    public void setCardList(List<BaseServiceCardBean> cardList)
    {
        // Keeps the same list instance and copies the cards into it. An empty input leaves it
        // empty with a count of 0, and a null input throws at size().
        this.cardList.clear();
        if (cardList.size() == 0) {
            cardTotalNum = 0;
            return;
        }
        this.cardTotalNum = cardList.size();
        LogC.debugWithFlag(LOG_TAG, "cardTotalNum=" + cardTotalNum, false);
        this.cardList.addAll(cardList);
    }

    /**
     * Rebuilds one dot per card in whichever dot container matches haveShadow, with the first dot
     * selected. onPageSelected relies on dotViews holding either exactly cardTotalNum dots or
     * none.
     */
    public final void addDots()
    {
        dotViews.clear();
        // Empties the container chosen on the previous call, before haveShadow may switch to the
        // other container.
        dotsLayout.removeAllViews();
        // A single card gets no dots and leaves dotViews empty. With zero cards the loop below
        // adds nothing and the container is shown empty.
        if (cardTotalNum == 1) {
            return;
        }
        if (haveShadow) {
            dotsLayout = findViewById(R.id.loan_banner_img_dots);
            findViewById(R.id.story_card_banner_img_dots).setVisibility(View.GONE);
        } else {
            dotsLayout = findViewById(R.id.story_card_banner_img_dots);
            findViewById(R.id.loan_banner_img_dots).setVisibility(View.GONE);
        }
        dotsLayout.setVisibility(VISIBLE);

        // Only logged; the dot layout does not depend on it.
        boolean isOpen = (UiUtil.getScreenStatusByConfig2(context, configuration) == 1);
        LogC.info(LOG_TAG, "addDots isOpen # cardTotalNum : isOpen # " + isOpen + " # " + cardTotalNum);
        for (int i = 0; i < cardTotalNum; i++) {
            ImageView dotView = new ImageView(context);
            Drawable drawable;
            if (i == 0) {
                drawable = getResources().getDrawable(R.drawable.dots_focuse);
            } else {
                drawable = getResources().getDrawable(R.drawable.dots_normal);
            }
            dotView.setImageDrawable(drawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    dpToPx(context, dotSizeDp), dpToPx(context, dotSizeDp));
            params.setMargins(dpToPx(context, dotMarginDp), 0, dpToPx(context, dotMarginDp), 0);
            dotsLayout.addView(dotView, params);
            dotViews.add(dotView);
        }
        // The first dot starts selected, so it is enlarged from dotSizeDp to selectedDotSizeDp (6
        // dp to 12 dp by default), matching what onPageSelected does for the current card.
        if (dotViews.size() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    dpToPx(context, selectedDotSizeDp), dpToPx(context, selectedDotSizeDp));
            params.setMargins(dpToPx(context, dotMarginDp), 0, dpToPx(context, dotMarginDp), 0);
            dotViews.get(0).setLayoutParams(params);
        }
    }

    /**
     * recycleAdapter
     */
    public void recycleAdapter()
    {
        // Only the adapter most recently built by getAdapter is cleared.
        if (adapter != null) {
            adapter.clearImageCache();
        }
    }

    /**
     * onConfigurationChanged
     *
     * @param newConfig newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        LogC.debugWithFlag(LOG_TAG, "CardBanner onConfigurationChanged", false);
        // Rebuilds from the remembered cards only on the ticket-detail page, and only after
        // setCardsWithCallBack has stored both a list and a callback. In every other case it just
        // re-runs the sizing pass on the existing adapter.
        boolean tempFlag = (!TextUtils.equals(context.getClass().getSimpleName(),
                CardBanner.TICKET_DETAIL_ACTIVITY)
                || (lastCardList == null) || (clickCallBack == null));
        if (!tempFlag) {
            setCardsWithCallBack(lastCardList, lastInterval, clickCallBack);
            return;
        }
        adaptToScreen(context);
    }

    /**
     * dpToPx
     *
     * @param context context
     * @param dp      dp
     * @return int
     */
    public int dpToPx(Context context, float dp)
    {
        // Rounds dp times density to the nearest pixel: 6 dp at density 2.75 is 16.5 + 0.5 = 17
        // px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + HALF_FACTOR);
    }

    /**
     * setHaveShadow
     *
     * @param shadow shadow
     */
    public void setHaveShadow(boolean shadow)
    {
        LogC.debugWithFlag(LOG_TAG, "haveShadow =" + shadow, false);
        haveShadow = shadow;
    }

    /**
     * setCardsWithScroller
     *
     * @param cards        cards
     * @param interval     interval
     * @param slideTimeout slideTimeout
     * @param clickBack    清单卡片条目点击事件的回调
     * @return boolean boolean
     */
    public boolean setCardsWithScroller(List<BaseServiceCardBean> cards, int interval, int slideTimeout, ClickCallBack clickBack)
    {
        // A negative timeout keeps the current scroller and its duration.
        if (slideTimeout >= 0) {
            setScrollerDuration(slideTimeout);
        }
        return setCardsWithCallBack(cards, interval, clickBack);
    }

    /**
     * setCardsWithClickListener
     *
     * @param cards    cards
     * @param interval interval
     * @param listener listener
     * @return boolean boolean
     */
    public boolean setCardsWithClickListener(List<BaseServiceCardBean> cards, int interval, View.OnClickListener listener)
    {
        // Cards set this way, as with setCardsWithAppCallBack, are not remembered, so a
        // configuration change only re-sizes them.
        prepareCards(cards, interval);
        setAdapter(listener);
        return true;
    }

    /**
     * setConfiguration
     *
     * @param configuration configuration
     */
    public void setConfiguration(Configuration configuration)
    {
        this.configuration = configuration;
    }

    /**
     * setCornerImgWidthAndHeight & corner radio
     *
     * @param ratio  corner radio for corner
     * @param width  image width
     * @param height image height
     */
    public void setCornerImgWidthAndHeight(float ratio, int width, int height)
    {
        cornerRatio = ratio;
        // Marks the ratio as explicitly set. getAdapter uses the shadow-aware constructor only
        // when this flag and haveShadow are both true.
        hasCorner = true;
        cornerImgWidth = width;
        cornerImgHeight = height;
    }

    /**
     * setImgCornerSize
     *
     * @param cornerRatio cornerRatio
     */
    public void setImgCornerSize(float cornerRatio)
    {
        this.cornerRatio = cornerRatio;
    }

    /**
     * setPageMargin
     *
     * @param resId resId
     */
    public void setPageMargin(@DimenRes int resId)
    {
        // Read only during the next sizing pass, so it has to be set before the cards are.
        pageMarginRes = resId;
    }

    /**
     * setSlideListener
     *
     * @param listener listener
     */
    public void setSlideListener(OnSlideListener listener)
    {
        this.slideListener = listener;
    }

    /**
     * setTopMargins
     *
     * @param topMargins topMargins
     */
    public void setTopMargins(int topMargins)
    {
        // These params fill the parent in height, unlike the WRAP_CONTENT height used by
        // adaptToScreen, which replaces them on its next run.
        topMarginDp = topMargins;
        LinearLayout.LayoutParams markLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        markLayoutParams.setMargins(0, dpToPx(context, topMarginDp), 0, 0);
        if (bindCardLayout != null) {
            bindCardLayout.setLayoutParams(markLayoutParams);
        }
    }

    /**
     * setUseCache whether use cache
     *
     * @param useCache useCache
     */
    public void setUseCache(boolean useCache)
    {
        this.useCache = useCache;
    }

    /**
     * setViewPagerClipChildren
     *
     * @param viewPagerClipChildren viewPagerClipChildren
     */
    public void setViewPagerClipChildren(boolean viewPagerClipChildren)
    {
        this.viewPagerClipChildren = viewPagerClipChildren;
    }

    /**
     * setCardsWithAppCallBack
     *
     * @param cards            cards
     * @param interval         interval
     * @param clickAppCallBack clickAppCallBack
     */
    public boolean setCardsWithAppCallBack(List<BaseServiceCardBean> cards, int interval,
            ClickAppCallBack clickAppCallBack)
    {
        prepareCards(cards, interval);
        setAdapter(clickAppCallBack);
        return true;
    }

    /**
     * Behaves like setCardsWithCallBack, including remembering the input for configuration
     * changes.
     */
    public boolean initBanner(List<BaseServiceCardBean> cards, int interval, ClickCallBack clickCallBack)
    {
        return setCardsWithCallBack(cards, interval, clickCallBack);
    }

    /**
     * setCardsWithCallBack
     *
     * @param cards       cards
     * @param interval    interval
     * @param clickCallBack clickCallBack
     */
    public boolean setCardsWithCallBack(List<BaseServiceCardBean> cards, int interval, ClickCallBack clickCallBack)
    {
        // Sizing and dots come first, then the new adapter and the timer; the inputs are recorded
        // only after that.
        prepareCards(cards, interval);
        setAdapter(clickCallBack);
        this.clickCallBack = clickCallBack;
        // Stores the caller's list itself, so any later changes the caller makes to it show up
        // when onConfigurationChanged rebuilds.
        this.lastCardList = cards;
        this.lastInterval = interval;
        return true;
    }

    /**
     * getAdapter
     *
     * @return adapter
     */
    private CardBannerAdapter getAdapter()
    {
        // Builds a new adapter on every call and stores it in the adapter field. A positive
        // cornerRatio selects a rounded-corner constructor, and only hasCorner together with
        // haveShadow adds the trailing true; both other corner paths use the same four-argument
        // form.
        if (cornerRatio > 0) {
            if (hasCorner) {
                if (haveShadow) {
                    adapter = new CardBannerAdapter(context, cardList, cornerRatio, viewPager, true);
                } else {
                    adapter = new CardBannerAdapter(context, cardList, cornerRatio, viewPager);
                }
            } else {
                adapter = new CardBannerAdapter(context, cardList, cornerRatio, viewPager);
            }
        } else {
            adapter = new CardBannerAdapter(context, cardList, viewPager);
        }
        // Each new adapter takes the current useCache value.
        adapter.setPreloadEnabled(useCache);
        return adapter;
    }

    public final void prepareCards(List<BaseServiceCardBean> cards, int interval)
    {
        // Starts with auto-scroll on and the new interval, then turns it off for an interval under
        // 100 ms or for at most one card; for example, an interval of 50 with three cards disables
        // it. The sizing pass at the end may change it again.
        autoScroll = true;
        autoSlideInterval = interval;
        isPad = UiUtil.isPad(context);
        if ((interval < 100) || (cards.size() <= 1)) {
            handler.removeMessages(SCROLL_WHAT);
            autoScroll = false;
        }
        setCardList(cards);
        // Dots are built before sizing because the sizing passes may hide the dot container
        // afterwards.
        addDots();
        adaptToScreen(context);
    }

    public final void initViews(Context context, AttributeSet attrs)
    {
        this.context = context;
        // sideMargin comes from the CardBanner_sideMargin attribute, falling back to margin_l, and
        // the typed array is recycled right after it is read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CardBanner);
        sideMargin = array
                .getDimensionPixelSize(R.styleable.CardBanner_sideMargin, context.getResources()
                        .getDimensionPixelOffset(R.dimen.margin_l));
        array.recycle();
        // Inflates the banner layout into this view. The container stays hidden until
        // resetViewPager sees at least one card.
        rootView = LayoutInflater.from(context).inflate(R.layout.card_banner, this, true);
        bindCardLayout = findViewById(R.id.bind_card_layout);
        dotsLayout = rootView.findViewById(R.id.story_card_banner_img_dots);
        viewPager = rootView.findViewById(R.id.story_card_banner_view_pager);
        bindCardLayout.setVisibility(GONE);
        // Read by the full-width sizing branch, once for each side.
        deviceMargin = UiUtil.getSafeSideDistance();
    }

    public final void addPageListener()
    {
        // Removes the previous listener, so repeated refreshPager calls leave exactly one
        // attached.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // Raw pager positions are passed through unchanged, so listeners receive large
                // looping indices and not card indices.
                if (CardBanner.this.slideListener != null) {
                    CardBanner.this.slideListener.onSlide(position, positionOffset,
                            positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position)
            {
                // With one card there are no dots to restyle.
                if (dotViews.isEmpty()) {
                    return;
                }
                int realPositon =
                        CardBannerAdapter.toRealPosition(position, CardBanner.this.cardTotalNum);
                LogC.debugWithFlag(LOG_TAG, "realPositon=" + realPositon, false);
                // Every dot is restyled on each selection: the selected one gets the focused
                // drawable at selectedDotSizeDp, and the rest get the normal drawable at
                // dotSizeDp.
                for (int i = 0; i < cardTotalNum; i++) {
                    ImageView indicator = CardBanner.this.dotViews.get(i);
                    if (i == realPositon) {
                        Drawable drawable = getResources().getDrawable(R.drawable.dots_focuse);
                        indicator.setImageDrawable(drawable);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                CardBanner.this.dpToPx(context, selectedDotSizeDp),
                                CardBanner.this.dpToPx(context, selectedDotSizeDp));
                        params.setMargins(CardBanner.this.dpToPx(context,
                                CardBanner.this.dotMarginDp), 0,
                                CardBanner.this.dpToPx(context, CardBanner.this.dotMarginDp), 0);
                        indicator.setLayoutParams(params);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.dots_normal);
                        indicator.setImageDrawable(drawable);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                CardBanner.this.dpToPx(context, CardBanner.this.dotSizeDp),
                                CardBanner.this.dpToPx(context, CardBanner.this.dotSizeDp));
                        params.setMargins(CardBanner.this.dpToPx(context,
                                CardBanner.this.dotMarginDp), 0,
                                CardBanner.this.dpToPx(context, CardBanner.this.dotMarginDp), 0);
                        indicator.setLayoutParams(params);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                // Resumes after any settle, including settles caused by the timer's own advance.
                // startAutoScroll removes the pending message first, so the timer never doubles
                // up.
                if ((state == ViewPager.SCROLL_STATE_IDLE) && CardBanner.this.autoScroll) {
                    startAutoScroll();
                }
                // Pauses the timer while the user drags.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopAutoScroll();
                }
            }
        });
    }

    /**
     * Click hook used by setCardsWithAppCallBack; it is handed to the adapter and is not
     * remembered for configuration changes.
     */
    public interface ClickAppCallBack
    {
        /**
         * onAppItemClick
         *
         * @param businessID        businessID
         * @param templateName      templateName
         * @param templateVersion   templateVersion
         * @param param             param
         * @param mainAppLabel      mainAppLabel
         */
        void onAppItemClick(String businessID, String templateName, String templateVersion, String param,
                            String mainAppLabel);
    }

    /**
     * Click hook used by setCardsWithCallBack, initBanner and setCardsWithScroller; it is also
     * kept for the ticket-detail rebuild in onConfigurationChanged.
     */
    public interface ClickCallBack
    {
        /**
         * 点击事件回调
         *
         * @param businessID 服务卡的业务ID
         * @param miniappID  服务卡的应用ID
         * @param param      服务卡的点击参数
         */
        void onItemClick(String businessID, String miniappID, String param);
    }

    /**
     * Receives every onPageScrolled call from the pager with its raw looping position.
     */
    public interface OnSlideListener
    {
        /**
         * Callback method to be invoked when the current page scrolled.
         *
         * @param position             position
         * @param positionOffset       positionOffset
         * @param positionOffsetPixels positionOffsetPixels
         */
        void onSlide(int position, float positionOffset, int positionOffsetPixels);
    }

    /**
     * Drives auto-scroll: each SCROLL_WHAT message moves the pager one item forward and posts the
     * next message after autoSlideInterval.
     */
    public static class BannerHandler extends Handler
    {
        public WeakReference<CardBanner> bannerRef;

        public BannerHandler(CardBanner banner)
        {
            bannerRef = new WeakReference<>(banner);
        }

        /**
         * The banner counts as invalid if it, its pager or its context is missing, if its context
         * is not an Activity, or if that activity is finishing or destroyed. In any of these cases
         * the chain stops until startAutoScroll posts again.
         */
        public final boolean isBannerInvalid(CardBanner banner) {
            if (banner == null) {
                return true;
            }
            if (banner.viewPager == null || banner.context == null) {
                return true;
            }
            if (!(banner.context instanceof Activity)) {
                return true;
            }
            Activity activity = (Activity) banner.context;
            return activity.isFinishing() || activity.isDestroyed();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Once the banner has been collected, pending messages are dropped and the chain ends.
            if (bannerRef == null || bannerRef.get() == null) {
                LogC.debugWithFlag(LOG_TAG, "weakReference is null", false);
                removeMessages(SCROLL_WHAT);
                return;
            }
            CardBanner banner = bannerRef.get();
            if (isBannerInvalid(banner)) {
                LogC.debugWithFlag(LOG_TAG, "viewPager or activity is null", false);
                removeMessages(SCROLL_WHAT);
                return;
            }
            if (msg.what == SCROLL_WHAT) {
                // Clears duplicates before moving one page and posting again, so only one advance
                // is ever pending. The interval is read again at each step, so a new interval from
                // prepareCards takes effect from the next step.
                removeMessages(SCROLL_WHAT);
                int item = banner.viewPager.getCurrentItem() + 1;
                banner.viewPager.setCurrentItem(item);
                sendEmptyMessageDelayed(SCROLL_WHAT, banner.autoSlideInterval);
            }
        }
    }
}
