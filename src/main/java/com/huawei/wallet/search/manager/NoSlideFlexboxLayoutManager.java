/*
 * FlexboxLayoutManager that refuses to scroll in either direction and reports at most maxLines
 * flex lines. It trims the extra lines each time the line list is read, and a maxLines of zero or
 * less shows every line.
 */
package com.huawei.wallet.search.manager;

import android.content.Context;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

/**
 * 不可滑动的 FlexboxLayoutManager，最多只展示 maxLines 行
 */
public class NoSlideFlexboxLayoutManager extends FlexboxLayoutManager
{
    public int maxLines;

    public NoSlideFlexboxLayoutManager(Context context)
    {
        super(context);
        // Five lines apply when no limit is given; setMaxLines or the public field can change this
        // later.
        maxLines = 5; //默认只展示5行
    }

    public NoSlideFlexboxLayoutManager(Context context, int maxLines) {
        super(context);
        this.maxLines = maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public List<FlexLine> getFlexLinesInternal() {
        List<FlexLine> lineList = super.getFlexLinesInternal();
        int  size = lineList.size();
        if (maxLines > 0 && size > maxLines) { // 多于maxLines行后，只展示maxLines行
            // Clears the tail of the superclass's list in place. For example, with 7 lines and
            // maxLines 5, the last 2 are removed.
            lineList.subList(maxLines, size).clear();
        }
        return lineList;
    }
}
