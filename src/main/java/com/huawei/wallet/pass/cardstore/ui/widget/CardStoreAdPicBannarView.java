/*
 * Auto-scrolling picture banner made of a ViewPager with a CardStorePagerAdapter, a row of
 * indicator dots and a handler that turns pages. On first use, loadContentView inflates the layout
 * and creates the adapter; on every call it hands the adapter a copy of the views and rebuilds the
 * dots. Once there is more than one dot, a LocalHandler starts a 5 second MSG_TIMER loop that
 * moves one page on. Selecting a page at either end queues MSG_SCROLL to snap back without
 * animation. Touches pause the loop between down and up.
 */
package com.huawei.wallet.pass.cardstore.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.CardStorePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CardStoreAdPicBannarView extends LinearLayout {

    private static final String TAG = "CardStoreAdPicBannarView";

    private static final int MSG_TIMER = 100;

    private static final int MSG_SCROLL = 101;

    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final int MSG_INTERVAL = 5 * 1000;

    /**
     * Set while a finger is down or moving; a timer tick that sees it ends the loop until the
     * touch is released.
     */
    private boolean paused = false;

    private CardStorePagerAdapter adapter = null;

    private ViewPager viewPager = null;

    private LinearLayout indicatorLayout = null;

    private Handler handler = null;

    private int indicatorNormalSize = 0;

    private int indicatorSelectedSize = 0;

    protected int mImageMaxWidth = 800;

    protected int mImgeMaxHeight = 495;

    private Context context;

    public CardStoreAdPicBannarView(Context context) {
        super(context);
        this.context = context;
    }

    public CardStoreAdPicBannarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Passed to the adapter only when the adapter is created, so later changes do not reach an
     * existing adapter.
     */
    private int adPicBannerSize = 2;

    public int getadPicBannerSize() {
        return adPicBannerSize;
    }

    public void setAdPicBannerSize(int adPicBannerSize) {
        this.adPicBannerSize = adPicBannerSize;
    }

    /**
     * @param msg Handler msg
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_TIMER:
                // Drops any other queued tick, so the loop never runs as more than one chain of
                // ticks.
                handler.removeMessages(MSG_TIMER);
                if (paused || viewPager == null) {
                    return;
                }

                int current = viewPager.getCurrentItem();
                int size = adapter.getCount();
                // With pages 0 to 4 and page 2 showing, the next tick goes to page 3; on page 4 it
                // goes to page 0. With a count of 0 or 1 no tick is queued, so the loop stops.
                if (size > 1) {
                    if (current < size - 1) {
                        scrollToPage(current + 1);
                    } else {
                        scrollToPage(0);
                    }
                    handler.sendEmptyMessageDelayed(MSG_TIMER, MSG_INTERVAL);
                }
                break;
            case MSG_SCROLL:
                handler.removeMessages(MSG_SCROLL);
                // Snaps without animation: on the last page, e.g. page 4 of size 5, it jumps to
                // page 1; on page 0 it jumps to size - 2, here page 3.
                int currentPoint = viewPager.getCurrentItem();
                int size1 = adapter.getCount();
                if (size1 > 1) {
                    if (currentPoint == size1 - 1) {
                        viewPager.setCurrentItem(1, false);
                    } else if (currentPoint == 0) {
                        viewPager.setCurrentItem(size1 - 2, false);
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
     * @param viewList list of views
     */
    public void loadContentView(List<View> viewList) {
        // The root view, the adapter and its listener are created only on the first call.
        if (viewPager == null) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.ps_cardstore_banner, null);
            viewPager = rootView.findViewById(R.id.vp_cardstore_banner);
            indicatorLayout = rootView.findViewById(R.id.ll_cardstore_indicatorr);
            addView(rootView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (adapter == null) {
            adapter = new CardStorePagerAdapter(context);
            adapter.setAdcornerSize(adPicBannerSize);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new PageChangeListener());
        }

        LogC.i(TAG, "NativeViewPager onLoadComplete adList size: " + viewList.size(), false);
        // The adapter gets a new list holding the same views, not the caller's list object.
        List<View> list = new ArrayList<View>();
        list.addAll(viewList);
        adapter.setAdList(getContext(), list, mImageMaxWidth, mImgeMaxHeight);
        indicatorLayout.removeAllViews();
        indicatorLayout.setVisibility(View.VISIBLE);
        // One more dot than there are views is requested; with no views the count is 1, and the
        // dots are hidden.
        setupIndicators(viewList.size() + 1);
    }

    private void setupIndicators(int count) {
        if (count > 1) {
            // Selected and normal dot sizes of 6 and 4 dp, converted to pixels for this device.
            indicatorSelectedSize = UiUtil.dip2px(context, 6);
            indicatorNormalSize = UiUtil.dip2px(context, 4);

            LinearLayout.LayoutParams params;
            for (int i = 0; i < count; ++i) {
                ImageView pointView = new ImageView(context);
                params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pointView.setBackgroundResource(R.drawable.ps_shape_circlepoint_normal);
                pointView.setMinimumHeight(indicatorNormalSize);
                pointView.setMinimumWidth(indicatorNormalSize);
                if (i != 0) {
                    // Every dot after the first is spaced 8 dp from the one before it.
                    params.leftMargin = UiUtil.dip2px(context, 8);
                }
                indicatorLayout.addView(pointView, params);
                indicatorLayout.setGravity(Gravity.CENTER);
            }
            // loop
            if (handler == null) {
                // Created once; later loads reuse it and its weak reference to this view.
                handler = new LocalHandler(this);
            }

            // Starts on page 1 rather than page 0, then queues the first tick.
            scrollToPage(1);
            handler.sendEmptyMessageDelayed(MSG_TIMER, MSG_INTERVAL);
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    private void scrollToPage(int page) {
        // Does nothing when there is no adapter or only one page; a page past the end wraps to 0,
        // and the move is animated.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        if (page >= adapter.getCount()) {
            page = 0;
        }
        viewPager.setCurrentItem(page);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Until the handler exists, touches are passed on without pausing anything.
        if (handler != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    paused = true;
                    handler.removeMessages(MSG_TIMER);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    paused = false;
                    // On release the loop resumes after a full 5 second delay.
                    handler.sendEmptyMessageDelayed(MSG_TIMER, MSG_INTERVAL);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    static class LocalHandler extends Handler {
        /**
         * Weak, so queued messages do not keep the view alive; a message for a collected view is
         * logged and dropped.
         */
        private WeakReference<CardStoreAdPicBannarView> viewRef;

        public LocalHandler(CardStoreAdPicBannarView view) {
            this.viewRef = new WeakReference<CardStoreAdPicBannarView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CardStoreAdPicBannarView view = viewRef.get();
            if (view == null) {
                LogC.e(TAG, "NativeViewPager handle  is null", false);
                return;
            }

            view.dispatchMessage(msg);
        }
    }

    /**
     * PageChangeListener
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        private PageChangeListener() {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @TargetApi(android.os.Build.VERSION_CODES.DONUT)
        @Override
        public void onPageSelected(int position) {
            // Cancels a pending snap, so only the latest edge page schedules one.
            handler.removeMessages(MSG_SCROLL);
            int size = adapter.getCount();
            if (size > 1) {
                // Each end page is mapped to the page it will snap to, and MSG_SCROLL performs
                // that snap 500 ms later.
                if (position == size - 1) {
                    position = 1;
                    handler.sendEmptyMessageDelayed(MSG_SCROLL, 500);
                } else if (position == 0) {
                    position = size - 2;
                    handler.sendEmptyMessageDelayed(MSG_SCROLL, 500);
                }

                // Maps the page to a dot: with size 5, page 4 becomes 1 and then dot 0, page 2
                // becomes dot 1, and page 0 becomes 3 and then dot 2. Only the first size - 2 dots
                // are restyled.
                position = position - 1;
                size = size - 2;
                for (int i = 0; i < size; ++i) {
                    View view = indicatorLayout.getChildAt(i);
                    if (view != null) {
                        if (position == i) {
                            view.setBackgroundResource(R.drawable.ps_shape_circlepoint_select);
                            view.setMinimumHeight(indicatorSelectedSize);
                            view.setMinimumWidth(indicatorSelectedSize);
                        } else {
                            view.setBackgroundResource(R.drawable.ps_shape_circlepoint_normal);
                            view.setMinimumHeight(indicatorNormalSize);
                            view.setMinimumWidth(indicatorNormalSize);
                        }
                    }
                }
            }

        }
    }
}
