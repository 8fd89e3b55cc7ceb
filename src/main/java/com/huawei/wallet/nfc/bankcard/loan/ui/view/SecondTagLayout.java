/*
 * Flows child views into left-to-right rows that wrap before reaching the parent's width, like a
 * tag cloud. onMeasure stores each child's top-left corner in the positions map and sizes this
 * view. onLayout then places each child at its stored corner, so it relies on a measure pass
 * having run first. Children wider than the parent minus one gap get no position.
 */
package com.huawei.wallet.nfc.bankcard.loan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.HashMap;
import java.util.Map;

public class SecondTagLayout
        extends LinearLayout
{
    public static final String TAG = "SecondTagLayout";
    /**
     * Keyed by child view; cleared and rebuilt on every measure pass, then read by onLayout.
     */
    public Map<View, Position> positions = new HashMap();

    public SecondTagLayout(Context context)
    {
        super(context);
    }

    public SecondTagLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SecondTagLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        LogC.info("SecondTagLayout", "onLayout", false);
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++)
        {
            View child = getChildAt(index);
            Position position = this.positions.get(child);
            // Unmapped children, such as ones found too wide in onMeasure, are not laid out and
            // keep their previous bounds.
            if (position != null)
            {
                int x = position.x;
                child.layout(x, position.y, child.getMeasuredWidth() + x, position.y + child.getMeasuredHeight());
            }
            else
            {
                LogC.warn("SecondTagLayout", "no position");
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        LogC.info("SecondTagLayout", "onMeasure", false);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        this.positions.clear();
        // Wrapping is tested against the parent's getWidth(), its last laid-out width, rather than
        // this view's width spec; the cast requires the parent to be a ViewGroup.
        ViewGroup parent = (ViewGroup) getParent();
        int parentWidth = parent.getWidth();
        LogC.info("SecondTagLayout", " Parent ;width2=" + parentWidth + " ;measuredWidth1=" + parent.getMeasuredWidth(), false);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        if (childCount == 0)
        {
            setMeasuredDimension(0, 0);
            return;
        }
        LogC.debug("SecondTagLayout", "childCount=" + childCount, false);
        int y = 0;
        int childHeight = 0;
        int xLength = 0;
        int x = 0;
        for (int index = 0; index < childCount; index++)
        {
            View child = getChildAt(index);
            // A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural,
            // unconstrained size.
            child.measure(0, 0);
            int childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            LogC.info("SecondTagLayout", "childWidth=" + childWidth + " ;childHeight=" + childHeight, false);
            if (childWidth > parentWidth - UiUtil.dpToPx(BaseCommonContext.getContext(), 4.0F))
            {
                LogC.info("SecondTagLayout", "children width is too max", false);
            }
            else
            {
                // xLength counts a 4dp gap before each child. For example, with a parent 300px
                // wide, an 8px gap and children 100, 120 and 90px wide, xLength goes 108, 236,
                // then 334. That wraps the third child to x=0 on the next row and restarts xLength
                // at 98.
                xLength += UiUtil.dpToPx(BaseCommonContext.getContext(), 4.0F) + childWidth;
                LogC.info("SecondTagLayout", "xLength=" + xLength, false);
                // Start a new row once the current one is full
                if (xLength >= parentWidth)
                {
                    y += UiUtil.dpToPx(BaseCommonContext.getContext(), 5.0F) + childHeight;
                    xLength = UiUtil.dpToPx(BaseCommonContext.getContext(), 4.0F) + childWidth;
                    x = 0;
                }
                LogC.info("SecondTagLayout", "y=" + y, false);
                this.positions.put(child, new Position(x, y));
                x += childWidth + UiUtil.dpToPx(BaseCommonContext.getContext(), 4.0F);
                LogC.info("SecondTagLayout", "x=" + x, false);
            }
        }
        // Each wrap adds the current child's height plus 5dp, and the total adds the final child's
        // height, even when that child was skipped.
        setMeasuredDimension(width, y + childHeight);
    }

    public static class Position
    {
        public int x;
        public int y;

        public Position(int x, int y)
        {
            this.x = x;
            this.y = y;
        }
    }
}
