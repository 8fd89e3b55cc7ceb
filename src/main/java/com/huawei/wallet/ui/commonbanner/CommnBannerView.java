/*
 * Vertical container that shows IViewCreator pages in either a one-column or a two-column looping
 * banner, picked by the current column mode, with a dots indicator beneath. The indicator is bound
 * to a DotViewPager whose page count is set to the item count. Page selections from each banner,
 * already mapped to item indexes, move that pager so the dots follow. setData copies the items and
 * refreshBanner picks the banner and indicator state again, and a configuration change repeats
 * that choice.
 */
package com.huawei.wallet.ui.commonbanner;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.huawei.base.R;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CommnBannerView extends LinearLayout {
    public CommonBannerViewWithNoIndicator oneColumnBanner;
    public CommonBannerViewWithNoIndicator twoColumnBanner;
    public DotViewPager dotViewPager;
    public HwDotsPageIndicator dotsPageIndicator;

    /**
     * Item list shared by refreshBanner, updateIndicator and the page listener's bounds check;
     * setData replaces its contents in place.
     */
    public List<IViewCreator> viewCreators = new ArrayList<>();

    public CommnBannerView(Context context) {
        super(context);
        init();
    }

    public CommnBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * inflateViews must run first, because setPageListeners dereferences the banner fields that
     * inflation assigns.
     */
    public final void init() {
        inflateViews();
        setPageListeners();
    }

    public final void setPageListeners() {
        oneColumnBanner.setOnPageChangeListener(new OnPageChangeListenerImpl());
        twoColumnBanner.setOnPageChangeListener(new OnPageChangeListenerImpl());
    }

    public final void inflateViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        View.inflate(getContext(), R.layout.common_banner_view_layout, this);
        oneColumnBanner = findViewById(R.id.viewpager_onecolumn);
        twoColumnBanner = findViewById(R.id.viewpager_two_cloumn);
        dotViewPager = findViewById(R.id.dots_view_pager);
        dotsPageIndicator = findViewById(R.id.dots_view);

        dotsPageIndicator.setViewPager(dotViewPager);
    }

    public final boolean isTwoColumn() {
        int columnNumber = UiUtil.getColumnMode(getContext());
        // A column mode of 1 is what selects the two-column banner.
        return 1 == columnNumber;
    }

    public final void updateIndicator() {
        dotsPageIndicator.setVisibility(View.GONE);
        boolean isTwoColumn = isTwoColumn();

        // Dots stay hidden when every item fits on screen. Two-column shows two items at once, so
        // it needs at least 3 items, and one-column needs at least 2; for example, 2 items in
        // two-column mode leave the dots hidden.
        if (isTwoColumn && viewCreators.size() < 3) {
            return;
        }
        if (!isTwoColumn && viewCreators.size() < 2) {
            return;
        }

        dotsPageIndicator.setVisibility(View.VISIBLE);
        // The count is updated before rebinding so the indicator reads the new number of dots.
        dotViewPager.setDotSize(viewCreators.size());
        dotsPageIndicator.setViewPager(dotViewPager);
    }

    public final void refreshBanner() {
        updateIndicator();

        // show the banner that matches the current column mode
        if (isTwoColumn()) {
            oneColumnBanner.setVisibility(GONE);
            twoColumnBanner.setVisibility(VISIBLE);
            twoColumnBanner.setData(viewCreators);
        } else {
            oneColumnBanner.setVisibility(VISIBLE);
            twoColumnBanner.setVisibility(GONE);
            oneColumnBanner.setData(viewCreators);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        refreshBanner();
    }

    public void setData(List<IViewCreator> data) {
        // Null or empty input keeps the previous items and banner unchanged.
        if (data == null || data.isEmpty()) {
            return;
        }

        viewCreators.clear();
        viewCreators.addAll(data);
        refreshBanner();
    }

    public class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener {
        private OnPageChangeListenerImpl() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions are already offset by the banner, so a settle on a padding copy arrives
            // out of range and is ignored. For example, one-column with items a, b, c pads the
            // pages to c, a, b, c, a; index 0 maps to -1 and index 4 maps to 3, and both are
            // dropped.
            if (position >= viewCreators.size() || position < 0) {
                return;
            }
            dotViewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) { }
    }
}
