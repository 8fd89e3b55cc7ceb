/*
 * Reacts to the banner pager's scroll-state changes by toggling the PayResultBanner's
 * pageScrolling flag and calling its dotIndicator. It acts only on state 0 and state 1 and ignores
 * page-scrolled and page-selected events.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.widgets.PayResultBanner;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

/**
 * Page change listener
 */
public final class BannerPageChangeListener implements HwViewPager.OnPageChangeListener {
    public final PayResultBanner banner;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The pageScrolling check makes state 0 act only once after a scroll that began with state
        // 1, and with one card or none the dotIndicator call is skipped.
        if (state == 0 && this.banner.pageScrolling) {
            PayResultBanner.setPageScrolling(this.banner, false);

            if (this.banner.cards.size() > 1) {
                banner.dotIndicator.u1(banner.scrollInterval);
            }
        } else if (state == 1) {
            PayResultBanner.setPageScrolling(this.banner, true);
            this.banner.dotIndicator.v1();
        }
    }

    public BannerPageChangeListener(PayResultBanner payResultBanner) {
        super();
        this.banner = payResultBanner;
    }
}
