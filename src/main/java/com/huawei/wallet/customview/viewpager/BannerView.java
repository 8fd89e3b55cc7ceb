/*
 * Hosts a banner carousel built on a ViewPager with indicator dots. loadContentView inflates the
 * layout, creates the BannerPagerAdapter once, hands it the beans and then builds one dot per
 * bean. A LocalHandler sends MSG_AUTO_SCROLL every AUTO_SCROLL_DELAY ms to move one page forward;
 * touching pauses it and an active screen reader keeps it from being queued again. Because the
 * adapter pads both ends with copies, onPageSelected maps pager positions to dots and, on a copy,
 * queues MSG_TO_TARGET so the pager jumps without animation to the matching real page.
 */
package com.huawei.wallet.customview.viewpager;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerView extends LinearLayout {
    public static final String TAG = "BannerView";

    /**
     * 自动切换的延迟时间为3秒钟
     */
    public static final int AUTO_SCROLL_DELAY = 3000;

    /**
     * 切换到目标页的延迟
     */
    public static final int TARGET_DELAY = 500;

    /**
     * 定时切换到下一张的消息
     */
    public static final int MSG_AUTO_SCROLL = 100;

    /**
     * 定时无动画切换至目标位置MSG
     */
    public static final int MSG_TO_TARGET = 101;

    public static final int SCROLL_DELAY_LONG = 550;

    public static final int SCROLL_DELAY_SHORT = 400;

    // 是否正在触摸
    public boolean isTouching = false;

    // 全局的滑动context
    public Context context = null;

    // 内容view
    public View contentView = null;

    // 滑动Adapter
    public BannerPagerAdapter adapter = null;

    // ViewPager组件
    public ViewPager viewPager = null;

    // 标识当前页的指示器Layout
    public LinearLayout indicatorLayout = null;

    // 用来处理定时动画的Handler
    public Handler handler = null;

    // 显示广告图片的圆角大小，默认为9
    public int adPicBannerSize = BannerViewConstant.DEFAULT_COUNT;

    // banner的宽高比，默认为4
    public float bannerRatio = BannerViewConstant.DEFAULT_RATIO;

    // 图片间距
    public int imgSpace = com.huawei.wallet.customview.R.dimen.dim_margin_24;

    // 小圆点大小
    public int normalPointSize = 0;
    /**
     * Both dot sizes stay 0 until constructIndicator sets them to 6dp and 4dp in pixels;
     * onPageSelected reads them.
     */
    public int selectedPointSize = 0;

    /**
     * constructor of BannerView
     *
     * @param context context
     */
    public BannerView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * constructor of BannerView
     *
     * @param context context
     * @param attrs   attrs
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 通过手势事件判断是否暂停动画的切换
     *
     * @param evnet evnet
     * @return true/false
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent evnet) {
        // UP or CANCEL clears isTouching and re-arms the timer. Other actions fall to default and
        // leave both unchanged.
        if (null != handler) {
            switch (evnet.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // DOWN or MOVE marks the view as touched, which also makes any MSG_AUTO_SCROLL
                    // that still arrives drop itself without queuing another.
                    isTouching = true;
                    // 当触摸的时候，停止自动动画
                    handler.removeMessages(MSG_AUTO_SCROLL);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isTouching = false;

                    // 如果打开了读屏功能，则用户点击viewpager之后不需要一直切换页面
                    if (!AccessibilityUtil.isScreenReaderOn(context)) {
                        // 开始重新发送消息，AUTO_SCROLL_DELAY  毫秒之后开始自动播放
                        handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY);
                    }
                    break;
                default:
                    LogC.debug(TAG, " dispatchTouchEvent : no down/move/up action ");
                    break;
            }
        }
        // The event is always passed on, so the pager still receives the swipe.
        return super.dispatchTouchEvent(evnet);
    }

    /**
     * 构建指示器小圆点
     *
     * @param pageCount pageCount
     */
    public final void constructIndicator(int pageCount) {
        LogC.info(TAG, "constructIndicator pageCount : " + pageCount, false);
        // On a first load with one page or none, this returns before any handler exists, so
        // auto-scroll, touch pausing and onPageSelected all stay inactive.
        if (pageCount <= 1) {
            this.indicatorLayout.setVisibility(View.GONE);
            return;
        }

        selectedPointSize = UiUtil.dpToPx(context, 6f);
        normalPointSize = UiUtil.dpToPx(context, 4f);

        // pageCount is the bean count, one dot per real page; the two padding pages in the adapter
        // get no dot.
        for (int i = 0; i < pageCount; i++) {
            // 动态添加圆点到指示器中
            View indicator = new ImageView(context);
            LayoutParams layoutParams;

            layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            indicator.setBackgroundResource(
                com.huawei.wallet.customview.R.drawable.wc_shape_circlepoint_normal);
            indicator.setMinimumHeight(normalPointSize);
            indicator.setMinimumWidth(normalPointSize);

            // 给除了第一个之外的圆点设置一个左间距
            if (i != 0) {
                int leftMargin = UiUtil.dpToPx(context, 8f);
                layoutParams.leftMargin = leftMargin;
                // Sets both leftMargin and marginStart so the 8dp gap holds in left-to-right and
                // right-to-left layouts.
                layoutParams.setMarginStart(leftMargin);
            }
            indicatorLayout.addView(indicator, layoutParams);

            indicatorLayout.setGravity(Gravity.CENTER);
        }

        if (handler == null) {
            // Created with the Looper of the thread calling this method, and reused by later
            // loads.
            handler = new LocalHandler(this);
        }

        // 由于在滑动开始没有调用onPageSelected这里手动设置一下第一个小圆点
        setCurrentPage(1);

        // Auto-scroll starts only when no screen reader is on; otherwise pages change only by
        // hand.
        if (!AccessibilityUtil.isScreenReaderOn(context)) {
            // 开始重新发送消息，AUTO_SCROLL_DELAY 毫秒之后开始自动播放
            handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY);
        }
    }

    public int getadPicBannerSize() {
        return adPicBannerSize;
    }

    /**
     * 处理自动切换和无动画跳转的消息
     *
     * @param msg msg
     */
    public final void handleMessage11(Message msg) {
        // Called through LocalHandler, which only dispatches while the view is still reachable.
        switch (msg.what) {
            case MSG_AUTO_SCROLL:
                // 清除之前的消息
                handler.removeMessages(MSG_AUTO_SCROLL);
                // 如果正在触摸，则不自动切换
                if (isTouching) {
                    break;
                }
                // ViewPager尚未初始化时不处理
                if (viewPager == null) {
                    break;
                }
                // Example with 3 beans (5 pages): from 1, 2 or 3 it moves one page right, so from
                // 3 it lands on 4, the copy of the first bean, where onPageSelected schedules the
                // jump back to 1. Only when still at 4 does it wrap to 0.
                int curIndices = viewPager.getCurrentItem();
                int size = adapter.getCount();
                // With one page nothing moves and no new message is queued, which ends the
                // auto-scroll loop.
                if (size > 1) {
                    if (curIndices < size - 1) {
                        // 0是最后一页的复制，最后一个位置是第一页的复制
                        setCurrentPage(curIndices + 1);
                    } else {
                        setCurrentPage(0);
                    }

                    // 如果打开读屏功能，则不需要一直切换页面
                    if (!AccessibilityUtil.isScreenReaderOn(context)) {
                        // 开始重新发送消息，AUTO_SCROLL_DELAY 毫秒之后开始自动播放
                        handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY);
                    }
                }
                break;
            case MSG_TO_TARGET:
                // 清除之前的消息
                handler.removeMessages(MSG_TO_TARGET);
                // Reached TARGET_DELAY ms after onPageSelected saw a padding page.
                int index = viewPager.getCurrentItem();
                final int adSize = adapter.getCount();
                // 只有在多个的时候
                if (adSize > 1) {
                    // Position size-1 copies the first bean, so it jumps to 1; position 0 copies
                    // the last bean, so it jumps to size-2; the jump has no animation and both
                    // pages show the same bean.
                    if (index == adSize - 1) {
                        viewPager.setCurrentItem(1, false);
                    } else if (index == 0) {
                        viewPager.setCurrentItem(adSize - 2, false);
                    } else {
                        LogC.debug(TAG, " handlerMesg : MSGID_TOTARGET no first or last index ");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * loadContentView
     *
     * @param bannerBeans bannerBeans
     * @param listener listener
     */
    public void loadContentView(List<BannerBean> bannerBeans, BannerPicClickListener listener) {
        // Only null is rejected; an empty list still inflates the layout and hides the dots, while
        // setAdList keeps whatever pages it had.
        if (bannerBeans == null) {
            LogC.warn(TAG, "loadContentView bannerBeans == null ", false);
            return;
        }
        LogC.info(TAG, "loadContentView bannerBeans.size : " + bannerBeans.size(), false);

        // Inflated with no parent, so the RelativeLayout params below are the ones used when it is
        // added.
        contentView = LayoutInflater.from(context).inflate(R.layout.wc_banner_view, null);
        viewPager = contentView.findViewById(R.id.vp_banner_view);
        indicatorLayout = (LinearLayout) contentView.findViewById(R.id.ll_vp_indicatorr);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.addView(contentView, layoutParams);

        // 设置PagerAdapter
        if (null == adapter) {
            // Corner size, ratio and spacing are copied into the adapter only when it is first
            // created, so their setters must be called before the first loadContentView.
            adapter = new BannerPagerAdapter(context);
            adapter.setCornerSize(adPicBannerSize);
            adapter.setBannerRatio(bannerRatio);
            adapter.setMarginRes(imgSpace);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new PageChangeListener());
        }
        adapter.setAdList(getContext(), bannerBeans, listener);

        // Runs after setAdList so the adapter count is known when setCurrentPage(1) selects the
        // first real page.
        constructIndicator(bannerBeans.size());
    }

    /**
     * 设置当前ViewPager显示的page位置
     *
     * @param page page
     */
    public final void setCurrentPage(int page) {
        // Does nothing before an adapter exists or with one page; a page at or beyond the count
        // wraps to 0, so 5 with 5 pages becomes 0.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        final int currentPage = (page >= adapter.getCount()) ? 0 : page;

        viewPager.setCurrentItem(currentPage);
    }

    public void setAdPicBannerSize(int adPicBannerSize) {
        this.adPicBannerSize = adPicBannerSize;
    }

    public void setBannerRatio(float bannerRatio) {
        this.bannerRatio = bannerRatio;
    }

    /**
     * Takes a dimension resource id, which the adapter resolves to pixels.
     */
    public void setmImgSpace(int mImgSpace) {
        this.imgSpace = mImgSpace;
    }

    /**
     * 利用静态内部类不持有外部类实例的特点，保持handler处理
     */
    public static class LocalHandler extends Handler {
        /**
         * Weak so queued messages do not keep the BannerView reachable; a message arriving after
         * it is gone is logged and dropped.
         */
        public WeakReference<BannerView> viewRef;

        public LocalHandler(BannerView bannerView) {
            viewRef = new WeakReference<>(bannerView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BannerView bannerView = viewRef.get();
            if (null == bannerView) {
                LogC.warn(TAG, "handleMessage bannerView is null", false);
                return;
            }
            BannerView.dispatchMessage(bannerView, msg);
        }
    }

    /**
     * 页面切换的监听回调，负责首尾页的无动画跳转和指示器的切换
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        private PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @TargetApi(4)
        @Override
        public void onPageSelected(int position) {
            // Without a handler, as after a first load with one page, no indicator update happens.
            if (getLocalHandler(BannerView.this) == null) {
                return;
            }
            // Any pending jump is cancelled first, so only the latest landing on a padding page
            // triggers one.
            getLocalHandler(BannerView.this).removeMessages(MSG_TO_TARGET);
            int size = getAdapter(BannerView.this).getCount();
            int index;
            // Pages 0 and size-1 are padding copies: landing on size-1 counts as page 1 and
            // landing on 0 counts as page size-2, each also scheduling MSG_TO_TARGET to jump
            // there.
            if (size > 1) {
                if (position == size - 1) {
                    index = 1;
                    getLocalHandler(BannerView.this).sendEmptyMessageDelayed(MSG_TO_TARGET, TARGET_DELAY);
                } else if (position == 0) {
                    index = size - 2;
                    getLocalHandler(BannerView.this).sendEmptyMessageDelayed(MSG_TO_TARGET, TARGET_DELAY);
                } else {
                    index = position;
                    LogC.debug(TAG, " onPageSelected : no first or last index ");
                }
                // Shifts past the leading copy to a dot index; with 3 beans (5 pages) positions 1,
                // 2, 3 give dots 0, 1, 2, position 4 gives dot 0 and position 0 gives dot 2.
                index = index - 1;
                int selectSize = size - 2;
                for (int i = 0; i < selectSize; i++) {
                    View childView = getIndicatorLayout(BannerView.this).getChildAt(i);
                    // getChildAt returns null past the last child, so missing dots are skipped.
                    if (childView == null) {
                        continue;
                    }
                    // The selected dot gets the select drawable and the larger minimum size; every
                    // other dot is reset to the normal drawable and size.
                    if (index == i) {
                        childView.setBackgroundResource(
                            com.huawei.wallet.customview.R.drawable.wc_shape_circlepoint_select);
                        childView.setMinimumHeight(getSelectedPointSize(BannerView.this));
                        childView.setMinimumWidth(getSelectedPointSize(BannerView.this));
                    } else {
                        childView.setBackgroundResource(
                            com.huawei.wallet.customview.R.drawable.wc_shape_circlepoint_normal);
                        childView.setMinimumHeight(getNormalPointSize(BannerView.this));
                        childView.setMinimumWidth(getNormalPointSize(BannerView.this));
                    }
                }
            }
        }
    }

    /**
     * These static bridges let the nested handler and page listener reach the view's fields.
     */
    public static void dispatchMessage(BannerView view, Message msg) {
        view.handleMessage11(msg);
    }

    public static Handler getLocalHandler(BannerView view) {
        return view.handler;
    }

    public static BannerPagerAdapter getAdapter(BannerView view) {
        return view.adapter;
    }

    public static LinearLayout getIndicatorLayout(BannerView view) {
        return view.indicatorLayout;
    }

    public static int getSelectedPointSize(BannerView view) {
        return view.selectedPointSize;
    }

    public static int getNormalPointSize(BannerView view) {
        return view.normalPointSize;
    }
}
