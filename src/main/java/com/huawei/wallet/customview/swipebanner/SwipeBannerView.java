/*
 * Hosts a SingleBannerViewPager and dots indicator that show the banner cards built by
 * SwipeBannerAdapter. The constructor reads style attributes, inflates the layout and reads the
 * device posture. Each setServiceCardDataList or setConfigurationChanged call then configures
 * scrolling and accessibility, sets dots visibility, builds a new adapter and applies page margin
 * and pager height. The pager height follows the height the adapter caches in each bean, both at
 * setup and on every page selection. Analytics keys and maps set through the setters are read only
 * when an adapter is built, so they must be set before the data.
 */
package com.huawei.wallet.customview.swipebanner;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Banner view
 */

public class SwipeBannerView extends RelativeLayout {

    public static final int DEFAULT_CORNER_SIZE = 16;
    /**
     * Page margins in dp, converted to pixels in readStyleAttributes when the layout gives no
     * margin attribute.
     */
    public static final int DEFAULT_PHONE_PAGE_MARGIN_DP = 12;
    public static final int DEFAULT_SCREEN_OPEN_PAGE_MARGIN_DP = 8;
    /**
     * Fallbacks for the image_width_percent and image_height_percent attributes.
     */
    public static final int DEFAULT_IMAGE_WIDTH_PERCENT = 437;
    public static final int DEFAULT_IMAGE_HEIGHT_PERCENT = 334;

    // Number of pages kept on each side of the current one
    public static final int OFFSCREEN_PAGE_LIMIT = 15;
    public static final String TAG = "SwipeBannerView";
    public int cornerSize;
    public int phonePageMargin;
    public int screenOpenPageMargin;
    /**
     * These initial values are always overwritten by readStyleAttributes, which every constructor
     * runs.
     */
    public int imageWidthPercent = 328;
    public int imageHeightPercent = 210;

    /**
     * Generally, when the screen is unfolded, the height of the card is 0.71 times the width of the card.
     * For 328 card, calculation method: 233
     */
    public float imageAspectRatio = 0.71f;

    public boolean isPad = false;
    /**
     * Set by initPhoneState; isScreenOpen or isPadClosed selects screenOpenPageMargin over
     * phonePageMargin in updatePagerSettings.
     */
    public boolean isScreenOpen = false;
    public boolean isPadClosed = false;
    public boolean isPadOpen = false;

    public RelativeLayout layoutBanner;
    public SingleBannerViewPager bannerViewPager;
    public HwDotsPageIndicator dotsIndicator;

    public Context context;
    /**
     * Never null. Each adapter is given this same instance, so clear and addAll change the list
     * the current adapter reads.
     */
    public List<CardBannerBean> cardBannerBeans = new ArrayList<>();
    public SwipeBannerAdapter adapter;

    // Whether the user is dragging the pager
    public boolean isUserScrolling;

    // Auto sliding time
    public int bannerTime = 4000;

    // Slide view padding size
    public int bannerPaddingSize;

    /**
     * Null until setConfigurationChanged, so the constructor's initPhoneState passes null to
     * UiUtil.
     */
    public Configuration configuration;

    public HashMap<String, String> clickDotData;

    public String clickEventKey;

    public String exposureEventKey;

    public View rootView;

    public boolean autoScrollEnabled;

    public OnItemClickListener onItemClickListener;

    public SwipeBannerAdapter.OnBannerItemShowListener bannerItemShowListener;

    public SwipeBannerView(@NonNull Context context) {
        this(context, null);
    }

