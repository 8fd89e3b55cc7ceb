/*
 * Shows swipeable recommendation cards under a header holding a title and a close button, with a
 * dot indicator, and advances through the cards on its own. setDataList is the entry point: it
 * copies the cards, doubles a lone card, appends a placeholder, updates the title, scroll rules
 * and indicator, sizes the pager and the whole view, then binds the adapter. Advancing uses a
 * Handler that posts autoScrollRunnable: image pages schedule it from onPageSelected or
 * onAttachedToWindow, and video pages schedule it from the adapter's video-complete callback. The
 * shared flag scrollStopped ends this once the user drags, there is a single card, or page 0 comes
 * back after the last page.
 */
package com.huawei.wallet.customview.servicecard.swipecardbanner;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.cardbanner.SingleBannerViewPager;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class SwipeCardRecommendBanner extends RelativeLayout {
    public static final String TAG = SwipeCardRecommendBanner.class.getSimpleName();

    public static final int MAX_CARD_COUNT = 3;

    /**
     * setDataList compares the incoming card count against this to detect the single-card case.
     */
    public static final int MIN_CARD_COUNT = 1;

    public View rootView;
    public RelativeLayout headLayout;

    /**
     * Width part of the card aspect ratio used by updateLayoutSize; with referenceHeight, an item
     * width of 984 px gives 984 * 205 / 328 = 615 px of pager height.
     */
    public int referenceWidth = 328;

    public int referenceHeight = 205;

    /**
     * Pager height in pixels from the last updateLayoutSize; setDataList adds the header and
     * indicator heights to it to size the whole banner.
     */
    public int bannerHeight;

    public TextView titleView;

    public SingleBannerViewPager viewPager;

    public HwDotsPageIndicator dotsIndicator;

    /**
     * Milliseconds an image page stays before the next advance.
     */
    public int autoScrollDelay = 4000;

    public List<SwipeCardBannerBean> bannerBeans = new ArrayList<>();

    public boolean autoScrollActive;

    public RecommendArrowClickListener arrowClickListener;//收起控件监听

    public ImageView closeButton;

    public boolean isPad = false;

    public boolean isScreenOpen = false;

    public boolean isPadClosed = false;

    public boolean isPadOpen = false;

    /**
     * Set when the pager enters the dragging state and cleared at the next idle state.
     */
    public boolean userDragging;

    /**
     * Once true, page selection, attaching and video completion no longer schedule advances; it is
     * set by a drag, by single-card mode and by returning to page 0 after the last page.
     */
    public volatile boolean scrollStopped;

    /**
     * True when setDataList received exactly one card; the list then holds that card twice plus a
     * placeholder.
     */
    public boolean onlyOneCard;

    /**
     * Milliseconds between a video finishing and the next advance.
     */
    public int videoScrollDelay = 1000;

    /**
     * Becomes true when the last index is selected, so that a later selection of page 0 stops
     * auto-scrolling.
     */
    public boolean reachedLastPage;

    /**
     * Created lazily by startAutoScroll and set to null by stopAutoScroll, so each restart builds
     * a new Handler on the calling thread's looper.
     */
    public Handler handler;

    /**
     * Moves one page forward only; it does not repost itself, so the next advance depends on
     * onPageSelected or the video callback scheduling it again.
     */
    public WalletRunnable autoScrollRunnable = new WalletRunnable() {
        @Override
        public void run() {
            int currentItem = viewPager.getCurrentItem() + 1;
            LogC.info(TAG, "pagescroll next position " + currentItem);
            viewPager.setCurrentItem(currentItem);
        }
    };

    public SwipeCardBannerAdapter adapter;

    public Context context;

    public SwipeCardBannerAdapter.SwipeCardRecommendClickListener cardClickListener;

    public SwipeCardRecommendBanner(@NonNull Context context) {
        this(context, null);
    }

    public SwipeCardRecommendBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCardRecommendBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        initScreenStatus();
    }

    /**
     * Creates and attaches the adapter only once, but each call rebinds the indicator, pushes the
     * current bannerBeans and replaces the video listener. The listener skips scheduling when
     * scrollStopped is set or the reported duration is 0.
     */
    private void getAdapter() {
        if (null == adapter) {
            adapter = new SwipeCardBannerAdapter(context);
            viewPager.setAdapter(adapter);
        }
        dotsIndicator.setViewPager(viewPager);
        adapter.setBeans(bannerBeans);
        adapter.setVideoCompleteListener(new SwipeCardBannerAdapter.SwipeCardRecommendVideoCompleteListener() {
            @Override
            public void onVideoComplete(MediaPlayer mp, int position) {
                int delay = mp.getDuration();
                LogC.info(TAG, "onVideoCompleted position " + position + " videoDuration = " + delay + " currentItem:"
                        + viewPager.getCurrentItem());
                if (scrollStopped) {
                    return;
                }
                if (delay != 0) {
                    LogC.info(TAG, "videopage, scroll after 1000");
                    startAutoScroll(videoScrollDelay);
                }
            }
        });
    }

    /**
     * Removing pending callbacks first keeps at most one advance queued, so repeated calls restart
     * the delay instead of stacking advances.
     */
    public final void startAutoScroll(int delay) {
        autoScrollActive = true;
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, delay);
    }

    public final void stopAutoScroll() {
        autoScrollActive = false;
        if (handler != null) {
            handler.removeCallbacks(autoScrollRunnable);
        }
        handler = null;
    }

    @Override
    public void onAttachedToWindow() {
        // Only image pages resume here; a page with a player waits for its video-complete callback
        // instead.
        if (adapter != null && !scrollStopped && !adapter.hasPlayer(viewPager.getCurrentItem())) {
            LogC.info(TAG, "imagepage, scroll after 4000");
            startAutoScroll(autoScrollDelay);
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /**
     * The page margin is a fixed dimension plus the side safe distance; the pager height follows
     * the card width and the reference ratio.
     */
    public void updateLayoutSize() {
        int itemWidth = UiUtil.getCardItemWidth(context, null);
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.common_28dp) + UiUtil.getSafeSideDistance();
        viewPager.setPageMargin(margin);

        int height = itemWidth * referenceHeight / referenceWidth;
        bannerHeight = height;
        setViewPagerHeight(height);
    }

    public final void initViewPager() {
        // Keeps one page on each side of the current page built.
        viewPager.setOffscreenPageLimit(1);
        updateLayoutSize();
    }

    private void setViewPagerHeight(int pagerHeight) {
        LayoutParams layoutParams = (LayoutParams) viewPager.getLayoutParams();
        layoutParams.height = pagerHeight;
        viewPager.setLayoutParams(layoutParams);
    }

    /**
     * Adds at most one placeholder: an empty list always gets one, and a list holding any bean
     * that SwipeCardRecommendUtil.isBlankBanner accepts gets none.
     */
    public final void addPlaceholderBean(List<SwipeCardBannerBean> cardBannerBeans) {
        if (ListUtils.isEmpty(cardBannerBeans)) {
            cardBannerBeans.add(createPlaceholderBean());
            return;
        }
        //如果列表里有空白，不需要添加了数据了
        for (SwipeCardBannerBean bean : cardBannerBeans) {
            if (SwipeCardRecommendUtil.isBlankBanner(bean)) {
                return;
            }
        }
        cardBannerBeans.add(createPlaceholderBean());
    }

    public final SwipeCardBannerBean createPlaceholderBean() {
        SwipeCardBannerBean bean = new SwipeCardBannerBean();
        bean.setImageId("-1");
        return bean;
    }

    public void setCardClick(SwipeCardBannerAdapter.SwipeCardRecommendClickListener clickListener) {
        this.cardClickListener = clickListener;
        if (adapter != null) {
            adapter.setClickListener(clickListener);
        }
    }

    /**
     * 设置轮播数据
     *
     * @param cardBannerBeans : 卡片数据，可为null
     */
    public void setDataList(List<SwipeCardBannerBean> cardBannerBeans) {
        // A null list is treated as empty, which leaves bannerBeans holding only the placeholder.
        if (cardBannerBeans == null) {
            cardBannerBeans = new ArrayList<>();
        }
        LogC.info(TAG, "cardBannerBeans size：" + cardBannerBeans.size());
        bannerBeans.clear();
        if (!ListUtils.isEmpty(cardBannerBeans)) {
            bannerBeans.addAll(cardBannerBeans);
            bannerBeans.get(0).setVisible(true);
        }
        //只有一张卡片时再添加一份，并停止自动轮播
        if (bannerBeans.size() == MIN_CARD_COUNT) {
            onlyOneCard = true;
            bannerBeans.add(cardBannerBeans.get(0));
            scrollStopped = true;
            stopAutoScroll();
        } else if (onlyOneCard) {
            onlyOneCard = false;
            scrollStopped = false;
        }
        addPlaceholderBean(bannerBeans);

        // The title comes from the first incoming card, so the placeholder and the duplicate never
        // set it.
        updateTitle(cardBannerBeans.isEmpty() ? null : cardBannerBeans.get(0));

        updateScrollPolicy();
        updateIndicatorVisibility();
        initViewPager();

        // Total height is pager plus header plus indicator; when no params exist yet, the width is
        // -1 (MATCH_PARENT).
        if (getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height =
                    bannerHeight + headLayout.getLayoutParams().height + dotsIndicator.getLayoutParams().height;
            setLayoutParams(layoutParams);
        } else {
            LayoutParams layoutParams = new LayoutParams(-1, LayoutParams.WRAP_CONTENT);
            layoutParams.height =
                    bannerHeight + headLayout.getLayoutParams().height + dotsIndicator.getLayoutParams().height;
            setLayoutParams(layoutParams);
        }

        // Binding the adapter follows sizing. The single-card block comes after updateScrollPolicy
        // because that method can allow swiping on the three-entry single-card list.
        getAdapter();
        if (onlyOneCard) {
            scrollStopped = true;
            viewPager.setAllowScroll(false);
            stopAutoScroll();
        }
    }

    public void setRecommendArrowImageClickListener(RecommendArrowClickListener listener) {
        this.arrowClickListener = listener;
    }

    public final void initScreenStatus() {
        // Each flag is read once when the view is constructed and is not refreshed by any method
        // here.
        isScreenOpen = UiUtil.getScreenStatusByConfig2(context, null) == 1;
        isPadClosed = UiUtil.isPad(context) && UiUtil.getPadOrientation(context) == 2;
        isPadOpen = UiUtil.isPad(context) && UiUtil.getPadOrientation(context) == 1;
        isPad = UiUtil.isPad(context);
        StringBuffer sb = new StringBuffer();
        sb.append("mScreenOpenStatus = ")
                .append(isScreenOpen)
                .append("  mPadCloseStatus = ")
                .append(isPadClosed)
                .append("  mPadOpenStatus = ")
                .append(isPadOpen);
        LogC.infoWithFlag(TAG, sb.toString(), false);
    }

    public final void updateTitle(SwipeCardBannerBean swipeCardBannerBean) {
        if (swipeCardBannerBean == null) {
            return;
        }
        // Uses the "banner_title" internal value keyed by the card id; an empty result leaves the
        // previous title text in place.
        String title = swipeCardBannerBean.getInternalValue("banner_title",
                swipeCardBannerBean.getCardId());
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public final void updateIndicatorVisibility() {
        LogC.infoWithFlag(TAG, "allCardBannerBeanList size = " + bannerBeans.size(), false);
        // Counts include the placeholder, so data with no cards (one entry) hides the dots;
        // single-card mode also hides them despite its three entries.
        if (bannerBeans.size() <= 1) {
            dotsIndicator.setVisibility(INVISIBLE);
        } else {
            dotsIndicator.setVisibility(VISIBLE);
        }
        if (onlyOneCard) {
            stopAutoScroll();
            dotsIndicator.setVisibility(INVISIBLE);
        }
    }

    public final void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_swipe_card_banner, this, true);
        closeButton = rootView.findViewById(R.id.swipe_card_recommend_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrowClickListener != null) {
                    arrowClickListener.onArrowClicked();
                }
            }
        });
        headLayout = rootView.findViewById(R.id.swipe_card_head);
        titleView = rootView.findViewById(R.id.swipe_card_title);
        viewPager = rootView.findViewById(R.id.swipe_card_banner_viewpager);
        dotsIndicator = rootView.findViewById(R.id.swipe_card_dots_indicator);
        dotsIndicator.setSpringAnimationDamping(0.5f);
        dotsIndicator.setOnPageChangeListener(new HwViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogC.info(TAG, "onPageSelected position = " + position);
                // Marks the bean visible, passes the position to the adapter and replays any video
                // there before deciding whether to schedule the next image advance.
                bannerBeans.get(position).setVisible(true);
                adapter.setCurrentPosition(position);
                adapter.replayVideo(position);
                if (!scrollStopped && !adapter.hasPlayer(position)) {
                    LogC.info(TAG, "imagepage, scroll after 4000");
                    startAutoScroll(autoScrollDelay);
                }
                if (position == bannerBeans.size() - 1) {
                    reachedLastPage = true;
                }

                // Returning to page 0 after the last index has been seen stops auto-scrolling.
                if (position == 0 && reachedLastPage) {
                    scrollStopped = true;
                    stopAutoScroll();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Going idle after a drag only clears the flag and logs; nothing restarts the
                // advance, because the drag already set scrollStopped.
                if (state == ViewPager.SCROLL_STATE_IDLE && userDragging) {
                    userDragging = false;
                    if (bannerBeans != null && bannerBeans.size() > 1) {
                        Log.i(TAG, "onPageScrollStateChanged sendScrollMessage");
                    }
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    userDragging = true;
                    scrollStopped = true;
                    Log.i(TAG, "onPageScrollStateChanged cancelScrollMessage");
                    stopAutoScroll();
                }
            }
        });
    }

    public final void updateScrollPolicy() {
        // Without a screen reader, swiping needs more than two entries on an open pad, a closed
        // pad or an open screen, and more than one on other non-pad screens; counts include the
        // placeholder. Example: a phone with no cards has one entry, so swiping is disabled and
        // auto-scroll stops.
        if (!AccessibilityUtil.isScreenReaderEnabled(context)) {
            if (isPadOpen && bannerBeans.size() > 2) {
                viewPager.setAllowScroll(true);
            } else if ((isPadClosed || isScreenOpen) && bannerBeans.size() > 2) {
                viewPager.setAllowScroll(true);
            } else if (!isPad && !isScreenOpen && bannerBeans.size() > 1) {
                viewPager.setAllowScroll(true);
            } else {
                viewPager.setAllowScroll(false);
                stopAutoScroll();
            }
        } else {
            // 在屏幕阅读模式下，卡片可以左右滑动
            viewPager.setAllowScroll(true);
            // With a screen reader on, swiping is always allowed; setting the flag does not post
            // any advance.
            autoScrollActive = true;
        }

        // Reports the pager to accessibility services under the standard ViewPager class name.
        viewPager.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(ViewPager.class.getName());
            }
        });
    }

    /**
     * Pause and resume only flip autoScrollActive and do not touch the handler or any pending
     * advance.
     */
    public void pauseAutoScroll() {
        autoScrollActive = false;
    }

    public void resumeAutoScroll() {
        autoScrollActive = true;
    }

    /**
     * Called when the close button in the header is tapped, if a listener has been set.
     */
    public interface RecommendArrowClickListener {
        public void onArrowClicked();
    }
}
