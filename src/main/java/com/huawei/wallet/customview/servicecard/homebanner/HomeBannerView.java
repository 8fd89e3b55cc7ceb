/*
 * A RelativeLayout that shows a looping, paged row of card banners above a dots indicator, sizing
 * the pager from the screen width and a configured image aspect ratio. setServiceCardDataList and
 * setConfigurationChanged run the same pipeline: scroll mode, indicator visibility, layout, then a
 * new HomeBannerAdapter bound to the pager and indicator. The layout step picks full width, half
 * or a third of the screen per item, or a fixed width per item, from the window, pad state and
 * item count. Clicks and exposures from the adapter go to the registered listeners, and an ad
 * dislike feeds its list back into the pipeline.
 */
package com.huawei.wallet.customview.servicecard.homebanner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.cardbanner.SingleBannerViewPager;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerView extends RelativeLayout {
    /**
     * These values match the states tested in the indicator's onPageScrollStateChanged callback in
     * initViews.
     */
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final String LOG_TAG = "HomeBannerView";
    public SingleBannerViewPager bannerViewPager;
    public static final int DEFAULT_IMAGE_CORNER_SIZE = 16;
    public static final int DEFAULT_BANNER_PADDING_SIZE = 16;
    public static final int DEFAULT_PHONE_PAGE_MARGIN = 12;
    public static final int DEFAULT_SCREEN_OPEN_PAGE_MARGIN = 8;
    /**
     * Item height is always computed as width * height value / width value, so only the ratio of
     * these two matters, apart from integer rounding.
     */
    public static final int DEFAULT_IMAGE_WIDTH_PERCENT = 1248;
    public static final int DEFAULT_IMAGE_HEIGHT_PERCENT = 500;
    public static final int DEFAULT_SHADOW_MARGIN = 8;
    public static final int DEFAULT_SHADOW_PADDING = 12;
    public static final int MAX_OFFSCREEN_PAGE_LIMIT = 15;
    public HomeBannerAdapter adapter;
    public HwDotsPageIndicator dotsIndicator;
    /**
     * Gates resumeAutoScroll: only while this is true does resume clear it and call u1. Every
     * branch of updateScrollMode that allows scrolling sets it true.
     */
    public boolean isAutoScrollPaused;
    /**
     * True only after updateScrollMode took its non-scrolling branch; pauseAutoScroll then leaves
     * isAutoScrollPaused false, so a later resume does nothing.
     */
    private boolean isScrollFixed;
    public RelativeLayout bannerLayout;
    /**
     * Holds the result of UiUtil.isPad from updateScreenStatus; layout, scroll mode and indicator
     * visibility test it together with isScreenOpen.
     */
    public boolean isFolded;
    public boolean isPadClosed;
    public boolean isPadOpened;
    public boolean isScreenOpen;
    public View rootView;
    public boolean needShadow;
    public Configuration configuration;
    /**
     * Adds 8dp to the pager height in setViewPagerHeight and setBannerWidthForCount, and is handed
     * to every new adapter.
     */
    public boolean needsExtraSpacing;
    /**
     * Owned by this view: setServiceCardDataList clears and refills this instance instead of
     * keeping the caller's list, and this instance is what each adapter receives.
     */
    public List<CardBannerBean> allCardBannerBeanList;
    /**
     * Defaults to 4000 and is the argument of every u1 call, so setBannerTime only affects calls
     * made after it.
     */
    public int bannerInterval;
    public int imageCornerSize;
    public int phonePageMargin;
    public int screenOpenPageMargin;
    public int bannerPaddingSize;
    public int selectedDotColor;
    public int unselectedDotColor;
    public Context context;
    public OnItemClickListener listener;
    public OnBannerExposeListener bannerExposeListener;
    public int imageWidthPercent;
    public int imageHeightPercent;
    public String type;
    /**
     * Set when the pager reports state 1 and cleared at the next state 0, so only an idle that
     * ends a drag leads to u1.
     */
    public boolean isDragging;

    public HomeBannerView(@NonNull Context context) {
        this(context, null);
    }

    public HomeBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.imageWidthPercent = 1080;
        this.imageHeightPercent = 432;
        this.isFolded = false;
        this.isScreenOpen = false;
        this.isPadClosed = false;
        this.isPadOpened = false;
        this.needShadow = false;
        this.allCardBannerBeanList = new ArrayList<>();
        this.bannerInterval = 4000;
        this.context = context;
        // Must run before initViews, which applies the dot colors read here; it also overwrites
        // the 1080/432 ratio and the needShadow value assigned above.
        readAttributes(attrs);
        initViews();
        // configuration is still null at this point; setConfigurationChanged reruns this with the
        // Configuration it receives.
        updateScreenStatus();
    }

    /**
     * Builds a new adapter on every call and replaces the pager's adapter, so it runs last in each
     * pipeline, after the list, spacing, shadow and layout values for that pass are set. The
     * dislike callback calls setServiceCardDataList with the adapter's list, which refills
     * allCardBannerBeanList and comes back here for yet another adapter.
     */
    private void getAdapter() {
        HomeBannerAdapter.OnHomeBannerExposeListener exposeListener =
                new HomeBannerAdapter.OnHomeBannerExposeListener() {
                    @Override
                    public void onBannerExposed(View view, CardBannerBean bean, int position) {
                        // Exposure events are dropped while no OnBannerExposeListener is
                        // registered.
                        if (bannerExposeListener != null) {
                            bannerExposeListener.onBannerExpose(view, bean, position);
                        }
                    }
                };
        this.adapter = new HomeBannerAdapter(this.context, this.allCardBannerBeanList, this.needsExtraSpacing,
                this.needShadow, this.type, exposeListener, new HomeBannerAdapter.OnAdDislikedListener() {
                    @Override
                    public void onAdDisliked2(List<CardBannerBean> allNoteList, boolean needs) {
                        setServiceCardDataList(allNoteList, needs);
                    }
                });
        this.adapter.setLayoutSpacing(this.imageCornerSize, this.bannerPaddingSize);
        this.adapter.setConfiguration(this.configuration);
        this.bannerViewPager.setAdapter(this.adapter);
        this.dotsIndicator.setViewPager(this.bannerViewPager);
        this.adapter.setOnServiceCardClickListener(this::onBannerClick);
    }

    /**
     * Turns an image height into the pager height: plus 8dp with needsExtraSpacing, plus 12dp and
     * a 12dp indicator bottom margin with needShadow. At density 3 with both flags, 394 becomes
     * 394 + 24 + 36 = 454. Width is always MATCH_PARENT, so this replaces any fixed width set by
     * setBannerWidthForCount.
     */
    private void setViewPagerHeight(int height) {
        int adjustedHeight = height;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (this.needsExtraSpacing) {
            adjustedHeight += UiUtil.dpToPx(this.context, 8.0f);
        }
        if (this.needShadow) {
            adjustedHeight += UiUtil.dpToPx(this.context, 12.0f);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.dotsIndicator.getLayoutParams();
            lp.bottomMargin = UiUtil.dpToPx(this.context, 12.0f);
        }
        params.height = adjustedHeight;
        this.bannerViewPager.setLayoutParams(params);
    }

    /**
     * With few items (at most two when isPadOpened, at most one when isPadClosed or isScreenOpen)
     * each item gets the fixed width of setBannerWidthForCount. Otherwise the layout is padded on
     * both sides for up to two items and only on the start side for more, and the height is sized
     * for two items per row.
     */
    public final void updatePadClosedLayout() {
        LogC.info(LOG_TAG, "adapterPadCloseStatus allCardBannerBeanList.size : " + this.allCardBannerBeanList.size());
        boolean isPadClosedSingleItem = (this.isPadOpened && this.allCardBannerBeanList.size() <= 2)
                || (this.isPadClosed && this.allCardBannerBeanList.size() <= 1);
        boolean isScreenOpenSingleItem = this.isScreenOpen && this.allCardBannerBeanList.size() <= 1;
        if (isPadClosedSingleItem || isScreenOpenSingleItem) {
            setBannerWidthForCount(this.allCardBannerBeanList.size());
            return;
        }
        if (this.allCardBannerBeanList.size() <= 2) {
            this.bannerLayout.setPaddingRelative(this.bannerPaddingSize, 0, this.bannerPaddingSize, 0);
        } else {
            setBannerPadding(this.bannerPaddingSize, 0, 0, 0);
        }
        // Example: screen 2200px, padding 48, screenOpenPageMargin 24 gives 2200 - 96 - 24 = 2080;
        // half is 1040, and 1040 * 500 / 1248 = 416 after integer division.
        int availableWidth = (UiUtil.getScreenWidthByConfig(this.context, this.configuration) - (this.bannerPaddingSize * 2))
                - this.screenOpenPageMargin;
        // Two banners share the row, so each gets half of the available width.
        int itemHeight = (availableWidth / 2) * this.imageHeightPercent / this.imageWidthPercent;
        setViewPagerHeight(itemHeight);
    }

    public final void updatePadOpenLayout() {
        // Each item gets a third of the screen minus phonePageMargin; multiplying before dividing
        // keeps precision. Example: 2400px and margin 36 give (800 - 36) * 500 = 382000, and
        // 382000 / 1248 = 306.
        int scaledWidth = ((UiUtil.getScreenWidthByConfig(this.context, this.configuration) / 3) - this.phonePageMargin)
                * this.imageHeightPercent;
        int itemHeight = scaledWidth / this.imageWidthPercent;
        // With a screen reader the pager itself is padded by a quarter of the screen plus half the
        // margin on each side, with clipToPadding off so neighbouring pages draw in that padding;
        // bannerLayout padding is left as it was.
        if (AccessibilityUtil.isScreenReaderEnabled(this.context)) {
            int margin = UiUtil.getScreenWidthByConfig(this.context, this.configuration) / 4;
            int halfMargin = this.phonePageMargin / 2;
            setViewPagerHeight(itemHeight);
            this.bannerViewPager.setClipToPadding(false);
            this.bannerViewPager.setPadding(margin + halfMargin, 0, margin + halfMargin, 0);
            return;
        }
        setViewPagerHeight(itemHeight);
        setBannerPadding(this.bannerPaddingSize, 0, this.bannerPaddingSize, 0);
    }

    public void updateFullWidthLayout() {
        setBannerPadding(this.bannerPaddingSize, 0, this.bannerPaddingSize, 0);

        int safeDistance = UiUtil.getSafeSideDistance();
        int totalSafeDistance = 2 * safeDistance;

        // Example: screen 1080px, safe distance 0, padding 48 gives 984, and 984 * 500 / 1248 =
        // 394.
        int availableWidth = UiUtil.getScreenWidthByConfig(this.context, this.configuration)
                - totalSafeDistance
                - (2 * this.bannerPaddingSize);
        int itemHeight = (availableWidth * this.imageHeightPercent) / this.imageWidthPercent;
        setViewPagerHeight(itemHeight);
    }

    /**
     * The screen-open margin applies when isScreenOpen or isPadClosed, the phone margin otherwise.
     */
    public final void updateBannerLayout() {
        if (this.isScreenOpen || this.isPadClosed) {
            this.bannerViewPager.setPageMargin(this.screenOpenPageMargin);
        } else {
            this.bannerViewPager.setPageMargin(this.phonePageMargin);
        }
        this.bannerViewPager.setOffscreenPageLimit(15);
        this.bannerViewPager.setSupportLoop(true);
        // A free-form window or one under a third of the screen takes the full-width layout before
        // any pad or screen state is checked; a non-Activity context skips these checks.
        if (this.context instanceof Activity
                && (UiUtil.isFreeFormWindow((Activity) this.context)
                        || UiUtil.isWalletLessThanOneThirdScreen((Activity) this.context))) {
            updateFullWidthLayout();
        } else if (this.isFolded || this.isScreenOpen) {
            // In this branch only isPadOpened with more than two items uses the third-of-screen
            // layout; every other case goes to updatePadClosedLayout.
            if (this.isPadOpened && this.allCardBannerBeanList.size() > 2) {
                updatePadOpenLayout();
            } else {
                updatePadClosedLayout();
            }
        } else {
            updateFullWidthLayout();
        }
    }

    /**
     * Must run before updateScrollMode and updateBannerLayout, which read these flags. isPadClosed
     * and isPadOpened compare getPadOrientation with 2 and 1, while isFolded is true for any pad
     * whatever its orientation.
     */
    public final void updateScreenStatus() {
        this.isScreenOpen = UiUtil.getScreenStatusByConfig2(this.context, this.configuration) == 1;
        this.isPadClosed = UiUtil.isPad(this.context) && UiUtil.getPadOrientation(this.context) == 2;
        this.isPadOpened = UiUtil.isPad(this.context) && UiUtil.getPadOrientation(this.context) == 1;
        this.isFolded = UiUtil.isPad(this.context);
        LogC.infoWithFlag(LOG_TAG,
                "mScreenOpenStatus = "
                        + this.isScreenOpen
                        + "  mPadCloseStatus = "
                        + this.isPadClosed
                        + "  mPadOpenStatus = "
                        + this.isPadOpened,
                false);
    }

    public final void updateIndicatorVisibility() {
        LogC.infoWithFlag(LOG_TAG, "allCardBannerBeanList size = " + this.allCardBannerBeanList.size(), false);
        // Hidden for zero or one item, and whenever isScreenOpen or isFolded regardless of count;
        // INVISIBLE keeps the indicator's layout space, unlike GONE.
        if (this.allCardBannerBeanList.size() <= 1 || this.isScreenOpen || this.isFolded) {
            this.dotsIndicator.setVisibility(View.INVISIBLE);
        } else {
            this.dotsIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example at density 3 with two items and margin 24: 360dp is 1080px, width 2 * 1080 + 24 =
     * 2184, height 1080 * 500 / 1248 = 432, plus 24 with extra spacing. Unlike setViewPagerHeight
     * this ignores needShadow.
     */
    public final void setBannerWidthForCount(int itemCount) {
        int itemWidth = UiUtil.dpToPx(this.context, 360.0f);
        int widthBanner = (itemWidth * itemCount) + ((itemCount - 1) * this.screenOpenPageMargin);
        int heightBanner = (itemWidth * this.imageHeightPercent) / this.imageWidthPercent;
        if (this.needsExtraSpacing) {
            heightBanner += UiUtil.dpToPx(this.context, 8.0f);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthBanner, heightBanner);
        params.addRule(14);
        this.bannerViewPager.setLayoutParams(params);
    }

    public final void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.homeBanner);
        // Read with getInt, so it stays a plain number rather than a dimension converted to
        // pixels; the margins and padding below are pixel dimensions whose defaults come from
        // dpToPx.
        this.imageCornerSize = typedArray.getInt(R.styleable.homeBanner_image_corner_size, DEFAULT_IMAGE_CORNER_SIZE);
        int defaultPhoneMargin = UiUtil.dpToPx(this.context, 12.0f);
        this.phonePageMargin = typedArray.getDimensionPixelSize(R.styleable.homeBanner_phone_page_margin,
                defaultPhoneMargin);
        int defaultScreenOpenMargin = UiUtil.dpToPx(this.context, 8.0f);
        this.screenOpenPageMargin = typedArray.getDimensionPixelSize(R.styleable.homeBanner_screen_open_page_margin,
                defaultScreenOpenMargin);
        int defaultPadding = UiUtil.dpToPx(this.context, 16.0f);
        this.bannerPaddingSize = typedArray.getDimensionPixelSize(R.styleable.homeBanner_banner_padding_size,
                defaultPadding);
        LogC.infoWithFlag(LOG_TAG,
                "mImgCornerSize = "
                        + this.imageCornerSize
                        + "  mPhonePageMargin = "
                        + this.phonePageMargin
                        + "  mScreenOpenPageMargin = "
                        + this.screenOpenPageMargin
                        + "  mBannerPaddingSize = "
                        + this.bannerPaddingSize,
                false);
        this.imageWidthPercent = typedArray
                .getInt(R.styleable.homeBanner_image_width_percent, DEFAULT_IMAGE_WIDTH_PERCENT);
        this.imageHeightPercent = typedArray
                .getInt(R.styleable.homeBanner_image_height_percent, DEFAULT_IMAGE_HEIGHT_PERCENT);
        LogC.infoWithFlag(LOG_TAG, "mImageWidthPercent = " + this.imageWidthPercent + "  mImageHeightPercent = "
                + this.imageHeightPercent, false);
        this.needShadow = typedArray.getBoolean(R.styleable.homeBanner_shadow_show, false);
        this.selectedDotColor = typedArray
                .getColor(R.styleable.homeBanner_selected_dot_color,
                        getResources().getColor(R.color.dot_selected_color));
        this.unselectedDotColor = typedArray
                .getColor(R.styleable.homeBanner_unselected_dot_color,
                        getResources().getColor(R.color.dot_unselected_color));
        // Recycling ends use of the TypedArray, so every read must come before this.
        typedArray.recycle();
    }

    public final void initViews() {
        // With attachToRoot true the layout becomes children of this view and inflate returns this
        // view itself.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_home_banner, this, true);
        this.bannerLayout = (RelativeLayout) this.rootView.findViewById(R.id.layout_banner);
        this.bannerViewPager = (SingleBannerViewPager) this.rootView.findViewById(R.id.banner_viewpager);
        this.dotsIndicator = (HwDotsPageIndicator) this.rootView.findViewById(R.id.dots_indicator);
        this.dotsIndicator.setFocusDotColor(this.selectedDotColor);
        this.dotsIndicator.setDotColor(this.unselectedDotColor);
        this.dotsIndicator.setSpringAnimationDamping(0.5f);
        this.dotsIndicator.setOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 matches SCROLL_STATE_IDLE and 1 SCROLL_STATE_DRAGGING; any other state
                // changes nothing.
                if (state == 0 && isDragging) {
                    isDragging = false;
                    if (allCardBannerBeanList != null && allCardBannerBeanList.size() > 1) {
                        Log.i(LOG_TAG, "onPageScrollStateChanged sendScrollMessage");
                        dotsIndicator.u1(bannerInterval);
                    }
                } else if (state == 1) {
                    isDragging = true;
                    Log.i(LOG_TAG, "onPageScrollStateChanged cancelScrollMessage");
                    dotsIndicator.v1();
                }
            }
        });
        this.dotsIndicator.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Forwards touches on the dots to the pager, so a swipe over the indicator reaches
                // it; the pager's result decides whether the touch is consumed.
                return bannerViewPager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * The first matching branch wins. With a screen reader scrolling is allowed but u1 is not
     * called; isAutoScrollPaused is set so resumeAutoScroll can call it later. Only views that are
     * neither pad nor screen-open, with two or more items, reach the final branch.
     */
    public final void updateScrollMode() {
        this.isScrollFixed = false;
        if (AccessibilityUtil.isScreenReaderEnabled(this.context)) {
            this.bannerViewPager.setAllowScroll(true);
            this.isAutoScrollPaused = true;
        } else if (this.isPadOpened && this.allCardBannerBeanList.size() > 2) {
            this.bannerViewPager.setAllowScroll(true);
            this.dotsIndicator.u1(this.bannerInterval);
            this.isAutoScrollPaused = true;
        } else if ((this.isPadClosed || this.isScreenOpen) && this.allCardBannerBeanList.size() > 2) {
            this.bannerViewPager.setAllowScroll(true);
            this.dotsIndicator.u1(this.bannerInterval);
            this.isAutoScrollPaused = true;
        } else if (this.isFolded || this.isScreenOpen || this.allCardBannerBeanList.size() <= 1) {
            this.bannerViewPager.setAllowScroll(false);
            this.isScrollFixed = true;
            this.dotsIndicator.v1();
            this.isAutoScrollPaused = false;
        } else {
            this.bannerViewPager.setAllowScroll(true);
            this.dotsIndicator.u1(this.bannerInterval);
            this.isAutoScrollPaused = true;
        }
        // Reports the pager to accessibility services under ViewPager's class name; each call
        // installs a new delegate.
        this.bannerViewPager.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(ViewPager.class.getName());
            }
        });
    }

    public final void onBannerClick(CardBannerBean bean) {
        if (this.listener != null) {
            this.listener.onItemClick(bean);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnServiceCardExposeListener(OnBannerExposeListener listener) {
        this.bannerExposeListener = listener;
    }

    public void setmType(String mType) {
        this.type = mType;
    }

    public void pauseAutoScroll() {
        // v1 is called in every case; the flag only makes a later resume call u1 when scrolling is
        // not fixed.
        this.isAutoScrollPaused = !this.isScrollFixed;
        this.dotsIndicator.v1();
    }

    public void resumeAutoScroll() {
        if (this.isAutoScrollPaused) {
            this.isAutoScrollPaused = false;
            this.dotsIndicator.u1(this.bannerInterval);
        }
    }

    public void setBannerTime(int bannerTime) {
        this.bannerInterval = bannerTime;
    }

    public void setServiceCardDataList(List<CardBannerBean> list) {
        setServiceCardDataList(list, false);
    }

    /**
     * Screen flags are not refreshed here; the last values from updateScreenStatus are used. An
     * empty list leaves scrolling fixed and the dots hidden. needsExtraSpacing is replaced on
     * every call, so the one-argument overload resets it to false.
     */
    public void setServiceCardDataList(List<CardBannerBean> list, boolean needsExtraSpacing) {
        LogC.info(LOG_TAG, "cardBannerBeans size：" + list.size());
        this.allCardBannerBeanList.clear();
        if (!ListUtils.isEmpty(list)) {
            this.allCardBannerBeanList.addAll(list);
        }
        this.needsExtraSpacing = needsExtraSpacing;
        updateScrollMode();
        updateIndicatorVisibility();
        updateBannerLayout();
        getAdapter();
    }

    public void setConfigurationChanged(Configuration newConfiguration) {
        // Stored first because updateScreenStatus and every layout method read it.
        this.configuration = newConfiguration;
        updateScreenStatus();
        updateScrollMode();
        updateIndicatorVisibility();
        updateBannerLayout();
        getAdapter();
    }

    public void setIsNeedShadow(boolean isNeedShadow) {
        // Nothing is rebuilt here; the value is used at the next setServiceCardDataList or
        // setConfigurationChanged.
        this.needShadow = isNeedShadow;
    }

    public final void setBannerPadding(int left, int top, int right, int bottom) {
        // Clipping is turned off so children can draw into the padding this method sets.
        this.bannerLayout.setClipChildren(false);
        this.bannerLayout.setClipToPadding(false);
        this.bannerLayout.setPaddingRelative(left, top, right, bottom);
    }

    public interface OnItemClickListener {
        void onItemClick(CardBannerBean cardBannerBean);
    }

    public interface OnBannerExposeListener {
        void onBannerExpose(View view, CardBannerBean cardBannerBean, int i);
    }
}
