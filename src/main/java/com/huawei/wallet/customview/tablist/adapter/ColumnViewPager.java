/*
 * A view pager whose height follows the page at currentPosition. Pages register their views by
 * position through setViewForPosition. onMeasure measures the current page's view with unbounded
 * height, stores the result in viewHeight and forces the pager to exactly that height.
 * resetVPHeight records the new position and writes the last measured viewHeight into the layout
 * params.
 */
package com.huawei.wallet.customview.tablist.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ColumnViewPager extends HwViewPager {
    public static final String TAG = "ColumnViewPager";

    /**
     * Keyed by page position; putting the same position again replaces the earlier view.
     */
    public final HashMap<Integer,View> viewsByPosition = new LinkedHashMap<>();

    /**
     * Read by onMeasure to pick the page whose height the pager takes.
     */
    public int currentPosition;

    /**
     * Last measured height of the current page; it stays 0 until a registered view is measured.
     */
    public int viewHeight;

    public ColumnViewPager(Context context) {
        super(context);
    }

    public ColumnViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重置整个viewpager的高度
     */
    public void resetVPHeight(int currentPosition) {
        this.currentPosition = currentPosition;
        int size = viewsByPosition.size();
        LogC.debug(TAG,"resetVPHeight, size=" + size + "currentPosition=" + currentPosition);
        // This compares the number of registered views with the position, not whether that
        // position is registered: with views at 0 and 2 (size 2), position 1 passes the check.
        if(size > currentPosition) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                // When no params exist yet, width wraps content and height uses the stored
                // viewHeight.
                layoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, viewHeight);
            } else {
                layoutParams.height = viewHeight;
            }
            // setLayoutParams requests a new layout, which runs onMeasure again for the new
            // position.
            setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = viewsByPosition.size();
        LogC.debug(TAG,"onMeasure, size=" + size + "currentPosition=" + currentPosition);

        // If no view is registered for currentPosition, get returns null and viewHeight keeps its
        // previous value.
        if(size > currentPosition) {
            View childAt = viewsByPosition.get(currentPosition);
            if (childAt != null) {
                // UNSPECIFIED lets the page report its full content height rather than one limited
                // by the pager.
                childAt.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                viewHeight = childAt.getMeasuredHeight();
            }
        }
        // The pager is forced to exactly viewHeight, so a 480 px page makes the pager 480 px, and
        // before any page is measured the pager is 0 px high.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setViewForPosition(int position,View view) {
        LogC.debug(TAG,"setViewForPosition, position=" + position + "view=" + view);
        viewsByPosition.put(position,view);
    }
}
