/*
 * Shows a row of ad banners in a paging view that loops and scrolls by itself, with a second,
 * blank pager driving a dot indicator. Either setAdItems or setAdInfos builds the views on first
 * use, copies the caller's list and pads it with copies of items from both ends so the pager can
 * wrap around. setupIndicator then moves to the first real page and starts a timer created with
 * this view as its callback; each bindPresenter call from it adds a tick, and checkAutoScroll
 * advances the page once enough ticks have passed. When the pager lands on a padding copy, the
 * page-change listener and a delayed handler message both jump it without animation to the
 * matching real page, and the dot pager follows the real index. Touches, window visibility and
 * hidden state pause and restart the timer, except while TalkBack is on.
 */
package com.huawei.wallet.ui.ad.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.huawei.base.R;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.ui.ad.hiadsdk.AdItem;
import com.huawei.wallet.ui.ad.hiadsdk.AdLoader;
import com.huawei.wallet.ui.ad.callback.AdCallback;
import com.huawei.wallet.ui.ad.model.AdInfo;
import com.huawei.wallet.ui.ad.operator.BannerAdapterOperator;
import com.huawei.wallet.ui.ad.timecounter.ITimerCountUiCallback;
import com.huawei.wallet.ui.ad.timecounter.ITimerCounterPresenter;
import com.huawei.wallet.ui.ad.timecounter.TimerCounterImpl;
import com.huawei.wallet.util.TalkBackUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AdPicBannerView extends AdLoaderView implements ITimerCountUiCallback {
    public static final String TAG = "AdPicBannerView";

    /**
     * Message code used by onPageSelected and handleSwitchMessage for the deferred jump from a
     * padding copy to its real page, not for page advancing itself.
     */
    public static final int MSG_AUTO_SCROLL = 101;

    /**
     * Delay in milliseconds for that message; onPageSelected passes the literal 200L, which has
     * the same value.
     */
    public static final int SCROLL_DELAY = 200;

    /**
     * Created on the first setAdItems or setAdInfos call; most methods below assume it is non-null
     * after that.
     */
    public AdViewPager adBannerViewPager = null;

    public AdAllReadyListener readyListener;

    public AdPagerAdapter adPagerAdapter = null;

    public DotsPagerAdapter dotsAdapter;

    public Handler handler = null;

    /**
     * Handed to the adapter through setBannerSize only when the adapter is first created, so a
     * later setAdPicBannerSize does not reach an existing adapter.
     */
    public int adPicBannerSize = 4;

    /**
     * Padded list given to the page adapter; with loopOffset 2 and three ads it holds seven
     * entries.
     */
    public List<AdItem> adItems;

    /**
     * Caller's list, kept by reference; it is the source for padding and for the dot count, so
     * dots always match the real number of ads.
     */
    public List<AdItem> originAdItems;

    /**
     * Padded list for the AdInfo path, built by createInfoAdData the same way adItems is built for
     * AdItem.
     */
    public List<AdInfo> adInfos;

    public List<AdInfo> originAdInfos;

    public PPSNativeView.OnNativeAdClickListener adClickListener;

    /**
     * Tick thresholds read by checkAutoScroll; a page advances once the count exceeds the value,
     * so 5 means on the sixth tick.
     */
    public int firstBannerTime = 5;

    public int lastBannerTime = 2;

    public int middleBannerTime = 3;

    /**
     * Number of padding copies placed before the first real item: 1 or 2 while looping, 0 in the
     * two-item layout without looping; pager position minus this value is the real item and dot
     * index.
     */
    public int loopOffset = 1;

    public boolean loopEnabled = false;

    public boolean autoScrollEnabled = true;

    /**
     * Ticks counted since the last automatic advance; reset to 0 each time checkAutoScroll moves
     * the page.
     */
    public int autoScrollCount;

    public BannerAdapterOperator bannerOperator;

    /**
     * Holds the view only weakly, so a message still queued does not keep a detached view alive.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<AdPicBannerView> viewRef = null;

        public LocalHandler(AdPicBannerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the view has been collected, the message is logged and dropped.
            AdPicBannerView tempView = this.viewRef.get();
            if (tempView == null) {
                LogC.error("AdPicBannerView", "handleMessage server is null", false);
                return;
            }
            AdPicBannerView.dispatchHandlerMessage(tempView, msg);
        }
    }

    /**
     * Keeps the ad pager on real pages and mirrors its position onto the dot pager.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        private PageChangeListener() {
        }

        public void onPageScrollStateChanged(int state) {
            // State 0 is the idle state: once a swipe or animation settles on a padding copy, jump
            // without animation to the real page it duplicates.
            if (state == 0) {
                int index = AdPicBannerView.getCorrectedIndexOf(AdPicBannerView.this);
                if (index != -1) {
                    AdPicBannerView.getAdBannerViewPager(AdPicBannerView.this).setCurrentItem(index, false);
                }
            }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @TargetApi(4)
        public void onPageSelected(int position) {
            // Clears any earlier pending correction so that only the latest selection can schedule
            // one.
            AdPicBannerView.getHandler(AdPicBannerView.this).removeMessages(101);
            if (AdPicBannerView.getAdPagerAdapter(AdPicBannerView.this).getCount() > 1) {
                int index = AdPicBannerView.getCorrectedIndexOf(AdPicBannerView.this);
                if (index != -1) {
                    // The correction runs either here after 200 ms or when the scroll goes idle,
                    // whichever comes first; handleSwitchMessage removes any duplicate message.
                    AdPicBannerView.getHandler(AdPicBannerView.this).sendEmptyMessageDelayed(101, 200L);
                    // Dots follow the real page: with loopOffset 2 and seven pages, landing on
                    // position 5 gives index 2, so the dot index becomes 0.
                    position = index;
                }
                // For a real page the raw position is used, e.g. position 3 with loopOffset 2
                // selects dot 1.
                int viewpagerPosition = position - AdPicBannerView.getLoopOffset(AdPicBannerView.this);
                if (!AdPicBannerView.isLoopEnabled(AdPicBannerView.this)) {
                    boolean isOpen = WalletPhoneStateUtil.isFoldOpen(AdPicBannerView.this.getContext(), AdPicBannerView.getCurrentConfiguration(AdPicBannerView.this));
                    LogC.info(AdPicBannerView.TAG, "onPageSelected, isOpen=" + isOpen);
                    if ((isOpen) && (AdPicBannerView.isLoopEnabled(AdPicBannerView.this))) {
                        return;
                    }
                }
                // The dot pager only exists after layout inflation and its adapter may not be set
                // yet, so dots are skipped until both are present.
                if ((AdPicBannerView.getDotsViewPager(AdPicBannerView.this) == null) || (AdPicBannerView.getDotsViewPager(AdPicBannerView.this).getAdapter() == null)) {
                    return;
                }
                int size = AdPicBannerView.getDotsViewPager(AdPicBannerView.this).getAdapter().getCount();
                // Prevents selecting a dot beyond the dot count; the dot pager holds one blank
                // page per original ad.
                if (viewpagerPosition < size) {
                    AdPicBannerView.getDotsViewPager(AdPicBannerView.this).setCurrentItem(viewpagerPosition, false);
                    if ((size > 1) && (viewpagerPosition == size - 1)) {
                        // Reaching the last dot rebuilds the dot pages, because the dot adapter
                        // reports every page as changed.
                        AdPicBannerView.getDotsAdapter(AdPicBannerView.this).notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Reports the ad pager to accessibility services under the ViewPager class name rather than
     * its own subclass name; each call installs a new delegate.
     */
    public final void setAccessibilityClassName() {
        this.adBannerViewPager.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(ViewPager.class.getName());
            }
        });
    }

    // Shortens the fling distance of the banner pager via reflection.
    public final void setViewPagerFlingWidth() {
        // Each pass reads the current private value and stores 60 percent of it, truncated, so the
        // two passes together turn, for example, 100 px into 60 and then 36.
        try {
            Field field = ViewPager.class.getDeclaredField("mFlingDistance");
            field.setAccessible(true);
            int count = ((Integer) field.get(this.adBannerViewPager)).intValue();
            field.set(this.adBannerViewPager, Integer.valueOf((int) (count * 0.6D)));

            Field field2 = ViewPager.class.getDeclaredField("mFlingDistance");
            field2.setAccessible(true);
            int count2 = ((Integer) field2.get(this.adBannerViewPager)).intValue();
            field2.set(this.adBannerViewPager, Integer.valueOf((int) (count2 * 0.6D)));
        } catch (NoSuchFieldException e) {
            // If the pager class lacks the field or refuses access, the distance is left unchanged
            // and only a log line is written.
            LogC.print("AdPicBannerView", "setViewPagerFlingWidth NoSuchFieldException", false);
        } catch (IllegalAccessException e) {
            LogC.print("AdPicBannerView", "setViewPagerFlingWidth IllegalAccessException", false);
        }
    }

    /**
     * Supplies one empty page per original ad so the dot indicator, bound to this pager, shows the
     * right number of dots.
     */
    public static class DotsPagerAdapter extends HwPagerAdapter {
        public List<?> items = new ArrayList<>();

        public void setItems(List<?> newItems) {
            this.items = newItems;
        }

        private DotsPagerAdapter() {
        }

        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if ((object instanceof View)) {
                container.removeView((View) object);
            }
        }

        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages carry no content; only their count matters to the indicator.
            return new View(container.getContext());
        }

        public int getItemPosition(@NonNull Object object) {
            // -2 is PagerAdapter.POSITION_NONE, which makes notifyDataSetChanged drop and recreate
            // every dot page.
            return -2;
        }

        public int getCount() {
            // A null item list counts as zero dots.
            return this.items == null ? 0 : this.items.size();
        }

        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    public AdPicBannerView(Context context) {
        super(context);
    }

    public AdPicBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These static accessors give the nested listener and handler classes access to the view's
     * fields and helpers.
     */
    public static void dispatchHandlerMessage(AdPicBannerView view, Message msg) {
        view.handleSwitchMessage(msg);
    }

    public static HwViewPager getDotsViewPager(AdPicBannerView view) {
        return view.dotsViewPager;
    }

    /**
     * For an Activity the metrics come from its window's default display; any other context falls
     * back to its resources' metrics.
     */
    public static DisplayMetrics getDisplayMetrics4(Context context) {
        DisplayMetrics metrics = null;
        if ((context instanceof Activity)) {
            metrics = new DisplayMetrics();
            WindowManager winmgr = ((Activity) context).getWindowManager();
            winmgr.getDefaultDisplay().getMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return metrics;
    }

    public static DotsPagerAdapter getDotsAdapter(AdPicBannerView view) {
        return view.dotsAdapter;
    }

    public static int getCorrectedIndexOf(AdPicBannerView view) {
        return view.getCorretIndex();
    }

    public static AdPagerAdapter getAdPagerAdapter(AdPicBannerView view) {
        return view.adPagerAdapter;
    }

    public static int getLoopOffset(AdPicBannerView view) {
        return view.loopOffset;
    }

    public static boolean isLoopEnabled(AdPicBannerView view) {
        return view.loopEnabled;
    }

    public static Handler getHandler(AdPicBannerView view) {
        return view.handler;
    }

    public static AdViewPager getAdBannerViewPager(AdPicBannerView view) {
        return view.adBannerViewPager;
    }

    public void setReadyListener(AdAllReadyListener listener) {
        this.readyListener = listener;
    }

    public HwViewPager dotsViewPager = null;

    public HwDotsPageIndicator dotsIndicator = null;

    public ITimerCounterPresenter timerPresenter;

    public Configuration configuration = null;

    public static Configuration getCurrentConfiguration(AdPicBannerView view) {
        return view.configuration;
    }

    /**
     * Only stores the configuration; the fold checks in createAdData, setupIndicator, updateBanner
     * and the size methods read it later, so the layout changes only when the banner is rebuilt,
     * e.g. through notifyChangeSize.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        this.configuration = newConfig;
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Visibility 0 (VISIBLE) restarts the timer and 8 (GONE) stops it; INVISIBLE leaves it
     * running, and nothing changes while TalkBack is on.
     */
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (TalkBackUtils.isTalkBackEnabled(this.context)) {
            return;
        }
        if (visibility == 0) {
            resumeAutoScroll();
        } else if (visibility == 8) {
            pauseAutoScroll();
        }
    }

    public void nativeLoad(int adRequestType, int adWidth, int adHeight, AdCallback callBack) {
        nativeLoadByType(adRequestType, adWidth, adHeight, callBack);
    }

    public void adOverseaLoad(List<AdInfo> adList, AdCallback callBack) {
        loadAdInfos(adList, callBack);
    }

    public void e(List<AdInfo> adList, AdCallback callBack) {
        loadAdInfos(adList, callBack);
    }

    public void onHiddenChanged(boolean hidden) {
        switchAutoScroll(hidden);
    }

    public void notifyChangeSize() {
        refreshBanner();
    }

    public void releaseBitmapCaches() {
        clearAdData();
    }

    public void reloadBitmapCaches() {
        reloadAdData();
    }

    public void releaseOverseaBitmapCaches() {
        clearAdapterData();
    }

    /**
     * Empties the adapter's views without touching the ad loader, unlike clearAdData.
     */
    public void clearAdapterData() {
        if (this.adPagerAdapter != null) {
            this.adPagerAdapter.setViews(new ArrayList<>());
        }
    }

    /**
     * Pairs with clearAdData: restores the loader's resources and hands the current padded list
     * back to the adapter; it does nothing until setAdItems has run.
     */
    public void reloadAdData() {
        if ((this.adPagerAdapter != null) && (this.adItems != null)) {
            AdLoader.getInstance(this.context).restore();
            this.adPagerAdapter.setAdList(this.adItems, this.adWidth, this.adHeight);
        }
    }

    /**
     * Releases the ad loader's resources and empties the adapter's views; adItems is kept so
     * reloadAdData can rebuild the pages.
     */
    public void clearAdData() {
        if (this.adPagerAdapter != null) {
            AdLoader.getInstance(this.context).releaseResources();
            List clearAdList = new ArrayList();
            this.adPagerAdapter.setViews(clearAdList);
        }
    }

    private void setAdTouchEvent(MotionEvent ev) {
        // Auto-scroll runs only for more than one ad once the timer and handler exist, so touch
        // handling is skipped otherwise.
        if ((this.adItems == null) || (this.adItems.size() <= 1) || (this.timerPresenter == null) || (this.handler == null)) {
            return;
        }
        // Down (0) and move (2) stop the timer while the finger is on the banner; up (1) and
        // cancel (3) restart it with the same arguments as resumeAutoScroll, and outside (4) is
        // ignored.
        switch (ev.getAction()) {
            case 0:
            case 2:
                this.timerPresenter.onStop();
                break;
            case 1:
            case 3:
                this.timerPresenter.start(5000, 1000);
            case 4:
            default:
                break;
        }
    }

    public int getadPicBannerSize() {
        return this.adPicBannerSize;
    }

    /**
     * Counts the padded list, so three ads with looping report 7, not 3.
     */
    public int getAdCount() {
        if (this.adItems == null) {
            return 0;
        }
        return this.adItems.size();
    }

    public void refreshBanner() {
        updateBanner(false);
    }

    /**
     * When hasUpdateDate is false the padded list is rebuilt and pushed to the adapter; when true
     * only scroll permission and dot visibility are refreshed.
     */
    public void updateBanner(boolean hasUpdateDate) {
        if ((this.adPagerAdapter != null) && (!hasUpdateDate)) {
            createAdData();
            this.adPagerAdapter.setAdList(this.adItems, this.adWidth, this.adHeight);
        }
        if (this.adItems == null) {
            return;
        }
        // adItems is padded here, so three ads padded to seven give 5, while two unpadded ads give
        // 0 and one ad gives -1.
        int count = this.adItems.size() - 2;
        this.adBannerViewPager.setAllowScroll(true);
        boolean isOpen = WalletPhoneStateUtil.isFoldOpen(getContext(), this.configuration);
        LogC.info("AdPicBannerView", "notifyChangeSize count = " + count + ", isOpen=" + isOpen);
        // Exactly two items in the list means the two-item layout without padding, which is not
        // swipeable when unfolded or on devices that support orientation changes.
        if (((isOpen) || (getResources().getBoolean(R.bool.IsSupportOrientation)))
                && (this.adItems.size() == 2)) {
            LogC.print("AdPicBannerView", "notifyChangeSize to false", false);
            this.adBannerViewPager.setAllowScroll(false);
        }
        // Dots are hidden when unfolded without looping or when the count above is 1 or less.
        if (((isOpen) && (!this.loopEnabled)) || (count <= 1)) {
            LogC.print("AdPicBannerView", "notifyChangeSize set GONE", false);
            this.dotsIndicator.setVisibility(View.GONE);
        } else {
            LogC.print("AdPicBannerView", "notifyChangeSize set VISIBLE", false);
            this.dotsIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stops the timer; the timer object and handler stay in place for a later resume.
     */
    public void releaseTimer() {
        if (this.timerPresenter != null) {
            this.timerPresenter.onStop();
        }
    }

    public void switchAutoScroll(boolean isStop) {
        if (TalkBackUtils.isTalkBackEnabled(this.context)) {
            return;
        }
        if (isStop) {
            pauseAutoScroll();
        } else {
            resumeAutoScroll();
        }
    }

    public void pauseAutoScroll() {
        if (this.timerPresenter != null) {
            this.timerPresenter.onStop();
        }
    }

    /**
     * A timer is created only by setupIndicator with more than one ad, and a list of one ad never
     * restarts it.
     */
    public void resumeAutoScroll() {
        if (this.timerPresenter != null) {
            if ((this.adItems == null) || (this.adItems.size() <= 1)) {
                return;
            }
            this.timerPresenter.start(5000, 1000);
        }
    }

    // Moves to the next page once the current page has been shown for its configured number of ticks.
    public final void checkAutoScroll() {
        // Pages next to the loop start (real first page or position 0) wait firstBannerTime, pages
        // at index 5 or more past loopOffset wait lastBannerTime, and all others wait
        // middleBannerTime; with the defaults 5, 3 and 2 this means 6, 4 or 3 ticks.
        if (this.adBannerViewPager != null) {
            int position = this.adBannerViewPager.getCurrentItem();
            if ((position - this.loopOffset == 0) || (position == 0)) {
                if (this.autoScrollCount > this.firstBannerTime) {
                    this.autoScrollCount = 0;
                    scrollToNextPage();
                }
            } else if (position - this.loopOffset >= 5) {
                if (this.autoScrollCount > this.lastBannerTime) {
                    this.autoScrollCount = 0;
                    scrollToNextPage();
                }
            } else if (this.autoScrollCount > this.middleBannerTime) {
                this.autoScrollCount = 0;
                scrollToNextPage();
            }
        }
    }

    public final void handleSwitchMessage(Message msg) {
        if (msg.what == 101) {
            // Drops any other queued copies so the jump happens once.
            this.handler.removeMessages(101);

            // Does nothing when the pager already shows a real page.
            int index = getCorretIndex();
            if (index != -1) {
                this.adBannerViewPager.setCurrentItem(index, false);
            }
        }
    }

    // Maps a position on one of the duplicated loop pages to its real page, or -1 if no jump is needed.
    private int getCorretIndex() {
        // Padding layouts, using n real items: offset 1 gives [last, items, first] and offset 2
        // gives [item n-2, item n-1, items, item 0, item 1]; each copy maps to the position of the
        // real item it duplicates.
        int position = this.adBannerViewPager.getCurrentItem();
        int totalCount = this.adPagerAdapter.getCount();
        if (totalCount > 1) {
            switch (this.loopOffset) {
                case 1:
                    // Offset 1 with three ads, total 5: position 4 (copy of the first) maps to 1,
                    // and position 0 (copy of the last) maps to 3.
                    if (position == totalCount - 1) {
                        return this.loopOffset;
                    }
                    if (position == 0) {
                        return totalCount - this.loopOffset - 1;
                    }
                    return -1;
                case 2:
                    // Offset 2 with three ads, total 7: position 6 maps to 3, 0 maps to 3, 5 maps
                    // to 2 and 1 maps to 4, each being the real copy of the same item.
                    if (position == totalCount - 1) {
                        return this.loopOffset + 1;
                    }
                    if (position == 0) {
                        return totalCount - this.loopOffset - 2;
                    }
                    if (position == totalCount - 2) {
                        return this.loopOffset;
                    }
                    if (position == 1) {
                        return totalCount - this.loopOffset - 1;
                    }
                    return -1;
            }
        }
        // Offset 0 and single-page lists never need a jump.
        return -1;
    }

    /**
     * Moves one page ahead, wrapping from the last page to 0; in a looping list the last page is a
     * padding copy, so the wrap is normally preempted by the correction jump.
     */
    public final void scrollToNextPage() {
        if (this.adBannerViewPager != null) {
            int current = this.adBannerViewPager.getCurrentItem();
            int total = this.adPagerAdapter.getCount();
            if (total > 1) {
                if (current < total - 1) {
                    setCurrentPage(current + 1);
                } else {
                    setCurrentPage(0);
                }
            }
        }
    }

    @Override
    public void setAdItems(List<AdItem> adItemList) {
        // A list holding the same ads as the current one is ignored, so repeated loads keep the
        // current page and timer.
        if (isSameAdList(adItemList)) {
            LogC.print("AdPicBannerView", "loadContentView() data same", false);
            return;
        }
        LogC.print("AdPicBannerView", "loadContentView start", false);
        // Layout, dot pager and dot adapter are set up only once, on the first call.
        if (this.adBannerViewPager == null) {
            LayoutInflater.from(this.context).inflate(R.layout.ad_wallet_banner, this, true);
            this.adBannerViewPager = ((AdViewPager) findViewById(R.id.ad_banner_viewpager));

            this.dotsViewPager = ((HwViewPager) findViewById(R.id.dots_view_pager));
            this.dotsIndicator = ((HwDotsPageIndicator) findViewById(R.id.dots_indicator));
            if (this.dotsAdapter == null) {
                this.dotsAdapter = new DotsPagerAdapter();
                this.dotsViewPager.setAdapter(this.dotsAdapter);
            }
            this.dotsIndicator.setViewPager(this.dotsViewPager);
            this.dotsIndicator.setViewPager(this.dotsViewPager);
        }
        setAccessibilityClassName();
        // The adapter is created once and registers the page-change listener; later calls reuse it
        // and only replace its data.
        if (this.adPagerAdapter == null) {
            this.adPagerAdapter = new AdPagerAdapter(this.context);
            this.adPagerAdapter.setAllReadyListener(this.readyListener);
            this.adPagerAdapter.setBannerSize(this.adPicBannerSize);
            this.adBannerViewPager.setAdapter(this.adPagerAdapter);
            this.adBannerViewPager.setOnPageChangeListener(new PageChangeListener());
        }
        this.originAdItems = adItemList;
        // A fresh empty list makes createAdData's same-list check fail, so the padded list is
        // always rebuilt here.
        this.adItems = new ArrayList<>();
        createAdData();
        this.adPagerAdapter.setAdClickCallback(this.adClickListener);
        this.adPagerAdapter.setAdList(this.adItems, this.adWidth, this.adHeight);
        // Dots get the unpadded list, so their count equals the number of real ads.
        this.dotsAdapter.setItems(this.originAdItems);
        this.dotsAdapter.notifyDataSetChanged();
        // Starts at loopOffset, which createAdData set while padding.
        setupIndicator(this.originAdItems.size());
        LogC.print("AdPicBannerView", "loadContentView end originAdList size: " + this.originAdItems.size(), false);
    }

    public void createAdData() {
        // Nothing to build before setAdItems has stored both lists.
        if (this.originAdItems == null) {
            return;
        }
        if (this.adItems == null) {
            return;
        }
        // A list that already holds exactly the original ads, as in the unpadded one- and two-item
        // layouts, is left as is and not restyled.
        if (isSameAdList(this.adItems)) {
            return;
        }
        this.adItems.clear();
        this.adItems.addAll(this.originAdItems);
        int count = this.originAdItems.size();
        // An empty source leaves adItems empty and skips all styling.
        if (count <= 0) {
            return;
        }
        for (AdItem info : this.adItems) {
            info.setConfiguration(this.configuration);
        }
        if (this.bannerOperator == null) {
            this.bannerOperator = new BannerAdapterOperator(this.context);
        }
        this.bannerOperator.setConfiguration(this.configuration);
        // The shorter screen side is used, so on a 1080 by 2340 px screen the offset is 540 px
        // plus 24 dp in pixels.
        int heightPx = getDisplayMetrics4(this.context).heightPixels;
        int widthPx = getDisplayMetrics4(this.context).widthPixels;
        if (widthPx > heightPx) {
            widthPx = heightPx;
        }
        int maxWidth = widthPx / 2;
        int verticalBottomOffset = UiUtil.dpToPx(this.context, 24.0F);

        this.bannerOperator.setOffset(maxWidth + verticalBottomOffset);
        int marginWidth = getMarginWidth();
        LogC.info("AdPicBannerView", "createAdData, divideWidth=" + marginWidth);
        this.bannerOperator.setPaddingWidth(marginWidth);
        this.bannerOperator.setMarginWidth(marginWidth);
        // One ad is never padded and never scrolls; two ads follow the device checks in
        // setSizeTwo; three or more are always padded by two on each side.
        if (count == 1) {
            setSizeOne();
            this.autoScrollEnabled = false;
            this.loopEnabled = false;
        } else if (count == 2) {
            setSizeTwo(count);
        } else {
            setSizeThree();
            addLoopItems(count);

            // Keeps three pages on each side alive so the padding copies next to the visible page
            // are already laid out when the pager wraps.
            this.adBannerViewPager.setOffscreenPageLimit(3);
            this.loopEnabled = true;
            this.autoScrollEnabled = true;
        }
    }

    // Pads the list with copies of the last two and first two items so the pager can loop.
    public final void addLoopItems(int count) {
        // Needs at least two items because the tail copies item 1 and the head copies item
        // count-2.
        if (count < 2) {
            return;
        }
        this.loopOffset = 2;
        // The last item is inserted first and the second-to-last is inserted in front of it, so
        // three ads A, B, C become B, C, A, B, C, A, B.
        this.adItems.add(0, this.originAdItems.get(count - 1));

        this.adItems.add(0, this.originAdItems.get(count - 2));

        this.adItems.add(this.originAdItems.get(0));

        this.adItems.add(this.originAdItems.get(1));
    }

    private int getMarginWidth() {
        // The pager margin is 16 dp plus the shared horizontal padding from UiUtil; createAdData
        // uses it for both padding and margin.
        int viewPagerPadding = UiUtil.dpToPx(this.context, 16.0F) + UiUtil.getHorizontalPadding();

        int pageMargin = viewPagerPadding;
        return pageMargin;
    }

    public final boolean isSameAdList(List<AdItem> newAdItemList) {
        // An empty or missing list on either side never counts as the same, so a first load always
        // proceeds.
        if ((this.originAdItems == null) || (this.originAdItems.size() == 0)) {
            return false;
        }
        if ((newAdItemList == null) || (newAdItemList.size() == 0)) {
            return false;
        }
        if (newAdItemList.size() != this.originAdItems.size()) {
            return false;
        }
        // Each original must appear in the new list by equals and the sizes must match; duplicates
        // are not counted, so originals A, A and a new list A, B count as the same.
        for (AdItem info : this.originAdItems) {
            if (!newAdItemList.contains(info)) {
                return false;
            }
        }
        return true;
    }

    public final void setupIndicator(int adCount) {
        // Handler and timer are created lazily and only when there is something to scroll; with
        // one ad neither is created.
        if (adCount > 1) {
            if (this.handler == null) {
                this.handler = new LocalHandler(this);
            }
            if (this.timerPresenter == null) {
                this.timerPresenter = new TimerCounterImpl(this.context, this);
            }
            // Shows the first real item, which sits at position loopOffset in the padded list;
            // setCurrentPage ignores this while the adapter holds one page or less.
            setCurrentPage(this.loopOffset);
            if (!TalkBackUtils.isTalkBackEnabled(this.context)) {
                this.timerPresenter.start(5000, 1000);
            }
        }
        boolean isOpen = WalletPhoneStateUtil.isFoldOpen(getContext(), this.configuration);
        LogC.info("AdPicBannerView", "constructIndicator, isOpen=" + isOpen);
        // Same dot visibility rule as updateBanner, but counted on real ads.
        if (((isOpen) && (!this.loopEnabled)) || (adCount <= 1)) {
            this.dotsIndicator.setVisibility(View.GONE);
        } else {
            this.dotsIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAdInfos(List<AdInfo> adInfoList) {
        // Like setAdItems, this path inflates the layout and looks up the views only on the first call.
        if (this.adBannerViewPager == null) {
            LayoutInflater.from(this.context).inflate(R.layout.ad_wallet_banner, this, true);
            this.adBannerViewPager = ((AdViewPager) findViewById(R.id.ad_banner_viewpager));
            // Only this path shortens the fling distance; setAdItems does not.
            setViewPagerFlingWidth();

            this.dotsViewPager = ((HwViewPager) findViewById(R.id.dots_view_pager));
            this.dotsIndicator = ((HwDotsPageIndicator) findViewById(R.id.dots_indicator));
        }
        setAccessibilityClassName();
        if (this.dotsAdapter == null) {
            this.dotsAdapter = new DotsPagerAdapter();
            this.dotsViewPager.setAdapter(this.dotsAdapter);
        }
        // Unlike setAdItems, this path attaches no ready listener to the adapter.
        if (this.adPagerAdapter == null) {
            this.adPagerAdapter = new AdPagerAdapter(this.context);
            this.adPagerAdapter.setBannerSize(this.adPicBannerSize);
            this.adBannerViewPager.setAdapter(this.adPagerAdapter);
            this.adBannerViewPager.setOnPageChangeListener(new PageChangeListener());
        }
        this.originAdInfos = adInfoList;
        // Rebuilt on every call, with no same-list check as in setAdItems.
        this.adInfos = new ArrayList<>();
        createInfoAdData();
        this.adPagerAdapter.setAdClickCallback(this.adClickListener);
        this.adPagerAdapter.setAdInfoList(this.adInfos);
        this.dotsAdapter.setItems(this.originAdInfos);
        this.dotsAdapter.notifyDataSetChanged();
        this.dotsIndicator.setViewPager(this.dotsViewPager);
        // A null list yields zero dots and no timer.
        int infoCount = this.originAdInfos == null ? 0 : this.originAdInfos.size();
        setupIndicator(infoCount);
        LogC.print("AdPicBannerView", "loadOverseaContentView originInfoList size: " + infoCount, false);
    }

    public void createInfoAdData() {
        // Both lists must exist; setAdInfos creates the padded list just before calling this.
        if ((this.originAdInfos == null) || (this.adInfos == null)) {
            LogC.print("AdPicBannerView", "createInfoAdData originInfoAdList is empty or adapterInfoList is empty", false);
            return;
        }
        this.adInfos.clear();
        this.adInfos.addAll(this.originAdInfos);
        int count = this.originAdInfos.size();
        boolean isOpen = WalletPhoneStateUtil.isFoldOpen(getContext(), this.configuration);
        LogC.info("AdPicBannerView", "createInfoAdData size = " + count + ", isOpen=" + isOpen);
        // Folded: loopOffset 1, e.g. A, B, C become C, A, B, C, A; unfolded: loopOffset 2, giving
        // B, C, A, B, C, A, B. A single ad is not padded and loopOffset keeps its previous value.
        if (count > 1) {
            if (!isOpen) {
                this.loopOffset = 1;
                this.adInfos.add(0, this.originAdInfos.get(count - 1));

                this.adInfos.add(this.originAdInfos.get(0));
            } else {
                this.loopOffset = 2;
                this.adInfos.add(0, this.originAdInfos.get(count - 1));

                int preIndex = count - 2 < 0 ? 0 : count - 2;
                this.adInfos.add(0, this.originAdInfos.get(preIndex));

                this.adInfos.add(this.originAdInfos.get(0));

                this.adInfos.add(this.originAdInfos.get(1));
            }
        }

        if (this.adBannerViewPager == null) {
            return;
        }
        this.adBannerViewPager.setAllowScroll(true);
        // Unfolded keeps 12 dp padding only on the left; folded uses 12 dp on both sides.
        if (isOpen) {
            int horizontalAdjustPadding = UiUtil.dpToPx(getContext(), 12.0F);

            this.adBannerViewPager.setPadding(horizontalAdjustPadding, 0, 0, 0);
        } else {
            int horizontalAdjustPadding = UiUtil.dpToPx(getContext(), 12.0F);
            this.adBannerViewPager.setPadding(horizontalAdjustPadding, 0, horizontalAdjustPadding, 0);
        }
    }

    public final void setSizeOne() {
        // Fold state here comes from UiUtil.getFoldState with no configuration rather than from
        // the stored configuration used elsewhere.
        boolean isOpen = UiUtil.getFoldState(getContext(), null) == 1;
        LogC.info("AdPicBannerView", "setSizeOne, isOpen=" + isOpen);
        // Each branch picks a style code for unfolded, orientation-supporting or phone devices,
        // applies it to the pager and passes the operator's resulting scale to the adapter as the
        // page width ratio.
        if (isOpen) {
            this.bannerOperator.applyBannerStyle(this.adBannerViewPager, 1281);
            this.adPagerAdapter.setPageWidthRatio(this.bannerOperator.getScale());
            LogC.info("AdPicBannerView", "setSizeOne, isOpen, pageWidth=" + this.bannerOperator.getScale());
        } else if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            this.bannerOperator.applyBannerStyle(this.adBannerViewPager, 769);
            this.adPagerAdapter.setPageWidthRatio(this.bannerOperator.getScale());
            LogC.info("AdPicBannerView", "setSizeOne, isPad, pageWidth=" + this.bannerOperator.getScale());
        } else {
            this.bannerOperator.applyBannerStyle(this.adBannerViewPager, 256);
            this.adPagerAdapter.setPageWidthRatio(this.bannerOperator.getScale());
            LogC.info("AdPicBannerView", "setSizeOne, isPhone, pageWidth=" + this.bannerOperator.getScale());
        }
    }

    private void setSizeTwo(int count) {
        boolean isOpen = WalletPhoneStateUtil.isFoldOpen(getContext(), this.configuration);
        LogC.info("AdPicBannerView", "setSizeTwo, isOpen=" + isOpen);
        // Only a folded device without orientation support reaches the phone layout below; all
        // other cases fall through to the fixed, unlooped layout at the end.
        if (!isOpen) {
            Resources resources = getResources();
            int supportOrientationId = R.bool.IsSupportOrientation;
            if (!resources.getBoolean(supportOrientationId)) {
                if (getResources().getBoolean(supportOrientationId)) {
                    this.bannerOperator.setMarginWidth(UiUtil.dpToPx(this.context, 16.0F));
                    this.bannerOperator.applyBannerStyle(this.adBannerViewPager, 770);
                    this.adPagerAdapter.setPageWidthRatio(this.bannerOperator.getScale());
                    this.loopEnabled = false;
                    this.autoScrollEnabled = false;
                    LogC.info("AdPicBannerView", "setSizeTwo, isPad, pageWidth=" + this.bannerOperator.getScale());
                    return;
                }
                // Phones pad the two items into a loop of six. This branch sets both loopEnabled
                // and autoScrollEnabled.
                this.bannerOperator.setMarginWidth(getMarginWidth() + UiUtil.dpToPx(this.context, 4.0F));
                this.bannerOperator.applyBannerStyle(this.adBannerViewPager, 256);
                this.adPagerAdapter.setPageWidthRatio(this.bannerOperator.getScale());
                addLoopItems(count);
                LogC.info("AdPicBannerView", "setSizeTwo, isPhone, pageWidth=" + this.bannerOperator.getScale());
                this.loopEnabled = true;
                this.autoScrollEnabled = true;
                return;
            }
        }
        // Fixed layout: both ads stay unpadded, the pager shows the first item and cannot be
        // swiped, and loopOffset 0 makes the real and dot indices equal to the position.
        this.bannerOperator.setMarginWidth(UiUtil.dpToPx(this.context, 16.0F));
        this.bannerOperator.applyBannerStyle(this.adBannerViewPager, 1282);
        this.adPagerAdapter.setPageWidthRatio(this.bannerOperator.getScale());
        LogC.info("AdPicBannerView", "setSizeTwo, isOpen, pageWidth=" + this.bannerOperator.getScale());
        if (this.adBannerViewPager != null) {
            this.adBannerViewPager.setCurrentItem(0);
            this.adBannerViewPager.setAllowScroll(false);
        }
        this.loopOffset = 0;
        this.loopEnabled = false;
        this.autoScrollEnabled = false;
    }

    public final void setSizeThree() {
        boolean isOpen = WalletPhoneStateUtil.isFoldOpen(getContext(), this.configuration);
        LogC.info("AdPicBannerView", "setSizeThree, isOpen=" + isOpen);
        // Unfolded and orientation-supporting devices use a fixed 16 dp margin; phones use the
        // shared margin plus 4 dp.
        if (isOpen) {
            this.bannerOperator.setMarginWidth(UiUtil.dpToPx(this.context, 16.0F));
            this.bannerOperator.applyBannerStyle(this.adBannerViewPager, 1281);
            this.adPagerAdapter.setPageWidthRatio(this.bannerOperator.getScale());
            LogC.info("AdPicBannerView", "setSizeThree, isOpen, pageWidth=" + this.bannerOperator.getScale());
        } else if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            this.bannerOperator.setMarginWidth(UiUtil.dpToPx(this.context, 16.0F));
            this.bannerOperator.applyBannerStyle(this.adBannerViewPager, 769);
            this.adPagerAdapter.setPageWidthRatio(this.bannerOperator.getScale());
            LogC.info("AdPicBannerView", "setSizeThree, isPad, pageWidth=" + this.bannerOperator.getScale());
        } else {
            this.bannerOperator.setMarginWidth(getMarginWidth() + UiUtil.dpToPx(this.context, 4.0F));
            this.bannerOperator.applyBannerStyle(this.adBannerViewPager, 256);
            this.adPagerAdapter.setPageWidthRatio(this.bannerOperator.getScale());
            LogC.info("AdPicBannerView", "setSizeThree, isPhone, pageWidth=" + this.bannerOperator.getScale());
        }
    }

    public final void setCurrentPage(int currentPage) {
        if (this.adPagerAdapter == null) {
            return;
        }
        // A single page or an empty adapter is left where it is.
        if (this.adPagerAdapter.getCount() <= 1) {
            return;
        }
        // Positions past the end wrap to 0.
        if (currentPage >= this.adPagerAdapter.getCount()) {
            currentPage = 0;
        }
        // The adapter is told the position before the pager moves, so both agree on the current
        // page.
        this.adPagerAdapter.setCurrentPosition(currentPage);
        this.adBannerViewPager.setCurrentItem(currentPage);
    }

    @Override
    public void bindPresenter(ITimerCounterPresenter timerCounterPresenter) {
        // Ticks from any other presenter, or while auto-scroll is disabled for one ad or the
        // two-item fixed layout, are ignored.
        if ((timerCounterPresenter != this.timerPresenter) || (!this.autoScrollEnabled)) {
            return;
        }
        this.autoScrollCount += 1;
        checkAutoScroll();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches pause or restart the timer only when TalkBack is off; the event is always passed
        // on to the children.
        if (!TalkBackUtils.isTalkBackEnabled(this.context)) {
            setAdTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes effect only if called before the adapter is created by the first load.
     */
    public void setAdPicBannerSize(int adPicBannerSize) {
        this.adPicBannerSize = adPicBannerSize;
    }

    public void setFirstBannerTime(int firstBannerTime) {
        this.firstBannerTime = firstBannerTime;
    }

    public void setLastBannerTime(int lastBannerTime) {
        this.lastBannerTime = lastBannerTime;
    }

    public void setMiddleBannerTime(int middleBannerTime) {
        this.middleBannerTime = middleBannerTime;
    }

    public void setAdClickCallback(PPSNativeView.OnNativeAdClickListener listener) {
        this.adClickListener = listener;
    }
}
