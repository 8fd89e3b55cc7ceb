/*
 * Shows pages in a ViewPager at a width computed from the screen, leaves children unclipped so
 * neighbouring pages can show, sizes its own height to the current page, and reports page
 * selection after a delay. The constructor reads the content margin from styled attributes, then
 * sets the page margin, the offscreen limit and the page change listener. onMeasure works out the
 * width from the screen width and orientation, then measures the current adapter item at that
 * width. Each selection posts a message to a handler that calls the registered listener after
 * pageSelectDelay milliseconds, so during rapid swipes only the last index is delivered.
 */
package com.huawei.wallet.pass.oversea.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.huawei.dynamicanimation.util.LogX;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.UiUtil;

public class OneByOneTicketViewPager extends ViewPager {
    private Context context;

    /**
     * Gap between pages in pixels, chosen by orientation once at construction and not recomputed
     * on rotation.
     */
    private int pageMargin;

    /**
     * Content margin in pixels, from the contentMarginScreenLeft attribute or 16dp by default;
     * subtracted on both sides of the landscape width in onMeasure.
     */
    private int contentMarginScreenLeft;

    private OneByOneViewPager.OnPageSelectedListener pageSelectedListener;

    /**
     * Milliseconds a page must stay selected before the listener hears of it; each new selection
     * restarts this wait.
     */
    private int pageSelectDelay = 500;

    /**
     * Inset from UiUtil, subtracted twice from the landscape width in onMeasure.
     */
    private int safeSideDistance = 0;

    public OneByOneTicketViewPager(Context context) {
        this(context, null);
    }

    public OneByOneTicketViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        readAttributes(attributeSet);
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.oneByOneViewPager);
        pageMargin = getFitOpenPageMargin();
        contentMarginScreenLeft = array.getDimensionPixelSize(R.styleable.oneByOneViewPager_contentMarginScreenLeft, UiUtil.dip2px(context, 16));
        array.recycle();

        // Unclipped children plus three offscreen pages on each side keep neighbouring pages
        // attached and drawable beside the current one.
        setClipChildren(false);
        setOffscreenPageLimit(3);
        setPageMargin(pageMargin);
        setOnPageChangeListener(new ViewPageSelectListener());
        safeSideDistance = UiUtil.getSafeSideDistance();
    }

    private int getFitOpenPageMargin() {
        // 16dp in portrait and 10dp in any other orientation.
        if (Configuration.ORIENTATION_PORTRAIT == UiUtil.getScreenStatus(context)) {
            return UiUtil.dip2px(context, 16);
        }
        return UiUtil.dip2px(context, 10);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ViewParent viewParent = getParent();
        boolean isRelativeLayout = false;
        if (viewParent instanceof RelativeLayout) {
            isRelativeLayout = true;
        }

        // A RelativeLayout parent also stops clipping, and the pager gets match-parent params
        // centred horizontally; onMeasure still replaces the width with its own exact value.
        if (viewParent instanceof RelativeLayout) {
            ((RelativeLayout) viewParent).setClipChildren(false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            setLayoutParams(lp);
        }

        // Touches on the parent, including the area outside the pager, are forwarded to the pager
        // so swipes there still move pages.
        if (isRelativeLayout) {
            ((View) viewParent).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogX.e("onTouch", "onTouch dispatchTouchEvent");
                    return dispatchTouchEvent(event);
                }
            });
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width;
        // Portrait uses half of the screen width after a 16dp margin on each side, e.g. a 1080px
        // screen at density 3 gives (1080 - 96) / 2 = 492px; landscape uses the full width minus
        // both content margins and both safe side distances.
        if(UiUtil.getScreenStatus(context) == Configuration.ORIENTATION_PORTRAIT) {
            width = (getScreenWidth(context) - (UiUtil.dip2px(context, 16) * 2)) / 2;
        } else {
            width = getScreenWidth(context) - (contentMarginScreenLeft * 2) - (safeSideDistance * 2);
        }
        width = (float) Math.floor(width);
        int specWidth = MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY);

        // Size the pager to the measured height of the current page
        int childHeight = 0;
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            // Asks the adapter for the current page's view and measures it with an unspecified
            // height to learn its natural height at the chosen width.
            View currentChildView = (View) getAdapter().instantiateItem(this, getCurrentItem());
            if (currentChildView != null) {
                currentChildView.measure(specWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                childHeight = currentChildView.getMeasuredHeight();
            }
        }

        // With no adapter, no pages or a zero measured height the caller's height spec is kept;
        // otherwise the pager is forced to exactly the child's height.
        if (childHeight == 0) {
            super.onMeasure(specWidth, heightMeasureSpec);
            return;
        } else {
            int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            super.onMeasure(specWidth, heightSpec);
        }
    }

    /**
     * Width of the whole default display in pixels, not of the pager's parent.
     */
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    public void setOnPageSelectedListener(OneByOneViewPager.OnPageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    class ViewPageSelectListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageSelected(int index) {
            if (pageSelectedListener != null) {
                // Dropping any pending message first debounces selections: only the last one
                // within the delay reaches the listener, and nothing is queued while no listener
                // is set.
                handler.removeMessages(0);
                Message message = new Message();
                message.what = 0;
                message.obj = index;
                handler.sendMessageDelayed(message, pageSelectDelay);
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * view, and the listener runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The index was boxed into obj by onPageSelected; a null obj falls back to
                    // page 0.
                    int index = msg.obj != null ? (Integer) msg.obj : 0;
                    pageSelectedListener.onPageSelected(index);
                    LogX.e("OneByOneViewPager", "handler msg pager notify");
                    break;
                default:
                    break;
            }
        }
    };

    public interface OnPageSelectedListener {
        void onPageSelected(int index);
    }

    /**
     * Scale and alpha change linearly from 1 at position 0 to scaleFactor and alphaFactor at
     * position -1 or 1; with scaleFactor 0.8, a page at 0.5 gets 1 + (0.8 - 1) * 0.5 = 0.9.
     */
    static class OneByOnePageTransformer implements PageTransformer {
        private float scaleFactor;

        private float alphaFactor;

        @Override
        public void transformPage(View view, float position) {
            LogC.d("OneByOneTicketViewPager", "transformPage: position=" + position, false);
            float scale = 1.0f + (position < 0 ? 1 - scaleFactor : scaleFactor - 1) * position;
            float alpha = 1.0f + (position < 0 ? 1 - alphaFactor : alphaFactor - 1) * position;
            // Pages left of centre pivot on their right edge and pages to the right on their left
            // edge, so both shrink toward the centre page while staying vertically centred.
            if (position < 0) {
                ViewCompat.setPivotX(view, view.getWidth());
                ViewCompat.setPivotY(view, view.getHeight() / 2f);
            } else {
                ViewCompat.setPivotX(view, 0);
                ViewCompat.setPivotY(view, view.getHeight() / 2f);
            }
            LogC.d("OneByOneTicketViewPager", "transformPage: scale=" + scale, false);
            ViewCompat.setScaleX(view, scale);
            ViewCompat.setScaleY(view, scale);
            // The absolute value keeps alpha non-negative when a position far off screen drives
            // the formula below zero.
            ViewCompat.setAlpha(view,Math.abs(alpha));
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.d("OneByOneTicketViewPager", "onConfigurationChanged screen size", false);
    }
}
