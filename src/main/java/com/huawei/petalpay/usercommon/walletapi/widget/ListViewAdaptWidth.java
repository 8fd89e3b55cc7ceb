/*
 * ListView that sizes its width to its widest item. On each measure pass it builds every adapter
 * item, measures it with no constraints, adds horizontal padding and forces that exact width.
 */
package com.huawei.petalpay.usercommon.walletapi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 自定义ListView
 * 实现ListView自适应宽度
 *
 */
public class ListViewAdaptWidth extends ListView {
    public ListViewAdaptWidth(Context context) {
        super(context);
    }

    public ListViewAdaptWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewAdaptWidth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reuses the previous item view as the convert view. It returns 0 as soon as any item view is
     * null and needs an adapter to be set.
     */
    private int getMaxWidthOfChildren() {
        View view = null;
        int len = getAdapter().getCount();
        int maxWidth = 0;

        for (int i = 0; i < len; i++) {
            view = getAdapter().getView(i, view, this);
            if (view == null) {
                return 0;
            }

            // A spec value of 0 means UNSPECIFIED, so each item reports its natural width.
            view.measure(0, 0);
            if (view.getMeasuredWidth() > maxWidth) {
                maxWidth = view.getMeasuredWidth();
            }
        }

        return maxWidth;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = getMaxWidthOfChildren();
        // For example, a widest item of 200 px with 16 px of padding on each side gives an exact
        // width of 232 px; the height spec is passed on unchanged.
        int width = maxWidth + getPaddingLeft() + getPaddingRight();

        super.onMeasure(MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
