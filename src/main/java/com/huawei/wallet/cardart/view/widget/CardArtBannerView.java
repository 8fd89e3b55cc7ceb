/*
 * A banner widget that shows at most six card-face items in a paging view, with a dot indicator, a
 * title, a tag row and a "check more" button. setData copies the list, then refreshes the screen
 * flags, scroll state, indicator visibility and pager height, and finally builds a fresh adapter
 * and shows the first item's tags. setConfigurationChanged repeats the same steps but skips the
 * list copy and the screen flags. Page changes reported by the indicator update currentItem and
 * its tags, and the more-button hands currentItem to whichever presenter was set. isPaused and
 * isUserScrolling gate the indicator's u1 and v1 calls around pausing and dragging.
 */
package com.huawei.wallet.cardart.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.viewmodel.adapter.CardArtBannerAdapter;
import com.huawei.wallet.cardart.viewmodel.present.MorePresent;
import com.huawei.wallet.cardart.viewmodel.present.MorePresentWithView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.cardbanner.SingleBannerViewPager;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CardArtBannerView extends RelativeLayout {
    // design width
    public static final int DESIGN_WIDTH = 328;

    // design height
    public static final int DESIGN_HEIGHT = 204;

    // Maximum number of images
    public static final int MAX_ITEM_COUNT = 6;

    /**
     * Margin in dp taken off each side of the screen width when updateViewPagerSize works out the
     * pager size.
     */
    public static final int PADDING_DP = 16;

    public static final String TAG = CardArtBannerView.class.getSimpleName();

    public final Context context;

    public boolean isTablet = false;

    public boolean isLargeScreen = false;

    public boolean isLandscape = false;

    public boolean isPortrait = false;

    public SingleBannerViewPager viewPager;

    public HwDotsPageIndicator dotsIndicator;

    public final List<ItemBean> itemBeans = new ArrayList<>();

    public TextView titleView;

    public CardTagView tagView;

    /**
     * Value passed to dotsIndicator.u1 on every call in this class.
     */
    public int autoScrollInterval = 4_000;

    /**
     * Item on the selected page, set by setInfo. It stays null until data with at least one item
     * arrives, and it is what the more presenters receive.
     */
    public ItemBean currentItem;

    /**
     * Stays null until setConfigurationChanged is called, so a setData before that passes null to
     * the UiUtil lookups.
     */
    public Configuration configuration;

    public BaseMvvmItemPresent<ItemBean> itemClickPresent;

    public MorePresent checkMorePresent;

    /**
     * Set when a drag starts and cleared when the pager settles afterwards, so only a user drag
     * leads to the u1 call in onPageScrollStateChanged.
     */
    public boolean isUserScrolling;

    /**
     * Set by pauseScroll and cleared by resumeScroll or updateScrollState. resumeScroll does
     * nothing while it is false.
     */
    public boolean isPaused;

    public CardArtBannerView(@NonNull Context context) {
        this(context, null);
    }

    public CardArtBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is stored before initView because inflation uses it.
     */
    public CardArtBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void pauseScroll() {
        isPaused = true;
        dotsIndicator.v1();
    }

    public void resumeScroll() {
        if (!isPaused) {
            return;
        }
        isPaused = false;
        dotsIndicator.u1(autoScrollInterval);
    }

    /**
     * Reapplies scroll state and sizing for the new configuration over the current list. The
     * adapter is rebuilt, so tags return to item 0.
     */
    public void setConfigurationChanged(Configuration config) {
        this.configuration = config;
        updateScrollState();
        updateIndicatorVisibility();
        updateViewPagerSize();
        getAdapter();
    }

    /**
     * data must not be null, because its size is logged before setItemBeans checks it. Items are
     * copied first because every later step reads the size of itemBeans.
     */
    public void setData(List<ItemBean> data) {
        LogC.info(TAG, "itemBeans size：" + data.size());
        setItemBeans(data);
        updateScreenState();
        updateScrollState();
        updateIndicatorVisibility();
        updateViewPagerSize();
        getAdapter();
    }

    public void setOnCheckMoreClickListener(MorePresent present) {
        this.checkMorePresent = present;
    }

    public void setOnItemClickListener(BaseMvvmItemPresent<ItemBean> itemClickPresent) {
        this.itemClickPresent = itemClickPresent;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Binds a new adapter over itemBeans and rebinds the indicator to the pager, so earlier page
     * state is dropped. Tags for item 0 are shown only when the list is not empty.
     */
    private void getAdapter() {
        CardArtBannerAdapter adapter = new CardArtBannerAdapter(context, itemBeans);
        viewPager.setAdapter(adapter);
        dotsIndicator.setViewPager(viewPager);
        adapter.setItemPresenter(itemClickPresent);

        if (itemBeans.size() > 0) {
            setInfo(0);
        }
    }

    /**
     * position must be a valid index into itemBeans. An item with no cover item leaves the
     * previous tags on screen. Passing true keeps an empty tag row at its height instead of hiding
     * it.
     */
    private void setInfo(int position) {
        currentItem = itemBeans.get(position);
        TrafficCardFaceItem card = currentItem.getCoverItem();
        if (card != null) {
            String tag = card.getTag();
            tagView.updateTags(tag, true);
        }
    }

    private void setViewPagerHeight(int height) {
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        viewPager.setLayoutParams(params);
    }

    /**
     * Keeps the 328:204 design ratio over the screen width less 16 dp on each side. Example: a
     * 1080 px screen where dpToPx(16) is 48 gives width 984 and height 984 * 204 / 328 = 612. The
     * offscreen limit of six covers every page the list can hold.
     */
    public final void updateViewPagerSize() {
        viewPager.setOffscreenPageLimit(MAX_ITEM_COUNT);
        int screenWidth = UiUtil.getScreenWidthByConfig(context, configuration);
        int padding = UiUtil.dpToPx(context, PADDING_DP) * 2;
        int width = screenWidth - padding;
        int height = (width * DESIGN_HEIGHT) / DESIGN_WIDTH;
        setViewPagerHeight(height);
    }

    /**
     * Clearing happens first, so null or empty input leaves the list empty. More than six items
     * are cut to the first six; for example, nine items keep indices 0 to 5.
     */
    public final void setItemBeans(List<ItemBean> itemBeans) {
        this.itemBeans.clear();
        if (ListUtils.isEmpty(itemBeans)) {
            return;
        }
        if (itemBeans.size() > MAX_ITEM_COUNT) {
            this.itemBeans.addAll(itemBeans.subList(0, MAX_ITEM_COUNT));
        } else {
            this.itemBeans.addAll(itemBeans);
        }
    }

    /**
     * Landscape and portrait come from pad orientation values 2 and 1 and are only ever true on a
     * pad; on other devices both stay false.
     */
    public final void updateScreenState() {
        isLargeScreen = UiUtil.getScreenStatusByConfig2(context, configuration) == 1;
        isLandscape = UiUtil.isPad(context) && UiUtil.getPadOrientation(context) == 2;
        isPortrait = UiUtil.isPad(context) && UiUtil.getPadOrientation(context) == 1;
        isTablet = UiUtil.isPad(context);
    }

    /**
     * INVISIBLE rather than GONE keeps the indicator's space in the layout when there are zero or
     * one items.
     */
    public final void updateIndicatorVisibility() {
        if (itemBeans.size() <= 1) {
            dotsIndicator.setVisibility(INVISIBLE);
        } else {
            dotsIndicator.setVisibility(VISIBLE);
        }
    }

    /**
     * Inflation attaches to this layout, so view is this layout itself and every lookup searches
     * the inflated children. Page events are taken from the indicator's listener rather than the
     * pager's.
     */
    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_card_art_banner, this, true);
        viewPager = view.findViewById(R.id.banner_viewpager);
        titleView = view.findViewById(R.id.tv_face_name);
        tagView = view.findViewById(R.id.tag_layout);
        HwButton checkMore = view.findViewById(R.id.check_more);
        dotsIndicator = view.findViewById(R.id.dots_indicator);
        checkMore.setOnClickListener(this::onCheckMoreClick);
        dotsIndicator.setSpringAnimationDamping(0.5f);
        dotsIndicator.setOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setInfo(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag sets the flag and calls v1. When the pager settles after that drag, u1 is
                // called again, but only with more than one item. Settling without a preceding
                // drag skips this branch.
                if (state == ViewPager.SCROLL_STATE_IDLE && isUserScrolling) {
                    isUserScrolling = false;
                    if (itemBeans.size() > 1) {
                        Log.i(TAG, "onPageScrollStateChanged sendScrollMessage");
                        dotsIndicator.u1(autoScrollInterval);
                    }
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isUserScrolling = true;
                    Log.i(TAG, "onPageScrollStateChanged cancelScrollMessage");
                    dotsIndicator.v1();
                }
            }
        });
    }

    /**
     * Without a screen reader, paging is enabled and u1 is called only with two or more items;
     * with zero or one item the pager is locked and v1 is called. With a screen reader the pager
     * stays swipeable and neither is called. Every path clears isPaused. The delegate makes
     * accessibility services see the pager as a ViewPager, and a new one is installed on each
     * call.
     */
    public final void updateScrollState() {
        if (!AccessibilityUtil.isScreenReaderEnabled(context)) {
            if (itemBeans.size() > 1) {
                viewPager.setAllowScroll(true);
                dotsIndicator.u1(autoScrollInterval);
                isPaused = false;
            } else {
                viewPager.setAllowScroll(false);
                dotsIndicator.v1();
                isPaused = false;
            }
        } else {
            viewPager.setAllowScroll(true);
            isPaused = false;
        }
        viewPager.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View widget, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(widget, info);
                info.setClassName(ViewPager.class.getName());
            }
        });
    }

    /**
     * Nothing happens without a presenter. A MorePresentWithView also receives the clicked button.
     * currentItem can be null if no data has been set.
     */
    public final void onCheckMoreClick(View view) {
        if (checkMorePresent == null) {
            return;
        }
        if (checkMorePresent instanceof MorePresentWithView) {
            ((MorePresentWithView) checkMorePresent).onMoreItemViewClick(currentItem, view);
        } else {
            checkMorePresent.onMoreItemClick(currentItem);
        }
    }
}
