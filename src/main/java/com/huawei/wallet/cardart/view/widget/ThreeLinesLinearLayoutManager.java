/*
 * LinearLayoutManager whose measured height is the first item's height times the item count, so
 * the list is tall enough to show every item without scrolling when all items share one height.
 * Each constructor turns off auto-measure so that RecyclerView calls this onMeasure instead of its
 * own measuring.
 */
package com.huawei.wallet.cardart.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * 高度按全部item计算的LinearLayoutManager
 *
 */
public class ThreeLinesLinearLayoutManager extends LinearLayoutManager {
    public ThreeLinesLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(false);
    }

    public ThreeLinesLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(false);
    }

    public ThreeLinesLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the default layout is logged and not rethrown, ending
        // the layout pass.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogC.info("ThreeLinesLinearLayoutManager", "ThreeLinesLinearLayoutManager onLayoutChildren IndexOutOfBoundsException");
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // With no items, the given specs are passed through unchanged.
        if (state.getItemCount() == 0) {
            setMeasuredDimension(widthSpec, heightSpec);
            return;
        }
        int width, height;
        width = widthSpec;
        View child = recycler.getViewForPosition(0);
        if (child != null) {
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            // The child is measured against the parent's specs less this view's padding; with a 48
            // px item and 3 items the height is 144, while the width spec passes on unchanged.
            child.measure(
                ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), layoutParams.width),
                ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), layoutParams.height));
            int measuredHeight = child.getMeasuredHeight();
            height = measuredHeight * state.getItemCount();
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(width, heightSpec);
        }
    }
}
