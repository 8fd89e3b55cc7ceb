/*
 * Shows a paged banner of double-click-power guide cards with a dots indicator, and can replace
 * its cards with a staged set once the banner wraps from its last page to its first.
 * setServiceCardDataList is the entry point: it fills cardList, picks the interval, sets scroll
 * and indicator state, sizes the pager and builds a fresh adapter over that same list. Page
 * callbacks record which positions were shown in playedMap. After the last page wraps to the
 * first, they hand the cards staged by setUpdateCard to a timer task that reapplies them on the UI
 * thread. When detached, the view reports how many pages were shown out of the total.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.huawei.nfc.carrera.util.DoubleClickGuideReportUtil;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.cardbanner.SingleBannerViewPager;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.DoubleServiceCardBean;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DoublePowerBannerView extends RelativeLayout implements DoublePowerBannerAdapter.OnCompletionStateListener,
    HwViewPager.OnPageChangeListener {

    public static final int MAX_WIDTH_DP = 288;
    public static final String TAG = DoublePowerBannerView.class.getSimpleName();
    public List<DoubleServiceCardBean> cardList;
    public DoublePowerBannerAdapter adapter;
    public SingleBannerViewPager bannerViewPager;
    public Context context;
    public HwDotsPageIndicator dotsIndicator;
    /**
     * Interval passed to the indicator; setServiceCardDataList resets it to 3000 or 5000 depending
     * on the first card's URL.
     */
    public int intervalMillis = 5000;
    /**
     * Set when the caller supplied one card; the list then holds that card twice, and the
     * indicator stays hidden.
     */
    public boolean isSingleCard;
    /**
     * Set once a pending swap is scheduled; while it is true, updateIndicatorVisibility pauses
     * scrolling and onPageSelected schedules no further swap.
     */
    public boolean isUpdating;
    public boolean hasCache;
    public View rootView;
    /**
     * Set on the first drag; from then on onPageSelected returns before its last-page and swap
     * logic.
     */
    public boolean isUserDragging;
    /**
     * Marks that the last page was reached without dragging, so a later return to page 0 counts as
     * a wrap.
     */
    public boolean isLastPageReached;
    public static final int CARD_COUNT_ONE = 1;
    /**
     * Cards staged by setUpdateCard, applied and then emptied by the scheduled task.
     */
    public List<DoubleServiceCardBean> updateCardList = new ArrayList<>();
    public Timer timer;
    /**
     * Page positions that were selected, counted on detach for the report.
     */
    public Map<Integer, Boolean> playedMap = new HashMap<>();

    public DoublePowerBannerView(@NonNull Context context) {
        this(context, null);
    }

    public DoublePowerBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoublePowerBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.cardList = new ArrayList<>();
        this.context = context;
        // One timer per view; performUpdate cancels and drops it after the swap.
        timer = new Timer();
        initViews();
    }

    /**
     * Builds a new adapter over the shared cardList on every data set, so the pager and indicator
     * are bound to the list just filled. It registers this view for completion callbacks and,
     * through the indicator, for page changes.
     */
    private void getAdapter() {
        adapter = new DoublePowerBannerAdapter(context, cardList);
        bannerViewPager.setAdapter(adapter);
        adapter.setCompletionListener(this);
        dotsIndicator.setViewPager(bannerViewPager);
        adapter.setOnServiceCardClickListener(new DoublePowerBannerAdapter.OnServiceCardClickListener() {
            @Override
            public void onServiceCardClick(DoubleServiceCardBean controlCardBean) {
                dotsIndicator.v1();
            }
        });
        dotsIndicator.setOnPageChangeListener(this);
    }

    // Swaps in the pending cards shortly after the banner has wrapped back to the first page.
    private void scheduleCardUpdate() {
        TimerTask updateTask = new TimerTask() {
            private void performUpdate() {
                if (dotsIndicator == null || bannerViewPager == null) {
                    return;
                }
                // The reused setter calls updateIndicatorVisibility while isUpdating is still
                // true, which pauses scrolling; the steps after it turn scrolling back on.
                setServiceCardDataList(updateCardList);
                // The cards were already copied into cardList, so emptying the staging list leaves
                // the shown banner intact.
                updateCardList.clear();
                dotsIndicator.t1();
                bannerViewPager.setAllowScroll(true);
                if (timer != null) {
                    LogC.info(TAG, "cancelTimerTask", false);
                    timer.cancel();
                    timer = null;
                }
            }

            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so the view changes are posted
                // to the UI thread.
                UIUtil.runOnUiThread(() -> performUpdate());
            }
        };
        timer.schedule(updateTask, 500L);
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_double_power_banner, this, true);
        bannerViewPager = rootView.findViewById(R.id.banner_viewpager);
        dotsIndicator = rootView.findViewById(R.id.dots_indicator);
        dotsIndicator.setSpringAnimationDamping(0.5f);
    }

    @Override
    public void onCompletionState(int state) {
        LogC.debug(TAG, "play completion:" + state);
    }

    /**
     * With a screen status of 1 the pager is fixed at 288 dp wide and centred; otherwise it fills
     * the parent width, and its height wraps its content in both cases.
     */
    public final void updateLayoutParams() {
        // Keeps one page on each side of the current one alive.
        bannerViewPager.setOffscreenPageLimit(1);
        LayoutParams serviceCardLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int status = UiUtil.getScreenStatusByConfig(context, null);
        if (status == 1) {
            LogC.info(DoublePowerBannerView.TAG, "is ScreenStatusByConfig", false);
            serviceCardLayoutParams.width = UiUtil.dipToPx(context, DoublePowerBannerView.MAX_WIDTH_DP);
            serviceCardLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        bannerViewPager.setLayoutParams(serviceCardLayoutParams);
    }

    /**
     * Hides the dots for zero or one entries. It also hides them when the caller gave one card:
     * that card is duplicated to two entries, and the size check alone would show the dots.
     */
    public final void updateIndicatorVisibility() {

        LogC.info(DoublePowerBannerView.TAG,
            "allCardBannerBeanList size = " + cardList.size(),
            false);
        if (cardList.size() <= 1) {
            dotsIndicator.setVisibility(GONE);
        } else {
            dotsIndicator.setVisibility(VISIBLE);
        }
        if (isSingleCard) {
            pauseAutoScroll();
            dotsIndicator.setVisibility(GONE);
        }
        // During a pending swap, scrolling stays paused even if the list has several cards.
        if (isUpdating) {
            pauseAutoScroll();
        }
    }


    /**
     * With accessibility on, scrolling is enabled and u1 is called even for a single card.
     * Otherwise only lists of two or more entries get that, and shorter ones are handled as in
     * pauseAutoScroll.
     */
    public final void setupAccessibility() {
        boolean isAccessibilityOn = AccessibilityUtil.isAccessibilityEnabled(context);
        if (!isAccessibilityOn) {
            if (cardList.size() > 1) {
                bannerViewPager.setAllowScroll(true);
                dotsIndicator.u1(intervalMillis);
            } else {
                bannerViewPager.setAllowScroll(false);
                dotsIndicator.v1();
            }
        } else {
            bannerViewPager.setAllowScroll(true);
            dotsIndicator.u1(intervalMillis);
        }
        // Reports the pager to accessibility services under the ViewPager class name, so it is
        // announced as a pager.
        bannerViewPager.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(ViewPager.class.getName());
            }
        });
    }


    public void startCardPlay() {
        if (adapter != null) {
            adapter.pausePlayback(bannerViewPager.getCurrentItem());
        }
    }

    public void stopCardPlay() {
        if (adapter != null) {
            adapter.resumePlayback(bannerViewPager.getCurrentItem());
        }
    }

    public final void pauseAutoScroll() {
        bannerViewPager.setAllowScroll(false);
        dotsIndicator.v1();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Counts positions marked true in playedMap and reports them against cardList size. For
        // example, pages 0 and 2 seen out of 4 gives "2/4"; a single supplied card counts as 2
        // entries.
        int playCount = 0;
        for (Map.Entry<Integer, Boolean> entry : playedMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue()) {
                playCount++;
            }
        }
        LogC.info(DoublePowerBannerView.TAG, "onDetachedFromWindow playCount:" + playCount, false);
        String reportStr = playCount + "/" + cardList.size();
        DoubleClickGuideReportUtil.reportGuideResult("Wallet_091006", reportStr);
        DoubleClickGuideReportUtil.reportGuideEvent(context, "Wallet_091006", reportStr);
        dotsIndicator.v1();
        bannerViewPager.setAllowScroll(false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogC.debug(TAG, "onPageScrollStateChanged" + state);
        // State 1 is ViewPager's dragging state; a user drag switches onPageSelected to its early
        // return from then on.
        if (state == 1) {
            isUserDragging = true;
            dotsIndicator.v1();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Marks the page as shown before any early return, so pages reached by dragging count too.
        playedMap.put(position, true);
        LogC.info(DoublePowerBannerView.TAG,
            "index:" + position + " isFinally:" + isLastPageReached + "  isUpdate:" + isUpdating,
            false);
        if (adapter != null) {
            adapter.restartPlayback(position);
        }
        if (isUserDragging) {
            return;
        }
        int cardSize = cardList.size();
        if (cardSize == CARD_COUNT_ONE) {
            return;
        }
        // Example with 3 cards: reaching position 2 sets the flag, and the following selection of
        // 0 is treated as a wrap.
        if (position == cardSize - 1) {
            isLastPageReached = true;
        }

        if (position == 0 && isLastPageReached) {
            dotsIndicator.v1();
            // The swap starts only when cards are staged, no swap is already pending and no cache
            // flag was set through setHasCache.
            if (!updateCardList.isEmpty() && !isUpdating && !hasCache) {
                LogC.debug(TAG, "onPageSelected update");
                pauseAutoScroll();
                isLastPageReached = false;
                isUpdating = true;
                scheduleCardUpdate();
            }
        }
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    /**
     * Replaces the banner content and rebuilds everything from it; the list must give at least one
     * card, because the first entry's URL is read.
     */
    public void setServiceCardDataList(List<DoubleServiceCardBean> serviceCardBeans) {
        cardList.clear();
        if (!ListUtils.isEmpty(serviceCardBeans)) {
            this.cardList.addAll(serviceCardBeans);
        }
        // A single card is added twice, e.g. [A] becomes [A, A], and isSingleCard keeps the
        // indicator hidden and scrolling paused.
        if (cardList.size() == CARD_COUNT_ONE) {
            isSingleCard = true;
            cardList.add(serviceCardBeans.get(0));
        }
        // A first card with no URL gives a 3000 ms interval; one with a URL gives 5000 ms.
        String tips = cardList.get(0).getUrlAddress();
        if (TextUtils.isEmpty(tips)) {
            this.intervalMillis = 3000;
        } else {
            this.intervalMillis = 5000;
        }
        // Order matters: setupAccessibility may enable scrolling, and updateIndicatorVisibility
        // then pauses it again for single-card or pending-swap lists.
        setupAccessibility();
        updateIndicatorVisibility();
        updateLayoutParams();
        getAdapter();
    }

    /**
     * Only stages the cards; they are shown after the next wrap from the last page to the first in
     * onPageSelected.
     */
    public void setUpdateCard(List<DoubleServiceCardBean> serviceCardBeans) {
        updateCardList.clear();
        updateCardList.addAll(serviceCardBeans);
    }

    public void pauseBanner() {
        stopCardPlay();
    }

    public void resumeBanner() {
        startCardPlay();
    }
}
