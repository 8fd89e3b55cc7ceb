// Stand-in for the UI kit's HwSubTabViewContainer: the scrolling strip that holds the sub tab views.
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HwSubTabViewContainer extends HorizontalScrollView {
    private final SlidingTabStrip tabStrip;
    private ChildPaddingClient childPaddingClient = new ChildPaddingClient();
    private int startOriginPadding;
    private int startScrollPadding;
    private int subTabItemMargin;

    public HwSubTabViewContainer(Context context) {
        this(context, null);
    }

    public HwSubTabViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubTabViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new SlidingTabStrip(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        B();
    }

    /** Installs the padding rules; subclasses put their own client here. */
    public void B() {
        setChildPaddingClient(new ChildPaddingClient());
    }

    public void setChildPaddingClient(ChildPaddingClient client) {
        childPaddingClient = client;
    }

    public SlidingTabStrip getTabStrip() {
        return tabStrip;
    }

    void addTabView(View tabView, int index) {
        tabStrip.addView(tabView, index);
        childPaddingClient.b(tabView, false);
        childPaddingClient.a(tabStrip);
    }

    public int getStartOriginPadding() {
        return startOriginPadding;
    }

    public void setStartOriginPadding(int padding) {
        startOriginPadding = padding;
        childPaddingClient.a(tabStrip);
    }

    public int getStartScrollPadding() {
        return startScrollPadding;
    }

    public void setStartScrollPadding(int padding) {
        startScrollPadding = padding;
    }

    public int getSubTabItemMargin() {
        return subTabItemMargin;
    }

    public void setSubTabItemMargin(int margin) {
        subTabItemMargin = margin;
    }

    /** Fades the row's scrolled-out tabs over margin px at both ends. */
    public void setFadingMargin(int margin) {
        setHorizontalFadingEdgeEnabled(margin > 0);
        setFadingEdgeLength(margin);
    }

    /** Whether the tabs are wider than the row, so some are scrolled out of sight. */
    public boolean z() {
        return tabStrip.getWidth() > getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Pads the tab strip (a) and each tab view (b). */
    public class ChildPaddingClient {
        public void a(View childView) {
            childView.setPaddingRelative(startOriginPadding, 0, startOriginPadding, 0);
        }

        public void b(View childView, boolean isFixSpacerView) {
        }
    }

    /**
     * The row of tab views; a bar in the indicator color marks the selected one (inset by the
     * margin at both sides, raised by the padding from the bottom).
     */
    public static class SlidingTabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();

        private int indicatorHeight;

        private int indicatorMargin;

        private int indicatorPadding;

        public SlidingTabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            indicatorPaint.setColor(0xFF0A59F7);
            indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        }

        public void setSelectedIndicatorColor(int color) {
            indicatorPaint.setColor(color);
            invalidate();
        }

        public void setSelectedIndicatorHeight(int height) {
            indicatorHeight = height;
            invalidate();
        }

        public void setSelectedIndicatorMargin(int margin) {
            indicatorMargin = margin;
            invalidate();
        }

        public void setSelectedIndicatorPadding(int padding) {
            indicatorPadding = padding;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int bottom = getHeight() - indicatorPadding;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.isSelected()) {
                    canvas.drawRect(child.getLeft() + indicatorMargin, bottom - indicatorHeight,
                        child.getRight() - indicatorMargin, bottom, indicatorPaint);
                }
            }
        }
    }
}