    public SwipeBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
    }

    /**
     * this.context must be set before readStyleAttributes and initViews, which both read it.
     */
    public SwipeBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    readStyleAttributes(attrs);
    initViews();
    initPhoneState();

    }

    public void setServiceCardDataList(List<CardBannerBean> cardBannerBeans) {
    setServiceCardDataList(cardBannerBeans, false);
    }

    /**
     * @param cardBannerBeans card list
     * @param isForceRefresh Whether to force refresh
     */
    public void setServiceCardDataList(List<CardBannerBean> cardBannerBeans, boolean isForceRefresh) {
        // The incoming list is copied into the own list; null or empty leaves it empty. The steps
        // below then read that copy.
        LogC.info(TAG, "cardBannerBeans size: " + (cardBannerBeans == null ? 0 : cardBannerBeans.size()));
        this.cardBannerBeans.clear();
        if (!ListUtils.isEmpty(cardBannerBeans)) {
            this.cardBannerBeans.addAll(cardBannerBeans);
        }
        initAccessibility();
        updateDotsVisibility();
        getAdapter();
        updatePagerSettings();
    }

    /**
     * Builds and installs a new adapter on every call, replacing the previous one. The dots
     * indicator is rebound after setAdapter so it follows the new adapter. A dislike hides
     * layoutBanner, and an IllegalStateException from that call is logged instead of propagated.
     */
    private void getAdapter() {
        adapter = new SwipeBannerAdapter(context, cardBannerBeans, clickDotData, clickEventKey, exposureEventKey,
                new SwipeBannerAdapter.OnAdDislikedListener() {
                    @Override
                    public void onAdDisliked3() {
                        LogC.error(TAG, "onRefresh");
                        try {
                            if (layoutBanner != null) {
                                layoutBanner.setVisibility(View.GONE);
                            }
                        } catch (IllegalStateException illegalStateException) {
                            LogC.error(TAG,
                                    "layoutBanner.setVisibility(GONE) throw IllegalStateException @getAdapter");
                        }

                    }
                });
        bannerViewPager.setAdapter(adapter);
        dotsIndicator.setViewPager(bannerViewPager);
        adapter.setOnServiceCardClickListener(cardBannerBean -> onBannerClick(cardBannerBean));
    }

    public void updateBannerHeight(int height) {
        // Only horizontal padding is applied; top and bottom stay 0.
        setBannerPadding(bannerPaddingSize, 0, bannerPaddingSize, 0);
        setViewPagerHeight(height);
    }

    private void setViewPagerHeight(int height) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int finalCardHeight = height;
        // The caller's height is used as is; with a cached height of 0 the pager gets zero height.
        params.height = finalCardHeight;
        bannerViewPager.setLayoutParams(params);

    }

    /**
     * The first bean's cached height sizes the pager before any page selection; later selections
     * resize it in onPageSelected.
     */
    public final void updatePagerSettings() {
        if (isScreenOpen || isPadClosed) {
            bannerViewPager.setPageMargin(screenOpenPageMargin);
        } else {
            bannerViewPager.setPageMargin(phonePageMargin);
        }
        bannerViewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        if (cardBannerBeans != null && cardBannerBeans.size() > 0) {
            updateBannerHeight(cardBannerBeans.get(0).getCacheSwipeAdHeight());
        }
    }

    /**
     * isScreenOpen changes only on foldable devices and keeps its earlier value elsewhere. On a
     * pad, orientation 2 sets isPadClosed and 1 sets isPadOpen. On other devices both pad flags
     * keep their earlier values.
     */
    public final void initPhoneState() {
        if (WalletPhoneStateUtil.isFoldableScreen()) {
            isScreenOpen = UiUtil.getScreenStatusByConfig2(context, configuration) == 1;
        }
        isPad = UiUtil.isPad(context);
        if (isPad) {
            isPadClosed = UiUtil.isPad(context) && UiUtil.getPadOrientation(context) == 2;
            isPadOpen = UiUtil.isPad(context) && UiUtil.getPadOrientation(context) == 1;
        }
        LogC.infoWithFlag(TAG, "mScreenOpenStatus = " + isScreenOpen + "  mPadCloseStatus = " + isPadClosed + "  mPadOpenStatus = " + isPadOpen, false);

    }

    public final void updateDotsVisibility() {
        LogC.infoWithFlag(TAG, "allCardBannerBeanList size = " + cardBannerBeans.size(), false);
        // With zero or one card the dots are INVISIBLE rather than GONE, so they still take layout
        // space.
        if (cardBannerBeans.size() <= 1) {
            dotsIndicator.setVisibility(View.INVISIBLE);
        } else {
            dotsIndicator.setVisibility(View.VISIBLE);
        }
    }

    public final void readStyleAttributes(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.homeBanner);
        cornerSize = ta.getInt(R.styleable.homeBanner_image_corner_size, DEFAULT_CORNER_SIZE);

        int defaultPhonePageMargin = UiUtil.dpToPx(context, DEFAULT_PHONE_PAGE_MARGIN_DP);
        // A margin attribute is read in pixels; without it the dp default is converted, e.g. 12dp
        // becomes 36px at 3x density.
        phonePageMargin = ta.getDimensionPixelSize(R.styleable.homeBanner_phone_page_margin, defaultPhonePageMargin);
        int defaultScreenOpenPageMargin = UiUtil.dpToPx(context, DEFAULT_SCREEN_OPEN_PAGE_MARGIN_DP);
        screenOpenPageMargin = ta.getDimensionPixelSize(R.styleable.homeBanner_screen_open_page_margin, defaultScreenOpenPageMargin);
        bannerPaddingSize = ta.getDimensionPixelSize(R.styleable.homeBanner_banner_padding_size, 0);
        LogC.infoWithFlag(TAG, "mImgCornerSize = " + cornerSize + "  mPhonePageMargin = " + phonePageMargin + "  mScreenOpenPageMargin = " + screenOpenPageMargin + "  mBannerPaddingSize = " + bannerPaddingSize, false);
        imageWidthPercent = ta.getInt(R.styleable.homeBanner_image_width_percent, DEFAULT_IMAGE_WIDTH_PERCENT);
        imageHeightPercent = ta.getInt(R.styleable.homeBanner_image_height_percent, DEFAULT_IMAGE_HEIGHT_PERCENT);
        LogC.infoWithFlag(TAG, "mImageWidthPercent = " + imageWidthPercent + "  mImageHeightPercent = " + imageHeightPercent, false);
    }

    public final void initViews() {
        // The layout is attached to this view, so the lookups below search inside this banner.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_swipe_banner, this, true);
        layoutBanner = rootView.findViewById(R.id.layout_banner);
        bannerViewPager = rootView.findViewById(R.id.banner_viewpager);
        dotsIndicator = rootView.findViewById(R.id.dots_indicator);
        // Set the spring parameters of the small dots to changed into the slow spring
        dotsIndicator.setSpringAnimationDamping(0.5f);
        dotsIndicator.setOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Only an idle state that follows a user drag calls u1; idle after a programmatic
                // scroll changes nothing.
                if (state == ViewPager.SCROLL_STATE_IDLE && isUserScrolling) {
                    // User manual scrolling ends
                    isUserScrolling = false;
                    if (cardBannerBeans != null && cardBannerBeans.size() > 1) {
                        Log.i(TAG, "onPageScrollStateChanged sendScrollMessage");
                        dotsIndicator.u1(bannerTime);
                    }
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // User manual scrolling starts
                    isUserScrolling = true;
                    Log.i(TAG, "onPageScrollStateChanged cancelScrollMessage");
                    dotsIndicator.v1();
                }
            }

            @Override
            public void onPageScrolled(int sizeIndex, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int sizeIndex) {
                if (cardBannerBeans != null && cardBannerBeans.size() > 0) {
                    // sizeIndex indexes the list directly; this works because the adapter pages
                    // over this same list instance.
                    int height = cardBannerBeans.get(sizeIndex).getCacheSwipeAdHeight();
                    LogC.info(TAG, "selected ad banner height: " + height);
                    updateBannerHeight(height);
                }
            }
        });
    }

    public final void initAccessibility() {
        boolean isTalkbackOn = AccessibilityUtil.isScreenReaderEnabled(context);
        // With TalkBack off, scrolling is allowed and u1 is called only for two or more cards.
        // With TalkBack on, scrolling is always allowed and u1 is not called.
        if (!isTalkbackOn) {

            // Banners scroll automatically when talkback is turned off
            if (cardBannerBeans.size() > 1) {
                bannerViewPager.setAllowScroll(true);
                dotsIndicator.u1(bannerTime);
                autoScrollEnabled = true;
            } else {
                bannerViewPager.setAllowScroll(false);
                dotsIndicator.v1();
                autoScrollEnabled = false;
            }
        } else {
            bannerViewPager.setAllowScroll(true);
            autoScrollEnabled = true;
        }
        bannerViewPager.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Reports the pager to accessibility services under the ViewPager class name.
                info.setClassName(ViewPager.class.getName());
            }
        });
    }

    public final void onBannerClick(CardBannerBean cardBannerBean) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(cardBannerBean);
        }
    }

    public void pauseAutoScroll() {
        autoScrollEnabled = true;
        dotsIndicator.v1();
    }

    public void resumeAutoScroll() {
        // Calls u1 only while autoScrollEnabled is true and then clears it, so a second call does
        // nothing until pauseAutoScroll or initAccessibility sets the flag again.
        if (autoScrollEnabled) {
            autoScrollEnabled = false;
            dotsIndicator.u1(bannerTime);
        }
    }

    public final void setBannerPadding(int left, int top, int right, int bottom) {
        // Clipping is turned off so content drawn in the padding area stays visible.
        layoutBanner.setClipChildren(false);
        layoutBanner.setClipToPadding(false);
        layoutBanner.setPaddingRelative(left, top, right, bottom);
    }

    public void setBannerTime(int bannerTime) {
        // The new value is used on the next u1 call and does not change one already made.
        this.bannerTime = bannerTime;
    }

    public void setClickDotData(HashMap<String, String> jsonMap, String eventKey) {
        // Stored only; takes effect on the next setServiceCardDataList or setConfigurationChanged,
        // which build a new adapter.
        this.clickDotData = jsonMap;
        this.clickEventKey = eventKey;

        if (jsonMap == null || TextUtils.isEmpty(eventKey)) {
            LogC.debug(TAG, "jsonMap or eventKey is null");
        }
    }

    public void setConfigurationChanged(Configuration configuration) {
        // The configuration is stored first because initPhoneState reads it; the remaining steps
        // repeat the data-setup sequence with the current list.
        this.configuration = configuration;
        initPhoneState();
        initAccessibility();
        updateDotsVisibility();
        getAdapter();
        updatePagerSettings();
    }

    public void setExposureDotData(String eventKey, HashMap<String, String> jsonMap) {
        // The key is read only when the next adapter is built.
        this.exposureEventKey = eventKey;

        if (jsonMap.isEmpty()) {
            this.clickDotData = jsonMap;
        }
    }

    public void setOnBannerItemShowListener(SwipeBannerAdapter.OnBannerItemShowListener listener) {
        this.bannerItemShowListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(CardBannerBean cardBannerBean);
    }
}
