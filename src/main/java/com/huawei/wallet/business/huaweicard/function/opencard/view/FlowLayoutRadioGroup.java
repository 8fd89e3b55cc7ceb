/*
 * Lays RadioGroup children out left to right, wrapping to a new row when the next child would
 * overflow the width left after padding. onMeasure groups the visible children into rows in
 * allViews and stores each row's height in rowHeights. onLayout places children purely from those
 * two lists, so a layout relies on a prior measure pass. setAllViews and clearAllViews change what
 * the next layout places. Helpers report the checked button's child index and text.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutRadioGroup extends RadioGroup {
    /**
     * The id RadioGroup reports while no button is checked.
     */
    public static final int NO_CHECKED_ID = -1;

    public List<List<View>> allViews;

    public List<Integer> rowHeights;

    public FlowLayoutRadioGroup(Context context) {
        super(context);
    }

    public FlowLayoutRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearAllViews() {
        if (allViews != null) {
            // rowHeights is left as it is, and the next onLayout places nothing until onMeasure
            // rebuilds both lists.
            allViews.clear();
        }
    }

    public List<List<View>> getAllViews() {
        return allViews;
    }

    public int getCheckedRadioButtonIndex() {
        // With nothing checked the lookup finds no view and indexOfChild yields -1; only direct
        // children are counted.
        return indexOfChild(findViewById(getCheckedRadioButtonId()));
    }

    public String getCheckedRadioButtonText() {
        // Returns an empty string rather than null when nothing is checked; otherwise the checked
        // view is assumed to be a RadioButton.
        if (getCheckedRadioButtonId() == NO_CHECKED_ID) {
            return "";
        } else {
            RadioButton checkedRadioButton = (RadioButton) findViewById(getCheckedRadioButtonId());
            return checkedRadioButton.getText().toString();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop();
        int x = getPaddingLeft();
        // Creating empty lists lets a layout that arrives before any measure run over zero rows
        // instead of failing.
        if (ListUtils.isEmpty(allViews)) {
            allViews = new ArrayList<>();
        }
        if (ListUtils.isEmpty(rowHeights)) {
            rowHeights = new ArrayList<>();
        }
        // 遍历每一行
        for (int i = 0, count = allViews.size(); i < count; ++i) {
            List<View> views = allViews.get(i);
            // 当前行的最大高度
            int rowMaxHeight = rowHeights.get(i);
            for (int j = 0; j < views.size(); ++j) {
                View childView = views.get(j);
                if (childView.getVisibility() == GONE) {
                    continue;
                }
                // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, which is why the
                // margins are read through this cast.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) childView.getLayoutParams();
                int lc = x + lp.leftMargin;
                int tc = y + lp.topMargin;
                childView.layout(lc, tc, lc + childView.getMeasuredWidth(), tc + childView.getMeasuredHeight());
                //更新x坐标
                x += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Each row starts again at the left padding and moves down by the previous row's
            // height.
            x = getPaddingLeft();
            y += rowMaxHeight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec size is the wrap bound. The result width is the widest row under AT_MOST
        // and the spec size otherwise, while the height is the spec size only under EXACTLY and
        // the summed row heights otherwise.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Fresh lists each pass drop rows left over from an earlier measure.
        allViews = new ArrayList<>();
        rowHeights = new ArrayList<>();
        // 每一行的view
        List<View> lineViews = new ArrayList<>();
        // 自己的宽
        int selfWidth = 0;
        // 自己的高
        int selfHeight = 0;
        // 每一行的宽
        int lineWidth = 0;
        // 每一行的高
        int lineHeight = 0;

        int cCount = getChildCount();
        //遍历每一个子view
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            //子view占据的宽
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            //子view占据的高
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            //换行时候
            if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                //对比得到最大的宽
                selfWidth = Math.max(selfWidth, lineWidth);
                //叠加高度
                selfHeight += lineHeight;
                //保存高度
                rowHeights.add(lineHeight);
                //记录当前行的views
                allViews.add(lineViews);
                //新建行集合
                lineViews = new ArrayList<>();
                // Example with 300 px available and children 120 px wide including margins: the
                // first two fill 240, the third makes 360, which is over 300, so it opens row two
                // with a width of 120 and selfWidth becomes 240. If the first child alone is wider
                // than the space, an empty zero-height row is stored before it.
                lineWidth = childWidth;
                // 重置行高
                lineHeight = childHeight;
            } else {
                // 记录行宽
                lineWidth += childWidth;
                //得到每一行最大的高
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 加入当前行view的集合中
            lineViews.add(child);
        }
        //最后一行，直接比较最大宽和高
        selfWidth = Math.max(selfWidth, lineWidth);
        // The last row is never closed inside the loop, so it is added here; with no visible
        // children this stores one empty row of height 0.
        selfHeight += lineHeight;
        // 记录子行的最大高度
        rowHeights.add(lineHeight);
        // 记录当前行view的集合
        allViews.add(lineViews);
        // 自己的宽度
        int width = selfWidth + getPaddingLeft() + getPaddingRight();
        // 自己的高度
        int height = selfHeight + getPaddingTop() + getPaddingBottom();
        // 宽的模式
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        // 高的大小
        int heightS = MeasureSpec.getSize(heightMeasureSpec);
        // 高的模式
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        //测量自己
        setMeasuredDimension(modeW == MeasureSpec.AT_MOST ? width : widthSize,
                modeH == MeasureSpec.EXACTLY ? heightS : height);
    }

    public void setAllViews(List<List<View>> allViews) {
        // Replaces the rows used by the next onLayout without touching rowHeights; the next
        // onMeasure overwrites both.
        this.allViews = allViews;
    }
}
