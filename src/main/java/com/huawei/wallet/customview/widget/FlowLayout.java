/*
 * Lays out child views left to right in rows, wrapping a child to a new row when its width plus
 * margins would pass the inner width, with mLineSpacing pixels between rows. onMeasure and
 * onLayout run the same greedy wrap, so the measured height matches the rows that get placed, and
 * onLayout also records the inner width in mAvailableWidth. refreshLayout then reorders the
 * children so rows are packed by a knapsack-style table, and spreads each row's leftover width as
 * zero-height BlankView spacers between its children. Both reordering steps read measured widths
 * and mAvailableWidth, so they only give sensible rows after a measure and layout pass.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.wallet.customview.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    public static final int DEFAULT_CAPACITY = 16;

    /**
     * Kept to construct the BlankView spacers in addJustifiedViews.
     */
    public Context mContext;

    // 布局属性
    public int mLineSpacing = 0; // 行间距
    /**
     * Written by each onLayout as the width minus left and right padding; computeLines and
     * addJustifiedViews use it as the row capacity, so it stays 0 until the first layout.
     */
    public int mAvailableWidth; // 可用宽度
    /**
     * Filled by computeLines one row after another, then read and cleared by reflowViews, so it is
     * empty between calls.
     */
    public List<View> mDeferredViews = new ArrayList<>(DEFAULT_CAPACITY); // 每行的子View

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.flowLayout);
        // A missing attribute gives 0, so rows touch with no vertical gap.
        mLineSpacing = a.getDimensionPixelOffset(
                R.styleable.flowLayout_lineSpacing, 0);
        a.recycle();
    }

    /**
     * These three overrides give children MarginLayoutParams, which measureChildWithMargins in
     * onMeasure needs and whose margins every width sum in this class adds.
     */
    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(
            final ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t,
            final int r, final int b) {
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        // lowerLimit counts both paddings, so columnLimit compares consumed width plus padding
        // against r - l. Example: paddings 10 and 10 with r - l = 300 give upperLimit 300 and
        // mAvailableWidth 280. Three 100 px items reach 120, 220, then 320 > 300, so the third
        // wraps.
        int lowerLimit = paddingLeft + paddingRight;
        int upperLimit = r - l;
        mAvailableWidth = upperLimit - lowerLimit;

        // extendLimit is the x where the next child's margin box starts, counted from paddingLeft;
        // columnLimit is the same running width plus both paddings and is used only for the wrap
        // test.
        int startX = paddingLeft;
        int extendLimit = startX;
        int columnLimit = lowerLimit;
        // offsetY holds the tallest margin box of the current row, and paddingTop is reused as the
        // top of the current row.
        int offsetY = 0;

        for (int i = 0; i < this.getChildCount(); i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.LayoutParams layoutParamsTmp = child.getLayoutParams();
            // Params that are not MarginLayoutParams are wrapped in a new one with zero margins,
            // so the width sums still work.
            MarginLayoutParams layoutParams = layoutParamsTmp instanceof MarginLayoutParams
                    ? (MarginLayoutParams) layoutParamsTmp
                    : new MarginLayoutParams(layoutParamsTmp);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int itemWidth = width + layoutParams.leftMargin
                    + layoutParams.rightMargin;
            final int itemHeight = height + layoutParams.topMargin
                    + layoutParams.bottomMargin;
            // On a wrap the row top moves down by the tallest item of the finished row plus the
            // line spacing. If the very first visible child is already too wide, this still fires
            // with offsetY 0, so that child starts mLineSpacing lower and keeps a row of its own.
            if (columnLimit + itemWidth > upperLimit) {
                paddingTop += offsetY + mLineSpacing;
                extendLimit = startX;
                columnLimit = lowerLimit;
                offsetY = 0;
            }
            // The child is drawn inside its slot offset by its left and top margins, while the
            // cursor advances by the full margin box width.
            int contentLeft = extendLimit + layoutParams.leftMargin;
            int contentTop = paddingTop + layoutParams.topMargin;
            int contentRight = contentLeft + width;
            int contentBottom = contentTop + height;
            child.layout(contentLeft, contentTop, contentRight, contentBottom);
            if (itemHeight > offsetY) {
                offsetY = itemHeight;
            }
            columnLimit += itemWidth;
            extendLimit += itemWidth;
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        // Repeats the wrap test of onLayout against the spec width, so the rows counted here match
        // the rows placed later.
        int extentLimitSoFar = this.getPaddingLeft()
                + this.getPaddingRight();
        int columnLimitSoFar = extentLimitSoFar;
        int currentY = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        // The reported width is always the spec size, whatever its mode.
        int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int lineHeight = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // heightUsed is currentY, so the height offered to a child shrinks as rows accumulate.
            this.measureChildWithMargins(child, widthMeasureSpec, 0,
                    heightMeasureSpec, currentY);
            ViewGroup.LayoutParams layoutParamsTmp = child.getLayoutParams();
            MarginLayoutParams layoutParams = layoutParamsTmp instanceof MarginLayoutParams
                    ? (MarginLayoutParams) layoutParamsTmp
                    : new MarginLayoutParams(layoutParamsTmp);
            int height = child.getMeasuredHeight();
            int width = child.getMeasuredWidth();
            int calculateWidth = width + layoutParams.leftMargin
                    + layoutParams.rightMargin;
            int itemHeight = height + layoutParams.topMargin
                    + layoutParams.bottomMargin;
            if (columnLimitSoFar + calculateWidth > widthSpec) {
                currentY += lineHeight + mLineSpacing;
                columnLimitSoFar = extentLimitSoFar;
                lineHeight = 0;
            }
            if (itemHeight > lineHeight) {
                lineHeight = itemHeight;
            }

            columnLimitSoFar += calculateWidth;
        }
        // Unless the height is exact, it is the last row's top plus its tallest item plus bottom
        // padding. Example: paddings 8, rows 40 and 30 high, spacing 12: currentY ends at 8 + 40 +
        // 12 = 60 and the height is 60 + 30 + 8 = 98. With no visible children it is just the two
        // paddings.
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            heightSpecSize = currentY + lineHeight
                    + paddingBottom;
        }
        // 告知父容器FlowLayout的尺寸
        setMeasuredDimension(widthSpec, heightSpecSize);
    }

    /**
     * 重新计算行布局
     */
    public void reflowViews() {
        // Gathers every non-BlankView child with its margin box width in child order, so existing
        // spacers are ignored, and the layout is later rebuilt only from mDeferredViews, which
        // drops them all.
        int n = this.getChildCount();
        if (n == 0) {
            return;
        }

        int i = 0;
        for (int ci = 0; ci < n; ci++) {
            final View child = this.getChildAt(ci);
            if (child instanceof BlankView) {
                continue;
            }
            i++;
        }

        View[] views = new View[i];
        int[] wvc = new int[i];
        for (int ci = 0, vi = 0; ci < n; ci++) {
            final View child = this.getChildAt(ci);
            if (child instanceof BlankView) {
                continue;
            }
            views[vi] = child;

            ViewGroup.LayoutParams layoutParamsTmp = child.getLayoutParams();
            MarginLayoutParams layoutParams = layoutParamsTmp instanceof MarginLayoutParams
                    ? (MarginLayoutParams) layoutParamsTmp
                    : new MarginLayoutParams(layoutParamsTmp);
            int width = child.getMeasuredWidth();
            int widthWithMargins = width + layoutParams.leftMargin
                    + layoutParams.rightMargin;
            // 根据child的margin重新计算宽度
            wvc[vi] = widthWithMargins;
            vi++;
        }
        // computeLines appends each passed view exactly once, so removing all children and
        // re-adding the list keeps the same views, now in row order, each with its own layout
        // params.
        computeLines(views, wvc);
        this.removeAllViews();
        for (int i1 = 0; i1 < mDeferredViews.size(); i1++) {
            this.addView(mDeferredViews.get(i1));
        }
        mDeferredViews.clear();
    }

    /**
     * 重新布局
     */
    public void refreshLayout() {
        // Order matters: reflowViews settles which views share a row and removes spacers, then
        // justifyLines splits the new order into rows again and inserts fresh spacers.
        reflowViews();
        justifyLines();
    }

    /**
     * 用背包算法把child分到各行，按行的顺序存入mDeferredViews
     *
     * @param views child view
     * @param wvc   含margin的宽度
     */
    public void computeLines(View[] views, int[] wvc) {
        // ①计算出二维数组的行列，并且初始化二维数组每个元素为0
        int[][] maxWidths = new int[views.length + 1][mAvailableWidth + 1];
        // Each view's width acts as both weight and value, with mAvailableWidth as capacity; the
        // table holds (n + 1) × (mAvailableWidth + 1) ints. Example with capacity 300 and widths
        // 200, 150, 100: column 300 of the last row reaches 300 via 200 + 100, and the walk below
        // takes the first and third views, leaving the 150 view for the next call.
        for (int i1 = 0; i1 < views.length + 1; i1++) {
            for (int i2 = 0; i2 < mAvailableWidth; i2++) {
                maxWidths[i1][i2] = 0;
            }
        }
        boolean[] d = new boolean[views.length];
        for (int i = 0; i < views.length; i++) {
            d[i] = false;
        }
        // ②使用动态规划计算出背包的最大容量
        for (int i = 1; i <= views.length; i++) {
            int w = wvc[i - 1];
            for (int j = w; j <= mAvailableWidth; j++) {
                maxWidths[i][j] = Math.max(maxWidths[i - 1][j], maxWidths[i - 1][j - w] + w);
            }
        }
        // ③使用动态规划提供的数据，爬表计算哪些对象应该在背包内
        int amt = mAvailableWidth;
        int i = views.length;
        while (i > 0) {
            int w = wvc[i - 1];
            if (amt < w) {
                i--;
                continue;
            }
            if (maxWidths[i][amt] == maxWidths[i - 1][amt - w] + w) {
                d[i - 1] = true;
                amt -= w;
                i--;
            } else {
                i--;
            }

        }
        // 若d[i]为true，说明该child放入本行，计算出剩余View个数
        int nd = views.length;
        // Chosen views go into mDeferredViews in their original order, so each row keeps the
        // relative order of its children.
        for (i = 0; i < views.length; i++) {
            if (d[i]) {
                mDeferredViews.add(views[i]);
                nd--;
            }
        }
        if (nd == 0) {
            return;
        }
        // A view wider than the whole row fits nowhere, so it gets a row of its own.
        if (nd == views.length) {
            d[0] = true;
            mDeferredViews.add(views[0]);
            nd--;
            if (nd == 0) {
                return;
            }
        }
        // 收集未放入本行的child
        View[] deferChildren = new View[nd];
        int[] deferWVC = new int[nd];
        int nidx = 0;
        for (i = 0; i < views.length; i++) {
            if (!d[i]) {
                deferChildren[nidx] = views[i];
                deferWVC[nidx] = wvc[i];
                nidx++;
            }
        }
        // 递归使用未放入的child和对应的宽度再次进行行计算
        computeLines(deferChildren, deferWVC);
    }

    public void justifyLines() {
        int n = this.getChildCount();
        if (n == 0) {
            return;
        }

        // Same collection as in reflowViews: children in current order without BlankViews, with
        // margin box widths; the old spacers disappear when addJustifiedViews removes all
        // children.
        int i = 0;
        for (int ci = 0; ci < n; ci++) {
            final View child = this.getChildAt(ci);
            if (child instanceof BlankView) {
                continue;
            }
            i++;
        }

        View[] views = new View[i];
        int[] wvc = new int[i];
        for (int ci = 0, vi = 0; ci < n; ci++) {
            final View child = this.getChildAt(ci);
            if (child instanceof BlankView) {
                continue;
            }
            views[vi] = child;

            ViewGroup.LayoutParams layoutParamsTmp = child.getLayoutParams();
            MarginLayoutParams layoutParams = layoutParamsTmp instanceof MarginLayoutParams
                    ? (MarginLayoutParams) layoutParamsTmp
                    : new MarginLayoutParams(layoutParamsTmp);
            int width = child.getMeasuredWidth();
            int widthWithMargins = width + layoutParams.leftMargin
                    + layoutParams.rightMargin;
            wvc[vi] = widthWithMargins;
            vi++;
        }
        addJustifiedViews(i, views, wvc);
    }

    // 在同一行的child之间插入BlankView，把该行剩余的宽度平均分配
    public final void addJustifiedViews(int n, View[] views, int[] wvc) {
        // All children are removed first, and only the array's views and new spacers are added
        // back.
        this.removeAllViews();
        int i = 0;
        int tw = 0;
        // i indexes the first view of the open row and tw is the width it uses so far; a row
        // closes when the next view would pass mAvailableWidth.
        for (int ci = 0; ci < n; ci++) {
            if (tw + wvc[ci] > mAvailableWidth) {
                // gapCount is the number of gaps between views i and ci - 1. Example: capacity
                // 300, widths 100, 100, 80, 150: at ci = 3 the sum would be 430, so gapCount is 2,
                // extraSpace 20 and each spacer 10, giving 100 + 10 + 100 + 10 + 80 = 300.
                int gapCount = ci - 1 - i;
                int extraSpace = mAvailableWidth - tw;
                if (gapCount > 0) {
                    // Integer division drops the remainder, so 25 px over 2 gaps gives 12 each and
                    // the row ends 1 px short.
                    int gapWidth = extraSpace / gapCount;
                    // One params object with height 0 and no margins is shared by every spacer of
                    // the row.
                    MarginLayoutParams later = new MarginLayoutParams(
                            gapWidth, 0);
                    for (int i1 = i; i1 < ci - 1; i1++) {
                        this.addView(views[i1]);
                        this.addView(new BlankView(mContext), later);
                    }
                    this.addView(views[ci - 1]);
                    tw = 0;
                    i = ci;
                    // ci-- makes the loop test the overflowing view again as the first of the new
                    // row, now against tw 0.
                    ci--;
                } else if (gapCount == 0) {
                    this.addView(views[i]);
                    tw = 0;
                    i = ci;
                    ci--;
                } else {
                    tw += wvc[ci];
                }
            } else {
                tw += wvc[ci];
            }
        }
        // Views of the last open row are added without spacers, so that row keeps only its natural
        // widths.
        for (int i1 = i; i1 < n; i1++) {
            this.addView(views[i1]);
        }
    }

    /**
     * Marker type for spacers: reflowViews and justifyLines skip it when collecting children, so
     * spacers never enter the row calculation.
     */
    public static class BlankView extends View {
        public BlankView(Context context) {
            super(context);
        }
    }
}
