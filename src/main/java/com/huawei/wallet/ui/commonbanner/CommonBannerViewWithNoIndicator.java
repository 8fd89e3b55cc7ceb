/*
 * ViewPager that shows IViewCreator pages as an endless loop that advances every five seconds.
 * Pages are full width, or half width in two-column mode set by a styleable attribute. setData
 * builds viewList with copies of the last items in front of the real ones and copies of the first
 * items after them. An internal page listener records currentPosition, passes selections outward
 * with the padding offset removed, and, when scrolling settles on a copy, jumps without animation
 * to the matching real page. The auto-scroll runnable is posted to a Handler and stopped on touch,
 * detach, a hidden window or a non-visible state; release or becoming visible restarts it.
 */
package com.huawei.wallet.ui.commonbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.base.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class CommonBannerViewWithNoIndicator extends ViewPager {
    public static final String TAG = "CommonBannerViewWithNoIndicator";

    public static final int AUTO_SCROLL_INTERVAL = 5000;

    /**
     * Padded page list read by the adapter. In one-column with n>1 items it is [last, items...,
     * first], and in two-column with n>2 it is [second-last, last, items..., first, second].
     */
    public List<View> viewList = new ArrayList<>();

    public PagerAdapter pagerAdapter;

    /**
     * External listener; the overridden setOnPageChangeListener only stores it here instead of
     * registering it with the pager.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Index into the padded viewList, updated on every selection; auto-scroll advances from it.
     */
    public int currentPosition = 0;

    public boolean isTwoColumn = false;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the view.
     */
    public Handler handler = new Handler();

    public boolean isTouching = false;

    public CommonBannerViewWithNoIndicator(@NonNull Context context) {
        super(context);
        initAttributes(null);
    }

    public CommonBannerViewWithNoIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.BannerViewWithNoIndicator_type);
            isTwoColumn = arr.getBoolean(R.styleable.BannerViewWithNoIndicator_type_isTwoColumn, false);
            arr.recycle();
        }

        // Calls super because this class's own setOnPageChangeListener only stores the listener,
        // so calling it would register nothing with the pager.
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (pageChangeListener != null) {
                    int pos = 0;
                    // Removes the leading padding; for example, two-column with items a, b, c, d
                    // has 8 pages and position 2 maps to 0. When there is no padding, pos stays 0.
                    if (isTwoColumn && viewList.size() > 2) {
                        pos = position - 2;
                    }
                    if (!isTwoColumn && viewList.size() > 1) {
                        pos = position - 1;
                    }
                    pageChangeListener.onPageSelected(pos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                dispatchScrollStateChanged(state);
            }
        });

        pagerAdapter = new PagerAdapterImpl();
        setAdapter(pagerAdapter);
    }

    public final void logDebug(String message) {
        LogC.log(TAG, message);
    }

    @Override
    public void onDetachedFromWindow() {
        logDebug("onDetachedFromWindow");
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startLoop();
        } else {
            stopLoop();
        }
    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
        if (v != VISIBLE) {
            stopLoop();
        } else {
            startLoop();
        }
    }

    public void setData(List<IViewCreator> viewCreators) {
        if (viewCreators == null || viewCreators.isEmpty()) {
            return;
        }

        // Two-column with a single item falls back to the one-column layout, and getPageWidth then
        // returns 1 because viewList holds only one page.
        if (isTwoColumn && viewCreators.size() != 1) {
            setupTwoColumn(viewCreators);
        } else {
            setupOneColumn(viewCreators);
        }
    }

    public final void setupTwoColumn(List<IViewCreator> viewCreators) {
        // Each padding copy comes from its own createView call, because a View can have only one
        // parent and the pager may hold an original and its copy at once.
        List<View> viewList = new ArrayList<>();
        for (IViewCreator creator : viewCreators) {
            View view = creator.createView(getContext());
            viewList.add(view);
        }

        this.viewList.clear();
        // With exactly 2 items both fit on screen, so no copies are added and no loop or starting
        // offset applies.
        if (viewCreators.size() > 2) {
            this.viewList.add(viewCreators.get(viewCreators.size() - 2).createView(getContext()));
            this.viewList.add(viewCreators.get(viewCreators.size() - 1).createView(getContext()));
        }

        this.viewList.addAll(viewList);

        if (viewCreators.size() > 2) {
            this.viewList.add(viewCreators.get(0).createView(getContext()));
            this.viewList.add(viewCreators.get(1).createView(getContext()));
        }

        // The adapter is notified before setCurrentItem so the pager knows the new page count.
        pagerAdapter.notifyDataSetChanged();

        if (viewCreators.size() > 2) {
            // Index 2 is the first real item after the two leading copies.
            setCurrentItem(2);
        }
    }

    public final void setupOneColumn(List<IViewCreator> viewCreators) {
        List<View> viewList = new ArrayList<>();
        for (IViewCreator creator : viewCreators) {
            View view = creator.createView(getContext());
            viewList.add(view);
        }

        this.viewList.clear();
        if (viewCreators.size() > 1) {
            // One leading copy of the last item, so a swipe back from the first real page lands on
            // it.
            this.viewList.add(viewCreators.get(viewCreators.size() - 1).createView(getContext()));
        }

        this.viewList.addAll(viewList);

        if (viewCreators.size() > 1) {
            this.viewList.add(viewCreators.get(0).createView(getContext()));
        }

        pagerAdapter.notifyDataSetChanged();

        if (viewCreators.size() > 1) {
            // Index 1 is the first real item after the single leading copy.
            setCurrentItem(1);
        }
    }

    @Override
    public void setOnPageChangeListener(@Nullable ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public class PagerAdapterImpl extends PagerAdapter {
        private PagerAdapterImpl() {
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public float getPageWidth(int position) {
            // Half-width pages let two show side by side, but only when there is more than one
            // page.
            if (isTwoColumn && viewList.size() > 1) {
                return 0.5f;
            } else {
                return 1;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are keyed by the View itself, so remove that View.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The prebuilt View is added and returned as its own key, which is why
            // isViewFromObject compares identity.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // A touch pauses auto-scroll and the release or cancel resumes it.
        if (action == MotionEvent.ACTION_DOWN) {
            isTouching = true;
            stopLoop();
        }

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void dispatchScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }

        // The outer listener is told every state, but repositioning happens only once scrolling
        // has settled.
        if (state != SCROLL_STATE_IDLE) {
            return;
        }

        // One-column with more than one page takes the else branch, two-column with more than two
        // pages wraps here, and every other case only logs. For two-column items a, b, c the pages
        // are b, c, a, b, c, a, b (size 7): settling at 0 (copies b, c) jumps to 3, which is
        // size-4 and shows the real b, c; settling at 5 (copies a, b) jumps to 2, which shows the
        // real a, b.
        if (isTwoColumn || viewList.size() <= 1) {
            if (!isTwoColumn || viewList.size() <= 2) {
                logDebug("currentpostion = " + currentPosition + " viewList.size = " + viewList.size());
                return;
            }

            if (currentPosition == 0) {
                setCurrentItem(viewList.size() - 4, false);
            } else if (currentPosition == viewList.size() - 2) {
                setCurrentItem(2, false);
            } else {
                logDebug("currentpostion = " + currentPosition + " viewList.size = " + viewList.size());
            }
        } else {
            // For one-column items a, b, c the pages are c, a, b, c, a (size 5): settling at 0
            // jumps to 3 (real c) and settling at 4 jumps to 1 (real a). The jump has no
            // animation, so the swap is not seen.
            if (currentPosition == 0) {
                setCurrentItem(viewList.size() - 2, false);
            } else if (currentPosition == viewList.size() - 1) {
                setCurrentItem(1, false);
            } else {
                logDebug("currentpostion = " + currentPosition + " viewList.size = " + viewList.size());
            }
        }
    }

    /**
     * Reposts itself every 5000 ms; if a touch is in progress when it runs, the chain ends until
     * startLoop posts it again.
     */
    public Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isTouching) {
                setCurrentItem(currentPosition + 1, true);
                handler.postDelayed(autoScrollRunnable, AUTO_SCROLL_INTERVAL);
            }
        }
    };

    public final void stopLoop() {
        logDebug("stopLoop");
        // Removes every pending callback and message on this handler, which in this class carries
        // only the auto-scroll runnable.
        handler.removeCallbacksAndMessages(null);
    }

    public final void startLoop() {
        if (isTouching) {
            return;
        }

        if (getVisibility() != VISIBLE) {
            return;
        }

        if (!isShown()) {
            return;
        }

        // The pending run is removed first, so several startLoop calls, such as from visibility
        // and window-visibility changes together, leave only one scheduled.
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, AUTO_SCROLL_INTERVAL);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass sizes the children's widths. Each child is then measured again at that
        // exact width with unbounded height, and the pager is measured a second time with an exact
        // height equal to the tallest child, or 0 when there are no children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            int widthMeasure = MeasureSpec.makeMeasureSpec(
                    child.getMeasuredWidth(),
                    MeasureSpec.EXACTLY);
            int heightMeasure = MeasureSpec.makeMeasureSpec(
                    0,
                    MeasureSpec.UNSPECIFIED);
            child.measure(widthMeasure, heightMeasure);
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
