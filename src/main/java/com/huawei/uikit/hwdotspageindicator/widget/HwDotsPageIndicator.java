package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.customview.BannerPointsView;

/**
 * A row of page dots bound to a ViewPager: the focus dot follows the pager, and the indicator can
 * turn the pages by itself (t1/u1 start, v1 stops). Without a pager it is the wallet's banner dots
 * row, drawn from setAllCount and setCurrentPosition.
 */
public class HwDotsPageIndicator extends BannerPointsView implements ViewPager.OnPageChangeListener {
    private static final long DEFAULT_INTERVAL = 5000L;

    private static final long JUMP_DURATION = 300L;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final float dotRadius;

    private final float dotGap;

    private final RectF bounds = new RectF();

    private int dotColor = 0x33000000;

    private int focusDotColor = 0xFF0A59F7;

    private int bgColor = Color.TRANSPARENT;

    private float damping = 1f;

    private float focusPosition;

    private boolean isDragging;

    private ValueAnimator jumpAnimator;

    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener pageChangeListener;

    private long interval = DEFAULT_INTERVAL;

    private boolean isAutoPlaying;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            int count = getPageCount();
            if (!isAutoPlaying || count <= 1) {
                return;
            }
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            handler.postDelayed(this, interval);
        }
    };

    public HwDotsPageIndicator(Context context) {
        this(context, null);
    }

    public HwDotsPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwDotsPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        dotGap = 6 * density;
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(2 * density);
        focusPaint.setColor(focusDotColor);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            focusPosition = pager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /** Starts turning the pages at the last interval (5 s at first). */
    public void t1() {
        u1(interval);
    }

    /** Starts turning the pages every intervalMillis. */
    public void u1(long intervalMillis) {
        v1();
        if (intervalMillis <= 0) {
            return;
        }
        interval = intervalMillis;
        isAutoPlaying = true;
        handler.postDelayed(autoPlay, interval);
    }

    /** Stops turning the pages. */
    public void v1() {
        isAutoPlaying = false;
        handler.removeCallbacks(autoPlay);
    }

    /** Below 1 the focus dot overshoots when it jumps to a page; 1 and above it settles directly. */
    public void setSpringAnimationDamping(float damping) {
        this.damping = damping;
    }

    public void setDotColor(int color) {
        dotColor = color;
        invalidate();
    }

    public void setFocusDotColor(int color) {
        focusDotColor = color;
        invalidate();
    }

    public int getCurrentBgColor() {
        return bgColor;
    }

    public void drawBackground(Canvas canvas, int color) {
        if (Color.alpha(color) == 0) {
            return;
        }
        dotPaint.setColor(color);
        float radius = bounds.height() / 2;
        canvas.drawRoundRect(bounds, radius, radius, dotPaint);
    }

    public boolean shouldDrawFocus() {
        return isFocused();
    }

    /** Rings the dots; a null paint uses the indicator's focus paint. */
    public void drawFocus(Canvas canvas, Paint paint) {
        Paint ring = paint == null ? focusPaint : paint;
        float radius = bounds.height() / 2;
        canvas.drawRoundRect(bounds, radius, radius, ring);
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewPager == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int count = Math.max(getPageCount(), 1);
        int width = (int) (count * 2 * dotRadius + (count - 1) * dotGap + 4 * dotRadius) + getPaddingLeft()
                + getPaddingRight();
        int height = (int) (6 * dotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (viewPager == null) {
            super.onDraw(canvas);
            return;
        }
        int count = getPageCount();
        if (count <= 0) {
            return;
        }
        float step = 2 * dotRadius + dotGap;
        float rowWidth = count * 2 * dotRadius + (count - 1) * dotGap;
        float startX = (getWidth() - rowWidth) / 2 + dotRadius;
        float centerY = getHeight() / 2f;
        bounds.set(startX - 2 * dotRadius, centerY - 2 * dotRadius, startX + rowWidth, centerY + 2 * dotRadius);
        dotPaint.setColor(dotColor);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, centerY, dotRadius, dotPaint);
        }
        dotPaint.setColor(focusDotColor);
        canvas.drawCircle(startX + focusPosition * step, centerY, dotRadius, dotPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (isDragging) {
            focusPosition = position + positionOffset;
            invalidate();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (jumpAnimator != null) {
            jumpAnimator.cancel();
        }
        jumpAnimator = ValueAnimator.ofFloat(focusPosition, position);
        jumpAnimator.setDuration(JUMP_DURATION);
        jumpAnimator.setInterpolator(new OvershootInterpolator(damping < 1f ? (1f - damping) * 4f : 0f));
        jumpAnimator.addUpdateListener(animation -> {
            focusPosition = (float) animation.getAnimatedValue();
            invalidate();
        });
        jumpAnimator.start();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        v1();
        super.onDetachedFromWindow();
    }
}
