/*
 * Makes the pager's height wrap the page currently shown instead of taking the parent's height.
 * onMeasure finds the current page view, measures it with unbounded height, then passes that
 * height to the superclass as an exact spec. For pages laid out by HomeGridLayoutManager the
 * height is corrected, either by summing row heights or by adding one text line for each row whose
 * title is wider than an item yet still reported as one line.
 */
package com.huawei.wallet.customview.gridviewpager;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

/**
 * WrapViewPager
 */
@SuppressWarnings("HiddenFieldCheck")
public class WrapViewPager extends HwViewPager {
    public static final String TAG = WrapViewPager.class.getSimpleName();

    /**
     * Reused by getTextOverflowHeight to measure titles; its size and typeface are overwritten on
     * every call.
     */
    public Paint textPaint = new Paint();

    public WrapViewPager(Context context) {
        super(context);
    }

    public WrapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 测量控件高度
     *
     * @param widthMeasureSpec  宽度测量规格
     * @param heightMeasureSpec 高度测量规格
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 当前子控件可能还没初始化，此时按index取对应的子view
        int currentItemPos = getCurrentItem();
        // HomeGridViewPagerAdapter sets each page's id to its page index, so this finds the
        // current page by id.
        View currentView = findViewById(currentItemPos);
        int gridHeight = 0;
        int measureHeight;
        if (currentView != null) {
            // An UNSPECIFIED height lets the page report its full content height.
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measureHeight = currentView.getMeasuredHeight();
            gridHeight = measureGridHeight(currentView, measureHeight);
        } else if (currentItemPos >= 0 && currentItemPos < getChildCount()) {
            View fakeSelectView = getChildAt(currentItemPos);
            fakeSelectView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measureHeight = fakeSelectView.getMeasuredHeight();
            gridHeight = measureHeight;
        }
        // If neither lookup finds a view, gridHeight stays 0 and the pager is measured at exactly
        // 0 height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY));
    }

    private int measureGridHeight(View view, int originalHeight) {
        long startTime = System.currentTimeMillis();
        int officialTotalHeight = originalHeight;
        if (view instanceof HwRecyclerView) {
            HwRecyclerView recyclerView = ((HwRecyclerView) view);
            if (recyclerView.getLayoutManager() instanceof HomeGridLayoutManager) {
                HomeGridLayoutManager viewPagerLayout = ((HomeGridLayoutManager) recyclerView.getLayoutManager());
                LogC.info(TAG, "getCorrectHeight ,original height:" + officialTotalHeight);
                int spanCounts = viewPagerLayout.getSpanCount();
                Rect reuRect = new Rect();
                int height = 0;
                // Steps by span count so that only the first child of each row is counted: with
                // span count 4 and 10 children, indices 0, 4 and 8 each add one row height.
                for (int firstRowLastPosition = 0; firstRowLastPosition < recyclerView.getChildCount(); firstRowLastPosition += spanCounts) {
                    View child = recyclerView.getChildAt(firstRowLastPosition);
                    if (child != null) {
                        recyclerView.getDecoratedBoundsWithMargins(child, reuRect);
                        height += reuRect.height();
                        LogC.debug(TAG, "Num: " + firstRowLastPosition + ", tempRect.height():" + reuRect.height());
                    }
                }
                LogC.info(TAG, "getCorrectHeight , totalHeight:" + height);
                // The larger of the summed row heights and the plain measured height is kept; the
                // title check runs only when the sum does not exceed it.
                if (height > officialTotalHeight) {
                    officialTotalHeight = height;
                } else {
                    int index = 0;
                    while (index < recyclerView.getChildCount()) {
                        if (recyclerView.getChildAt(index) == null) {
                            continue;
                        }
                        TextView smallName = recyclerView.getChildAt(index).findViewById(R.id.dynamicgrid_title);
                        int overY = getTextOverflowHeight(smallName, viewPagerLayout.getItemWidth());
                        // displaying the title two lines
                        if (overY > 0) {
                            // 跳过当前行剩余的子View
                            index = ((index / spanCounts) + 1) * spanCounts;
                            // At most one extra line is added per row because index has already
                            // jumped: with span count 4, an overflow at index 5 moves it to 8.
                            officialTotalHeight += overY;
                            LogC.info(TAG, smallName.getText() + ", line count:" + smallName.getLineCount() + ", height:" + smallName.getMeasuredHeight());
                        } else {
                            index += 1;
                        }
                    }
                }
            }
        }
        long fixHeightDrawend = System.currentTimeMillis();
        LogC.debug(TAG, "getCorrectHeight spend time: " + (fixHeightDrawend - startTime));
        return officialTotalHeight;
    }

    /**
     * Returns one line height when the title is wider than the item width yet the TextView reports
     * a single line, otherwise 0; for example, a 300 px title in a 250 px item on one line yields
     * the paint's font spacing.
     */
    public final int getTextOverflowHeight(TextView smallName, int measureItemWidth) {
        // textSize
        this.textPaint.setTextSize(smallName.getTextSize());
        this.textPaint.setTypeface(smallName.getTypeface());
        // calculate the height of one line
        float strHeight = this.textPaint.getFontSpacing();
        String nameStr = smallName.getText().toString();
        // Measures the whole title as one line, using the TextView's own text size and typeface.
        float strWidth = this.textPaint.measureText(nameStr);
        // If the TextView has no layout yet, getLineCount returns 0, so the check below fails and
        // the result is 0.
        int sysLines = smallName.getLineCount();
        LogC.debug(TAG, "getOutOfItemBoundHeight title: " + nameStr + ", size: " + strWidth + ", "
                + "MaxWidth:" + measureItemWidth + ", lineCount():" + sysLines);

        // The width of the title exceeds the item width but it is shown on one line
        if (strWidth > measureItemWidth && sysLines == 1) {
            // Add the height of one more line
            return (int) strHeight;
        } else {
            // Display the title on one line or less
            return 0;
        }
    }
}
