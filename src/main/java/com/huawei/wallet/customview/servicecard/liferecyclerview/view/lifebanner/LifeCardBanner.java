/*
 * A horizontal card banner: a pager of service cards with a dots indicator whose size and paging
 * depend on whether the screen is portrait, a pad folded to one or two columns, or a phone in
 * landscape. A setCards* or setShadowCards call drives the flow: it reads the screen flags, copies
 * the cards into cardList, sizes the pager through updateLayout, then builds a fresh adapter and
 * setupViewPager decides whether scrolling is allowed. Image size, corner radius and margins are
 * read from fields during that call, so their setters must run before it. Configuration changes
 * rerun updateLayout with the stored flags and cards.
 */
package com.huawei.wallet.customview.servicecard.liferecyclerview.view.lifebanner;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DimenRes;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.FixedSpeedScroller;
import com.huawei.wallet.customview.servicecard.cardbanner.SingleBannerViewPager;
import com.huawei.wallet.customview.servicecard.liferecyclerview.view.lifebanner.adapter.LifeCardBannerAdapter;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LifeCardBanner extends LinearLayout {
    public static final String TAG = "LifeCardBanner";

    public static final float ROUND_OFFSET = 0.5f;

    public RelativeLayout cardLayout;

    /**
     * Pager that shows the cards
     */
    public SingleBannerViewPager viewPager;

    /**
     * Dots indicator of the current page
     */
    public HwDotsPageIndicator dotIndicator;

    public Context context;

    /**
     * Passed unchanged to the indicator's u1 whenever scrolling is enabled; replaced by the
     * interval argument of each setCards* call.
     */
    public int autoPlayInterval = 4000;

    /**
     * Number of cards
     */
    public int cardCount = 0;

    /**
     * Filled from UiUtil.getSafeSideDistance() in initView.
     */
    public int displayWidth = 0;

    /**
     * Size of card's image
     */
    public int imageWidth = 328;

    /**
     * Together with imageWidth this gives the card aspect ratio; every height is computed as width
     * * imageHeight / imageWidth, so imageWidth must not be zero.
     */
    public int imageHeight = 140;

    /**
     * Side margin of the banner
     */
    @DimenRes
    public int sideMargin;

    /**
     * Corner radius of the card images
     */
    public float cornerRadius;

    /**
     * Cards shown in the banner
     */
    public List<BaseServiceCardBean> cardList = new ArrayList<>();

    /**
     * Multiplied by sideMargin in the phone layout to get the card width, one margin for each
     * side.
     */
    public int visibleSideCount = 2;

    /**
     * Whether the device is a pad
     */
    public boolean isLargeScreen = false;

    /**
     * Whether to be in the portrait mode
     */
    public boolean isPortrait = false;

    /**
     * Both folded flags require a pad; they are set from its orientation, landscape for two
     * columns and portrait for one.
     */
    public boolean isFoldedTwoColumn = false;

    public boolean isFoldedOneColumn = false;

    /**
     * When true, getShadowHeight adds 12dp to each pager height and the adapter is built with the
     * shadow flag.
     */
    public boolean showShadow;

    /**
     * Set only when a drag starts, so only the end of a user drag, not a programmatic settle,
     * resumes the indicator.
     */
    public boolean dragging;

    /**
     * Spacing between cards
     */
    public int cardSpacing;

    /**
     * Dimension resource for the page margin; -1 means none, and updateLayout then uses
     * wallet_dimens_card_middle.
     */
    @DimenRes
    public int pageMarginRes = -1;

    /**
     * Updated only on ACTION_UP by dispatchTouchEvent and read through getIndexIsDeal.
     */
    public boolean isTouchOnLeft = false;

    public FixedSpeedScroller scroller;

    public View rootView;

    public LifeCardBanner(Context context) {
        this(context, null);
    }

    public LifeCardBanner(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LifeCardBanner(Context context, AttributeSet attributeSet, int arg2) {
        super(context, attributeSet, arg2);
        initView(context, attributeSet);
    }

    /**
     * Each setAdapter overload builds a new adapter over the current cardList and cornerRadius,
     * attaches one kind of click handler, installs it and reruns setupViewPager.
     */
    private void setAdapter(CardBanner.ClickCallBack clickCallBack) {
        LifeCardBannerAdapter adapter = getAdapter();
        adapter.setClickCallBack(clickCallBack);
        viewPager.setAdapter(adapter);
        setupViewPager();
    }

    private void setAdapter(CardBanner.ClickAppCallBack callBack) {
        LifeCardBannerAdapter adapter = getAdapter();
        adapter.setClickAppCallBack(callBack);
        viewPager.setAdapter(adapter);
        setupViewPager();
    }

    private void setAdapter(View.OnClickListener onClickListener) {
        LifeCardBannerAdapter adapter = getAdapter();
        adapter.setOnClickListener(onClickListener);
        viewPager.setAdapter(adapter);
        setupViewPager();
    }

    private LifeCardBannerAdapter getAdapter() {
        return new LifeCardBannerAdapter(context, cardList, cornerRadius);
    }

    private int getShadowHeight() {
        return showShadow ? UiUtil.dpToPx(context, 12.0f) : 0;
    }

    private LifeCardBannerAdapter getShowShadowAdapter() {
        return new LifeCardBannerAdapter(context, cardList, cornerRadius, showShadow);
    }

    /**
     * Moves the dots 16dp above the bottom only when shadows are on; when false the current margin
     * is left as it is.
     */
    private void setBannerDotMargin(boolean showShadow) {
        if (!showShadow) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) dotIndicator.getLayoutParams();
        layoutParams.bottomMargin = UiUtil.dpToPx(context, 16.0f);
        dotIndicator.setLayoutParams(layoutParams);
    }

    private void setShowShadowAdapter(CardBanner.ClickCallBack clickCallBack) {
        LifeCardBannerAdapter adapter = getShowShadowAdapter();
        adapter.setClickCallBack(clickCallBack);
        viewPager.setAdapter(adapter);
        setupViewPager();
    }

    /**
     * Sizes the pager to exactly cardCount cards and their gaps and centres it. Example: 2 cards,
     * card width 300, spacing 48 gives width 648 and height 300 * 140 / 328 = 128 plus shadow.
     * Multiplying before dividing matters, since 140 / 328 in integer math is 0.
     */
    public final void resizeForCardCount(int cardCount) {
        Resources resources = context.getResources();
        int cardWidth = resources.getDimensionPixelOffset(R.dimen.key_store_card_width);
        RelativeLayout.LayoutParams viewPagerParam = new RelativeLayout.LayoutParams(
                cardCount * cardWidth + cardSpacing * (cardCount - 1),
                cardWidth * imageHeight / imageWidth + getShadowHeight());
        viewPagerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewPager.setLayoutParams(viewPagerParam);
    }

    public boolean getIndexIsDeal() {
        return isTouchOnLeft;
    }

    /**
     * Does nothing until initView has found both views. Portrait or pad screens take the special
     * layouts, except a one-column fold with more than two cards, which gets the fixed-width
     * single-card layout.
     */
    public void updateLayout(Context context) {
        if (viewPager == null || cardLayout == null) {
            return;
        }
        if (pageMarginRes != -1) {
            viewPager.setPageMargin(getResources().getDimensionPixelOffset(pageMarginRes));
        } else {
            viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_card_middle));
        }
        // Keeps up to four pages on each side of the current one attached, so neighbouring cards
        // can be drawn in the unclipped padding.
        viewPager.setOffscreenPageLimit(4);
        if (isPortrait || isLargeScreen) {
            if (isFoldedOneColumn && cardList.size() > 2) {
                layoutSingleCard();
            } else {
                applyAdapterLayout(context, true);
            }
        } else {
            applyAdapterLayout(context, false);
        }
    }

    /**
     * Three cases. With few cards (at most 2 in a one-column fold, at most 1 in a two-column fold
     * or portrait) the pager is shrunk to fit them. Otherwise a special screen with several cards
     * sizes each card to half the width. Any other screen uses one full-width card minus side
     * margins.
     */
    public void applyAdapterLayout(Context context, boolean isSpecialScreen) {
        LogC.debug(TAG, "adapterNormalScreen isOpen # cardList.size : " + isSpecialScreen + " # " + cardList.size());
        boolean isFoldedForOne = isFoldedOneColumn && cardList.size() <= 2;
        boolean isFoldedForTwo = isFoldedTwoColumn && cardList.size() <= 1;
        boolean isPortraitForSingle = isPortrait && cardList.size() <= 1;
        if (isSpecialScreen && (isFoldedForOne || isFoldedForTwo || isPortraitForSingle)) {
            setCardPadding(context.getResources().getDimensionPixelOffset(R.dimen.margin_l), 0, 0, 0);
            resizeForCardCount(cardList.size());
        } else if (isSpecialScreen && cardList.size() > 1) {
            int screenWidth = UiUtil.getScreenWidthByConfig(context, null);
            int margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
            // Two cards per row with margins at both ends and half a margin between them. Example:
            // width 1200, margin 48 gives (1200 - 96 - 24) / 2 = 540 and height 540 * 140 / 328 =
            // 230.
            int cardWidth = (screenWidth - 2 * margin - getResources().getDimensionPixelOffset(R.dimen.margin_l) / 2) / 2;
            RelativeLayout.LayoutParams viewPagerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    cardWidth * imageHeight / imageWidth + getShadowHeight());
            setCardPadding(context.getResources().getDimensionPixelOffset(R.dimen.margin_l), 0, 0, 0);
            viewPager.setLayoutParams(viewPagerParam);
        } else {
            int screenWidth = UiUtil.getScreenWidthByConfig(context, null);
            // Example: width 1080, sideMargin 48, two sides gives 984, height 984 * 140 / 328 =
            // 420.
            int cardWidth = screenWidth - sideMargin * visibleSideCount;
            RelativeLayout.LayoutParams viewPagerParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, cardWidth * imageHeight / imageWidth + getShadowHeight());
            setCardPadding(cardSpacing, 0, cardSpacing, 0);
            viewPager.setLayoutParams(viewPagerParam);
        }
    }

    /**
     * beanList must not be null. An empty list clears the cards and returns before the indicator
     * visibility is touched, so the earlier visibility stays.
     */
    public void setCardData(List<BaseServiceCardBean> beanList) {
        cardList.clear();
        if (beanList.size() == 0) {
            cardCount = 0;
            return;
        }
        cardCount = beanList.size();
        LogC.info(TAG, "cardTotalNum=" + cardCount, false);
        // The dots show only on a phone in landscape with more than one card; INVISIBLE keeps
        // their layout space in the other cases.
        if (cardCount > 1 && !isPortrait && !isLargeScreen) {
            dotIndicator.setVisibility(View.VISIBLE);
        } else {
            dotIndicator.setVisibility(View.INVISIBLE);
        }

        cardList.addAll(beanList);
    }

    /**
     * Adds 0.5 before truncating so the value rounds to nearest: 10dp at density 2.75 gives 27.5 +
     * 0.5 = 28.
     */
    public int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Record whether the touch was released in the left quarter of the screen
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int screenWidth = UiUtil.getScreenWidthByConfig(context, null);
            // Example: on a 1080 px wide screen, a release at x below 270 counts as the left
            // quarter.
            if ((int) ev.getX() < screenWidth / 4) {
                isTouchOnLeft = true;
            } else {
                isTouchOnLeft = false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A negative scrollSpeed keeps the pager's current scroller; zero or more replaces it before
     * the cards are set.
     */
    public boolean setCardsWithScrollSpeed(List<BaseServiceCardBean> beanList, int pageChangeTime,
                                           int scrollSpeed, CardBanner.ClickCallBack clickCallBack) {
        if (scrollSpeed >= 0) {
            setScrollSpeed(scrollSpeed);
        }
        return setCardsWithCallback(beanList, pageChangeTime, clickCallBack);
    }

    public boolean setCardsWithListener(List<BaseServiceCardBean> beanList, int pageChangeTime,
                                        View.OnClickListener onClickListener) {
        initCardParams(beanList, pageChangeTime);
        setAdapter(onClickListener);
        return true;
    }

    public boolean setCardsWithAppCallback(List<BaseServiceCardBean> list, int pageChangeTime,
                                           CardBanner.ClickAppCallBack callBack) {
        initCardParams(list, pageChangeTime);
        setAdapter(callBack);
        return true;
    }

    public boolean setCardsWithCallback(List<BaseServiceCardBean> beanList, int pointInterval,
                                        CardBanner.ClickCallBack clickCallBack) {
        initCardParams(beanList, pointInterval);
        setAdapter(clickCallBack);
        return true;
    }

    public boolean setShadowCards(List<BaseServiceCardBean> beanList, int pointInterval,
                                  CardBanner.ClickCallBack clickCallBack, boolean showShadow) {
        initShadowParams(beanList, pointInterval, showShadow);
        setShowShadowAdapter(clickCallBack);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info("CardBanner", "CardBanner onConfigurationChanged", false);
        updateLayout(context);
    }

    /**
     * The screen flags are set before setCardData and updateLayout because both read them. A pad
     * gets isLargeScreen and exactly one of the two folded flags, depending on its orientation.
     */
    public final void initCardParams(List<BaseServiceCardBean> beanList, int pointInterval) {
        autoPlayInterval = pointInterval;
        isPortrait = UiUtil.isPortrait(context, null) == 1;
        isFoldedTwoColumn = UiUtil.isPad(context) && UiUtil.getPadOrientation(context) ==
                Configuration.ORIENTATION_LANDSCAPE;
        isFoldedOneColumn = UiUtil.isPad(context) && UiUtil.getPadOrientation(context) ==
                Configuration.ORIENTATION_PORTRAIT;
        isLargeScreen = UiUtil.isPad(context);
        setCardData(beanList);
        updateLayout(context);
    }

    /**
     * showShadow is stored before initCardParams so that the height computed in updateLayout
     * already includes the shadow.
     */
    public final void initShadowParams(List<BaseServiceCardBean> beanList, int pointInterval,
                                       boolean showShadow) {
        this.showShadow = showShadow;
        LogC.verbose(TAG, "initPublicParams showShadow=" + showShadow);
        setBannerDotMargin(this.showShadow);
        initCardParams(beanList, pointInterval);
    }

    public final void initView(Context context, AttributeSet attributeSet) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.life_card_banner, this, true);
        // sideMargin falls back to the margin_l dimension when the attribute is absent; the typed
        // array is recycled right after the read.
        TypedArray typedArray = this.context.obtainStyledAttributes(attributeSet, R.styleable.CardBanner);
        sideMargin = typedArray.getDimensionPixelSize(R.styleable.CardBanner_sideMargin,
                this.context.getResources().getDimensionPixelOffset(R.dimen.margin_l));
        typedArray.recycle();
        cardLayout = findViewById(R.id.life_bind_card_layout);
        viewPager = rootView.findViewById(R.id.life_card_banner_view_pager);
        dotIndicator = rootView.findViewById(R.id.life_banner_dot);
        displayWidth = UiUtil.getSafeSideDistance();
        cardSpacing = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
    }

    /**
     * Must run after the adapter is installed because it binds the indicator to the pager. With a
     * screen reader on, scrolling is always allowed and neither the page listener nor u1 is set
     * up. Otherwise scrolling is allowed with more than two cards in a one-column fold, more than
     * one in a two-column fold or portrait, or more than one on a phone in landscape.
     */
    public final void setupViewPager() {
        dotIndicator.setViewPager(viewPager);
        if (!AccessibilityUtil.isScreenReaderEnabled(context)) {
            addPageChangeListener();
            if (isFoldedOneColumn && cardList.size() > 2) {
                viewPager.setAllowScroll(true);
                dotIndicator.u1(autoPlayInterval);
            } else if ((isFoldedTwoColumn || isPortrait) && cardList.size() > 1) {
                viewPager.setAllowScroll(true);
                dotIndicator.u1(autoPlayInterval);
            } else {
                if (!isLargeScreen && !isPortrait && cardList.size() > 1) {
                    viewPager.setAllowScroll(true);
                    dotIndicator.u1(autoPlayInterval);
                } else {
                    viewPager.setAllowScroll(false);
                }
            }
        } else {
            viewPager.setAllowScroll(true);
        }
        // Reports the pager to accessibility services under the ViewPager class name.
        viewPager.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(ViewPager.class.getName());
            }
        });
    }

    /**
     * Affects only adapters and layouts built afterwards; call it before a setCards* method.
     */
    public void setCornerImgWidthAndHeight(float cornerRadius, int imageWidth, int imageHeight) {
        this.cornerRadius = cornerRadius;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public void setHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }


    /**
     * Like setHeight, the new values take effect at the next updateLayout.
     */
    public void setMarginAndPadding(int margin, int padding) {
        this.sideMargin = margin;
        this.cardSpacing = padding;
    }

    /**
     * Resolves the resource at once without storing it in pageMarginRes, so the next updateLayout
     * puts back the stored or default margin.
     */
    public void setPageMargin(@DimenRes int pageMargin) {
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(pageMargin));
    }

    /**
     * Replaces ViewPager's private mScroller through reflection with a FixedSpeedScroller whose
     * duration is the argument. Any failure is only logged, and the pager keeps its previous
     * scroller.
     */
    public final void setScrollSpeed(int pointInterval) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            scroller.setDuration(pointInterval);
            field.set(viewPager, scroller);
        } catch (RuntimeException e) {
            LogC.error(TAG, "FixedSpeedScroller RuntimeException error.", false);
        } catch (Exception e) {
            LogC.error(TAG, "FixedSpeedScroller error.", false);
        }
    }

    /**
     * Both this and stopAutoPlay act only while scrolling is allowed, so a banner set up as
     * non-scrolling never calls the indicator.
     */
    public void startAutoPlay() {
        if (dotIndicator == null || viewPager == null) {
            return;
        }
        if (viewPager.isAllowScroll()) {
            dotIndicator.u1(autoPlayInterval);
            LogC.info(TAG, "onStartAutoPlay...", false);
        }
    }

    public void stopAutoPlay() {
        if (dotIndicator == null || viewPager == null) {
            return;
        }
        if (viewPager.isAllowScroll()) {
            dotIndicator.v1();
            LogC.info(TAG, "onStopAutoPlay...", false);
        }
    }

    /**
     * Turning off clipping lets neighbouring pages draw into the padded area instead of being cut
     * at the pager's edges.
     */
    public final void setCardPadding(int left, int top, int right, int bottom) {
        cardLayout.setClipChildren(false);
        cardLayout.setClipToPadding(false);
        cardLayout.setPaddingRelative(left, top, right, bottom);
    }

    /**
     * If user has interaction on ViewPager, dots indicate will stop auto play.
     * If user release ViewPager, dots indicate will auto play too.
     */
    public final void addPageChangeListener() {
        viewPager.setOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Idle after a user drag calls u1 again, but only with more than one card. A drag
                // calls v1 as soon as it starts.
                if (i == ViewPager.SCROLL_STATE_IDLE && dragging) {
                    dragging = false;
                    if (cardList.size() > 1) {
                        dotIndicator.u1(autoPlayInterval);
                    }
                } else if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                    dotIndicator.v1();
                }
            }

            @Override
            public void onPageSelected(int i) {
            }
        });
    }



    /**
     * Card width is a third of the screen minus the middle card margin, for example 1800 / 3 - 24
     * = 576. With a screen reader on, the pager is padded so one card sits centred: 1800 / 4 + 48
     * / 2 = 474 on each side.
     */
    public final void layoutSingleCard() {
        int cardWidth = UiUtil.getScreenWidthByConfig(context, null) / 3 - context.getResources()
                .getDimensionPixelOffset(R.dimen.wallet_dimens_card_middle);
        int cardHeight = cardWidth * imageHeight / imageWidth + getShadowHeight();
        if (AccessibilityUtil.isScreenReaderEnabled(context)) {
            int padding = UiUtil.getScreenWidthByConfig(context, null) / 4 + sideMargin / 2;
            RelativeLayout.LayoutParams viewPagerParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, cardHeight);
            viewPager.setLayoutParams(viewPagerParam);
            viewPager.setClipToPadding(false);
            viewPager.setPadding(padding, 0, padding, 0);
        } else {
            RelativeLayout.LayoutParams viewPagerParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, cardHeight);
            setCardPadding(context.getResources().getDimensionPixelOffset(R.dimen.margin_l), 0, 0, 0);
            viewPager.setLayoutParams(viewPagerParam);
            setCardTouchListener();
        }
    }

    /**
     * Touches on the whole card layout, padding included, are sent to the pager, so a swipe beside
     * the visible cards still pages them; the pager's return value decides whether the touch is
     * consumed.
     */
    public final void setCardTouchListener() {
        cardLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }
}
