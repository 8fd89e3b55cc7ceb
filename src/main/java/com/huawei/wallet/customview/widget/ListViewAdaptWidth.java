/*
 * Sets the list's width to its widest row plus horizontal padding, capped at 90% of the screen
 * width, and always measures with an EXACTLY width.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.huawei.wallet.customview.util.ScreenUtil;

/**
 * ListView 在数量少，但内容多的情况显示不适的解决方案
 *
 */
public class ListViewAdaptWidth extends ListView {
    /**
     * 构造函数
     *
     * @param context Context对象
     */
    public ListViewAdaptWidth(Context context) {
        super(context);
    }

    /**
     * 构造函数
     *
     * @param context Context对象
     * @param attrs AttributeSet对象
     * @param defStyleAttr defStyleAttr
     */
    public ListViewAdaptWidth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 构造函数
     *
     * @param context Context对象
     * @param attrs AttributeSet对象
     */
    public ListViewAdaptWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures every adapter row with a zero spec, which means UNSPECIFIED with size 0, so each
     * row reports its natural width. The previous row is passed back as the convert view so a new
     * view need not be inflated per position. With no adapter the result is 0.
     */
    private int getMaxWidthOfChildren() {
        int maxWidth = 0;
        View view = null;
        Adapter adapter = getAdapter();

        // 当前适配器为空
        if (adapter == null) {
            return 0;
        }
        final int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            view = adapter.getView(i, view, this);
            view.measure(0, 0);
            if (view.getMeasuredWidth() > maxWidth) {
                maxWidth = view.getMeasuredWidth();
            }
        }
        return maxWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = getMaxWidthOfChildren() + getPaddingLeft() + getPaddingRight();
        // Example: a widest row of 500 with 16 padding on each side gives 532; on a 1080-wide
        // screen the cap is 972, so the list is exactly 532 wide. The height spec is passed
        // through unchanged.
        final int maxWidth = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.9);

        if (width > maxWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
