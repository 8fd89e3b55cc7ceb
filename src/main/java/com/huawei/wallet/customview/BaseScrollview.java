/*
 * Makes a ScrollView's single child at least as tall as the scroll view's inner area plus a small
 * extra and an optional minHeight attribute, so short content still fills the screen. After the
 * normal measure pass, onMeasure re-measures the first child at an exact height when it came out
 * shorter. The minimum height and the stopAutoMoveTop flag are read from layout attributes in the
 * constructor.
 */
package com.huawei.wallet.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 无论内容长短，都能占满屏幕的ScrollView
 */
public class BaseScrollview extends ScrollView {
    /**
     * 最小高度
     */
    public int minHeight;

    /**
     * 子View高度额外增加的像素
     */
    public static final int scrollExtraPadding = 2;

    // 是否停止自动顶部
    public boolean stopAutoMoveTop = false;

    public BaseScrollview(Context context) {
        this(context, null);
    }

    public BaseScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseScrollview);
        // getDimension returns pixels; the cast drops any fraction, and 0 is used when the
        // attribute is absent.
        minHeight = (int) a.getDimension(R.styleable.BaseScrollview_minHeight, 0f);
        stopAutoMoveTop = a.getBoolean(R.styleable.BaseScrollview_stopAutoMoveTop, false);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so that getMeasuredHeight below holds this view's own
        // measured height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeheight = MeasureSpec.getMode(heightMeasureSpec);
        // An UNSPECIFIED height, as inside another scrolling parent, gives no fixed height to
        // fill, so the child's own measurement stands.
        if (MeasureSpec.UNSPECIFIED == modeheight) {
            return;
        }
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            int padding;
            int topAndBottomPadding;
            int targetSdkVersion = getContext().getApplicationInfo().targetSdkVersion;
            // Only a child with FrameLayout layout params is stretched; any other child keeps its
            // size.
            if (child.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
                // Apps targeting M or later also subtract the child's margins; older targets
                // subtract the padding only.
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    padding = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin;
                    topAndBottomPadding = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp
                        .bottomMargin;
                } else {
                    padding = getPaddingLeft() + getPaddingRight();
                    topAndBottomPadding = getPaddingTop() + getPaddingBottom();
                }
                // Worked example: measured height 1000, vertical padding 20 and minHeight 0 give
                // 1000-20+2=982, so a 500 px child is re-measured to exactly 982, two pixels more
                // than the inner area.
                int height = getMeasuredHeight() - topAndBottomPadding + scrollExtraPadding + minHeight;
                if (child.getMeasuredHeight() < height) {
                    // The width is re-derived from the parent spec, the horizontal padding and the
                    // child's own width param, so only the height changes.
                    int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, padding, lp.width);
                    int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                }
            }
        }
    }
}
