/*
 * Shows TransBenefitsBean items as a paged banner with a dots indicator and passes page changes
 * and item taps to consumers set by the host. The constructor reads the pixel margin and screen
 * status, then inflates the layout and wires the pager, adapter and indicator. updateBenefits
 * refills the shared benefits list. It then compares the list's size with itemsPerPage to decide
 * whether the pager loops and scrolls and whether the indicator shows and gets its u1 call.
 * rebuild repeats that decision after re-reading the screen status and installs a new adapter.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.databinding.ViewBannerBenefitsBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class BenefitsBannerView extends LinearLayout {
    public static final String TAG = "BenefitsBannerView";

    /**
     * Milliseconds passed to every u1 call on the dots indicator.
     */
    public static final int SCROLL_INTERVAL_MS = 5000;

    public ViewBannerBenefitsBinding binding;

    /**
     * The single list instance handed to each adapter built here. It is cleared and refilled,
     * never reassigned, and onPageSelected indexes it directly.
     */
    public final List<TransBenefitsBean> benefits = new ArrayList<>();

    public BenefitsBannerAdapter adapter;

    /**
     * Pixel value of 16dp. It must be set before setupViewPager reads it, which the constructor's
     * call order ensures; otherwise the margin would be 0.
     */
    public int pageMargin;

    /**
     * Either 1, or 2 when the screen status is open and single-item mode is off. The banner loops,
     * scrolls and shows dots only when there are more benefits than this.
     */
    public int itemsPerPage = 1;

    public boolean singleItemMode;

    public boolean screenOpen = false;

    /**
     * Set when a drag starts and cleared at the next idle, so only an idle that ends a user drag
     * triggers a new u1 call.
     */
    public boolean dragging;

    public Consumer<TransBenefitsBean> pageSelectListener;

    public Consumer<TransBenefitsBean> itemClickListener;

    public BenefitsBannerView(Context context) {
        this(context, null);
    }

    public BenefitsBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must run before inflateLayout, because setupViewPager consumes pageMargin.
        readDisplayConfig();
        inflateLayout();
    }

    public final void setupViewPager() {
        adapter = new BenefitsBannerAdapter(getContext(), benefits);
        // Adapter taps are routed through notifyItemClicked, so a listener set later via
        // setOnItemClick still receives them.
        adapter.setOnItemClickListener(this::notifyItemClicked);

        binding.bannerPager.setPageMargin(pageMargin);
        binding.bannerPager.setAdapter(adapter);
        binding.bannerPager.setClipToPadding(false);

        binding.dotsIndicator.setViewPager(binding.bannerPager);
        binding.dotsIndicator.setSpringAnimationDamping(0.5f);
        binding.dotsIndicator.setOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is used as an index into benefits, and the bean at that index goes
                // to the page listener if one is set.
                TransBenefitsBean bean = benefits.get(position);
                if (pageSelectListener != null) {
                    pageSelectListener.accept(bean);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // state 0 is idle, state 1 is dragging
                if (state == 0 && dragging) {
                    dragging = false;
                    // Example: with 3 benefits and itemsPerPage 2, u1 is called; with 2, it is
                    // not.
                    if (benefits.size() > itemsPerPage) {
                        LogTransUtil.logWarn(TAG, "onPageScrollStateChanged sendScrollMessage");
                        binding.dotsIndicator.u1(SCROLL_INTERVAL_MS);
                    }
                } else if (state == 1) {
                    dragging = true;
                    LogTransUtil.logWarn(TAG, "onPageScrollStateChanged cancelScrollMessage");
                    binding.dotsIndicator.v1();
                }
            }
        });
    }

    public final void readDisplayConfig() {
        pageMargin = UiUtil.dpToPx(getContext(), 16f);
        // Only status 1 counts as open. rebuild calls this again so that a later configuration
        // change is picked up.
        screenOpen = UiUtil.getScreenStatus(getContext()) == 1;
        LogTransUtil.logWarn(TAG, "mScreenOpenStatus = " + screenOpen);
    }

    public final void inflateLayout() {
        // The binding is attached to this view and must exist before setupViewPager dereferences
        // its pager and indicator.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_banner_benefits, this, true);
        setupViewPager();
    }

    public final void notifyItemClicked(TransBenefitsBean bean) {
        if (itemClickListener != null) {
            itemClickListener.accept(bean);
        }
    }

    public void setOnItemClick(Consumer<TransBenefitsBean> listener) {
        itemClickListener = listener;
    }

    public void setOnPageSelect(Consumer<TransBenefitsBean> listener) {
        pageSelectListener = listener;
    }

    /**
     * The previous contents are dropped before the new list is checked, so a null or empty list
     * leaves the banner empty and hidden.
     */
    public void updateBenefits(List<TransBenefitsBean> list, boolean singleItemMode) {
        this.singleItemMode = singleItemMode;
        adapter.setFullPageWidth(singleItemMode);
        // an opened foldable screen shows two items per page
        if (singleItemMode) {
            itemsPerPage = 1;
        } else {
            // Example: with single-item mode false and the screen open, pages hold 2 items.
            itemsPerPage = screenOpen ? 2 : 1;
        }

        benefits.clear();
        // The empty path calls v1, refreshes the adapter and hides the whole view without
        // notifying the page listener.
        if (ListUtils.isEmpty(list)) {
            binding.dotsIndicator.v1();
            adapter.notifyDataSetChanged();
            setVisibility(GONE);
            return;
        }

        benefits.addAll(list);

        binding.bannerPager.setVisibility(VISIBLE);
        // Example: 3 items at 1 per page allow looping and scrolling; 1 item at 1 per page locks
        // the pager and hides the dots.
        if (list.size() > itemsPerPage) {
            binding.bannerPager.setSupportLoop(true);
            binding.bannerPager.setAllowScroll(true);
            binding.dotsIndicator.setVisibility(VISIBLE);
            binding.dotsIndicator.u1(SCROLL_INTERVAL_MS);
        } else {
            binding.bannerPager.setSupportLoop(false);
            binding.bannerPager.setAllowScroll(false);
            binding.dotsIndicator.setVisibility(GONE);
            binding.dotsIndicator.v1();
        }

        // Every non-empty update reports the first bean to the page listener, whatever the pager's
        // current position.
        TransBenefitsBean bean = benefits.get(0);
        if (pageSelectListener != null) {
            pageSelectListener.accept(bean);
        }
        adapter.notifyDataSetChanged();
        setVisibility(VISIBLE);
    }

    /**
     * A no-op while benefits is empty. Otherwise it recomputes itemsPerPage from fresh screen
     * status and the stored singleItemMode.
     */
    public void rebuild() {
        if (ListUtils.isEmpty(benefits)) {
            return;
        }

        readDisplayConfig();

        if (singleItemMode) {
            itemsPerPage = 1;
        } else {
            itemsPerPage = screenOpen ? 2 : 1;
        }

        if (benefits.size() > itemsPerPage) {
            binding.bannerPager.setSupportLoop(true);
            binding.bannerPager.setAllowScroll(true);
            binding.dotsIndicator.setVisibility(VISIBLE);
            binding.dotsIndicator.u1(SCROLL_INTERVAL_MS);
        } else {
            binding.bannerPager.setSupportLoop(false);
            binding.bannerPager.setAllowScroll(false);
            binding.dotsIndicator.setVisibility(GONE);
            binding.dotsIndicator.v1();
        }

        // A new adapter over the same benefits list replaces the old one. It keeps the width mode
        // and click routing, but the page listener is not told of any item here.
        adapter = new BenefitsBannerAdapter(getContext(), benefits);
        adapter.setFullPageWidth(singleItemMode);
        adapter.setOnItemClickListener(this::notifyAdapterItemClicked);
        binding.bannerPager.setAdapter(adapter);
    }

    public final void notifyAdapterItemClicked(TransBenefitsBean bean) {
        if (itemClickListener != null) {
            itemClickListener.accept(bean);
        }
    }

    public void startAutoScroll() {
        // Uses the same size-versus-itemsPerPage test as updateBenefits, so a banner that fits on
        // one page gets no u1 call.
        if (benefits.size() > itemsPerPage) {
            binding.dotsIndicator.u1(SCROLL_INTERVAL_MS);
        }
    }

    public void stopAutoScroll() {
        binding.dotsIndicator.v1();
    }
}
