/*
 * Lays out and binds a card carousel. setCards works out whether the device is a phone in portrait
 * or landscape, an open or foldable screen, or a Pad in portrait or landscape. It then stores the
 * cards and sizes the view pager for that case. Last, setAdapter binds a PayResultBannerAdapter,
 * the dot indicator and a page-change listener, and decides whether paging and auto play are on.
 * The layout helpers write padding on the container layout and layout params on the pager, while
 * setHeightPercent, setPageMargin and resetDefaults only store values, so they must run before
 * setCards to take effect.
 */
package com.huawei.petalpay.checkout.widgets;

import com.huawei.petalpay.ViewUtil2;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DimenRes;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.Marker;
import com.huawei.petalpay.StringBuilderUtil;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.BannerPageChangeListener;
import com.huawei.petalpay.PayResultBannerAdapter;
import com.huawei.petalpay.ScreenUtils2;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PayResultBanner extends LinearLayout {
    public BannerViewPager viewPager;

    /**
     * Holds a pixel size read from the sideMargin attribute in initViews, defaulting to
     * common_margin_16dp; it is used as container padding and in every width formula.
     */
    @DimenRes
    public int sideMargin;

    public RelativeLayout layout;

    public Context context;

    public View rootView;

    public HwDotsPageIndicator dotIndicator;

    /**
     * The width of UI protocol
     */
    public int designWidth = 328;

    /**
     * The content card occupies the height of the view height ratio
     */
    public int heightPercent = 95;

    /**
     * Passed to the adapter each time setCards builds one; it stays 0 unless resetDefaults has set
     * it to 16 first.
     */
    public float textSize;

    /**
     * These screen flags are recomputed on every setCards call from ViewUtil2 and read by the
     * layout and loop decisions.
     */
    public boolean isScreenOpen = false;

    public boolean isPad = false;

    public boolean isPadLandScape = false;

    // Landscape compact screen: The width is compressed in landscape mode-foldable screen in unfolding state
    public boolean isLandscapeCompact = false;

    // Phone landscape mode
    public boolean isPhoneLandScape;

    // Whether the banner loops automatically
    public boolean scrollable;

    // Set through setPageScrolling
    public boolean pageScrolling;

    // Set while the page is paused, so that resuming restarts the auto play
    public boolean bannerFlag;

    /**
     * Compared with the card count, and used by BannerHandler as the message code that re-enables
     * auto play.
     */
    public static final int zero = 0;

    /**
     * Raw list refilled by setCards and handed to each new adapter; its size drives every layout
     * and loop decision.
     */
    public ArrayList cards = new ArrayList();

    // Page margin resource set through setPageMargin, -1 when not set
    @DimenRes
    public int pageMarginOverride = -1;

    /**
     * Multiplies the side and page margins in the width formulas, so two of each are subtracted
     * from the screen width.
     */
    public int cardsPerPage = 2;

    // Automatic scrolling interval
    public int scrollInterval = 4000;

    /**
     * 切换自动轮播的handler
     */
    public BannerHandler handler = new BannerHandler(this);

    // Whether the last touch was released in the left quarter of the screen
    public boolean indexDealt = false;

    // Page change listener added by the last setAdapter call
    private BannerPageChangeListener pageChangeListener;

    public PayResultBanner(Context context) {
        this(context, null);
    }

    public PayResultBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * The shorter constructors chain here, so initViews runs once whichever constructor the view
     * system uses.
     */
    public PayResultBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Initialize various styles in the layout file
     *
     * @param context Context of the view
     * @param attrs Attributes set
     */
    public final void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflated with attachToRoot true, so the returned root is this banner and the lookups
        // below search its new children.
        rootView =
                LayoutInflater.from(context).inflate(R.layout.pay_result_banner, this, true);
        TypedArray arguments = context.obtainStyledAttributes(attrs, R.styleable.pay_result_banner);
        sideMargin = arguments.getDimensionPixelSize(
                R.styleable.pay_result_banner_sideMargin,
                context.getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp));
        // The TypedArray is recycled as soon as its only attribute has been read.
        arguments.recycle();
        layout = rootView.findViewById(R.id.pay_result_banner_layout);
        viewPager = rootView.findViewById(R.id.pay_result_banner_view_pager);
        dotIndicator = rootView.findViewById(R.id.pay_result_banner_dot_indicator);
    }

    /**
     * Only stored; the new ratio is used the next time setCards or a layout helper computes a
     * height.
     */
    public void setHeightPercent(int percent) {
        this.heightPercent = percent;
    }

    /**
     * Sets the page margin of the view pager
     * @param marginRes dimension resource of the margin
     */
    public void setPageMargin(@DimenRes int marginRes) {
        // Stored as a resource id; setCards resolves it to pixels, and -1 keeps the
        // common_margin_8dp default.
        this.pageMarginOverride = marginRes;
    }

    /**
     * Static setter that writes the flag on the given banner and echoes the value back to the
     * caller.
     */
    public static boolean setPageScrolling(PayResultBanner banner, boolean pageScrolling) {
        banner.pageScrolling = pageScrolling;
        return pageScrolling;
    }

    /**
     * Sets the cards shown in the banner and lays out the pager for the current screen
     *
     * @param cards Card source
     * @param scrollInterval Rotation interval
     * @param listener Click listener of the cards
     */
    public final void setCards(List cards, int scrollInterval, Marker listener) {
        // cards must not be null, because its size is read below; the interval is stored first
        // since setAdapter hands this.scrollInterval to the indicator.
        this.scrollInterval = scrollInterval;
        // Check the screen orientation and whether it is an open device to indicate a landscape Pad, a portrait Pad, and a compact screen layout
        isScreenOpen = ViewUtil2.isScreenOpen(context);

        //Pad portrait mode: PadPortrait
        isPad = isScreenOpen && (ViewUtil2.getPadOrientation(context) == 2);

        //Pad landscape mode: PadLandScape
        isPadLandScape = isScreenOpen && (ViewUtil2.getPadOrientation(context) == 1);

        //Landscape compact mode: unfolding compact screen
        isLandscapeCompact = (ViewUtil2.getPadOrientation(context)
                == 1) && ViewUtil2.isFoldable() && ViewUtil2.isScreenOpen(context);

        //Phone landscape mode
        isPhoneLandScape = !ViewUtil2.isScreenOpen(context) && ViewUtil2.getPadOrientation(context) == 1;

        // The old cards are dropped before the new ones are copied in; an empty list skips the
        // visibility change here, and setAdapter then hides the dots because no loop condition
        // holds.
        this.cards.clear();
        if (cards.size() != zero) {
            // The dots show only on a phone in portrait with two or more cards; for example, three
            // cards on a phone in landscape leave them invisible.
            if (cards.size() > 1 && !isLandscapeCompact && !isScreenOpen && !isPhoneLandScape) {
                dotIndicator.setVisibility(View.VISIBLE);
            } else {
                dotIndicator.setVisibility(View.INVISIBLE);
            }
            this.cards.addAll(cards);
        }
        // Computed after this.cards is refilled, because getAllowBannerLoop counts the stored
        // list.
        scrollable = getAllowBannerLoop();
        Context context = this.context;
        if (viewPager != null && layout != null) {
            // Set the paging width
            if (pageMarginOverride != -1) {
                viewPager.setPageMargin(getResources().getDimensionPixelOffset(pageMarginOverride));
            } else {
                viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.common_margin_8dp));
            }
            // Keeps up to four pages on each side of the current page attached.
            viewPager.setOffscreenPageLimit(4);
            PetalPayLogger.logWithTag(
                    "PayResultBanner",
                    "the isScreenOpen isPad isPadLandScape  isPhoneLandScape cardListSize is"
                    + isLandscapeCompact + " " + isScreenOpen + " " + isPadLandScape + " "
                    + isPhoneLandScape + " " + cards.size(),
                    false);
            // isLandscapeCompact can be true only when the screen is open, so this branch covers
            // the open-screen cases; Pad landscape with three or more cards is sized here, and the
            // rest go through updateLayout(true).
            if (isLandscapeCompact || isScreenOpen) {
                // The screen is opened or deployed. When it is a compact screen: the card width is open 1/3 screen width + abnormal circular scrolling
                if (isPadLandScape && cards.size() >= 3) {
                    if (scrollable) {
                        // The looping layout gets start padding only, while the non-looping branch
                        // below pads both sides.
                        applyPadding(this.sideMargin, 0);

                        // Three cards share the screen width left after two side margins and two
                        // page margins; e.g. a 2400 px screen with 48 px side margin and 24 px
                        // page margin gives (2400 - 96 - 48) / 3 = 752 px, and a height of 752 *
                        // 95 / 328 = 217 px after integer truncation.
                        int lanscapeCompactWidth = (ScreenUtils2.getScreenWidth(this.context) - this.sideMargin * this.cardsPerPage
                                - getResources().getDimensionPixelOffset(R.dimen.common_margin_8dp) * this.cardsPerPage)
                                / 3;
                        int lanscapeCompactHeight = lanscapeCompactWidth * this.heightPercent / this.designWidth;
                        RelativeLayout.LayoutParams params =
                                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, lanscapeCompactHeight);
                        this.viewPager.setLayoutParams(params);

                    } else {
                        PetalPayLogger.logWithTag("PayResultBanner", "three disable page", false);
                        // Fall back to the default page margin when none was set
                        int marginRes = this.pageMarginOverride != -1 ? this.pageMarginOverride : R.dimen.common_margin_8dp;
                        // Same formula as the looping branch, except that the page margin honours
                        // pageMarginOverride.
                        int lanscapeCompactWidth = (ScreenUtils2.getScreenWidth(this.context) - this.sideMargin * this.cardsPerPage
                                - this.context.getResources().getDimensionPixelOffset(marginRes) * this.cardsPerPage) / 3;
                        int lanscapeCompactHeight = lanscapeCompactWidth * this.heightPercent / this.designWidth;
                        RelativeLayout.LayoutParams params =
                                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, lanscapeCompactHeight);
                        this.applyPadding(this.sideMargin, this.sideMargin);
                        this.viewPager.setLayoutParams(params);
                    }
                } else {
                    // 横屏紧凑尺寸，竖屏开折屏的PC图
                    updateLayout(context, true);
                }
            } else {
                //非开折屏，pc图和pad的横纵屏
                updateLayout(context, false);
            }
        }

        // Bind data and activate adaptation
        setAdapter(listener);
    }

    private PayResultBannerAdapter getAdapter() {
        // A new adapter is built on every call and receives the current list and textSize.
        PayResultBannerAdapter adapter = new PayResultBannerAdapter(context, cards, textSize);
        return adapter;
    }

    /**
     * 添加适配器
     *
     * @param listener Click listener of the cards
     */
    private void setAdapter(Marker listener) {
        PayResultBannerAdapter adapter = getAdapter();
        adapter.clickListener = listener;
        viewPager.setAdapter(adapter);
        dotIndicator.setViewPager(viewPager);
        // The previous listener is removed first, so repeated setCards calls do not stack
        // listeners on the pager.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new BannerPageChangeListener(this);
        viewPager.addOnPageChangeListener(
            pageChangeListener
        );

        // 卡片轮播条件：(pad横屏 && 卡片数 > 3) || ((pad竖屏 || 横屏紧凑尺寸) && 卡片数 > 2) || 非开折屏手机
        boolean phoneLoop = !isScreenOpen && !isLandscapeCompact
                && ((cards.size() > 2 && isPhoneLandScape) || (cards.size() > 1 && !isPhoneLandScape));
        // Same rule as getAllowBannerLoop: Pad landscape needs four cards, Pad portrait or compact
        // landscape three, a phone in landscape three and a phone in portrait two; e.g. two cards
        // on a Pad in portrait fail it, so paging is disabled and the dots become GONE.
        if ((isPadLandScape && cards.size() > 3) || ((isPad || isLandscapeCompact) && cards.size() > 2) || phoneLoop) {
            viewPager.setAllowScroll(true);
            dotIndicator.u1(this.scrollInterval);
        } else {
            viewPager.setAllowScroll(false);
            dotIndicator.v1();
            dotIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * 设置卡片的默认设计宽高属性
     */
    public final void resetDefaults() {
        // Values restored here reach the adapter and pager only on the next setCards call.
        this.textSize = 16f;
        this.designWidth = 328;

        // 卡片内容占据view高度占比
        this.heightPercent = 95;
    }

    /**
     * 兼容横屏适配卡片轮播
     *
     * @return whether the banner loops automatically
     */
    private boolean getAllowBannerLoop() {
        // Counts this.cards, so it reflects the list copied in by setCards; the phone case asks
        // ViewUtil2 again whether the screen is open.
        return (isPadLandScape && cards.size() > 3) || ((isPad || isLandscapeCompact) && cards.size() > 2)
                || (!ViewUtil2.isScreenOpen(context) && !isLandscapeCompact
                && (((cards.size() > 2 && isPhoneLandScape) || (cards.size() > 1 && !isPhoneLandScape))));
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the release is examined; x is the event position in this view, compared with a
        // quarter of the screen width, e.g. a 1080 px screen gives 270, so x = 269 sets indexDealt
        // and x = 270 clears it.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) ev.getX();
            int width = ScreenUtils2.getScreenWidth(context);

            // Judgment of reading item click position
            indexDealt = x < (width / 4) ? true : false;
        }
        // The event is always passed on, so recording the position never consumes a touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 最近一次抬起是否位于屏幕左侧四分之一
     */
    public boolean getIndexIsDeal() {
        // Returns the flag set by the last ACTION_UP, or false until a release has been seen.
        return indexDealt;
    }

    public final void refreshScrollLayout() {
        PetalPayLogger.logWithTag(
                "PayResultBanner",
                StringBuilderUtil.newBuilder("the scroll status is : ").append(this.scrollable).toString(),
                false);
         // Both branches give the same height: two cards across the screen width minus two side
         // margins and one page margin; e.g. (1080 - 96 - 24) / 2 = 480, height 480 * 95 / 328 =
         // 139; only the padding differs.
         if (this.scrollable) {
             int offset = getResources().getDimensionPixelOffset(R.dimen.common_margin_8dp);
             int allowWidth = ScreenUtils2.getScreenWidth(this.context) - this.sideMargin * this.cardsPerPage - offset;
             int firstOverlayWidth = allowWidth / 2;
             int firstOverlayHeight = firstOverlayWidth * this.heightPercent / this.designWidth;
             RelativeLayout.LayoutParams params =
                     new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, firstOverlayHeight);
             applyPadding(this.sideMargin, 0);
             this.viewPager.setLayoutParams(params);
        } else {
            int offset = getResources().getDimensionPixelOffset(R.dimen.common_margin_8dp);
            int allowWidth = ScreenUtils2.getScreenWidth(this.context) - this.sideMargin * this.cardsPerPage - offset;
            int firstOverlayWidth = allowWidth / 2;
            int firstOverlayHeight = firstOverlayWidth * this.heightPercent / this.designWidth;
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, firstOverlayHeight);
            applyPadding(this.sideMargin, this.sideMargin);
            this.viewPager.setLayoutParams(params);
        }
    }

    public final void applyPadding(int start, int end) {
        // With clipping off, neighbouring pages can draw into the padding instead of being cut off
        // at its edge.
        this.layout.setClipChildren(false);
        this.layout.setClipToPadding(false);
        this.layout.setPaddingRelative(start, 0, end, 0);
    }

    public final void applyBannerWidth(int size) {
        int width = context.getResources().getDimensionPixelOffset(R.dimen.key_store_card_width);
        // Fixed-width cards sit side by side with one side margin between each pair; e.g. three
        // cards of width W take 3W + 2 * sideMargin, and zero cards give width 0, since Math.max
        // keeps the gap count at 0 or more.
        int allowWidth = width * size + sideMargin * Math.max(size - 1, 0);
        // The height follows one card's width rather than the total, so it is the same for any
        // card count.
        int allowHeight = width * heightPercent / designWidth;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(allowWidth, allowHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewPager.setLayoutParams(params);
    }

    /**
     * Open screens with few cards (Pad landscape up to two, Pad portrait or compact landscape one)
     * get a centred fixed-width row; a non-landscape orientation gets a full-width card; landscape
     * with several cards goes to refreshScrollLayout, and a single landscape card keeps its fixed
     * width.
     */
    public final void updateLayout(Context context, boolean ispadPortraitPc) {
        if (ispadPortraitPc && ((isPadLandScape && (cards.size() <= 2))
            || (isPad && (cards.size() <= 1)) || (isLandscapeCompact && (cards.size() <= 1)))) {
                applyPadding(sideMargin, sideMargin);
                applyBannerWidth(cards.size());
        } else if (!ispadPortraitPc || cards.size() <= 1) {
            // 非开折屏横屏或者竖屏pc只有一张卡的情况下，卡片宽边距 = 屏幕宽度 - 2条边距
            if (ViewUtil2.getPadOrientation(context) != 1) {
                // Full width minus a side margin on each side; e.g. 1080 - 2 * 48 = 984 px, so the
                // height is 984 * 95 / 328 = 285 px.
                int lanscapeCompactWidth = ScreenUtils2.getScreenWidth(context) - (sideMargin * cardsPerPage);
                PetalPayLogger.logWithTag(
                        "PayResultBanner",
                        "the screen width is " + lanscapeCompactWidth,
                        false);
                int lanscapeCompactHeight = lanscapeCompactWidth * heightPercent / designWidth;
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, lanscapeCompactHeight);
                applyPadding(sideMargin, sideMargin);
                viewPager.setLayoutParams(params);
            } else if (cards.size() > 1) {
                refreshScrollLayout();
            } else {
                // A single landscape card keeps its fixed width and gets only start padding.
                applyPadding(sideMargin, 0);
                applyBannerWidth(cards.size());
            }
        } else {
            // Banner card on Pad portrait screen
            refreshScrollLayout();
        }
    }

    /**
     * Handles auto-play messages and holds the banner only through a weak reference, so a queued
     * message does not keep the view alive.
     */
    public static final class BannerHandler extends Handler {
        public BannerHandler(PayResultBanner banner) {
            this.bannerRef = new WeakReference<>(banner);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the banner has been collected, the message is logged and dropped.
            PayResultBanner banner = this.bannerRef.get();
            if (banner == null) {
                PetalPayLogger.logWithTag("PayResultBanner", "handle message handler is null", false);
                return;
            }
            // Message code zero re-enables paging and passes the current interval to the
            // indicator; any other code disables paging.
            switch (msg.what) {
                case zero:
                    banner.viewPager.setAllowScroll(true);
                    banner.dotIndicator.u1(banner.scrollInterval);
                    break;
                default:
                    banner.viewPager.setAllowScroll(false);
                    banner.dotIndicator.v1();
                    break;
            }
        }

        public WeakReference<PayResultBanner> bannerRef;
    }
}
