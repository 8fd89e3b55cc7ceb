package com.huawei.wallet.business.huaweicard.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager with adjust height in different page. <br/>
 * VP内存在页面布局高度不同，需要自适应高度。 <br/>
 */
public class InnerFragmentAdapterViewPager extends HwViewPager {
    /**
     * the measured height of each child page.
     */
    public Map<Integer, Integer> childHeights;

    /**
     * construct.
     *
     * @param context context
     */
    public InnerFragmentAdapterViewPager(@NonNull Context context) {
        super(context);
        childHeights = new HashMap<>();
    }

    /**
     * construct.
     *
     * @param context context
     * @param attrs attrs
     */
    public InnerFragmentAdapterViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        childHeights = new HashMap<>();
    }

    /**
     * set the height of the view.
     *
     * @param newPosition the select page position.
     */
    public void adjustHeightForPage(int newPosition) {
        // Reads heights cached by the last onMeasure; a page not yet measured leaves the layout
        // unchanged.
        Integer habit = childHeights.get(newPosition);
        if (habit == null) {
            return;
        }
        int chiHeight = habit;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Fixes the pager height in pixels; setLayoutParams requests a new layout.
        layoutParams.height = chiHeight;
        setLayoutParams(layoutParams);
        // 双重保险，要求重绘
        postInvalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view;
        int chiHeight;
        int maxChildHeight = 0;
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            // 知道当前VP中的所有子页面
            view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            chiHeight = view.getMeasuredHeight();
            // Zero heights are not cached, so an earlier positive value for that index is kept.
            if (chiHeight > 0) {
                childHeights.put(i, chiHeight);
            }
            if (chiHeight > maxChildHeight) {
                maxChildHeight = view.getMeasuredHeight();
            }
        }
        // An exact height (such as one set by adjustHeightForPage) is kept; otherwise the pager
        // itself is measured to exactly the tallest child's height.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxChildHeight, View.MeasureSpec.EXACTLY));
    }
}
