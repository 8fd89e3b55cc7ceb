/*
 * Forces a ViewPager's height to the measured height of one chosen page. Callers register page
 * views by position with setObjectForPosition and pick the page with setMeasurePosition. onMeasure
 * measures that page at the pager's width with no height limit, stores the result in
 * measuredHeight, and passes it to ViewPager as an exact height.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 高度随指定页面的测量高度变化的ViewPager
 */
public class WrapViewPager extends ViewPager {
    public int measuredHeight;

    public int measurePosition;

    /**
     * Insertion-ordered map from position to page view; putting the same position again replaces
     * the earlier view.
     */
    public HashMap<Integer, View> viewsByPosition = new LinkedHashMap<Integer, View>();

    public WrapViewPager(final Context context) {
        super(context);
    }

    public WrapViewPager(final Context context, final AttributeSet attr) {
        super(context, attr);
    }

    /**
     * 设置测量的页面的position
     *
     * @param position 测量的position
     */
    public void setMeasurePosition(final int position) {
        this.measurePosition = position;
        // 按已测量的高度更新布局参数
        if (viewsByPosition.size() > position) {
            // Uses measuredHeight from the last measure pass. setLayoutParams then requests a new
            // layout, in which onMeasure measures the newly chosen page.
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, measuredHeight);
            } else {
                params.height = measuredHeight;
            }
            this.setLayoutParams(params);
        }
    }

    /**
     * 重写onMeasure,计算测量高度
     *
     * @param widthMeasureSpec 控件的测量宽度
     * @param heightMeasureSpec 控件的测量高度
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The check compares the map's size, not its keys. With pages at 0, 1 and 2, position 2 is
        // measured, while position 3 keeps the previous measuredHeight, which is 0 before any page
        // has been measured.
        if (viewsByPosition.size() > measurePosition) {
            final View view = viewsByPosition.get(measurePosition);
            if (view != null) {
                // An UNSPECIFIED height lets the page report its full natural height.
                view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                measuredHeight = view.getMeasuredHeight();
            }
        }
        final int screenHeightSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, screenHeightSpec);
    }

    /**
     * 设置指定位置的控件
     *
     * @param view 控件
     * @param position 位置
     */
    public void setObjectForPosition(final View view, final int position) {
        viewsByPosition.put(position, view);
    }
}
